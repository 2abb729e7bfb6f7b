package com.hihonor.uikit.hweffect.engine;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.hihonor.devicemanager.R;

/**
 * Soft shadow a kit view draws around its own rounded shape, inside its bounds. Off unless the
 * view's attributes turn it on (hnShadowEnabled).
 */
public class HnShadow {
    /**
     * hnShadowColor, hnShadowElevation, hnShadowEnabled.
     */
    public static final int[] SHADOW_ATTRS = {R.attr.hnShadowColor, R.attr.hnShadowElevation, R.attr.hnShadowEnabled};

    public final View view;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF shadowRect = new RectF();
    public boolean showShadow;
    public float elevation;
    public int cornerRadius;

    public HnShadow(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.view = view;
        TypedArray typedArray = view.getContext().obtainStyledAttributes(attrs, SHADOW_ATTRS, defStyleAttr, defStyleRes);
        int color = typedArray.getColor(0, Color.argb(0x33, 0, 0, 0));
        this.elevation = typedArray.getDimension(1, 0.0f);
        this.showShadow = typedArray.getBoolean(2, false) && this.elevation > 0.0f;
        typedArray.recycle();
        this.paint.setColor(Color.TRANSPARENT);
        this.paint.setShadowLayer(this.elevation / 2.0f, 0.0f, this.elevation / 4.0f, color);
    }

    public boolean isShowShadow() {
        return this.showShadow;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        this.view.invalidate();
    }

    /**
     * The shadow's shape follows the view's size, inset by the elevation.
     */
    public void onApplyViewSize(int width, int height) {
        this.shadowRect.set(this.elevation, this.elevation, width - this.elevation, height - this.elevation);
    }

    public void onDraw(Canvas canvas) {
        if (!this.showShadow || this.shadowRect.isEmpty()) {
            return;
        }
        canvas.drawRoundRect(this.shadowRect, this.cornerRadius, this.cornerRadius, this.paint);
    }
}
