/*
 * Builds the main settings list screen: a recycler view of home entries inside an expandable app
 * bar with a blur pattern behind it. onCreateView does all the setup. It inflates the root layout
 * and puts the app bar layout into its fragment container. It fills the adapter from the host
 * activity's state machine and links adapter and activity both ways. Then it wires background
 * colour, blur binding and scroll listeners to the recycler view. setMenuVisibility repeats the
 * blur and scroll binding later, once the views exist. mainActivity is lateinit and set only in
 * onCreateView, so onConfigurationChanged throws if it runs before that.
 */
package app.settings

import android.app.Activity
import android.app.Fragment
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import blur.PatternHelper
import com.hihonor.android.widget.HwTextView
import com.hihonor.android.widget.HwToolbar
import com.hihonor.android.widget.appbar.HwExpandedAppbarController
import com.hihonor.devicemanager.R
import com.hihonor.devicemanager.embedding.EmbeddingItemAdapter
import com.hihonor.devicemanager.embedding.ItemStarter
import com.hihonor.devicemanager.mainscreen.MainScreenActivity
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView
import app.embedding.EmbeddingUtils
import app.home.HomeEntry
import app.log.HwLog

class MainEmbeddingFragment : Fragment() {
    @JvmField var recyclerView: HwRecyclerView? = null

    private var blurPattern: HnBlurBasePattern? = null

    private var rootView: View? = null

    @JvmField var appbarController: HwExpandedAppbarController? = null

    var toolbar: HwToolbar? = null
        private set

    private var activity: Activity? = null

    /**
     * Set in onCreateView by casting the host activity; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mainActivity: MainScreenActivity

    @JvmField var adapter: EmbeddingItemAdapter? = null

    @JvmField var items: List<HomeEntry>? = null

    @JvmField var scrollOffset: Int = 0

    /**
     * One listener instance for the fragment's lifetime, registered on the app bar controller in
     * onCreateView.
     */
    private val offsetListener = OffsetListener(this)

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // In embedded mode the listener consumes display cutout insets and hands on the rest;
        // otherwise the listener is removed and default inset handling applies.
        if (EmbeddingUtils.isActivityEmbedded(mainActivity)) {
            recyclerView?.setOnApplyWindowInsetsListener{
                v, insets ->  return@setOnApplyWindowInsetsListener insets.consumeDisplayCutout()
            }
        } else {
            recyclerView?.setOnApplyWindowInsetsListener(null)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity = getActivity()
        rootView = inflater.inflate(R.layout.activity_appbar_fragments, container, false)
        // Throws ClassCastException if the fragment is hosted by any other activity type.
        mainActivity = activity as MainScreenActivity
        appbarController = HwExpandedAppbarController(activity)
        // The !! throws if the controller gives no layout for this argument.
        val layoutId = appbarController?.getLayoutRes(2)!!
        var view: View? = null
        // Inflated without a parent, so its layout params come only from the params built below.
        view = inflater.inflate(layoutId, null)
        val containerView = rootView!!.requireViewById<FrameLayout>(R.id.fragment_container)
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT)
        params.marginEnd = resources.getDimensionPixelSize(R.dimen.magic_list_common_divider)
        containerView.addView(view, params)
        // The recycler view lookup on the next line runs only after this content view is attached.
        appbarController?.setContentView(R.layout.activity_appbar_recyclerview, view)
        recyclerView = rootView?.findViewById<HwRecyclerView>(R.id.menu_recycle)
        // rootView is always non-null here, so this only guards a missing activity; list setup is
        // skipped, but the rest of the method still runs.
        if (activity != null && rootView != null) {
            recyclerView?.setLayoutManager(LinearLayoutManager(context))
            adapter = EmbeddingItemAdapter()
            adapter!!.mainActivity = mainActivity
            // Adapter and activity reference each other: the adapter holds the activity, and the
            // activity's select listener wraps the adapter.
            mainActivity.itemSelectListener = ItemStarter(adapter!!)
            adapter!!.entryClickHandler = OptimizeCallback(this)
            // Null when the state machine or controller is null; an empty entries map is populated
            // first, and item order follows the map's value order.
            items = mainActivity.stateMachine?.switchViewController?.let {
                if (it.entriesMap.isEmpty()) {
                    it.populate(it.context)
                }
                it.entriesMap.values.toList()
            }
            // Replaces the adapter's data with a copy of items; when items is null the adapter
            // stays empty.
            items?.toMutableList()?.apply {
                adapter?.let {
                    it.dataList.clear()
                    it.dataList.addAll(this)
                    it.notifyDataSetChanged()
                }
            }
            recyclerView?.setAdapter(adapter)
        } else {
            HwLog.logError("MainEmbeddingFragment", "initData: activity or mView is null !")
        }

        appbarController?.setCustomView((LayoutInflater.from(activity).inflate(R.layout.title_custom_layout, null)
                                                as HwTextView).apply { text = getString(R.string.app_name) })

        blurPattern = rootView?.findViewById<HnBlurBasePattern>(com.hihonor.devicemanager.R.id.hn_blur_pattern)
        blurPattern?.let { it.setPatternType(1) }
        blurPattern?.let { it.setClearContentViewPaddingH(true) }

        // Null without an activity, in which case neither the app bar nor the blur pattern gets a
        // background colour.
        val bgColor = getActivity()?.getColor(R.color.magic_color_bg_cardview)
        appbarController?.getAppbar()?.let {
            if (bgColor != null) {
                it.setBackgroundColor(bgColor)
            }
        }

        blurPattern?.let { if (bgColor != null) it.setBackgroundColor(bgColor) }
        // These binding calls, together with setBlurContentView below, are repeated in
        // setMenuVisibility.
        appbarController?.setupScrollableView(recyclerView)
        toolbar = appbarController?.getToolbar()
        setHasOptionsMenu(true)
        PatternHelper.bindRecyclerView(recyclerView, blurPattern)
        appbarController?.setBlurContentView(recyclerView)
        // Offset and linked-view callbacks are installed only when a controller exists.
        appbarController?.let {
            it.setOffsetChangeListener(offsetListener)
            recyclerView?.setLinkedViewCallBack(ScrollStateProvider(it, this))
        }
        recyclerView?.setOverScrollListener(OverScrollListener(this))
        return rootView
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // Before onCreateView has run, either view may be null, and then only an error is logged.
        if (recyclerView != null && blurPattern != null) {
            recyclerView!!.setTag(R.id.content_header_id, 1)
            PatternHelper.bindRecyclerView(recyclerView, blurPattern)
            appbarController?.setupScrollableView(recyclerView)
            appbarController?.setBlurContentView(recyclerView)
        } else {
            HwLog.logError("MainEmbeddingFragment", "setMenuVisibility: mRecyclerView or mHnBlurBasePattern is null !")
        }
    }
}
