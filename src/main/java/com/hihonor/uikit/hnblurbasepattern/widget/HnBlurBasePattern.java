/*
 * A custom ViewGroup that stacks a full-size content area under a top container and a bottom
 * container whose backgrounds can be blurred, plus an optional mask container. addView classifies
 * each child by type, which fixes a drawing order of content, bottom, top and mask. Once both top
 * and bottom exist, addView wires them into one or two BlurController objects. Window insets reach
 * computeAroundPadding through an InsetsListener and become an AroundPadding rectangle, which
 * onMeasure applies to the containers before applyPaddings pads content, scroll bar and scrollable
 * views from the container heights. When a scrollable view's top padding changes, an anchor child
 * is recorded so that onLayout can scroll the view by the padding change, corrected by how far the
 * anchor moved.
 */
package com.hihonor.uikit.hnblurbasepattern.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.devicemanager.R;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;

import java.lang.reflect.Method;
import java.util.HashMap;

import blur.BlurController;
import blur.BlurMaskDrawable;
import blur.BlurPostTask;
import blur.BlurVisibilityCallback;
import blur.ContainerMeasuredCallBack;
import blur.ContentHeaderHolder;
import blur.DialogControl;
import blur.KeyboardLayoutListener;
import blur.PatternHelper;
import blur.TransparentNavHelper;
import blur.WebViewBlurCallback;

import app.settings.InsetsListener;

import app.logging.LogHelper;

import app.hover.pointer.ConfigLookup;

import app.view.scroll.OverScrollTarget;

import styleable.BlurBasePatternStyleable;

public class HnBlurBasePattern extends ViewGroup {

    public static final int DEFAULT_VALUE = 0;

    private static final String TAG = "HnBlurBasePattern";

    /**
     * Raw inset-derived paddings. The constructor creates it only for an Activity context with
     * around padding enabled; otherwise computeAroundPadding creates it on first call. While it is
     * null, onMeasure and applyPaddings fall back to the containers' own padding and to
     * statusBarHeight and navBarHeight.
     */
    public AroundPadding aroundPadding;

    /**
     * Primary controller, created in every constructor call; addView attaches the top and bottom
     * containers to it, and most setters below touch only this controller.
     */
    public BlurController blurController;

    /**
     * Created only when singleBlurController is false and null otherwise; dispatchDraw, onLayout
     * and setCurFragmentPosition check for null before using it.
     */
    public BlurController secondBlurController;

    /**
     * The most recently added child that is not one of the three container types; removeView
     * clears it when exactly that child is removed.
     */
    public View contentView;

    /**
     * Target of the content padding in applyPaddings; it follows the first content child unless
     * setPaddingContentView replaces it.
     */
    public View paddingContentView;

    public Context context;

    /**
     * Corner radii from attributes: the top radius is handed to the top container and also
     * shortens the divider at both ends in drawTopDivider, the bottom radius goes to the bottom
     * container.
     */
    public float topCornerRadius;

    public float bottomCornerRadius;

    public Drawable divider;

    /**
     * Mask colors and alphas pushed to the controllers during addView's setup; the color and alpha
     * setters update these fields along with the first controller.
     */
    public int blurMaskColor;

    public int bottomBlurMaskColor;

    public float maskColorAlpha;

    public float bottomMaskColorAlpha;

    public boolean blurEnabled;

    public HnBlurTopContainer topContainer;

    public HnBlurBottomContainer bottomContainer;

    public HnBlurMaskContainer maskContainer;

    /**
     * Accumulators filled by measureAndRecord during one onMeasure pass; onMeasure resets all
     * three to zero before measuring any child.
     */
    public int maxChildWidth;

    public int maxChildHeight;

    public int measuredState;

    /**
     * Fallback bar heights read once in the constructor; onMeasure uses them only while
     * aroundPadding is null and needAvoidVertical is true.
     */
    public int statusBarHeight;

    public int navBarHeight;

    public LayoutInflater layoutInflater;

    public DialogControl blurCallBack;

    /**
     * Starts from the attribute, whose default depends on night mode, and is passed to the
     * controllers as their blur radius in addView.
     */
    public int blurType;

    public int defaultBlurType;

    /**
     * Value 1 measures the top container as 0 by 0 and lets padded views keep their own top
     * padding; any other value derives their top padding from the top container.
     */
    public int patternType = 0;

    /**
     * -1 means the top padding of padded views is taken from the top container's measured height;
     * any other value is used as given.
     */
    public int scrollableViewPaddingTop = -1;

    /**
     * -1 means the bottom padding of padded views is taken from the bottom container's measured
     * height; any other value is used as given.
     */
    public int scrollableViewPaddingBottom = -1;

    public View scrollableView;

    /**
     * Padded like the scrollable view; in patternType 1 its right margin also follows the right
     * inset.
     */
    public View scrollbarView;

    /**
     * With gesture navigation on and the package not exempt, this turns clipping to padding off
     * for padded view groups regardless of blur state.
     */
    public boolean clipToPaddingEnabled;

    public boolean singleBlurController;

    public boolean bottomPaddingEnabled;

    public TransparentNavHelper yoYoBysideHelper;

    /**
     * Anchor captured by applyPaddingParams or setupAnchorPosition together with anchorChildTop
     * and anchorAdapterPosition; setScrollableViewPosition compares them with the state after
     * layout and then clears this field.
     */
    public View anchorView;

    public int anchorChildTop;

    public int anchorAdapterPosition;

    // 当前是第几个tab
    public int curFragmentPosition = 0;

    public boolean ignoreNullScrollView;

    /**
     * 0 until setShowStatusBarLandscape is called, then 1 for shown and 2 for hidden. In the two
     * landscape rotations, 1 takes the larger of system and status bar top insets, 2 drops the top
     * padding, and 0 keeps the system window top inset.
     */
    public int showStatusBarLandscape = 0;

    /**
     * When set, computeAroundPadding raises the top padding to at least the status bar height for
     * window modes other than 1, 102, 105 and -1.
     */
    public boolean avoidSplitBar = false;

    /**
     * The needAvoid flags are coarse switches and the avoid flags per-side switches; an
     * AroundPadding getter returns a side's raw value only when both its coarse and its per-side
     * flag are true, and 0 otherwise.
     */
    public boolean needAvoidHorizontal = true;

    public boolean needAvoidHorizontalWhenSplit = true;

    public boolean needAvoidVertical = true;

    public boolean avoidLeftRightPadding = true;

    public boolean avoidTopPadding = true;

    public boolean avoidRightPadding = true;

    public boolean avoidBottomPadding = true;

    /**
     * BottomContainer 的底部padding是否由外部手动设置
     */
    public boolean manualBottomPadding = false;

    /**
     * Mask 是否自适应 TopContainer 内部的空间 (设置后内容区从TopContainer内部的空间向下布局)
     */
    public boolean maskAvoidTopContainer = false;

    /**
     * Mask 是否自适应 BottomContainer 内部的空间
     */
    public boolean maskAvoidBottomContainer = false;

    /**
     * Reset to false at the start of every computeAroundPadding call; while true, onMeasure keeps
     * the top container's own top padding instead of the top inset.
     */
    public boolean enableTopContainerOriginPadding = false;

    public View curContentHeader; // mCurContentHeader为当前页面展示的头部

    /**
     * Maps a drawing step to a child index: 0 content, 1 bottom container, 2 top container, 3 mask
     * container, so the mask is drawn last; getChildDrawingOrder reads it.
     */
    public HashMap childDrawOrderMap = new HashMap(); // 存放子控件位置和实际对应关系

    /**
     * Cleared in onDetachedFromWindow; lookups use the page position as key.
     */
    public HashMap contentHeaderMap = new HashMap(); // 记录页面位置和顶部view的对应关系

    public View paddingForView; // 为子view设置padding的view

    public boolean avoidWaterfall = true; // 是否自适应瀑布屏高度，默认为true

    /**
     * Read only in patternType 1, where the scroll bar's right margin becomes the right inset or
     * 0.
     */
    public boolean scrollBarNeedAvoidRight = true;

    /**
     * Reused by drawTopDivider so no Rect is allocated while drawing.
     */
    public Rect dividerBounds = new Rect();

    public boolean clearContentViewPaddingH = false; // 给ContentView设置padding时清除左右值

    /**
     * Set when applyPaddingParams changes the scrollable view's padding and starts an adjustment;
     * onLayout then calls setScrollableViewPosition, which clears it first thing.
     */
    public boolean isAdjustScrollableViewPosition = false;

    /**
     * Read only in the constructor; false skips the insets listener and leaves aroundPadding null
     * until computeAroundPadding runs.
     */
    public boolean enableAroundPadding = true;

    /**
     * Chooses whether the insets listener is attached to this view or to the Activity's decor
     * view.
     */
    public boolean applyInsetsOnSelf;

    // 是否允许搜索栏自动隐藏，只对list,recyclerview有效
    public boolean searchViewAutoHide = false;

    /**
     * When false, onLayout skips setScrollableViewPosition even if an adjustment is pending.
     */
    public boolean enableScrollAdjust = true;

    /**
     * Suppresses the top divider in dispatchDraw regardless of blur state.
     */
    public boolean forbidDrawTopDivider;

    /**
     * While true, onLayout leaves the containers' blurFlags untouched; setScrollableView with a
     * new view resets it to false.
     */
    public boolean applyUserBlurState;

    public boolean applyUserTopBlurState;

    public boolean applyUserBottomBlurState;

    /**
     * Registered only below API level R for an Activity context, and removed again in
     * onDetachedFromWindow.
     */
    public KeyboardLayoutListener globalLayoutListener;

    /**
     * The top padding last applied to or measured on the scrollable view;
     * setScrollableViewPosition subtracts scrollableOriginPaddingTop, the padding before the first
     * change of an adjustment, to get the scroll correction.
     */
    public int scrollableViewPaddingTopOrigin;

    public int scrollableOriginPaddingTop;

    /**
     * Last filtered paddings seen by computeAroundPadding; a layout is requested only when one of
     * the four sides differs from it.
     */
    public Rect insetsRect;

    /**
     * Uses the hnBlurBasePatternStyle theme attribute as the default style.
     */
    public HnBlurBasePattern(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hnBlurBasePatternStyle);
    }

    public HnBlurBasePattern(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Night mode only chooses the default blur type; an explicit attribute value overrides it.
        int configNightMode = context.getResources().getConfiguration().uiMode;
        this.context.getResources().getConfiguration();
        if ((configNightMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            defaultBlurType = 104;
        } else {
            defaultBlurType = 100;
        }

        // Attributes are read by index into the styleable array. Missing values give corner radii
        // 0, mask alphas 0.82, the toolbar color, and true for blur, single controller, around
        // padding, waterfall avoidance and bottom padding; the other flags default to false.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                BlurBasePatternStyleable.HN_BLUR_BASE_PATTERN, defStyleAttr, R.style
                        .Widget_Magic_HnBlurBasePattern);

        // 获取xml布局属性参数
        bottomCornerRadius = typedArray.getDimension(6, 0.0F);
        topCornerRadius = typedArray.getDimension(15, 0.0F);
        divider = typedArray.getDrawable(2);

        blurMaskColor = typedArray.getColor(14,
                getResources().getColor(R.color.magic_toolbar_bg));
        maskColorAlpha = typedArray.getFloat(16, 0.82F);

        bottomBlurMaskColor = typedArray.getColor(5,
                getResources().getColor(R.color.magic_toolbar_bg));
        bottomMaskColorAlpha = typedArray.getFloat(7, 0.82F);

        blurType = typedArray.getInt(4, defaultBlurType);
        blurEnabled = typedArray.getBoolean(3, true);
        clipToPaddingEnabled = typedArray.getBoolean(8, false);
        singleBlurController = typedArray.getBoolean(13, true);
        ignoreNullScrollView = typedArray.getBoolean(11, false);

        avoidSplitBar = typedArray.getBoolean(0, false);
        enableAroundPadding = typedArray.getBoolean(10, true);
        applyInsetsOnSelf = typedArray.getBoolean(12, false);
        avoidWaterfall = typedArray.getBoolean(1, true);
        bottomPaddingEnabled = typedArray.getBoolean(9, true);
        typedArray.recycle();
        // 获取statusbar、navbar高度
        statusBarHeight = PatternHelper.getStatusBarHeight(context);
        // navBarHeight falls back to 0 when the platform dimension is not found (identifier 0).
        int navNarIdentifier = context.getResources().getIdentifier(
                "navigation_bar_height", "dimen", "android");
        navBarHeight = navNarIdentifier > 0 ? context.getResources().
                getDimensionPixelSize(navNarIdentifier) : 0;

        // 添加子View顺序定制化
        setChildrenDrawingOrderEnabled(true);
        int apiLevel = Build.VERSION.SDK_INT;
        // The listener is attached only for an Activity context with around padding enabled; for
        // any other context aroundPadding stays null until computeAroundPadding is called.
        InsetsListener applyWindowInsetsListener = new InsetsListener(4, this);
        if (enableAroundPadding && this.context instanceof Activity) {
            // Below API level R, a global layout listener on the content view is added as well;
            // onDetachedFromWindow looks the content view up again to remove it.
            if (apiLevel < Build.VERSION_CODES.R) {
                Activity activity = (Activity) this.context;
                View childView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                globalLayoutListener = new KeyboardLayoutListener(childView, this);
                childView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            }
            aroundPadding = new AroundPadding();
            // Insets are taken either from this view or from the whole decor view, depending on
            // the attribute.
            if (applyInsetsOnSelf) {
                setOnApplyWindowInsetsListener(applyWindowInsetsListener);
            } else {
                Activity activity = (Activity) this.context;
                activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(applyWindowInsetsListener);
            }
        }

        layoutInflater = LayoutInflater.from(context);
        // Each controller keeps a back reference to this pattern, and addView sets it again when
        // configuring the containers.
        blurController = new BlurController(this.context);
        blurController.blurPattern = this;
        if (!singleBlurController) {
            secondBlurController = new BlurController(this.context);
            secondBlurController.blurPattern = this;
        }
    }

    /**
     * 获取窗口模式
     * @param context 对应的Activity的上下文
     * @return Activity对应的窗口模式，非Activity或获取失败时返回-1
     */
    public static int getActivityWindowMode(Context context) {
        // Calls a static vendor method through ConfigLookup by class name. A non-Activity context,
        // a missing class and a result that is not an Integer all give -1, which
        // computeAroundPadding groups with modes 1, 102 and 105.
        if (!(context instanceof Activity)) {
            return -1;
        }
        Activity activity = (Activity) context;
        Object object;
        try {
            object = ConfigLookup.invokeMethod(null, "getActivityWindowMode",
                    new Class[]{Class.forName("android.app.Activity")}, new Object[]{activity},
                    "com.hihonor.android.app.ActivityManagerEx");
        } catch (ClassNotFoundException e) {
            return -1;
        }
        if (!(object instanceof Integer)) {
            return -1;
        }
        return (Integer) object;
    }

    /**
     * Unlike the navBarHeight field, this reads the platform dimension again on every call and
     * returns -1 when context is null.
     */
    private int getNavBarHeight() {
        if (context == null) {
            return -1;
        }
        int navNarIdentifier = context.getResources().getIdentifier(
                "navigation_bar_height", "dimen", "android");
        return context.getResources().
                getDimensionPixelSize(navNarIdentifier);
    }

    public static int navBarHeightOf(HnBlurBasePattern pattern) {
        return pattern.getNavBarHeight();
    }

    /**
     * Views that are not ViewGroups are left alone. With clipToPaddingEnabled, gesture navigation
     * on and the package not exempt, clipping is turned off so children can draw into the padded
     * areas; otherwise clipping is on only while the controller's blur is disabled and the context
     * does not disable it.
     */
    private void setClipToPaddingInner(View view) {
        if (view instanceof ViewGroup) {
            if (clipToPaddingEnabled && TransparentNavHelper.isGestureNavigationEnabled(context)
                            && !BlurMaskDrawable.isClipToPaddingExempt(context.getResources(),
                                            context.getPackageName())) {
                ((ViewGroup) view).setClipToPadding(false);
                return;
            }
            ((ViewGroup) view)
                            .setClipToPadding(!blurController.isBlurEnabled
                                    && !BlurMaskDrawable.isClipToPaddingDisabled(context));
        }
    }

    /**
     * Scrolls the scrollable view by the change in its top padding, reduced by how far the anchor
     * child already moved, then checks how much of the scroll took effect and applies the
     * remainder.
     */
    private void setScrollableViewPosition(View scrollableView) {
        LogHelper.info(TAG, "mIsSearchViewAutoHide = " + searchViewAutoHide);
        // Clearing the flag first limits each padding change to one adjustment, even when an early
        // return below skips the scroll.
        isAdjustScrollableViewPosition = false;

        // 检查锚点的位置是否超出列表数据范围
        if (scrollableView instanceof ListView) {
            // A list without an adapter, or an anchor position at or beyond the item count, ends
            // the method with no scroll; anchorView is not reset on these paths.
            if (((ListView) scrollableView).getAdapter() == null) {
                return;
            }
            int listviewCount = ((ListView) scrollableView).getAdapter().getCount();
            if (anchorView != null && ((ListView) scrollableView).indexOfChild(anchorView) != -1) {
                int positionForView = ((ListView) scrollableView).getPositionForView(anchorView);
                if (positionForView >= listviewCount) {
                    LogHelper.error(TAG, "positionForView = " + positionForView + " listviewCount = " + listviewCount + " The position of anchor view is greater than itemcount", null);
                    return;
                }
            }
        } else if (scrollableView instanceof RecyclerView) {
            // Same check for a RecyclerView, using the anchor holder's adapter position against
            // the adapter's item count.
            if (anchorView != null && ((RecyclerView) scrollableView).indexOfChild(anchorView) != -1) {
                RecyclerView.ViewHolder holder = ((RecyclerView) scrollableView).getChildViewHolder(anchorView);
                if (holder != null) {
                    int rvPosition = holder.getAdapterPosition();
                    if (((RecyclerView) scrollableView).getAdapter() == null) {
                        return;
                    }
                    int itemCount = ((RecyclerView) scrollableView).getAdapter().getItemCount();
                    if (rvPosition >= itemCount) {
                        LogHelper.error(TAG, "rvPosition = " + rvPosition + " itemCount = " + itemCount + " The position of anchor view is greater than itemcount", null);
                        return;
                    }
                }
            }
        }

        // 搜索栏允许自动隐藏时不调整滚动控件的位置
        if (searchViewAutoHide) {
            return;
        }

        // The base correction is the padding after the change minus the padding before it; for
        // example 0 before and 240 after gives 240.
        int orignTop = scrollableViewPaddingTopOrigin - scrollableOriginPaddingTop;
        LogHelper.info(TAG, "checkAnchorPosition: delta:" + orignTop);

        // check anchor view position change
        View anchor = anchorView;
        // reset
        anchorView = null;
        // No anchor means no scroll. An anchor still attached to the scrollable view and bound to
        // the same adapter position subtracts how far it moved: at top 0 before and 240 after, the
        // delta is 240 and the correction falls to 0. A rebound or detached anchor keeps the full
        // padding delta.
        if (anchor == null) {
            LogHelper.info(TAG, "checkAnchorPosition: anchor is null, don't scroll.");
            orignTop = 0;
        } else if (anchor.getParent() == this.scrollableView) {
            // position changed checked
            boolean onBindChanged = false;
            if (this.scrollableView instanceof RecyclerView) {
                RecyclerView.ViewHolder holder = ((RecyclerView) this.scrollableView).getChildViewHolder(anchor);
                if (holder != null) {
                    int holderPosition = holder.getAdapterPosition();
                    if (anchorAdapterPosition != holderPosition) {
                        onBindChanged = true;
                        LogHelper.info(TAG, "Binding position has changed, prev:" + anchorAdapterPosition + " now:" + holderPosition);
                    }
                }
            } else if (this.scrollableView instanceof ListView) {
                int itemPosition = ((ListView) this.scrollableView).getPositionForView(anchor);
                if (anchorAdapterPosition != itemPosition) {
                    onBindChanged = true;
                    LogHelper.info(TAG, "Binding position has changed, prev:" + anchorAdapterPosition + " now:" + itemPosition);
                }
            }
            if (!onBindChanged) {
                int delta = anchor.getTop() - anchorChildTop;
                LogHelper.info(TAG, "anchor change:" + delta);
                orignTop = orignTop - delta;
            }
        } else {
            LogHelper.info(TAG, "anchor has detached!");
        }
        // The reference child is the last child for a negative correction and the first for a
        // positive one; its bottom or top edge is read before and after the scroll to see how much
        // movement took effect.
        int oldLastChildPos = Integer.MIN_VALUE;
        int newLastChildPos = Integer.MIN_VALUE;
        View startChild = null;
        if (scrollableView instanceof ViewGroup) {
            ViewGroup childContainer = (ViewGroup) scrollableView;
            int childCount = childContainer.getChildCount();
            if (childCount > 0) {
                if (orignTop < 0) {
                    startChild = childContainer.getChildAt(childCount - 1);
                } else {
                    startChild = childContainer.getChildAt(0);
                }
            }
        }
        if (startChild != null) {
            oldLastChildPos = orignTop < 0 ? startChild.getBottom() : startChild.getTop();
        }
        PatternHelper.scrollViewBy(orignTop, scrollableView);
        if (startChild != null) {
            newLastChildPos = orignTop < 0 ? startChild.getBottom() : startChild.getTop();
        }
        LogHelper.info("HnPatternHelper", "lastPos = " + oldLastChildPos + " newPos = " + newLastChildPos + " delta = " + orignTop);
        // When there was a child and it moved by something other than the correction, restDelta is
        // the part still missing: correction 150 with top 10 before and 60 after gives 10 - 60 +
        // 150 = 100. Only non-negative corrections get this second pass; an OverScrollTarget is
        // scrolled again at once, other views get a runnable posted to their message queue.
        if (newLastChildPos != Integer.MIN_VALUE && newLastChildPos - oldLastChildPos != orignTop) {
            // deal with child position
            int restDelta = oldLastChildPos - newLastChildPos + orignTop;
            if (orignTop >= 0) {
                if (scrollableView instanceof OverScrollTarget) {
                    PatternHelper.scrollViewBy(restDelta, scrollableView);
                } else {
                    Runnable scrollAction = new androidx.core.content.res.MainThreadIntUpdate(restDelta, 3, scrollableView);
                    scrollableView.post(scrollAction);
                }
            }
        }
    }

    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Foreign layout params are converted so every child carries
        // HnBlurBasePattern.LayoutParams, which onLayout and measureAndRecord cast to.
        super.addView(child, index, checkLayoutParams(params) ? params : generateLayoutParams(params));
        // Each kind stores the child's current index under its drawing step, so a second child of
        // the same kind replaces the earlier entry. Adding the top container or the mask calls
        // setMaskLayout, which acts only once both exist and the top container has a top pattern.
        if (child instanceof HnBlurTopContainer) {
            topContainer = (HnBlurTopContainer) child;
            blurController.topContainer = topContainer;
            topContainer.setTopCornerRadius(topCornerRadius);
            // 指定绘制顺序
            childDrawOrderMap.put(2, indexOfChild(topContainer));
            setMaskLayout(maskContainer);
        } else if (child instanceof HnBlurBottomContainer) {
            bottomContainer = (HnBlurBottomContainer) child;
            yoYoBysideHelper = bottomContainer.getYoYoBysideHelper();
            bottomContainer.setDivider(divider);
            bottomContainer.setBottomCornerRadius(bottomCornerRadius);
            bottomContainer.blurController = blurController;
            blurController.bottomContainer = bottomContainer;
            bottomContainer.parentBlurController = secondBlurController;
            // 指定绘制顺序
            childDrawOrderMap.put(1, indexOfChild(bottomContainer));
        } else if (child instanceof HnBlurMaskContainer) {
            maskContainer = (HnBlurMaskContainer) child;
            // 指定绘制顺序
            childDrawOrderMap.put(3, indexOfChild(maskContainer));
            setMaskLayout(maskContainer);
        } else {
            // Any other child becomes the content view; paddingContentView follows it only while
            // no padding target has been set.
            contentView = child;
            if (contentView != null) {
                childDrawOrderMap.put(0, indexOfChild(contentView));
            }
            if (paddingContentView == null) {
                paddingContentView = contentView;
            }
        }
        // Runs after every addView once both containers exist, so adding further children repeats
        // the same controller setup with the current field values.
        if (topContainer != null && bottomContainer != null) {
            // The bottom container is stored as a tag on the decor view under an id looked up by
            // name in another package; an id of 0 means not found and skips the tag.
            if (this.context instanceof Activity && bottomContainer.registerToDecorView) {
                Activity activity = (Activity) context;
                View view = activity.getWindow().getDecorView();
                int viewId = getResources()
                        .getIdentifier("blur_bottom_pattern_id", "id", "androidhnext");
                LogHelper.debug(TAG, "viewId:" + viewId);
                if (viewId > 0) {
                    view.setTag(viewId, bottomContainer);
                }
            }
            blurController.blurPattern = this;
            blurController.topContainer = topContainer;
            blurController.bottomContainer = bottomContainer;
            if (bottomContainer != null) {
                blurController.transparentNavHelper = bottomContainer.getYoYoBysideHelper();
            }
            blurController.setBlurRadius(blurType);
            blurController.setBlurEnabled(blurEnabled, false);
            BlurMaskDrawable drawable = blurController.topBlurSwitch;
            if (drawable != null) {
                drawable.setMaskColor(blurMaskColor);
            }
            blurController.setBlurColor(bottomBlurMaskColor, false);
            blurController.setMaskColorAlpha(maskColorAlpha, bottomMaskColorAlpha);
            // The second controller, when present, gets the same container references and
            // settings, so both start in step; most later setters change only the first.
            if (!singleBlurController) {
                secondBlurController.blurPattern = this;
                secondBlurController.topContainer = topContainer;
                secondBlurController.bottomContainer = bottomContainer;
                if (bottomContainer != null) {
                    secondBlurController.transparentNavHelper = bottomContainer.getYoYoBysideHelper();
                }
                secondBlurController.setBlurRadius(blurType);
                secondBlurController.setBlurEnabled(blurEnabled, false);
                BlurMaskDrawable secondDrawable = secondBlurController.topBlurSwitch;
                if (secondDrawable != null) {
                    secondDrawable.setMaskColor(blurMaskColor);
                }
                secondBlurController.setBlurColor(bottomBlurMaskColor, false);
                secondBlurController.setMaskColorAlpha(maskColorAlpha, bottomMaskColorAlpha);
            }
            return;
        }
        // Logged on each addView until both containers are present.
        LogHelper.info(TAG, "TopContainer is null or BottomContainer is null");
    }

    public final void applyPaddings(int widthMeasureSpec, int heightMeasureSpec) {
        // 为设置了PaddingForView的控件设置Padding属性
        if (paddingForView != scrollableView) {
            // Skipped when it is the scrollable view, so that view is padded once, by the
            // scrollable view call below.
            setViewPaddingParams(paddingForView);
        }

        // 为设置了滚动条对应的View设置Padding属性
        setViewPaddingParams(scrollbarView);

        // 为设置了滚动控件对应的View设置Padding属性
        setViewPaddingParams(scrollableView);

        setViewPaddingParams(null);

        // 处理内容区的ContentView
        if (contentView != null) {
            // The content padding keeps its own top and bottom and takes left and right from the
            // insets, or from itself without around padding; clearContentViewPaddingH sets both
            // sides to 0.
            Rect rect = new Rect();
            if (paddingContentView == null) {
                LogHelper.warning(TAG, "setContentViewPadding,mPaddingContentView is null.");
            } else {
                rect.top = paddingContentView.getPaddingTop();
                rect.bottom = paddingContentView.getPaddingBottom();
                if (aroundPadding != null) {
                    rect.left = aroundPadding.getLeftPadding();
                    rect.right = aroundPadding.getRightPadding();
                } else {
                    rect.left = paddingContentView.getPaddingLeft();
                    rect.right = paddingContentView.getPaddingRight();
                }
                if (clearContentViewPaddingH) {
                    rect.left = 0;
                    rect.right = 0;
                }
                if (PatternHelper.isPaddingChanged(paddingContentView, rect.left, rect.top, rect.right, rect.bottom)) {
                    paddingContentView.setPadding(rect.left, rect.top, rect.right, rect.bottom);
                }
                LogHelper.debug(TAG, "ContentView:" +
                        "paddingLeft:" + rect.left + "paddingTop:" + rect.top +
                        "paddingRight:" + rect.right + "paddingBottom:" + rect.bottom);
            }

            // 需要对ContentView进行单独测量
            measureAndRecord(contentView, widthMeasureSpec, heightMeasureSpec);
        }
        // The mask is measured at full size here; maskAvoidBottomContainer shortens it only in
        // onLayout.
        if (maskContainer != null) {
            measureAndRecord(maskContainer, widthMeasureSpec, heightMeasureSpec);
        }

        // 记录滚动控件当前的paddingtop值
        if (scrollableView != null) {
            // Recorded for setScrollableViewPosition, which subtracts scrollableOriginPaddingTop
            // from this value.
            scrollableViewPaddingTopOrigin = scrollableView.getPaddingTop();
        }
    }

    /**
     * Refreshes the content header tag, then draws the divider just below the top container, inset
     * by the top corner radius on each side. A container spanning 0 to 1080 with radius 24, bottom
     * 300 and a 2 px divider gives bounds 24, 300, 1056, 302.
     */
    public final void drawTopDivider(Canvas canvas) {
        updateContentHeaderTag(scrollableView);
        View childView = topContainer;
        final float cornerRadius = topCornerRadius;
        if (divider != null && childView != null) {
            Rect bounds = dividerBounds;
            bounds.left = (int) (childView.getLeft() + cornerRadius);
            bounds.right = (int) (childView.getRight() - cornerRadius);
            final int top = childView.getBottom();
            bounds.top = top;
            bounds.bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(bounds);
            divider.draw(canvas);
        }
    }

    @Override
    public final boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Only this class's LayoutParams pass, so addView converts anything else through
        // generateLayoutParams.
        return layoutParams instanceof HnBlurBasePattern.LayoutParams;
    }

    /**
     * Measures a child with its margins against the parent specs and grows maxChildWidth and
     * maxChildHeight to its size plus margins. A GONE child is measured as 0 by 0 and not counted,
     * but its measured state is still merged.
     */
    public final void measureAndRecord(
            View view, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        if (view.getVisibility() == GONE) {
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
        } else {
            measureChildWithMargins(view, parentWidthMeasureSpec, 0,
                    parentHeightMeasureSpec, 0);
            final HnBlurBasePattern.LayoutParams layoutParams =
                    (HnBlurBasePattern.LayoutParams) view.getLayoutParams();
            maxChildWidth = Math.max(maxChildWidth,
                    view.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin);
            maxChildHeight = Math.max(
                    maxChildHeight, view.getMeasuredHeight()
                            + layoutParams.topMargin + layoutParams.bottomMargin);
        }
        measuredState = combineMeasuredStates(measuredState, view.getMeasuredState());
    }

    /**
     * The divider is drawn after super.dispatchDraw so it lies over every child. It appears when
     * either controller reports a blurred top container and drawing is not forbidden; with one
     * controller only that controller is checked.
     */
    @Override
    public final void dispatchDraw(@NonNull Canvas canvas) {
        super.dispatchDraw(canvas);
        if (blurController == null) {
            return;
        }

        if (secondBlurController == null) {
            if (blurController.topContainerBlurred && !forbidDrawTopDivider) {
                drawTopDivider(canvas);
            }
            return;
        }

        if ((blurController.topContainerBlurred && !forbidDrawTopDivider)
            || (secondBlurController.topContainerBlurred && !forbidDrawTopDivider)) {
            drawTopDivider(canvas);
        }
    }

    /**
     * Compares the request with the controller's current availability, not with the stored
     * allowance, and returns early on a match. Otherwise it stores the allowance, sets overall
     * availability to blur ability and enabled state and the recomputed support, then either
     * refreshes the blur state or clears the bottom blur.
     */
    public final void applyBottomBlurEnabled(boolean bottomBlurEnabled) {
        if (blurController == null) {
            return;
        }

        if (bottomBlurEnabled == blurController.isBottomBlurAvailable()) {
            LogHelper.warning("HnBlurController",
                    "The set bottom blur enable is the same as the original, bottomBlurEnabled = "
                    + bottomBlurEnabled);
            return;
        }

        blurController.bottomBlurAllowed = bottomBlurEnabled;

        boolean supportBottomBlur = blurController.isBottomBlurAvailable();
        blurController.bottomBlurAvailable = blurController.blurAbility
                && blurController.isBlurEnabled && supportBottomBlur;
        LogHelper.info("HnBlurController", "setBottomBlurEnabled " + bottomBlurEnabled
                + ", mBottomBlurOverallAvailability " + blurController.bottomBlurAvailable);

        if (supportBottomBlur) {
            blurController.refreshBlurState();
        } else {
            blurController.setBottomBlurred(false);
        }
    }

    /**
     * Turns window insets into raw per-side values in aroundPadding.paddingRect, depending on
     * rotation, API level and window mode, and requests a layout when the filtered paddings differ
     * from the last ones seen.
     */
    public final void computeAroundPadding(WindowInsets windowInsets) {
        enableTopContainerOriginPadding = false;
        // Rotation stays ROTATION_0 when there is no context or no WindowManager.
        int screenRotate = 0;
        if (context != null) {
            WindowManager windowManager =
                    (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                screenRotate = windowManager.getDefaultDisplay().getRotation();
            }
        }
        // Created here when the constructor did not create it, so the rest of the method can write
        // to it.
        if (aroundPadding == null) {
            aroundPadding = new AroundPadding();
        }
        int apiLevel = Build.VERSION.SDK_INT;
        // From API level R the typed status bar, navigation bar and cutout insets are used; below
        // it only the system window insets.
        if (apiLevel >= Build.VERSION_CODES.R) {
            Insets statusBarInsets = windowInsets.getInsets(WindowInsets.Type.statusBars());
            Insets naviBarInsets = windowInsets.getInsets(WindowInsets.Type.navigationBars());
            Insets cutOutInsets = windowInsets.getInsets(WindowInsets.Type.displayCutout());
            windowInsets.getInsets(WindowInsets.Type.ime());
            Insets getSystemWindowInsets = windowInsets.getSystemWindowInsets();
            LogHelper.debug(TAG, "SDK version >= R, computeAroundPadding, screenRotate = " + screenRotate
                + ", naviBarInsets = " + naviBarInsets
                + ", cutOutInsets = " + cutOutInsets
                + ", statusInsets = " + windowInsets.getInsets(WindowInsets.Type.statusBars())
                + ", SystemWindowInsets = " + getSystemWindowInsets
                + ", windowInsets = " + windowInsets
                + ", getStatusBarHeight = " + PatternHelper.getStatusBarHeight(context));
            // 分屏等窗口模式下，按配置决定是否避让刘海区域
            boolean isNeedSystemCutout = true;
            // With cutout avoidance in split mode turned off, the cutout bounds a side only for
            // window modes 1, 102, 105 and -1; in other modes only the waterfall and navigation
            // values do.
            if (!needAvoidHorizontalWhenSplit) {
                int windowMode = getActivityWindowMode(context);
                isNeedSystemCutout = windowMode == 1 || windowMode == -1
                        || windowMode == 102 || windowMode == 105;
            }

            int waterfallLeft = 0;
            int waterfallRight = 0;
            // The waterfall side insets come from two vendor methods found by reflection; a
            // missing method or an unexpected result at any step leaves an empty Rect, which gives
            // 0 on both sides.
            if (avoidWaterfall) {
                // 通过反射获取瀑布屏两侧的安全区域
                Rect waterfallRect;
                Method methodGetDisplaySideRegion = ConfigLookup.findMethod("getDisplaySideRegion",
                        "com.hihonor.android.view.WindowManagerEx$LayoutParamsEx",
                        new Class[]{WindowInsets.class});
                if (methodGetDisplaySideRegion == null) {
                    LogHelper.warning(TAG, "getWaterFallRect, methodGetDisplaySideRegion is null!");
                    waterfallRect = new Rect();
                } else {
                    Object resultDisplaySideRegionEx = ConfigLookup.invoke(null, methodGetDisplaySideRegion,
                            new Object[]{windowInsets});
                    if (resultDisplaySideRegionEx == null) {
                        LogHelper.warning(TAG, "getWaterFallRect, resultDisplaySideRegionEx is null!");
                        waterfallRect = new Rect();
                    } else {
                        Method methodGetSafeInsets = ConfigLookup.findMethod("getSafeInsets",
                                "com.hihonor.android.view.DisplaySideRegionEx", null);
                        if (methodGetSafeInsets == null) {
                            LogHelper.warning(TAG, "getWaterFallRect, methodGetSafeInsets is null!");
                            waterfallRect = new Rect();
                        } else {
                            Object resultRect = ConfigLookup.invoke(resultDisplaySideRegionEx,
                                    methodGetSafeInsets, null);
                            if (resultRect instanceof Rect) {
                                waterfallRect = (Rect) resultRect;
                            } else {
                                LogHelper.warning(TAG, "getWaterFallRect, resultRect not instanceof Rect!");
                                waterfallRect = new Rect();
                            }
                        }
                    }
                }
                if (waterfallRect != null) {
                    waterfallLeft = waterfallRect.left;
                    waterfallRight = waterfallRect.right;
                }
                LogHelper.debug(TAG, "waterfallRect = " + waterfallRect);
            }
            // In portrait and upside-down, left and right come from the waterfall only and the top
            // is the largest of system window, status bar and cutout top insets, so 80, 80 and 96
            // give 96. In each of the four rotations the bottom is the navigation bar's bottom
            // inset.
            switch (screenRotate) {
                // 旋转0度
                case Surface.ROTATION_0: {
                    aroundPadding.paddingRect.left = waterfallLeft;
                    aroundPadding.paddingRect.right = waterfallRight;
                    // 虚拟导航栏占用空间
                    aroundPadding.paddingRect.bottom = naviBarInsets.bottom;

                    int statusBarLength = Math.max(getSystemWindowInsets.top,
                            Math.max(statusBarInsets.top, cutOutInsets.top));
                    aroundPadding.paddingRect.top = statusBarLength;
                    break;
                }
                // 旋转90度
                case Surface.ROTATION_90: {
                    // At 90 degrees the cutout can bound the left side, while the right takes the
                    // larger of navigation bar and waterfall insets.
                    int statusBarLength;
                    if (showStatusBarLandscape == 1) {
                        statusBarLength = Math.max(getSystemWindowInsets.top,
                                statusBarInsets.top);
                        aroundPadding.paddingRect.top = statusBarLength;
                    } else if (showStatusBarLandscape == 2) {
                        aroundPadding.paddingRect.top = 0;
                    } else {
                        aroundPadding.paddingRect.top = getSystemWindowInsets.top;
                    }
                    aroundPadding.paddingRect.right = Math.max(naviBarInsets.right, waterfallRight);
                    aroundPadding.paddingRect.bottom = naviBarInsets.bottom;

                    aroundPadding.paddingRect.left =
                            isNeedSystemCutout ? Math.max(cutOutInsets.left, waterfallLeft) : waterfallLeft;
                    break;
                }
                // 旋转180度
                case Surface.ROTATION_180: {
                    aroundPadding.paddingRect.left = waterfallLeft;
                    aroundPadding.paddingRect.right = waterfallRight;
                    aroundPadding.paddingRect.bottom = naviBarInsets.bottom;

                    int statusBarLength = Math.max(getSystemWindowInsets.top,
                            Math.max(statusBarInsets.top, cutOutInsets.top));
                    aroundPadding.paddingRect.top = statusBarLength;
                    break;
                }
                // 旋转270度
                case Surface.ROTATION_270: {
                    // At 270 degrees the left keeps only the waterfall value, and the right merges
                    // navigation bar, waterfall and, when allowed, the cutout.
                    aroundPadding.paddingRect.left = waterfallLeft;
                    int statusBarLength;
                    if (showStatusBarLandscape == 1) {
                        statusBarLength = Math.max(getSystemWindowInsets.top,
                                statusBarInsets.top);
                        aroundPadding.paddingRect.top = statusBarLength;
                    } else if (showStatusBarLandscape == 2) {
                        aroundPadding.paddingRect.top = 0;
                    } else {
                        aroundPadding.paddingRect.top = getSystemWindowInsets.top;
                    }

                    aroundPadding.paddingRect.bottom = naviBarInsets.bottom;
                    int rightPadding = Math.max(naviBarInsets.right, waterfallRight);

                    aroundPadding.paddingRect.right =
                           isNeedSystemCutout ? Math.max(rightPadding, cutOutInsets.right) : rightPadding;
                    break;
                }
                // Any other rotation value leaves the previous raw paddings in place.
                default: {
                    break;
                }
            }

            // From API level UPSIDE_DOWN_CAKE, a filtered top of 0 in window mode 102 is replaced
            // by the status bar height.
            if (aroundPadding.getTopPadding() == 0 && apiLevel >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                boolean isPhoneNeedTopPadding = getActivityWindowMode(context) == 102;
                if (isPhoneNeedTopPadding) {
                    aroundPadding.paddingRect.top = PatternHelper.getStatusBarHeight(context);
                }
            }
        } else {
            // Below R, portrait and upside-down clear both sides; ROTATION_90 keeps both system
            // window sides and ROTATION_270 clears only the left. The top is 0 in landscape when
            // the status bar is set hidden (value 2).
            int left = windowInsets.getSystemWindowInsetLeft();
            int top = windowInsets.getSystemWindowInsetTop();
            int right = windowInsets.getSystemWindowInsetRight();
            int bottom = windowInsets.getSystemWindowInsetBottom();
            LogHelper.debug(TAG, "SDK version < R, computeAroundPadding, screenRotate:"
                    + screenRotate + ", left = " + left + ", top = " + top + ", right = "
                    + right + ", bottom = " + bottom);
            switch (screenRotate) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_180: {
                    aroundPadding.paddingRect.left = 0;
                    aroundPadding.paddingRect.right = 0;
                    aroundPadding.paddingRect.bottom = bottom;
                    aroundPadding.paddingRect.top = top;
                    break;
                }
                case Surface.ROTATION_90: {
                    if (showStatusBarLandscape == 2) {
                        aroundPadding.paddingRect.top = 0;
                    } else {
                        aroundPadding.paddingRect.top = top;
                    }

                    aroundPadding.paddingRect.right = right;
                    aroundPadding.paddingRect.bottom = bottom;

                    aroundPadding.paddingRect.left = left;
                    break;
                }
                case Surface.ROTATION_270: {
                    aroundPadding.paddingRect.left = 0;
                    if (showStatusBarLandscape == 2) {
                        aroundPadding.paddingRect.top = 0;
                    } else {
                        aroundPadding.paddingRect.top = top;
                    }
                    aroundPadding.paddingRect.bottom = bottom;
                    aroundPadding.paddingRect.right = right;
                    break;
                }
                default: {
                    break;
                }
            }
        }

        // Applies to both API paths, after rotation handling, so it can only raise the top value.
        if (avoidSplitBar) {
            int windowMode = getActivityWindowMode(context);
            boolean isNeedTopSpace = windowMode != 1
                    && windowMode != -1
                    && windowMode != 102
                    && windowMode != 105;
            if (isNeedTopSpace) {
                aroundPadding.paddingRect.top = Math.max(aroundPadding.getTopPadding(),
                        PatternHelper.getStatusBarHeight(context));
            }
        }

        // The comparison goes through the filtered getters, so a change hidden by the avoid flags
        // causes no layout: a raw top moving from 80 to 96 with avoidTopPadding false reads 0 both
        // times.
        if (insetsRect == null) {
            insetsRect = new Rect();
        }
        if (insetsRect.left != aroundPadding.getLeftPadding()
                || insetsRect.top != aroundPadding.getTopPadding()
                || insetsRect.right != aroundPadding.getRightPadding()
                || insetsRect.bottom != aroundPadding.getBottomPadding()) {
            insetsRect.left = aroundPadding.getLeftPadding();
            insetsRect.top = aroundPadding.getTopPadding();
            insetsRect.right = aroundPadding.getRightPadding();
            insetsRect.bottom = aroundPadding.getBottomPadding();
            requestLayout();
        }
    }

    // 重新设置当前的ContentHeader
    public final void notifyContentHeader(int fragmentPosition) {
        if (this.contentHeaderMap != null && this.contentHeaderMap.containsKey(fragmentPosition)) {
            ContentHeaderHolder contentHeaderHolder = (ContentHeaderHolder)
                    this.contentHeaderMap.get(fragmentPosition);
        }
    }

    /**
     * Children added without params fill the parent in both directions.
     */
    @Override
    public final ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new HnBlurBasePattern.LayoutParams();
    }

    @Override
    public final ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new HnBlurBasePattern.LayoutParams(getContext(), attrs);
    }

    @Override
    public final ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return new HnBlurBasePattern.LayoutParams(layoutParams);
    }

    public BlurController getBlurController() {
        return blurController;
    }

    /**
     * Reads the controller's radius, not the blurType field, so a later setBlurType call is
     * reflected here.
     */
    public int getBlurType() {
        return blurController.blurRadius;
    }

    /**
     * 获得当前的BottomContainer的高度。
     */
    public int getBottomContainerHeight() {
        // Expects a bottom container and gives its size from the last measure pass.
        return bottomContainer.getMeasuredHeight();
    }

    public BlurVisibilityCallback getBottomInsetsHeightCallback() {
        return null;
    }

    // 确保子View绘制按照预期顺序
    @Override
    public final int getChildDrawingOrder(int childCount, int i) {
        // Drawing step i maps to the child index stored under key i; steps without an entry use
        // the default order.
        if (childDrawOrderMap != null && childDrawOrderMap.containsKey(i)) {
            return (Integer) childDrawOrderMap.get(i);
        }
        return super.getChildDrawingOrder(childCount, i);
    }

    public View getCurContentHeader() {
        notifyContentHeader(this.curFragmentPosition);
        return null;
    }

    public String getHonorWidgetName() {
        return HnBlurBasePattern.class.getName();
    }

    public LayoutInflater getLayoutInflater() {
        return this.layoutInflater;
    }

    public int getPatternType() {
        return patternType;
    }

    /**
     * 获取scrollableView
     */
    public View getScrollableView() {
        return this.scrollableView;
    }

    public int getScrollableViewPaddingBottom() {
        return scrollableViewPaddingBottom;
    }

    /**
     * 返回是否支持搜索控件自动隐藏的开关
     * @return 是否支持搜索控件自动隐藏
     */
    public boolean getSearchViewAutoHide() {
        return searchViewAutoHide;
    }

    public BlurController getSecondBlurController() {
        return secondBlurController;
    }

    /**
     * 获取当前头部区域
     */
    public View getTopContainer() {
        return topContainer;
    }

    /**
     * 获取当前的TopContainer的高度。
     */
    public int getTopContainerHeight() {
        return topContainer.getMeasuredHeight();
    }

    public WebViewBlurCallback getWebViewBlurCallBack() {
        return null;
    }

    // notify CurContentHeader
    public final void updateContentHeaderTag(View view) {
        // The content_header_id tag, when present, holds the page position as an Integer.
        if (view == null) {
            return;
        }
        if (view.getTag(R.id.content_header_id) != null) {
            notifyContentHeader((Integer) view.getTag(R.id.content_header_id));
        }
    }

    /**
     * Invalidates the strip under the top container where drawTopDivider paints, plus a strip at
     * the top of the bottom container as tall as its own divider. Needs both containers and both
     * dividers to exist.
     */
    public final void invalidateTopDivider() {
        updateContentHeaderTag(scrollableView);
        View childView = topContainer;
        invalidate(childView.getLeft(), childView.getBottom(),
                childView.getRight(), childView.getBottom() + divider.getIntrinsicHeight());
        bottomContainer.invalidate(0, 0, bottomContainer.getMeasuredWidth(),
                bottomContainer.divider.getIntrinsicHeight());
    }

    public final void updateCurContentHeader() {
        if (this.contentHeaderMap != null && this.contentHeaderMap.containsKey(this.curFragmentPosition)) {
            ContentHeaderHolder contentHeaderHolder = (ContentHeaderHolder)
                    this.contentHeaderMap.get(this.curFragmentPosition);
        }
    }

    /**
     * Pads a view so its content starts below the top container and ends above the bottom
     * container, keeping its left and right padding. The original paddings are stored in view tags
     * only when the tag is empty, so repeated calls keep the first values.
     */
    public final void applyPaddingParams(View view, boolean isApplyByScroll) {
        if (view == null) {
            return;
        }
        // 保存View原始的padding值
        if (view.getTag(R.id.view_origin_paddingleft) == null) {
            view.setTag(R.id.view_origin_paddingleft, Integer.valueOf(view.getPaddingLeft()));
            LogHelper.info("HnPatternHelper", "saveViewOriginPadding: left" + view.getPaddingLeft() + ", view=" + view);
        }
        if (view.getTag(R.id.view_origin_paddingtop) == null) {
            view.setTag(R.id.view_origin_paddingtop, Integer.valueOf(view.getPaddingTop()));
            LogHelper.info("HnPatternHelper", "saveViewOriginPadding: top" + view.getPaddingTop() + ", view=" + view);
        }
        if (view.getTag(R.id.view_origin_paddingright) == null) {
            view.setTag(R.id.view_origin_paddingright, Integer.valueOf(view.getPaddingRight()));
            LogHelper.info("HnPatternHelper", "saveViewOriginPadding: right" + view.getPaddingRight() + ", view=" + view);
        }
        if (view.getTag(R.id.view_origin_paddingbottom) == null) {
            view.setTag(R.id.view_origin_paddingbottom, Integer.valueOf(view.getPaddingBottom()));
            LogHelper.info("HnPatternHelper", "saveViewOriginPadding: right" + view.getPaddingBottom() + ", view=" + view);
        }
        int paddingLeft, paddingTop, paddingRight, paddingBottom;
        paddingLeft = view.getPaddingLeft();
        paddingRight = view.getPaddingRight();

        // patternType 1 keeps the view's own top; otherwise the top is scrollableViewPaddingTop
        // or, at -1, the top container's measured height, so a 240 px container gives 240. The
        // bottom follows the same rule with the bottom container. Both containers must exist;
        // before their first measure their heights read 0.
        if (patternType == 1) {
            paddingTop = view.getPaddingTop();
        } else {
            paddingTop = (scrollableViewPaddingTop == -1) ? topContainer.getMeasuredHeight() : scrollableViewPaddingTop;
        }
        paddingBottom = (scrollableViewPaddingBottom == -1) ? bottomContainer.getMeasuredHeight() : scrollableViewPaddingBottom;
        LogHelper.debug(TAG, "setViewPaddingParams:" + "paddingTop:" + paddingTop + "paddingBottom:" +
                paddingBottom);
        // isApplyByScroll forces the write and the anchor capture even when the padding is
        // unchanged.
        if (PatternHelper.isPaddingChanged(view, paddingLeft, paddingTop, paddingRight, paddingBottom) || isApplyByScroll) {
            int oldPaddingTop = view.getPaddingTop();
            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            // For the scrollable view the new top is remembered. The first change of a cycle also
            // remembers the old top and takes the first child as anchor with its top and adapter
            // position, for setScrollableViewPosition in the next onLayout.
            if (patternType != 1) {
                if (view == scrollableView) {
                    scrollableViewPaddingTopOrigin = paddingTop;
                    if (!isAdjustScrollableViewPosition) {
                        scrollableOriginPaddingTop = oldPaddingTop;
                        isAdjustScrollableViewPosition = true;
                        if (scrollableView instanceof ViewGroup
                                && ((ViewGroup) scrollableView).getChildCount() > 0) {
                            anchorView = ((ViewGroup) scrollableView).getChildAt(0);
                            anchorChildTop = anchorView.getTop();
                            LogHelper.info(TAG, "anchorView: " + anchorView);
                            if (scrollableView instanceof RecyclerView) {
                                RecyclerView.ViewHolder holder =
                                        ((RecyclerView) scrollableView).getChildViewHolder(anchorView);
                                if (holder != null) {
                                    anchorAdapterPosition = holder.getAdapterPosition();
                                }
                                LogHelper.info(TAG,
                                        "recyclerView holder:" + holder + " anchorPosition:" + anchorAdapterPosition);
                            } else if (scrollableView instanceof ListView) {
                                anchorAdapterPosition = ((ListView) scrollableView).getPositionForView(anchorView);
                                LogHelper.info(TAG,
                                        "listview anchorPosition:" + anchorAdapterPosition);
                            }
                        }
                    }
                }
            }
        }
        // Clip-to-padding is set on every call because it depends on the current blur state.
        setClipToPaddingInner(view);
    }

    /**
     * Clears the controller's update markers so that both top and bottom are treated as not yet
     * updated under the new configuration.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (blurController != null) {
            blurController.hasTopUpdated = false;
            blurController.hasBottomUpdated = false;
        }
    }

    /**
     * Clears the page-to-header map and removes the global layout listener that the constructor
     * added below API level R.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (contentHeaderMap != null) {
            contentHeaderMap.clear();
        }
        if (globalLayoutListener != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            View childView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            childView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        LogHelper.debug(TAG, "onDetachedFromWindow");
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // 区别于其它ViewGroups的是我们要做背景的拆分。
        // 所以我们需要单独的对我们的不同元素进行布局。
        int count = getChildCount();
        final int parentLeft = getPaddingLeft();
        final int parentTop = getPaddingTop();
        getPaddingRight();
        // Every child starts at the left padding plus its left margin and keeps its measured size;
        // only the vertical position depends on the child's kind.
        final int parentBottom = b - t - getPaddingBottom();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final HnBlurBasePattern.LayoutParams layoutParams =
                        (HnBlurBasePattern.LayoutParams) child.getLayoutParams();
                final int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                int childLeft = parentLeft + layoutParams.leftMargin;
                int childTop;
                // The bottom container is aligned to the bottom: a 2400 px tall pattern with no
                // padding and a 200 px container puts its top at 2200.
                if (child == bottomContainer) {
                    childTop = parentBottom - height - layoutParams.bottomMargin;
                } else if (child == maskContainer) {
                    if (topContainer.getTopPattern() != null && topContainer.getTopPattern().getSearchView() != null) {
                        childTop = parentTop;
                        int searchHeight = topContainer.getTopPattern().getSearchView().getMeasuredHeight();
                        childTop += layoutParams.topMargin;
                        childTop += searchHeight;
                        childTop += topContainer.getPaddingTop();
                    } else {
                        childTop = parentTop;
                        childTop += layoutParams.topMargin;
                        if (maskAvoidTopContainer) {
                            // 内容布局从顶部空间的下面开始
                            childTop += topContainer.getMeasuredHeight();
                        }
                    }
                    if (maskAvoidBottomContainer) {
                        // 内容布局到底部空间的上方为止
                        height = height - bottomContainer.getMeasuredHeight();
                    }
                } else {
                    childTop = parentTop;
                    childTop += layoutParams.topMargin;
                }
                final int layoutWidth = width + childLeft;
                final int layoutHeight = height + childTop;
                child.layout(childLeft, childTop, layoutWidth, layoutHeight);
            }
        }

        // Bottom blur availability is updated after the children have their final positions.
        if (bottomContainer != null && blurController != null) {
            blurController.updateBottomBlurAvailability();
        }
        if (bottomContainer != null && secondBlurController != null) {
            secondBlurController.updateBottomBlurAvailability();
        }
        // Unless the user blur state is applied, both containers' blurFlags are rebuilt from zero
        // as the sum of each controller's top and bottom flags, after each controller recomputes
        // its state and metrics. Needs both containers.
        if (!applyUserBlurState) {
            topContainer.blurFlags = 0;
            bottomContainer.blurFlags = 0;

            blurController.updateContainerBlurState();
            blurController.updateLayoutMetrics();
            topContainer.blurFlags += blurController.topBlurFlag;
            bottomContainer.blurFlags += blurController.bottomBlurFlag;
            if (secondBlurController != null) {
                secondBlurController.updateContainerBlurState();
                secondBlurController.updateLayoutMetrics();
                topContainer.blurFlags += secondBlurController.topBlurFlag;
                bottomContainer.blurFlags += secondBlurController.bottomBlurFlag;
            }
        }

        LogHelper.info(TAG, "mEnableScrollAdjust = " + enableScrollAdjust
            + " mIsAdjustScrollableViewPosition = " + isAdjustScrollableViewPosition);
        // The scroll correction runs last, once the children sit at their new padding.
        if (enableScrollAdjust && isAdjustScrollableViewPosition) {
            setScrollableViewPosition(scrollableView);
        }
    }

    /**
     * Measures in a fixed order: top container, bottom container, then content, mask and padded
     * views through applyPaddings, because those paddings depend on the container heights. Expects
     * top and bottom container children.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 初始化状态
        maxChildWidth = 0;
        maxChildHeight = 0;
        measuredState = 0;
        // The previous top height lets a change be detected that the scrollable view's derived top
        // padding has to follow.
        int tempTopPaddingTop = topContainer.getMeasuredHeight();
        // patternType 1 collapses the top container to 0 by 0 and, instead of padding it, sets the
        // scroll bar's right margin from the right inset.
        if (this.patternType == 1) {
            topContainer.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
            if (scrollbarView != null && aroundPadding != null) {
                ViewGroup.LayoutParams layoutParams = scrollbarView.getLayoutParams();
                if (layoutParams instanceof MarginLayoutParams) {
                    ((MarginLayoutParams) layoutParams).rightMargin = scrollBarNeedAvoidRight
                            ? aroundPadding.getRightPadding() : 0;
                }
            }
        } else {
            Rect containerPaddingRect = new Rect();
            if (topContainer == null) {
                LogHelper.warning(TAG, "setTopContainerPadding,mTopContainer is null.");
            } else {
                containerPaddingRect.bottom = topContainer.getPaddingBottom();
                // With insets, the top container's sides come from them and its top from the top
                // inset unless enableTopContainerOriginPadding keeps its own; without insets its
                // top is statusBarHeight when needAvoidVertical is true.
                if (aroundPadding != null) {
                    containerPaddingRect.left = aroundPadding.getLeftPadding();
                    if (enableTopContainerOriginPadding) {
                        containerPaddingRect.top = topContainer.getPaddingTop();
                    } else {
                        containerPaddingRect.top = aroundPadding.getTopPadding();
                    }
                    containerPaddingRect.right = aroundPadding.getRightPadding();
                } else {
                    containerPaddingRect.left = topContainer.getPaddingLeft();
                    containerPaddingRect.top = needAvoidVertical ? statusBarHeight : topContainer.getPaddingTop();
                    containerPaddingRect.right = topContainer.getPaddingRight();
                }

                if (PatternHelper.isPaddingChanged(topContainer, containerPaddingRect.left,
                        containerPaddingRect.top, containerPaddingRect.right, containerPaddingRect.bottom)) {
                    topContainer.setPadding(containerPaddingRect.left, containerPaddingRect.top,
                            containerPaddingRect.right, containerPaddingRect.bottom);
                }
                LogHelper.debug(TAG,
                        "TopContainer:" + "paddingLeft:" + containerPaddingRect.left + "paddingTop:"
                                + containerPaddingRect.top + "paddingRight:" + containerPaddingRect.right
                                + "paddingBottom:" + containerPaddingRect.bottom);
            }

            measureAndRecord(topContainer, widthMeasureSpec, heightMeasureSpec);
        }

        // Only with a derived top padding (-1): the scrollable view is asked to lay out again
        // because its padding follows the new height.
        if (this.scrollableViewPaddingTop == -1 && topContainer.getMeasuredHeight() != tempTopPaddingTop) {
            if (this.scrollableView != null) {
                this.scrollableView.requestLayout();
            }
        }

        Rect rect = new Rect();
        // 处理底部的BottomContainer
        if (bottomContainer == null) {
            LogHelper.warning(TAG, "setBottomContainerPadding,mBottomContainer is null.");
        } else {
            rect.top = bottomContainer.getPaddingTop();
            // The bottom container's sides and bottom come from the insets, or the bottom from
            // navBarHeight without them; manualBottomPadding keeps its own bottom in either case.
            if (aroundPadding != null) {
                rect.left = aroundPadding.getLeftPadding();
                rect.right = aroundPadding.getRightPadding();
                rect.bottom = aroundPadding.getBottomPadding();
            } else {
                rect.left = bottomContainer.getPaddingLeft();
                rect.right = bottomContainer.getPaddingRight();
                rect.bottom = needAvoidVertical ? navBarHeight : bottomContainer.getPaddingBottom();
            }

            if (this.manualBottomPadding) {
                rect.bottom = bottomContainer.getPaddingBottom();
            }

            if (PatternHelper.isPaddingChanged(bottomContainer, rect.left, rect.top, rect.right, rect.bottom)) {
                bottomContainer.setPadding(rect.left, rect.top, rect.right,
                        rect.bottom);
            }
            LogHelper.debug(TAG, "BottomContainer:" + "paddingLeft:" + rect.left +
                    "paddingTop:" + rect.top + "paddingRight:" + rect.right +
                    "paddingBottom:" + rect.bottom);
        }
        measureAndRecord(bottomContainer, widthMeasureSpec, heightMeasureSpec);

        // 处理完TopContainer，BottomContainer 再处理其他区域的View
        applyPaddings(widthMeasureSpec, heightMeasureSpec);
        // 布局导致控件大小发生变化,需要再次设置Padding
        if (this.patternType == 1) {
            // In patternType 1 the bottom container is measured a second time; if its size
            // changed, the padding pass is repeated so padded views use the new height.
            int lastWidth = bottomContainer.getMeasuredWidth();
            int lastHeght = bottomContainer.getMeasuredHeight();
            measureAndRecord(bottomContainer, widthMeasureSpec, heightMeasureSpec);
            boolean sizeChanged = lastWidth != bottomContainer.getMeasuredWidth()
                    || lastHeght != bottomContainer.getMeasuredHeight();
            if (sizeChanged) {
                applyPaddings(widthMeasureSpec, heightMeasureSpec);
            }
        }
        // Account for padding too
        maxChildWidth += getPaddingLeft() + getPaddingRight();
        maxChildHeight += getPaddingTop() + getPaddingBottom();

        // Check against our minimum height and width
        maxChildHeight = Math.max(maxChildHeight, getSuggestedMinimumHeight());
        maxChildWidth = Math.max(maxChildWidth, getSuggestedMinimumWidth());

        // Report our final dimensions.
        setMeasuredDimension(resolveSizeAndState(maxChildWidth, widthMeasureSpec,
                measuredState), resolveSizeAndState(maxChildHeight, heightMeasureSpec,
                measuredState << MEASURED_HEIGHT_STATE_SHIFT));
    }

    @Override
    public final void removeView(View view) {
        // Only the content view reference is cleared. Container fields keep their values, and the
        // drawing order map is rebuilt from the remaining children.
        if (contentView == view) {
            contentView = null;
        }
        super.removeView(view);
        childDrawOrderMap.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof HnBlurTopContainer) {
                childDrawOrderMap.put(2, i);
            } else if (child instanceof HnBlurBottomContainer) {
                childDrawOrderMap.put(1, i);
            } else if (child instanceof HnBlurMaskContainer) {
                childDrawOrderMap.put(3, i);
            } else {
                childDrawOrderMap.put(0, i);
            }
        }
    }

    /**
     * All three user-state flags move together. Turning it off makes the controller refresh its
     * blur state at once; turning it on only stops onLayout from rebuilding the flags.
     */
    public void setApplyUserBlurState(boolean isApply) {
        LogHelper.info(TAG, "setApplyUserBlurState isApply = " + isApply);
        applyUserBlurState = isApply;
        applyUserTopBlurState = isApply;
        applyUserBottomBlurState = isApply;
        if (!isApply) {
            blurController.refreshBlurState();
        }
    }

    public void setAvoidSplitBar(boolean avoidSplitBar) {
        this.avoidSplitBar = avoidSplitBar;
    }

    public void setAvoidWaterfall(boolean avoidWaterfall) {
        this.avoidWaterfall = avoidWaterfall;
    }

    public void setBlurCallBack(DialogControl callBack) {
        blurCallBack = callBack;
    }

    /**
     * Stores the value for addView's controller setup and passes it to the first controller with
     * second argument true.
     */
    public void setBlurEnabled(boolean blurEnabled) {
        this.blurEnabled = blurEnabled;
        blurController.setBlurEnabled(blurEnabled, true);
    }

    /**
     * 设置顶部和底部模糊区域背景色
     * @param blurMaskColor 模糊区域背景色
     */
    public void setBlurMaskColor(int blurMaskColor) {
        // One color for both areas: the top drawable gets it directly when the controller already
        // has one, and the bottom goes through setBlurColor.
        this.blurMaskColor = blurMaskColor;
        this.bottomBlurMaskColor = blurMaskColor;
        BlurMaskDrawable drawable = blurController.topBlurSwitch;
        if (drawable != null) {
            drawable.setMaskColor(blurMaskColor);
        }
        blurController.setBlurColor(blurMaskColor, true);
    }

    /**
     * 设置自定义模糊区域矩形
     * @param blurRect 自定义模糊区域矩形
     */
    public void setBlurRect(Rect blurRect) {
        blurController.updateBlurRect(blurRect);
    }

    /**
     * 设置顶部区域的模糊区域。
     *
     * @param blurRectWidth 以TopContainer(0,0)原点为坐标系下的矩形区域右边界
     */
    public void setBlurRectRightForTopContainer(int blurRectWidth) {
        // The rectangle runs from the top container's origin to the given right edge and its
        // measured height; 600 with a 240 px container gives 0, 0, 600, 240.
        int topConatainerHeight = topContainer.getMeasuredHeight();
        Rect blurRect = new Rect(0, 0, blurRectWidth, topConatainerHeight);
        blurController.updateBlurRect(blurRect);
    }

    public void setBlurType(int blurType) {
        // Only the controller changes; the blurType field keeps its value and is reused if addView
        // configures the controllers again.
        blurController.setBlurRadius(blurType);
    }

    public void setBlurred(boolean blurred) {
        // Posted, so the change runs on a later main-thread message; setBottomBlurred and
        // setTopBlurred post the same task with 1 and 2 instead of 0.
        post(new BlurPostTask(this, blurred, 0));
    }

    /**
     * 设置底部模糊效果是否支持开关
     * @param bottomBlurEnabled 底部模糊效果是否支持
     */
    public void setBottomBlurEnabled(boolean bottomBlurEnabled) {
        // A satisfied transparent navigation condition overrides the request with false before it
        // is applied.
        if (yoYoBysideHelper != null && yoYoBysideHelper.isSatisfyTransparentNav()) {
            bottomBlurEnabled = false;
        }
        applyBottomBlurEnabled(bottomBlurEnabled);
    }

    /**
     * 设置底部模糊区域背景色
     * @param bottomBlurMaskColor 底部模糊区域背景色
     */
    public void setBottomBlurMaskColor(int bottomBlurMaskColor) {
        this.bottomBlurMaskColor = bottomBlurMaskColor;
        blurController.setBlurColor(bottomBlurMaskColor, true);
    }

    /**
     * 设置是否开启底部区域的模糊效果。
     * @param blurred 是否开启底部区域的模糊效果。
     */
    public void setBottomBlurred(boolean blurred) {
        post(new BlurPostTask(this, blurred, 1));
    }

    public void setBottomInsetsHeightCallback(BlurVisibilityCallback callback) {
    }

    /**
     * 设置底部模糊区域半透明掩码背景的透明度
     * @param alpha 掩码背景透明度
     */
    public void setBottomMaskColorAlpha(float alpha) {
        this.bottomMaskColorAlpha = alpha;
        // Both alphas are passed together, so the top keeps its stored value.
        blurController.setMaskColorAlpha(this.maskColorAlpha, this.bottomMaskColorAlpha);
    }

    public void setBottomOriginalBackground(Drawable drawable) {
        // The drawable becomes both the current background and the one the container keeps as its
        // original.
        bottomContainer.setBackground(drawable);
        bottomContainer.setOriginalBackground(drawable);
    }

    /**
     * 给ContentView设置padding时是否清除左右值
     *
     * @param clear 是否清除
     */
    public void setClearContentViewPaddingH(boolean clear) {
        this.clearContentViewPaddingH = clear;
    }

    public void setContainerMeasuredCallBack(ContainerMeasuredCallBack callBack) {
    }

    public void setContentHeight(int contentHeightFromUser) {
        blurController.contentHeightFromUser = contentHeightFromUser;
    }

    /**
     * 指定布局中的ContentView布局显示
     */
    public void setContentView(int layoutResId) {
        // Inflated without a parent, so the root's XML layout params are ignored and
        // setContentView(View) adds it with MATCH_PARENT in both directions.
        contentView = layoutInflater.inflate(layoutResId, null);
        setContentView(contentView);
    }

    /**
     * 指定布局中的ContentView布局显示
     * @param view ContentView
     */
    public void setContentView(View view) {
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        contentView = view;
        // addView classifies the view as content unless it is one of the container types.
        addView(view, layoutParams);
    }

    // 设置当前View的对应的position--tab page position
    public void setCurFragmentPosition(int curPosition) {
        // The header from getCurContentHeader is stored and handed to each controller that exists.
        this.curFragmentPosition = curPosition;
        this.curContentHeader = getCurContentHeader();
        blurController.setContentHeader(this.curContentHeader);
        if (secondBlurController != null) {
            secondBlurController.setContentHeader(this.curContentHeader);
        }
        LogHelper.debug(TAG, "setCurFragmentPosition: mCurFragmentPosition=" + this.curFragmentPosition);
    }

    public void setEnableScrollAdjust(boolean enableScrollAdjust) {
        LogHelper.info(TAG, "setEnableScrollAdjust = " + enableScrollAdjust);
        this.enableScrollAdjust = enableScrollAdjust;
    }

    public void setEnableTopContainerOriginPadding(boolean enableTopContainerOriginPadding) {
        this.enableTopContainerOriginPadding = enableTopContainerOriginPadding;
    }

    /**
     * 是否禁止绘制顶部分割线。
     */
    public void setForbidDrawTopDivider(boolean forbidDraw) {
        // The divider area is invalidated at once so the change shows without waiting for another
        // redraw.
        this.forbidDrawTopDivider = forbidDraw;
        invalidateTopDivider();
    }

    public void setIgnoreNullScrollView(boolean ignoreNullScrollView) {
        this.ignoreNullScrollView = ignoreNullScrollView;
    }

    public void setManualBottomPadding(boolean manualBottomPadding) {
        this.manualBottomPadding = manualBottomPadding;
    }

    public void setMaskAvoidBottomContainer(boolean maskAvoidBottomContainer) {
        this.maskAvoidBottomContainer = maskAvoidBottomContainer;
    }

    public void setMaskAvoidTopContainer(boolean maskAvoidTopContainer) {
        this.maskAvoidTopContainer = maskAvoidTopContainer;
    }

    /**
     * 设置顶部和底部模糊区域半透明掩码背景的透明度
     * @param alpha 掩码背景透明度
     */
    public void setMaskColorAlpha(float alpha) {
        // One alpha for both areas, stored in both fields and passed to the first controller.
        this.maskColorAlpha = alpha;
        this.bottomMaskColorAlpha = alpha;
        blurController.setMaskColorAlpha(alpha, alpha);
    }

    /**
     * Acts only when a top container with a top pattern exists and a mask view is given.
     */
    public void setMaskLayout(View maskView) {
        if (topContainer != null && topContainer.getTopPattern() != null && maskView != null) {
            topContainer.getTopPattern().applyMaskLayout();
        }
    }

    public void setNeedAvoidHorizontal(boolean needAvoid) {
        // Resets the per-side flags: top and bottom go back to true while left and right follow
        // the argument. With false, getLeftPadding and getRightPadding return 0, while top and
        // bottom still apply when needAvoidVertical is true.
        this.needAvoidHorizontal = needAvoid;
        this.avoidLeftRightPadding = needAvoid;
        this.avoidTopPadding = true;
        this.avoidRightPadding = needAvoid;
        this.avoidBottomPadding = true;
    }

    public void setNeedAvoidHorizontalWhenSplit(boolean needAvoidHorizontalWhenSplit) {
        this.needAvoidHorizontalWhenSplit = needAvoidHorizontalWhenSplit;
    }

    public void setNeedAvoidTop(boolean needAvoidTop) {
        // Leaves both coarse flags alone; only the top per-side flag follows the argument and the
        // others go back to true.
        this.avoidLeftRightPadding = true;
        this.avoidTopPadding = needAvoidTop;
        this.avoidRightPadding = true;
        this.avoidBottomPadding = true;
    }

    public void setNeedAvoidVertical(boolean needAvoid) {
        // Sets the coarse vertical flag and both top and bottom per-side flags together, resetting
        // left and right to true.
        this.needAvoidVertical = needAvoid;
        this.avoidLeftRightPadding = true;
        this.avoidTopPadding = needAvoid;
        this.avoidRightPadding = true;
        this.avoidBottomPadding = needAvoid;
    }

    public void setPaddingContentView(View paddingContentView) {
        if (this.paddingContentView != null && paddingContentView != null) {
            // 将旧的Padding值应用到新的ContentView
            paddingContentView.setPadding(this.paddingContentView.getPaddingLeft(),
                    this.paddingContentView.getPaddingTop(),
                    this.paddingContentView.getPaddingRight(),
                    this.paddingContentView.getPaddingBottom());
        }
        // A null argument clears the target, and applyPaddings then logs a warning instead of
        // padding the content.
        this.paddingContentView = paddingContentView;
    }

    public void setPaddingForView(View view) {
        // Applied at once, and again in every measure pass unless the same view is also the
        // scrollable view.
        paddingForView = view;
        setViewPaddingParams(paddingForView);
    }

    public void setPatternType(int patternType) {
        this.patternType = patternType;
    }

    /**
     * 是否设置滚动条避让右边
     * @param scrollBarNeedAvoidRight true:避让,false:不避让
     **/
    public void setScrollBarNeedAvoidRight(boolean scrollBarNeedAvoidRight) {
        this.scrollBarNeedAvoidRight = scrollBarNeedAvoidRight;
    }

    public void setScrollTopDistance(int distance) {
        blurController.scrollBaseOffset = distance;
    }

    /**
     * 设置滚动区域View
     */
    public void setScrollableView(View scrollableView) {
        // Passing the current view returns early, so the user blur flags survive a repeated call.
        if (this.scrollableView == scrollableView) {
            return;
        }
        // A new scrollable view ends any user-applied blur state, so the next onLayout rebuilds
        // the container flags.
        applyUserBlurState = false;
        applyUserTopBlurState = false;
        applyUserBottomBlurState = false;
        this.scrollableView = scrollableView;

        // 设置新的滚动控件
        if (this.scrollableView != null && this.scrollableView.getTag(R.id.content_header_id) != null) {
            // 先重置顶端模糊
            if (blurController.topBlurState) {
                blurController.setTopBlurred(false);
            }
            // 设置当前View的对应的position--tab page position
            setCurFragmentPosition((Integer) this.scrollableView.getTag(R.id.content_header_id));
        }

        // 当前的滚动控件设置成为空，则直接退出
        if (this.scrollableView == null) {
            // A null view is passed to the controller as well, so it drops the previous one.
            blurController.setScrollableView(null);
            return;
        }
        // The layout request leads to a measure pass in which applyPaddings gives the new view its
        // derived padding.
        this.scrollableView.requestLayout();

        if (this.scrollableView instanceof ViewGroup) {
            setClipToPaddingInner(this.scrollableView);
            blurController.setScrollableView((ViewGroup) this.scrollableView);
        }

        if (this.scrollableView instanceof HwScrollView) {
            ((HwScrollView) this.scrollableView).setPaddingAreaVisibleToUser(false);
        }
    }

    /**
     * 设置scrollableView的底部padding。
     * @param view  底部padding值
     */
    public void setScrollableViewPaddingBottom(int view) {
        this.scrollableViewPaddingBottom = view;
    }

    /**
     * 设置scrollableView的顶部padding。
     *
     * @param view  顶部padding值
     */
    public void setScrollableViewPaddingTop(int view) {
        // -1 returns to deriving the top padding from the top container. The controller's header
        // height changes only for explicit values, and its blur state refreshes whenever that
        // height differs from the top container's measured height, which needs the controller to
        // hold the top container already.
        this.scrollableViewPaddingTop = view;
        blurController.topContainerHeightFromUser = view;
        if (view != -1) {
            blurController.headerHeight = view;
        }
        if ((blurController.headerHeight) != blurController.topContainer.getMeasuredHeight()) {
            blurController.refreshBlurState();
        }
    }

    public void setScrollbarView(View scrollbarView) {
        this.scrollbarView = scrollbarView;
    }

    public void setSearchView(int position) {
        // Needs a top container; returns without change when it has no top pattern.
        if (topContainer.getTopPattern() == null) {
            return;
        }
        topContainer.getTopPattern().applySearchView();
    }

    /**
     * 设置搜索控件自动隐藏的开关
     * @param autoHide 是否开启特性
     */
    public void setSearchViewAutoHide(boolean autoHide) {
        LogHelper.info(TAG, "setSearchViewAutoHide= " + autoHide);
        this.searchViewAutoHide = autoHide;
    }

    public void setShowStatusBarLandscape(boolean show) {
        // Either call moves the field off its initial 0, so the landscape default of using the
        // system window top inset cannot be restored through this setter.
        showStatusBarLandscape = show ? 1 : 2;
    }

    public void setTopBlurEnabled(boolean topBlurEnabled) {
        // Unlike the bottom variant, this compares against the stored allowance. Top availability
        // becomes blur ability and enabled state and the new value, then the state refreshes or
        // the top blur is cleared.
        if (topBlurEnabled == blurController.topBlurAllowed) {
            LogHelper.warning("HnBlurController",
                    "The set top blur enable is the same as the original");
            return;
        }
        blurController.topBlurAllowed = topBlurEnabled;
        blurController.topBlurAvailable = blurController.blurAbility
                && blurController.isBlurEnabled && topBlurEnabled;
        if (topBlurEnabled) {
            blurController.refreshBlurState();
        } else {
            blurController.setTopBlurred(false);
        }
    }

    /**
     * 设置顶部模糊区域背景色
     * @param blurMaskColor 顶部模糊区域背景色
     */
    public void setTopBlurMaskColor(int blurMaskColor) {
        // Only the top drawable changes; when the controller has none yet, the stored color is
        // used the next time addView configures the controllers.
        this.blurMaskColor = blurMaskColor;
        BlurMaskDrawable drawable = blurController.topBlurSwitch;
        if (drawable != null) {
            drawable.setMaskColor(blurMaskColor);
        }
    }

    /**
     * 设置是否开启顶部区域的模糊效果。
     * @param blurred 是否开启顶部区域的模糊效果。
     */
    public void setTopBlurred(boolean blurred) {
        post(new BlurPostTask(this, blurred, 2));
    }

    /**
     * 设置顶部模糊区域半透明掩码背景的透明度
     * @param alpha 掩码背景透明度
     */
    public void setTopMaskColorAlpha(float alpha) {
        this.maskColorAlpha = alpha;
        blurController.setMaskColorAlpha(this.maskColorAlpha, this.bottomMaskColorAlpha);
    }

    public void setTopOriginalBackground(Drawable drawable) {
        // The drawable becomes both the current background and the container's original
        // background.
        topContainer.setBackground(drawable);
        topContainer.originalBackground = drawable;
    }

    public void setViewPaddingParams(View view) {
        applyPaddingParams(view, false);
    }

    public void setWebViewBlurCallBack(WebViewBlurCallback callBack) {
        LogHelper.debug(TAG, "setWebViewBlurCallBack callBack = " + callBack);
    }

    public void setupAnchorPosition(int position) {
        LogHelper.info(TAG, "setupAnchorPosition:" + position);
        // Replaces the captured anchor with the row at the given adapter position, only while an
        // adjustment is pending, for a RecyclerView, and when that row is attached to it.
        if (isAdjustScrollableViewPosition && scrollableView instanceof RecyclerView) {
            RecyclerView.ViewHolder holder =
                    ((RecyclerView) scrollableView).findViewHolderForAdapterPosition(position);
            if (holder != null && holder.itemView.getParent() == scrollableView) {
                anchorView = holder.itemView;
                anchorChildTop = anchorView.getTop();
                anchorAdapterPosition = position;
                LogHelper.info(TAG, "Anchor holder:" + holder + " mAnchorChildTop:" + anchorChildTop);
            }
        }
    }

    /**
     * Inner class so its getters can read the outer avoid flags; paddingRect holds the raw values
     * written by computeAroundPadding, and each getter returns 0 for a side whose flags are off.
     */
    public final class AroundPadding {

        public Rect paddingRect = new Rect();

        public final int getBottomPadding() {
            return (needAvoidVertical && avoidBottomPadding) ? paddingRect.bottom : 0;
        }

        public final int getLeftPadding() {
            return (needAvoidHorizontal && avoidLeftRightPadding) ? paddingRect.left : 0;
        }

        public final int getRightPadding() {
            return (needAvoidHorizontal && avoidRightPadding) ? paddingRect.right : 0;
        }

        public final int getTopPadding() {
            return (needAvoidVertical && avoidTopPadding) ? paddingRect.top : 0;
        }
    }

    /**
     * Margin-aware params that every child must carry; the no-argument form fills the parent in
     * both directions.
     */
    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams() {
            super(MATCH_PARENT, MATCH_PARENT);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(android.view.ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
