/*
 * Supplies a view's outline by having the wrapped drawable write its own outline into the one the
 * view passes in.
 */
package app.image;

import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class DrawableOutlineProvider extends ViewOutlineProvider {

    public final Drawable drawable;

    public DrawableOutlineProvider(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override // android.view.ViewOutlineProvider
    public final void getOutline(View view, Outline outline) {
        // The view argument is unused, so the outline follows the drawable's shape and bounds
        // alone.
        this.drawable.getOutline(outline);
    }
}
