/*
 * Runs one of many small jobs. The integer a picks the job, and the one payload b is cast to the
 * type that job expects, so a wrong pairing fails with a ClassCastException when run. Jobs 0 to 3
 * end window-area sessions or deliver an empty layout. The entry jobs call the remote request
 * manager from HsmTransferManager. When that service is missing they set needRebind, keep a
 * fallback value, and hand the result to the entry's handler through MainThreadUpdate or
 * MainThreadIntUpdate. Any tag outside 0 to 19 goes to the dialog branch.
 */
package androidx.window.area

import device.update.client.ResponseData
import w.AmSdkLog
import android.app.AlertDialog
import android.app.Dialog
import android.os.RemoteException
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.core.util.Consumer
import androidx.window.layout.WindowLayoutInfo
import download.callback.CallbackManager
import com.hihonor.dlinstall.data.UpdateListResult
import com.hihonor.dlinstall.ipc.DlInstallIpcClient
import com.hihonor.library.widget.RollbackTopGridView
import com.hihonor.systemmanager.IRequestFromMainpage
import com.hihonor.uikit.hnbubble.widget.HnBubblePop
import com.hihonor.uikit.hwrecyclerview.widget.ScrollToTopHelper
import com.hihonor.util.HsmTransferManager
import app.home.AppToolBoxEntry
import app.home.HarassmentEntry
import app.home.NetworkEntry
import app.home.PowerEntry
import app.home.StartupEntry
import app.home.StorageCleanEntry
import app.home.VirusScanEntry
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import app.log.HwLog
import page.PageController
import request.UpdateListRequest
import app.settings.OneClickOptimizeFragment
import widget.DeferredContentTask
import widget.DeferredLayoutTask

/**
 * b must be non-null and of the type the chosen branch casts to. Only the fallback branch accepts
 * a null b, and it then does nothing.
 */
class ActionRunnable(
    val a: Int,
    val b: Any?,
) : Runnable {

    /**
     * No branch falls through to another, and only the update-list branch returns early.
     */
    override fun run() {
        when (a) {
            // Reports the session as ended with an IllegalArgumentException as its cause, not with
            // a null cause.
            0 -> {
                (b as WindowAreaSessionCallback).onSessionEnded(IllegalArgumentException("Invalid WindowAreaInfo token"))
            }

            // Same as tag 0, but for a presentation-session callback.
            1 -> {
                (b as WindowAreaPresentationSessionCallback).onSessionEnded(IllegalArgumentException("Invalid WindowAreaInfo token"))
            }

            // Ends the session with a null cause, unlike the two token-error branches.
            // getDeclaredField searches only b's own runtime class, so a field declared on a
            // superclass raises NoSuchFieldException out of run.
            2 -> {
                // The rear-display session consumer is internal to androidx.window: its callback is reached by reflection.
                (b!!.javaClass.getDeclaredField("appCallback").apply { isAccessible = true }.get(b) as WindowAreaSessionCallback).onSessionEnded(null)
            }

            3 -> {
                // The generic type is erased, so this cast checks only that b is a Consumer; a
                // consumer of another element type fails only when it uses the value.
                @Suppress("UNCHECKED_CAST")
                (b as Consumer<WindowLayoutInfo>).accept(WindowLayoutInfo(emptyList()))
            }

            4 -> {
                (b as OneClickOptimizeFragment).let {
                    // Makes the progress view square, sized to its parent's shorter side: a 1080
                    // by 720 parent gives 720 by 720.
                    var params = b.progressView.layoutParams as RelativeLayout.LayoutParams
                    var view = b.progressView.parent as ViewGroup
                    var size = Math.min(view.width, view.height)
                    params.width = size
                    params.height = size
                    HwLog.logInfo(
                        b.tag,
                        "progressView width = " + view.width + ", height = " + view.height
                    )
                    // Assigning the params back through the setter is what asks the view to lay
                    // out again; changing the fields alone does not.
                    b.progressView.layoutParams = params
                    // Only an INVISIBLE view is revealed after sizing; a GONE view stays GONE.
                    if (b.progressView.visibility == View.INVISIBLE) {
                        b.progressView.visibility = View.VISIBLE
                    }
                }
            }

            5 -> {
                (b as AppToolBoxEntry).let {
                    var context = b.context
                    var client = DlInstallIpcClient.getInstance()
                    AmSdkLog.logInfo("DownloadInstallService", "getUpdateList: size 500")
                    // The service is bound before the request goes out through the same client.
                    client.bindService(context)
                    var request = UpdateListRequest(context, 500)
                    client.sendRequest(context, request)
                    // A timeout after 10 seconds, an interruption or any other failure while
                    // waiting is logged and treated like no reply.
                    var responsedata: ResponseData<*>? = try {
                        var holder = request.responseHolder
                        holder.future.get(10000L, TimeUnit.MILLISECONDS)
                        // The value of future.get is discarded; the response is read from the
                        // holder only after the future completes.
                        holder.result as ResponseData<*>?
                    } catch (e: Exception) {
                        AmSdkLog.logError(
                            request.getLogTag(),
                            "getExecuteAbilityResult exception, message:" + e.message
                        )
                        null
                    }
                    // Success needs both a reply and errorCode 0. Anything else reaches the error
                    // log below and leaves count unchanged.
                    if (responsedata != null && responsedata.errorCode == 0) {
                        var totalCount = (responsedata.data as UpdateListResult).totalCount
                        HwLog.logInfoWithArgs(b.key, "updateAppNumber:", totalCount)
                        // The new total replaces count only when loaded is set or the total is 0.
                        // For example, with loaded false, an old count of 3 and a total of 5,
                        // setCount(3) runs here, while 5 still goes to the posted update.
                        if (b.loaded || totalCount == 0) {
                            b.count = totalCount
                        }
                        b.setCount(b.count)
                        b.handler.post(androidx.core.content.res.MainThreadIntUpdate(totalCount, 1, b))
                        // loaded is cleared after each successful fetch. After that, only a total
                        // of 0 replaces the stored count.
                        b.loaded = false
                        // Returning here skips the error log that follows.
                        return
                    }
                    // When no reply arrived, errorCode and errorMessage print as null.
                    val info =
                        "getUpdateList errorCode:" + (responsedata?.errorCode) + ", errorMessage:" + (responsedata?.errorMessage)
                    HwLog.logError(b.key, info)
                }
            }

            6 -> {
                (b as HarassmentEntry).let {
                    if (b.context == null) {
                        HwLog.logError("EntryHarassment", "mLoadDataTask context is null!")
                    } else {
                        // -1 is the badge count when the service is missing or the call throws.
                        var count = -1
                        var manager = HsmTransferManager.getInstance()
                        var service: IRequestFromMainpage? = null
                        try {
                            service = manager.requestManager
                            if (service != null) {
                                count = service.getHarassmentCount()
                                HwLog.logInfo("HsmTransferManager", "getHarassmentDes: " + count)
                            } else {
                                HwLog.logError(
                                    "HsmTransferManager",
                                    "getHarassment: IRequestFromMainpage is null"
                                )
                                // needRebind only marks the manager; this branch does not
                                // reconnect itself.
                                manager.needRebind = true
                            }
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                        // The badge, the stored count and the count listener are updated at once,
                        // before the description is fetched.
                        b.redTipHelper.setBadgeCount(count)
                        b.badgeCount = count
                        var countListener = b.listener
                        countListener?.onCountChanged(count)
                        // The manager and its requestManager are looked up again, so the
                        // description query does not reuse the earlier service reference.
                        manager = HsmTransferManager.getInstance()
                        // des stays empty if the service is missing or throws, but it becomes null
                        // if the service returns null.
                        var des: String? = ""
                        try {
                            service = manager.requestManager
                            if (service != null) {
                                des = service.getHarassmentDes()
                                HwLog.logInfo("HsmTransferManager", "getHarassmentDes")
                            } else {
                                HwLog.logError(
                                    "HsmTransferManager",
                                    "getHarassmentDes: IRequestFromMainpage is null"
                                )
                                manager.needRebind = true
                            }
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                        b.summary = des
                        var summaryListener = b.listener
                        summaryListener?.onTextChanged(des)
                        // The summary field and the listener already hold des; this post passes it
                        // to the handler as well.
                        b.handler.post(androidx.core.content.res.MainThreadUpdate(3, b, des))
                    }
                }
            }

            7 -> {
                (b as NetworkEntry).let {
                    // The posted task reads the description through this holder.
                    var holder = Ref.ObjectRef<String?>()
                    var manager = HsmTransferManager.getInstance()
                    var des: String? = ""
                    try {
                        var service = manager.requestManager
                        if (service != null) {
                            des = service.getNetworkDes()
                            HwLog.logInfo("HsmTransferManager", "getNetDes: ")
                        } else {
                            HwLog.logError(
                                "HsmTransferManager",
                                "getNetwork: IRequestFromMainpage is null"
                            )
                            manager.needRebind = true
                        }
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                    holder.element = des
                    // A null des skips the post. The empty fallback, used when the service is
                    // missing or fails, is still posted.
                    if (des != null) {
                        b.handler.post(androidx.core.content.res.MainThreadUpdate(4, b, holder));
                    }
                }
            }

            8 -> {
                (b as PowerEntry).let {
                    var manager = HsmTransferManager.getInstance()
                    var des: String? = ""
                    try {
                        var service = manager.requestManager
                        if (service != null) {
                            des = service.getPowerDes();
                            HwLog.logInfo("HsmTransferManager", "getPower: ");
                        } else {
                            HwLog.logError(
                                "HsmTransferManager",
                                "getPower: IRequestFromMainpage is null"
                            );
                            manager.needRebind = true
                        }
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                    // Posted in every case, even with the empty fallback or null. The argument
                    // order here is (des, b), unlike every other MainThreadUpdate post in run.
                    b.handler.post(androidx.core.content.res.MainThreadUpdate(5, des, b))
                }
            }

            9 -> {
                (b as StartupEntry).let {
                    // The posted task reads the description through this holder.
                    var holder = Ref.ObjectRef<String?>()
                    var manager = HsmTransferManager.getInstance()
                    var service: IRequestFromMainpage? = null
                    var des: String? = ""
                    try {
                        service = manager.requestManager
                        if (service != null) {
                            des = service.getStartupDes();
                            HwLog.logInfo("HsmTransferManager", "getStartupDes");
                        } else {
                            HwLog.logError(
                                "HsmTransferManager",
                                "getStartup: IRequestFromMainpage is null"
                            )
                            manager.needRebind = true
                        }
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                    // The holder is filled before the check below, but it is handed on only when
                    // it is posted.
                    holder.element = des
                    // Posts only a non-empty description.
                    if (!des.isNullOrEmpty()) {
                        b.handler.post(androidx.core.content.res.MainThreadUpdate(6, b, holder));
                    }
                }
            }

            10 -> {
                (b as StorageCleanEntry).let {
                    var manager = HsmTransferManager.getInstance();
                    var service: IRequestFromMainpage? = null
                    var des: String? = ""
                    try {
                        service = manager.requestManager
                        if (service != null) {
                            des = service.getStorageCleanDes();
                            HwLog.logInfo("HsmTransferManager", "getStorageCleanDes")
                        } else {
                            HwLog.logError(
                                "HsmTransferManager",
                                "getStorageClean: IRequestFromMainpage is null"
                            )
                            manager.needRebind = true
                        }
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                    // Posted in every case, with the empty fallback when the service is missing or
                    // fails.
                    b.handler.post(androidx.core.content.res.MainThreadUpdate(7, b, des))
                }

            }

            11 -> {
                (b as VirusScanEntry).let {
                    var manager = HsmTransferManager.getInstance()
                    var service: IRequestFromMainpage? = null
                    var des: String? = ""
                    try {
                        service = manager.requestManager
                        if (service != null) {
                            // A successful call here logs nothing, unlike the other description
                            // queries.
                            des = service.getVirusScanDes()
                        } else {
                            HwLog.logError(
                                "HsmTransferManager",
                                "getVirusScan: IRequestFromMainpage is null"
                            )
                            manager.needRebind = true
                        }
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                    var countManager = HsmTransferManager.getInstance()
                    // The fallback count here is 0, not the -1 used by the harassment branch.
                    var count = 0;
                    try {
                        var countService = countManager.requestManager
                        if (countService != null) {
                            count = countService.getDetectVirusCount()
                        } else {
                            HwLog.logError(
                                "HsmTransferManager",
                                "getDetectVirusCount: IRequestFromMainpage is null"
                            )
                            countManager.needRebind = true
                        }
                    } catch (e: RemoteException) {
                        // A failed count call is logged, while a failed description call above
                        // only prints a stack trace.
                        HwLog.logError(
                            "HsmTransferManager",
                            "getDetectVirusCount failed, caused by RemoteException"
                        )
                    }
                    // tipVisible holds the count itself, not a flag, and the count listener below
                    // reads it back.
                    b.tipVisible = count
                    b.redTip.setBadgeCount(count)
                    // If summaryView is null, the view update is skipped, but the summary field
                    // and the listeners are still updated.
                    b.summaryView?.post(androidx.core.content.res.MainThreadUpdate(8, b, des));
                    // The guard avoids building the message when info logging is off.
                    if (HwLog.isInfoEnabled) {
                        Log.i(
                            HwLog.tag,
                            "EntryVirusScan:" + "the number of virusScanDes is " + des
                        )
                    }
                    b.summary = des
                    // listener is read again for each callback, so each call sees its value at
                    // that moment.
                    var summaryListener = b.listener
                    summaryListener?.onTextChanged(des)
                    var countListener = b.listener
                    countListener?.onCountChanged(b.tipVisible)
                }
            }

            12 -> (b as ScrollView)
            .let {
                // fullScroll jumps to one edge of the content and returns whether it scrolled;
                // that result is ignored here.
                b.fullScroll(33)
            }

            13 -> (b as CallbackManager)
            .let {
                // The loop walks the array returned by copyListeners, not the manager's collection
                // itself.
                var array = b.copyListeners()
                for (listener in array) {
                    // Each listener is guarded on its own, so one that throws does not keep the
                    // rest from hearing of the shutdown.
                    try {
                        listener.onServiceShutdown()
                    } catch (e: Throwable) {
                        AmSdkLog.logError("DlInstallCallbackManager", "onServiceShutdown: e is " + e.message)
                    }
                }
            }

            14 -> (b as RollbackTopGridView)
            .let {
                // The smooth scroll to the top starts on every run. The event is sent and
                // hasPendingScroll set only while the flag is false, so two quick runs send one
                // event.
                b.smoothScrollToPosition(0)
                if (!b.hasPendingScroll) {
                    var eventsender: ScrollToTopHelper? = b.scrollToTopHelper
                    eventsender?.sendEvent("com.hihonor.control.intent.action.RollBackUsedEvent")
                    b.hasPendingScroll = true
                }
            }

            15 -> {
                // Always throws a NullPointerException.
                b as DeferredLayoutTask
                throw NullPointerException()
            }

            16 -> (b as HnBubblePop.AnchorLayoutChangeListener)
            .let {
                var hnbubblepop: HnBubblePop = b.outer
                // When the anchor is no longer available, the bubble animates out instead of
                // moving.
                if (!hnbubblepop.isAnchorAvailable()) {
                    hnbubblepop.startHideAnimation()
                } else {
                    // The metrics are refreshed first, because every size and position below is
                    // read from them.
                    hnbubblepop.updateLayoutMetrics()
                    var bubbleWidth: Int = hnbubblepop.bubbleWidth
                    var shadow: Int = hnbubblepop.popShadowElevation
                    // The popup adds a shadow margin on each side: a bubble 200 wide with shadow
                    // 12 gives popWidth 224. popHeight is stored back on hnbubblepop, but popWidth
                    // is not.
                    var popWidth: Int = bubbleWidth + shadow * 2
                    hnbubblepop.popHeight = hnbubblepop.bubbleHeight + shadow * 2
                    var popHeight: Int = hnbubblepop.popHeight
                    // The popup origin moves left by the shadow less its offset: bubbleX 100,
                    // shadow 12 and offset 4 give popX 92.
                    var popX: Int = hnbubblepop.bubbleX - (shadow - hnbubblepop.popShadowOffsetX)
                    var popY: Int = hnbubblepop.bubbleY - (shadow - hnbubblepop.popShadowOffsetY)
                    var rect = hnbubblepop.anchorWindowRect
                    // offsetX is measured from the anchor window's left edge. offsetY is measured
                    // upward from its bottom and passed negated: popY 300 with rect.bottom 400
                    // gives 100, so update receives -100.
                    var offsetX: Int = (popX - rect.left).toInt()
                    var offsetY = (rect.bottom - popY).toInt()
                    hnbubblepop.bubbleWindow.update(
                        hnbubblepop.anchorView,
                        offsetX,
                        -offsetY,
                        popWidth,
                        popHeight
                    )
                }
            }

            17 -> {
                // Always throws a NullPointerException.
                b as DeferredContentTask
                throw NullPointerException()
            }

            18 -> (b as PageController.PendingUpdate)
            .let {
                // Delegates to the enclosing controller's update.
                b.outer.update()
            }

            19 -> (b as HsmTransferManager.ManagerCallback)
            .let {
                // Asks the enclosing manager to connect its service again.
                b.outer.connectService()
            }

            else -> {
                // Fallback for every other tag. A null b is skipped, but a non-null b that is not
                // an AlertDialog throws ClassCastException. A dialog that is already showing is
                // not shown again.
                var alertdialog: Dialog? = b as AlertDialog?
                if (alertdialog != null && !alertdialog.isShowing()) {
                    alertdialog.show()
                }
            }
        }
    }
}
