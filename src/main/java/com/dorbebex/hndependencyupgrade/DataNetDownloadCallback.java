/*
 * Handles the two buttons of the mobile-data download dialog. Continuing resumes the app-market
 * download on its work handler and clears the controller's queryReady flag; pausing cancels the
 * whole update.
 */
package com.dorbebex.hndependencyupgrade;

import android.util.Log;

import app.update.callbacks.DialogCallback;

public final class DataNetDownloadCallback implements DialogCallback
{
    public final DependencyNewUiController controller;

    public DataNetDownloadCallback(DependencyNewUiController uiController)
    {
        controller = uiController;
    }

    @Override
    public final void onGoOn()
    {
        Log.i("HnDependencyNewUiController", "handleDataNetDownloadContinue,continue  download");
        AppMarketUpgrade appMarketUpgrade = controller.controller.appMarketController;
        // With no current downloader there is nothing to resume, but queryReady below is still
        // cleared.
        if (appMarketUpgrade.currentDownloader == null)
        {
            Log.i("AppMarketUpgrade", "continueDownload myCurrentDownLoadTask is null ");
        }
        else
        {
            // Resuming is posted rather than run inline, so it happens on the work handler's
            // thread.
            appMarketUpgrade.workHandler.post(new ContinueDownloadTask(appMarketUpgrade));
        }

        DependencyController dependencyController = controller.controller;
        Log.i("HnDependencyController", "updateIsDataTrafficDownload");
        dependencyController.queryReady = false;
    }

    @Override
    public final void onPause()
    {
        Log.i("HnDependencyNewUiController", "handleDataNetDownloadContinue,cancel download");
        controller.cancelUpdate();
    }
}
