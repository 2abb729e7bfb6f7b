/*
 * Holds either a gradient Shader inflated from an XML resource or a solid color that can follow a
 * ColorStateList. inflate moves to the first start tag of the resource and accepts only a gradient
 * tag, which it passes to HnGradientColorInflaterCompat.createShader. Any parse or IO failure is
 * logged and becomes a null result. For solid colors, onStateChanged looks up the color for the
 * new state in the list and caches it in color, which getColor and willDraw then read. When a
 * shader is present, the instance never counts as stateful.
 */
package com.hihonor.uikit.hniconvectordrawable.widget;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Xml;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.logging.LogHelper;

/**
 * Holds either a gradient shader or a (possibly state dependent) solid color.
 */
public final class HnComplexColorCompat {
    private static final String TAG = "HnComplexColor";
    @Nullable
    private final Shader shader;
    /**
     * Current solid color, and 0 for shader instances. It changes only through onStateChanged and
     * setColor.
     */
    private int color;
    /**
     * Both factories pass null, so a list exists only after serColorStateList is called.
     */
    private ColorStateList colorStateList;
    private HnComplexColorCompat(@Nullable Shader shader, @Nullable ColorStateList colorStateList, @ColorInt int color) {
        this.shader = shader;
        this.colorStateList = colorStateList;
        this.color = color;
    }

    public static HnComplexColorCompat fromColor(@ColorInt int color) {
        return new HnComplexColorCompat(null, null, color);
    }

    @NonNull
    private static HnComplexColorCompat inflateFromXml(@NonNull Resources resources, @ColorRes int resId,
        @Nullable Resources.Theme theme) throws IOException, XmlPullParserException {
        XmlResourceParser parser = resources.getXml(resId);
        try {
        AttributeSet attrs = Xml.asAttributeSet(parser);
        int type;
        // Skips the prolog, whitespace and comments until the first element or the end of the
        // document.
        do {
            type = parser.next();
        } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
        // An empty document reaches END_DOCUMENT and is reported as a parse error.
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        } else {
            String tagName = parser.getName();
            if ("gradient".equals(tagName)) {
                return fromShader(HnGradientColorInflaterCompat.createShader(resources, parser, attrs, theme));
            } else {
                throw new XmlPullParserException(parser.getPositionDescription() + ": unsupported complex color tag " + tagName);
            }
        }
        } finally {
            // The parser is closed on every path, including the return and both throws.
            parser.close();
        }
    }

    public static HnComplexColorCompat fromShader(@NonNull Shader shader) {
        return new HnComplexColorCompat(shader,null, 0);
    }

    @Nullable
    public static HnComplexColorCompat inflate(@NonNull Resources resources, @ColorRes int resId,
        @Nullable Resources.Theme theme) {
        try {
            return inflateFromXml(resources, resId, theme);
        } catch (XmlPullParserException | IOException e) {
            LogHelper.error(TAG, "Failed to inflate ComplexColor.", e);
            return null;
        }
    }

    @ColorInt
    public int getColor() {
        return color;
    }

    @Nullable
    public Shader getShader() {
        return shader;
    }

    public boolean isGradient() {
        return shader != null;
    }

    public boolean isStateful() {
        // The shader takes precedence: with a shader set, a stateful list is ignored.
        return shader == null && colorStateList != null && colorStateList.isStateful();
    }

    /**
     * Updates color when the state changes.
     * <p>
     * If the state matches a different color than is currently set using
     * {@link #getColor()}, updates it and returns {@code true}.
     *
     */
    public boolean onStateChanged(int[] stateSet) {
        if (isStateful()) {
            // States with no match fall back to the list's default color.
            int newColor = colorStateList.getColorForState(stateSet, colorStateList.getDefaultColor());
            if (newColor != color) {
                color = newColor;
                return true;
            }
        }
        return false;
    }

    public void serColorStateList(ColorStateList colorStateList) {
        this.colorStateList = colorStateList;
    }

    public void setColor(@ColorInt int color) {
        this.color = color;
    }

    public boolean willDraw() {
        // A solid color of 0 counts as nothing to draw; for example, fromColor(0).willDraw() is
        // false.
        return isGradient() || color != 0;
    }
}
