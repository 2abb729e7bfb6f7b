/*
 * Hosts one OneClickOptimizeFragment in a toolbar activity and adapts it to split-screen embedding
 * and to the device's form factor. At creation it registers itself as the back callback. Each
 * resume sends a local broadcast with the activity's class-name action and then checks whether the
 * current screen mode means it should close. A configuration change updates the up arrow, runs the
 * same check and attaches a toolbar insets listener, which onDestroy clears again. Activity
 * results are passed on to the fragment. Back either broadcasts a back-press action while split is
 * active or finishes.
 */
package com.hihonor.devicemanager.mainscreen;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowInsets;
import android.window.OnBackInvokedCallback;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.common.DeviceUtils;

import com.hihonor.android.widget.HwToolbar;
import com.hihonor.library.component.ToolbarActivity;

import app.embedding.EmbeddingUtils;

import app.settings.InsetsListener;
import app.settings.OneClickOptimizeFragment;

import kotlin.jvm.internal.Intrinsics;

public final class OneClickOptimizeActivity extends ToolbarActivity implements OnBackInvokedCallback {
    /**
     * Kept in a field so that createFragment and onActivityResult both work on the same instance.
     */
    public final OneClickOptimizeFragment fragment = new OneClickOptimizeFragment();
    /**
     * Created lazily on the first resume and reused on later resumes.
     */
    public Intent broadcastIntent;

    @Override
    public boolean shouldShowBackButton() {
        // The back button is hidden while the activity is shown in an active split.
        return !EmbeddingUtils.isSplitActive(this);
    }

    @Override
    public Fragment createFragment() {
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Priority 0 is the default priority. The registration is undone in onDestroy.
        getOnBackInvokedDispatcher().registerOnBackInvokedCallback(0, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(this);
        // Clearing the listener drops the InsetsListener that onConfigurationChanged attached.
        HwToolbar hwToolbar = this.toolbar;
        if (hwToolbar != null) {
            hwToolbar.setOnApplyWindowInsetsListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.broadcastIntent == null) {
            this.broadcastIntent = new Intent();
        }
        Intent intent = this.broadcastIntent;
        if (intent != null) {
            // Each resume sends one broadcast with this action. LocalBroadcastManager delivers it
            // only to receivers in this process.
            intent.setAction("com.hihonor.devicemanager.mainscreen.OneClickOptimizeActivity");
            LocalBroadcastManager.getInstance(this).sendBroadcast(this.broadcastIntent);
        }
        // Runs after the broadcast, so the broadcast is still sent even when the activity then
        // finishes.
        finishIfModeChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        Intrinsics.checkNotNullParameter(configuration, "newConfig");
        super.onConfigurationChanged(configuration);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // Keeps the up arrow consistent with shouldShowBackButton after the split state
            // changes.
            actionBar.setDisplayHomeAsUpEnabled(!EmbeddingUtils.isSplitActive(this));
        }
        finishIfModeChanged();
        HwToolbar toolbar = this.toolbar;
        if (toolbar != null) {
            // A new listener is attached on every configuration change and replaces the previous
            // one.
            toolbar.setOnApplyWindowInsetsListener(new InsetsListener(2, toolbar));
        }
    }

    // Removes the top padding that window insets add to the toolbar.
    public static void removeToolbarTopPadding(HwToolbar hwToolbar, WindowInsets windowInsets) {
        Intrinsics.checkNotNullParameter(hwToolbar, "$it");
        Intrinsics.checkNotNullParameter(windowInsets, "insets");
        // Acts only when there is top padding. The start, end and bottom padding are kept as they
        // are.
        if (hwToolbar.getPaddingTop() > 0) {
            hwToolbar.setPadding(hwToolbar.getPaddingStart(), 0, hwToolbar.getPaddingEnd(), hwToolbar.getPaddingBottom());
        }
    }

    /**
     * Finishes in two cases: a foldable device with isLargeScreen false, or a tablet whose display
     * rotation is 0 or 2 (ROTATION_0 or ROTATION_180). For example, a tablet at rotation 1 does
     * not finish here. It finishes only if the foldable condition holds.
     */
    public final void finishIfModeChanged() {
        boolean isExpansionScreen = DeviceUtils.isFoldableDevice();
        boolean isLargeScreen = app.pager.DeviceUtils.isLargeScreen();
        // Display.getOrientation returns the Surface rotation constant, 0 to 3.
        int rotation = getWindowManager().getDefaultDisplay().getOrientation();
        boolean isTabletNaturalRotation;
        if (!app.pager.DeviceUtils.isTablet() || (rotation != 0 && rotation != 2)) {
            isTabletNaturalRotation = false;
        } else {
            isTabletNaturalRotation = true;
        }
        // The isFinishing guard prevents a second finish when onResume and onConfigurationChanged
        // both hit this check.
        if (((isExpansionScreen && !isLargeScreen) || isTabletNaturalRotation) && !isFinishing()) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        fragment.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackInvoked() {
        // In split mode this sends a global broadcast, not a local one, and the activity stays
        // open. Otherwise back simply closes it.
        if (EmbeddingUtils.isSplitActive(this)) {
            sendBroadcast(new Intent("com.hihonor.devicemanager.mainscreen.OneClickOptimizeActivity.backPress"));
        } else {
            finish();
        }
    }
}
