package blur;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import java.util.Arrays;

import app.hover.pointer.ConfigLookup;

/**
 * Background blur of a view with a colour mask over it, done by the device's window blur (through
 * reflection). On a device without it, as here, blurEnabled stays false and every call leaves the
 * view as it is.
 */
public class BlurMaskDrawable {
    private static final String WINDOW_MANAGER_EX = "com.hihonor.android.view.WindowManagerEx";
    private static final String BLUR_OUTLINE_EX = "com.hihonor.android.graphics.BlurOutlineEx";
    private static final String FRAMEWORK_PACKAGE = "androidhnext";
    private static final float SATURATION = 2.4f;

    public final Context context;
    public final View view;
    /**
     * Blur style of the device, for example 101 light or 105 dark.
     */
    public final int blurType;
    /**
     * Support is read from the resources alone, for views that have no themed context.
     */
    public final boolean voidTheme;
    /**
     * The device's outline of the blurred area, null without device blur.
     */
    public Object blurOutline;
    public boolean blurEnabled;
    public boolean initialized;
    public boolean visible = true;
    public boolean autoRefresh = true;
    public boolean paddingEnabled = true;
    public boolean outlineEnabled = true;
    public boolean alphaSupported = true;
    public int maskColor;
    public float progress = 1.0f;
    public final Rect blurRect = new Rect();
    public float cornerRadius;

    public BlurMaskDrawable(Context context, View view, int blurType, boolean voidTheme) {
        this.context = context;
        this.view = view;
        this.blurType = blurType;
        this.voidTheme = voidTheme;
        this.blurEnabled = voidTheme ? isDeviceSupported(context.getResources()) : isBlurSupported(context);
        initBlur();
    }

    /**
     * Whether the device can blur behind a view.
     */
    public static boolean isBlurSupported(Context context) {
        return context != null && isDeviceBlurEnabled();
    }

    private static boolean isDeviceBlurEnabled() {
        Object enabled = ConfigLookup.invoke(null, "getBlurFeatureEnabled", null, null, WINDOW_MANAGER_EX);
        return enabled instanceof Boolean && (Boolean) enabled;
    }

    public static boolean isDeviceSupported(Context context) {
        return isBlurSupported(context);
    }

    public static boolean isDeviceSupported(Resources resources) {
        return resources != null && isDeviceBlurEnabled();
    }

    /**
     * Whether the framework lists the package among those its theme engine restyles.
     */
    public static boolean isPackageInTheme(Resources resources, String packageName) {
        return isPackageListed(resources, "hn_blur_theme_packages", packageName);
    }

    /**
     * Whether the framework lists the package as keeping padding clipping under blurred bars.
     */
    public static boolean isClipToPaddingExempt(Resources resources, String packageName) {
        return isPackageListed(resources, "hn_clip_to_padding_exempt_packages", packageName);
    }

    /**
     * Whether the framework turns padding clipping off for blurred pages.
     */
    public static boolean isClipToPaddingDisabled(Context context) {
        Resources resources = context == null ? null : context.getResources();
        if (resources == null) {
            return false;
        }
        int id = resources.getIdentifier("hn_disable_clip_to_padding", "bool", FRAMEWORK_PACKAGE);
        return id != 0 && resources.getBoolean(id);
    }

    private static boolean isPackageListed(Resources resources, String listName, String packageName) {
        if (resources == null || packageName == null) {
            return false;
        }
        int id = resources.getIdentifier(listName, "array", FRAMEWORK_PACKAGE);
        return id != 0 && Arrays.asList(resources.getStringArray(id)).contains(packageName);
    }

    /**
     * Creates the device outline once blur is available.
     */
    public void initBlur() {
        if (this.initialized || !this.blurEnabled) {
            return;
        }
        this.blurOutline = ConfigLookup.newInstance(BLUR_OUTLINE_EX, new Class[]{View.class}, new Object[]{this.view});
        this.initialized = true;
    }

    public void setMaskColor(int color) {
        this.maskColor = color;
        if (this.autoRefresh) {
            refresh();
        }
    }

    public void setColor(int color) {
        setMaskColor(color);
    }

    public void setBlurMaskColor(int color) {
        setMaskColor(color);
    }

    public void setBlurEnable(boolean enable) {
        this.blurEnabled = enable && (this.voidTheme ? isDeviceSupported(this.context.getResources()) : isBlurSupported(this.context));
        initBlur();
        refresh();
    }

    public void setEffectEnabled(boolean enable) {
        setBlurEnable(enable);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (this.autoRefresh) {
            refresh();
        }
    }

    public void setBlurVisible(boolean visible) {
        setVisible(visible);
    }

    /**
     * Fades the blur in or out, 0 to 1.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        if (this.alphaSupported && this.blurOutline != null) {
            ConfigLookup.invoke(this.blurOutline, "setAlpha", new Class[]{Float.TYPE}, new Object[]{progress}, BLUR_OUTLINE_EX);
        }
        if (this.autoRefresh) {
            refresh();
        }
    }

    public void setBoundsAndRadius(int left, int top, int right, int bottom, float radius) {
        this.blurRect.set(left, top, right, bottom);
        this.cornerRadius = radius;
        if (this.outlineEnabled && this.blurOutline != null) {
            ConfigLookup.invoke(this.blurOutline, "setRect", new Class[]{Rect.class}, new Object[]{this.blurRect}, BLUR_OUTLINE_EX);
        }
    }

    public void setRoundRect(int left, int top, int right, int bottom, int radius) {
        setBoundsAndRadius(left, top, right, bottom, radius);
    }

    /**
     * Hands the current style, visibility and mask colour to the device.
     */
    public void refresh() {
        if (this.blurOutline == null || this.view == null) {
            return;
        }
        int type = this.visible && this.blurEnabled ? this.blurType : 0;
        ConfigLookup.invoke(null, "setBlurStyleParams", new Class[]{View.class, Integer.TYPE, Float.TYPE, Integer.TYPE},
                new Object[]{this.view, type, SATURATION, this.maskColor}, WINDOW_MANAGER_EX);
        this.view.invalidate();
    }

    public void refreshBlur() {
        refresh();
    }

    public void applyBlur() {
        refresh();
    }

    /**
     * Strengthens the colours of a view drawn over the blur, so it stays readable.
     */
    public void applyToChild(View child, boolean enable) {
        if (child == null || (enable && !this.blurEnabled)) {
            return;
        }
        ConfigLookup.invoke(null, "setColorEnhance", new Class[]{View.class, Boolean.TYPE}, new Object[]{child, enable},
                WINDOW_MANAGER_EX);
    }

    public void setViewColorEnhance(View child, boolean enable) {
        applyToChild(child, enable);
    }

    public void applyEffect(View child, boolean enable) {
        applyToChild(child, enable);
    }
}
