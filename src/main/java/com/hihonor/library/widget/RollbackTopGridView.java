/*
 * Grid view that listens for the status bar click broadcast through its companion receiver while
 * it is attached and scrollTopEnable is on, and passes touches and attach state to a
 * ScrollToTopHelper. The enable flag comes from a styled attribute that defaults to true, and
 * setScrollTopEnable can switch it at runtime. The receiverRegistered flag keeps registering and
 * unregistering paired across attach, detach and toggling.
 */
package com.hihonor.library.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.inputmethod.OwnerCallback;

import com.hihonor.android.widget.HwGridView;
import com.hihonor.uikit.hwrecyclerview.widget.ScrollToTopHelper;

import app.core.CommonUtils;

public final class RollbackTopGridView extends HwGridView {
    public static final int defaultValue = 0;
    public boolean hasPendingScroll;
    /**
     * Set after a registration attempt and cleared after unregistering; the guard matters because
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered.
     */
    public boolean receiverRegistered;
    public final RollbackTopGridView$scrollToTopReceiver$1 scrollToTopReceiver;
    public final ScrollToTopHelper scrollToTopHelper;
    public boolean scrollTopEnable;

    public RollbackTopGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollbackTopGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.scrollToTopReceiver = new RollbackTopGridView$scrollToTopReceiver$1(this);
        // Reads the attribute at index 0 of CommonUtils.scrollStyleables; when it is not set, the
        // grid starts enabled.
        TypedArray attributes = context.obtainStyledAttributes(attrs, CommonUtils.scrollStyleables, defStyleAttr, 0);
        try {
            this.scrollTopEnable = attributes.getBoolean(0, true);
        } finally {
            // Recycling in finally returns the TypedArray even if reading the attribute throws.
            attributes.recycle();
        }
        this.scrollToTopHelper = new ScrollToTopHelper(new OwnerCallback(this));
    }

    /**
     * Static access to the protected computeVerticalScrollOffset for code that cannot call it
     * directly.
     */
    public static int getScrollOffset(RollbackTopGridView view) {
        return view.computeVerticalScrollOffset();
    }

    // Listens for status bar taps so the grid can scroll back to the top.
    public final void registerStatusBarReceiver() {
        if (this.scrollTopEnable && !this.receiverRegistered) {
            RollbackTopGridView$scrollToTopReceiver$1 scrollToTopReceiver = this.scrollToTopReceiver;
            final IntentFilter filter = new IntentFilter("com.hihonor.intent.action.CLICK_STATUSBAR");
            Context context = getContext();
            if (context != null) {
                // Only senders holding the named permission can reach the receiver, and
                // RECEIVER_EXPORTED lets broadcasts from other apps through.
                context.registerReceiver(scrollToTopReceiver, filter, "hihonor.permission.CLICK_STATUSBAR_BROADCAST", null, Context.RECEIVER_EXPORTED);
            }
            this.receiverRegistered = true;
        }
    }

    public final boolean getScrollTopEnable() {
        return this.scrollTopEnable;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerStatusBarReceiver();
        this.scrollToTopHelper.attach(this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.receiverRegistered) {
            Context context = getContext();
            if (context != null) {
                context.unregisterReceiver(this.scrollToTopReceiver);
            }
            this.receiverRegistered = false;
        }
        this.scrollToTopHelper.detach();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouchEvent(MotionEvent event) {
        // The helper sees every touch first; its result is ignored, and the grid's own handling
        // decides the return value.
        this.scrollToTopHelper.handleTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public final void setScrollTopEnable(boolean enable) {
        // Setting the current value again does nothing, so repeated calls neither re-register nor
        // unregister.
        if (enable == this.scrollTopEnable) {
            return;
        }
        this.scrollTopEnable = enable;
        if (enable) {
            // This registration does not check whether the view is attached; onDetachedFromWindow
            // unregisters it later.
            registerStatusBarReceiver();
        } else if (this.receiverRegistered) {
            Context context = getContext();
            if (context != null) {
                context.unregisterReceiver(this.scrollToTopReceiver);
            }
            this.receiverRegistered = false;
        }
    }
}
