/*
 * Routes download and install state events to per-item listeners. onItem looks up an EventSink in
 * a HashMap by the event's updateDetailInfo, then switches first on queryChannel, which picks one
 * of three event families, and then on upgradeChannel, which picks the callback. Each family
 * accepts its own set of event codes and derives progress in its own way. The two Object fields
 * hold different types depending on which constructor built the instance, and onItem relies on the
 * HashMap layout set up by the Handler constructor.
 */
package app.talnoro;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.animation.AnimationUtils;

import app.logging.LogHelper;
import app.plugin.upgrade.UpgradeConfig;
import callback.EventSink;
import callback.ItemCallback;

import com.hihonor.devicemanager.R;

import java.util.HashMap;

public final class DownloadStateDispatcher implements ItemCallback {
    /**
     * Declared as Object so one field serves both constructors: either the listener map keyed by
     * updateDetailInfo or the chart interpolator.
     */
    public Object worker;

    /**
     * Holds the Handler or the Context, depending on the constructor; onItem does not read it.
     */
    public Object store;

    /**
     * The listener map starts empty, so onItem only logs and returns until entries keyed by
     * updateDetailInfo are put into worker.
     */
    public DownloadStateDispatcher(Handler handler) {
        this.worker = new HashMap();
        this.store = handler;
    }

    /**
     * Use this constructor for the chart animations: worker holds the interpolator they read and
     * store the context, so onItem on such an instance fails its cast to HashMap. A null context
     * leaves both fields null.
     */
    public DownloadStateDispatcher(Context context) {
        if (context == null) {
            LogHelper.error("ProgressAnimatorManager", "HnProgressAnimatorManager: context is null", null);
            return;
        }
        // Loads the interpolator from an animation resource, and the context is kept beside it in
        // store.
        this.worker = AnimationUtils.loadInterpolator(context, R.anim.horizontalprogressbar_cubic_bezier_interpolator_type_33_33);
        this.store = context;
    }

    @Override
    public void onItem(UpgradeConfig upgradeconfig) {
        // The event's updateDetailInfo serves both as the map key and as the argument passed to
        // most callbacks, so an event reaches only the listener registered under that same value.
        EventSink iDownloadInstallListener = (EventSink) ((HashMap) this.worker).get(upgradeconfig.updateDetailInfo);
        if (iDownloadInstallListener == null) {
            Log.i("NotifyDownloadManager", "notifyDownloadInstallState , listener  is null");
            return;
        }
        // queryChannel selects the family (1, 2 or 3) and upgradeChannel the event kind; a code
        // that the chosen family does not list falls to default and is dropped without a log line.
        if (upgradeconfig.queryChannel == 1) {
            Log.i("NotifyDownloadManager", "handleAppMarketState");
            // This family handles codes 1 to 8, 11 and 12, so 9 (onDebug) and 10 (onStart) are
            // ignored here.
            switch (upgradeconfig.upgradeChannel) {
                case 1:
                    iDownloadInstallListener.onWarning(upgradeconfig.updateDetailInfo);
                    return;
                case 2:
                    Log.i("NotifyDownloadManager", "handleAppMarketState:currentSize " + upgradeconfig.lastCheckTime + ",totalSize:" + upgradeconfig.lastUpdateTime);
                    // Progress is current over total as floats: 512 and 2048 give 0.25, a total of
                    // 0 gives Infinity, and 0 over 0 gives NaN, with no exception in any of these
                    // cases.
                    iDownloadInstallListener.onProgress(((float) upgradeconfig.lastCheckTime) / ((float) upgradeconfig.lastUpdateTime), upgradeconfig.updateDetailInfo);
                    return;
                case 3:
                    iDownloadInstallListener.onPath(upgradeconfig.updateDetailInfo);
                    return;
                case 4:
                    iDownloadInstallListener.onCode(upgradeconfig.state, upgradeconfig.updateDetailInfo);
                    return;
                case 5:
                    iDownloadInstallListener.onName(upgradeconfig.updateDetailInfo);
                    return;
                case 6:
                    iDownloadInstallListener.onInfo(upgradeconfig.updateDetailInfo);
                    return;
                case 7:
                    iDownloadInstallListener.onCount(upgradeconfig.flags, upgradeconfig.updateDetailInfo);
                    return;
                case 8:
                    iDownloadInstallListener.onError(upgradeconfig.updateDetailInfo);
                    return;
                case 11:
                    // onReset is the only callback called with no argument, not even the key.
                    iDownloadInstallListener.onReset();
                    return;
                case 12:
                    iDownloadInstallListener.onState(upgradeconfig.errorCode);
                    return;
                default:
                    return;
            }
        } else if (upgradeconfig.queryChannel == 2) {
            Log.i("NotifyDownloadManager", "handleSystemAppUpgradeState");
            // Only this family handles all twelve codes, including 9 (onDebug) and 10 (onStart).
            switch (upgradeconfig.upgradeChannel) {
                case 1:
                    iDownloadInstallListener.onWarning(upgradeconfig.updateDetailInfo);
                    return;
                case 2:
                    Log.i("NotifyDownloadManager", "handleSystemAppUpgradeState:currentSize " + upgradeconfig.lastCheckTime + ",totalSize:" + upgradeconfig.lastUpdateTime);
                    iDownloadInstallListener.onProgress(((float) upgradeconfig.lastCheckTime) / ((float) upgradeconfig.lastUpdateTime), upgradeconfig.updateDetailInfo);
                    return;
                case 3:
                    iDownloadInstallListener.onPath(upgradeconfig.updateDetailInfo);
                    return;
                case 4:
                    iDownloadInstallListener.onCode(upgradeconfig.state, upgradeconfig.updateDetailInfo);
                    return;
                case 5:
                    iDownloadInstallListener.onName(upgradeconfig.updateDetailInfo);
                    return;
                case 6:
                    iDownloadInstallListener.onInfo(upgradeconfig.updateDetailInfo);
                    return;
                case 7:
                    iDownloadInstallListener.onCount(upgradeconfig.flags, upgradeconfig.updateDetailInfo);
                    return;
                case 8:
                    iDownloadInstallListener.onError(upgradeconfig.updateDetailInfo);
                    return;
                case 9:
                    iDownloadInstallListener.onDebug(upgradeconfig.updateDetailInfo);
                    return;
                case 10:
                    iDownloadInstallListener.onStart(upgradeconfig.updateDetailInfo);
                    return;
                case 11:
                    iDownloadInstallListener.onReset();
                    return;
                case 12:
                    iDownloadInstallListener.onState(upgradeconfig.errorCode);
                    return;
                default:
                    return;
            }
        } else if (upgradeconfig.queryChannel == 3) {
            Log.i("NotifyDownloadManager", "handleOTAState");
            // This family skips codes 8 and 10, so an error with code 8 is dropped here and never
            // reaches onError.
            switch (upgradeconfig.upgradeChannel) {
                case 1:
                    iDownloadInstallListener.onWarning(upgradeconfig.updateDetailInfo);
                    return;
                case 2:
                    // Progress comes from retryCount read as a percentage rather than from a size
                    // pair: 45 becomes 0.45, and values above 100 pass through as more than 1.
                    iDownloadInstallListener.onProgress(((float) upgradeconfig.retryCount) / 100.0f, upgradeconfig.updateDetailInfo);
                    return;
                case 3:
                    iDownloadInstallListener.onPath(upgradeconfig.updateDetailInfo);
                    return;
                case 4:
                    iDownloadInstallListener.onCode(upgradeconfig.state, upgradeconfig.updateDetailInfo);
                    return;
                case 5:
                    iDownloadInstallListener.onName(upgradeconfig.updateDetailInfo);
                    return;
                case 6:
                    iDownloadInstallListener.onInfo(upgradeconfig.updateDetailInfo);
                    return;
                case 7:
                    iDownloadInstallListener.onCount(upgradeconfig.flags, upgradeconfig.updateDetailInfo);
                    return;
                case 9:
                    iDownloadInstallListener.onDebug(upgradeconfig.updateDetailInfo);
                    return;
                case 11:
                    iDownloadInstallListener.onReset();
                    return;
                case 12:
                    iDownloadInstallListener.onState(upgradeconfig.errorCode);
                    return;
                default:
                    return;
            }
        } else {
            // Any queryChannel other than 1, 2 or 3 is only logged, and the listener is not told.
            Log.i("NotifyDownloadManager", "notifyDownloadInstallState upgradeChannel error");
        }
    }
}
