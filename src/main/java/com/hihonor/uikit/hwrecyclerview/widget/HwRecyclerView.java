/*
 * Extends RecyclerView with an overshoot and spring back after flings, mouse-wheel scroll and zoom
 * handling, and scroll to top on a status bar tap. fling also runs a second OverScroller, whose
 * current velocity later sets the size of the overshoot. startSpringBack creates a
 * SpringBackScroller timed by a linear ValueAnimator, and applySpringBackValue sets translationY
 * from it. Attaching registers the status bar receiver when rollBackRunnable is set and attaches
 * the ScrollToTopHelper; detaching undoes both.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.touch.WheelScrollHandler;
import app.touch.WheelZoomHandler;

/**
 * The kit's RecyclerView: it carries the card drawable its card adapters draw item backgrounds
 * with.
 */
public class HwRecyclerView extends RecyclerView {
    /**
     * When set, card adapters draw every item as a middle card.
     */
    public boolean forceMiddleCardType;

    /**
     * Card drawable the card adapters draw item backgrounds with; 0 leaves their own default.
     */
    public int cardDrawableId = com.hihonor.devicemanager.R.drawable.hwrecyclerview_card_bg;

    public HwRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public HwRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The one- and two-argument constructors end here, with the kit's hwRecyclerViewStyle as
        // the default style attribute.
        this(context, attrs, com.hihonor.devicemanager.R.attr.hwRecyclerViewStyle);
    }

    public static final Interpolator DEFAULT_INTERPOLATOR = new PathInterpolator(0.2f, 0.0f, 0.2f, 1.0f);

    public static final String ACTION_CLICK_STATUSBAR = "com.hihonor.intent.action.CLICK_STATUSBAR";

    public final int[] nestedScrollConsumed = new int[2];
    public final int[] nestedScrollOffset = new int[2];
    public final OverScroller outScroller;
    public int outScrollY;
    public int scrolledDistanceY;
    public boolean scrollingOut;
    public boolean edgeReached;
    public int flingVelocity;
    public int flingVelocityThreshold;
    public int overScrollEffect;
    public boolean springBackEnabled = true;
    public Animator overScrollAnimator;
    public SpringBackScroller springBackScroller;
    public boolean rollBackUsedReported;
    /**
     * Scroll back to the top on a status bar tap (set by the phone list); null disables it.
     */
    public Runnable rollBackRunnable;
    /**
     * True while statusBarReceiver is registered, so attaching never registers it twice and
     * detaching only unregisters what was registered.
     */
    public boolean receiverRegistered;
    public final ScrollToTopHelper dependencyHelper;
    public final WheelScrollHandler wheelScrollHandler;
    public final WheelZoomHandler wheelZoomHandler = new WheelZoomHandler();

    public final BroadcastReceiver statusBarReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent needs the matching action and rollBackRunnable must not be null. The
            // runnable is posted to the view's queue, so it runs after onReceive returns.
            if (intent != null && ACTION_CLICK_STATUSBAR.equals(intent.getAction()) && rollBackRunnable != null) {
                post(rollBackRunnable);
            }
        }
    };

    public HwRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        outScroller = new OverScroller(context);
        // For example, a minimum fling velocity of 50 px/s gives a threshold of 500.
        flingVelocityThreshold = getMinFlingVelocity() * 10;
        dependencyHelper = new ScrollToTopHelper(new ScrollOffsetProvider(this));
        wheelScrollHandler = new WheelScrollHandler(context);
        wheelScrollHandler.scrollListener = new NestedFlingCallback(this);
        wheelZoomHandler.recyclerTarget = new TargetHolder(new RecyclerDelegate(this));
        addOnScrollListener(new RecyclerScrollListener(this));
    }

    public static OverScroller getOverScroller(HwRecyclerView view) {
        return view.outScroller;
    }

    /**
     * After a fling settles at an edge, lets the list overshoot by the velocity left and spring back.
     */
    public static void startOverScroll(HwRecyclerView view, OverScroller scroller, int dx, int dy, long delay) {
        // The sign comes from dy, or from dx when dy is 0, and the size from the scroller's
        // current speed. For example, dy of -12 with a speed of 800 gives -800; a speed of 0 posts
        // nothing.
        float velocity = Math.signum(dy != 0 ? dy : dx) * scroller.getCurrVelocity();
        if (velocity != 0.0f) {
            view.postDelayed(() -> view.startSpringBack(velocity), delay);
        }
    }

    public static void resetScrollState(HwRecyclerView view) {
        view.stopScroll();
        view.scrollingOut = false;
        view.edgeReached = false;
    }

    public boolean isSpringBackEnabled() {
        return springBackEnabled;
    }

    public boolean isNestedWheelScrollEnabled() {
        return isNestedScrollingEnabled();
    }

    public void scrollByWheel(float scrollX, float scrollY) {
        // Fractions are truncated toward zero: 3.7 scrolls 3 pixels and -3.7 scrolls -3.
        scrollBy((int) scrollX, (int) scrollY);
    }

    public void startEdgeEffect(int direction) {
        // direction scales the speed left in the fling's OverScroller, so its sign picks the
        // direction of the overshoot.
        startSpringBack(direction * outScroller.getCurrVelocity());
    }

    public void startSpringBack(float velocity) {
        // This is read before finishSpringBack, which resets translationY to 0, so a new spring
        // starts from where the list is shown and not from rest.
        float startTranslation = getTranslationY();
        finishSpringBack();
        springBackScroller = new SpringBackScroller(startTranslation, 0.0f, velocity);
        float duration = springBackScroller.getEstimatedDuration();
        // The animated value is the elapsed time in seconds. With a linear interpolator and
        // duration * 1000 ms, an estimate of 0.4 gives 400 ms and values from 0 to 0.4.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, duration);
        animator.setDuration((long) (duration * 1000));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new SpringBackUpdateListener(this));
        // Kept so that finishSpringBack can cancel it when another spring starts.
        overScrollAnimator = animator;
        animator.start();
    }

    /**
     * Places the list at the spring's position after t seconds (the spring rests at 0).
     */
    public void applySpringBackValue(float t) {
        if (springBackScroller != null) {
            // The displacement is negated for translationY and also stored in position. Without a
            // scroller, nothing moves.
            springBackScroller.position = -springBackScroller.getDisplacement(t);
            setTranslationY(springBackScroller.position);
        }
    }

    public void finishSpringBack() {
        if (overScrollAnimator != null) {
            overScrollAnimator.cancel();
            // Cleared so a later call does not cancel it again. translationY is reset even when no
            // animator ran.
            overScrollAnimator = null;
        }
        setTranslationY(0.0f);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        flingVelocity = velocityY;
        edgeReached = false;
        // A second fling from 0,0 with unbounded limits, so startOverScroll and startEdgeEffect
        // can read its current velocity whatever the list's own bounds.
        outScroller.fling(0, 0, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE,
            Integer.MIN_VALUE, Integer.MAX_VALUE);
        return super.fling(velocityX, velocityY);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // The zoom handler is asked first, and the wheel scroll handler sees the event only if
        // zoom did not consume it. If either one consumes it, RecyclerView never gets it.
        if (wheelZoomHandler.handleWheelEvent(event) || wheelScrollHandler.handleWheelMotion(event)) {
            return true;
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper sees every touch event before the list does; on ACTION_UP it records the
        // scroll offset.
        dependencyHelper.handleTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The receiver is registered only if rollBackRunnable is already set at attach. Senders
        // need the named permission, and the receiver is exported to other apps.
        if (rollBackRunnable != null && !receiverRegistered) {
            getContext().registerReceiver(statusBarReceiver, new IntentFilter(ACTION_CLICK_STATUSBAR),
                "hihonor.permission.CLICK_STATUSBAR_BROADCAST", null, Context.RECEIVER_EXPORTED);
            receiverRegistered = true;
        }
        dependencyHelper.attach(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the flag lets the next attach register the receiver again.
        if (receiverRegistered) {
            getContext().unregisterReceiver(statusBarReceiver);
            receiverRegistered = false;
        }
        dependencyHelper.detach();
    }

    public int getCardDrawableId() {
        return cardDrawableId;
    }

    /**
     * Hook for the blur behind a card item; this list draws no blur of its own.
     */
    public void setItemViewBlur(View itemView) {
    }

    public LinkedViewCallBack linkedViewCallBack;

    public app.view.scroll.ScrollBarAnimator overScrollListener;

    public void setLinkedViewCallBack(LinkedViewCallBack callBack) {
        linkedViewCallBack = callBack;
    }

    public void setOverScrollListener(app.view.scroll.ScrollBarAnimator listener) {
        overScrollListener = listener;
    }

    public String getHonorWidgetName() {
        return HwRecyclerView.class.getName();
    }

    /**
     * An item view that moves the bounds its selection highlight covers.
     */
    public interface SelectionBoundsAdjuster {
        void adjustListItemSelectionBounds(Rect rect);
    }
}
