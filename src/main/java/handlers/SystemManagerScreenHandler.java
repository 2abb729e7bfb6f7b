package handlers;
import android.app.Activity;
import android.content.Intent;

import app.activity.intent.ActivityIntentHandler;

/**
 * Opens a screen of the system manager (com.hihonor.systemmanager); it can be handled only when
 * that screen is installed.
 */
public abstract class SystemManagerScreenHandler implements ActivityIntentHandler {
    public static final String SYSTEM_MANAGER = "com.hihonor.systemmanager";
    public final String screen;

    protected SystemManagerScreenHandler(String screen) {
        this.screen = screen;
    }

    @Override
    public Intent createIntent(Activity activity) {
        return new Intent().setClassName(SYSTEM_MANAGER, screen);
    }

    @Override
    public boolean canHandle(Activity activity) {
        return activity.getPackageManager().resolveActivity(createIntent(activity), 0) != null;
    }
}
