/*
 * Settings screen built from a preference XML, whose app-information entry takes its text from the
 * system settings app through a content provider call. onCreate keeps that entry and wires
 * AppDetailsClickListener only when both the launching intent and the provider's bundle are
 * present, and otherwise removes it. onCreateView inflates the list and looks up the blur pattern
 * view from the container's root view. onCreateView and setUserVisibleHint both bind the list as
 * the pattern's scrollable view once the fragment is visible, skipping the bind when the list is
 * already bound.
 */
package app.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.log.HwLog;

import blur.PatternHelper;

import com.hihonor.android.widget.ListView;
import com.hihonor.devicemanager.R;
import com.hihonor.devicemanager.mainscreen.SettingsAppInfoPreference;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsFragment extends PreferenceFragment {
    /**
     * Found in the container's view tree rather than this fragment's layout; it stays null when
     * that tree lacks it.
     */
    public HnBlurBasePattern blurPattern;
    public ListView listView;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.main_screen_setting_preference);
        Activity activity = getActivity();
        if (activity != null) {
            PreferenceGroup preferenceScreen = getPreferenceScreen();
            if (preferenceScreen != null) {
                Intent intent = activity.getIntent();
                Bundle settingsResources = null;
                // Asks the settings app for the label and summary of the app-info entry.
                try {
                    // Only IllegalArgumentException is caught, as thrown for an unknown provider
                    // authority; the bundle then stays null and the entry is removed below.
                    settingsResources = activity.getContentResolver().call("com.android.settings.open_to_externalapps", "getResourcesFromSettings", (String) null, (Bundle) null);
                } catch (IllegalArgumentException e) {
                    HwLog.error("SettingsFragment", "initAppInfoPrefer() IllegalArgumentException!");
                }
                Preference foundPreference = findPreference("app_information");
                SettingsAppInfoPreference appInfoPreference = null;
                // instanceof also rejects null, so a missing key or a preference of another type
                // skips all app-info setup and leaves the title unchanged.
                if (foundPreference instanceof SettingsAppInfoPreference) {
                    appInfoPreference = (SettingsAppInfoPreference) foundPreference;
                }
                if (appInfoPreference != null) {
                    // Removing the entry and falling back to the settings page title keeps the
                    // screen usable without the provider data.
                    if (intent == null || settingsResources == null) {
                        preferenceScreen.removePreference(appInfoPreference);
                        activity.setTitle(R.string.main_screen_page_settings);
                        HwLog.warn("SettingsFragment", "init app information preference, but intent or bundle is null");
                        return;
                    }
                    appInfoPreference.title = settingsResources.getString("APP_INFO_LABEL");
                    appInfoPreference.summary = settingsResources.getString("APP_INFO_SUMMARY");
                    Activity currentActivity = getActivity();
                    if (currentActivity != null) {
                        // With provider data present, the screen shows the app name as its title.
                        currentActivity.setTitle(getString(R.string.app_name));
                    }
                    appInfoPreference.setOnPreferenceClickListener(new AppDetailsClickListener(this));
                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.main_screen_setting_layout, viewGroup, false);
        View view = null;
        this.listView = inflate != null ? (ListView) inflate.findViewById(android.R.id.list) : null;
        // A null container or root view leaves blurPattern null, which turns off binding.
        if (!(viewGroup == null || (view = viewGroup.getRootView()) == null)) {
            view = view.findViewById(R.id.hn_blur_pattern);
        }
        this.blurPattern = (HnBlurBasePattern) view;
        HnBlurBasePattern hnBlurBasePattern = this.blurPattern;
        // Binding here covers a fragment that is already visible when its view is created;
        // setUserVisibleHint covers visibility changes later on.
        if (hnBlurBasePattern != null && !isHidden() && getUserVisibleHint()) {
            ListView list = this.listView;
            HnBlurBasePattern pattern = this.blurPattern;
            // Skipping when the list is already the scrollable view avoids binding it twice.
            if (list != null && pattern != null && pattern.getScrollableView() != list) {
                PatternHelper.bindScrollableView(list, pattern);
            }
        }
        return inflate;
    }

    @Override
    public final void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        setMenuVisibility(z);
        // This can run before onCreateView while listView is still null; the null checks then skip
        // the bind and onCreateView does it instead.
        if (!isHidden() && z) {
            ListView list = this.listView;
            HnBlurBasePattern pattern = this.blurPattern;
            if (list != null && pattern != null && pattern.getScrollableView() != list) {
                PatternHelper.bindScrollableView(list, pattern);
            }
        }
    }
}
