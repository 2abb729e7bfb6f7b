/*
 * Toolbar activity whose content is a new SettingsFragment, created each time the base class asks
 * for one.
 */
package com.hihonor.devicemanager.mainscreen;

import android.app.Fragment;

import com.hihonor.library.component.ToolbarActivity;

import app.settings.SettingsFragment;

public final class SettingActivity extends ToolbarActivity {
    @Override
    public Fragment createFragment() {
        return new SettingsFragment();
    }
}
