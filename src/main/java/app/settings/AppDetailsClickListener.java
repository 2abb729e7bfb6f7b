/*
 * Click handler for the app-information preference of SettingsFragment, opening the system
 * settings page with details about the hosting app. It builds a package URI from the fragment's
 * activity and starts it through the fragment, and it logs instead of crashing when no activity
 * handles the intent.
 */
package app.settings;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import app.log.HwLog;

import kotlin.jvm.internal.Intrinsics;

public final class AppDetailsClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;

    public AppDetailsClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    // Opens the system app-details page of this package.
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Fragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setPackage("com.android.settings");
        StringBuilder builder = android.support.v4.media.StringConcat.builder("package:");
        Context context = fragment.getActivity();
        // Example: package name a.b yields "package:a.b"; a fragment with no activity yields
        // "package:null".
        intent.setData(Uri.parse(builder.append(context != null ? context.getPackageName() : null).toString()));
        try {
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            HwLog.error("SettingsFragment", "tryStartActivity function ActivityNotFoundException.");
        }
        // Returns true in every case, so the click counts as handled even when starting the
        // activity failed.
        return true;
    }
}
