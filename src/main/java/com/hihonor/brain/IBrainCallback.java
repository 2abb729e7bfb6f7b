/*
 * Binder callback interface whose single method, onResult, receives a map.
 */
package com.hihonor.brain;

import android.os.IInterface;

import java.util.Map;

public interface IBrainCallback extends IInterface {
    void onResult(Map map);
}
