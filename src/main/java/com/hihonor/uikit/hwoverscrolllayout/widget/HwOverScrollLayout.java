/*
 * A FrameLayout that wraps one scrollable body view, plus an optional head view, and lets the user
 * pull the content past the body's edges before springing it back. On the first down,
 * dispatchTouchEvent picks the body's scroll axis. Moves then go through handleVerticalTouch or
 * handleHorizontalTouch until the finger drags toward an edge the body has already reached. At
 * that point the body's gesture is cancelled and this layout's own scroll offset follows the
 * finger, damped by calcScrollDelta, in moveVertical or moveHorizontal. When the offset returns to
 * zero, a synthetic down is replayed so the body scrolls again. On release, the SpringGroup
 * springs take over and computeScroll follows them. A GestureDetector feeds FlingRunnable, which
 * turns a fling that reaches an edge into a nested scroll or a spring fling.
 */
package com.hihonor.uikit.hwoverscrolllayout.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import app.zenmefen.ZenmeFen;
import app.logging.LogHelper;
import app.spring.SpringGroup;
import app.view.state.LinkageViewInfoCallBack;
import app.view.state.ScrollEventListener;
import app.view.state.ScrollState;

/**
 * Implements NestedScrollingChild2 only so that FlingRunnable can offer fling motion to a
 * nested-scrolling parent; finger drags are never dispatched as nested scrolls.
 */
public class HwOverScrollLayout extends FrameLayout implements NestedScrollingChild2 {
    private final static String TAG = "HwOverScrollLayout";
    /**
     * Per-edge switches for drag overscroll. Each is read only when a new pull could start, so
     * clearing one does not end a pull already underway.
     */
    public boolean topOverScrollEnable = true;
    public boolean bottomOverScrollEnable = true;
    public boolean leftOverScrollEnable = true;
    public boolean rightOverScrollEnable = true;
    /**
     * Per-edge switches for the spring that FlingRunnable starts when a fling reaches that edge;
     * they do not affect drag overscroll.
     */
    public boolean topOverFlingEnable = true;
    public boolean bottomOverFlingEnable = true;
    public boolean leftOverFlingEnable = true;
    public boolean rightOverFlingEnable = true;
    /**
     * Scroll axis of the body, resolved on a down that reaches the axis detection. Every branch of
     * that detection sets exactly one of the two flags. Both stay false before the first such
     * down.
     */
    public boolean vertical;
    public boolean horizontal;
    public boolean headFollowsBody = true; // 表头是否跟随body滑动，默认跟随
    public boolean disallowIntercept;
    /**
     * Set when a down catches the content mid-animation. The next computeScroll pass that finds
     * the scroller idle clears it and returns early, so that pass skips the snap back to zero.
     */
    public boolean ignoreScroll;
    public boolean scrolling;
    /**
     * Set on up or cancel. Once both springs and the scroller are idle, computeScroll snaps the
     * scroll position to zero and clears all four pull flags. A down that finds a nonzero offset
     * clears this flag again.
     */
    public boolean resetPending;
    /**
     * The top, bottom, left and right pull flags are true while this layout, rather than the body,
     * is moving the content at that edge. Top and left go with a negative offset, bottom and right
     * with a positive one, and moveVertical and moveHorizontal clamp the offset so it cannot cross
     * zero.
     */
    public boolean topOverScrolling;
    public boolean checked;
    /**
     * Once true, the axis is not detected again, even if setBodyChild later installs a different
     * body.
     */
    public boolean directionResolved;
    public boolean bottomOverScrolling;
    public boolean leftOverScrolling;
    public boolean rightOverScrolling;
    public boolean headScrollWithBody; // 控制headchild跟body同时滑动
    /**
     * Overscroll mode the body had before setBodyChild forced OVER_SCROLL_NEVER; it is restored
     * when head and body stop scrolling together.
     */
    public int bodyOverScrollMode;
    /**
     * Latched by checkDragStart once the finger passes the touch slop on the resolved axis. A down
     * clears a latch only when its axis has no offset left.
     */
    public boolean verticalDragging;
    public boolean horizontalDragging;
    /**
     * Natural height of the head, measured with unspecified specs in setHeadChild. Comparing it
     * with the head's laid-out height tells whether the head is fully shown.
     */
    public int headHeight;
    public int scrollBarWide;
    public ViewConfiguration viewConfiguration;
    /**
     * Finger position right after a synthetic down was replayed. On up, the sign of the move since
     * then decides whether the up is delivered or turned into a cancel.
     */
    public int moveStartRawY;
    public int moveStartX;
    /**
     * Spring pair for the bounce back after release and after a fling hits an edge. While either
     * spring is unfinished, computeScroll uses their values as the scroll offsets.
     */
    public SpringGroup springs;
    /**
     * Source of the scroll position for computeScroll, and for the offset captured on down, when
     * both springs are finished. BounceBackRunnable also scrolls it back to the origin.
     */
    public OverScroller scroller;
    public FlingRunnable flingRunnable;
    public BounceBackRunnable bounceBackRunnable;
    /**
     * Separate scroller used only to model a fling's decaying velocity from an origin of zero; its
     * position is never applied to this layout.
     */
    public OverScroller flingScroller;
    public OverScrollDirection flingDirection;
    /**
     * First fling velocity on the resolved axis in the current gesture. It is reset to zero on
     * each down, so only the first onFling of a gesture sets it.
     */
    public float flingVelocity = 0.0f;
    public View headChild;
    public View bodyChild;
    /**
     * Insets in dp that shrink the body's on-screen rectangle used for the down hit test. Left and
     * right swap in right-to-left layouts.
     */
    public Rect bodyChildTouchInsets = new Rect(0, 0, 0, 0);
    /**
     * Result of the hit test on the last down. Moves and flings that began outside the inset
     * rectangle are left to the children.
     */
    public boolean touchInBody;
    public boolean eventSent = true; // 为false时表示已向下一级补发down事件，抬起时需补发cancel
    /**
     * Scroll offsets this layout applies on top of the body, in pixels. They go straight to
     * scrollTo, so a negative vertical value shows the content pulled down from the top.
     */
    public int verticalOffset;
    public int horizontalOffset;

    // 按下时与上一次的坐标
    public float downY;
    /**
     * Zero marks "no baseline": the first move after a down, a pointer change or a return to zero
     * offset only records the position. A real coordinate of exactly zero is read the same way.
     * lastY holds raw Y; lastX holds view-local X.
     */
    public float lastY;
    public float downX;
    public float lastX;
    /**
     * Created in onAttachedToWindow; dispatchTouchEvent skips it while it is null.
     */
    public GestureDetector gestureDetector;

    public NestedScrollingChildHelper nestedScrollingHelper;
    /**
     * Scratch array reused by every nested pre-scroll from FlingRunnable; it is zeroed before each
     * dispatch.
     */
    public final int[] nestedConsumed = new int[2];
    public final int[] nestedOffset = new int[2];
    /**
     * Pointer whose moves drive the pull; only this pointer may replay a synthetic down or cancel
     * the body's stream. It is reset to the initial value on up or cancel.
     */
    public int activePointerId = activePointerIdInit;

    /**
     * 活动的手指id初始值
     */
    private static final int activePointerIdInit = -1;

    /**
     * Both constructors call init, so the springs, scrollers, runnables and nested helper exist
     * before any touch or fling arrives.
     */
    public HwOverScrollLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HwOverScrollLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * touch事件分发
     *
     * @param ev touch事件
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev == null) {
            LogHelper.warning(TAG, "dispatchTouchEvent: event is null");
            return false;
        }
        // When set, every event takes the default ViewGroup path, bypassing the gesture detector
        // and all pull handling.
        if (disallowIntercept) {
            return super.dispatchTouchEvent(ev);
        }
        // The detector sees every event, including moves consumed by a pull, so onFling can still
        // fire for a gesture that overscrolled.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        // Without a body there is nothing to pull, so every event takes the default path.
        if (bodyChild == null) {
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            // 重新初始化变量
            case MotionEvent.ACTION_DOWN:
                // A new stream begins: the first pointer becomes active, synthetic-down
                // bookkeeping is cleared, and setting flinging tells a running fling loop to stop
                // on its next frame.
                activePointerId = ev.getPointerId(0);
                eventSent = true;
                bounceBackRunnable.started = true;
                // 开启新的事件流时，取消正在进行的惯性滑动
                flingRunnable.flinging = true;
                flingRunnable.needNestedStart = false;
                // -1 marks that no frame has been timed yet, so the next fling measures its first
                // frame interval afresh.
                flingRunnable.startTime = -1;
                flingRunnable.elapsed = -1;
                stopNestedScroll(ViewCompat.TYPE_TOUCH);
                //重置变量
                flingVelocity = 0f;
                downY = ev.getRawY();
                lastY = 0f;
                downX = ev.getX();
                lastX = 0f;
                // 保存down时的偏移
                if (!springs.horizontal.finished || !springs.vertical.finished) {
                    // While either spring runs, its value is the visible offset; otherwise the
                    // scroller's current position is used. This lets a new drag resume from
                    // wherever an animation left the content.
                    verticalOffset = springs.vertical.value;
                    horizontalOffset = springs.horizontal.value;
                } else {
                    verticalOffset = scroller.getCurrY();
                    horizontalOffset = scroller.getCurrX();
                }
                View body = bodyChild;
                int[] loc = new int[2];
                body.getLocationOnScreen(loc);
                // density × 160, later divided by 160, reduces to density, so each inset is
                // converted from dp to pixels. For example, with density 3 a top inset of 10 moves
                // the top edge down by 30 pixels. getLocationOnScreen gives screen coordinates,
                // which match getRawX and getRawY in the contains test.
                float density = getContext().getResources().getDisplayMetrics().density * DisplayMetrics.DENSITY_DEFAULT;
                RectF rectF = new RectF(loc[0] + bodyChildTouchInsets.left * density / DisplayMetrics.DENSITY_DEFAULT,
                        loc[1] + bodyChildTouchInsets.top * density / DisplayMetrics.DENSITY_DEFAULT,
                        loc[0] + body.getWidth() - bodyChildTouchInsets.right * density / DisplayMetrics.DENSITY_DEFAULT,
                        loc[1] + body.getHeight() - bodyChildTouchInsets.bottom * density / DisplayMetrics.DENSITY_DEFAULT);
                // RTL布局时左右内边距互换
                if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                    rectF.set(loc[0] + bodyChildTouchInsets.right * density / DisplayMetrics.DENSITY_DEFAULT,
                            loc[1] + bodyChildTouchInsets.top * density / DisplayMetrics.DENSITY_DEFAULT,
                            loc[0] + body.getWidth() - bodyChildTouchInsets.left * density / DisplayMetrics.DENSITY_DEFAULT,
                            loc[1] + body.getHeight() - bodyChildTouchInsets.bottom * density / DisplayMetrics.DENSITY_DEFAULT);
                }
                touchInBody = rectF.contains(ev.getRawX(), ev.getRawY());
                // Latches are cleared only on an axis with no offset left, so a drag that resumes
                // a pull keeps its latch and is not held back by the touch slop.
                if (verticalOffset == 0) {
                    verticalDragging = false;
                }
                if (horizontalOffset == 0) {
                    horizontalDragging = false;
                }

                // A down during a bounce or scroller animation catches the content. The offset is
                // kept, the flag for its side is set and the animations stop, so the following
                // moves go to moveVertical or moveHorizontal and continue the pull from there.
                if (horizontalOffset != 0 || verticalOffset != 0) {
                    // 重置
                    scrolling = true;
                    // ignoreScroll lets the next idle computeScroll pass return early, and
                    // clearing resetPending cancels the snap to zero that an earlier up had
                    // requested.
                    ignoreScroll = true;
                    resetPending = false;
                    if (verticalOffset > 0 && !bottomOverScrolling) {
                        bottomOverScrolling = true;
                    } else if (verticalOffset < 0 && !topOverScrolling) {
                        topOverScrolling = true;
                    } else {
                        LogHelper.error(TAG, "scroll failed", null);
                    }
                    if (horizontalOffset > 0 && !rightOverScrolling) {
                        rightOverScrolling = true;
                    } else if (horizontalOffset < 0 && !leftOverScrolling) {
                        leftOverScrolling = true;
                    } else {
                        LogHelper.error(TAG, "invalid scroll", null);
                    }
                    // 停止正在进行的回弹
                    springs.horizontal.stop();
                    springs.vertical.stop();
                    scroller.abortAnimation();
                }

                boolean topOrBottomOverScroll = (topOverScrolling || bottomOverScrolling);
                boolean leftOrRightOverScroll = (leftOverScrolling || rightOverScrolling);
                // While any pull is active, the down is consumed here and the body never sees it.
                // If the offset later returns to zero, sendDownForVertical or
                // sendDownForHorizontal replays a down to the body.
                if (topOrBottomOverScroll || leftOrRightOverScroll) {
                    return true;
                }
                // Lists, ScrollView and WebView are vertical. A RecyclerView follows its linear or
                // staggered grid manager and falls back to vertical for other managers.
                // HorizontalScrollView and ViewPager are horizontal, and any other body is treated
                // as vertical.
                if (!directionResolved) {
                    if (bodyChild instanceof AbsListView || bodyChild instanceof ScrollView || bodyChild instanceof WebView) {
                        vertical = true;
                        horizontal = false;
                    } else if (bodyChild instanceof RecyclerView) {
                        RecyclerView recyclerView = (RecyclerView) bodyChild;
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        int orientation;
                        if (layoutManager instanceof StaggeredGridLayoutManager) {
                            orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
                        } else if (layoutManager instanceof LinearLayoutManager) {
                            orientation = ((LinearLayoutManager) layoutManager).getOrientation();
                        } else {
                            vertical = true;
                            horizontal = false;
                            orientation = RecyclerView.VERTICAL;
                        }
                        // For a RecyclerView, both flags are derived from the orientation here,
                        // overriding the fallback assignments above with the same values.
                        horizontal = orientation == RecyclerView.HORIZONTAL;
                        vertical = orientation == RecyclerView.VERTICAL;
                    } else if (bodyChild instanceof HorizontalScrollView || bodyChild instanceof ViewPager) {
                        vertical = false;
                        horizontal = true;
                    } else {
                        vertical = true;
                        horizontal = false;
                    }

                    boolean isVer = vertical;
                    boolean isHor = horizontal;
                    horizontal = isHor;
                    vertical = isVer;

                    directionResolved = true;

                    // 结果未被使用
                    if (isVer) {
                        getHeight();
                    } else {
                        getWidth();
                    }
                }
                // Once the axis is known, the down goes to the children normally so the body can
                // start its own scroll.
                return super.dispatchTouchEvent(ev);

            case MotionEvent.ACTION_MOVE:
                // 非body区域的touch事件，不需要处理，向下一级传递
                if (!touchInBody || bodyChild == null) {
                    return super.dispatchTouchEvent(ev);
                }
                boolean intercept;
                // Without a head, a move either looks for an edge (no pull yet) or drives the
                // pull. When moveVertical or moveHorizontal returns false, the pull has ended at
                // zero. A down is then replayed to the body, and the same event, now a move, is
                // dispatched so the body scrolls from there.
                if (headChild == null) {
                    if (vertical) {
                        if (!topOverScrolling && !bottomOverScrolling) {
                            intercept = handleVerticalTouch(ev);
                        } else if (!moveVertical(ev)) {
                            sendDownForVertical(ev);
                            if (!super.dispatchTouchEvent(ev)) {
                                intercept = false;
                            } else {
                                intercept = true;
                            }
                        } else {
                            // 即使正在顶部回弹中，也要处理运动
                            intercept = true;
                        }
                    } else {
                        if (horizontal) {
                            if (leftOverScrolling || rightOverScrolling) {
                                if (!moveHorizontal(ev)) {
                                    sendDownForHorizontal(ev);
                                    if (!super.dispatchTouchEvent(ev)) {
                                        intercept = false;
                                    } else {
                                        intercept = true;
                                    }
                                } else {
                                    // 即使正在左/右回弹，也要处理运动
                                    intercept = true;
                                }
                            } else {
                                intercept = handleHorizontalTouch(ev);
                            }
                        } else {
                            intercept = false;
                        }
                    }
                    // A move not taken by the pull still goes to the children; false is returned
                    // only if no child handles it.
                    if (!intercept) {
                        if (!super.dispatchTouchEvent(ev)) {
                            return false;
                        }
                    }
                    return true;
                }

                // With a head present, the body's own edge effect is suppressed while head and
                // body scroll together and restored otherwise. Only in the together mode does this
                // layout handle moves at all.
                int overScrollMode = bodyChild.getOverScrollMode();
                if (headScrollWithBody) {
                    if (overScrollMode != View.OVER_SCROLL_NEVER) {
                        bodyChild.setOverScrollMode(View.OVER_SCROLL_NEVER);
                    }
                } else {
                    if (overScrollMode == View.OVER_SCROLL_NEVER) {
                        bodyChild.setOverScrollMode(bodyOverScrollMode);
                    }
                }
                if (!headScrollWithBody) {
                    return super.dispatchTouchEvent(ev);
                }

                if (vertical) {
                    // The head counts as fully shown when its laid-out height equals the height
                    // measured in setHeadChild. A top pull is driven here only if the head does
                    // not follow the body or is fully shown; otherwise, unless a bottom pull is
                    // active, the move goes through handleVerticalTouch.
                    boolean headFullyShown = headChild.getHeight() == headHeight;
                    if ((!headFollowsBody || headFullyShown) && topOverScrolling) {
                        if (!moveVertical(ev)) {
                            sendDownForVertical(ev);
                            if (!super.dispatchTouchEvent(ev)) {
                                intercept = false;
                            } else {
                                intercept = true;
                            }
                        } else {
                            // 即使正在顶部回弹中，也要处理运动
                            intercept = true;
                        }
                    } else if (!bottomOverScrolling) {
                        // 手指向上划动超过一定距离会触发底部回弹，这里判断底部回弹是否触发
                        intercept = handleVerticalTouch(ev);
                    } else if (!moveVertical(ev)) {
                        sendDownForVertical(ev);
                        if (!super.dispatchTouchEvent(ev)) {
                            intercept = false;
                        } else {
                            intercept = true;
                        }
                    } else {
                        intercept = true;
                    }
                } else {
                    // Horizontal handling is the same as without a head; the head only affects the
                    // vertical axis.
                    if (horizontal) {
                        if (leftOverScrolling || rightOverScrolling) {
                            if (!moveHorizontal(ev)) {
                                sendDownForHorizontal(ev);
                                if (!super.dispatchTouchEvent(ev)) {
                                    intercept = false;
                                } else {
                                    intercept = true;
                                }
                            } else {
                                // 即使正在左/右回弹，也要处理运动
                                intercept = true;
                            }
                        } else {
                            intercept = handleHorizontalTouch(ev);
                        }
                    } else {
                        intercept = false;
                    }
                }

                if (!intercept) {
                    if (!super.dispatchTouchEvent(ev)) {
                        return false;
                    }
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // 多指触控，重新记录坐标
                lastY = 0;
                lastX = 0;
                // When the active pointer lifts, the other of the first two pointers takes over:
                // index 1 if the lifted pointer was at index 0, otherwise index 0. Pointers beyond
                // the first two are never chosen.
                if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP
                        && ev.getPointerId(ev.getActionIndex()) == activePointerId) {
                    activePointerId = ev.getPointerId(ev.getActionIndex() == 0 ? 1 : 0);
                }
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // touch结束，重置活动手指并开始回弹
                activePointerId = activePointerIdInit;
                resetPending = true;
                if (vertical) {
                    // The spring starts from the current scroll position on the resolved axis;
                    // invalidate makes computeScroll run and follow it.
                    SpringGroup.Spring.springBack(springs.vertical, getScrollY(), 2);
                    invalidate();
                } else if (horizontal) {
                    SpringGroup.Spring.springBack(springs.horizontal, getScrollX(), 1);
                    invalidate();
                }
                // eventSent is false only after a synthetic down was replayed. The up then passes
                // unchanged only when the finger's net move since that replay leads away from an
                // edge the body has not reached: moved up while the body can still scroll toward
                // its top, or moved down while it can still scroll toward its bottom. In every
                // other case, including zero movement, the up becomes a cancel below.
                if (vertical) {
                    if (ev.getRawY() - moveStartRawY < 0) {
                        if (!eventSent) {
                            if (!isTopReached()) {
                                eventSent = true;
                            }
                        }
                    } else if (ev.getRawY() - moveStartRawY > 0) {
                        if (!eventSent) {
                            if (!isBottomReached()) {
                                eventSent = true;
                            }
                        }
                    } else {
                        // move距离=0
                        LogHelper.warning(TAG, "invalid event");
                    }
                }

                // Mirrors the vertical check with view-local X: moved left while the body can
                // still scroll left, or moved right while it can still scroll right.
                if (horizontal) {
                    if (ev.getX() - moveStartX < 0) {
                        if (!eventSent) {
                            if (!isLeftReached()) {
                                eventSent = true;
                            }
                        }
                    } else if (ev.getX() - moveStartX > 0) {
                        if (!eventSent) {
                            if (!isRightReached()) {
                                eventSent = true;
                            }
                        }
                    } else {
                        // move距离=0
                        LogHelper.error(TAG, "invalid event", null);
                    }
                }
                if (!eventSent) {
                    // 已补发过down事件，这里改为cancel结束事件流
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    eventSent = true;
                }
                return super.dispatchTouchEvent(ev);
            default:
                return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Watches moves before any horizontal pull and starts one when the finger drags toward an edge
     * the body already sits at. Moving right at the left edge starts a left pull; moving left at
     * the right edge starts a right pull. The starting move is rewritten to a cancel and
     * dispatched so the body drops its gesture, and true is returned. Otherwise lastX advances and
     * false lets the caller pass the move on.
     */
    public final boolean handleHorizontalTouch(MotionEvent event) {
        checkDragStart(event.getX(), event.getRawY());

        // While there is no baseline, this move only records lastX.
        if (lastX != 0) {
            boolean topOverScroll = false;
            boolean bottomOverScroll = false;
            // 判断是否左侧回弹
            if (leftOverScrolling
                || (leftOverScrollEnable && horizontalDragging && (lastX - event.getX() < 0) && isLeftReached())) {
                topOverScroll = true;
            }

            if (!leftOverScrolling && topOverScroll) {
                // 只拦截第一次move事件
                lastX = event.getX();
                leftOverScrolling = topOverScroll;
                // 触发左侧回弹，关闭当前事件
                event.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(event);
                return true;
            } else {
                leftOverScrolling = topOverScroll;
            }

            // 判断右侧回弹
            if (rightOverScrolling
                || (rightOverScrollEnable && horizontalDragging && (lastX - event.getX() > 0) && isRightReached())) {
                bottomOverScroll = true;
            }

            if (!rightOverScrolling && bottomOverScroll) {
                // 只拦截第一次move事件
                lastX = event.getX();
                rightOverScrolling = bottomOverScroll;
                // 触发右侧回弹，关闭当前事件
                event.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(event);
                return true;
            } else {
                rightOverScrolling = bottomOverScroll;
            }
        }
        lastX = event.getX();
        return false;
    }

    /**
     * An edge counts as reached when the body cannot scroll further that way. A body whose content
     * fits its view reaches both edges at once.
     */
    public final boolean isLeftReached() {
        return !bodyChild.canScrollHorizontally(-1);
    }

    public final boolean isRightReached() {
        return !bodyChild.canScrollHorizontally(1);
    }

    /**
     * Drives an active horizontal pull. It adds the damped finger delta to horizontalOffset,
     * clamps it so a left pull stays at or below zero and a right pull at or above, and scrolls
     * there. When the offset lands exactly on zero, the pull ends. It then returns false if the
     * body can scroll in either direction, telling the caller to replay a down, or true if the
     * body cannot scroll at all.
     */
    public final boolean moveHorizontal(MotionEvent event) {
        if (scrolling) {
            scrolling = false;
        }
        // The first move after a baseline reset only records the position, so a pointer change
        // cannot cause a jump.
        if (lastX == 0) {
            lastX = event.getX();
            // 第一次移动
            return true;
        }
        int minVerticalOffset = 0;
        // 滑动时度量手指移动的距离
        horizontalOffset += calcScrollDelta(lastX - event.getX(), horizontalOffset);
        lastX = event.getX();
        if (leftOverScrolling && horizontalOffset > minVerticalOffset) {
            horizontalOffset = minVerticalOffset;
        }
        if (rightOverScrolling && horizontalOffset < minVerticalOffset) {
            horizontalOffset = minVerticalOffset;
        }
        // 滑动指定距离
        scrollToOffset(horizontalOffset, verticalOffset);
        // 如果正好滑动到停止点,不再重复处理移动
        boolean isStop = leftOverScrolling && !rightOverScrolling && horizontalOffset == 0;
        boolean isStop2 = rightOverScrolling && !leftOverScrolling && horizontalOffset == 0;
        if (isStop || isStop2) {
            lastX = 0;
            rightOverScrolling = false;
            leftOverScrolling = false;

            if (isLeftReached() && isRightReached()) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Same edge rule as the horizontal checks, using vertical scrollability.
     */
    public final boolean isBottomReached() {
        return !bodyChild.canScrollVertically(1);
    }

    public final boolean isTopReached() {
        return !bodyChild.canScrollVertically(-1);
    }

    /**
     * 处理未回弹时的move事件，判断是否触发顶部/底部回弹
     *
     * @param event 事件
     * @return 是否拦截
     */
    public final boolean handleVerticalTouch(MotionEvent event) {
        checkDragStart(event.getX(), event.getRawY());

        // lastY holds raw Y; while it is zero, this move only records the baseline.
        if (lastY != 0) {
            boolean finalIsStartInTop;
            // 判断是否顶部回弹
            finalIsStartInTop = topOverScrolling ||
                (topOverScrollEnable && verticalDragging && (lastY - event.getRawY() < 0) && isTopReached());
            // A top pull cannot start while the layout is shifted up by a positive scroll offset,
            // which belongs to a bottom pull.
            if (getScrollY() > 0) {
                finalIsStartInTop = false;
            }

            // 处于顶部，顶部触发开始回弹，向下滑动
            if (!topOverScrolling && finalIsStartInTop) {
                // 只拦截第一次move事件
                lastY = event.getRawY();
                topOverScrolling = finalIsStartInTop;
                // 取消事件
                event.setAction(MotionEvent.ACTION_CANCEL);
                // The starting move goes to the children as a cancel so the body abandons its
                // gesture. If the head's height differs from its measured height, the flag is
                // reverted and the move goes through unchanged, so the body keeps receiving moves.
                final View head = headChild;
                // 表头高度未恢复时不触发顶部回弹，继续move
                if (head != null && head.getHeight() != headHeight) {
                    topOverScrolling = false;
                    event.setAction(MotionEvent.ACTION_MOVE);
                }
                // Either way the event has already been dispatched here, so true tells the caller
                // not to dispatch it again.
                super.dispatchTouchEvent(event);
                return true;
            } else {
                topOverScrolling = finalIsStartInTop;
            }

            // 判断底部回弹
            boolean finalIsStartBottom = bottomOverScrolling
                || (bottomOverScrollEnable && verticalDragging && (lastY - event.getRawY() > 0) && isBottomReached());
            // 手指向上划动超过一定距离会触发底部回弹，这里判断底部回弹是否触发
            if (!bottomOverScrolling && finalIsStartBottom) {
                // 只拦截第一次move事件
                lastY = event.getRawY();
                bottomOverScrolling = finalIsStartBottom;
                // 取消事件
                event.setAction(MotionEvent.ACTION_CANCEL);
                // With a following head still visible, reaching the bottom does not start a bottom
                // pull: the flag is reverted and the move passes through unchanged.
                if (headFollowsBody && headChild != null && isBottomReached() && headChild.getHeight() > 0) {
                    bottomOverScrolling = false;
                    event.setAction(MotionEvent.ACTION_MOVE);
                }
                super.dispatchTouchEvent(event);
                return true;
            } else {
                bottomOverScrolling = finalIsStartBottom;
            }
        }
        lastY = event.getRawY();
        return false;
    }

    /**
     * Latches a drag on the resolved axis once the distance from the down point reaches the scaled
     * touch slop. After one latch it checks nothing until a down clears the latches. y must be raw
     * to match downY, and x view-local to match downX.
     */
    public final void checkDragStart(float x, float y) {
        // 判断水平/垂直方向是否正在移动
        if (!verticalDragging && !horizontalDragging) {
            if (vertical) {
                // move中，无法获取第一个点的位置，需要在down位置获取
                verticalDragging = Math.abs(y - downY) >= viewConfiguration.getScaledTouchSlop();
            } else {
                if (horizontal) {
                    horizontalDragging = Math.abs(x - downX) >= viewConfiguration.getScaledTouchSlop();
                } else {
                    LogHelper.warning(TAG, "can not scroll");
                }
            }
        }
    }

    /**
     * Vertical counterpart of moveHorizontal with one addition. When the pull ends at zero and the
     * body can still scroll, the current move is dispatched to the children as a cancel, only for
     * the active pointer, before false is returned; the caller then replays a down.
     */
    public final boolean moveVertical(MotionEvent event) {
        if (scrolling) {
            scrolling = false;
        }
        if (lastY == 0) {
            lastY = event.getRawY();
            // 第一次移动
            return true;
        }
        int minVerticalOffset = 0;
        // 滑动时度量手指移动的距离
        verticalOffset += calcScrollDelta(lastY - event.getRawY(), verticalOffset);
        lastY = event.getRawY();
        if (topOverScrolling && verticalOffset > minVerticalOffset) {
            verticalOffset = minVerticalOffset;
        }
        if (bottomOverScrolling && verticalOffset < minVerticalOffset) {
            verticalOffset = minVerticalOffset;
        }
        // 滑动指定高度
        scrollToOffset(horizontalOffset, verticalOffset);
        // 如果正好滑动到停止点,不再重复处理移动
        boolean isStop = topOverScrolling && !bottomOverScrolling && verticalOffset == 0;
        boolean isStop2 = bottomOverScrolling && !topOverScrolling && verticalOffset == 0;
        if (isStop || isStop2) {
            lastY = 0;
            topOverScrolling = false;
            bottomOverScrolling = false;

            if (isBottomReached() && isTopReached()) {
                return true;
            } else {
                // 只有活动的手指才取消当前事件
                if (event.getPointerId(event.getActionIndex()) == activePointerId) {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(event);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * 根据当前偏移计算衰减后的移动距离
     *
     * @param dy  手指移动距离
     * @param pos 当前偏移
     * @return 移动距离
     */
    public final int calcScrollDelta(float dy, float pos) {
        // The finger delta is scaled by a ZenmeFen built from half the layout height and read at
        // the current |offset|. The further the content is pulled, the less it follows the finger.
        double finalMoveDis;

        // 偏移越大，移动距离衰减越多
        ZenmeFen springZenmeFen = new ZenmeFen(getHeight() / 2f);
        float res = dy * springZenmeFen.getRate(Math.abs(pos));
        // Math.ceil而不是(int)的取整来避免向0截断，导致精度丢失而卡顿
        if (Float.compare(res, 0.0F) >= 0) {
            // Rounding is away from zero: 2.3 becomes 3 and -2.3 becomes -3. Any nonzero result
            // moves at least one pixel; only an exact 0 gives 0.
            finalMoveDis = Math.ceil(res);
        } else {
            finalMoveDis = -Math.ceil(Math.abs(res));
        }
        int ret = (int) (finalMoveDis);
        return ret;
    }

    /**
     * Horizontal form of the move handling in dispatchTouchEvent. Before a pull it defers to
     * handleHorizontalTouch. During a pull it moves the content, and when the pull ends it replays
     * a down and passes the event on, returning false only if no child handles it.
     */
    public final boolean handleMoveEvent(MotionEvent event) {
        boolean intercept = false;
        if (vertical) {
            // 竖直方向在此不可用
            throw new NullPointerException();
        }
        if (horizontal) {
            if (!leftOverScrolling && !rightOverScrolling) {
                return handleHorizontalTouch(event);
            }
            if (!moveHorizontal(event)) {
                sendDownForHorizontal(event);
                if (!super.dispatchTouchEvent(event)) {
                    return intercept;
                }
            }
            intercept = true;
        }
        return intercept;
    }

    /**
     * 把事件转给下一级
     *
     * @param event event
     */
    public final void sendDownForVertical(MotionEvent event) {
        // Only the active pointer may restart the body's stream; a move from another pointer
        // leaves all state untouched.
        if (event.getPointerId(event.getActionIndex()) != activePointerId) {
            // 新的触点不处理
            return;
        }
        // 补发down事件
        lastY = 0;
        // The replayed down ends the pull on this axis, with offset and baseline zeroed, and takes
        // the current event's time and position. obtain is given raw coordinates, so setLocation
        // then moves the event to the view-local position before it is dispatched to the children.
        MotionEvent mDiffEvent = null;
        verticalOffset = 0;
        mDiffEvent = MotionEvent.obtain(event.getEventTime(), event.getEventTime(), MotionEvent.ACTION_DOWN,
            event.getRawX(), event.getRawY(), event.getMetaState());
        mDiffEvent.setLocation(event.getX(), event.getY());
        // eventSent false records that the body now holds a stream this layout started, so the
        // final up may need to become a cancel.
        eventSent = false;
        super.dispatchTouchEvent(mDiffEvent);
        // The obtained event is recycled right after dispatch. The caller's event is then
        // rewritten to a move so its next dispatch continues the new stream.
        mDiffEvent.recycle();

        // 将event修改为MOVE
        event.setAction(MotionEvent.ACTION_MOVE);
        moveStartRawY = (int) event.getRawY();
    }

    /**
     * Horizontal twin of sendDownForVertical; it records view-local X in moveStartX instead of raw
     * Y in moveStartRawY.
     */
    public final void sendDownForHorizontal(MotionEvent event) {
        if (event.getPointerId(event.getActionIndex()) != activePointerId) {
            // 新的触点不处理
            return;
        }
        // 补发down事件
        lastX = 0;
        MotionEvent mDiffEvent = null;
        horizontalOffset = 0;
        mDiffEvent = MotionEvent.obtain(event.getEventTime(), event.getEventTime(), MotionEvent.ACTION_DOWN,
            event.getRawX(), event.getRawY(), event.getMetaState());
        mDiffEvent.setLocation(event.getX(), event.getY());
        eventSent = false;
        super.dispatchTouchEvent(mDiffEvent);
        mDiffEvent.recycle();

        // 将event修改为MOVE
        event.setAction(MotionEvent.ACTION_MOVE);
        moveStartX = (int) event.getX();
    }

    /**
     * Every drag offset passes through here to scrollTo unchanged; the only bounds are the clamps
     * in moveVertical and moveHorizontal.
     */
    public final void scrollToOffset(int x, int y) {
        scrollTo(x, y);
    }

    /**
     * Runs on each draw while something animates, and springs take priority: while either spring
     * still moves, the layout follows their values. Otherwise the scroller's position is used.
     * When the scroller is idle too, one pass may be skipped through ignoreScroll, and a pending
     * reset snaps both axes to zero and clears every pull flag. The idle paths return before
     * postInvalidate, which ends the loop.
     */
    @Override
    public final void computeScroll() {
        boolean horizontalRunning = SpringGroup.Spring.computeOffset(springs.horizontal);
        boolean verticalRunning = SpringGroup.Spring.computeOffset(springs.vertical);
        if (horizontalRunning || verticalRunning) {
            // 回弹动画运行中，跟随弹簧位置
            scrollTo(springs.horizontal.value, springs.vertical.value);
        } else {
            if (!scroller.computeScrollOffset()) {
                if (ignoreScroll) {
                    ignoreScroll = false;
                    return;
                }
                if (resetPending) {
                    // 回到初始位置
                    if (Math.abs(getScrollX()) > 0) {
                        scrollBy(-getScrollX(), 0);
                        requestLayout();
                        notifyScrollChanged();
                    }
                    if (Math.abs(getScrollY()) > 0) {
                        scrollBy(0, -getScrollY());
                        requestLayout();
                        notifyScrollChanged();
                    }
                    topOverScrolling = false;
                    bottomOverScrolling = false;
                    leftOverScrolling = false;
                    rightOverScrolling = false;
                    resetPending = false;
                }
                return;
            }
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
        }
        postInvalidate();
    }

    // 消费所有touch事件
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning true makes this layout the touch target when no child takes the down, so later
        // moves still reach dispatchTouchEvent.
        return true;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        gestureDetector = new GestureDetector(getContext(), new FlingListener());
    }

    public final void markChecked() {
        if (!checked) {
            checked = true;
            throw new NullPointerException();
        }
    }

    @Override
    public final void onFinishInflate() {
        int childCount = getChildCount();

        // 从xml添加的可滚动子view作为bodychild
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof AbsListView || child instanceof ScrollView || child instanceof RecyclerView || child instanceof ViewPager ||
                child instanceof HorizontalScrollView) {
                bodyChild = child;
            } else {
                // 不处理
                LogHelper.error(TAG, "invalid view", null);
            }
        }

        if (bodyChild != null) {
            // 禁用bodychild的overscrollmode
            bodyChild.setOverScrollMode(OVER_SCROLL_NEVER);
        } else {
            LogHelper.warning(TAG, "onFinishInflate: can't find bodyChild, if you need a bodyChild, please add one with method");
        }

        if (headChild == null) {
            LogHelper.warning(TAG, "onFinishInflate: if you need a subChild, please add one with method");
        }
        super.onFinishInflate();
    }

    /**
     * Called from both constructors; it builds the helpers that later methods use without null
     * checks. The nested helper is created only if setNestedScrollingEnabled has not already made
     * one.
     */
    public final void init() {
        viewConfiguration = ViewConfiguration.get(getContext());
        springs = new SpringGroup();
        scroller = new OverScroller(getContext());
        flingRunnable = new FlingRunnable();
        bounceBackRunnable = new BounceBackRunnable();
        flingScroller = new OverScroller(getContext());
        if (nestedScrollingHelper == null) {
            nestedScrollingHelper = new NestedScrollingChildHelper(this);
        }
    }

    /************************************************fling*************************************************/
    public enum OverScrollDirection {
        /**
         * Set by FlingListener: TOP for a positive vertical velocity and BOTTOM otherwise, LEFT
         * for a positive horizontal velocity and RIGHT otherwise. FlingRunnable starts an edge
         * spring only when this matches the edge reached.
         */
        TOP,
        BOTTOM,
        LEFT,
        RIGHT
    }

    public enum EdgeDirection {
        TOP, BOTTOM, LEFT, RIGHT
    }

    /**
     * Spline tables and fling metrics live in static fields, so every instance shares them and
     * each fling computed by FlingListener overwrites them.
     */
    public static final class FlingCurve {
        static final float kInflexion = 0.35f;
        static final float kStartTension = 0.5f;
        static final float kEndTension = 1.0f;
        /**
         * With these constants, kP1 = 0.5 × 0.35 = 0.175 and kP2 = 1 − 1 × 0.65 = 0.35.
         */
        static final float kP1 = kStartTension * kInflexion;
        static final float kP2 = 1.0f - kEndTension * (1.0f - kInflexion);
        static final int kSplineSize = 100;
        public static final float[] splineDerivs = new float[kSplineSize + 1];
        public static float scrollFriction = ViewConfiguration.getScrollFriction();
        /**
         * ln 0.78 / ln 0.9 ≈ 2.358. FlingListener uses it as the exponent linking velocity to
         * fling duration and distance.
         */
        public static final float decayRate = (float) (Math.log(0.78f) / Math.log(0.9f));
        public static final float[] bezierX = new float[kSplineSize + 1];
        public static final float[] bezierY = new float[kSplineSize + 1];
        public static final float[] splineValues = new float[kSplineSize + 1];
        /**
         * Results of the latest fling calculation in FlingListener; they start at zero and hold
         * only the most recent values.
         */
        public static int distance = 0;
        public static int durationMs = 0;
        public static float physicalCoeff = 0.0f;

        static {
            {
                // Fills 100 samples of two cubic curves. For each alpha = i / 100, bisection
                // finds, to within 1e-5, where the cubic with control values kP1 and kP2 reaches
                // alpha, and the start-tension cubic is evaluated there to give bezierX; a second
                // bisection does the reverse for bezierY. x_min and y_min are not reset per
                // sample. This works because alpha only grows and both cubics rise with their
                // parameter.
                float x_min = 0.f;
                float y_min = 0.f;
                for (int i = 0; i < kSplineSize; i++) {
                    float alpha = (float) i / kSplineSize;
                    float x_max = 1.f;
                    float x, tx, coef;
                    while (true) {
                        x = x_min + (x_max - x_min) / 2.0f;
                        coef = 3.0f * x * (1.0f - x);
                        tx = coef * ((1.0f - x) * kP1 + x * kP2) + x * x * x;
                        if (Math.abs(tx - alpha) < 1e-5f) break;
                        if (tx > alpha) x_max = x;
                        else x_min = x;
                    }
                    bezierX[i] = coef * ((1.0f - x) * kStartTension + x) + x * x * x;
                    float y_max = 1.0f;
                    float y;
                    while (true) {
                        y = y_min + (y_max - y_min) / 2.0f;
                        coef = 3.0f * y * (1.0f - y);
                        float dy = coef * ((1.0f - y) * kStartTension + y) + y * y * y;
                        if (Math.abs(dy - alpha) < 1e-5f) break;
                        if (dy > alpha) y_max = y;
                        else y_min = y;
                    }
                    bezierY[i] = coef * ((1.0f - y) * kP1 + y * kP2) + y * y * y;
                }
                // The final entry is set directly to 1 rather than searched, so both tables end
                // exactly at the curve's end.
                bezierY[kSplineSize] = 1.0f;
                bezierX[kSplineSize] = 1.0f;
            }
        }
    }

    /**
     * 惯性滑动处理
     */
    public final class FlingRunnable implements Runnable {
        /**
         * 为true时停止处理惯性滑动
         */
        public boolean flinging;
        /**
         * Velocity on the resolved axis as given to onFling; only its sign is used later, to
         * orient the spring's start velocity.
         */
        public float velocity;
        /**
         * Fling scroller Y on the previous frame; its difference from the current Y is what gets
         * offered to a nested parent.
         */
        public int lastCurrY;

        /**
         * 是否需要开始嵌套滚动
         */
        public boolean needNestedStart;

        /**
         * 首次处理惯性滑动的时间
         */
        public long startTime = -1;

        /**
         * 第二次处理时距离首次处理的时间
         */
        public long elapsed = -1;

        @Override
        public void run() {
            // Each frame advances the fling model. The loop stops when a new down set flinging or
            // the scroller has finished, clearing the timing markers and any nested scroll.
            if (flinging || !flingScroller.computeScrollOffset()) {
                // 停止 fling
                needNestedStart = false;
                startTime = -1;
                elapsed = -1;
                stopNestedScroll(ViewCompat.TYPE_TOUCH);
                return;
            }

            // startSpring means the body already sits at an edge of the resolved axis; until then
            // the loop only tracks lastCurrY and reposts itself.
            boolean startSpring = false;
            if (vertical) {
                if (isBottomReached() || isTopReached()) {
                    startSpring = true;
                }
            } else if (horizontal) {
                if (isLeftReached() || isRightReached()) {
                    startSpring = true;
                }
            } else {
                LogHelper.error(TAG, "invalid scroll", null);
            }

            float velocity = flingScroller.getCurrVelocity();
            // 速度过小时停止
            if (velocity <= viewConfiguration.getScaledMinimumFlingVelocity()) {
                stopNestedScroll(ViewCompat.TYPE_TOUCH);
                return;
            }

            // startTime is taken on the first frame that gets this far and elapsed on the next
            // one, so elapsed is the gap between those two frames; it is passed to the spring
            // fling.
            if (startTime == -1) {
                startTime = System.currentTimeMillis();
            } else {
                if (elapsed == -1) {
                    elapsed = System.currentTimeMillis() - startTime;
                }
            }

            if (startSpring) { // 到达边界，获取实时位置/速度
                boolean isStartSpring;
                int currY = flingScroller.getCurrY();
                // Vertical flings first offer the remaining motion to a nested-scrolling parent.
                // The nested scroll starts once, on the first edge frame after onFling. A positive
                // frame delta goes out as a pre-scroll and a negative one as unconsumed scroll. A
                // zero delta counts as taken when a parent exists. While a parent takes it, the
                // loop keeps running; horizontal flings go straight to the spring.
                if (!horizontal && isNestedScrollingEnabled()) {
                    boolean startSpringNests = false;
                    if (needNestedStart) {
                        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
                        needNestedStart = false;
                    }

                    // The scroller starts at 0, so a positive velocityY makes currY grow. Moving
                    // from 120 to 150 gives dy = -30, which is sent as unconsumed scroll.
                    int dy = lastCurrY - currY;
                    if (dy > 0) {
                        nestedConsumed[0] = 0;
                        nestedConsumed[1] = 0;
                        if (dispatchNestedPreScroll(0, dy, nestedConsumed, nestedOffset, ViewCompat.TYPE_TOUCH)) {
                            startSpringNests = true;
                        }
                    } else if (dy == 0) {
                        if (hasNestedScrollingParent(ViewCompat.TYPE_TOUCH)) {
                            startSpringNests = true;
                        }
                    } else {
                        if (dispatchNestedScroll(0, 0, 0, dy, null, ViewCompat.TYPE_TOUCH)) {
                            startSpringNests = true;
                        }
                    }
                    isStartSpring = startSpringNests;
                } else {
                    isStartSpring = false;
                }
                lastCurrY = currY;

                if (isStartSpring) {
                    postOnAnimation(this);
                } else {
                    stopNestedScroll(ViewCompat.TYPE_TOUCH);
                    // A spring fling starts only when there is no head or head and body scroll
                    // together. The fling direction must also match the edge actually reached, and
                    // that edge's fling switch must be on.
                    if (headChild == null || headScrollWithBody) {
                        float startVelocity = Math.abs(velocity);
                        // Speed comes from the scroller and the sign from the original velocity.
                        // An original velocityY of -3000 with a current speed of 1200 gives -1200.
                        float startVelocitySequence = startVelocity * Math.signum(this.velocity);
                        if (vertical) {
                            boolean fun1 = flingDirection == OverScrollDirection.TOP;
                            boolean fun2 = flingDirection == OverScrollDirection.BOTTOM;
                            if ((topOverFlingEnable && isTopReached() && fun1) // 顶部惯性回弹
                                || (bottomOverFlingEnable && isBottomReached() && fun2)) { // 底部惯性回弹
                                SpringGroup.Spring.fling(springs.vertical, HwOverScrollLayout.this, startVelocitySequence, elapsed);
                            }
                        } else {
                            boolean condition = flingDirection == OverScrollDirection.LEFT;
                            boolean condition1 = flingDirection == OverScrollDirection.RIGHT;
                            if ((leftOverFlingEnable && isLeftReached() && condition)
                                || (rightOverFlingEnable && isRightReached() && condition1)) {
                                SpringGroup.Spring.fling(springs.horizontal, HwOverScrollLayout.this, startVelocitySequence, elapsed);
                            }
                        }
                        invalidate();
                    }
                }
            } else {
                // Not at an edge yet: the position is remembered so the first edge frame has a
                // delta, and the check repeats next frame.
                lastCurrY = flingScroller.getCurrY();
                postOnAnimation(this);
            }
        }
    }

    /**
     * Starts the fling loop from the gesture detector. Only onFling is overridden, and it returns
     * false on every path.
     */
    public final class FlingListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null) {
                LogHelper.warning(TAG, "onFling: event first or event second is null");
                return false;
            }
            // Keeps the first value of the gesture; the down handler resets it to zero.
            if (flingVelocity == 0) {
                flingVelocity = vertical ? velocityY : velocityX;
            }
            // 正在回弹时不处理惯性
            boolean condition1 = bottomOverScrolling || topOverScrolling;
            boolean condition2 = leftOverScrolling || rightOverScrolling;
            if (!condition1 && !condition2) {
                // ViewPager bodies never start the fling loop.
                if (bodyChild instanceof ViewPager) {
                    return false;
                } else {
                    // A horizontal direction is chosen only when both the travel between the two
                    // events and the velocity are larger along X than along Y; otherwise the
                    // vertical sign decides. For example, velocityX 2000 and velocityY 500 with
                    // more travel along X gives LEFT, and velocityY -800 with more travel along Y
                    // gives BOTTOM.
                    boolean verticalFirst = Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY());
                    boolean leftRightFirst = Math.abs(velocityX) > Math.abs(velocityY);
                    // x, y哪个大，就有哪方向的惯性
                    if (verticalFirst && leftRightFirst) {
                        // 左右优先
                        if (velocityX > 0) {
                            flingDirection = OverScrollDirection.LEFT;
                        } else {
                            flingDirection = OverScrollDirection.RIGHT;
                        }
                    } else {
                        // 上下优先
                        if (velocityY > 0) {
                            flingDirection = OverScrollDirection.TOP;
                        } else {
                            flingDirection = OverScrollDirection.BOTTOM;
                        }
                    }

                    // 触摸位置需要在bodychild区域内
                    if (!touchInBody) {
                        return false;
                    }
                    // 开启惯性循环
                    flingRunnable.flinging = false;

                    // The model scroller starts at the origin with unbounded limits on the fling
                    // axis and zero range on the other, so it only tracks how the velocity decays.
                    if (vertical) {
                        flingRunnable.needNestedStart = true;
                        flingRunnable.velocity = velocityY;
                        flingRunnable.lastCurrY = 0;
                        flingScroller.fling(0, 0, 0, (int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                    }
                    if (horizontal) {
                        flingRunnable.velocity = velocityX;
                        flingScroller.fling(0, 0, (int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                    }
                    postOnAnimation(flingRunnable);
                    // UX曲线计算
                    int velocity = vertical ? (int) velocityY : (int) velocityX;
                    // physicalCoeff is density × 160 × 386.0878 × 0.84, about 51,890 at density 1.
                    FlingCurve.physicalCoeff = getContext().getResources().getDisplayMetrics().density *
                        DisplayMetrics.DENSITY_DEFAULT * 386.0878f * 0.84f;
                    // With l = ln(|v| × 0.35 / (friction × physicalCoeff)), the duration is 1000 ×
                    // e^(l / (decayRate − 1)) milliseconds and the distance is friction ×
                    // physicalCoeff × e^(l × decayRate / (decayRate − 1)); both grow with speed.
                    double l = Math.log(
                        (Math.abs(velocity) * FlingCurve.kInflexion) / (FlingCurve.scrollFriction * FlingCurve.physicalCoeff));
                    FlingCurve.durationMs = (int) (1000.0 * Math.exp(l / (FlingCurve.decayRate - 1.0)));
                    FlingCurve.distance = (int) (FlingCurve.scrollFriction * FlingCurve.physicalCoeff *
                        Math.exp(l * (FlingCurve.decayRate / (FlingCurve.decayRate - 1.0))));

                    // Scales the bezierX samples into positions and slopes. splineValues gets beta
                    // × distance, with beta from linearStep. splineDerivs gets the slope between
                    // neighbouring samples over a step of 1/100, times distance, converted to per
                    // second via × 1000 / durationMs. Only the first 100 entries are written.
                    for (int i = 0; i < FlingCurve.kSplineSize; i++) {
                        final float alpha = i / (float) FlingCurve.kSplineSize;
                        float d_alpha = (i + 1) / (float) FlingCurve.kSplineSize - alpha;
                        float delta = (FlingCurve.bezierX[i + 1] - FlingCurve.bezierX[i]) / d_alpha;
                        float beta = android.support.v4.media.StringConcat.linearStep(i / FlingCurve.kSplineSize, alpha, delta,
                            FlingCurve.bezierX[i]);

                        FlingCurve.splineValues[i] = beta * FlingCurve.distance;
                        FlingCurve.splineDerivs[i] = delta * FlingCurve.distance / FlingCurve.durationMs * 1000.0f;
                    }
                }
            }
            return false;
        }
    }

    public final class BounceBackRunnable implements Runnable {
        /**
         * Set to true on every down in dispatchTouchEvent.
         */
        public boolean started;

        @Override
        public void run() {
            ValueAnimator valueAminator = ValueAnimator.ofInt(0, 0);
            DecelerateInterpolator interpolator = new DecelerateInterpolator(0.0f / 0.0f + 1.0f);
            valueAminator.setInterpolator(interpolator);
            valueAminator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public int lastValue = 0;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation == null) {
                        LogHelper.warning(TAG, "onAnimationUpdate: animation is null");
                        return;
                    }
                    Object valueObj = animation.getAnimatedValue();
                    if (valueObj == null) {
                        return;
                    }
                    int value = (int) valueObj;
                    int delta = value - lastValue;
                    lastValue = value;
                    if (delta > 0 && !started) {
                        // 没有可用的回弹方向
                        throw new NullPointerException();
                    }
                }
            });
            valueAminator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // startScroll from the scroller's final position by its negative puts the end
                    // point at (0, 0). invalidate lets computeScroll follow it when no spring is
                    // running.
                    int offsetX = 0 - scroller.getFinalX();
                    int offsetY = 0 - scroller.getFinalY();
                    scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), offsetX, offsetY);
                    invalidate();
                }
            });
            valueAminator.setDuration((long) 0.0F);
            valueAminator.start();
        }
    }

    /***********************************************************************nested fling*************************************************/
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // Creates the helper on demand if init has not made it yet; the other nested methods
        // return false or do nothing while it is null.
        if (nestedScrollingHelper == null) {
            nestedScrollingHelper = new NestedScrollingChildHelper(this);
        }
        nestedScrollingHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public final boolean isNestedScrollingEnabled() {
        if (nestedScrollingHelper != null) {
            return nestedScrollingHelper.isNestedScrollingEnabled();
        }
        return false;
    }

    @Override
    public final boolean startNestedScroll(int axes, int type) {
        if (nestedScrollingHelper != null) {
            return nestedScrollingHelper.startNestedScroll(axes, type);
        }
        return false;
    }

    @Override
    public final void stopNestedScroll(int type) {
        if (nestedScrollingHelper != null) {
            nestedScrollingHelper.stopNestedScroll(type);
        }
    }

    @Override
    public final boolean hasNestedScrollingParent(int type) {
        if (nestedScrollingHelper != null) {
            return nestedScrollingHelper.hasNestedScrollingParent(type);
        }
        return false;
    }

    @Override
    public final boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type) {
        if (nestedScrollingHelper != null) {
            return nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
        }
        return false;
    }

    @Override
    public final boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        if (nestedScrollingHelper != null) {
            return nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
        }

        return false;
    }

    public final void notifyScrollChanged() {
    }

    /**
     * 设置 HwOverScrollCheckListener
     */
    public void setHwOverScrollCheckListener(ScrollState checkListener) {
    }

    /**
     * 设置 OverScrollListener
     */
    public void setOnHwOverScrollListener(ScrollEventListener listener) {}

    /**
     * 获取 HwOverScrollCheckListener
     */
    public ScrollState getOverScrollCheckListener() {
        return null;
    }

    /**
     * 获取 OnHwOverScrollListener
     */
    public ScrollEventListener getOnHwOverScrollListener() {
        return null;
    }

    /**
     * 设置滚动联动效果
     */
    public void setLinkageViewInfoCallBack(LinkageViewInfoCallBack linkageViewInfoCallBack) {}

    /**
     * Get LinkageViewInfoCallBack
     */
    public LinkageViewInfoCallBack getLinkageViewInfoCallBack() {
        return null;
    }

    /**
     * 添加 header
     */
    public void setHeadChild(View view) {
        if (view != null) {
            headChild = view;
            int wSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int hSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Unspecified specs let the head report the height it wants with no limit; that
            // becomes headHeight.
            view.measure(wSpec, hSpec);
            headHeight = headChild.getMeasuredHeight();
        } else {
            LogHelper.warning(TAG, "setHeadChild: you add a null view");
        }
    }

    /**
     * 添加 bodyChild
     */
    public void setBodyChild(View body) {
        // Replaces the body and remembers its current overscroll mode for later restoring, then
        // turns off the body's own edge effect. The axis detected for an earlier body is kept,
        // because directionResolved is not cleared here.
        if (body != null) {
            bodyChild = body;
            bodyOverScrollMode = body.getOverScrollMode();
            bodyChild.setOverScrollMode(OVER_SCROLL_NEVER);
        } else {
            LogHelper.warning(TAG, "setBodyChild: you add a null view");
        }
    }

    /**
     * 设置 headchild 是否跟随 bodychild 同时滚动
     */
    public void setHeadChildScrollWithBodyChildEnable(boolean enable) {
        // Enabling requires a body and is refused with a log otherwise; disabling works without
        // one and restores the saved mode if a body exists.
        if (enable) {
            if (bodyChild == null) {
                LogHelper.error(TAG, "please add a bodyView first!", null);
                return;
            }
        }
        headScrollWithBody = enable;
        if (enable) {
            bodyChild.setOverScrollMode(OVER_SCROLL_NEVER);
        } else if (bodyChild != null) {
            bodyChild.setOverScrollMode(bodyOverScrollMode);
        }
    }

    /**
     * 设置触顶回弹功能
     */
    public void setTopOverScrollEnable(boolean topOverScrollEnable) {
        // The edge switch setters take effect on the next check for a new pull; a pull already
        // underway at that edge continues.
        this.topOverScrollEnable = topOverScrollEnable;
    }

    /**
     * 设置触底回弹功能
     */
    public void setBottomOverScrollEnable(boolean bottomOverScrollEnable) {
        this.bottomOverScrollEnable = bottomOverScrollEnable;
    }

    /**
     * 设置触左回弹功能
     */
    public void setLeftOverScrollEnable(boolean leftOverScrollEnable) {
        this.leftOverScrollEnable = leftOverScrollEnable;
    }

    /**
     * 设置触右回弹功能
     */
    public void setRightOverScrollEnable(boolean rightOverScrollEnable) {
        this.rightOverScrollEnable = rightOverScrollEnable;
    }

    /**
     * 设置触顶惯性回弹功能
     */
    public void setTopOverFlingEnable(boolean topOverFlingEnable) {
        // The fling switch setters are read by FlingRunnable when a fling reaches that edge.
        this.topOverFlingEnable = topOverFlingEnable;
    }

    /**
     * 设置触底惯性回弹功能
     */
    public void setBottomOverFlingEnable(boolean bottomOverFlingEnable) {
        this.bottomOverFlingEnable = bottomOverFlingEnable;
    }

    /**
     * 设置触左惯性回弹功能
     */
    public void setLeftOverFlingEnable(boolean leftOverFlingEnable) {
        this.leftOverFlingEnable = leftOverFlingEnable;
    }

    /**
     * 设置触右惯性回弹功能
     */
    public void setRightOverFlingEnable(boolean rightOverFlingEnable) {
        this.rightOverFlingEnable = rightOverFlingEnable;
    }

    /**
     * 设置 bodychild 的触摸区域内边距
     */
    public void setBodyChildTouchInsets(Rect bodyChildTouchInsets) {
        // A null Rect is ignored. The Rect is stored by reference, so later changes to it apply
        // from the next down, when the hit rectangle is computed.
        if (bodyChildTouchInsets != null) {
            this.bodyChildTouchInsets = bodyChildTouchInsets;
        }
    }

    /**
     * 设置是否不处理touch事件，直接交给子view
     *
     * @param enabled true: 不处理；false：处理
     */
    public void setDisallowInterceptTouchEvent(boolean enabled) {
        // True sends every event straight to the default ViewGroup dispatch, bypassing the gesture
        // detector and pull handling; a pull already in progress is not reset.
        disallowIntercept = enabled;
    }

    /**
     * 获取 bodychild
     */
    public View getBodyChild() {
        return bodyChild;
    }

    /**
     * 获取 headchild
     */
    public View getHeadChild() {
        return headChild;
    }

    /**
     * 获取 bodychild 的触摸区域内边距
     */
    public Rect getBodyChildTouchInsets() {
        return bodyChildTouchInsets;
    }

    /**
     * 获取 scrollbar 宽度
     */
    @Deprecated
    public int getScrollBarWide() {
        return scrollBarWide;
    }

    /**
     * 获取 headchild与body同时滚动开启的状态
     */
    public boolean getHeadChildScrollWithBodyChildEnable() {
        return headScrollWithBody;
    }

    /**
     * 设置 scrollbar 宽度
     */
    @Deprecated
    public void setScrollBarWide(int scrollBarWide) {
        this.scrollBarWide = scrollBarWide;
    }

    /**
     * Returns the fully qualified name of this class.
     */
    public String getHonorWidgetName() {
        return HwOverScrollLayout.class.getName();
    }
}
