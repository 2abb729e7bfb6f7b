package spring;

import android.view.animation.Interpolator;

import physics.SpringModel;

/**
 * Eases from 0 to 1 along a damped spring released at rest, overshooting when underdamped.
 */
public class SpringInterpolator implements Interpolator {
    public final SpringModel model;
    public final float durationSeconds;

    public SpringInterpolator(float stiffness, float damping) {
        this.model = new SpringModel(stiffness, damping, 0.001f);
        this.model.setInitialState(-1.0f, 0.0f);
        this.durationSeconds = this.model.getEstimatedDuration();
    }

    /**
     * Time the spring takes to settle, in milliseconds.
     */
    public float getDuration() {
        return this.durationSeconds * 1000.0f;
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        return 1.0f + this.model.getDisplacement(input * this.durationSeconds);
    }
}
