/*
 * Fills its bounds with one color inside a rounded outline built by RoundUtils.getRoundPath, so
 * the corners can be curvature-style curves instead of plain arcs. The fill comes from a
 * ColorStateList that is resolved again on each state change. An optional tint list and mode
 * become a PorterDuff filter that is lent to the paint only while drawing. Bounds changes copy the
 * rect into boundsF for the path and into clipBounds for the outline. Until bounds are set,
 * getRoundPath gets an empty rect and returns an empty path, so nothing is drawn.
 */
package app.roundcorner;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class RoundDrawable extends Drawable {

    public final Paint paint;
    /**
     * Overwritten on every draw by copying the path that getRoundPath returns; it is never passed
     * to getRoundPath for reuse.
     */
    public Path path = new Path();
    public ColorStateList fillColors;
    /**
     * Float copy of the bounds that feeds the path; it starts empty and is filled by
     * onBoundsChange.
     */
    public final RectF boundsF;
    /**
     * Integer copy of the same bounds, read only by getOutline.
     */
    public final Rect clipBounds;
    public float radius;
    public Context context;
    /**
     * Rebuilt whenever the tint list, the tint mode or the state changes; it is null when either
     * the list or the mode is null.
     */
    public PorterDuffColorFilter tintFilter;
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

    static {
        // result is not used
        Math.cos(Math.toRadians(45.0));
    }

    /**
     * @param context       context used to resolve the round path
     * @param bgColor       background color
     * @param cornerRadius  radius of corner
     */
    public RoundDrawable(Context context, int bgColor, float cornerRadius) {
        this.radius = cornerRadius;
        // Anti-aliasing smooths the curved edges and dithering softens color banding in the fill.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // updateColor touches only paint and fillColors, so it can run before the rects below are
        // created.
        updateColor(ColorStateList.valueOf(bgColor));
        boundsF = new RectF();
        clipBounds = new Rect();
        this.context = context;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        final Paint localPaint = this.paint;
        boolean clearColorFilter = false;
        // The tint filter is used only when no filter was set through setColorFilter, so an
        // explicit filter wins over the tint; the flag records whether the filter must be removed
        // again after this draw.
        if (tintFilter != null && localPaint.getColorFilter() == null) {
            localPaint.setColorFilter(tintFilter);
            clearColorFilter = true;
        }
        // round type 1: curvature round
        path.set(RoundUtils.getRoundPath(context, null, 1, boundsF, radius));
        canvas.drawPath(path, localPaint);
        if (clearColorFilter) {
            localPaint.setColorFilter(null);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setTintList(@Nullable ColorStateList tint) {
        this.tintList = tint;
        // The filter takes the tint color for the current drawable state at the moment of this
        // call.
        tintFilter = createTintFilter(tintList, tintMode);
        invalidateSelf();
    }

    @Override
    public void setTintMode(@Nullable PorterDuff.Mode tintMode) {
        this.tintMode = tintMode;
        tintFilter = createTintFilter(tintList, tintMode);
        invalidateSelf();
    }

    @Override
    public void inflate(@NonNull Resources r, @NonNull XmlPullParser parser, @NonNull AttributeSet attrs)
            throws IOException, XmlPullParserException {
        super.inflate(r, parser, attrs);
    }

    @Override
    public void getOutline(@NonNull Outline outline) {
        // The outline is a plain rounded rect with the same radius, not the curvature path drawn
        // in draw.
        outline.setRoundRect(clipBounds, radius);
    }

    @Override
    public void inflate(@NonNull Resources r, @NonNull XmlPullParser parser, @NonNull AttributeSet attrs,
                        @Nullable Resources.Theme theme) throws XmlPullParserException, IOException {
        super.inflate(r, parser, attrs, theme);
    }

    @Override
    public boolean isStateful() {
        ColorStateList colorStateList;
        ColorStateList colorStateList2 = this.tintList;
        // Stateful when either the tint list or the fill list varies by state; otherwise the base
        // class decides.
        return (colorStateList2 != null && colorStateList2.isStateful())
                || ((colorStateList = this.fillColors) != null && colorStateList.isStateful())
                || super.isStateful();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateBounds(bounds);
    }

    @Override
    public boolean onStateChange(int[] state) {
        boolean invalidateSelf;
        ColorStateList colorStateList = this.fillColors;
        // Falls back to the list's default color when no entry matches the given state.
        int newColor = colorStateList.getColorForState(state, colorStateList.getDefaultColor());
        if (newColor != this.paint.getColor()) {
            invalidateSelf = true;
        } else {
            invalidateSelf = false;
        }
        if (invalidateSelf) {
            this.paint.setColor(newColor);
        }
        ColorStateList colorStateList2 = this.tintList;
        if (colorStateList2 == null || this.tintMode == null) {
            return invalidateSelf;
        }
        // The filter is rebuilt for the new state and a change is reported even if the tint color
        // stayed the same, so a tinted drawable always asks to be redrawn.
        this.tintFilter = createTintFilter(colorStateList2, this.tintMode);
        return true;
    }

    public void updateColor(ColorStateList newColor) {
        if (newColor == null) {
            // A null list becomes a transparent fill (color 0), so fillColors is never null after
            // this call.
            newColor = ColorStateList.valueOf(0);
        }
        this.fillColors = newColor;
        this.paint.setColor(newColor.getColorForState(getState(), this.fillColors.getDefaultColor()));
    }

    public void updateBounds(Rect bounds) {
        if (bounds == null) {
            // Null means the drawable's current bounds are copied again.
            bounds = getBounds();
        }
        this.boundsF.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
        this.clipBounds.set(bounds);
    }

    @Nullable
    public PorterDuffColorFilter createTintFilter(ColorStateList tint, PorterDuff.Mode tintMode) {
        if (tint == null || tintMode == null) {
            return null;
        }
        // Uses 0 as the fallback instead of the list's default color, so a state with no match
        // gives a fully transparent tint color.
        return new PorterDuffColorFilter(tint.getColorForState(getState(), 0), tintMode);
    }

}
