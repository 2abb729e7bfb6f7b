/*
 * Fixed module defaults: the ad-finder, network and virus entries are all enabled, and none
 * reports a custom configuration. The class is non-final, so a subclass can override these.
 */
package com.hihonor.devicemanager.comm.module;

public class HwCustModuleCustomize {
    public boolean adFinderEntryEnabled() {
        return true;
    }

    public boolean hasAdFinderCustConfig() {
        return false;
    }

    public boolean hasNetworkCustConfig() {
        return false;
    }

    public boolean hasVirusCustConfig() {
        return false;
    }

    public boolean networkEntryEnabled() {
        return true;
    }

    public boolean virusEntryEnabled() {
        return true;
    }
}
