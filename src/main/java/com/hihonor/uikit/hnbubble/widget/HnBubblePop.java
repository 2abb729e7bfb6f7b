/*
 * A bubble that is shown in its own popup window anchored to a view. The bubble sits inside a
 * wrapping FrameLayout whose padding leaves room for the shadow. The popup is sized to the bubble
 * plus twice the shadow elevation and offset so the bubble lands where the base layout placed it.
 * Hiding is always routed through startHideAnimation: the window's dismiss forwards here, and
 * resetState does the real close after the animation delay. While shown, a layout listener on the
 * anchor reacts to anchor moves, and it is removed again on reset.
 */
package com.hihonor.uikit.hnbubble.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import app.hover.pointer.ConfigLookup;

import com.hihonor.devicemanager.R;
import com.hihonor.uikit.hnprogresschart.widget.HnHorizontalProgressChart;

import java.lang.reflect.Field;

import blur.BlurMaskDrawable;

import w0.PopDismissTask;

import app.logging.LogHelper;

public class HnBubblePop extends HnBubbleFrameLayout {
    public static final int DEFAULT_SHADOW = 0;
    public BubbleWindow bubbleWindow;
    public Context context2;
    public PopDismissTask dismissRunnable;
    public FrameLayout contentContainer;
    public Handler handler;
    /**
     * Set while a hide is pending so repeated hide requests are ignored until resetState clears
     * it.
     */
    public boolean isDismissing;
    public boolean isShowing;
    /**
     * Bubble height plus elevation above and below, recomputed on each show and update.
     */
    public int popHeight;
    public int popShadowElevation;
    public int popShadowOffsetX;
    public int popShadowOffsetY;
    public View.OnLayoutChangeListener layoutChangeListener;
    public PopDismissListener dismissListener;

    public HnBubblePop(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.hnBubbleStyle);
    }

    /**
     * setShadowLevel runs after contentContainer exists, because it pads that container. The
     * bubble is added to the container before the window is built around it. The dismiss bridge
     * makes back presses and outside touches animate instead of closing at once.
     */
    public HnBubblePop(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.handler = new Handler();
        this.context2 = context;
        this.contentContainer = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        this.contentContainer.setLayoutParams(layoutParams);
        setShadowLevel(1);
        this.contentContainer.addView(this);
        BubbleWindow bubbleWindow = new BubbleWindow(this.contentContainer);
        this.bubbleWindow = bubbleWindow;
        bubbleWindow.setAnimationStyle(0);
        this.bubbleWindow.setClippingEnabled(false);
        this.bubbleWindow.dismissListener = new PopDismissBridge(this);
        this.dismissRunnable = new PopDismissTask(this);
    }

    @Override
    public final void startHideAnimation() {
        if (!this.isShowing || this.context2 == null) {
            LogHelper.error("HnBubblePop", "the bubble is not displayed or the context is null", null);
        } else if (this.isDismissing || isHideAnimationRunning()) {
            LogHelper.warning("HnBubblePop", "the bubble is dismissing");
        } else {
            this.isDismissing = true;
            if (this.animEnabled) {
                this.handler.postDelayed(this.dismissRunnable, this.animDuration);
            } else {
                resetState();
            }
            super.startHideAnimation();
        }
    }

    public BubbleWindow getBubbleWindow() {
        return this.bubbleWindow;
    }

    @Override
    public String getHonorWidgetName() {
        return HnBubblePop.class.getName();
    }

    public int getPopShadowElevation() {
        return this.popShadowElevation;
    }

    public int getPopShadowOffsetX() {
        return this.popShadowOffsetX;
    }

    public int getPopShadowOffsetY() {
        return this.popShadowOffsetY;
    }

    @Override
    public final void setShadowLevel(int i) {
        super.setShadowLevel(i);
        if (this.shadowEnabled) {
            this.popShadowElevation = this.shadowElevation;
            this.popShadowOffsetX = this.shadowOffsetX;
            this.popShadowOffsetY = this.shadowOffsetY;
        } else {
            this.popShadowElevation = 0;
            this.popShadowOffsetX = 0;
            this.popShadowOffsetY = 0;
        }
        FrameLayout frameLayout = this.contentContainer;
        int i2 = this.popShadowElevation;
        frameLayout.setPadding(i2 - this.popShadowOffsetX, i2 - this.popShadowOffsetY, i2 + this.popShadowOffsetX, i2 + this.popShadowOffsetY);
    }

    /**
     * Edits the popup's window layout params through reflection, so it only has an effect once the
     * window is attached; show calls it after showAsDropDown. Reflection failures of the three
     * caught kinds are logged rather than thrown.
     */
    public final void setPrivateFlags() {
        String str;
        try {
            this.bubbleWindow.getClass().getSuperclass();
            View rootView = this.bubbleWindow.getContentView().getRootView();
            if (rootView != null) {
                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) rootView.getLayoutParams();
                Field field = layoutParams.getClass().getField("privateFlags");
                field.setAccessible(true);
                field.set(layoutParams, Integer.valueOf(((Integer) field.get(layoutParams)).intValue() | 64));
                return;
            }
            return;
        } catch (IllegalAccessException e) {
            str = "illegal access";
        } catch (ClassCastException e) {
            str = "can not cast to WindowManager.LayoutParams";
        } catch (NoSuchFieldException e) {
            str = "no privateFlags field";
        }
        LogHelper.warning("HnBubblePop", str);
    }

    /**
     * 弹窗消失后重置状态
     */
    public final void resetState() {
        this.bubbleWindow.dismissWithoutCallback();
        this.isShowing = false;
        this.isDismissing = false;
        View view = this.anchorView;
        if (view != null) {
            View.OnLayoutChangeListener onLayoutChangeListener = this.layoutChangeListener;
            if (onLayoutChangeListener != null) {
                view.removeOnLayoutChangeListener(onLayoutChangeListener);
            }
        }
        PopDismissListener popDismissListener = this.dismissListener;
        if (popDismissListener != null) {
            HnHorizontalProgressChart chart = (HnHorizontalProgressChart) ((androidx.core.view.inputmethod.OwnerCallback) popDismissListener).owner;
            chart.removeCallbacks(chart.releaseHeight);
            chart.releaseHeight.run();
            chart.postDelayed(chart.progressRun, 100L);
        }
    }

    /**
     * 显示bubble
     */
    public final void show() {
        // An anchor that is not available ends the call silently, without logging.
        if (this.isShowing || this.context2 == null || isShowAnimationRunning()) {
            LogHelper.error("HnBubblePop", "bubble is showing or context is null", null);
        } else if (this.anchorView == null) {
            LogHelper.error("HnBubblePop", "the anchor view is null", null);
        } else if (!isAnchorAvailable()) {
            return;
        } else {
            updateLayoutMetrics();
            int i = this.bubbleWidth;
            this.popHeight = this.bubbleHeight + (this.popShadowElevation * 2);
            this.bubbleWindow.setWidth(i + (this.popShadowElevation * 2));
            this.bubbleWindow.setHeight(this.popHeight);
            this.bubbleWindow.showAsDropDown(this.anchorView, (int) ((this.bubbleX - (this.popShadowElevation - this.popShadowOffsetX)) - this.anchorWindowRect.left), -((int) (this.anchorWindowRect.bottom - (this.bubbleY - (this.popShadowElevation - this.popShadowOffsetY)))), 3);
            this.isShowing = true;
            this.isDismissing = false;
            this.layoutChangeListener = new AnchorLayoutChangeListener();
            this.anchorView.addOnLayoutChangeListener(this.layoutChangeListener);
            setPrivateFlags();
            super.startShowAnimation();
        }
    }

    /**
     * 更新位置
     */
    public final void updatePosition() {
        if (this.anchorView == null) {
            LogHelper.error("HnBubblePop", "the anchor view is null", null);
        } else if (!isAnchorAvailable()) {
            startHideAnimation();
        } else {
            updateLayoutMetrics();
            int i = this.bubbleWidth;
            this.popHeight = this.bubbleHeight + (this.popShadowElevation * 2);
            int i2 = this.popHeight;
            this.bubbleWindow.update(this.anchorView, (int) ((this.bubbleX - (this.popShadowElevation - this.popShadowOffsetX)) - this.anchorWindowRect.left), -((int) (this.anchorWindowRect.bottom - (this.bubbleY - (this.popShadowElevation - this.popShadowOffsetY)))), i + (this.popShadowElevation * 2), i2);
        }
    }

    /**
     * @param f The alpha value (a float ranging from 0 to 1)
     */
    @Override
    public void setBubbleAlpha(float f) {
        // The background alpha is fixed at 0.72 whatever f is; f applies to the bubble and, only
        // while blur is on, to the whole container.
        setBackgroundAlpha(0.72f);
        super.setBubbleAlpha(f);
        if (getBlurStatus()) {
            this.contentContainer.setAlpha(f);
        }
    }

    /**
     * @param popDismissListener 设置bubble消失监听器
     */
    public void setOnBubbleDismissListener(PopDismissListener popDismissListener) {
        this.dismissListener = popDismissListener;
    }

    /**
     * 设置bubble显示监听器
     */
    public void setOnBubbleShowListener(PopDismissCallback popDismissCallback) {
    }

    /**
     * @param z 是否开启模糊
     */
    public void setWindowBlurEnable(boolean z) {
        if (this.bubbleWindow == null) {
            setBlurStatus(false);
        } else if (BlurMaskDrawable.isPackageInTheme(this.context2.getResources(), this.context2.getPackageName())) {
            LogHelper.error("HnBubblePop", "doBlurEffect: Package in theme", null);
        } else {
            Object blurFeatureEnabled = ConfigLookup.invoke(null, "getBlurFeatureEnabled", null, null, "com.hihonor.android.view.WindowManagerEx");
            if (blurFeatureEnabled instanceof Boolean && (Boolean) blurFeatureEnabled && Build.VERSION.SDK_INT >= 34) {
                setBlurStatus(z);
            } else {
                LogHelper.error("HnBubblePop", "Currently supported versions are : 34 Device version is : " + Build.VERSION.SDK_INT, null);
                LogHelper.error("HnBubblePop", "setWindowBlurEnable:Get PopupWindow's window blur ability fail", null);
            }
        }
    }

    /**
     * @param i 模糊等级
     */
    public void setWindowBlurGrade(int i) {
        if (this.bubbleWindow == null) {
            LogHelper.error("HnBubblePop", "setWindowBlurGrade: Bubble window has not been built", null);
        }
    }

    /**
     * @param i 蒙层颜色
     */
    public void setWindowBlurMaskColor(int i) {
        if (this.bubbleWindow == null) {
            LogHelper.error("HnBubblePop", "setWindowBlurGrade: Bubble window has not been built", null);
            return;
        }
        int i2 = this.context2.getResources().getConfiguration().uiMode;
        this.context2.getResources().getConfiguration();
        ConfigLookup.invoke(null, "setBlurStyleParams", new Class[]{View.class, Integer.TYPE, Float.TYPE, Integer.TYPE}, new Object[]{this, 109, Float.valueOf(2.4f), Integer.valueOf(i & ViewCompat.MEASURED_SIZE_MASK | (ViewCompat.MEASURED_STATE_MASK & ((i2 & 48) == 32 ? this.context2.getResources().getColor(R.color.magic_color_blur_card_thick_dark) : this.context2.getResources().getColor(R.color.magic_color_blur_card_thick))))}, "com.hihonor.android.view.WindowManagerEx");
    }

    /**
     * Each anchor layout change posts work to the bubble's queue rather than doing it inside the
     * anchor's layout pass.
     */
    public final class AnchorLayoutChangeListener implements View.OnLayoutChangeListener {
        public final HnBubblePop outer = HnBubblePop.this;

        @Override
        public final void onLayoutChange(View view, int i2, int i3, int i4, int i5, int i6, int i7, int i8, int i9) {
            HnBubblePop.this.post(new androidx.window.area.ActionRunnable(16, this));
        }
    }

    public interface PopDismissCallback {
        void onDismissed();
    }

    public interface PopDismissListener {
    }
}
