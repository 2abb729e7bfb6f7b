/*
 * Serializable result that pairs a total count with a list of AppInfo entries, and prints both in
 * toString.
 */
package com.hihonor.dlinstall.data;

import com.hihonor.dlinstall.clone.AppInfo;

import java.io.Serializable;
import java.util.List;

public class UpdateListResult implements Serializable {
    private static final long serialVersionUID = 1L;
    public int totalCount;
    public List<AppInfo> updateList;

    @Override
    public String toString() {
        return "UpdateListResult{" +
                "totalCount=" + totalCount +
                ", updateList=" + updateList +
                '}';
    }
}
