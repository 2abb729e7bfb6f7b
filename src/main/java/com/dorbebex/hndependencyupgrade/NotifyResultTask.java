/*
 * Delivers a result list to the UI controller's user listener and then clears that listener; the
 * listener must still be set when the task runs.
 */
package com.dorbebex.hndependencyupgrade;

import java.util.ArrayList;
import java.util.List;

public final class NotifyResultTask implements Runnable
{
    public final DownloadInstallCallback owner;

    public final List list;

    public NotifyResultTask(DownloadInstallCallback callback, ArrayList resultList)
    {
        owner = callback;
        list = resultList;
    }

    @Override
    public final void run()
    {
        DependencyNewUiController uiController = owner.controller;
        uiController.userStateListener.onScanResults(list);
        uiController.userStateListener = null;
    }
}
