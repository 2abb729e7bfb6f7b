/*
 * Draws the hover layer. Each draw rebuilds the rounded path from the current bounds and
 * cornerRadius, fills it with fillPaint, and then strokes the same path with edgePaint when
 * edgeColor is set. setAlpha changes only fillPaint, and the edge copies that alpha at draw time
 * unless preserveStrokeEdgeColor is set; a colour filter goes to both paints.
 */
package app.hover.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import app.roundcorner.RoundUtils;

/**
 * The layer a pointer hover shows: the bounds filled in the hover colour with rounded corners,
 * with an optional edge line.
 */
public class HoverDrawable extends Drawable {
    public final Context context;
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    public Path path = new Path();
    public float cornerRadius;
    /**
     * Edge line colour, or null for no edge.
     */
    public Integer edgeColor;
    /**
     * Keeps the edge colour's own alpha instead of the drawable's.
     */
    public boolean preserveStrokeEdgeColor;

    public HoverDrawable(Context context, int color, float cornerRadius) {
        this.context = context;
        this.cornerRadius = cornerRadius;
        this.fillPaint.setColor(color);
        this.edgePaint.setStyle(Paint.Style.STROKE);
        // The edge line is one density-independent pixel wide: its width in px equals the display
        // density.
        this.edgePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        this.rect.set(getBounds());
        // The previous path is handed in and whatever comes back is kept, so the field holds the
        // outline of the last draw.
        this.path = RoundUtils.getRoundPath(this.context, this.path, 1, this.rect, this.cornerRadius);
        canvas.drawPath(this.path, this.fillPaint);
        if (this.edgeColor != null) {
            // setColor also sets the paint's alpha from the colour, so copying the fill alpha has
            // to come after it.
            this.edgePaint.setColor(this.edgeColor);
            if (!this.preserveStrokeEdgeColor) {
                this.edgePaint.setAlpha(this.fillPaint.getAlpha());
            }
            canvas.drawPath(this.path, this.edgePaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.fillPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.fillPaint.setColorFilter(colorFilter);
        this.edgePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
