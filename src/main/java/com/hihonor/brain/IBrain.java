/*
 * Binder interface whose one method takes a map and an IBrainCallback.
 */
package com.hihonor.brain;

import android.os.IInterface;

import java.util.Map;

public interface IBrain extends IInterface {
    void executeTrigger(Map map, IBrainCallback iBrainCallback);
}
