package com.hihonor.uikit.hwimageview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.image.ImageViewZoomTarget;
import app.touch.WheelZoomHandler;

/**
 * The kit's image view. Ctrl+wheel zooms it through its WheelZoomHandler: the zoom is the view's
 * own scale, with the pivot at the origin, and the offsets are its translation.
 */
public class HwImageView extends ImageView {
    /**
     * Read by the zoom handler before it compares scales.
     */
    public static int p;

    /**
     * Current zoom scale, 1 when not zoomed.
     */
    public float h = 1.0f;

    /**
     * Scale at which the last zoom step met an edge of the view, 1 when none did.
     */
    public float i = 1.0f;

    /**
     * Whether the last zoom step was held at an edge.
     */
    public boolean j;

    /**
     * Current horizontal and vertical offset of the zoomed image.
     */
    public float k;
    public float l;

    public WheelZoomHandler zoomHandler;

    public HwImageView(@NonNull Context context) {
        super(context);
    }

    public HwImageView(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HwImageView(@NonNull Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public String getHonorWidgetName() {
        return HwImageView.class.getName();
    }

    /**
     * Whether two scales or offsets are equal within float error.
     */
    public static boolean e(float a, float b) {
        return Math.abs(a - b) < 1.0E-6f;
    }

    /**
     * Creates the wheel handler; the phone variant supplies its own.
     */
    public WheelZoomHandler i() {
        return new WheelZoomHandler();
    }

    /**
     * Shows the image at the given scale and offsets.
     */
    public final void b(float scale, float offsetX, float offsetY) {
        setScaleX(scale);
        setScaleY(scale);
        setTranslationX(offsetX);
        setTranslationY(offsetY);
        this.k = offsetX;
        this.l = offsetY;
    }

    /**
     * Holds the right (horizontal) or bottom edge of the image on the view's edge of length size;
     * the other axis keeps the point under the cursor, kept inside the view.
     */
    public final void c(float[] values, MotionEvent motionEvent, int size, boolean horizontal) {
        this.j = true;
        float edge = -(this.h - 1.0f) * size;
        if (horizontal) {
            b(this.h, edge, clampOffset(values[5] - ((this.h - values[4]) * motionEvent.getY()), getHeight()));
        } else {
            b(this.h, clampOffset(values[2] - ((this.h - values[0]) * motionEvent.getX()), getWidth()), edge);
        }
    }

    /**
     * Holds the left (horizontal) or top edge of the image on the view's edge; the other axis
     * keeps the point under the cursor, kept inside the view.
     */
    public final void d(float[] values, MotionEvent motionEvent, boolean horizontal) {
        this.j = true;
        if (horizontal) {
            b(this.h, 0.0f, clampOffset(values[5] - ((this.h - values[4]) * motionEvent.getY()), getHeight()));
        } else {
            b(this.h, clampOffset(values[2] - ((this.h - values[0]) * motionEvent.getX()), getWidth()), 0.0f);
        }
    }

    private float clampOffset(float offset, int size) {
        return Math.max(-(this.h - 1.0f) * size, Math.min(0.0f, offset));
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        if (this.zoomHandler == null) {
            this.zoomHandler = i();
            this.zoomHandler.zoomTarget = new ImageViewZoomTarget(this);
        }
        if (this.zoomHandler.handleWheelEvent(event)) {
            return true;
        }
        return super.onGenericMotionEvent(event);
    }
}
