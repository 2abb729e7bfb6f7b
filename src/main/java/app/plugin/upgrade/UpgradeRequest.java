/*
 * Carries a scan listener and a force flag for an upgrade. The constructor does not set the
 * activity, so it stays null until assigned.
 */
package app.plugin.upgrade;

import android.app.Activity;

import callback.ScanCallback;

public final class UpgradeRequest {

    public ScanCallback listener;
    public boolean forceUpgrade = false;
    public Activity activity;

    public UpgradeRequest(ScanCallback listener, boolean forceUpgrade) {
        this.listener = listener;
        this.forceUpgrade = forceUpgrade;
    }
}
