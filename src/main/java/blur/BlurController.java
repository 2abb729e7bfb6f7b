/*
 * Decides when the top and bottom bars of an HnBlurBasePattern show a blurred background, based on
 * the scroll state of one bound scrollable view. setScrollableView sorts the view into a
 * scrollType code, and every later scroll read and content-height read branches on that code.
 * Scroll events reach onScrollChanged, which turns them into offsets and hands them to
 * updateBlurState. shouldBlurTop and shouldBlurBottom make the decision, while setTopBlurred and
 * setBottomBlurred apply it by swapping container backgrounds, toggling the BlurMaskDrawable and
 * notifying the pattern's callback. updateLayoutMetrics keeps headerHeight, contentHeight and
 * fromTopToBottomDistance current for those checks, and blurPattern and both containers are used
 * without null checks, so they must be set before scroll or layout callbacks arrive.
 */
package blur;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.devicemanager.R;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBottomContainer;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurTopContainer;
import com.hihonor.uikit.hwoverscrolllayout.widget.HwOverScrollLayout;

import app.logging.LogHelper;

import app.view.scroll.OverScrollTarget;

import app.hover.pointer.ConfigLookup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class BlurController {
    private static final String TAG = "HnBlurController";

    public Context context;
    /**
     * Two-slot buffer that getLocationOnScreen reuses in shouldBlurBottom, so no array is
     * allocated per scroll event; slot 1 holds the y coordinate.
     */
    public int[] locationCache;

    /**
     * Device blur support, read once in the constructor; when false, setBlurEnabled and
     * updateBottomBlurAvailability leave the availability flags false.
     */
    public boolean blurAbility;
    /**
     * When true, updateBlurState applies a changed state directly; when false, it goes through the
     * containers' blurFlags counters, which keep a bar blurred while the count stays above 1.
     * PatternHelper.bindScrollView sets it true.
     */
    public boolean scrollInitialized = true;
    public boolean isBlurEnabled;
    public boolean topBlurAllowed = true;
    public boolean bottomBlurAllowed = true;
    public boolean topBlurState;
    public boolean bottomBlurState;
    public boolean topContainerBlurred;
    public boolean bottomContainerBlurred;

    /**
     * Checked first by shouldBlurTop; setBlurEnabled sets it to blurAbility && isBlurEnabled &&
     * topBlurAllowed.
     */
    public boolean topBlurAvailable = true;
    /**
     * Checked first by shouldBlurBottom; setBlurEnabled and updateBottomBlurAvailability recompute
     * it and also require isBottomBlurAvailable.
     */
    public boolean bottomBlurAvailable = true;
    // 0 ScrollView, 1 OverScrollTarget, 2 AbsListView, 3 NestedScrollView, 4 WebView, 5 other,
    // 6 RecyclerView, 7 HwOverScrollLayout
    public int scrollType = -1;

    /**
     * Raw scroll position from updateScrollPosition, which the refresh methods pass to
     * shouldBlurBottom.
     */
    public int curScrollY;
    /**
     * Position that the refresh methods pass to shouldBlurTop; it equals curScrollY except for
     * AbsListView, where it is headerHeight minus the first child's top.
     */
    public int curTransScrollY;
    /**
     * onScrollChanged subtracts this so that offset 0 is the resting position. For list and plain
     * scroll types the bottom check still gets the raw value, and updateScrollPosition never
     * applies this offset.
     */
    public int scrollBaseOffset;
    /**
     * Top bar height, measured or overridden in updateLayoutMetrics; setTopBlurred refuses to blur
     * while it is 0, and AbsListView offsets add it.
     */
    public int headerHeight;
    public int blurRadius;

    public HnBlurBasePattern blurPattern;
    public HnBlurTopContainer topContainer;
    public HnBlurBottomContainer bottomContainer;

    public OverScrollTarget topScrollView;
    public AbsListView absListView;
    public RecyclerView recyclerView;

    public ViewGroup scrollableView;
    /**
     * Drawables for the two bars, rebuilt together by setBlurRadius whenever the radius changes
     * and null before that; every use outside setBlurRadius checks for null.
     */
    public BlurMaskDrawable topBlurSwitch;
    public BlurMaskDrawable bottomBlurSwitch;

    /**
     * Visible height between the bars, the bottom container's top minus headerHeight;
     * shouldBlurBottom compares the remaining content with it.
     */
    public int fromTopToBottomDistance;
    /**
     * Last value from getContentHeight; updateLayoutMetrics refreshes the blur only when this or
     * fromTopToBottomDistance changes.
     */
    public int contentHeight;
    /**
     * Set by setContentHeader; when both this and contentHeaderView are set, each top blur change
     * asks the pattern to update the content header tag.
     */
    public BlurMaskDrawable contentHeaderBlur;
    public View contentHeaderView;

    /**
     * 1 or 0 for the state last decided by refreshBlurState or updateContainerBlurState.
     */
    public int topBlurFlag;
    public int bottomBlurFlag;
    /**
     * States last applied by updateContainerBlurState, which skips repeats; setScrollableView
     * resets them to false.
     */
    public boolean lastTopBlurState;
    public boolean lastBottomBlurState;
    public int bottomBlurColor;
    /**
     * Once true, setBlurColor shows bottomBlurColor instead of any toolbar colour.
     */
    public boolean hasBottomBlurColor;
    /**
     * While hasToolbarBlurColor is false, setBlurRadius falls back to the theme toolbar colour and
     * then stores it here.
     */
    public int toolbarBlurColor;
    public boolean hasToolbarBlurColor;
    /**
     * False until updateContainerBlurState first applies a state, so its first call always
     * applies, even when the state matches the last one.
     */
    public boolean hasTopUpdated;
    public boolean hasBottomUpdated;
    public TransparentNavHelper transparentNavHelper;
    /**
     * The default of 1.0 gives withAlpha an alpha byte of 255, so colours start fully opaque.
     */
    public float topMaskAlpha = 1.0f;
    public float bottomMaskAlpha = 1.0f;

    /**
     * -1 means no override: updateLayoutMetrics then uses the measured top bar height, and
     * getContentHeight computes the height itself.
     */
    public int topContainerHeightFromUser = -1;
    public int contentHeightFromUser = -1;

    public BlurController(Context context) {
        this.context = context;
        this.blurAbility = BlurMaskDrawable.isBlurSupported(context);
        this.locationCache = new int[2];
    }

    /**
     * Turns a scroll event into offsets for updateBlurState. i is the view's new vertical scroll
     * from ScrollChangeListener, or 0 from the overscroll animator; types 1 and 6 ignore it.
     */
    public final void onScrollChanged(View view, int i) {
        // Events from a view that is no longer bound are dropped, for example from a listener left
        // on a view that setScrollableView has replaced.
        if (view != this.scrollableView) {
            LogHelper.error(TAG, "not a currently scrollable view", null);
            return;
        }
        // Once the user has fixed the blur state, scrolling no longer changes it.
        if (this.blurPattern.applyUserBlurState) {
            LogHelper.debug(TAG, "the user has already set a blurred state");
            return;
        }
        int i2 = this.scrollType;
        int intValue;
        if (i2 == 1) {
            // Overscroll offset minus the base and the current translation, so a view pulled down
            // by translation counts as less scrolled; offset 120, base 20 and translation 30 give
            // 70 for both bars.
            intValue = this.topScrollView.getOverScrollOffset() - this.scrollBaseOffset;
            int translationY = (int) this.scrollableView.getTranslationY();
            intValue -= translationY;
            updateBlurState(intValue, intValue);
            return;
        }
        if (i2 == 6) {
            // Reads the offset from the RecyclerView itself rather than from i; the top and bottom
            // checks get the same value.
            intValue = this.recyclerView.computeVerticalScrollOffset() - this.scrollBaseOffset;
            updateBlurState(intValue, intValue);
            return;
        }
        if (i2 == 2) {
            // The first visible child's top stands in for the position, and an empty list counts
            // as top 0. A header of 100, base 0, first child top -40 and i 0 give 140 for the top
            // check, while the bottom check gets the raw i.
            View childAt = this.absListView.getChildAt(0);
            int i3 = 0;
            if (childAt != null) {
                i3 = childAt.getTop();
            }
            intValue = this.headerHeight - this.scrollBaseOffset - i3 + i;
        } else if (i2 == 0 || i2 == 3 || i2 == 4 || i2 == 7) {
            if (i2 == 4) {
                LogHelper.debug(TAG, "mScrollType:WEB_VIEWscrollY:" + i);
            }
            // Plain scrolling views use i minus the base for the top bar and the raw i for the
            // bottom bar.
            intValue = i - this.scrollBaseOffset;
        } else {
            // Type 5 and the unset -1 leave the blur untouched.
            return;
        }
        updateBlurState(intValue, i);
    }

    /**
     * True when content still extends below the bottom bar at scroll position i; for every type
     * except lists it also refreshes contentHeight as a side effect.
     */
    public final boolean shouldBlurBottom(int i) {
        LogHelper.debug(TAG, "checkBottomBlurState scrollY = " + i);
        boolean z = false;
        if (!this.bottomBlurAvailable) {
            LogHelper.debug(TAG, "the blur of bottom container is unavailable");
        } else if (this.bottomContainer.getMeasuredHeight() == 0) {
            // A zero-height bar, including one not yet measured, has nothing to blur.
            LogHelper.debug(TAG, "the height of bottom container is 0");
        } else {
            int i2 = this.scrollType;
            if (i2 == 2) {
                AbsListView absListView = this.absListView;
                // Lists compare the last visible child's bottom, shifted by i, with the bar's top:
                // last child bottom 900, i 0 and bar top 800 give true, and an empty list gives
                // false.
                View childAt = absListView.getChildAt(absListView.getChildCount() - 1);
                if (childAt != null && childAt.getBottom() - i > this.bottomContainer.getTop()) {
                    z = true;
                }
                return z;
            }
            this.contentHeight = getContentHeight();
            int i3 = 0;
            // offset of the scrollable view from the pattern when only the bottom bar is used
            if (this.scrollableView != null && this.blurPattern.patternType == 1) {
                this.scrollableView.getLocationOnScreen(this.locationCache);
                // Both location reads fill the shared buffer, so the first y must be saved before
                // the second call overwrites it.
                int i4 = this.locationCache[1];
                this.blurPattern.getLocationOnScreen(this.locationCache);
                i3 = i4 - this.locationCache[1];
            }
            LogHelper.debug(TAG, "mContentHeight = " + this.contentHeight + "scrollY = " + i
                    + "mFromTopToBottomDistance = " + this.fromTopToBottomDistance);
            // Compares remaining content with the visible room. Content of 2000 at scroll 1200
            // leaves 800, which beats a distance of 700, so the bar blurs; at scroll 1300 it
            // leaves 700 and the bar does not blur.
            if (this.contentHeight - i > this.fromTopToBottomDistance - i3) {
                z = true;
            }
            return z;
        }
        return false;
    }

    /**
     * Content height in pixels by scroll type, or -1 when it cannot be found; any user override
     * other than -1 is returned first.
     */
    public final int getContentHeight() {
        int i = this.contentHeightFromUser;
        int i2 = -1;
        if (i != -1) {
            LogHelper.debug(TAG, "mContentHeightFromUser:" + this.contentHeightFromUser);
            return this.contentHeightFromUser;
        }
        int i3 = this.scrollType;
        // Invokes the method that PatternHelper looked up once; the result stays -1 when that
        // method or the view is missing, the result is not an Integer, or the call throws.
        if (i3 == 1 || i3 == 6) {
            ViewGroup view = this.scrollableView;
            Method method = PatternHelper.scrollableViewMethod;
            if (view != null && method != null) {
                // computeVerticalScrollRange is protected, so it is called by reflection
                String str = "InvocationTargetException computeVerticalScrollRange";
                try {
                    method.setAccessible(true);
                    Object range = method.invoke(view);
                    if (range instanceof Integer) {
                        i2 = (Integer) range;
                    }
                    return i2;
                } catch (IllegalAccessException e) {
                    str = "IllegalAccessException computeVerticalScrollRange";
                } catch (InvocationTargetException e) {
                    // logged below with the default message
                }
                LogHelper.warning("HnPatternHelper", str);
            }
            return i2;
        } else if (i3 == 0 || i3 == 3 || i3 == 7) {
            // Scroll views with a child report that child's height; with no child, the result is
            // the inner height minus vertical padding.
            if (this.scrollableView.getChildCount() == 0) {
                return (this.scrollableView.getMeasuredHeight() - this.scrollableView.getPaddingTop()) - this.scrollableView.getPaddingBottom();
            }
            return this.scrollableView.getChildAt(0).getMeasuredHeight();
        } else if (i3 == 4 && this.blurPattern.getWebViewBlurCallBack() != null) {
            // The WebView height comes from the pattern's callback, minus padding; without a
            // callback the result stays -1.
            i2 = this.blurPattern.getWebViewBlurCallBack().getContentHeight()
                    - this.scrollableView.getPaddingTop() - this.scrollableView.getPaddingBottom();
            LogHelper.debug(TAG, "contentHeight = " + i2);
            return i2;
        }
        // AbsListView, whose height shouldBlurBottom measures from its children, type 5 and the
        // unset type all end here with -1.
        return i2;
    }

    public final boolean shouldBlurTop(int i) {
        // Blurs the top bar for any positive offset; 0 and negative offsets, such as a pull past
        // the top, leave it clear.
        if (!this.topBlurAvailable) {
            LogHelper.debug(TAG, "the blur of top container is unavailable");
            return false;
        } else if (i <= 0) {
            return false;
        } else {
            return true;
        }
    }

    public final boolean isBottomBlurAvailable() {
        TransparentNavHelper transparentNavHelper2 = this.transparentNavHelper;
        // Bottom blur is allowed unless bottomBlurAllowed is false or a TransparentNavHelper
        // reports the transparent navigation case.
        if ((transparentNavHelper2 == null || !transparentNavHelper2.isSatisfyTransparentNav()) && this.bottomBlurAllowed) {
            return true;
        }
        return false;
    }

    /**
     * Reads the current positions straight from the view, without scrollBaseOffset, for
     * refreshBlurState and updateContainerBlurState.
     */
    public final void updateScrollPosition() {
        int i = this.scrollType;
        if (i == 7) {
            this.curScrollY = this.scrollableView.getScrollY();
            this.curTransScrollY = this.curScrollY;
        } else if (i != 0) {
            int i2 = 0;
            if (i == 1) {
                this.curTransScrollY = this.topScrollView.getOverScrollOffset() - ((int) this.scrollableView.getTranslationY());
                this.curScrollY = this.curTransScrollY;
            } else if (i == 2) {
                // For lists, curTransScrollY is headerHeight minus the first child's top (header
                // 100 and top -40 give 140), while curScrollY is the list's own getScrollY.
                View childAt = this.absListView.getChildAt(0);
                if (childAt != null) {
                    i2 = childAt.getTop();
                }
                this.curTransScrollY = this.headerHeight - i2;
                this.curScrollY = this.absListView.getScrollY();
            } else if (i == 3) {
                this.curScrollY = this.scrollableView.getScrollY();
                this.curTransScrollY = this.curScrollY;
            } else if (i == 6) {
                this.curScrollY = this.recyclerView.computeVerticalScrollOffset();
                this.curTransScrollY = this.curScrollY;
            } else if (i == 4) {
                // Without a WebView callback, curScrollY keeps its previous value.
                HnBlurBasePattern hnBlurBasePattern = this.blurPattern;
                if (!(hnBlurBasePattern == null || hnBlurBasePattern.getWebViewBlurCallBack() == null)) {
                    this.curScrollY = this.blurPattern.getWebViewBlurCallBack().getScrollY();
                }
                this.curTransScrollY = this.curScrollY;
            } else {
                // Type 5 and the unset type report position 0.
                this.curScrollY = 0;
                this.curTransScrollY = 0;
            }
        } else {
            // ScrollView reads getScrollY, as types 3 and 7 do.
            this.curScrollY = this.scrollableView.getScrollY();
            this.curTransScrollY = this.curScrollY;
        }
        LogHelper.debug(TAG, "curTransScrollY" + this.curTransScrollY + "scrollY" + this.curScrollY);
    }

    public final void updateBottomBlurAvailability() {
        // Recomputes only the flag; the bars change on the next refresh.
        this.bottomBlurAvailable = this.blurAbility && this.isBlurEnabled && isBottomBlurAvailable();
        LogHelper.debug(TAG, "updateBottomBlurOverallAvailability: mBlurAbility " + this.blurAbility
                + ", , mIsBlurEnabled " + this.isBlurEnabled
                + ", mBottomBlurOverallAvailability " + this.bottomBlurAvailable);
    }

    public final void setContentHeader(View view) {
        // A null header is ignored and any earlier one is kept. The drawable takes the radius
        // current at this call, and later setBlurRadius calls do not rebuild it.
        if (view != null) {
            this.contentHeaderView = view;
            LogHelper.debug(TAG, "setBlurContentHeader: mContentHeaderSwitch init");
            this.contentHeaderBlur = new BlurMaskDrawable(this.context, view, this.blurRadius, false);
            this.contentHeaderBlur.setColor(this.context.getResources().getColor(R.color.magic_color_bg_cardview));
        }
    }

    public final void setBlurEnabled(boolean enabled, boolean isUpdateState) {
        // Passing the current value returns before the availability flags are recomputed. With
        // isUpdateState false the flags change but the bars keep their look until the next
        // refresh; enabling refreshes from the scroll position and disabling clears both bars.
        if (this.isBlurEnabled == enabled) {
            LogHelper.warning(TAG, "The set blur enable is the same as the original");
            return;
        }
        this.isBlurEnabled = enabled;
        boolean valueOf = blurAbility && enabled;
        topBlurAvailable = valueOf && topBlurAllowed;
        bottomBlurAvailable = valueOf && isBottomBlurAvailable();
        LogHelper.info(TAG, "setBlurEnabled " + enabled + ", mBottomBlurOverallAvailability " + bottomBlurAvailable);
        if (!isUpdateState) {
            LogHelper.warning(TAG, "setBlurEnabled !isUpdateState : return");
            return;
        }
        if (enabled) {
            refreshBlurState();
        } else {
            setTopBlurred(false);
            setBottomBlurred(false);
        }
    }

    public final void setBlurProgress(float f, float f2) {
        // f drives the top drawable and f2 the bottom one; a drawable not yet created is skipped.
        BlurMaskDrawable blurMaskDrawable = this.topBlurSwitch;
        if (blurMaskDrawable != null) {
            blurMaskDrawable.setProgress(f);
        }
        BlurMaskDrawable blurMaskDrawable2 = this.bottomBlurSwitch;
        if (blurMaskDrawable2 != null) {
            blurMaskDrawable2.setProgress(f2);
        }
    }

    public final void updateBlurRect(Rect rect) {
        BlurMaskDrawable blurMaskDrawable = this.topBlurSwitch;
        // Acts only on a top drawable whose outline is enabled and present. If setRect cannot be
        // found, the outline is switched off on that drawable; a null rect is logged, but the
        // drawable is still refreshed.
        if (blurMaskDrawable != null && blurMaskDrawable.outlineEnabled && blurMaskDrawable.blurOutline != null) {
            if (!ConfigLookup.hasMethod("setRect", new Class[]{Rect.class})) {
                blurMaskDrawable.outlineEnabled = false;
            } else {
                if (rect != null) {
                    ConfigLookup.invokeMethod(blurMaskDrawable.blurOutline, "setRect", new Class[]{Rect.class},
                            new Object[]{rect}, "com.hihonor.android.graphics.BlurOutlineEx");
                } else {
                    LogHelper.error("HnBlurSwitch", "Rect should not be empty", null);
                }
                blurMaskDrawable.refresh();
            }
        }
    }

    public final void setBlurRadius(int i) {
        // A changed radius replaces both drawables, so progress and mask alpha set on the old ones
        // do not reach the new ones. The top gets the card background colour; the bottom gets the
        // stored toolbar colour, or the theme toolbar colour, which is then stored.
        if (this.blurRadius != i) {
            this.blurRadius = i;
            this.topBlurSwitch = new BlurMaskDrawable(this.context, this.topContainer, this.blurRadius, false);
            this.bottomBlurSwitch = new BlurMaskDrawable(this.context, this.bottomContainer, this.blurRadius, false);
            this.topBlurSwitch.setColor(this.context.getResources().getColor(R.color.magic_color_bg_cardview));
            BlurMaskDrawable blurMaskDrawable = this.bottomBlurSwitch;
            int toolbarColor = hasToolbarBlurColor ? toolbarBlurColor : this.context.getResources().getColor(R.color.magic_toolbar_bg);
            toolbarBlurColor = toolbarColor;
            hasToolbarBlurColor = true;
            blurMaskDrawable.setColor(toolbarColor);
        }
    }

    public final void updateBlurState(int i, int i2) {
        // i is the top offset and i2 the bottom scroll value; only states that differ from
        // topBlurState or bottomBlurState are acted on.
        if (!this.blurPattern.applyUserTopBlurState) {
            boolean shouldBlurTop = shouldBlurTop(i);
            if (shouldBlurTop != this.topBlurState) {
                if (this.scrollInitialized) {
                    setTopBlurred(shouldBlurTop);
                } else {
                    // Without scroll init, the container counter decides. From 0, a blur request
                    // makes it 1 and blurs, and an unblur returns it to 0 and clears; from 2, an
                    // unblur makes it 1, so only topContainerBlurred is cleared and the background
                    // stays blurred.
                    this.topBlurState = shouldBlurTop;
                    // count of blur requests on the top container
                    HnBlurTopContainer hnBlurTopContainer = this.topContainer;
                    hnBlurTopContainer.blurFlags += shouldBlurTop ? 1 : -1;
                    if (hnBlurTopContainer.blurFlags > 1) {
                        this.topContainerBlurred = true;
                    } else if (shouldBlurTop || hnBlurTopContainer.blurFlags <= 0) {
                        setTopBlurred(shouldBlurTop);
                    } else {
                        this.topContainerBlurred = false;
                    }
                }
            }
        }
        // A user-fixed bottom state stops here, after the top bar has been handled.
        if (this.blurPattern.applyUserBottomBlurState) {
            LogHelper.debug(TAG, "setBlurred return");
            return;
        }
        boolean shouldBlurBottom = shouldBlurBottom(i2);
        if (shouldBlurBottom != this.bottomBlurState) {
            if (this.scrollInitialized) {
                setBottomBlurred(shouldBlurBottom);
                return;
            }
            // Follows the same counter rules as the top bar.
            this.bottomBlurState = shouldBlurBottom;
            // count of blur requests on the bottom container
            HnBlurBottomContainer hnBlurBottomContainer = this.bottomContainer;
            hnBlurBottomContainer.blurFlags += shouldBlurBottom ? 1 : -1;
            if (hnBlurBottomContainer.blurFlags > 1) {
                this.bottomContainerBlurred = true;
            } else if (shouldBlurBottom || hnBlurBottomContainer.blurFlags <= 0) {
                setBottomBlurred(shouldBlurBottom);
            } else {
                this.bottomContainerBlurred = false;
            }
        }
    }

    public final void setBlurColor(int i, boolean z) {
        // z true stores a bottom colour, false a toolbar colour. A stored bottom colour always
        // wins, so after one is set, toolbar colours are saved but not shown. The chosen colour
        // takes bottomMaskAlpha as its alpha: 0x80112233 with alpha 1.0 becomes 0xFF112233.
        if (z) {
            this.bottomBlurColor = i;
            this.hasBottomBlurColor = true;
        } else {
            this.toolbarBlurColor = i;
            this.hasToolbarBlurColor = true;
        }
        if (this.hasBottomBlurColor) {
            i = this.bottomBlurColor;
        }
        BlurMaskDrawable blurMaskDrawable = this.bottomBlurSwitch;
        if (blurMaskDrawable != null) {
            blurMaskDrawable.setColor(withAlpha(i, this.bottomMaskAlpha));
        }
    }

    /**
     * The alphas (0 to 1) replace the alpha of the top and bottom mask colours, now and for later
     * bottom colours.
     */
    public final void setMaskColorAlpha(float topAlpha, float bottomAlpha) {
        this.topMaskAlpha = topAlpha;
        this.bottomMaskAlpha = bottomAlpha;
        if (this.topBlurSwitch != null) {
            // Starts from the drawable's current mask colour, so only the alpha byte changes.
            this.topBlurSwitch.setMaskColor(withAlpha(this.topBlurSwitch.maskColor, topAlpha));
        }
        if (this.bottomBlurSwitch != null) {
            this.bottomBlurSwitch.setColor(withAlpha(this.bottomBlurSwitch.maskColor, bottomAlpha));
        }
    }

    private static int withAlpha(int color, float alpha) {
        // Keeps the RGB bits and writes round(alpha*255) into the top byte: 0.5 gives 128, so
        // 0x00FF00 becomes 0x8000FF00. The alpha is not clamped, so callers must keep it between 0
        // and 1.
        return (color & 0x00FFFFFF) | (Math.round(alpha * 255) << 24);
    }

    public final void setBottomBlurred(boolean z) {
        ViewGroup viewGroup = this.scrollableView;
        boolean z2 = true;
        // A null scrollable view counts as visible; an invisible or gone view forces the clear
        // branch even when blur is requested.
        if (!(viewGroup == null || viewGroup.getVisibility() == 0)) {
            z2 = false;
        }
        BlurMaskDrawable blurMaskDrawable = this.bottomBlurSwitch;
        if (blurMaskDrawable != null) {
            // The drawable copies the pattern's padding setting before every change, so it follows
            // the pattern's current value.
            blurMaskDrawable.paddingEnabled = this.blurPattern.bottomPaddingEnabled;
        }
        LogHelper.info(TAG, "BlurSwitch--setBottomBlurred " + z + ", isVisible " + z2);
        if (!z || !z2) {
            // Clearing restores the bar's original background, hides the drawable and notifies the
            // pattern's callback and top divider; bottomBlurState ends false whichever condition
            // caused the clear.
            this.bottomContainer.setBackground(this.bottomContainer.getOriginalBackground());
            BlurMaskDrawable blurMaskDrawable2 = this.bottomBlurSwitch;
            if (blurMaskDrawable2 != null) {
                blurMaskDrawable2.setVisible(false);
            }
            this.bottomContainerBlurred = false;
            DialogControl dialogControl = this.blurPattern.blurCallBack;
            if (dialogControl != null) {
                dialogControl.onAttach();
            }
            this.blurPattern.invalidateTopDivider();
            this.bottomBlurState = false;
            return;
        }
        LogHelper.debug(TAG, "enable bottom view blur");
        // Blurring swaps in the empty background and shows the drawable.
        this.bottomContainer.setBackground(this.bottomContainer.emptyBackground);
        BlurMaskDrawable blurMaskDrawable3 = this.bottomBlurSwitch;
        if (blurMaskDrawable3 != null) {
            blurMaskDrawable3.setVisible(true);
        }
        this.bottomContainerBlurred = true;
        DialogControl dialogControl2 = this.blurPattern.blurCallBack;
        if (dialogControl2 != null) {
            dialogControl2.onResume();
        }
        this.blurPattern.invalidateTopDivider();
        this.bottomBlurState = true;
    }

    public final void setScrollableView(ViewGroup viewGroup) {
        // Binding resets the last applied states, so updateContainerBlurState compares against
        // unblurred, then classifies the view and refreshes at once.
        this.scrollableView = viewGroup;
        this.lastTopBlurState = false;
        this.lastBottomBlurState = false;
        if (viewGroup == null) {
            this.absListView = null;
            this.recyclerView = null;
        }
        LogHelper.debug(TAG, "setScrollableView" + this.scrollableView);
        ViewGroup viewGroup2 = this.scrollableView;
        // The checks run in this order, so a view that matches several types takes the first: a
        // RecyclerView that implements OverScrollTarget becomes type 1 and is read by overscroll
        // offset. A null view falls through to 5.
        if (viewGroup2 instanceof ScrollView) {
            this.scrollType = 0;
        } else if (viewGroup2 instanceof OverScrollTarget) {
            this.scrollType = 1;
            this.topScrollView = (OverScrollTarget) this.scrollableView;
        } else if (viewGroup2 instanceof AbsListView) {
            this.scrollType = 2;
            this.absListView = (AbsListView) this.scrollableView;
        } else if (viewGroup2 instanceof NestedScrollView) {
            this.scrollType = 3;
        } else if (viewGroup2 instanceof RecyclerView) {
            this.scrollType = 6;
            this.recyclerView = (RecyclerView) this.scrollableView;
        } else if (viewGroup2 instanceof WebView) {
            this.scrollType = 4;
        } else {
            this.scrollType = viewGroup2 instanceof HwOverScrollLayout ? 7 : 5;
        }
        refreshBlurState();
        // WebView padding is applied after the refresh.
        if (this.scrollType == 4) {
            this.blurPattern.applyPaddingParams(viewGroup, true);
        }
    }

    public final void setTopBlurred(boolean z) {
        ViewGroup viewGroup = this.scrollableView;
        boolean z2 = true;
        // Top blur also needs a non-zero headerHeight and, when a scroll view is bound, a visible
        // one.
        if (viewGroup != null ? viewGroup.getVisibility() != 0 || (this.headerHeight == 0) : this.headerHeight == 0) {
            z2 = false;
        }
        BlurMaskDrawable blurMaskDrawable = this.contentHeaderBlur;
        if (blurMaskDrawable != null) {
            blurMaskDrawable.paddingEnabled = this.blurPattern.bottomPaddingEnabled;
        }
        BlurMaskDrawable blurMaskDrawable2 = this.topBlurSwitch;
        if (blurMaskDrawable2 != null) {
            blurMaskDrawable2.paddingEnabled = this.blurPattern.bottomPaddingEnabled;
        }
        if (!z || !z2) {
            LogHelper.debug(TAG, "disable top view blur");
            BlurMaskDrawable blurMaskDrawable3 = this.contentHeaderBlur;
            // Both branches ask the pattern to update the content header tag when a header blur
            // exists, and both refresh the current header after swapping the background.
            if (!(blurMaskDrawable3 == null || this.contentHeaderView == null)) {
                this.blurPattern.updateContentHeaderTag(this.scrollableView);
            }
            // Clearing restores the original background and hides the drawable.
            this.topContainer.setBackground(this.topContainer.originalBackground);
            BlurMaskDrawable blurMaskDrawable4 = this.topBlurSwitch;
            if (blurMaskDrawable4 != null) {
                blurMaskDrawable4.setVisible(false);
            }
            this.blurPattern.updateCurContentHeader();
            DialogControl dialogControl = this.blurPattern.blurCallBack;
            if (dialogControl != null) {
                dialogControl.onDetach();
            }
            this.topContainerBlurred = false;
            this.blurPattern.invalidateTopDivider();
            this.topBlurState = false;
            return;
        }
        LogHelper.debug(TAG, "enable top view blur");
        BlurMaskDrawable blurMaskDrawable5 = this.contentHeaderBlur;
        if (!(blurMaskDrawable5 == null || this.contentHeaderView == null)) {
            this.blurPattern.updateContentHeaderTag(this.scrollableView);
        }
        BlurMaskDrawable blurMaskDrawable6 = this.topBlurSwitch;
        if (blurMaskDrawable6 != null) {
            blurMaskDrawable6.setVisible(true);
        }
        // Blurring uses the transparent background with the drawable shown.
        this.topContainer.setBackground(this.topContainer.transparentBackground);
        this.blurPattern.updateCurContentHeader();
        DialogControl dialogControl2 = this.blurPattern.blurCallBack;
        if (dialogControl2 != null) {
            dialogControl2.onPause();
        }
        this.topContainerBlurred = true;
        this.blurPattern.invalidateTopDivider();
        this.topBlurState = true;
    }

    public final void refreshBlurState() {
        // Applies both states unconditionally from fresh positions, the top from curTransScrollY
        // and the bottom from curScrollY, unlike updateContainerBlurState, which skips repeats; it
        // does nothing until a scrollable view is bound.
        ViewGroup viewGroup = this.scrollableView;
        if (viewGroup == null) {
            LogHelper.debug(TAG, "Scrollable View is null");
            return;
        }
        updateScrollPosition();
        if (!this.blurPattern.applyUserTopBlurState) {
            this.topBlurFlag = shouldBlurTop(this.curTransScrollY) ? 1 : 0;
            setTopBlurred(this.topBlurFlag == 1);
        }
        if (this.blurPattern.applyUserBottomBlurState) {
            LogHelper.debug(TAG, "updateBlurState: return ");
            return;
        }
        this.bottomBlurFlag = shouldBlurBottom(this.curScrollY) ? 1 : 0;
        setBottomBlurred(this.bottomBlurFlag == 1);
    }

    public final void updateContainerBlurState() {
        // Also runs with no scrollable view when the pattern ignores a null scrollable view.
        if (this.scrollableView != null || this.blurPattern.ignoreNullScrollView) {
            LogHelper.info(TAG, "updateContainerBlurState");
            updateScrollPosition();
            if (!this.blurPattern.applyUserTopBlurState) {
                boolean shouldBlurTop = shouldBlurTop(this.curTransScrollY);
                int i2 = shouldBlurTop ? 1 : 0;
                boolean z = this.lastTopBlurState;
                if (!this.hasTopUpdated || shouldBlurTop != z) {
                    this.hasTopUpdated = true;
                    this.lastTopBlurState = shouldBlurTop;
                    this.topBlurFlag = i2;
                    setTopBlurred(shouldBlurTop);
                }
            }
            if (!this.blurPattern.applyUserBottomBlurState) {
                boolean shouldBlurBottom = shouldBlurBottom(this.curScrollY);
                int i3 = shouldBlurBottom ? 1 : 0;
                boolean z2 = this.lastBottomBlurState;
                LogHelper.debug(TAG, "updateContainerBlurState: blurState " + shouldBlurBottom + " , mIsBottomHasUpdated " + this.hasBottomUpdated + ", mPreBottomUpdateBlurState " + this.lastBottomBlurState);
                // For an unchanged bottom state with a helper present, viewStateHasChanged is read
                // and reset, so one view state change forces exactly one reapplication; otherwise
                // the whole method returns here.
                if (this.hasBottomUpdated && shouldBlurBottom == z2) {
                    // an unchanged state is applied again only after the view state has changed
                    TransparentNavHelper transparentNavHelper2 = this.transparentNavHelper;
                    if (transparentNavHelper2 == null) {
                        return;
                    }
                    boolean viewStateHasChanged = transparentNavHelper2.viewStateHasChanged;
                    transparentNavHelper2.viewStateHasChanged = false;
                    if (!viewStateHasChanged) {
                        return;
                    }
                    LogHelper.info("YoYoBysideHelper", "mViewStateHasChanged is false, return true");
                }
                this.hasBottomUpdated = true;
                this.lastBottomBlurState = shouldBlurBottom;
                this.bottomBlurFlag = i3;
                setBottomBlurred(shouldBlurBottom);
            } else {
                LogHelper.debug(TAG, "updateContainerBlurState: return");
            }
        } else {
            LogHelper.debug(TAG, "Scrollable View is null");
        }
    }

    /**
     * The content height is read before updateContentHeaderTag and the header height after it. The blur refreshes
     * only when the content height or the top-to-bottom distance changed.
     */
    public final void updateLayoutMetrics() {
        // Snapshots the old values for the change check at the end.
        int i = this.contentHeight;
        int i2 = this.fromTopToBottomDistance;
        this.contentHeight = getContentHeight();
        this.blurPattern.updateContentHeaderTag(this.scrollableView);
        // The header is the measured height unless topContainerHeightFromUser is set.
        this.headerHeight = this.topContainer.getMeasuredHeight();
        int i3 = this.topContainerHeightFromUser;
        if (i3 != -1) {
            this.headerHeight = i3;
        }
        // A bar top of 1800 and a header of 200 give 1600 px of visible room.
        this.fromTopToBottomDistance = this.bottomContainer.getTop() - this.headerHeight;
        if (this.contentHeight != i || this.fromTopToBottomDistance != i2) {
            refreshBlurState();
        }
    }
}
