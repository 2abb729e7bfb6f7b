/*
 * Holds a RecyclerDelegate as the wheel-zoom handler's target; it only stores the reference and
 * adds no behaviour.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import app.touch.WheelZoomHandler;

/**
 * 持有目标对象的回调实现类
 *
 * @hide
 */
public final class TargetHolder implements WheelZoomHandler.RecyclerTarget {
    public final RecyclerDelegate target;

    public TargetHolder(RecyclerDelegate target) {
        this.target = target;
    }
}
