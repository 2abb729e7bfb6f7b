/*
 * Stores each incoming config in the controller's downloadFailures map, keyed by its
 * updateDetailInfo, and forwards it unchanged to downloadInstallNotifier.
 */
package com.dorbebex.hndependencyupgrade;

import app.plugin.upgrade.UpgradeConfig;
import callback.ItemCallback;

public final class ConfigItemCallbackA implements ItemCallback {
    public final DependencyController controller;

    public ConfigItemCallbackA(DependencyController controller) {
        this.controller = controller;
    }

    @Override
    public void onItem(UpgradeConfig upgradeConfig) {
        String packageName = upgradeConfig.updateDetailInfo;
        // A later config for the same key replaces the earlier one, and DependencyListUpdater
        // reads this map.
        controller.downloadFailures.put(packageName, upgradeConfig);
        controller.downloadInstallNotifier.onItem(upgradeConfig);
    }
}
