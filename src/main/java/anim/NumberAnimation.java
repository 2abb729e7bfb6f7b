package anim;

import android.view.animation.AnimationUtils;

/**
 * A number moving from startValue to endValue over duration ms from startTime, on the animation
 * clock.
 */
public final class NumberAnimation {
    public float startValue;
    public float endValue;
    public float currentValue;
    public int duration;
    public long startTime;

    /**
     * Moves currentValue to the value for now. Returns true while the animation is still moving.
     */
    public boolean computeValue() {
        long elapsed = AnimationUtils.currentAnimationTimeMillis() - this.startTime;
        if (this.duration <= 0 || elapsed >= this.duration) {
            this.currentValue = this.endValue;
            return false;
        }
        float fraction = Math.max(0L, elapsed) / (float) this.duration;
        this.currentValue = this.startValue + (this.endValue - this.startValue) * fraction;
        return true;
    }
}
