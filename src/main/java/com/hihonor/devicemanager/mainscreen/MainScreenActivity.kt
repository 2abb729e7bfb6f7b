/*
 * Hosts the main screen: it builds the layout, drives a MainScreenController state machine,
 * registers broadcast receivers and embeds a MainEmbeddingFragment, then re-lays out the views for
 * orientation, screen size and activity embedding. Each lifecycle callback advances the activity's
 * own LifecycleRegistry so it can act as a LifecycleOwner. Most control flows as integer messages:
 * the main-thread handler debounces item selection and delays scan-end updates, while the state
 * machine gets codes on focus, pause, resume and service connection changes. onCreate assigns the
 * lateinit views before initTipsView, switchEmbeddingView, initWeightInfo and
 * adjustLayoutForOrientation read them, and onConfigurationChanged reruns that sequence with its
 * orientation flags set. A background HandlerThread runs BlurPostTask work and is shut down in
 * onDestroy.
 */
package com.hihonor.devicemanager.mainscreen

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.common.DeviceUtils
import app.common.DisplayUtils
import app.embedding.EmbeddingActionFilters
import app.embedding.EmbeddingUtils
import app.home.NetworkEntry
import app.log.CurvedScreenHelper
import app.log.HwLog
import app.log.NotchWindowHelper
import app.pager.DeviceUtils as PagerDeviceUtils
import app.plugin.upgrade.UpgradeSession
import app.settings.DelayedTask
import app.settings.InsetsListener
import app.settings.MainEmbeddingFragment
import app.settings.MainScreenRunnable
import app.tips.TipsController
import app.lifecycle.tracker.ToolbarHelper
import app.view.isTipsVisible
import blur.BlurPostTask
import blur.PatternHelper
import com.hihonor.android.widget.HwToolbar
import com.hihonor.devicemanager.R
import com.hihonor.devicemanager.embedding.EmbeddingItemAdapter.ItemViewHolder
import com.hihonor.devicemanager.embedding.ItemHandler
import com.hihonor.devicemanager.mainscreen.view.CustomLayout
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern
import com.hihonor.uikit.phone.hnprogresschart.widget.HnCircleProgressChart
import com.hihonor.uikit.phone.hwviewpager.widget.HwViewPager
import com.hihonor.util.HsmTransferManager
import com.dorbebex.hndependencyupgrade.DependencyNotificationHandler
import mainscreen.MainScreenController
import updater.util.SystemAppUtils

/**
 * Extends the plain platform Activity rather than a lifecycle-aware base class, so it implements
 * LifecycleOwner itself and feeds events into lifecycleRegistry by hand.
 */
class MainScreenActivity : Activity(), LifecycleOwner {
    lateinit var mainScreenLayout: NestedScrollView
    lateinit var fragmentContent: FrameLayout
    lateinit var upperLayout: CustomLayout
    lateinit var circleLayout: RelativeLayout
    lateinit var entryLayout: RelativeLayout
    lateinit var oneKeyButtonParent: View
    lateinit var progressView: HnCircleProgressChart
    @JvmField var bottomViewPager: HwViewPager? = null
    lateinit var tipsView: ViewGroup
    @JvmField var mainFragment: MainEmbeddingFragment? = null
    var toolbar: HwToolbar? = null
    /**
     * True while a delayed MSG_INFO_UPDATE is queued, so repeated MSG_RECEIVER_NULL messages do
     * not stack more updates; it is cleared when that update runs.
     */
    var receiverNullPending = false
    var stateMachine: MainScreenController? = null
    /**
     * Wall-clock time of the last accepted CHOOSE_ITEM, compared with CLICK_INTERVAL to debounce
     * taps.
     */
    var mLastClickTime: Long = 0
    /**
     * Adapter position of the selected entry. It is restored from saved state in onCreate, changed
     * by CHOOSE_ITEM and reset to INITIAL_POSITION by localReceiver.
     */
    @JvmField var currentPosition = INITIAL_POSITION
    var itemSelectListener: ItemHandler? = null
    @JvmField var blurPattern: HnBlurBasePattern? = null
    lateinit var tipsViewController: TipsController

    /**
     * Set in onStop and cleared in onResume; receiver uses it to ignore back-press broadcasts
     * while the activity is not visible.
     */
    var background = false
    /**
     * Advanced by hand from each lifecycle callback. ON_START is sent before super.onStart, and
     * ON_STOP and ON_DESTROY are sent after their super calls.
     */
    val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)
    val notificationRequestCode = 1001
    var upgradeThread: HandlerThread? = null
    @JvmField var upgradeHandler: Handler? = null

    /**
     * The no-argument Handler constructor binds to the looper of the constructing thread, which is
     * the main thread for an activity, so these cases run on the UI thread.
     */
    @JvmField val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Only the first message in a burst schedules an update, SCAN_INTERVAL (1500 ms)
                // later; any more that arrive before it fires are dropped by the pending flag.
                MSG_RECEIVER_NULL -> {
                    if (!receiverNullPending) {
                        receiverNullPending = true
                        if (HwLog.isInfoEnabled) {
                            Log.i(HwLog.tag, "MainScreenActivity:handleMessage: receiver null msg !")
                        }
                        sendEmptyMessageDelayed(MSG_INFO_UPDATE, SCAN_INTERVAL)
                    }
                }

                // Points the state machine's next state at its scan-end state and then sends it
                // code 5; switchEmbeddingView repeats this same pair of steps.
                MSG_INFO_UPDATE -> {
                    receiverNullPending = false
                    stateMachine?.let { it.nextState = it.scanEndState }
                    stateMachine?.sendMessage(5)
                }

                // Debounces taps. If more than CLICK_INTERVAL (150 ms) has passed since the last
                // accepted tap, the tap is applied; otherwise it is re-queued 150 ms later. For
                // example, with an accepted tap at t=0 and another at t=100, the second runs at
                // t=250, when 250 > 150, so the last tap in a burst wins.
                CHOOSE_ITEM -> {
                    val pos = msg.data.getInt("CHOOSE_POS")
                    if (System.currentTimeMillis() - mLastClickTime > CLICK_INTERVAL) {
                        // Acts only on a new position whose view holder is currently laid out. If
                        // that item is scrolled off, the holder is null and the selection stays as
                        // it is, but the click time still advances.
                        if (currentPosition != pos) {
                            mainFragment?.let { fragment ->
                                val holder = fragment.recyclerView?.let {
                                    it.findViewHolderForAdapterPosition(pos) as? ItemViewHolder
                                }
                                if (holder != null) {
                                    itemSelectListener?.handle(
                                        fragment.recyclerView?.let {
                                            it.findViewHolderForAdapterPosition(pos) as ItemViewHolder
                                        }!!
                                    )
                                    currentPosition = pos
                                    updateSelectedItem()
                                }
                            }
                        }
                        // Drops any CHOOSE_ITEM still queued, so an earlier deferred tap cannot
                        // run after this one.
                        removeMessages(CHOOSE_ITEM)
                        mLastClickTime = System.currentTimeMillis()
                    } else {
                        // A copy is posted because the incoming Message belongs to the Looper and
                        // is recycled after handleMessage returns; only its what and data are
                        // carried over.
                        removeMessages(CHOOSE_ITEM)
                        val m = Message.obtain()
                        m.what = msg.what
                        m.data = msg.data
                        sendMessageDelayed(m, CLICK_INTERVAL)
                    }
                }

                else -> {}
            }
        }
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /**
     * requestWindowFeature must come before setContentView, which is why it precedes
     * super.onCreate and the rest of the setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        HwLog.logInfo(TAG, "create!")
        DeviceUtils.applySystemUiVisibility(this)
        if (CurvedScreenHelper.isCurvedSideDisplay) {
            CurvedScreenHelper.setupDisplaySideMode(this)
        }
        NotchWindowHelper.addNotchFlag(this)
        window?.decorView?.setBackgroundColor(getColor(R.color.magic_color_bg_cardview))
        window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window?.setNavigationBarColor(getColor(R.color.magic_color_bg_cardview))
        setContentView(R.layout.activity_main_screen_layout)

        // These lateinit views must be set before any other method here runs. requireViewById
        // throws if an id is missing, while bottomViewPager and blurPattern use findViewById and
        // may stay null.
        mainScreenLayout = requireViewById(R.id.main_screen_layout)
        fragmentContent = requireViewById(R.id.fragment_content)
        upperLayout = requireViewById(R.id.upper_layout)
        circleLayout = requireViewById(R.id.circle_layout)
        entryLayout = requireViewById(R.id.main_screen_entry)
        oneKeyButtonParent = requireViewById(R.id.optimize_button_layout)
        progressView = requireViewById(R.id.scan_image)
        bottomViewPager = findViewById(R.id.bottom_viewpager)

        blurPattern = findViewById(R.id.hn_blur_pattern)
        blurPattern?.let {
            // Binds the blur pattern to the scroll view only if it is not already bound to this
            // exact instance.
            if (it.scrollableView !== mainScreenLayout) {
                PatternHelper.bindScrollView(mainScreenLayout, it)
            }
        }
        blurPattern?.setOnApplyWindowInsetsListener(InsetsListener(1, this))

        // The state machine runs on the main looper. Its receivers are registered now, and a
        // MSG_PING_CALL_BACK is sent to it after PING_MIN_DELAY_MS (600 ms); onResume's disconnect
        // path repeats both steps.
        stateMachine = MainScreenController(this, mainScreenLayout, Looper.getMainLooper(), "MsStateMachineMain").also {
            it.registerReceivers()
            it.sendMessageDelayed(MSG_PING_CALL_BACK, PING_MIN_DELAY_MS)
        }

        // The global receiver is exported and the local one listens only inside the app; onDestroy
        // unregisters both.
        registerReceiver(receiver, EmbeddingActionFilters.Holder.INSTANCE.intentFilter, Context.RECEIVER_EXPORTED)
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(localReceiver, EmbeddingActionFilters.Holder.INSTANCE.optimizeIntentFilter)
        // Restores the position saved by onSaveInstanceState. If that key was never written,
        // Bundle.getInt returns 0, which equals INITIAL_POSITION.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("currentPosition")
        }

        initTipsView(false)
        // A new fragment replaces whatever is in fragment_content each time onCreate runs.
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        mainFragment = MainEmbeddingFragment().also {
            fragmentManager.beginTransaction()
                .replace(R.id.fragment_content, it, ACTIVITY_FRAGMENT_TAG)
                .commitAllowingStateLoss()
        }

        switchEmbeddingView(recreate = false)
        initWeightInfo(false)
        adjustLayoutForOrientation(false, resources.configuration)
        // A thread is started only when none exists or the previous one has died, so one
        // upgradeHandler serves the permission callback as well.
        if (upgradeThread == null || !upgradeThread!!.isAlive()) {
            upgradeThread = HandlerThread("upgradeThread")
            upgradeThread!!.start()
            upgradeHandler = Handler(upgradeThread!!.getLooper())
        }

        // POST_NOTIFICATIONS is a runtime permission from API 33. When it is missing, the task is
        // posted later from onRequestPermissionsResult. BlurPostTask's second argument is false
        // only on API 33+ with the permission granted.
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), notificationRequestCode
                )
            } else {
                upgradeHandler?.post(BlurPostTask(this, false, 3))
            }
        } else {
            upgradeHandler?.post(BlurPostTask(this, true, 3))
        }
    }

    /**
     * Hides the tips view picked for the previous configuration, then picks the view for the new
     * one. Callers must pass false on the first call, because tipsView is not yet set then.
     */
    fun initTipsView(isOrientationChanged: Boolean) {
        if (isOrientationChanged) {
            tipsView.visibility = View.GONE
        }
        // Landscape tablets use the second stub id and every other mode uses the first, so after
        // rotation a different view may be bound.
        tipsView = if (PagerDeviceUtils.isLandscape() && PagerDeviceUtils.isTablet()) {
            requireViewById(R.id.ai_tips_view_stub2)
        } else {
            requireViewById(R.id.ai_tips_view_stub)
        }
        tipsViewController = TipsController(tipsView)
        // Only tablets react. In portrait the entry layout is top-aligned while tips are visible
        // and vertically centred otherwise; in landscape it is always centred.
        val listener = object : TipsController.TipsUpdateListener {
            override fun onTipsChanged() {
                if (PagerDeviceUtils.isTablet()) {
                    entryLayout.gravity =
                        if (!PagerDeviceUtils.isLandscape()) {
                            if (tipsView.isTipsVisible) Gravity.NO_GRAVITY else Gravity.CENTER_VERTICAL
                        } else {
                            Gravity.CENTER_VERTICAL
                        }
                }
            }
        }
        // The same listener goes on the controller and on both child tips, so a change from any of
        // them updates the gravity.
        tipsViewController.listener = listener
        tipsViewController.faceTips.listener = listener
        tipsViewController.aiCallTips.listener = listener
        tipsViewController.refresh()

        // fit the tips container width to the current screen mode
        val controller = tipsViewController
        val isLand = PagerDeviceUtils.isLandscape()
        val layoutParams = controller.container.layoutParams
        HwLog.logInfo(
            "ViewController",
            "ViewUtil.isExpandState=:" + PagerDeviceUtils.isLargeScreen() + " isPhoneDevice:=" + PagerDeviceUtils.isSmallScreen() +
                    " ViewUtil.isTablet:= " + PagerDeviceUtils.isTablet() + " isLand:=" + isLand
        )
        // Large screens and tablets get size.second twice plus size.first three times; for example
        // first=200 and second=24 give 648 px. Other devices use the full display width.
        val width = if (PagerDeviceUtils.isLargeScreen()) {
            val size = DisplayUtils.getExpandColumnSize(controller.container.context, isOrientationChanged)
            size.second * 2 + size.first * 3
        } else if (!PagerDeviceUtils.isTablet()) {
            controller.container.context.resources.displayMetrics.widthPixels
        } else {
            val size = DisplayUtils.getTabletColumnSize(controller.container.context, isLand)
            size.second * 2 + size.first * 3
        }
        layoutParams.width = width
        controller.container.layoutParams = layoutParams
    }

    /**
     * Does nothing while the main layout is hidden for embedding. The isLand argument is only
     * passed on to switchViewController; the layout choice comes from newConfig.
     */
    fun adjustLayoutForOrientation(isLand: Boolean, newConfig: Configuration) {
        if (mainScreenLayout.visibility == View.GONE) {
            return
        }

        // The landscape layout applies only to devices that are not large-screen; large screens
        // keep the portrait arrangement even when rotated.
        val flag = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        val isLandFinal = !PagerDeviceUtils.isLargeScreen() && flag

        (mainScreenLayout.layoutParams as? FrameLayout.LayoutParams)?.also {
            it.marginStart =
                if (isLandFinal && PagerDeviceUtils.isTablet()) PagerDeviceUtils.dimenPixelSize(R.dimen.magic_dimens_element_horizontal_middle_2) else 0
            it.marginEnd = 0
            mainScreenLayout.layoutParams = it
        }

        val metrics = resources.displayMetrics
        // Takes 40% of the longer display side minus two 48 dp margins, multiplying before the
        // integer division. At 3x density, 2400 px with 144 px margins gives (2400-288)*4/10 = 844
        // px.
        var newWidth = (Math.max(metrics.heightPixels, metrics.widthPixels) - DisplayUtils.dpToPx(48f) * 2) * 4 / 10
        if (!isLandFinal) {
            newWidth = ViewGroup.LayoutParams.MATCH_PARENT
        }
        HwLog.logInfo(TAG, "initScreenOrientation newWidth = $newWidth isLand = $isLandFinal")

        //adjust circleProgress layout parameters
        val circularProgress = circleLayout.requireViewById<View>(R.id.circleProgressLayout)
        (circularProgress.layoutParams as? RelativeLayout.LayoutParams)?.also {
            // Removes the opposite centring rule first so that only one of CENTER_IN_PARENT or
            // CENTER_HORIZONTAL stays set after repeated calls.
            it.removeRule(if (isLandFinal) RelativeLayout.CENTER_IN_PARENT else RelativeLayout.CENTER_HORIZONTAL)
            it.addRule(if (isLandFinal) RelativeLayout.CENTER_HORIZONTAL else RelativeLayout.CENTER_IN_PARENT)
            circularProgress.layoutParams = it
        }
        (oneKeyButtonParent.layoutParams as? RelativeLayout.LayoutParams)?.also {
            it.width = if (isLandFinal) newWidth / 2 else newWidth
            it.bottomMargin = PagerDeviceUtils.dimenPixelSize(R.dimen.magic_dimens_element_vertical_middle_2)
            it.topMargin = if (isLandFinal) {
                PagerDeviceUtils.dimenPixelSize(R.dimen.magic_dimens_element_vertical_xlarge)
            } else {
                0
            }
            it.addRule(RelativeLayout.CENTER_HORIZONTAL)
            it.addRule(RelativeLayout.BELOW, if (isLandFinal) R.id.circleProgressLayout else upperLayout.id)
            oneKeyButtonParent.layoutParams = it
        }

        // RelativeLayout rules resolve only against siblings, so the button moves into
        // circleLayout for landscape and back beside upperLayout for portrait. The indexOfChild
        // check keeps repeated calls from adding it twice.
        val container = upperLayout.parent as? RelativeLayout
        container?.also { c ->
            val index = c.indexOfChild(oneKeyButtonParent)
            if (isLandFinal) {
                if (index != -1) {
                    c.removeView(oneKeyButtonParent)
                    circleLayout.addView(oneKeyButtonParent)
                }
            } else {
                if (index == -1) {
                    circleLayout.removeView(oneKeyButtonParent)
                    c.addView(oneKeyButtonParent)
                }
            }
        }

        // In landscape the upper block stretches to match the entry layout's top and bottom and
        // fills the height; in portrait those rules are removed and the height is set to 0.
        val upperParams = (upperLayout.layoutParams as? RelativeLayout.LayoutParams)?.also {
            it.width = newWidth
            if (isLandFinal && !PagerDeviceUtils.isLargeScreen()) {
                it.addRule(RelativeLayout.ALIGN_TOP, entryLayout.id)
                it.addRule(RelativeLayout.ALIGN_BOTTOM, entryLayout.id)
                it.addRule(RelativeLayout.BELOW, tipsView.id)
            } else {
                it.removeRule(RelativeLayout.ALIGN_TOP)
                it.removeRule(RelativeLayout.ALIGN_BOTTOM)
                it.removeRule(RelativeLayout.BELOW)
            }
            it.height = if (isLandFinal) RelativeLayout.LayoutParams.MATCH_PARENT else 0
        }
        upperLayout.layoutParams = upperParams

        (entryLayout.layoutParams as? RelativeLayout.LayoutParams)?.also {
            // The top margin is 0 only when tips are visible on a small-screen landscape layout.
            // The bottom margin is 0 whenever tips are visible and the screen is not large. All
            // other cases use the large vertical margin.
            val margin = PagerDeviceUtils.dimenPixelSize(R.dimen.magic_dimens_element_vertical_large)

            it.topMargin = if (!tipsView.isTipsVisible || !PagerDeviceUtils.isLargeScreen() && isLandFinal) {
                if (tipsView.isTipsVisible) {
                    0
                } else {
                    margin
                }
            } else {
                margin
            }

            it.bottomMargin = if (!tipsView.isTipsVisible || !PagerDeviceUtils.isLargeScreen()) {
                if (tipsView.isTipsVisible) {
                    0
                } else {
                    margin
                }
            } else {
                margin
            }
            if (!PagerDeviceUtils.isLargeScreen()) {
                // On screens that are not large, a DelayedTask gets the margin and these params
                // and runs after the next layout pass.
                entryLayout.post(DelayedTask(this, margin, it))
            }
            // In landscape the entries sit to the end of upperLayout; passing View.NO_ID in
            // portrait stops them from anchoring to it.
            it.addRule(
                RelativeLayout.END_OF,
                if (isLandFinal) upperLayout.id else View.NO_ID
            )
            entryLayout.layoutParams = it
        }

        // Landscape phones that are neither large-screen nor tablets get a smaller score (48 dp)
        // and a 160 dp circle. All other cases get 60 dp text and a 240 dp circle.
        stateMachine?.let {
            it.switchViewController?.onConfigurationChanged(isLand, newConfig)
            if (!PagerDeviceUtils.isLargeScreen() && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE &&
                !PagerDeviceUtils.isTablet()
            ) {
                it.scoreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 48f)
                it.scoreUnitText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                it.phoneStatusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                it.progressLayoutParams.width = DisplayUtils.dpToPx(160f)
                it.progressLayoutParams.height = DisplayUtils.dpToPx(160f)
            } else {
                it.scoreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 60f)
                it.scoreUnitText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                it.phoneStatusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                it.progressLayoutParams.width = DisplayUtils.dpToPx(240f)
                it.progressLayoutParams.height = DisplayUtils.dpToPx(240f)
            }
            it.circleProgressLayout.requestLayout()
        }
        // Posted to progressView so the runnable runs after the views have been laid out with the
        // new parameters.
        progressView.post(MainScreenRunnable(this, 1))
    }

    /**
     * Only gaining focus notifies the state machine (code 10); losing focus is just logged.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (HwLog.isInfoEnabled) {
            Log.i(HwLog.tag, "MainScreenActivity:onWindowFocusChanged, hasFocus: $hasFocus")
        }
        if (stateMachine != null && hasFocus) {
            stateMachine!!.sendMessage(10)
        }
    }

    /**
     * Request and result codes go straight to the state machine; the returned Intent is only
     * logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        HwLog.logInfo(TAG, "onActivityResult: requestCode = $requestCode, resultCode = $resultCode, data = $data")
        stateMachine?.onDetectResult(requestCode, resultCode)
    }

    /**
     * The runnable is posted rather than run inline, so it executes after the menu has been
     * created.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_screen_menu, menu)
        Handler(Looper.getMainLooper()).post(MainScreenRunnable(this, 0))
        return true
    }

    /**
     * Opens a settings screen through an explicit component in another package. Every item,
     * including this one, still returns super's result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.setting_menu) {
            val intent = Intent().apply {
                component =
                    ComponentName("com.hihonor.systemmanager", "com.hihonor.systemmanager.mainscreen.SettingActivity")
            }
            startActivity(intent)
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Sends code 6 to the state machine before the platform pause runs.
     */
    override fun onPause() {
        stateMachine?.sendMessage(6)
        super.onPause()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    }

    /**
     * A new ConnectionListener replaces the previous one on each resume. The service connection is
     * only requested when no request manager exists yet.
     */
    override fun onResume() {
        HsmTransferManager.getInstance().apply {
            val listener = object : HsmTransferManager.ConnectionListener {
                override fun onConnected() {
                    HwLog.logArgs(TAG, "refreshAgain")
                    stateMachine?.sendMessage(7)
                }

                // On disconnect, the state machine gets code 5 and is forced to its result state.
                // Its receivers and the 600 ms ping are then set up again, as in onCreate.
                override fun onDisconnected() {
                    HwLog.logArgs(TAG, "reConnected ")
                    stateMachine?.sendMessage(5)
                    stateMachine?.let {
                        val curState = it.currentState
                        if (curState != null && curState != it.resultState) {
                            it.currentState = it.resultState
                        }
                    }
                    stateMachine?.registerReceivers()
                    stateMachine?.sendMessageDelayed(MSG_PING_CALL_BACK, PING_MIN_DELAY_MS)
                }
            }
            HwLog.logInfo("HsmTransferManager", "isConnected:" + (requestManager != null))
            connectionListener = listener
            if (requestManager == null) {
                reconnectRequested = true
                connectService()
            }
        }

        // The toolbar is re-resolved in updateToolBar before blur is applied, because the
        // embedding state may have changed since the last resume.
        super.onResume()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        updateStatusBarMode()
        updateToolBar()
        stateMachine?.sendMessage(5)
        updateSelectedItem()
        background = false
        blurPattern?.also {
            DeviceUtils.setToolbarBlur(it, toolbar)
        }
    }

    /**
     * If the fragment or adapter is missing, nothing is saved, and onCreate then reads 0 from the
     * bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val currentPosition = mainFragment?.adapter?.selectedPosition ?: return
        outState.putInt("currentPosition", currentPosition)
    }

    /**
     * ON_START is dispatched before super.onStart, while ON_STOP in onStop is dispatched after
     * super.onStop and after background is set.
     */
    override fun onStart() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        background = true
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    /**
     * The state machine is released and set to null before the handler queue is cleared, so any
     * message that still runs finds a null state machine and does nothing. Receivers registered in
     * onCreate are unregistered here.
     */
    override fun onDestroy() {
        super.onDestroy()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        DependencyNotificationHandler.getInstance(this)
            .showDialogFromNotification("character_net_error_cancel_update_action", null)
        stateMachine?.release()
        stateMachine = null
        handler.removeCallbacksAndMessages(null)
        unregisterReceiver(receiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver)
        toolbar?.setOnApplyWindowInsetsListener(null)
        mainScreenLayout.setOnApplyWindowInsetsListener(null)
        // Queued upgrade work is removed before quitSafely, so the thread only finishes a task it
        // is already running.
        upgradeHandler?.removeCallbacksAndMessages(null)
        upgradeThread?.quitSafely()
        upgradeHandler = null
        upgradeThread = null
    }

    /**
     * Reruns the onCreate layout sequence with the changed flags. initTipsView must come before
     * adjustLayoutForOrientation, which reads tipsView's id and visibility.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateToolBar()
        switchEmbeddingView(true)
        HwLog.logInfo(TAG, "refreshView")
        initWeightInfo(true)
        stateMachine?.switchViewController?.onConfigurationChanged(true, newConfig)
        // call tips configuration changed
        initTipsView(true)
        DeviceUtils.applySystemUiVisibility(this)
        adjustLayoutForOrientation(true, newConfig)
    }

    /**
     * Ignores other request codes. An empty grantResults, as when the request is interrupted,
     * counts as denied.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != notificationRequestCode) {
            return
        }
        val isGranted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        upgradeHandler?.post(BlurPostTask(this, !isGranted, 3))
    }

    /**
     * Only these four action strings are handled; each is passed on together with a new
     * UpgradeSession.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val action = intent?.action
        if (action != null && action in listOf("character_cancel_update_action", "character_net_error_cancel_update_action",
                "character_net_error_continue_action", "character_update_immediately_action_action")) {
            HwLog.logInfo(TAG, "handleUpgradeNotificationAction: $action")
            DependencyNotificationHandler.getInstance(this)
                .showDialogFromNotification(action, UpgradeSession(this))
        }
    }

    /**
     * The two containers are shown one at a time: the fragment when embedded and the scroll layout
     * otherwise.
     */
    fun switchEmbeddingView(recreate: Boolean) {
        val isEmbedding = EmbeddingUtils.isActivityEmbedded(this)
        HwLog.logInfo(TAG, "switchEmbeddingView: the current state isEmbedding = $isEmbedding ")
        updateStatusBarMode()
        // When leaving embedding during a recreate, this moves the state machine to scan end,
        // because the standalone layout was hidden until now.
        if (mainScreenLayout.visibility == View.GONE && !isEmbedding && recreate) {
            stateMachine?.let { it.nextState = it.scanEndState }
            stateMachine?.sendMessage(5)
        }
        fragmentContent.visibility = if (isEmbedding) View.VISIBLE else View.GONE
        mainScreenLayout.visibility = if (isEmbedding) View.GONE else View.VISIBLE
    }

    /**
     * Small screens go full screen only in landscape, large screens never do, and other screen
     * classes keep their current flag.
     */
    fun updateStatusBarMode() {
        val flag = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (PagerDeviceUtils.isSmallScreen()) {
            SystemAppUtils.setFullscreenFlag(this, flag)
        }
        if (PagerDeviceUtils.isLargeScreen()) {
            SystemAppUtils.setFullscreenFlag(this, false)
        }
    }

    /**
     * currentPosition must be a valid index into dataList. Entries with the three listed keys are
     * never marked as selected, so the fragment's mainActivity keeps the previous selection
     * position instead.
     */
    fun updateSelectedItem() {
        val fragment = mainFragment ?: return
        val position = currentPosition
        val adapter = fragment.adapter
        if (adapter != null) {
            val activity = fragment.mainActivity
            val keyName: String = adapter.dataList[position].getKey()
            val keyAppTool = keyName == "EntryAppToolBoxMgr"
            val keyAppLocker = keyName == "EntryAppLocker"
            val keyPermission = keyName == "EntryPermission"
            if (!keyAppTool && !keyAppLocker && !keyPermission) {
                adapter.selectedPosition = position
            }
            activity.currentPosition = adapter.selectedPosition
        }

        fragment.adapter?.let { itemAdapter ->
            // 优化刷新方式，只刷新选中item和未选中的item
            for (holder in itemAdapter.boundHolders) {
                // Notifies the newly chosen row if it is not yet drawn as selected, and any row
                // still drawn as selected. Moving from 0 to 2 therefore refreshes rows 0 and 2.
                if (position == holder.bindingAdapterPosition && !holder.layoutContainer.isSelected) {
                    itemAdapter.notifyItemChanged(position)
                    continue
                }
                if (holder.layoutContainer.isSelected) {
                    itemAdapter.notifyItemChanged(holder.bindingAdapterPosition)
                }
            }
        }
    }

    /**
     * Sets the height and width budgets that CustomLayout uses for the upper block.
     */
    fun initWeightInfo(isOrientationChanged: Boolean) {
        val dpMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dpMetrics)

        var screenRealHeightDpi = 0
        val dm1 = DisplayMetrics()
        val windowManager1 = getSystemService(WINDOW_SERVICE) as? WindowManager
        windowManager1?.defaultDisplay?.getRealMetrics(dm1)
        screenRealHeightDpi = dm1.heightPixels

        // screenHeight is only logged; the layout below uses getMetrics instead.
        val screenHeight = screenRealHeightDpi.coerceAtLeast(dpMetrics.widthPixels)
        HwLog.logInfo(TAG, "initWeightInfo upperLayout metrics = $dpMetrics screenRealHeightDpi = $screenRealHeightDpi screenHeight = $screenHeight ")

        val layout = upperLayout
        val statusBarHeight = PagerDeviceUtils.dimenPixelSize(R.dimen.statusbar_height)
        val typedValue = TypedValue()
        theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)
        val actionBarHeight = resources.getDimensionPixelSize(typedValue.resourceId)
        val resolver: ContentResolver? = contentResolver
        var navigationBarHeight = 0
        // The navigation bar height counts only when the global setting is 0 or missing. The
        // platform dimen is used when it exists, with the app's own dimen as a fallback.
        if (resolver == null || Settings.Global.getInt(resolver, "navigationbar_is_min", 0) == 0) {
            val identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            navigationBarHeight = if (identifier > 0) {
                resources.getDimensionPixelSize(identifier)
            } else {
                resources.getDimensionPixelSize(R.dimen.navigationbar_height)
            }
        }
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        // 45% of the height left after the system bars. For example, (2400 - 126 - 168 - 96) *
        // 0.45 = 904.5 gives 904 px.
        var layoutHeight = ((metrics.heightPixels - navigationBarHeight - actionBarHeight - statusBarHeight) * 0.45f).toInt()
        var layoutWidth = metrics.widthPixels
        // When casting, only the navigation bar is subtracted.
        if (CustomLayout.isPadCasting()) {
            layoutHeight = ((metrics.heightPixels - navigationBarHeight) * 0.45f).toInt()
            layoutWidth = metrics.widthPixels
        }
        HwLog.logInfo(
            "CustomLayout",
            "initView upperLayout height= $layoutHeight navigationBarHeight=$navigationBarHeight statusBarHeight=$statusBarHeight" +
                    "actionBarHeight=$actionBarHeight" + "metrics=$metrics"
        )
        layout.layoutHeightWeight = layoutHeight
        layout.layoutWidthWeight = layoutWidth
        val rotation = windowManager.defaultDisplay.rotation
        HwLog.logInfo("CustomLayout", "rotation= $rotation")
        // After a rotation to 90 degrees on a large screen, the width budget shrinks by 32 dp.
        if (rotation == Surface.ROTATION_90 && PagerDeviceUtils.isLargeScreen() && isOrientationChanged) {
            layout.layoutWidthWeight -= DisplayUtils.dpToPx(32f)
        }
        // A width of zero or less is only logged; the values stay assigned.
        if (upperLayout.layoutWidthWeight <= 0) {
            HwLog.e(TAG, "width size is 0, error happen")
        }
    }

    /**
     * When embedded, the activity's own toolbar is hidden and the fragment's toolbar is used
     * instead, which may be null.
     */
    fun updateToolBar() {
        val hwToolbar: HwToolbar = requireViewById(R.id.hn_hwtoolbar)
        val isEmbedding = EmbeddingUtils.isActivityEmbedded(this)
        hwToolbar.visibility = if (isEmbedding) View.GONE else View.VISIBLE
        toolbar = if (isEmbedding) {
            mainFragment?.toolbar
        } else {
            hwToolbar
        }
        HwLog.logInfo(TAG, "setShowToolBar toolbar....." + toolbar?.toString())
        ToolbarHelper.setupToolbar(this, toolbar, R.string.app_name, false)
    }

    val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            intent?.also { action ->
                if (EmbeddingActionFilters.Holder.INSTANCE.backPressActions.contains(action.action)) {
                    // A back-press action triggers onBackPressed only while the activity is in the
                    // foreground and embedded; otherwise it is only logged.
                    if (!background && EmbeddingUtils.isActivityEmbedded(this@MainScreenActivity)) {
                        onBackPressed()
                    } else {
                        HwLog.logInfo(TAG, "isbackgroun $background isEmbedinged ${EmbeddingUtils.isActivityEmbedded(this@MainScreenActivity)}")
                    }
                } else {
                    // Virus data changes re-bind their entry with a payload, and network changes
                    // reload that entry directly. Nothing happens if the entry is not found.
                    if (action.action == "com.hihonor.securitycenter.antivirus.ui.VirusControlDataChanged") {
                        val position = mainFragment?.adapter?.getEntryPosition("EntryVirusScan")
                        if (position != null) {
                            mainFragment?.adapter?.notifyItemChanged(position, "EntryVirusScan")
                        }
                    } else if (action.action == "com.hihonor.netassistant.ui.NetAssistantDataChanged") {
                        val position = mainFragment?.adapter?.getEntryPosition("EntryNetwork")
                        if (position != null) {
                            (mainFragment?.items?.get(position) as? NetworkEntry)?.reload()
                        }
                    }
                }
            }
        }
    }

    val localReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            intent?.also { action ->
                if (EmbeddingActionFilters.Holder.INSTANCE.optimizeActions.contains(action.action)) {
                    // Optimize actions reset the selection to the first entry and redraw the list.
                    currentPosition = INITIAL_POSITION
                    updateSelectedItem()
                }
            }
        }
    }

    /**
     * Codes 16–18 are handled by this activity's handler, while MSG_PING_CALL_BACK goes to the
     * state machine. The intervals are in milliseconds.
     */
    companion object {
        const val INITIAL_POSITION = 0
        private const val TAG = "MainScreenActivity"
        private const val MSG_RECEIVER_NULL = 16
        private const val MSG_INFO_UPDATE = 17
        private const val CHOOSE_ITEM = 18
        private const val SCAN_INTERVAL = 1500L
        private const val CLICK_INTERVAL = 150L
        private const val MSG_PING_CALL_BACK = 30
        private const val PING_MIN_DELAY_MS = 600L
        private const val ACTIVITY_FRAGMENT_TAG = "activity_fragment_tag"
    }
}
