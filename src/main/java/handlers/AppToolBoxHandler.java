package handlers;

import android.app.Activity;
import android.content.Intent;

import app.activity.intent.ActivityIntentHandler;

/**
 * Opens the app market, where the apps it can update are listed; handled only with the market
 * installed.
 */
public final class AppToolBoxHandler implements ActivityIntentHandler {
    public static final String APP_MARKET = "com.hihonor.appmarket";

    @Override
    public Intent createIntent(Activity activity) {
        return activity.getPackageManager().getLaunchIntentForPackage(APP_MARKET);
    }

    @Override
    public boolean canHandle(Activity activity) {
        return createIntent(activity) != null;
    }
}
