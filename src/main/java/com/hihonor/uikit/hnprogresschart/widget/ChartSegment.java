/*
 * Holds one chart segment's laid-out rectangle (defaultBounds) and a separately allocated
 * rectangle (bounds) used for drawing and hit tests, so changing bounds never moves defaultBounds.
 */
package com.hihonor.uikit.hnprogresschart.widget;

import android.graphics.RectF;

public final class ChartSegment {
    public RectF defaultBounds = new RectF();
    public RectF bounds;

    public enum PushState {
        UNPUSHED,
        PUSHED_LEFT,
        PUSHED_RIGHT
    }

    public ChartSegment() {
        new RectF();
        bounds = new RectF();
        PushState pushState = PushState.UNPUSHED;
    }
}
