/*
 * Builds an explicit intent for one named activity class.
 */
package handlers;

import android.app.Activity;
import android.content.Intent;

import app.activity.intent.ActivityIntentHandler;

/**
 * Opens this app's one-click optimize screen (OneClickOptimizeActivity).
 */
public final class OptimizeHandler extends ActivityIntentHandler.DefaultIntentHandler {
    @Override
    public Intent createIntent(Activity activity) {
        // The Context form of setClassName takes the package name from the activity itself.
        return new Intent().setClassName(activity, "com.hihonor.devicemanager.mainscreen.OneClickOptimizeActivity");
    }
}
