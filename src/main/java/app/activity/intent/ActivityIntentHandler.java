/*
 * Pairs a canHandle test on an Activity with createIntent, which builds the Intent used to open a
 * page; DefaultIntentHandler accepts every Activity and leaves createIntent to its subclasses.
 */
package app.activity.intent;

import android.app.Activity;
import android.content.Intent;

/**
 * 根据intent跳转页面的handler
 *
 */
public interface ActivityIntentHandler {
    Intent createIntent(Activity activity);

    boolean canHandle(Activity activity);

    /**
     * 默认handler，可处理所有页面
     */
    abstract class DefaultIntentHandler implements ActivityIntentHandler {
        @Override
        public boolean canHandle(Activity activity) {
            return true;
        }
    }

}
