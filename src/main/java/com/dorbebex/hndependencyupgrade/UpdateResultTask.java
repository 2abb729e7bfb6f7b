/*
 * Clears the UI controller's data first, then delivers a result list to its user listener and
 * detaches it; the listener must still be set when the task runs.
 */
package com.dorbebex.hndependencyupgrade;

import java.util.ArrayList;
import java.util.List;

public final class UpdateResultTask implements Runnable
{
    public final DownloadInstallCallback owner;

    public final List list;

    public UpdateResultTask(DownloadInstallCallback callback, ArrayList resultList)
    {
        owner = callback;
        list = resultList;
    }

    @Override
    public final void run()
    {
        owner.controller.clearData();
        owner.controller.userStateListener.onScanResults(list);
        owner.controller.userStateListener = null;
    }
}
