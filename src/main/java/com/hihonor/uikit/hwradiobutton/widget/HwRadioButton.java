/*
 * A radio button that swaps its typeface with its checked state and shrinks its text to fit before
 * each measure. The constructor reads the styled attributes, reapplies the checked typeface, falls
 * back to the platform auto-size bounds when none are given, and passes the resulting limits to an
 * AutoSizeTextHelper. onMeasure reads the paint, limits and target view held by that helper to
 * step the text size down and set a minimum height. Only then does the normal RadioButton measure
 * run, and setText requests a new layout so the fit is computed again.
 */
package com.hihonor.uikit.hwradiobutton.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import autosize.AutoSizeTextHelper;

import com.hihonor.devicemanager.R;

import styleable.StyleableIds;

import theme.ThemeWrapper;

public class HwRadioButton extends RadioButton {
    /**
     * Smallest size and shrink step in pixels, read from attribute indices 1 and 2; when both are
     * zero the constructor replaces them with the platform auto-size values.
     */
    public float autoSizeMinTextSize;
    public float autoSizeStepGranularity;
    /**
     * Minimum heights in pixels for one-line and multi-line text; they are copied into the helper,
     * and zero or less means no minimum is set.
     */
    public int multiLineMinHeight;
    public int singleLineMinHeight;
    /**
     * Font families for the unchecked and checked states; the typeface is switched only when both
     * are non-null.
     */
    public String uncheckedFontFamily;
    public String checkedFontFamily;
    /**
     * Attribute index 3 defaults to 1, so auto size is on unless that attribute holds another
     * value.
     */
    public boolean autoSizeEnabled;
    public AutoSizeTextHelper autoSizeHelper;

    public HwRadioButton(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hwRadioButtonStyle);
    }

    public HwRadioButton(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        // The context is wrapped before the super call, so the wrapped theme is already in place
        // when the parent constructor reads its attributes.
        super(ThemeWrapper.wrapContext(context, defStyleAttr, R.style.Theme_Magic_HwRadioButton), attrs, defStyleAttr);

        TypedArray attributes = super.getContext().obtainStyledAttributes(
                attrs, StyleableIds.HW_RADIO_BUTTON, defStyleAttr, R.style.Widget_Magic_HwRadioButton);
        autoSizeMinTextSize = attributes.getDimension(1, 0.0F);
        autoSizeStepGranularity = attributes.getDimension(2, 0.0F);
        multiLineMinHeight = (int) attributes.getDimension(5, 0.0F);
        singleLineMinHeight = (int) attributes.getDimension(6, 0.0F);
        uncheckedFontFamily = attributes.getString(0);
        checkedFontFamily = attributes.getString(4);
        autoSizeEnabled = attributes.getInt(3, 1) == 1;
        attributes.recycle();
        // The super constructor set the checked state before the families were read, so its
        // typeface is applied here.
        setChecked(isChecked());
        // With no bounds given, the platform's auto-size bounds are copied and platform auto-size
        // is then turned off, leaving the helper as the only code that resizes the text.
        if (autoSizeMinTextSize == 0.0F && autoSizeStepGranularity == 0.0F) {
            autoSizeMinTextSize = getAutoSizeMinTextSize();
            autoSizeStepGranularity = getAutoSizeStepGranularity();
            setAutoSizeTextTypeWithDefaults(AUTO_SIZE_TEXT_TYPE_NONE);
        }
        // The text size at construction becomes the upper bound that every later fit starts
        // shrinking from.
        float maxTextSize = getTextSize();

        autoSizeHelper = new AutoSizeTextHelper(maxTextSize, autoSizeMinTextSize, autoSizeStepGranularity,
                autoSizeEnabled, this);
        autoSizeHelper.singleLineMinHeight = singleLineMinHeight;
        autoSizeHelper.multiLineMinHeight = multiLineMinHeight;
    }

    public String getHonorWidgetName() {
        return HwRadioButton.class.getName();
    }

    /**
     * Measures the radio button.
     *
     * @param widthMeasureSpec int View width
     * @param heightMeasureSpec int View height
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        AutoSizeTextHelper helper = autoSizeHelper;
        int maxWidth = helper.textView.getMaxWidth();
        int maxHeight = helper.textView.getMaxHeight();
        // A value of -1 is skipped, so only a real pixel maximum narrows the size from the spec.
        if (maxWidth != -1 && maxWidth < widthSize) {
            widthSize = maxWidth;
        }
        if (maxHeight != -1 && maxHeight < heightSize) {
            heightSize = maxHeight;
        }
        int availableWidth = widthSize - helper.textView.getTotalPaddingLeft()
                - helper.textView.getTotalPaddingRight();
        // If padding is wider than the space, the fitting is skipped and only the normal measure
        // runs.
        if (availableWidth >= 0) {
            if (helper.textPaint == null) {
                helper.textPaint = new TextPaint();
            }
            // Trial sizes are set on this copy of the view's paint, so the view's own paint keeps
            // its size until the fitted value is applied.
            helper.textPaint.set(helper.textView.getPaint());
            // Fitting runs only when both limits are positive and either auto size is off or a
            // line limit is set.
            if ((!helper.autoSizeEnabled || helper.textView.getMaxLines() != Integer.MAX_VALUE)
                    && helper.minTextSize > 0.0F && helper.stepGranularity > 0.0F) {
                float textSize = helper.maxTextSize;
                CharSequence text = helper.textView.getText();
                TransformationMethod transformationMethod = helper.textView.getTransformationMethod();
                if (transformationMethod != null) {
                    text = transformationMethod.getTransformation(text, helper.textView);
                }
                // Shrink the text size step by step until the text fits or the minimum is reached.
                while (true) {
                    helper.textPaint.setTextSize(textSize);
                    float measuredWidth = helper.textPaint.measureText(text.toString());
                    boolean tooLarge;
                    // Multi-line text is judged by its line count against the line limit, measured
                    // on the untransformed text; single-line text is judged by its measured width.
                    if (helper.autoSizeEnabled && helper.textView.getMaxLines() != 1) {
                        CharSequence rawText = helper.textView.getText();
                        int lineCount = rawText == null ? 0
                                : StaticLayout.Builder.obtain(rawText, 0, rawText.length(), helper.textPaint,
                                        availableWidth).build().getLineCount();
                        tooLarge = lineCount > helper.textView.getMaxLines() && textSize > helper.minTextSize;
                    } else {
                        tooLarge = measuredWidth > availableWidth && textSize > helper.minTextSize;
                    }
                    if (!tooLarge) {
                        break;
                    }
                    textSize -= helper.stepGranularity;
                }
                float minTextSize = helper.minTextSize;
                // The last trial can drop below the minimum, as with 11.5 in the trace above, so
                // it is raised back to 12.
                float fittedTextSize = textSize < minTextSize ? minTextSize : textSize;
                // Unit 0 is pixels.
                helper.textView.setTextSize(0, fittedTextSize);
                // With an unspecified height there is no height to fit, so line and height limits
                // are left unchanged.
                if (heightMode != View.MeasureSpec.UNSPECIFIED) {
                    int maxLines = helper.textView.getMaxLines();
                    if (maxLines > 1) {
                        int layoutWidth = widthSize - helper.textView.getTotalPaddingLeft()
                                - helper.textView.getTotalPaddingRight();
                        int availableHeight = heightSize - helper.textView.getExtendedPaddingBottom()
                                - helper.textView.getExtendedPaddingTop();
                        if (availableHeight > 0) {
                            helper.layout = new StaticLayout(helper.textView.getText(), helper.textPaint,
                                    layoutWidth, Layout.Alignment.ALIGN_NORMAL,
                                    helper.textView.getLineSpacingMultiplier(),
                                    helper.textView.getLineSpacingExtra(), false);
                            int lineCount = helper.layout.getLineCount();
                            // A layout that is too tall and has at most one line more than allowed
                            // loses one line: 4 lines against a limit of 3 sets the limit to 3,
                            // and 3 lines sets it to 2.
                            if (helper.layout.getHeight() > availableHeight && lineCount > 1
                                    && lineCount <= maxLines + 1) {
                                helper.textView.setMaxLines(lineCount - 1);
                            }
                            if (lineCount <= 1) {
                                int singleLineHeight = helper.singleLineMinHeight;
                                if (singleLineHeight > 0) {
                                    // The minimum height is capped by the available height, so it
                                    // never asks for more than the spec allows.
                                    helper.textView.setMinHeight(Math.min(availableHeight, singleLineHeight));
                                }
                            }
                            if (lineCount > 1) {
                                int multiLineHeight = helper.multiLineMinHeight;
                                if (multiLineHeight > 0) {
                                    helper.textView.setMinHeight(Math.min(availableHeight, multiLineHeight));
                                }
                            }
                        }
                    }
                }
            }
        }
        // The parent measures with the fitted size and line limit that were just applied.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * change checked status.
     *
     * @param checked change rb status, true is checked, false is unchecked
     */
    @Override
    public void setChecked(boolean checked) {
        // The typeface is set before the parent call, so the state change already uses the
        // matching family.
        if (checkedFontFamily != null && uncheckedFontFamily != null) {
            if (checked) {
                setTypeface(Typeface.create(checkedFontFamily, Typeface.NORMAL));
            } else {
                setTypeface(Typeface.create(uncheckedFontFamily, Typeface.NORMAL));
            }
        }
        super.setChecked(checked);
    }

    @Override
    public final void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // A layout is requested only when fitting can run, because onMeasure is where the new text
        // gets fitted.
        if (autoSizeMinTextSize > 0.0F && autoSizeStepGranularity > 0.0F) {
            requestLayout();
        }
    }

}
