/*
 * Draws an alphabetic index strip over a RecyclerView as an item decoration and tracks which
 * section the list is showing. The constructor attaches the decoration and a scroll listener, then
 * loads colors, sizes and the index titles. The first onDrawOver picks up the layout manager,
 * header adapter and SectionIndexer, then reloads the titles to fit the real view height; every
 * later frame draws all titles plus one highlighted title. Scrolling refreshes currentSection
 * through the SectionIndexer, and findHighlightIndex matches it against indexTitles using a
 * primary-strength Collator, full-width letter folding and ellipsis ranges resolved through
 * mFullIndexList. setSections builds the title-to-section positions table, and onSectionTouched
 * reports section changes to a ScrollCallback with haptic feedback.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.SectionIndexer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.devicemanager.R;

import config.ConfigFlags;
import app.hover.pointer.VibrationUtils;
import index.ListUtils;
import app.logging.LogHelper;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class AlphaIndexScroller extends RecyclerView.ItemDecoration {
    /**
     * Marker that replaces a group of collapsed titles in indexTitles; equalsChar, getSectionTitle
     * and setSections treat it as covering a range of mFullIndexList rather than a single letter.
     */
    private static final String ELLIPSIS = "\u2022";
    private static final String PREFIX_SEARCH_ITEM = "@";
    private static final String SPACE_SEARCH_ITEM = " ";
    /**
     * Title drawn as a star drawable instead of text, and excluded from haptic feedback and from
     * highlightMode coloring.
     */
    private static final String STAR_SEARCH_ITEM = "\u2606";
    private static final String TAG = "AlphaIndexScroller";
    public int activeTextColor;
    public HeaderRecyclerView.HeaderRecyclerAdapter adapter;
    public boolean animating;
    public long animationStartTime;
    public int availableHeight;
    public int bottomGap;
    public int centerX;
    public ScrollCallback callback;
    public String currentSection;
    public int cornerRadius;
    public Handler handler;
    /**
     * Titles drawn top to bottom. After loadIndexConfig, index 0 is "#", and each index i owns a
     * vertical slot of height textSize + itemGap starting at topGap.
     */
    public List<String> indexTitles;
    public int invalidTextColor;
    public boolean isRtl;
    public float itemGap;
    public String lastSelected;
    public LinearLayoutManager layoutManager;
    public int listWidth;
    public Context mContext;
    /**
     * Ordered reference list read from the full_alphabetic_indexer resource; the order of its
     * entries decides which sections an ELLIPSIS title covers.
     */
    public ArrayList<String> mFullIndexList;
    public Paint mPaint;
    public int maxHeight;
    public Typeface mediumTypeface;
    public int pixelShift;
    /**
     * For each index title, the section index chosen by setSections; its length equals
     * indexTitles.size() at the time setSections ran.
     */
    public int[] positions;
    public int selectedBgSize;
    public int selectedTextColor;
    public RecyclerView recyclerView;
    public List<Object> sections;
    public boolean sectionsEmpty;
    public boolean showStarItem;
    public int slidingBgColor;
    public SectionIndexer sectionIndexer;
    public int textColor;
    public Typeface textTypeface;
    public int touchSlope;
    /**
     * When 1, titles with a matching section use activeTextColor and the others use
     * invalidTextColor; the constructor sets it to 0.
     */
    public int highlightMode;
    public int currentPosition = 0;
    public int topGap = 0;
    public int fixedTopGap = 0;
    public int offsetX = 0;
    public int defaultBottomGap = 0;
    public boolean useDefaultTopGap = true;
    public boolean topGapFixed = false;
    /**
     * Last touch coordinates, -1 until set; only the X value is read here, by the highlight code
     * through isTouchInside.
     */
    public float mLastTouchedX = -1.0f;
    public float mLastTouchedY = -1.0f;
    public float textSize = 0.0f;
    public int animFrame = 0;
    /**
     * The highlight code draws the rounded background only when this equals 0 or 2 and the last
     * touch lies inside the strip.
     */
    public int touchState = -1;
    public MotionEvent mLastMotionEvent = null;
    /**
     * Stays zero until the first onDrawOver, which treats a zero width or height as the signal to
     * run one-time setup and reload the index config.
     */
    public int mListViewWidth = 0;
    public int mListViewHeight = 0;
    public boolean feedbackEnabled = true;
    /**
     * The constructor sets strength 0 (Collator.PRIMARY), so comparisons ignore case and accent
     * differences.
     */
    public Collator collator = Collator.getInstance();

    /**
     * Listener driven by the scroller: isActive keeps the selection background visible, onTimeout
     * fires on handler message 1, and onSectionChanged fires for every non-empty touched section.
     */
    public interface ScrollCallback {
        boolean isActive();

        void onTimeout();

        void onShow();

        void onHide();

        void onSectionChanged();
    }

    /**
     * Wires the decoration to the list and loads resources. No field has been assigned yet, so the
     * comparison with the old list only matches when the argument is null, and then nothing is
     * attached. The color fields are still 0, so each ternary picks the resource color.
     */
    public AlphaIndexScroller(RecyclerView recyclerView, @NonNull Context context) {
        Collator.getInstance();
        this.handler = new Handler() {
            @Override // android.os.Handler
            public void handleMessage(@NonNull Message msg) {
                // Message code 1 hands the timeout to the callback and redraws, so the strip
                // reflects whatever state the callback changed.
                if (msg.what == 1) {
                    ScrollCallback scrollCallback = AlphaIndexScroller.this.callback;
                    if (scrollCallback != null) {
                        scrollCallback.onTimeout();
                        if (AlphaIndexScroller.this.recyclerView != null) {
                            AlphaIndexScroller.this.recyclerView.invalidate();
                        }
                    }
                }
                super.handleMessage(msg);
            }
        };
        // A fresh listener instance is created here; removeOnScrollListener on the old list only
        // succeeds for the same instance.
        RecyclerView.OnScrollListener scrollListener = new HwRecyclerViewOnScrollListener();
        RecyclerView oldRecyclerView = this.recyclerView;
        if (oldRecyclerView == recyclerView) {
            LogHelper.info(TAG, "attachToRecyclerView: return");
        } else {
            if (oldRecyclerView != null) {
                oldRecyclerView.removeItemDecoration(this);
                this.recyclerView.removeOnScrollListener(scrollListener);
            }
            this.recyclerView = recyclerView;
            if (recyclerView != null) {
                recyclerView.addItemDecoration(this);
                this.recyclerView.addOnScrollListener(scrollListener);
            }
        }
        if (context == null) {
            LogHelper.info(TAG, "init: context is null");
            return;
        }
        this.mContext = context;
        // Layout direction 1 is right-to-left; this moves the strip to the left edge in
        // updateLayoutMetrics and isTouchInside.
        this.isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
        this.touchSlope = ViewConfiguration.get(context).getScaledTouchSlop();
        Resources res = context.getResources();
        this.listWidth = res.getDimensionPixelSize(R.dimen.alphaScroller_listview_width);
        this.maxHeight = res.getDimensionPixelSize(R.dimen.alphaScroller_listview_max_height);
        this.pixelShift = res.getDimensionPixelSize(R.dimen.alphaScroller_pixel_shift);
        initPaint();
        if (this.mContext != null) {
            this.activeTextColor = this.activeTextColor == 0 ? this.mContext.getResources().getColor(R.color.alpha_scroller_active_text) : this.activeTextColor;
            this.textColor = this.textColor == 0 ? this.mContext.getResources().getColor(R.color.alpha_scroller_inactive_text) : this.textColor;
            this.selectedTextColor = this.selectedTextColor == 0 ? this.mContext.getResources().getColor(R.color.alpha_scroller_selected_text) : this.selectedTextColor;
            this.slidingBgColor = this.slidingBgColor == 0 ? this.mContext.getResources().getColor(R.color.alpha_scroller_sliding_text_background) : this.slidingBgColor;
            this.invalidTextColor = this.mContext.getResources().getColor(R.color.alpha_scroller_invalid_text);
            this.mediumTypeface = Typeface.create(this.mContext.getString(R.string.magic_text_font_family_medium), 0);
            this.textTypeface = Typeface.create(this.mContext.getString(R.string.magic_text_font_family_regular), 0);
        }
        // Loads titles before the view has a height; getMaxCount then sees height 0 and usually
        // yields the smallest bucket, so onDrawOver reloads once the size is known.
        loadIndexConfig(context);
        this.highlightMode = 0;
        this.collator.setStrength(0);
    }

    /**
     * Maps the first visible row to a section: header rows are subtracted and the result is
     * clamped at 0. The SectionIndexer then gives the section index, which selects an entry from
     * sections. An out-of-range index leaves currentSection unchanged, and a non-String entry sets
     * it to null.
     */
    public final void updateCurrentSection() {
        if (this.layoutManager == null || this.adapter == null) {
            return;
        }
        int i = Math.max(0, this.layoutManager.findFirstVisibleItemPosition() - this.adapter.getHeadersCount());
        SectionIndexer sectionIndexer = this.sectionIndexer;
        if (sectionIndexer == null || this.sections == null) {
            return;
        }
        int sectionIndex = sectionIndexer.getSectionForPosition(i);
        if (sectionIndex < 0 || sectionIndex >= this.sections.size()) {
            LogHelper.info(TAG, "Invalid index: " + sectionIndex + " get from position: " + i);
        } else {
            this.currentSection = this.sections.get(sectionIndex) instanceof String ? (String) this.sections.get(sectionIndex) : null;
        }
    }

    /**
     * Draws a textSize square centered on centerX inside slot i. Example: textSize 30, itemGap 10,
     * topGap 100, i = 2 gives top 40*2 + 100 + 10 = 190 and bottom 220, which is the same bottom
     * edge drawLetter uses for its baseline.
     */
    public final void drawStar(Canvas canvas, int i, boolean isSelected) {
        if (this.mContext == null) {
            return;
        }
        float f = ((this.textSize + this.itemGap) * i) + this.topGap;
        float top = f + this.itemGap;
        Rect rect = new Rect((int) (this.centerX - (this.textSize / 2.0f)), (int) top, (int) (this.centerX + (this.textSize / 2.0f)), (int) (top + this.textSize));
        Drawable drawable = this.mContext.getResources().getDrawable(isSelected ? R.drawable.ic_star_highlight : R.drawable.ic_star_normal, null);
        drawable.setBounds(rect);
        drawable.draw(canvas);
    }

    /**
     * The baseline sits at the bottom of slot i, (i + 1) * (textSize + itemGap) + topGap, raised
     * by pixelShift. Center alignment from initPaint places the text on centerX.
     */
    public final void drawLetter(Canvas canvas, Paint paint, int i) {
        if (this.indexTitles == null) {
            return;
        }
        canvas.drawText(this.indexTitles.get(i).replace("\u5283", ""), this.centerX, (((i + 1) * (this.textSize + this.itemGap)) + this.topGap) - this.pixelShift, paint);
    }

    public final void drawItem(Canvas canvas, Paint paint, int i, boolean isSelected) {
        List<String> indexList = this.indexTitles;
        if (indexList != null && STAR_SEARCH_ITEM.equals(indexList.get(i))) {
            drawStar(canvas, i, isSelected);
        } else {
            drawLetter(canvas, paint, i);
        }
    }

    /**
     * Empty sections are ignored before the callback is notified. Feedback and lastSelected only
     * change when the section differs from the last one, so dragging within one letter vibrates
     * once. The sign of the Y velocity of the given event selects one of two effects when the
     * device reports vibration support; otherwise a single fallback effect is used.
     */
    public final void onSectionTouched(MotionEvent motionEvent, String section, boolean isMoving, boolean isTouchMove) {
        if (this.callback == null) {
            return;
        }
        if (TextUtils.isEmpty(section)) {
            return;
        }
        this.callback.onSectionChanged();
        if (section != null && !STAR_SEARCH_ITEM.equals(section) && this.feedbackEnabled && !section.equals(this.lastSelected)) {
            RecyclerView rv = this.recyclerView;
            if (rv != null) {
                String supportType = VibrationUtils.getSupportType();
                if (!TextUtils.isEmpty(supportType) && !"unsupport".equals(supportType) && motionEvent != null) {
                    VelocityTracker velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(motionEvent);
                    velocityTracker.computeCurrentVelocity(1000, 1000.0f);
                    int scrollY = (int) velocityTracker.getYVelocity();
                    VibrationUtils.vibrate(rv, scrollY <= 0 ? 107 : 207);
                    velocityTracker.recycle();
                } else {
                    VibrationUtils.vibrate(rv, 7);
                }
            }
            this.lastSelected = section;
        }
    }

    /**
     * Computes the slot size once, or again when forced or when itemGap is still zero. Titles
     * share the usable height evenly. Example: height 580 and 29 titles give 20 per slot; with
     * textSize 14 the itemGap is 6. A zero gap falls back to textSize / 8. The gap can come out
     * negative when slots are smaller than the text.
     */
    public final void updateLayoutMetrics(boolean forceUpdate) {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            return;
        }
        if (this.mContext == null) {
            return;
        }
        int ww = recyclerView.getWidth();
        int hh = Math.min((this.recyclerView.getHeight() - this.bottomGap) - this.topGap, this.availableHeight);
        if (this.textSize == 0.0f || forceUpdate || (this.itemGap == 0.0f && this.indexTitles != null)) {
            float itemHeight = (float) hh / this.indexTitles.size();
            this.textSize = this.mContext.getResources().getDimensionPixelSize(R.dimen.magic_text_size_body3);
            this.itemGap = itemHeight - this.textSize;
            if (this.itemGap == 0.0f) {
                this.itemGap = this.textSize / 8.0f;
            }
        }
        // LTR places the strip center half a strip width in from the right edge: width 1080 and
        // listWidth 48 give 1080 - 48 + 24 = 1056, minus offsetX. RTL mirrors this to 24 +
        // offsetX.
        int halfWidth = this.listWidth / 2;
        if (this.isRtl) {
            this.centerX = halfWidth + this.offsetX;
        } else {
            this.centerX = (ww - this.listWidth) + halfWidth - this.offsetX;
        }
    }

    public final void initPaint() {
        this.mPaint = new Paint();
        this.mPaint.setAntiAlias(true);
        this.mPaint.setTextAlign(Paint.Align.CENTER);
        // textSize may still be 0 here; drawing code sets the real size on the paint before every
        // frame.
        this.mPaint.setTextSize(this.textSize);
        // Alpha is set before any color; each later setColor call overwrites it with that color's
        // alpha.
        this.mPaint.setAlpha(0);
        this.mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        if (this.mContext != null) {
            this.mPaint.setTypeface(Typeface.create(this.mContext.getResources().getString(R.string.magic_text_font_family_regular), 0));
        }
    }

    /**
     * RTL accepts X strictly between 0 and listWidth. LTR compares against the width captured at
     * first draw, so a later resize is not reflected until mListViewWidth is reset.
     */
    public final boolean isTouchInside(float x) {
        if (this.isRtl) {
            return x > 0.0f && x < ((float) this.listWidth);
        }
        return x > this.mListViewWidth - this.listWidth;
    }

    /**
     * Decides whether title a at index position matches section b. An ELLIPSIS title matches when
     * b's index in mFullIndexList lies strictly between the indexes of its neighbor titles.
     * Example: neighbor indexes 4 and 8 accept 5 to 7. Otherwise equal length plus collator
     * equality, or full-width letter folding, decides.
     */
    public final boolean equalsChar(int position, String a, String b) {
        ArrayList<String> arrayList = this.mFullIndexList;
        if (arrayList != null && this.indexTitles != null) {
            if (ELLIPSIS.equals(a) && position >= 0 && position < this.indexTitles.size()) {
                int fullIndexPrev = -1;
                int fullIndexNext = Integer.MAX_VALUE;
                // The check requires position - 1 > 0, so an ellipsis at position 1 never looks up
                // "#" and keeps -1 as its lower bound.
                if (position - 1 > 0) {
                    fullIndexPrev = this.mFullIndexList.indexOf(this.indexTitles.get(position - 1));
                }
                if (position + 1 < this.indexTitles.size()) {
                    fullIndexNext = this.mFullIndexList.indexOf(this.indexTitles.get(position + 1));
                }
                int fullIndexCurrent = this.mFullIndexList.indexOf(b);
                return fullIndexCurrent != -1 && fullIndexCurrent > fullIndexPrev && fullIndexCurrent < fullIndexNext;
            }
        }
        // Collapsed-range handling is done; plain titles fall through to direct comparison.
        if (a == null || b == null) {
            LogHelper.info(TAG, "equalsChar a==null : " + (a == null) + ", b==null : " + (b == null));
            return false;
        } else if (a.length() != b.length()) {
            return false;
        } else {
            if (this.collator.equals(a, b)) {
                return true;
            }
            char c = a.charAt(0);
            char d = b.charAt(0);
            // Full-width Latin letters match their ASCII counterparts
            if (d < '\uff21' || d > 65538) {
                return false;
            }
            return c == d - 65313 + 65;
        }
    }

    /**
     * Returns the section that follows title position - 1 in sections, or sections[0] for position
     * 0. Example: titles [#, A, •] and sections [A, B, C]: position 2 looks up "A" at section
     * index 0 and returns "B". Missing titles, out-of-range indexes and non-String entries give
     * null.
     */
    @Nullable
    public final String getSectionTitle(int position) {
        Object res;
        List<String> list = this.indexTitles;
        if (list != null && this.sections != null) {
            if (position < 0) {
                return null;
            }
            if (position < list.size()) {
                if (position == 0) {
                    res = this.sections.size() > 0 ? this.sections.get(0) : null;
                } else if (position - 1 > this.indexTitles.size() - 1) {
                    return null;
                } else {
                    int index = this.sections.indexOf(this.indexTitles.get(position - 1));
                    if (index != -1) {
                        if (index + 1 > this.sections.size() - 1) {
                            return null;
                        }
                        res = this.sections.get(index + 1);
                    } else {
                        return null;
                    }
                }
                if (res instanceof String) {
                    return (String) res;
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Returns the first title index whose title matches currentSection. The membership test uses
     * currentPosition, not i, so it either allows every candidate or none.
     */
    public final int findHighlightIndex() {
        List<String> indexList = this.indexTitles;
        if (indexList == null) {
            return -1;
        }
        int size = indexList.size();
        int i = 0;
        while (i < size) {
            if (!equalsChar(i, this.indexTitles.get(i), this.currentSection) || !isSectionInSections(this.currentPosition, this.currentSection)) {
                i++;
            } else {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sets topGap and bottomGap as a side effect, then picks how many titles fit. Example:
     * availableHeight 600 and textSize 30 give 20 per page, which falls in the 13 to 28 band and
     * returns 18. Results are limited to 28, 18, 14, 10 or 6, matching the title list sizes
     * loadIndexConfig knows how to build.
     */
    public final int getMaxCount() {
        if (this.recyclerView == null) {
            return 0;
        }
        int maxScreenPerPageCount;
        // Centers the strip vertically: the gap is half of what the list height exceeds maxHeight
        // by, but never below defaultBottomGap.
        int maxTopGap = (this.recyclerView.getHeight() - this.maxHeight) / 2;
        if (!this.topGapFixed) {
            int gap = Math.max(maxTopGap, this.defaultBottomGap);
            this.topGap = gap;
            this.bottomGap = gap;
            View view = this.recyclerView;
            // In blur pattern mode, half the top padding is moved from the bottom gap to the top
            // gap, and each gap is then raised to at least its own padding.
            if (view instanceof HwAlphaIndexerRecyclerView && ((HwAlphaIndexerRecyclerView) view).useForBlurPattern) {
                int paddingTop = view.getPaddingTop();
                this.topGap += paddingTop / 2;
                this.bottomGap -= paddingTop / 2;
                LogHelper.debug(TAG, "mTopGap=" + this.topGap + " mRecyclerView.getPaddingTop()=" + paddingTop);
                if (this.topGap < paddingTop) {
                    this.topGap = paddingTop;
                }
                int paddingBottom = this.recyclerView.getPaddingBottom();
                LogHelper.debug(TAG, "mBottomGap=" + this.bottomGap + " mRecyclerView.getPaddingBottom()=" + paddingBottom);
                if (this.bottomGap < paddingBottom) {
                    this.bottomGap = paddingBottom;
                }
            }
        } else {
            this.topGap = Math.max(this.fixedTopGap, this.defaultBottomGap);
        }
        int maxScreenHeight = this.recyclerView.getMeasuredHeight() - this.topGap - this.bottomGap;
        View view2 = this.recyclerView;
        // Padding is subtracted only outside blur pattern mode, because the blur branch already
        // folded padding into the gaps.
        boolean isDrawMode = view2 instanceof HwAlphaIndexerRecyclerView ? !((HwAlphaIndexerRecyclerView) view2).useForBlurPattern : true;
        if (isDrawMode) {
            int paddingTop4 = this.recyclerView.getPaddingTop();
            maxScreenHeight -= paddingTop4 + this.recyclerView.getPaddingBottom();
        }
        this.availableHeight = Math.min(maxScreenHeight, this.maxHeight);
        if (this.textSize != 0.0f) {
            maxScreenPerPageCount = (int) (this.availableHeight / this.textSize);
        } else {
            maxScreenPerPageCount = 28;
        }
        if (maxScreenPerPageCount > 28) {
            return 28;
        }
        if (maxScreenPerPageCount > 12) {
            return 18;
        }
        if (maxScreenPerPageCount > 10) {
            return 14;
        }
        if (maxScreenPerPageCount > 8) {
            return 10;
        }
        return 6;
    }

    /**
     * Builds indexTitles for the current height. A count of 28 keeps the full list, 18 uses the
     * half list, and any other count shrinks the full list. Shrunk entries containing a space are
     * groups and become ELLIPSIS. "#" is then prepended, so indexTitles has one more entry than
     * the chosen list. getMaxCount must run after textSize is set here, because it divides by
     * textSize.
     */
    public final void loadIndexConfig(Context context) {
        String[] fullArr;
        if (context == null) {
            return;
        }
        Resources res = context.getResources();
        String[] mailArr;
        this.defaultBottomGap = res.getDimensionPixelSize(R.dimen.alphaScroller_listview_bottom_gap);
        this.bottomGap = res.getDimensionPixelSize(R.dimen.alphaScroller_listview_bottom_gap);
        // useDefaultTopGap is read at load time, so changing it only takes effect on the next
        // call.
        int i = res.getDimensionPixelSize(this.useDefaultTopGap ? R.dimen.alphaScroller_listview_default_top_gap : R.dimen.alphaScroller_listview_top_gap_other);
        this.topGap = i;
        this.selectedBgSize = res.getDimensionPixelSize(R.dimen.alphaScroller_selected_bg_size);
        this.cornerRadius = res.getDimensionPixelSize(R.dimen.magic_corner_radius_xsmal);
        this.textSize = res.getDimensionPixelSize(R.dimen.magic_text_size_body3);
        int orientation = res.getConfiguration().orientation;
        if (ConfigFlags.useCustomIndex) {
            List<String> umaList = ListUtils.normalize(ListUtils.getInstance().getFullIndexList());
            fullArr = (String[]) umaList.toArray(new String[0]);
            List<String> umaSiID = ListUtils.normalize(ListUtils.getInstance().getHalfIndexList());
            mailArr = (String[]) umaSiID.toArray(new String[0]);
        } else {
            fullArr = (String[]) ListUtils.getDefaultIndexList().toArray(new String[0]);
            String[] fullIndexArray = "A B C D E F G H I J K L M N O P Q R S T U V W X Y Z".split(SPACE_SEARCH_ITEM);
            String[] newarray = (String[]) ListUtils.normalize(ListUtils.shrink(18, new ArrayList<>(Arrays.asList(fullIndexArray)))).toArray(new String[0]);
            mailArr = newarray;
        }
        // Also recomputes topGap and bottomGap from the view height, overriding the values loaded
        // just above.
        int length = getMaxCount();
        if (length != 28) {
            if (length != 18) {
                ListUtils.getInstance();
                List<String> ascIndexList2 = ListUtils.shrink(length, Arrays.asList(fullArr));
                List<String> indexList = new ArrayList<>();
                for (String str : ascIndexList2) {
                    String[] fullIndexArray2 = str.split(SPACE_SEARCH_ITEM);
                    if (fullIndexArray2.length > 1) {
                        indexList.add(ELLIPSIS);
                    } else {
                        indexList.add(str);
                    }
                }
                fullArr = (String[]) indexList.toArray(new String[0]);
            } else {
                fullArr = mailArr;
            }
        }
        String[] retArr = new String[fullArr.length + 1];
        retArr[0] = "#";
        System.arraycopy(fullArr, 0, retArr, 1, fullArr.length);
        this.indexTitles = new ArrayList<>(Arrays.asList(retArr));
        // Entries that are null or the literal text "null" are dropped. The star entry is kept
        // only when showStarItem was already true when this ran.
        String[] idx = res.getStringArray(R.array.full_alphabetic_indexer);
        ArrayList<String> favAndAlphabetics = new ArrayList<>();
        if (idx != null) {
            for (String str2 : idx) {
                if (str2 != null && !"null".equals(str2)) {
                    favAndAlphabetics.add(str2);
                }
            }
            if (!this.showStarItem) {
                favAndAlphabetics.remove(STAR_SEARCH_ITEM);
            }
        }
        this.mFullIndexList = favAndAlphabetics;
    }

    /**
     * An ELLIPSIS counts as present when getSectionTitle finds a section after the previous title
     * at that position. Other titles must collator-match some String entry in sections; position
     * is ignored for them.
     */
    public final boolean isSectionInSections(int position, String section) {
        if (section != null && this.sections != null) {
            if (ELLIPSIS.equals(section)) {
                if (getSectionTitle(position) != null) {
                    return true;
                }
                return false;
            } else if (this.sections == null) {
                return false;
            } else {
                Iterator<Object> it = this.sections.iterator();
                while (it.hasNext()) {
                    Object object = it.next();
                    if ((object instanceof String) && this.collator.equals((String) object, section)) {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Walks indexTitles and sections together, filling positions with the section each title jumps
     * to. A leading "@" section is skipped. Null or empty input only sets sectionsEmpty, and a
     * null indexTitles leaves positions untouched. Example: titles [#, A, B, C] and sections [A,
     * C] give positions [0, 0, 1, 1].
     */
    public final void setSections(List<Object> sections) {
        this.sections = sections;
        this.sectionsEmpty = false;
        if (sections != null && sections.size() > 0) {
            if (this.indexTitles == null) {
                return;
            }
            int sectionIndex = PREFIX_SEARCH_ITEM.equals(sections.get(0)) ? 1 : 0;
            this.positions = new int[this.indexTitles.size()];
            for (int mIndex2 = 0; this.indexTitles.size() > mIndex2; mIndex2++) {
                // Once sections run out, every remaining title points at the last section index.
                if (sections.size() <= sectionIndex) {
                    this.positions[mIndex2] = sectionIndex - 1;
                } else if (equalsChar(mIndex2, this.indexTitles.get(mIndex2), sections.get(sectionIndex).toString())) {
                    this.positions[mIndex2] = sectionIndex;
                    int w = 1;
                    if (this.mFullIndexList != null && this.indexTitles != null && ELLIPSIS.equals(this.indexTitles.get(mIndex2)) && sectionIndex <= sections.size() - 1) {
                        // An ellipsis entry covers every section up to the next visible title
                        while (sectionIndex + w < sections.size() && mIndex2 >= 0) {
                            if (mIndex2 + 1 >= this.indexTitles.size() || this.mFullIndexList.indexOf(this.indexTitles.get(mIndex2 + 1)) <= this.mFullIndexList.indexOf(sections.get(sectionIndex + w).toString())) {
                                break;
                            }
                            w++;
                        }
                    }
                    // w counts the sections this title consumed: 1 for a letter, or more when an
                    // ellipsis range swallowed several.
                    sectionIndex += w;
                } else {
                    // On a miss, isEllipsis really means that this section should be skipped. That
                    // holds for " " and "@", and for any section that is absent from the displayed
                    // titles, where ellipsis titles are expanded through mFullIndexList.
                    String section = sections.get(sectionIndex).toString();
                    boolean isEllipsis = SPACE_SEARCH_ITEM.equals(section) || PREFIX_SEARCH_ITEM.equals(section);
                    if (!isEllipsis) {
                        if (this.indexTitles != null) {
                            List<String> fullTitles = new ArrayList<>();
                            for (int i = 0; i < this.indexTitles.size(); i++) {
                                if (this.indexTitles.get(i).equals(ELLIPSIS) && this.mFullIndexList != null) {
                                    String[] separatedItems = this.mFullIndexList.get(i).split(SPACE_SEARCH_ITEM);
                                    fullTitles.addAll(Arrays.asList(separatedItems));
                                } else {
                                    fullTitles.add(this.indexTitles.get(i));
                                }
                            }
                            isEllipsis = fullTitles.contains(section);
                        } else {
                            isEllipsis = false;
                        }
                        isEllipsis = !isEllipsis;
                    }
                    // Skipping advances the section and retries the same title by undoing the loop
                    // increment. Otherwise the title points at the upcoming section without
                    // consuming it, so a title with no section jumps to the next section that has
                    // one.
                    if (isEllipsis) {
                        sectionIndex++;
                        mIndex2--;
                    } else {
                        this.positions[mIndex2] = sectionIndex;
                    }
                }
            }
            return;
        }
        this.sectionsEmpty = true;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public final void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Object[] sec;
        Object[] sec2;
        super.onDrawOver(canvas, parent, state);
        if (this.mListViewWidth == 0 || this.mListViewHeight == 0) {
            if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                this.layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            }
            if (parent.getAdapter() instanceof HeaderRecyclerView.HeaderRecyclerAdapter) {
                this.adapter = (HeaderRecyclerView.HeaderRecyclerAdapter) parent.getAdapter();
            }
            HeaderRecyclerView.HeaderRecyclerAdapter headerRecyclerAdapter = this.adapter;
            if (headerRecyclerAdapter == null) {
                LogHelper.info(TAG, "initProperties: mAdapter is null");
            } else {
                RecyclerView.Adapter adapter = headerRecyclerAdapter.innerAdapter;
                if (adapter instanceof SectionIndexer) {
                    this.sectionIndexer = (SectionIndexer) adapter;
                }
                SectionIndexer sectionIndexer = this.sectionIndexer;
                if (sectionIndexer != null) {
                    sec2 = sectionIndexer.getSections();
                } else {
                    sec2 = null;
                }
                if (sec2 == null) {
                    sec = new String[]{SPACE_SEARCH_ITEM};
                } else {
                    sec = sec2;
                }
                // Assigns the sections field directly without calling setSections, so positions is
                // not rebuilt here.
                this.sections = Arrays.asList(sec);
                List<String> list = this.indexTitles;
                if (list != null) {
                    this.currentSection = list.get(0);
                } else {
                    this.currentSection = "";
                }
                updateCurrentSection();
            }
            int width = parent.getWidth();
            int height = parent.getHeight();
            this.mListViewWidth = width;
            this.mListViewHeight = height;
            loadIndexConfig(this.mContext);
        }
        boolean isAnimating = this.animationStartTime != 0;
        if (isAnimating) {
            if (canvas == null) {
                LogHelper.info(TAG, "drawTextWithAnimation canvas is null");
            } else if (this.indexTitles != null && this.mContext != null) {
                // While the reveal is not finished, each frame schedules another draw 5 ms later,
                // which drives the animation forward.
                boolean isAnimating2 = this.animating;
                if (!isAnimating2) {
                    RecyclerView recyclerView = this.recyclerView;
                    if (recyclerView != null) {
                        recyclerView.postInvalidateDelayed(5);
                    }
                }
                updateLayoutMetrics(false);
                if (this.mPaint == null) {
                    initPaint();
                    if (this.mPaint == null) {
                        return;
                    }
                }
                Paint paint = this.mPaint;
                paint.setColor(this.mContext.getResources().getColor(R.color.alpha_scroller_inactive_text));
                paint.setTextSize(this.textSize);
                // animFrame counts titles revealed from the bottom up. Example: 10 titles at frame
                // 3 draw indexes 9, 8 and 7; frame 0 draws none.
                int position = this.animFrame;
                if (position <= this.indexTitles.size() && this.indexTitles != null) {
                    int i2 = this.indexTitles.size() - 1;
                    while (true) {
                        int position2 = i2;
                        if (position2 < ((this.indexTitles.size() - this.animFrame) + 1) - 1) {
                            break;
                        } else {
                            drawItem(canvas, paint, position2, false);
                            i2 = position2 - 1;
                        }
                    }
                }
                // Once every title is shown, the highlight is drawn and all animation state is
                // reset, so later frames take the static branch.
                if (this.animFrame >= this.indexTitles.size()) {
                    int position3 = findHighlightIndex();
                    if (position3 != -1) {
                        paint.setColor(this.selectedTextColor);
                        paint.setTypeface(this.mediumTypeface);
                        drawItem(canvas, paint, position3, true);
                    }
                    this.animating = false;
                    this.animationStartTime = 0;
                    this.animFrame = 0;
                } else {
                    int i3 = this.animFrame + 1;
                    this.animFrame = i3;
                    // animating turns true on the frame that reaches the full count; the next
                    // frame then posts no further redraw and finishes the reveal.
                    this.animating = i3 == this.indexTitles.size();
                }
            }
        } else if (canvas == null) {
            LogHelper.info(TAG, "draw canvas is null");
        } else {
            updateLayoutMetrics(false);
            if (this.mPaint == null) {
                initPaint();
                if (this.mPaint == null) {
                    return;
                }
            }
            Paint paint2 = this.mPaint;
            paint2.setTextSize(this.textSize);
            paint2.setTypeface(this.textTypeface);
            paint2.setColor(this.highlightMode == 1 ? this.activeTextColor : this.textColor);
            List<String> titles = this.indexTitles;
            if (titles != null) {
                int size = titles.size();
                for (int i4 = 0; i4 < size; i4++) {
                    // In highlight mode the color is chosen per title; the star keeps the last
                    // color set.
                    if (this.highlightMode == 1 && !STAR_SEARCH_ITEM.equals(this.indexTitles.get(i4))) {
                        paint2.setColor(isSectionInSections(i4, this.indexTitles.get(i4)) ? this.activeTextColor : this.invalidTextColor);
                    }
                    drawItem(canvas, paint2, i4, false);
                }
            }
            int i5 = findHighlightIndex();
            if (i5 != -1) {
                paint2.setColor(this.selectedTextColor);
                paint2.setTypeface(this.mediumTypeface);
                List<String> list2 = this.indexTitles;
                if (list2 != null && STAR_SEARCH_ITEM.equals(list2.get(i5))) {
                    drawStar(canvas, i5, true);
                } else {
                    boolean isTouching = false;
                    // The background is drawn while a qualifying touch lies inside the strip or
                    // while the callback reports active.
                    if (this.touchState == 0 || this.touchState == 2) {
                        MotionEvent ev = this.mLastMotionEvent;
                        if (ev != null) {
                            float touchX = this.mLastTouchedX;
                            ev.getY();
                            if (isTouchInside(touchX)) {
                                isTouching = true;
                            }
                        }
                    }
                    if ((isTouching && this.mContext != null) || (this.callback != null && this.callback.isActive())) {
                        paint2.setColor(this.slidingBgColor);
                        // centerY is the bottom of slot i5. With margin (selectedBgSize -
                        // textSize) / 2, the box spans selectedBgSize both ways. Example: sizes 40
                        // and 30 give margin 5, and a box from centerY - 35 to centerY + 5 around
                        // the glyph.
                        float centerY = ((this.textSize + this.itemGap) * (i5 + 1)) + this.topGap;
                        float margin = (this.selectedBgSize - this.textSize) / 2.0f;
                        canvas.drawRoundRect(new RectF(this.centerX - (this.selectedBgSize / 2.0f), (centerY - this.textSize) - margin, (this.textSize / 2.0f) + this.centerX + margin, centerY + margin), this.cornerRadius, this.cornerRadius, paint2);
                        // The background used slidingBgColor, so the text color and weight are
                        // restored before the letter is drawn on top.
                        paint2.setColor(this.selectedTextColor);
                        paint2.setTypeface(this.mediumTypeface);
                    }
                    drawLetter(canvas, paint2, i5);
                }
            }
        }
    }

    /**
     * Keeps currentSection in step with scrolling.
     */
    private class HwRecyclerViewOnScrollListener extends RecyclerView.OnScrollListener {
        private HwRecyclerViewOnScrollListener() {
        }

        @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Lists without a grid manager update on every callback.
            if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
                AlphaIndexScroller.this.updateCurrentSection();
                return;
            }
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            // For a grid, orientation 1 is vertical and 0 is horizontal; a callback with no
            // movement along the scrolling axis is skipped.
            if ((layoutManager.getOrientation() == 1 && dy == 0) || (layoutManager.getOrientation() == 0 && dx == 0)) {
                return;
            }
            AlphaIndexScroller.this.updateCurrentSection();
        }
    }
}
