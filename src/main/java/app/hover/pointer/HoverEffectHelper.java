/*
 * Gives views a hover highlight and a hover pointer. applyHoverEffect stacks the view's existing
 * background and a state-driven highlight from createHoverDrawable in one LayerDrawable, and tags
 * the view so this happens once. The two color getters pick a value from the configuration's
 * uiMode, and createAnimatedPointerIcon asks for an animated pointer, falling back to the system
 * arrow.
 */
package app.hover.pointer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.PointerIcon;
import android.view.View;

import androidx.annotation.NonNull;

import app.hover.drawable.HoverDrawable;

import com.hihonor.devicemanager.R;

public final class HoverEffectHelper {
    /**
     * Reads the static int TYPE_VENDOR_ANIMATION by reflection; any exception, such as a missing
     * field, gives the arrow. The four ints go unchanged, after that type and a 1.0f float, to
     * getAnimateIcon through ConfigLookup.invokeMethod with a null target. A result that is not a
     * PointerIcon, null included, also gives the arrow.
     */
    public static PointerIcon createAnimatedPointerIcon(@NonNull View view, int i, int i2, int i3, int i4) {
        int pointerTypeVendorAnim;
        try {
            pointerTypeVendorAnim = (Integer) PointerIcon.class.getField("TYPE_VENDOR_ANIMATION").get(null);
        } catch (Exception unused) {
            // Vendor animation type is unavailable: fall back to the arrow icon
            return PointerIcon.getSystemIcon(view.getContext(), PointerIcon.TYPE_ARROW);
        }
        Class cls = Integer.TYPE;
        Object icon = ConfigLookup.invokeMethod(null, "getAnimateIcon", new Class[]{View.class, cls, Float.TYPE, cls, cls, cls, cls}, new Object[]{view, Integer.valueOf(pointerTypeVendorAnim), Float.valueOf(1.0f), Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)}, PointerIcon.class);
        if (icon instanceof PointerIcon) {
            return (PointerIcon) icon;
        }
        return PointerIcon.getSystemIcon(view.getContext(), PointerIcon.TYPE_ARROW);
    }

    public static int getHoverColor(Context context) {
        // Only bits 4 and 5 of uiMode count: 33 & 48 = 32 and 0 & 48 = 0 both return the first
        // color, and only 17 & 48 = 16 returns the second.
        int i = context.getResources().getConfiguration().uiMode & 48;
        if (i == 32) {
            return 234881023;
        }
        if (i != 16) {
            return 234881023;
        }
        return 117440512;
    }

    public static int getHoverShadowColor(Context context) {
        // Only a masked value of 32 gives the first color; 16, 0 and 48 all give the second.
        if ((context.getResources().getConfiguration().uiMode & 48) == 32) {
            return 654311423;
        }
        return 335544320;
    }

    public static StateListDrawable createHoverDrawable(Context context, float f, int i) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        HoverDrawable hoverDrawable = new HoverDrawable(context, i, f);
        hoverDrawable.preserveStrokeEdgeColor = false;
        hoverDrawable.edgeColor = null;
        // The only entry matches when both state ids are in the view's drawable state; in any
        // other state no entry matches and nothing is drawn.
        stateListDrawable.addState(new int[]{16842910, 16843623}, hoverDrawable);
        stateListDrawable.setEnterFadeDuration(100);
        stateListDrawable.setExitFadeDuration(50);
        return stateListDrawable;
    }

    public static void applyHoverEffect(View view, float f, int i) {
        boolean z;
        if (view != null && view.isEnabled()) {
            // The tag makes the effect apply once per view, and later calls leave the background
            // alone. A null or disabled view sets no tag, so a call after enabling still applies
            // it.
            Object tag = view.getTag(R.id.isHoverEnabled);
            if (tag instanceof Boolean && (Boolean) tag) {
                z = true;
            } else {
                view.setTag(R.id.isHoverEnabled, Boolean.TRUE);
                z = false;
            }
            if (!z) {
                StateListDrawable createHoverDrawable = createHoverDrawable(view.getContext(), f, i);
                Drawable background = view.getBackground();
                view.setBackground(null);
                // Detaching a drawable from a view can leave it marked invisible, so it is shown
                // again, without restarting its animation, before it goes into the layer.
                if (background != null) {
                    background.setVisible(true, false);
                }
                // The old background is the bottom layer and the highlight paints over it; with no
                // background the highlight is the only layer.
                LayerDrawable layerDrawable = new LayerDrawable(background == null ? new Drawable[]{createHoverDrawable} : new Drawable[]{background, createHoverDrawable});
                view.setBackground(layerDrawable);
            }
        }
    }
}
