/*
 * Turns pointer wheel scrolls into actions for one of three targets, tried in order: a bound pager
 * turns a page, else a bound seek bar steps its progress, else a scroll listener gets pixel
 * deltas. handleWheelMotion does this work. resetIfStuck repeats it while the pointer stays
 * exactly where the first listener-accepted scroll was recorded, and clears the record once the
 * pointer moves. The targets are cast to PagerScrollBinder and SeekBarBinder, so other
 * implementations of those interfaces throw ClassCastException.
 */
package app.touch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import app.viewpager.PagerScrollBinder;

import com.hihonor.uikit.hwseekbar.widget.HwSeekBar;
import com.hihonor.uikit.hwseekbar.widget.ProgressListenerAdapter;
import com.hihonor.uikit.hwviewpager.widget.HwViewPager;

import seekbar.SeekBarBinder;

public class WheelScrollHandler {
    /**
     * All targets start null, and a null target is skipped.
     */
    public PagerScrollTarget pagerTarget = null;
    public SeekBarScrollTarget seekBarTarget = null;
    public ScrollListener scrollListener = null;
    /**
     * -1 in both coordinates means no position is recorded.
     */
    public float lastX = -1.0f;
    public float lastY = -1.0f;
    /**
     * Pixels per wheel unit from the system's ViewConfiguration, set in the constructor.
     */
    public float scrollFactorX = 0.0f;
    public float scrollFactorY = 0.0f;
    /**
     * Scales only the listener deltas; the pager and seek bar ignore it.
     */
    public float scaleFactor = 1.0f;

    public interface PagerScrollTarget {
    }

    public interface ScrollListener {
        boolean onScroll(float dx, float dy);
    }

    public interface SeekBarScrollTarget {
    }

    public WheelScrollHandler(@NonNull Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.scrollFactorX = configuration.getScaledHorizontalScrollFactor();
        this.scrollFactorY = configuration.getScaledVerticalScrollFactor();
    }

    /**
     * Returns false when there is no listener or no recorded position.
     */
    public final boolean resetIfStuck(@NonNull MotionEvent motionEvent) {
        if (this.scrollListener == null) {
            return false;
        }
        if (Float.compare(this.lastX, -1.0f) != 0 || Float.compare(this.lastY, -1.0f) != 0) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            float startX = this.lastX;
            boolean moved = true;
            // The tolerance is 0.0f, so any pointer movement at all clears the record and returns
            // false; only an event at the exact recorded point is handled again.
            if (!(startX - 0.0f > x) && !(x > startX + 0.0f)) {
                float startY = this.lastY;
                if (!(startY - 0.0f > y) && !(y > startY + 0.0f)) {
                    moved = false;
                }
            }
            if (moved) {
                this.lastX = -1.0f;
                this.lastY = -1.0f;
            } else {
                return handleWheelMotion(motionEvent);
            }
        }
        return false;
    }

    public final boolean handleWheelMotion(@NonNull MotionEvent motionEvent) {
        boolean canPage;
        // Source 2 is InputDevice.SOURCE_CLASS_POINTER and action 8 is ACTION_SCROLL; axis 10 is
        // AXIS_HSCROLL and 9 is AXIS_VSCROLL.
        if (motionEvent.isFromSource(2) && motionEvent.getAction() == 8) {
            float axisValue = motionEvent.getAxisValue(10);
            float axisValue2 = motionEvent.getAxisValue(9);
            if (Float.compare(axisValue, 0.0f) == 0 && Float.compare(axisValue2, 0.0f) == 0) {
                return false;
            }
            float scrollValue;
            // A nonzero horizontal value wins; otherwise the vertical value is negated, e.g.
            // VSCROLL -1 gives scrollValue 1 and takes the x() branch below.
            if (Float.compare(axisValue, 0.0f) == 0) {
                scrollValue = -axisValue2;
            } else {
                scrollValue = axisValue;
            }
            PagerScrollTarget pagerScrollTarget = this.pagerTarget;
            if (pagerScrollTarget != null) {
                HwViewPager hwViewPager = ((PagerScrollBinder) pagerScrollTarget).viewPager;
                int[] ignored = HwViewPager.E0;
                hwViewPager.getClass();
                boolean handled = false;
                // A value within 1e-6 of zero, or a nonzero i0, skips paging and falls through to
                // the seek bar or listener.
                if (!(Math.abs(scrollValue - 0.0f) < 1.0E-6f) && hwViewPager.i0 == 0) {
                    canPage = true;
                } else {
                    canPage = false;
                }
                if (canPage) {
                    if ((scrollValue > 0.0f ? 1 : -1) == 1) {
                        hwViewPager.x();
                    } else {
                        hwViewPager.w();
                    }
                    handled = true;
                }
                if (handled) {
                    return true;
                }
            }
            SeekBarScrollTarget seekBarScrollTarget = this.seekBarTarget;
            if (seekBarScrollTarget == null) {
                if (this.scrollListener != null) {
                    // E.g. scrollFactorY 64, scaleFactor 1.5 and VSCROLL -1 give dy = round(64 *
                    // 1.5 * 1) = 96; the deltas are rounded to whole pixels.
                    int dx = Math.round(this.scrollFactorX * this.scaleFactor * axisValue);
                    int dy = Math.round(this.scrollFactorY * this.scaleFactor * (-axisValue2));
                    if (this.scrollListener.onScroll(dx, dy)) {
                        // Only the first accepted scroll records the pointer; later ones keep the
                        // original point until resetIfStuck clears it.
                        if (this.lastX < 0.0f || this.lastY < 0.0f) {
                            this.lastX = motionEvent.getX();
                            this.lastY = motionEvent.getY();
                        }
                        return true;
                    }
                }
                return false;
            }
            // The seek bar step is the raw axis value truncated, not scaled: HSCROLL 1.0 gives -1,
            // while a magnitude under 1 gives 0 and the truncated vertical value is used instead.
            int step = (int) (-axisValue);
            int verticalStep = (int) axisValue2;
            HwSeekBar hwSeekBar = ((SeekBarBinder) seekBarScrollTarget).seekBar;
            // Each wheel event marks the bar as touched and fires onStartTrackingTouch again.
            hwSeekBar.isTouchDown = true;
            if (Float.compare(step, 0.0f) == 0) {
                step = verticalStep;
            } else if (hwSeekBar.isRtl()) {
                step = -step;
            }
            Runnable runnable = hwSeekBar.trackingRunnable;
            if (runnable != null) {
                hwSeekBar.removeCallbacks(runnable);
            }
            HwSeekBar.ProgressChangeListener listener = hwSeekBar.changeListener;
            if (listener != null) {
                ((ProgressListenerAdapter) listener).listener.onStartTrackingTouch(hwSeekBar);
            }
            if (hwSeekBar.showTipText) {
                if (hwSeekBar.useBubblePop) {
                    hwSeekBar.showBubble();
                } else {
                    hwSeekBar.updateTip();
                }
            }
            // E.g. progress 40 with step -1 gives 39; no clamping happens here.
            int progress = (hwSeekBar.getProgress() + step) * 1;
            int width = hwSeekBar.getWidth();
            int height = hwSeekBar.getHeight();
            int paddingLeft = hwSeekBar.getPaddingLeft();
            int paddingRight = hwSeekBar.getPaddingRight();
            // A bar whose size along its axis, minus the left and right padding, is 0 or less is
            // set to its minimum instead.
            if (hwSeekBar.vertical ? height - paddingLeft - paddingRight <= 0 : width - paddingLeft - paddingRight <= 0) {
                hwSeekBar.setProgress(hwSeekBar.getMin());
            } else {
                hwSeekBar.setProgressInternal(progress, true);
            }
            // trackingRunnable was removed above, so rapid scrolls restart the 500 ms delay instead of queuing
            // it more than once.
            hwSeekBar.postDelayed(hwSeekBar.trackingRunnable, 500L);
            return true;
        }
        return false;
    }

    public final void setScaleFactor(int mode) {
        // Mode 0 gives 1.5, mode 2 gives 0.5, and any other mode gives 1.0.
        this.scaleFactor = mode != 0 ? mode != 2 ? 1.0f : 0.5f : 1.5f;
    }
}
