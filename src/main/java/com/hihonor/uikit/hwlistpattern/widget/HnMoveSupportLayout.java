/*
 * Adapts a list-item ConstraintLayout at draw time, switching its children between a side-by-side
 * and a stacked arrangement. The constructor reads a hide-icon flag and a layout-type number into
 * a LayoutState, whose adjuster holds them. Attaching to a window sets this view as the state's
 * host, and detaching clears it; dispatchDraw skips all adjustments while host is null.
 * onSizeChanged raises flags when the width changes. The next dispatchDraw consumes those flags:
 * it decides stacking from text overflow and a 260dp width threshold, rewrites child constraints
 * and the minimum height, and then calls invalidate(). setHideLeftIcon posts the icon hiding to
 * the message queue.
 */
package com.hihonor.uikit.hwlistpattern.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hihonor.devicemanager.R;

import attrs.PatternStyleable;
import app.logging.LogHelper;
import pattern.HideIconTask;
import pattern.HonorWidget;
import pattern.LayoutHost;
import pattern.LayoutState;

public class HnMoveSupportLayout extends ConstraintLayout implements LayoutHost, HonorWidget {
    private static final String TAG = "HnMoveSupportLayout";

    /**
     * Width and height taken from the icon child's layout params in onViewAdded. These can be the
     * negative MATCH_PARENT or WRAP_CONTENT constants rather than pixel sizes.
     */
    public final IconLayoutSize iconSize = new IconLayoutSize();

    /**
     * Set by onSizeChanged on any width change and cleared by the next dispatchDraw, which runs
     * the stacking and margin logic only on that draw. A change in height alone leaves it unset.
     */
    public boolean sizeChanged = false;

    /**
     * Set when the width crosses 260dp in either direction. dispatchDraw consumes it to choose the
     * title's start margin.
     */
    public boolean widthThresholdCrossed = false;

    /**
     * Display height in pixels seen at the previous draw. It starts at 0, so the first draw on a
     * display at least 480dp high counts as a crossing and reapplies the state.
     */
    public int screenHeight;

    /**
     * State shared with the adjuster: host, adjuster, stacked and overflowing. dispatchDraw reads
     * and changes these, then calls apply() to push them out.
     */
    public LayoutState layoutState;

    public HnMoveSupportLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HnMoveSupportLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attribute index 0 is the hide-icon flag (default false) and index 1 is the layout type
        // (default 0). Type 0 matches no case in dispatchDraw's switches, so such a view never
        // gets its min height or child constraints rewritten.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, PatternStyleable.moveSupportLayout);
        boolean hideIcon = typedArray.getBoolean(0, false);
        int layoutType = typedArray.getInteger(1, 0);
        // layoutState has no initializer, so a fresh state and adjuster are built here for each
        // view.
        if (layoutState == null) {
            LayoutState state = new LayoutState();
            state.adjuster = new ListItemLayoutAdjuster(layoutType, hideIcon);
            layoutState = state;
        }

        typedArray.recycle();
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // The first pass runs on every draw. It recomputes whether any child TextView overflows,
        // and reapplies the state if that flag has changed or the screen height has crossed 480dp.
        LayoutState layoutState = this.layoutState;
        if (layoutState.host != null && layoutState.adjuster != null) {
            HnMoveSupportLayout host = (HnMoveSupportLayout) layoutState.host;
            boolean overflowing;
            // Once stacked, the item counts as overflowing without measuring. prepareStack then
            // reduces to narrowness, so the item stays stacked until the width reaches 260dp.
            if (host.layoutState.stacked) {
                overflowing = true;
            } else {
                overflowing = false;
                for (int i = 0; i < host.getChildCount(); i++) {
                    View childAt = host.getChildAt(i);
                    if (childAt instanceof TextView) {
                        TextView textView = (TextView) childAt;
                        overflowing = textView.getLineCount() > 1;
                        if (overflowing) {
                            break;
                        }

                        Layout layout = textView.getLayout();
                        if (layout == null) {
                            float textWidth = textView.getPaint()
                                .measureText(textView.getText().toString());
                            overflowing = textWidth > textView.getWidth();
                        } else {
                            overflowing = layout.getEllipsisCount(0) > 0;
                        }

                        if (overflowing) {
                            break;
                        }
                    }
                }
            }
            // At density 3.0, 480dp is 1440px, so a screen height changing from 1300px to 2400px
            // sets allowReset.
            float thresholdInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 480.0F, host.getResources().getDisplayMetrics());
            int oldHeight = host.screenHeight;
            host.screenHeight = host.getResources().getDisplayMetrics().heightPixels;
            DisplayMetrics displayMetrics = host.getResources().getDisplayMetrics();
            // The screen height crossed the 480dp threshold since the last draw
            boolean allowReset = (displayMetrics.heightPixels >= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    480.0F, displayMetrics) && oldHeight < thresholdInPx) || ((displayMetrics.heightPixels
                    < TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 480.0F, displayMetrics)) && oldHeight
                    >= thresholdInPx);
            // apply() runs only when one of the two inputs changed, so an unchanged draw does no
            // extra work here.
            if (allowReset || layoutState.overflowing != overflowing) {
                layoutState.overflowing = overflowing;
                layoutState.apply();
            }
        }

        // The flag is cleared before the work so the invalidate() at the end produces one ordinary
        // draw. Here, children are drawn via super. The frame that consumed the flag also draws
        // its children, and the follow-up draw shows the adjusted layout.
        if (sizeChanged) {
            sizeChanged = false;
            super.dispatchDraw(canvas);
        } else {
            super.dispatchDraw(canvas);
            return;
        }

        // The second pass is reached only on the draw that consumed sizeChanged.
        layoutState = this.layoutState;
        if (layoutState.host != null && layoutState.adjuster != null) {
            HnMoveSupportLayout host = (HnMoveSupportLayout) layoutState.host;
            // At density 2.0, 260dp is 520px, so a 500px-wide item is narrow. Stacking needs
            // narrowness plus either type 7 or text overflow; type 7 stacks on width alone.
            boolean narrow = host.getWidth() < TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260.0F,
                    host.getResources().getDisplayMetrics());
            boolean prepareStack = narrow && (layoutState.adjuster.layoutType == 7 || layoutState.overflowing);
            if (prepareStack != layoutState.stacked) {
                // Toggling gives the value of prepareStack, because the two were just found to
                // differ.
                layoutState.stacked = !layoutState.stacked;
                int minHeightLevel = 0;
                // Types 1 to 4 use 48dp side by side and 64dp stacked. Types 5, 7 and 8 use 64dp
                // and 96dp, and type 6 uses 48dp and 96dp. Any other type keeps level 0, and the
                // minimum height is left untouched.
                switch (layoutState.adjuster.layoutType) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        minHeightLevel = layoutState.stacked ? 2 : 1;
                        break;
                    case 5:
                    case 7:
                    case 8:
                        minHeightLevel = layoutState.stacked ? 3 : 2;
                        break;
                    case 6:
                        minHeightLevel = layoutState.stacked ? 3 : 1;
                        break;
                    default:
                }

                HnMoveSupportLayout stateHost = (HnMoveSupportLayout) layoutState.host;
                // At density 2.0, level 3 gives (int) 192.0, which is 192px; the cast drops any
                // fractional pixel.
                switch (minHeightLevel) {
                    case 1:
                        stateHost.setMinHeight(
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48.0F,
                                        stateHost.getResources().getDisplayMetrics()));
                        break;
                    case 2:
                        stateHost.setMinHeight(
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64.0F,
                                        stateHost.getResources().getDisplayMetrics()));
                        break;
                    case 3:
                        stateHost.setMinHeight(
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96.0F,
                                        stateHost.getResources().getDisplayMetrics()));
                        break;
                    default:
                }

                ListItemLayoutAdjuster adjuster = layoutState.adjuster;
                boolean stacked = layoutState.stacked;
                // Rewriting constraints needs the attached layout. adjuster.layout is set on
                // attach and cleared on detach.
                if (adjuster.layout != null) {
                    // Types 7 and unknown ones do not move the right-hand texts
                    boolean adjustRightText = true;
                    // Types 3 and 4 update the leading and trailing views, and types 1, 2 and 6
                    // update only the trailing ones. Type 5 updates the leading views and then
                    // shares type 8's text1/text2 rewiring. All of these go on to move the
                    // right-hand texts.
                    switch (adjuster.layoutType) {
                        case 3:
                        case 4:
                            adjuster.updateLeadingViews(stacked);
                            // fall through
                        case 1:
                        case 2:
                        case 6:
                            adjuster.updateTrailingViews(stacked);
                            break;
                        case 5:
                            adjuster.updateLeadingViews(stacked);
                            // fall through
                        case 8: {
                            View text1 = ((HnMoveSupportLayout) adjuster.layout)
                                    .getViewById(R.id.hwlistpattern_text1);
                            if (text1 != null) {
                                LayoutParams layoutParams = (LayoutParams) text1.getLayoutParams();
                                // When stacked, text1 ends at the right text instead of the
                                // vertical guide. text2's bottom is tied to the right text's top
                                // instead of the parent's bottom.
                                layoutParams.endToEnd = stacked ? R.id.hwlistpattern_text_right
                                        : R.id.hwlistpattern_guide_vertical;
                                text1.setLayoutParams(layoutParams);
                            }
                            View text2 = ((HnMoveSupportLayout) adjuster.layout)
                                    .getViewById(R.id.hwlistpattern_text2);
                            if (text2 != null) {
                                LayoutParams layoutParams = (LayoutParams) text2.getLayoutParams();
                                layoutParams.bottomToTop = stacked ? R.id.hwlistpattern_text_right
                                        : LayoutParams.UNSET;
                                layoutParams.bottomToBottom = stacked ? LayoutParams.UNSET : LayoutParams.PARENT_ID;
                                text2.setLayoutParams(layoutParams);
                            }
                            break;
                        }
                        case 7: {
                            adjuster.updateLeadingViews(stacked);
                            adjuster.updateTrailingViews(stacked);
                            View summary = ((HnMoveSupportLayout) adjuster.layout)
                                    .getViewById(R.id.hwlistpattern_summary);
                            if (summary != null) {
                                LayoutParams layoutParams = (LayoutParams) summary.getLayoutParams();
                                // When stacked, the summary's bottom is tied to the button. The
                                // button then moves below the summary, start-aligned with the
                                // title, with no start margin and a padding_m top margin. Side by
                                // side, the button sits at the parent's top and end, after the
                                // title.
                                layoutParams.bottomToTop = stacked ? R.id.hwlistpattern_button : LayoutParams.UNSET;
                                layoutParams.bottomToBottom = stacked ? LayoutParams.UNSET : LayoutParams.PARENT_ID;
                                summary.setLayoutParams(layoutParams);
                            }
                            View button = ((HnMoveSupportLayout) adjuster.layout)
                                    .getViewById(R.id.hwlistpattern_button);
                            if (button != null) {
                                LayoutParams layoutParams = (LayoutParams) button.getLayoutParams();
                                layoutParams.topToTop = stacked ? LayoutParams.UNSET : LayoutParams.PARENT_ID;
                                layoutParams.startToEnd = stacked ? LayoutParams.UNSET : R.id.hwlistpattern_title;
                                layoutParams.startToStart = stacked ? R.id.hwlistpattern_title : LayoutParams.UNSET;
                                layoutParams.topToBottom = stacked ? R.id.hwlistpattern_summary : LayoutParams.UNSET;
                                Resources resources = adjuster.context.getResources();
                                layoutParams.setMarginStart(stacked ? 0
                                        : resources.getDimensionPixelSize(R.dimen.magic_dimens_text_horizontal));
                                layoutParams.topMargin = stacked
                                        ? resources.getDimensionPixelSize(R.dimen.hwlistpattern_padding_m) : 0;
                                layoutParams.endToEnd = stacked ? LayoutParams.UNSET : LayoutParams.PARENT_ID;
                                button.setLayoutParams(layoutParams);
                            }
                            adjustRightText = false;
                            break;
                        }
                        default:
                            adjustRightText = false;
                            break;
                    }

                    // Stacked right texts take start gravity and move below the title, or below
                    // text2 aligned with text1 for types 5 and 8, with a vertical top margin. Side
                    // by side, they return to end gravity, pinned to the parent's top and the
                    // vertical guide with a horizontal start margin.
                    if (adjustRightText) {
                        Resources resources = adjuster.context.getResources();
                        View textRight = ((HnMoveSupportLayout) adjuster.layout)
                                .getViewById(R.id.hwlistpattern_text_right);
                        if (textRight instanceof TextView) {
                            ((TextView) textRight).setGravity(stacked ? Gravity.START : Gravity.END);
                            LayoutParams layoutParams = (LayoutParams) textRight.getLayoutParams();
                            layoutParams.topToTop = stacked ? LayoutParams.UNSET : LayoutParams.PARENT_ID;
                            int layoutType = adjuster.layoutType;
                            if (layoutType != 5 && layoutType != 8) {
                                layoutParams.startToStart = stacked ? R.id.hwlistpattern_title
                                        : R.id.hwlistpattern_guide_vertical;
                                layoutParams.topToBottom = stacked ? R.id.hwlistpattern_title : LayoutParams.UNSET;
                            } else {
                                layoutParams.startToStart = stacked ? R.id.hwlistpattern_text1
                                        : R.id.hwlistpattern_guide_vertical;
                                layoutParams.topToBottom = stacked ? R.id.hwlistpattern_text2 : LayoutParams.UNSET;
                            }
                            layoutParams.setMarginStart(stacked ? 0
                                    : resources.getDimensionPixelSize(R.dimen.magic_dimens_text_horizontal));
                            layoutParams.topMargin = stacked
                                    ? resources.getDimensionPixelSize(R.dimen.magic_dimens_text_vertical) : 0;
                            textRight.setLayoutParams(layoutParams);
                        }
                        // The second right text only changes its gravity; its constraints are left
                        // as they are.
                        View text2Right = ((HnMoveSupportLayout) adjuster.layout)
                                .getViewById(R.id.hwlistpattern_text2_right);
                        if (text2Right instanceof TextView) {
                            ((TextView) text2Right).setGravity(stacked ? Gravity.START : Gravity.END);
                        }
                    }
                }

                // apply() runs after every toggle, including for types whose constraints were not
                // touched.
                layoutState.apply();
            }

            // This runs only after the width crossed 260dp. The flag is cleared even when the
            // template has no icon, in which case a log line is written and nothing else changes.
            host = (HnMoveSupportLayout) layoutState.host;
            if (host.widthThresholdCrossed) {
                host.widthThresholdCrossed = false;
                if (host.getViewById(R.id.hwlistpattern_icon) == null) {
                    LogHelper.info(TAG, "The layout template don't contains a left icon.");
                } else {
                    View textView = host.getViewById(R.id.hwlistpattern_title);
                    if (textView == null) {
                        textView = host.getViewById(R.id.hwlistpattern_text1);
                    }

                    if (textView != null) {
                        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();

                        if (layoutParams instanceof LayoutParams) {
                            Resources resources = host.getResources();
                            // A narrow item gets padding_l as the start margin and a wide one gets
                            // margin_l. goneStartMargin is set to 0, so a gone start target adds
                            // no margin.
                            int marginHori = narrow ? resources.getDimensionPixelSize(R.dimen.hwlistpattern_padding_l)
                                    : resources.getDimensionPixelSize(R.dimen.hwlistpattern_margin_l);
                            LayoutParams constraintParams = (LayoutParams) layoutParams;
                            constraintParams.setMarginStart(marginHori);
                            constraintParams.goneStartMargin = 0;
                            textView.setLayoutParams(layoutParams);
                        } else {
                            LogHelper.warning(TAG, "the layoutParams is not a Constraint LayoutParams.");
                        }
                    }
                }
            }
        }
        // Reached only after a width change; this schedules a draw that paints the adjusted
        // layout.
        invalidate();
    }

    /**
     * Names this class explicitly, so subclasses report the same name.
     */
    public String getHonorWidgetName() {
        return HnMoveSupportLayout.class.getName();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Setting host enables dispatchDraw's adjustments. The adjuster also gets this view for
        // its getViewById lookups and the context for dimension lookups.
        layoutState.host = this;
        if (layoutState.adjuster != null) {
            layoutState.adjuster.layout = this;
            layoutState.adjuster.context = getContext();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Clearing host makes dispatchDraw skip its adjustments while detached. The adjuster keeps
        // its context.
        layoutState.host = null;
        if (layoutState.adjuster != null) {
            layoutState.adjuster.layout = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A change in height alone returns here, so neither flag is set.
        if (w == oldw) {
            return;
        }

        sizeChanged = true;
        // At density 3.0, 260dp is 780px. Going from 800px to 700px wide sets both flags, while
        // 800px to 790px sets only sizeChanged.
        float oversize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                260.0F,
                getResources().getDisplayMetrics());
        if ((w < oversize && oldw >= oversize)
                || (w >= oversize && oldw < oversize)) {
            widthThresholdCrossed = true;
        }
    }

    @Override
    public final void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only the child with the icon id is recorded. A later icon child overwrites the earlier
        // size.
        if (child.getId() == R.id.hwlistpattern_icon) {
            IconLayoutSize size = iconSize;
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            size.width = layoutParams.width;
            size.height = layoutParams.height;
        }
    }

    public void setHideLeftIcon(boolean hideLeftIcon) {
        boolean updated = false;
        // Acts only when an adjuster exists and the value differs, so repeated calls with the same
        // value do nothing. The flag is stored before the icon lookup, so it stays updated even
        // when no icon view exists.
        if (layoutState.adjuster != null && layoutState.adjuster.hideIcon != hideLeftIcon) {
            layoutState.adjuster.hideIcon = hideLeftIcon;
            updated = true;
        }

        if (updated) {
            View leftIcon = this.getViewById(R.id.hwlistpattern_icon);
            if (leftIcon == null) {
                LogHelper.info(TAG, "The layout does not contains a left icon.");
                return;
            }
            // Hiding is posted to the view's message queue, so it runs after this call returns
            // rather than inline.
            post(new HideIconTask(this, leftIcon, hideLeftIcon));
        }
    }

    /**
     * Mutable holder for the icon's layout-param width and height. Both stay 0 until an icon child
     * is added.
     */
    public static final class IconLayoutSize {
        public int width;

        public int height;
    }
}
