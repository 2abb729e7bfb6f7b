/*
 * Forwards each scroll change to BlurController.onScrollChanged with only the new vertical
 * position, dropping x and the old values.
 */
package blur;

import android.view.View;

public final class ScrollChangeListener implements View.OnScrollChangeListener {
    public final BlurController blurController;

    public ScrollChangeListener(BlurController blurController) {
        this.blurController = blurController;
    }

    @Override
    public final void onScrollChange(View view, int i, int i2, int i3, int i4) {
        blurController.onScrollChanged(view, i2);
    }
}
