/*
 * Blur lifecycle callback that switches a toolbar between a transparent background and the
 * background saved when it was created.
 */
package app.common;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.hihonor.android.widget.HwToolbar;

import blur.DialogControl;

/**
 * 模糊背景回调
 */
public final class ToolbarBlurCallback implements DialogControl {
    public final HwToolbar toolbar;

    public final Drawable backgroundDrawable;

    public ToolbarBlurCallback(HwToolbar toolbar, Drawable backgroundDrawable) {
        this.toolbar = toolbar;
        this.backgroundDrawable = backgroundDrawable;
    }

    @Override
    public void onAttach() {
        // do nothing
    }

    @Override
    public void onDetach() {
        // Restores the drawable captured in setToolbarBlur, undoing the transparency set in
        // onPause.
        toolbar.setBackground(backgroundDrawable);
    }

    @Override
    public void onResume() {
        // do nothing
    }

    @Override
    public void onPause() {
        // A transparent background lets the blur effect show through the toolbar.
        toolbar.setBackground(new ColorDrawable(Color.TRANSPARENT));
    }
}
