/*
 * Lazily creates one shared UpdateTask: the first getInstance call logs and builds it, and later
 * calls return that same object.
 */
package app.update;

import android.util.Log;

/**
 * 更新后台任务
 *
 */
public final class UpdateTask {
    private static final String TAG = "UpdateTask";
    public static volatile UpdateTask instance = null;

    public static synchronized UpdateTask getInstance() {
        if (instance == null) {
            synchronized (UpdateTask.class) {
                if (instance == null) {
                    Log.i(TAG, "UpdateTask instance is null, create it.");
                    instance = new UpdateTask();
                }
            }
        }
        return instance;
    }

}
