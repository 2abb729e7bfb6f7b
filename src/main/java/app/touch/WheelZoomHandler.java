/*
 * Handles two pointer gestures. Ctrl plus wheel zooms an HwImageView around the cursor in 10%
 * steps, refusing zoom-ins above 2.6 and snapping back to 1 at or below 1. Ctrl or Shift with a
 * primary-button press checks items in a recycler's selection. The zoom reads the view's current
 * matrix, works out new translations that keep the point under the cursor fixed, and compares them
 * against the view's four edges before applying them. Each method returns true when it consumed
 * the event and false otherwise.
 */
package app.touch;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import app.image.ImageViewZoomTarget;

import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwrecyclerview.widget.RecyclerDelegate;
import com.hihonor.uikit.hwrecyclerview.widget.TargetHolder;

/**
 * Ctrl+wheel zooms the image view. Ctrl- or shift-primary-click changes the recycler selection.
 * zoomTarget must be an ImageViewZoomTarget and recyclerTarget a TargetHolder, or the casts throw.
 */
public class WheelZoomHandler {
    /**
     * Both start null; an event whose target is missing skips that branch.
     */
    public ZoomTarget zoomTarget = null;
    public RecyclerTarget recyclerTarget = null;

    public final boolean handleWheelEvent(@NonNull MotionEvent motionEvent) {
        // Source 2 is InputDevice.SOURCE_CLASS_POINTER; other sources return false at once.
        if (!motionEvent.isFromSource(2)) {
            return false;
        }
        int action = motionEvent.getAction();
        // Meta 4096 is META_CTRL_ON and action 8 is ACTION_SCROLL.
        if ((motionEvent.getMetaState() & 4096) != 0 && this.zoomTarget != null && action == 8) {
            float axisValue = motionEvent.getAxisValue(10);
            // AXIS_VSCROLL (9) is used when AXIS_HSCROLL (10) is zero; unlike WheelScrollHandler,
            // its sign is kept, so a positive value zooms in.
            if (Float.compare(axisValue, 0.0f) == 0) {
                axisValue = motionEvent.getAxisValue(9);
            }
            if (Float.compare(axisValue, 0.0f) != 0) {
                HwImageView hwImageView = ((ImageViewZoomTarget) this.zoomTarget).imageView;
                int ignored = HwImageView.p;
                hwImageView.getClass();
                if (!HwImageView.e(axisValue, 0.0f)) {
                    boolean zoomIn = axisValue > 0.0f;
                    float scale = hwImageView.h;
                    // E.g. h 2.0 becomes 2.2 going in or 1.8 going out; the steps don't cancel,
                    // since 2.0 * 1.1 * 0.9 = 1.98.
                    float newScale = zoomIn ? 1.1f * scale : scale - (0.1f * scale);
                    // A refused zoom-in changes nothing but still consumes the event; e.g. 2.4 *
                    // 1.1 = 2.64 is refused.
                    if (zoomIn && newScale > 2.6f) {
                        return true;
                    }
                    hwImageView.h = newScale;
                    Matrix matrix = hwImageView.getMatrix();
                    float[] values = new float[9];
                    matrix.getValues(values);
                    // Pivot at the view's top-left, so scaling is measured from the origin that
                    // the translations below assume.
                    hwImageView.setPivotX(0.0f);
                    hwImageView.setPivotY(0.0f);
                    float currentScale = hwImageView.h;
                    // At or below 1, h is reset to 1, b gets scale 1 with zero offsets, and l and
                    // k are zeroed.
                    if (currentScale < 1.0f || HwImageView.e(currentScale, 1.0f)) {
                        hwImageView.h = 1.0f;
                        hwImageView.b(1.0f, 0.0f, 0.0f);
                        hwImageView.l = 0.0f;
                        hwImageView.k = 0.0f;
                    } else {
                        // Matrix values[2] and [5] are the translations and [0] and [4] the
                        // scales; e.g. translation 0, old scale 1, new 1.1 and cursor x 100 give
                        // offsetX = 0 - 0.1 * 100 = -10, keeping the point under the cursor in
                        // place.
                        float offsetX = values[2] - ((hwImageView.h - values[0]) * motionEvent.getX());
                        float offsetY = values[5] - ((hwImageView.h - values[4]) * motionEvent.getY());
                        int width = hwImageView.getWidth();
                        int height = hwImageView.getHeight();
                        float limitScale = 1.0f;
                        // 0: no edge, 1: left, 2: top, 3: right, 4: bottom
                        int edge = 0;
                        // A non-negative offsetX would leave a gap at the left edge, so limitScale
                        // is set to the scale at which offsetX would be exactly 0; e.g.
                        // translation -10, scale 1.5, zoom-out to 1.35 and x 100 give offsetX 5
                        // and limit -10/100 + 1.5 = 1.4.
                        if (offsetX > 0.0f || HwImageView.e(offsetX, 0.0f)) {
                            // A cursor at x 0 would divide by zero, so the limit stays 1.
                            if (motionEvent.getX() > 0.0f) {
                                limitScale = (values[2] / motionEvent.getX()) + values[0];
                                if (limitScale > 1.0f) {
                                    edge = 1;
                                } else {
                                    limitScale = 1.0f;
                                }
                            } else {
                                limitScale = 1.0f;
                            }
                        }
                        // Same check for the top edge using y; it replaces the limit only when
                        // larger, so the edge needing the greatest scale wins.
                        if (offsetY > 0.0f || HwImageView.e(offsetY, 0.0f)) {
                            if (motionEvent.getY() > 0.0f) {
                                float topScale = (values[5] / motionEvent.getY()) + values[4];
                                if (topScale > limitScale) {
                                    limitScale = topScale;
                                    edge = 2;
                                }
                            }
                        }
                        // Content extends (h - 1) * width past the view, so offsetX + extraWidth
                        // <= 0 means the right edge would come inside the view.
                        float extraWidth = (hwImageView.h - 1.0f) * hwImageView.getWidth();
                        if (offsetX + extraWidth < 0.0f || HwImageView.e(offsetX + extraWidth, 0.0f)) {
                            if (motionEvent.getX() < hwImageView.getWidth()) {
                                float shiftRight = values[2] - hwImageView.getWidth();
                                float numeratorRight = (motionEvent.getX() * values[0]) + shiftRight;
                                // The scale at which offsetX + (s - 1) * width reaches 0, solved
                                // for s; a cursor exactly at the width is excluded above, since
                                // the divisor would be 0.
                                float rightScale = numeratorRight / (motionEvent.getX() - hwImageView.getWidth());
                                if (rightScale > limitScale) {
                                    limitScale = rightScale;
                                    edge = 3;
                                }
                            }
                        }
                        // Same right-edge reasoning applied to the bottom edge with heights and y.
                        float extraHeight = (hwImageView.h - 1.0f) * hwImageView.getHeight();
                        if (offsetY + extraHeight < 0.0f || HwImageView.e(offsetY + extraHeight, 0.0f)) {
                            if (motionEvent.getY() < hwImageView.getHeight()) {
                                float shiftBottom = values[5] - hwImageView.getHeight();
                                float bottomScale = ((motionEvent.getY() * values[4]) + shiftBottom) / (motionEvent.getY() - hwImageView.getHeight());
                                if (bottomScale > limitScale) {
                                    limitScale = bottomScale;
                                    edge = 4;
                                }
                            }
                        }
                        hwImageView.i = limitScale;
                        // Each clamped edge goes to d (left, top) or c (right, bottom) with the
                        // matrix values and event; with no clamping, i is reset to 1, j cleared,
                        // and b applied with the new scale and offsets.
                        if (edge == 1) {
                            hwImageView.d(values, motionEvent, true);
                        } else {
                            if (edge == 2) {
                                hwImageView.d(values, motionEvent, false);
                            } else {
                                if (edge == 3) {
                                    hwImageView.c(values, motionEvent, width, true);
                                } else {
                                    if (edge == 4) {
                                        hwImageView.c(values, motionEvent, height, false);
                                    } else {
                                        hwImageView.i = 1.0f;
                                        hwImageView.j = false;
                                        hwImageView.b(hwImageView.h, offsetX, offsetY);
                                    }
                                }
                            }
                        }
                    }
                }
                // Any nonzero wheel value with Ctrl held is consumed, including refused or
                // unchanged zoom steps.
                return true;
            }
        }
        // Action 11 is ACTION_BUTTON_PRESS and button 1 is BUTTON_PRIMARY; the Ctrl branch is
        // tried first and, if it handles nothing, Shift is checked.
        if (action == 11 && motionEvent.getActionButton() == 1 && this.recyclerTarget != null) {
            if ((motionEvent.getMetaState() & 4096) != 0) {
                RecyclerDelegate selection = ((TargetHolder) this.recyclerTarget).target;
                View child = selection.recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                boolean handled = false;
                if (child != null) {
                    int position = selection.recyclerView.getChildAdapterPosition(child);
                    // Ctrl-click checks an item only in choice mode 3 with no action mode active;
                    // a click off any child, or at position -1 (RecyclerView.NO_POSITION), falls
                    // through.
                    if (selection.choiceMode == 3 && selection.actionMode == null && position != -1) {
                        selection.setItemChecked(position, true);
                        selection.ctrlSelected = true;
                        handled = true;
                    }
                }
                if (handled) {
                    return true;
                }
            }
            // Meta 1 is META_SHIFT_ON; Shift-click works only while an action mode exists, the
            // reverse of Ctrl-click.
            if ((motionEvent.getMetaState() & 1) != 0) {
                RecyclerDelegate selection = ((TargetHolder) this.recyclerTarget).target;
                View child = selection.recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                boolean handled = false;
                if (child != null) {
                    int position = selection.recyclerView.getChildAdapterPosition(child);
                    if (selection.choiceMode == 3 && selection.actionMode != null && position != -1) {
                        int previous = selection.shiftPosition;
                        // setShiftItemChecked(false) runs while shiftPosition still holds the old
                        // anchor, before the new one is stored; clicking the same position again
                        // changes nothing but still sets shiftSelected.
                        if (previous != -1 && previous != position) {
                            selection.setShiftItemChecked(false);
                        }
                        if (selection.shiftPosition != position) {
                            selection.shiftPosition = position;
                            selection.setShiftItemChecked(true);
                        }
                        selection.shiftSelected = true;
                        handled = true;
                    }
                }
                if (handled) {
                    return true;
                }
            }
        }
        // Scrolls without Ctrl, other actions and clicks that checked nothing all return false.
        return false;
    }

    public interface RecyclerTarget {
    }

    public interface ZoomTarget {
    }
}
