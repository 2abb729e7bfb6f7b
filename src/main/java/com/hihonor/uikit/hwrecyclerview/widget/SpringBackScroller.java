/*
 * Spring model that starts at a given position and velocity and is set up to settle toward an end
 * position.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.view.animation.AnimationUtils;

import physics.SpringModel;

/**
 * 弹性动画的Scroller
 *
 * @hide
 */
public final class SpringBackScroller extends SpringModel {
    public float position;

    public float startPosition;

    public long startTime;

    public float velocity;

    public SpringBackScroller(float startPosition, float endPosition, float velocity) {
        super(228.0f, 30.0f, 0.001f);
        this.position = startPosition;
        this.startPosition = startPosition;
        this.velocity = velocity;
        setValueThreshold(1.0f);
        reset();
        // The spring state is the distance still to travel: start 100 and end 0 give -100. The
        // startTime below marks construction as time zero.
        setInitialState(endPosition - this.position, velocity);
        startTime = AnimationUtils.currentAnimationTimeMillis();
    }
}
