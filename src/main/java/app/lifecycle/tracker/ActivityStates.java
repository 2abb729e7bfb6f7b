/*
 * Holds one static map from each activity to its last recorded lifecycle state, which is one of
 * two values.
 */
package app.lifecycle.tracker;

import android.app.Activity;
import android.util.ArrayMap;

public final class ActivityStates {

    public static final ArrayMap<Activity, LifecycleState> activityStates = new ArrayMap<>();

    public enum LifecycleState {
        ON_RESUME,
        ON_PAUSE
    }
}
