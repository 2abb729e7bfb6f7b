/*
 * Drives the main screen's health score display as a small state machine. ResultState shows a full
 * score of 100, ScanningState registers a DetectListener and tracks progress and score while a
 * detection runs, and ScanEndState shows the final score and enables optimization. States change
 * by setting nextState in response to message codes (30 starts scanning, 23 ends it), and all
 * three share CommonMessageHandler for resume, refresh and remote refresh requests. The score
 * lives in an AtomicInteger written by DetectListener callbacks and read when messages arrive.
 * registerReceivers must run to create the handler and register receivers, and release undoes that
 * work.
 */
package mainscreen;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.accessibility.AccessibilityUtil;
import app.core.CommonUtils;
import app.common.DeviceUtils;
import app.common.OobeHelper;
import app.home.HomeEntry;
import app.home.VirusScanEntry;
import kotlin.Lazy;
import app.log.HwLog;
import app.updater.messaging.State;
import res.ResUtils;
import app.updater.messaging.NamedMessageListener;
import app.updater.messaging.SimpleStateMachine;
import ui.ColorUtil;
import updater.util.SystemAppUtils;

import com.hihonor.component.broadcast.BroadcastController;
import com.hihonor.devicemanager.R;
import com.hihonor.devicemanager.mainscreen.MainScreenActivity;
import com.hihonor.devicemanager.mainscreen.view.MainScreenRollingView;
import com.hihonor.systemmanager.IRequestFromMainpage;
import com.hihonor.uikit.phone.hnprogresschart.widget.HnCircleProgressChart;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import com.hihonor.util.HsmTransferManager;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

public final class MainScreenController extends SimpleStateMachine implements View.OnClickListener {

    public final HnCircleProgressChart progressChart;
    public final HwButton optimizeButton;
    /**
     * Read from the mainscreen_show_score resource; decides whether the score unit text is shown
     * and whether its string is added to the accessibility description.
     */
    public final boolean showScore;
    /**
     * Created only when the activity is a MainScreenActivity, so it stays null otherwise and every
     * use checks for null.
     */
    public EmbeddingMap switchViewController;

    public final Activity activity;

    public final String tag;

    public final HwTextView phoneStatusText;

    public final MainScreenRollingView scoreView;

    public final HwTextView scoreUnitText;

    public RelativeLayout scoreLayout;

    /**
     * Holds the DetectListener built on first getValue by DetectListenerInit, so ScanningState
     * adds and release removes the same instance.
     */
    public final Lazy listener;

    public final ResultState resultState;

    public final ScanningState scanningState;

    public final ScanEndState scanEndState;

    public final MainScreenReceiver packageReceiver;

    /**
     * Latest health score, starting at 100; written from DetectListener callbacks and from message
     * 27, read by the states when they redraw.
     */
    public final AtomicInteger score;
    public final RelativeLayout circleProgressLayout;
    public final ViewGroup.LayoutParams progressLayoutParams;

    public MainScreenController(Activity mainActivity, View mainContainer, Looper mLooper, String str) {
        super(str, mLooper);
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        Intrinsics.checkNotNullParameter(mainContainer, "mainContainer");
        this.activity = mainActivity;
        this.tag = str;
        this.resultState = new ResultState();
        this.scanningState = new ScanningState();
        this.scanEndState = new ScanEndState();
        this.score = new AtomicInteger(100);
        this.listener = SystemAppUtils.createLazy(new DetectListenerInit());
        this.packageReceiver = new MainScreenReceiver();

        if (mainActivity instanceof MainScreenActivity) {
            EmbeddingMap embeddingMap = new EmbeddingMap(mainActivity, mainContainer);
            // Queues message 2 on the map's own handler with a 550 delay; its handling lives in
            // EmbeddingMap.
            embeddingMap.handler.sendEmptyMessageDelayed(2, 550L);
            this.switchViewController = embeddingMap;
        }

        View findViewById = mainContainer.findViewById(R.id.scan_image);
        Intrinsics.checkNotNullExpressionValue(findViewById, "mainContainer.findViewById(R.id.scan_image)");
        this.progressChart = (HnCircleProgressChart) findViewById;
        final View findViewById2 = mainContainer.findViewById(R.id.circleProgressLayout);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "mainContainer.findViewBy\u2026.id.circleProgressLayout)");
        this.circleProgressLayout = (RelativeLayout)findViewById2;
        ViewGroup.LayoutParams layoutParams = ((RelativeLayout)findViewById2).getLayoutParams();
        Intrinsics.checkNotNullExpressionValue(layoutParams, "process.layoutParams");
        this.progressLayoutParams = layoutParams;
        circleProgressLayout.requestLayout();


        View findViewById3 = mainContainer.findViewById(R.id.main_screen_phone_status);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "mainContainer.findViewBy\u2026main_screen_phone_status)");
        this.phoneStatusText = (HwTextView) findViewById3;

        View findViewById4 = mainContainer.findViewById(R.id.score);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "mainContainer.findViewById(R.id.score)");
        this.scoreView = (MainScreenRollingView) findViewById4;
        
        // Looked up without a null check, so updateScoreDescription tests it before use.
        this.scoreLayout = (RelativeLayout) mainContainer.findViewById(R.id.score_layout_content);

        View viewById = mainContainer.findViewById(R.id.score_unit);
        Intrinsics.checkNotNullExpressionValue(viewById, "mainContainer.findViewById(R.id.score_unit)");
        this.scoreUnitText = (HwTextView) viewById;
        Resources resource = mainActivity.getResources();
        // Falls back to false when the activity has no Resources.
        this.showScore = resource != null ? resource.getBoolean(R.bool.mainscreen_show_score) : false;
        View findViewById5 = mainContainer.findViewById(R.id.optimize_button);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "mainContainer.findViewById(R.id.optimize_button)");
        HwButton optimizeButton = (HwButton)findViewById5;
        this.optimizeButton = optimizeButton;
        optimizeButton.setOnClickListener(this);
        // Starts in ResultState; its release hook paints the full-score screen here only if the
        // machine is already running, otherwise registerReceivers runs it later.
        NamedMessageListener currentState = this.resultState;
        this.currentState = currentState;
        if (running.get() && (currentState != null)) {
            currentState.release();
        }
    }

    /**
     * Maps a score to a level: 100 or more gives 1, 76 to 99 gives 2, and 75 or less gives 3; for
     * example 80 gives 2 and 75 gives 3. Level 1 is the one that disables the optimize button.
     */
    public static int getHealthLevel(int i) {
        return i >= 100 ? 1 : i > 75 ? 2 : 3;
    }

    /**
     * Redraws the whole score area for one score. The button label follows the score stored in the
     * AtomicInteger, while status text, number, chart and colours follow the argument;
     * ScanEndState stores the score first so both agree. When show is true the number and chart
     * animate, otherwise they jump straight to the value.
     */
    public static void updateState(MainScreenController mainScreenController, int score, boolean show) {
        String tag2 = mainScreenController.tag;
        if (HwLog.infoEnabled) {
            Log.i(HwLog.tag, android.support.v4.media.StringConcat.builder(tag2, ':').append("updateStateByScore, score is: " + score).toString());
        }
        // Scores below 75 ask for an immediate optimization
        int i = mainScreenController.score.get() < 75 ? 1 : 0;
        int i2 = i != 0 ? R.string.main_screen_immediate_optimize : R.string.optimize;
        if (i2 > 0) {
            HwButton btn = mainScreenController.optimizeButton;
            int i4 = (mainScreenController.score.get() < 75 ?1: 0) == 0 ? R.string.optimize : R.string.main_screen_immediate_optimize;
            btn.setText(i4);
        }
        HwTextView text = mainScreenController.phoneStatusText;
        // Status bands: 90 and up reads ease of use, 75 to 89 can optimize, below 75 must
        // optimize; 82 gives can optimize.
        int i3 = score >= 90 ? R.string.main_screen_ease_use : score >= 75 ? R.string.main_screen_can_optimize : R.string.main_screen_must_optimize;
        text.setText(i3);
        mainScreenController.progressChart.setIsClockwise(false);
        if (show) {
            mainScreenController.scoreView.setNumberQuick(score);
            mainScreenController.progressChart.setProgress(score);
        } else {
            mainScreenController.scoreView.setNumberImmediately(score);
            mainScreenController.progressChart.f(score, false);
        }
        mainScreenController.updateProgressColor(score);
        mainScreenController.updateScoreDescription(score);
        // A score of 100 or more disables the button and returns before alpha is touched; a lower
        // score enables it with full alpha under accessibility, or ColorUtil's alpha otherwise.
        if (getHealthLevel(score) == 1) {
            mainScreenController.optimizeButton.setEnabled(false);
            return;
        }
        mainScreenController.optimizeButton.setEnabled(true);
        HwButton btn = mainScreenController.optimizeButton;
        float cc;
        if (!AccessibilityUtil.isAccessibilityEnabled()) {
            cc = ColorUtil.getAlpha(getAppContext());
        } else {
            cc = 1.0F;
        }
        btn.setAlpha(cc);
    }   

    /**
     * Returns the process-wide context from CommonUtils; the Intrinsics check throws if it was
     * never set.
     */
    public static Context getAppContext() {
        Context mContext = CommonUtils.appContext;
        Intrinsics.checkNotNullExpressionValue(mContext, "getContext()");
        return mContext;
    }

    /**
     * Picks three chart colours by score band: 90 and above, below 75, and 75 to 89, with
     * magic_control_normal always first. A score of 80 falls to the last branch.
     */
    public final void updateProgressColor(int score) {
        if (score == 100 || score >= 90) {
            this.progressChart.e(getAppContext().getColor(R.color.magic_control_normal),
                    getAppContext().getColor(R.color.magic_color_2_300), getAppContext().getColor(R.color.magic_color_1_600));
        } else if (score < 75) {
            HnCircleProgressChart progressChart = this.progressChart;
            Context appContext = getAppContext();
            int color = R.color.magic_control_normal;
            int color2 = appContext.getColor(color);
            color = R.color.magic_color_9_300;
            int color3 = getAppContext().getColor(color);
            color = R.color.magic_color_8_600;
            progressChart.e(color2, color3, getAppContext().getColor(color));
        } else {
            HnCircleProgressChart progressChart = this.progressChart;
            Context appContext = getAppContext();
            int color = R.color.magic_control_normal;
            int color2 = appContext.getColor(color);
            color = R.color.magic_color_11_400;
            int color3 = getAppContext().getColor(color);
            color = R.color.magic_color_10_500;
            progressChart.e(color2, color3, getAppContext().getColor(color));
        }
    }

    /**
     * Handles the return from the result activity started in onClick with request code 2; other
     * codes are ignored. Nothing happens when optimization is disabled or the first-run agreement
     * has not been accepted.
     */
    public final void onDetectResult(int i, int i2) {
        if (i == 2) {
            if (!DeviceUtils.isOptimizeDisabled() && OobeHelper.isOobeAgreed()) {
                String str = this.tag;
                if (HwLog.infoEnabled) {
                    Log.i(HwLog.tag, android.support.v4.media.StringConcat.builder(str, ':').append("back from detectResultActivity, score: " + i2).toString());
                }
                HsmTransferManager instance = HsmTransferManager.getInstance();
                try {
                    IRequestFromMainpage requestManager = instance.requestManager;
                    if (requestManager != null) {
                        // Tells the remote manager it may refresh again; a null manager or
                        // RemoteException is only logged.
                        requestManager.setCouldRefresh(true);
                    } else {
                        HwLog.logError("HsmTransferManager", "setCouldRefresh: IRequestFromMainpage is null");
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // A positive score is posted as message 27, which ScanEndState stores and draws
                // with animation; zero or negative results are not posted.
                if (i2 > 0) {
                    postMessage(this, 27, i2, 12);
                }
            }
        }
    }

    /**
     * Tears down what registerReceivers and ScanningState set up: marks the machine stopped, sends
     * code -1 to the handler, unregisters the package and locale receivers, removes the
     * DetectListener and stops the score view's pending update. Each unregister is guarded by its
     * own flag, so a second call only logs errors.
     */
    public final void release() {
        boolean compareAndSet = running.compareAndSet(true, false);
        if (!compareAndSet) {
            HwLog.logError("SimpleStateMachine", "Its already quit, do not quite again");
        }
        Handler handler = this.handler;
        if (handler != null) {
            handler.sendEmptyMessage(-1);
        }
        PackageRemoveReceiver packageRemoveReceiver = this.packageReceiver;
        if (!packageRemoveReceiver.enabled) {
            HwLog.logError("PackageRemoveReceiver", "unRegisterReceiver may error, not registered");
        } else {
            packageRemoveReceiver.enabled = false;
            BroadcastController instance = BroadcastController.InstanceHolder.INSTANCE;
            Context context = CommonUtils.appContext;
            Intrinsics.checkNotNullExpressionValue(context, "getContext()");
            instance.unregister(context, packageRemoveReceiver);
        }
        HsmTransferManager instance2 = HsmTransferManager.getInstance();
        // Removal holds the same HsmTransferManager lock that ScanningState holds when adding, so
        // add and remove on the set never overlap; getValue creates the listener if none exists
        // yet.
        DetectListener detectListener = (DetectListener)this.listener.getValue();
        synchronized (instance2) {
            HsmTransferManager.ListenerDispatcher dispatcher = instance2.taskListener;
            if (dispatcher !=null && dispatcher.listeners.contains(detectListener)) {
                dispatcher.listeners.remove(detectListener);
            }
        }
        // Only a MainScreenActivity asks the remote side to destroy the detect task manager.
        if (this.activity instanceof MainScreenActivity) {
            HsmTransferManager instance3 = HsmTransferManager.getInstance();
            try {
                IRequestFromMainpage reque = instance3.requestManager;
                if (reque !=null) {
                    reque.destroyDetectTaskManager();
                } else {
                    HwLog.logError("HsmTransferManager", "destroyDetectTaskManager: IRequestFromMainpage is null");
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        EmbeddingMap switchViewController2 = this.switchViewController;
        if (switchViewController2 !=null) {
            if (!switchViewController2.registered) {
                HwLog.logError("SwitchViewController", "unregisterOverseaReceiver error, already unregistered");
            } else {
                BroadcastController instance4 = BroadcastController.InstanceHolder.INSTANCE;
                BroadcastController.Notifier overseaReceiver = switchViewController2.overseaReceiver;
                Context context2 = CommonUtils.appContext;
                Intrinsics.checkNotNullExpressionValue(context2, "getContext()");
                instance4.unregister(context2, overseaReceiver);
                switchViewController2.registered = false;
            }
            // Every embedded home entry is destroyed, whether or not the receiver was registered.
            for (HomeEntry entry : switchViewController2.entriesMap.values()) {
                entry.destroy();
            }
        }
        MainScreenRollingView scoreView2 = this.scoreView;
        if (scoreView2 != null) {
            HwLog.logWarn("RollingView", "release");
            // Drops the rolling view's pending update runnable so it cannot run after release.
            scoreView2.removeCallbacks(scoreView2.updateRunnable);
        }
    }

    /**
     * Sets the score layout's accessibility description, e.g. 85 followed by the score_unit string
     * when showScore is true, or just 85 otherwise.
     */
    public final void updateScoreDescription(int score) {
        String str = String.valueOf(score) + (this.showScore ? getAppContext().getString(R.string.score_unit) : "");
        View view = this.scoreLayout; 
        if (view !=null) {
            view.setContentDescription(str);
        }
    }

    /**
     * Starts the machine and its broadcast receivers. Only a call that flips running from false to
     * true builds a new MessageHandler and replays the current state's release hook; later calls
     * skip that. Receiver registration is flag-guarded, so a repeat call just logs an error.
     */
    public final void registerReceivers() {
        boolean getSet = running.getAndSet(true);
        if (!getSet) {
            Handler handler2 = new MessageHandler(this.looper, this);
            this.handler = handler2;
            NamedMessageListener currentState = this.currentState;
            if(currentState != null) {
                currentState.release();
            }
        }
        EmbeddingMap switchViewController2 = this.switchViewController;
        if (switchViewController2 !=null) {
            if (switchViewController2.registered) {
                HwLog.logError("SwitchViewController", "registerOverseaReceiver error, already registered");
            } else {
                switchViewController2.registered = true;
                // The cards are filtered again when the locale, and with it the region, changes.
                BroadcastController.register(BroadcastController.InstanceHolder.INSTANCE, CommonUtils.appContext,
                        new IntentFilter(Intent.ACTION_LOCALE_CHANGED), switchViewController2.overseaReceiver);
            }
        }
        PackageRemoveReceiver packageRemoveReceiver = this.packageReceiver;
        if (packageRemoveReceiver.enabled) {
            HwLog.logError("PackageRemoveReceiver", "registerReceiver error, already registered");
        } else {
            packageRemoveReceiver.enabled = true;
            // Package removals carry a package URI, so this filter needs the package scheme; the
            // Bluetooth and Wi-Fi actions have no such data and go in a second filter, both
            // delivered to the same receiver.
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PACKAGE_REMOVED");
            filter.addDataScheme("package");
            BroadcastController instance = BroadcastController.InstanceHolder.INSTANCE;
            Context context = CommonUtils.appContext;
            Intrinsics.checkNotNullExpressionValue(context, "getContext()");
            BroadcastController.register(instance, context, filter, packageRemoveReceiver);
            IntentFilter filter2 = new IntentFilter();
            filter2.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
            filter2.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
            filter2.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            filter2.addAction("android.net.wifi.STATE_CHANGE");
            Context context2 = CommonUtils.appContext;
            Intrinsics.checkNotNullExpressionValue(context2, "getContext()");
            BroadcastController.register(instance, context2, filter2, packageRemoveReceiver);
        }
    }

    /**
     * Opens the one-key optimize result screen only for the owner user and only in ScanEndState;
     * in any other case the click is just logged.
     */
    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        if (view.getId() == R.id.optimize_button) {
            if (DeviceUtils.isOwnerUser() && Intrinsics.areEqual(this.currentState, this.scanEndState)) {
                String str = this.tag;
                if (HwLog.infoEnabled) {
                    Log.i(HwLog.tag, android.support.v4.media.StringConcat.builder(str, ':').append(android.support.v4.media.StringConcat.builder("user click btn, current state is: ").append(this.stateName).toString()).toString());
                }
                Intent intent = new Intent();
                ComponentName componentName = new ComponentName("com.hihonor.systemmanager", "com.hihonor.systemmanager.mainscreen.normal.DetectResultActivity");
                intent.setComponent(componentName);
                intent.setAction("com.hihonor.systemmanager.action.one_key_optimize");
                // FLAG_ACTIVITY_CLEAR_TASK
                intent.addFlags(32768);
                try {
                    // Request code 2 is what onDetectResult checks when the result comes back; a
                    // missing activity is logged rather than thrown.
                    this.activity.startActivityForResult(intent, 2);
                } catch (ActivityNotFoundException ex) {
                    HwLog.logError(this.tag, "jumpToResultActivity function activity not found exception.");
                }
            } else {
                HwLog.logInfo(this.tag, "onClick, not need to call jumpToResultActivity()");
            }
        }
    }

    /**
     * Message handling shared by all three states, which pass it any code they do not handle
     * themselves. Returning true marks a message consumed; unknown codes return false.
     */
    public class CommonMessageHandler extends State {

        @Override
        public boolean handleMessage(Message msg) {
            Intrinsics.checkNotNullParameter(msg, "msg");
            switch (msg.what) {
                // Codes 5 and 7 both refresh every embedded entry; 6 only logs.
                case 5:
                    HwLog.logInfo(MainScreenController.this.tag, "receive msg resume");
                    EmbeddingMap switchViewController = MainScreenController.this.switchViewController;
                    if (switchViewController != null) {
                        for (HomeEntry entry : switchViewController.entries) {
                            entry.refresh();
                        }
                    }
                    return true;
                case 6:
                    HwLog.logInfo(MainScreenController.this.tag, "receive msg pause");
                    return true;
                case 7:
                    HwLog.logInfo(MainScreenController.this.tag, "receive msg refresh");
                    EmbeddingMap switchViewController3 = MainScreenController.this.switchViewController;
                    if (switchViewController3 != null) {
                        for (HomeEntry entry3: switchViewController3.entries) {
                            entry3.refresh();
                        }
                    }
                    return true;
                // Codes 10, 42 and 44 ask the remote manager to refresh items, Bluetooth and Wi-Fi
                // respectively; a null manager or RemoteException is logged and the message still
                // counts as handled.
                case 10:
                    HwLog.logInfo(MainScreenController.this.tag, "receive msg on widow focus changed");
                    HsmTransferManager transferManager = HsmTransferManager.getInstance();
                    try {
                        IRequestFromMainpage requestMainpageInstance = transferManager.requestManager;
                        if (requestMainpageInstance != null) {
                            requestMainpageInstance.refreshItem();
                        } else {
                            HwLog.logError("HsmTransferManager", "refreshItem: IRequestFromMainpage is null");
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    return true;
                case 42:
                    HsmTransferManager transferManager2 = HsmTransferManager.getInstance();
                    try {
                        IRequestFromMainpage requestMainpageInstance2 = transferManager2.requestManager;
                        if(requestMainpageInstance2 != null) {
                            requestMainpageInstance2.refreshBluetooth();
                        } else {
                            HwLog.logError("HsmTransferManager", "refreshBluetooth: IRequestFromMainpage is null");
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    return true;
                case 44:
                    HsmTransferManager transferManager3 = HsmTransferManager.getInstance();
                    try {
                        IRequestFromMainpage requestMainpageInstance3 = transferManager3.requestManager;
                        if(requestMainpageInstance3 != null) {
                            requestMainpageInstance3.refreshWifi();
                        } else {
                            HwLog.logError("HsmTransferManager", "refreshWifi: IRequestFromMainpage is null");
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Factory for the lazy listener field: builds one DetectListener bound to this controller the
     * first time the value is requested.
     */
    public final class DetectListenerInit extends Lambda implements kotlin.jvm.functions.Function0 {

        public DetectListenerInit() {
            super(0);
        }   

        @Override
        public final Object invoke() {
            return new DetectListener(MainScreenController.this);
        }
    }

    /**
     * Idle state showing a full score; message 30 targets ScanningState.
     */
    public final class ResultState extends CommonMessageHandler {

        public ResultState() {
        }

        /**
         * Entry set-up: draws 100 without animation, which also disables the button because 100 is
         * health level 1. The unit text becomes VISIBLE (0) when showScore is set, otherwise its
         * width shrinks to the invisible dimension; the status text is set INVISIBLE (4), keeping
         * its space.
         */
        @Override
        public void release() {
            MainScreenController.this.progressChart.f(100.0F, false);
            updateState(MainScreenController.this, 100, false);
            if(showScore) {
                scoreUnitText.setVisibility(0);
            } else {
                scoreUnitText.getLayoutParams().width = ResUtils.dimenPixelSize(R.dimen.custom_main_screen_score_unit_invisible_width);
            }
            MainScreenController.this.phoneStatusText.setVisibility(4);
        }
        @Override
        public boolean handleMessage(Message msg) {
            Intrinsics.checkNotNullParameter(msg, "msg");
            if (msg.what != 30) {
                return super.handleMessage(msg);
            }
            NamedMessageListener state = scanningState;
            Intrinsics.checkNotNullParameter(state, "destState");
            // Only records the target in nextState; the current state is not changed inside this
            // method.
            MainScreenController.this.nextState = state;
            return true;
        }
    }

    /**
     * Package receiver whose removal callback only logs; the text comes from PackageRemoveLogger
     * and is built only when info logging is on.
     */
    public final class MainScreenReceiver extends PackageRemoveReceiver {
        public final MainScreenController controller = MainScreenController.this;

        public MainScreenReceiver() {
        }

        public void onPackageRemove(String pkgName) {
            String removeTag = MainScreenController.this.tag;
            PackageRemoveLogger logger = new PackageRemoveLogger(pkgName);
            if (HwLog.infoEnabled) {
                Log.i(HwLog.tag, android.support.v4.media.StringConcat.builder(removeTag, ':').append(logger.invoke().toString()).toString());
            }
        }
    }

    /**
     * Final state after a scan, the only one in which clicking the optimize button opens the
     * result screen.
     */
    public final class ScanEndState extends CommonMessageHandler {

        public ScanEndState() {
        }

        /**
         * Entry set-up from the stored score: status text by the 90 and 75 bands, button disabled
         * at 100 or more and otherwise enabled with accessibility-aware alpha, the virus scan
         * entry reloaded if present, and the status text shown.
         */
        @Override
        public void release() {
            MainScreenController.this.optimizeButton.setEnabled(true);
            int current = MainScreenController.this.score.get();
            MainScreenController.this.phoneStatusText.setText(current >= 90 ? R.string.main_screen_ease_use : current >= 75 ? R.string.main_screen_can_optimize : R.string.main_screen_must_optimize);
            if (MainScreenController.getHealthLevel(MainScreenController.this.score.get()) == 1) {
                MainScreenController.this.optimizeButton.setEnabled(false);
            } else {
                MainScreenController.this.optimizeButton.setEnabled(true);
                float enable = 1.0F;
                if (!AccessibilityUtil.isAccessibilityEnabled()) {
                    enable = ColorUtil.getAlpha(MainScreenController.getAppContext());
                }
                MainScreenController.this.optimizeButton.setAlpha(enable);
            }
            EmbeddingMap maps = MainScreenController.this.switchViewController;
            if (maps != null) {
                VirusScanEntry virus = maps.virusScanEntry;
                if (virus !=null) {
                    virus.reload();
                }
            }
            MainScreenController.this.phoneStatusText.setVisibility(0);
        }


        @Override
        public boolean handleMessage(Message msg) {
            Intrinsics.checkNotNullParameter(msg, "msg");
            // Code 25 redraws from the stored score; 27 carries a new score in arg1, where 0 is
            // ignored and any other value is stored and drawn. For example 27 with 88 stores 88,
            // shows can optimize and enables the button.
            if (msg.what != 25) {
                if (msg.what != 27) {
                    return super.handleMessage(msg);
                }
                int score2 = msg.arg1;
                if (score2 == 0) {
                    return true;
                }
                MainScreenController.this.score.set(score2);
                updateState(MainScreenController.this, score2, true);
                return true;
            }
            HwLog.logInfo(MainScreenController.this.tag, "ScanEndState MSG_SCORE_CHANGED");
            updateState(MainScreenController.this, MainScreenController.this.score.get(), true);
            return true;
        }
           

    }

    /**
     * State active while a detection runs; it never touches the optimize button.
     */
    public final class ScanningState extends CommonMessageHandler {

        /**
         * Largest progress seen in this scan, reset to 0 on entry.
         */
        public int maxScore;

        public ScanningState() {
        }

        /**
         * Entry set-up: asks the remote side to create a detect task manager, then adds the lazy
         * DetectListener under the HsmTransferManager lock, creating the dispatcher and its set if
         * absent. Being a set, repeated entry adds the listener only once.
         */
        @Override
        public void release() {
            this.maxScore = 0;
            HsmTransferManager instance = HsmTransferManager.getInstance();
            try {
                IRequestFromMainpage requestManager = instance.requestManager;
                if (requestManager !=null) {
                    requestManager.createDetectTaskManager();
                } else {
                    HwLog.logError("HsmTransferManager", "start: IRequestFromMainpage is null");
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            HsmTransferManager instance2 = HsmTransferManager.getInstance();
            DetectListener detectListener = (DetectListener) MainScreenController.this.listener.getValue();
            synchronized (instance2) {
                if (instance2.taskListener == null) {
                    instance2.taskListener = instance2.new ListenerDispatcher();
                }
                HsmTransferManager.ListenerDispatcher dispatcher = instance2.taskListener;
                if (dispatcher.listeners == null) {
                    dispatcher.listeners = new HashSet<>();
                }
                dispatcher.listeners.add(detectListener);
            }
        }

        @Override
        public boolean handleMessage(Message msg) {
            Intrinsics.checkNotNullParameter(msg, "msg");
            switch (msg.what ) {
                // Progress only moves up: after 40, a 35 is ignored and a 60 replaces it.
                case 22:
                    int i = msg.arg1;
                    if (i <= this.maxScore) {
                        return true;
                    }
                    this.maxScore = i;
                    return true;
                // Scan finished: logs score and health level, then targets ScanEndState.
                case 23:
                    int score = MainScreenController.this.score.get();
                    String tag3 = MainScreenController.this.tag;
                    if (HwLog.infoEnabled) {
                        Log.i(HwLog.tag, android.support.v4.media.StringConcat.builder(tag3, ':').append(android.support.v4.media.StringConcat.builder("Scan finished! score: ", score, ", health: " ).append(getHealthLevel(score)).toString()).toString());
                    }
                    ScanEndState state = scanEndState;
                    Intrinsics.checkNotNullParameter(state, "destState");
                    MainScreenController.this.nextState = state;
                    return true;
                case 25:
                    HwLog.logInfo(MainScreenController.this.tag, "ScanningState MSG_SCORE_CHANGED");

                    int curr = MainScreenController.this.score.get();
                    // Animates the number to the stored score over a duration of 400, then updates
                    // description, colours and chart.
                    MainScreenController.this.scoreView.setNumberByDuration(curr, 400);
                    MainScreenController.this.updateScoreDescription(curr);
                    MainScreenController.this.updateProgressColor(curr);
                    MainScreenController.this.progressChart.setIsClockwise(false);
                    MainScreenController.this.progressChart.setProgress(curr);
                    return true;
                default:
                    return super.handleMessage(msg);
            }
        }
    }

    
}
