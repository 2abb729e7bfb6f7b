/*
 * Text view that shows an integer and can roll it toward a new value over a duration.
 * setNumberByDuration creates or retargets a NumberAnimation and posts a ViewUpdater. Each run of
 * the updater advances the animation, shows its current value through displayNumber and posts
 * itself again while computeValue returns true. setNumberImmediately and detaching from the window
 * remove the pending updater, which ends the loop.
 */
package com.hihonor.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;

import anim.NumberAnimation;

import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;

import app.log.HwLog;

public class RollingView extends HwTextView {
    /**
     * Null until the first timed update or after setNumberImmediately; otherwise it keeps the last
     * animation even once finished, so the next timed update starts from the value that animation
     * reached.
     */
    public NumberAnimation animation;
    public int currentNumber;
    public boolean includedPercentSign;
    public final ViewUpdater updateRunnable;

    public RollingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.updateRunnable = new ViewUpdater(this);
    }

    public final void setNumberImmediately(int number) {
        removeCallbacks(updateRunnable);
        // The next timed roll then starts from the number shown here.
        this.animation = null;
        displayNumber(number);
    }

    public final void setNumberByDuration(int number, int duration) {
        if (duration <= 0) {
            // Zero is caught here as well as negative values; either way the number is shown at
            // once.
            HwLog.logWarn("RollingView", "setNumberByDuration, duration is negative:" + duration);
            setNumberImmediately(number);
            return;
        }
        // Drops any queued updater so only one update loop runs after this call.
        removeCallbacks(this.updateRunnable);
        NumberAnimation animation = this.animation;
        if (animation != null) {
            // Continue from the value the running animation has reached.
            float target = number;
            // Brings currentValue up to now before it becomes the new start, so a retarget in the
            // middle of a roll does not jump.
            animation.computeValue();
            float start = animation.currentValue;
            if (duration <= 0) {
                animation.currentValue = animation.endValue;
            } else {
                animation.startValue = start;
                animation.endValue = target;
                animation.duration = duration;
                animation.startTime = AnimationUtils.currentAnimationTimeMillis();
            }
        } else {
            NumberAnimation newAnimation = new NumberAnimation();
            // A fresh animation starts from the last number displayed.
            float start = this.currentNumber;
            float target = number;
            if (duration <= 0) {
                newAnimation.currentValue = newAnimation.endValue;
            } else {
                newAnimation.startValue = start;
                newAnimation.endValue = target;
                newAnimation.duration = duration;
                newAnimation.startTime = AnimationUtils.currentAnimationTimeMillis();
            }
            this.animation = newAnimation;
        }
        // Posting rather than running inline puts the first frame on the view's message queue.
        post(this.updateRunnable);
    }

    public final void displayNumber(int number) {
        String numStr;
        this.currentNumber = number;
        if (this.includedPercentSign) {
            NumberFormat format = NumberFormat.getPercentInstance();
            format.setMinimumFractionDigits(0);
            int fullPercent = 100;
            // Divides by 100 because the percent formatter multiplies by 100; for example 45
            // becomes 0.45 and shows as 45% in a US locale.
            numStr = format.format(((double) number) / ((double) fullPercent));
        } else {
            // Uses the default locale's grouping, so 12345 shows as 12,345 in a US locale.
            numStr = NumberFormat.getInstance().format((long) number);
        }
        setText(numStr);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(this.updateRunnable);
    }

    public final void setIncludedPercentSign(boolean includePercent) {
        this.includedPercentSign = includePercent;
    }

    public final int getCurrentNumber() {
        return this.currentNumber;
    }

    public RollingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.updateRunnable = new ViewUpdater(this);
    }

    public static final class ViewUpdater implements Runnable {
        /**
         * Weak so that a posted updater does not keep a detached view alive; run returns at once
         * after the view is collected.
         */
        public final WeakReference<RollingView> viewRef;

        public ViewUpdater(RollingView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public final void run() {
            RollingView view = this.viewRef.get();
            if (view == null) {
                return;
            }
            NumberAnimation animation = view.animation;
            if (animation != null) {
                boolean moving = animation.computeValue();
                // Reads the field again and stops if it has become null.
                NumberAnimation current = view.animation;
                if (current != null) {
                    // The int cast truncates toward zero, so a value of 41.7 shows as 41.
                    view.displayNumber((int) current.currentValue);
                    if (moving) {
                        view.post(this);
                    }
                }
            }
        }
    }
}
