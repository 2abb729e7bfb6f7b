/*
 * A bubble that is placed directly in the hosting activity's decor view instead of a popup window.
 * It must be built with an Activity context to find that decor view. setBubbleAlpha also pushes
 * the alpha to the platform blur outline when the platform supports it.
 */
package com.hihonor.uikit.hnbubble.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.hihonor.devicemanager.R;

import app.hover.pointer.ConfigLookup;

import blur.BlurMaskDrawable;

import w0.ViewDismissTask;

import app.logging.LogHelper;

public class HnBubbleView extends HnBubbleFrameLayout {
    public static final int DEFAULT_STYLE = 0;
    public Activity activity;
    public HnBubbleView selfView;

    public HnBubbleView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.hnBubbleStyle);
    }

    /**
     * A non-Activity context is logged and ends construction early, leaving activity unset and no
     * wrap-content layout params applied. Otherwise the decor view is used as the parent the
     * bubble is added to and removed from.
     */
    public HnBubbleView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.selfView = this;
        new Handler();
        if (!(context instanceof Activity)) {
            LogHelper.error("HnBubbleView", "context needs to be the activity itself", null);
            return;
        }
        this.activity = (Activity) context;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        setLayoutParams(layoutParams);
        this.parentView = (FrameLayout) this.activity.getWindow().getDecorView();
        new ViewDismissTask(this);
    }

    @Override
    public String getHonorWidgetName() {
        return HnBubbleView.class.getName();
    }

    /**
     * Removes through the stored parent, so it relies on construction having taken the Activity
     * path.
     */
    public final void removeFromDecorView() {
        this.parentView.removeView(this.selfView);
    }

    @Override
    public void setBubbleAlpha(float f) {
        super.setBubbleAlpha(f);
        if (getBlurSwitch() != null && getBlurStatus()) {
            BlurMaskDrawable blurSwitch = getBlurSwitch();
            if (blurSwitch.blurOutline != null) {
                if (!ConfigLookup.hasMethod("setAlpha", new Class[]{Float.TYPE})) {
                    blurSwitch.alphaSupported = false;
                    return;
                }
                ConfigLookup.invoke(blurSwitch.blurOutline, "setAlpha", new Class[]{Float.TYPE}, new Object[]{Float.valueOf(f)}, "com.hihonor.android.graphics.BlurOutlineEx");
                blurSwitch.applyBlur();
            }
        }
    }

    public void setOnBubbleDismissListener(ViewDismissCallback viewDismissCallback) {
    }

    public void setOnBubbleShowListener(ViewShowListener viewShowListener) {
    }

    public interface ViewDismissCallback {
        void onDismissed();
    }

    public interface ViewShowListener {
    }
}
