/*
 * Extends PinnedHeaderRecyclerView with a touchable alphabet index bar held in an
 * AlphaIndexScroller. The constructor reads overlay and bar colours from styled attributes into
 * overlayColor and scrollerColors, then builds the scroller through updateAlphaScroller.
 * dispatchTouchEvent intercepts gestures that start inside the bar. It maps the touch y to a bar
 * entry, scrolls the LinearLayoutManager to that section's adapter position plus the header rows,
 * and reports progress through the scroller's callback and onSectionTouched. All other events fall
 * through to the base class. Most setters write straight to the scroller and do nothing while it
 * is null.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.LogHelper;
import app.core.CommonUtils;

import java.util.List;

/**
 * 具备字母索引条的RecyclerView。
 * 触摸右边的字母索引条即可滑动列表，同时显示中间的字母悬浮显示框
 */

public class HwAlphaIndexerRecyclerView extends PinnedHeaderRecyclerView {
    /**
     * Null whenever fast scroll is disabled, in which case dispatchTouchEvent skips the bar logic
     * and most setters return without effect.
     */
    public AlphaIndexScroller alphaScroller;

    /**
     * Kept so updateAlphaScroller can attach it to each newly created scroller;
     * setOverLayIndexerListener updates it only while a scroller exists.
     */
    public AlphaIndexScroller.ScrollCallback overLayIndexerListener;

    /**
     * Starts true, so every instance builds its scroller in the constructor.
     */
    public boolean fastScrollEnabled = true;

    /**
     * Filled once in the constructor; later changes to the individual overlay colour fields are
     * not copied into it.
     */
    public int[] overlayColor = new int[3];

    /**
     * Read only when a scroller is created: slot 0 becomes its textColor, 1 activeTextColor, 2
     * selectedTextColor and 3 slidingBgColor.
     */
    public int[] scrollerColors = new int[4];

    public int overlayTextColor;

    public int overlaySectionBgColor;

    public int overlayBodyBgColor;

    public int overlayTopGradientRes;

    public int overlayBottomGradientRes;

    public int inactiveTextColor;

    public int activeTextColor;

    public int selectedTextColor;

    public int slidingTextBackgroundColor;

    public boolean includeStar = false;

    public boolean alphaGapMark = true;

    public HwAlphaIndexerRecyclerView(@NonNull Context context, AttributeSet attrs) {
        // Uses the hwRecyclerViewStyle theme attribute as the default style, so themed values
        // apply when the layout sets none.
        this(context, attrs, com.hihonor.devicemanager.R.attr.hwRecyclerViewStyle);
    }

    public HwAlphaIndexerRecyclerView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The small integers passed to the getters below are positions in
        // CommonUtils.alphaScrollerStyleables; each getter falls back to the named colour or
        // drawable resource when that attribute is not set.
        TypedArray array = context.obtainStyledAttributes(attrs, CommonUtils.alphaScrollerStyleables,
                defStyleAttr, 0);
        overlayTextColor = array.getColor(
                7,
                ContextCompat.getColor(getContext(),
                        com.hihonor.devicemanager.R.color.magic_text_primary_inverse));
        overlaySectionBgColor = array.getColor(
                6,
                ContextCompat.getColor(getContext(),
                        com.hihonor.devicemanager.R.color.alpha_overlay_section_bg_default));
        overlayBodyBgColor = array.getColor(
                3,
                ContextCompat.getColor(getContext(),
                        com.hihonor.devicemanager.R.color.alpha_overlay_body_bg_default));
        overlayTopGradientRes = array.getResourceId(
                5,
                com.hihonor.devicemanager.R.drawable.family_body_gradient_top_default);
        overlayBottomGradientRes = array.getResourceId(
                4,
                com.hihonor.devicemanager.R.drawable.family_body_gradient_bottom_default);
        overlayColor[0] = overlayTextColor;
        overlayColor[1] = overlaySectionBgColor;
        overlayColor[2] = overlayBodyBgColor;
        inactiveTextColor = array.getColor(
                1,
                ContextCompat.getColor(getContext(),
                        com.hihonor.devicemanager.R.color.alpha_scroller_inactive_text));
        activeTextColor = array.getColor(
                0,
                ContextCompat.getColor(getContext(),
                        com.hihonor.devicemanager.R.color.alpha_scroller_active_text));
        selectedTextColor = array.getColor(
                2,
                ContextCompat.getColor(getContext(),
                        com.hihonor.devicemanager.R.color.alpha_scroller_selected_text));
        slidingTextBackgroundColor = array.getColor(
                8,
                ContextCompat.getColor(getContext(),
                        com.hihonor.devicemanager.R.color.alpha_scroller_sliding_text_background));
        // Every value is already copied into a field, so the TypedArray can be recycled here; it
        // must not be read afterwards.
        array.recycle();
        scrollerColors[0] = inactiveTextColor;
        scrollerColors[1] = activeTextColor;
        scrollerColors[2] = selectedTextColor;
        scrollerColors[3] = slidingTextBackgroundColor;
        updateAlphaScroller(fastScrollEnabled);
    }

    /**
     * With true, a first call creates the scroller and copies scrollerColors into it, while later
     * calls instead push includeStar and alphaGapMark and reload the index config; either way the
     * stored callback is reattached. With false, the scroller is removed as an item decoration and
     * dropped. includeStar and alphaGapMark are therefore not applied on the call that creates the
     * scroller.
     */
    public final void updateAlphaScroller(boolean alphaScrollEnabled) {
        if (alphaScrollEnabled) {
            if (alphaScroller == null) {
                alphaScroller = new AlphaIndexScroller(this, getContext());
                // scrollerColors is allocated with four slots, so with that array this holds and
                // indexes 0 to 3 are in range.
                if (scrollerColors.length <= 4) {
                    alphaScroller.activeTextColor = scrollerColors[1];
                    alphaScroller.textColor = scrollerColors[0];
                    alphaScroller.selectedTextColor = scrollerColors[2];
                    alphaScroller.slidingBgColor = scrollerColors[3];
                }
            } else {
                alphaScroller.showStarItem = includeStar;
                alphaScroller.useDefaultTopGap = alphaGapMark;
                alphaScroller.loadIndexConfig(getContext());
            }
            alphaScroller.callback = overLayIndexerListener;
        } else {
            removeItemDecoration(alphaScroller);
            // With the reference gone, dispatchTouchEvent passes every event straight to the base
            // class.
            alphaScroller = null;
        }
    }

    /**
     * 设置adapter
     *
     * @param adapter Adapter
     */
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // An adapter that also implements ScrollCallback becomes the index callback before the
        // base class sees it; if no scroller exists at this moment the adapter is not kept as
        // callback.
        if (adapter instanceof AlphaIndexScroller.ScrollCallback) {
            setOverLayIndexerListener((AlphaIndexScroller.ScrollCallback) adapter);
        }
        super.setAdapter(adapter);
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        // Overridden only to make onLayout final; the layout itself is the base class's.
        super.onLayout(z, i, i2, i3, i4);
    }

    /**
     * 给索引条手势事件进行事件分发
     *
     * @param event 分发进来的事件
     * @return 如果触在索引条触摸区域拦截事件链down&move&up，返回true，否则交给父类处理
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        AlphaIndexScroller scroller = alphaScroller;
        if (scroller != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                float x = event.getX();
                float y = event.getY();
                // Only a DOWN inside the bar stores its x. The rest of the gesture is judged by
                // that stored x rather than by each event's own, so a finger sliding sideways off
                // the bar keeps driving it.
                if (scroller.isTouchInside(x)) {
                    scroller.mLastTouchedX = event.getX();
                }
            }

            // The same flag selects the bar handling below and, at the end, whether the event is
            // consumed instead of reaching the base class.
            boolean intercept = scroller.isTouchInside(scroller.mLastTouchedX);
            if (intercept) {
                // The gesture is still consumed below; the touch state is reset, and the stored x
                // once the gesture ends.
                if (scroller.sectionsEmpty) {
                    scroller.touchState = 0;
                    int emptyAction = event.getAction();
                    if (emptyAction == MotionEvent.ACTION_UP || emptyAction == MotionEvent.ACTION_CANCEL) {
                        scroller.mLastTouchedX = -1.0F;
                    }
                } else {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        // Release posts message 1 with a 3000 ms delay; every later DOWN or MOVE
                        // removes it first, so it is delivered only after three seconds without a
                        // touch on the bar.
                        scroller.handler.sendEmptyMessageDelayed(1, 3000L);
                    } else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                        if (scroller.handler.hasMessages(1)) {
                            scroller.handler.removeMessages(1);
                        }
                        AlphaIndexScroller.ScrollCallback callback = scroller.callback;
                        if (callback != null) {
                            // Called on every DOWN and MOVE, not only the first, and followed by a
                            // redraw of the host.
                            callback.onShow();
                            View hostView = scroller.recyclerView;
                            if (hostView != null) {
                                hostView.invalidate();
                            }
                        }
                    }
                    scroller.mLastMotionEvent = event;
                    scroller.touchState = event.getAction();

                    // map the touch position onto an entry of the index bar
                    float touchY = event.getY();
                    // Linear mapping over the bar between topGap and bottomGap: with topGap 20,
                    // bottomGap 20, mListViewHeight 540 and 26 titles, y 270 gives 250 / 500 * 26
                    // = 13. A y above topGap keeps 0, one past the bar is clamped to size - 1, and
                    // a null title list keeps 0.
                    List<String> alphabet = scroller.indexTitles;
                    int index = 0;
                    if (alphabet != null) {
                        int size = alphabet.size();
                        int topGap = scroller.topGap;
                        float offsetY = touchY - topGap;
                        if (!(offsetY < 0.0F)) {
                            int position = (int) (offsetY / (scroller.mListViewHeight - topGap - scroller.bottomGap)
                                    * size);
                            if (position >= 0) {
                                index = Math.min(position, size - 1);
                            }
                        }
                    }
                    scroller.currentPosition = index;

                    // Evaluation is skipped for UP or CANCEL, which end the gesture. It is also
                    // skipped for moves whose y differs by less than touchSlope from the y stored
                    // at DOWN, because mLastTouchedY is written only on DOWN.
                    boolean shouldEvaluate = true;
                    int touchAction = scroller.touchState;
                    if (touchAction == MotionEvent.ACTION_DOWN) {
                        scroller.mLastTouchedX = event.getX();
                        scroller.mLastTouchedY = event.getY();
                        scroller.touchState = 1;
                    } else if (touchAction != MotionEvent.ACTION_MOVE) {
                        scroller.mLastTouchedX = -1.0F;
                        scroller.mLastTouchedY = -1.0F;
                        scroller.touchState = 0;
                        View hostView = scroller.recyclerView;
                        if (hostView != null) {
                            hostView.invalidate();
                        }
                        scroller.onSectionTouched(event, scroller.currentSection, false, true);
                        shouldEvaluate = false;
                    } else if (Math.abs(event.getY() - scroller.mLastTouchedY) < scroller.touchSlope) {
                        shouldEvaluate = false;
                    }

                    if (shouldEvaluate) {
                        List<String> usedAlphabet;
                        if (scroller.layoutManager != null && scroller.adapter != null
                                && (usedAlphabet = scroller.indexTitles) != null) {
                            String section = usedAlphabet.get(scroller.currentPosition);
                            scroller.isSectionInSections(scroller.currentPosition, section);
                            scroller.indexTitles.size();
                        } else {
                            // Only logs; the section lookup below runs regardless of this check.
                            LogHelper.debug("AlphaIndexScroller",
                                    "evaluate: mLayoutManager or mAdapter or mAlphabetUsed is null");
                        }
                        if (scroller.sectionIndexer != null) {
                            List<String> indexAlphabet = scroller.indexTitles;
                            if (indexAlphabet != null) {
                                int sectionIndex = scroller.currentPosition;
                                // Nothing scrolls unless the index lies within the titles and
                                // isSectionInSections accepts that title.
                                if (sectionIndex >= 0 && sectionIndex < indexAlphabet.size()
                                        && scroller.isSectionInSections(sectionIndex,
                                        scroller.indexTitles.get(sectionIndex))) {
                                    List<Object> sections = scroller.sections;
                                    if (sections != null && sections.size() > 0 && scroller.sectionIndexer != null
                                            && scroller.indexTitles != null) {
                                        List<Object> currentSections = scroller.sections;
                                        if (currentSections != null && scroller.recyclerView != null) {
                                            int[] sectionIndexes = scroller.positions;
                                            // positions is rebuilt from sections on demand when it
                                            // is null or empty, before it is indexed.
                                            if (sectionIndexes == null || sectionIndexes.length <= 0) {
                                                scroller.setSections(currentSections);
                                            }
                                            // The bar index is translated through positions into a
                                            // section index before the indexer turns it into an
                                            // adapter position.
                                            int position = scroller.sectionIndexer
                                                    .getPositionForSection(scroller.positions[sectionIndex]);
                                            // An indexer result of -1 becomes the inner adapter's
                                            // last position: with 50 inner items, -1 + 50 = 49.
                                            if (position == -1) {
                                                HeaderRecyclerView.HeaderRecyclerAdapter wrapper = scroller.adapter;
                                                if (wrapper != null) {
                                                    position += wrapper.innerAdapter.getItemCount();
                                                }
                                            }
                                            // Header rows sit before inner items, so their count
                                            // is added: 2 headers and inner position 10 give 12.
                                            HeaderRecyclerView.HeaderRecyclerAdapter headerAdapter = scroller.adapter;
                                            int targetPosition = position
                                                    + (headerAdapter == null ? 0 : headerAdapter.getHeadersCount());
                                            // The first bar entry, or an entry equal to the first
                                            // section, goes to position 0, so the headers come
                                            // into view too.
                                            if (sectionIndex == 0) {
                                                targetPosition = 0;
                                            }
                                            if (scroller.indexTitles.get(sectionIndex)
                                                    .equals(scroller.sections.get(0))) {
                                                targetPosition = 0;
                                            }
                                            LinearLayoutManager layoutManager = scroller.layoutManager;
                                            if (layoutManager != null) {
                                                View hostView = scroller.recyclerView;
                                                if (hostView instanceof HwAlphaIndexerRecyclerView
                                                        && ((HwAlphaIndexerRecyclerView) hostView).useForBlurPattern) {
                                                    layoutManager.scrollToPositionWithOffset(targetPosition, 0);
                                                } else {
                                                    // The negative offset shifts the item up by the top
                                                    // padding. This branch is skipped when
                                                    // useForBlurPattern is set.
                                                    layoutManager.scrollToPositionWithOffset(targetPosition,
                                                            -hostView.getPaddingTop());
                                                }
                                            }
                                            AlphaIndexScroller.ScrollCallback callback = scroller.callback;
                                            if (callback != null) {
                                                // Fired after the scroll request on each evaluated
                                                // DOWN or MOVE that gets this far, including repeats
                                                // on the same section.
                                                callback.onSectionChanged();
                                            }
                                        }
                                    }
                                    List<String> sectionAlphabet = scroller.indexTitles;
                                    if (sectionAlphabet != null && sectionIndex >= 0
                                            && sectionIndex < sectionAlphabet.size()) {
                                        String section = scroller.indexTitles.get(sectionIndex);
                                        if (section != null) {
                                            // A bullet entry is not shown as is; the overlay title
                                            // then comes from getSectionTitle for that index.
                                            scroller.currentSection = "\u2022".equals(section)
                                                    ? scroller.getSectionTitle(sectionIndex) : section;
                                        }
                                    }
                                    if (sections != null && sections.size() <= 1) {
                                        View hostView = scroller.recyclerView;
                                        if (hostView != null) {
                                            hostView.invalidate();
                                        }
                                    }
                                    String currentSection = scroller.currentSection;
                                    if (scroller.isSectionInSections(scroller.currentPosition, currentSection)) {
                                        String overlaySection = scroller.currentSection;
                                        // True when the first and last adapter items are both on
                                        // screen, or when the layout manager or adapter is
                                        // missing. With 8 items, first visible 0 and last visible
                                        // 7 make it true, while first visible 1 makes it false. It
                                        // is passed as the last argument of onSectionTouched.
                                        boolean allItemsVisible = false;
                                        LinearLayoutManager manager = scroller.layoutManager;
                                        if (manager == null || scroller.adapter == null
                                                || manager.findFirstVisibleItemPosition() == 0
                                                && scroller.layoutManager.findLastVisibleItemPosition()
                                                >= scroller.adapter.getItemCount() - 1) {
                                            allItemsVisible = true;
                                        }
                                        scroller.onSectionTouched(event, overlaySection, true, allItemsVisible);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Besides consuming the event, the parent is asked not to intercept, so an enclosing
            // scrolling view cannot take over a drag along the bar.
            if (intercept) {
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
        }
        // Touches outside the bar, and every touch while fast scroll is off, get normal
        // RecyclerView handling.
        return super.dispatchTouchEvent(event);
    }

    /**
     * 设置索引条触摸与滚动回调
     */
    public void setOverLayIndexerListener(AlphaIndexScroller.ScrollCallback overLayIndexerListener) {
        // Without a scroller the listener is dropped completely, field included, so a later
        // setFastScrollEnabled(true) comes up without it.
        if (alphaScroller != null) {
            alphaScroller.callback = overLayIndexerListener;
            this.overLayIndexerListener = overLayIndexerListener;
        }
    }

    /**
     * 设置弹出框上边距，控件下边距不变
     *
     * @param topMargin 上边距大小
     */
    public void setOverlayTopMargin(int topMargin) {
        if (alphaScroller == null) {
            return;
        }
        // With top alignment off, the argument is ignored and fixedTopGap takes the scroller's own
        // topGap, so setTopAlign(true) has to come first for the margin to apply.
        alphaScroller.fixedTopGap = alphaScroller.topGapFixed ? topMargin : alphaScroller.topGap;
    }

    /**
     * 设置弹出框到控件右边的距离
     *
     * @param endMargin 右边距大小
     */
    public void setOverlayEndMargin(int endMargin) {
        if (alphaScroller == null) {
            return;
        }
        alphaScroller.offsetX = endMargin;
    }

    /**
     * 设置索引条是否从顶部开始绘制
     *
     * @param isTopAlign 是否顶部绘制
     */
    public void setTopAlign(boolean isTopAlign) {
        if (alphaScroller == null) {
            return;
        }
        alphaScroller.topGapFixed = isTopAlign;
    }

    /**
     * 获得索引条顶部基准内边距
     */
    public int getOverlayTopMargin() {
        if (alphaScroller == null) {
            return 0;
        }
        // A max count of 28 adds the alpha_overlay_header_margin_top dimension to topGap; any
        // other count returns topGap unchanged.
        int overlayType = alphaScroller.getMaxCount();
        int topGap = alphaScroller.topGap;
        return overlayType == 28
                ? topGap + alphaScroller.mContext.getResources()
                .getDimensionPixelOffset(com.hihonor.devicemanager.R.dimen.alpha_overlay_header_margin_top)
                : topGap;
    }

    public AlphaIndexScroller getAlphaScroller() {
        return alphaScroller;
    }

    /**
     * 是否开启震动反馈
     */
    public void setVibrateEnabled(boolean vibrateEnabled) {
        if (alphaScroller != null) {
            alphaScroller.feedbackEnabled = vibrateEnabled;
        }
    }

    /**
     * Whether to enable fast scroll function
     *
     * @param fastScrollEnabled fast scroll enable
     */
    public void setFastScrollEnabled(boolean fastScrollEnabled) {
        // Disabling drops the scroller with all its settings. Re-enabling builds a new one from
        // scrollerColors and the stored callback and does not reapply values given to the other
        // setters.
        this.fastScrollEnabled = fastScrollEnabled;
        updateAlphaScroller(fastScrollEnabled);
    }

    /**
     * This method could set a selected color to fastScroller.
     *
     * @param selectedTextColor The color for selected index.
     */
    public void setSelectedTextColor(@ColorInt int selectedTextColor) {
        // Not written to scrollerColors, so a scroller rebuilt by setFastScrollEnabled goes back
        // to the styled selected colour.
        if (alphaScroller != null) {
            alphaScroller.selectedTextColor = selectedTextColor;
        }
    }

    /**
     * Has no effect.
     *
     * @param fixedSectionHeight ignored
     */
    public void setFixedSectionHeight(boolean fixedSectionHeight) {
    }

    /**
     * 设置索引条是否默认显示*
     */
    public void setIncludeStar(boolean includeStar) {
        // Only stored; it reaches the bar at the next updateAlphaScroller(true) call made while a
        // scroller already exists.
        this.includeStar = includeStar;
    }

    /**
     * 获取索引条悬浮框配色，色值数组，依次为文本，顶部颜色，主体背景色
     */
    public int[] getOverlayColor() {
        // Returns the live array, so a caller writing into it changes the colours this view
        // reports.
        return overlayColor;
    }

    /**
     * 获取索引条悬浮框顶部渐变值ID
     */
    public int getOverlayTopGradientRes() {
        return overlayTopGradientRes;
    }

    /**
     * 获取索引条悬浮框底部渐变值ID
     */
    public int getOverlayBottomGradientRes() {
        return overlayBottomGradientRes;
    }

    /**
     * 设置索引条的间隔标记
     */
    public void setAlphaGapMark(boolean useDefaultTopGap) {
        // Like includeStar, only stored until the next updateAlphaScroller(true) call on an
        // existing scroller.
        this.alphaGapMark = useDefaultTopGap;
    }

    @Override
    public String getHonorWidgetName() {
        return HwAlphaIndexerRecyclerView.class.getName();
    }
}
