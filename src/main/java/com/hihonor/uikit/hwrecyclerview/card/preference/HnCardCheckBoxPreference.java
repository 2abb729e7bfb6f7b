/*
 * Extends the standard checkbox preference with card settings, keeping card type, group type and
 * divider paddings in a CardEffectPolicy built from styled attributes at construction. The shorter
 * constructors chain to the four-argument one, adding the checkbox card style attribute and a zero
 * style resource. Getters read through the policy; each setter updates it and then calls
 * notifyChanged so the row is rebound.
 */
package com.hihonor.uikit.hwrecyclerview.card.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.preference.CheckBoxPreference;

import theme.ThemeWrapper;

import com.hihonor.devicemanager.R;

import attrs.Styleables;

public class HnCardCheckBoxPreference extends CheckBoxPreference implements HnPreferenceCardCallBack {
    private static final String TAG = "HnCardCheckBoxPreference";

    @NonNull
    private CardEffectPolicy cardPolicy;

    public HnCardCheckBoxPreference(Context context) {
        this(context, null);
    }

    public HnCardCheckBoxPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hnCardCheckBoxPreferenceStyle);
    }

    public HnCardCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HnCardCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr,
                                    int defStyleRes) {
        // super gets a ThemeWrapper-wrapped context carrying this class's theme style, so the base
        // preference is built under that theme.
        super(resolveThemedContext(context, defStyleAttr), attrs, defStyleAttr, defStyleRes);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.CARD_PREFERENCE,
                defStyleAttr, defStyleRes);
        // A missing card type becomes -1, which the policy resolves from the position in the
        // parent category at every read.
        int cardType = a.getInt(1, 0xFFFFFFFF);
        int groupType = a.getInt(0, 0);
        // Missing paddings are stored as -1 and handed back unchanged by the getters.
        int dividerPaddingStart = a.getDimensionPixelSize(3, 0xFFFFFFFF);
        int dividerPaddingEnd = a.getDimensionPixelSize(2, 0xFFFFFFFF);
        a.recycle();
        this.cardPolicy = new CardEffectPolicy(this, cardType, groupType, dividerPaddingStart,
                dividerPaddingEnd);
    }

    private static Context resolveThemedContext(Context context, int defStyleAttr) {
        return ThemeWrapper.wrapContext(context, defStyleAttr, R.style.Theme_Magic_HnCardCheckBoxPreference);
    }

    public void setCardType(int type) {
        this.cardPolicy.setCardType(type);
        notifyChanged();
    }

    /**
     * Declared final so a subclass cannot skip the policy's inference.
     */
    @Override
    public final int getCardType() {
        return this.cardPolicy.getCardType();
    }

    @Override
    public final int getDividerPaddingStart() {
        return this.cardPolicy.getDividerPaddingStart();
    }

    @Override
    public final int getDividerPaddingEnd() {
        return this.cardPolicy.getDividerPaddingEnd();
    }

    public void setDividerPaddingStart(int padding) {
        this.cardPolicy.setDividerPaddingStart(padding);
        notifyChanged();
    }

    public void setDividerPaddingEnd(int padding) {
        this.cardPolicy.setDividerPaddingEnd(padding);
        notifyChanged();
    }

    @Override
    public int getGroupType() {
        return this.cardPolicy.getGroupType();
    }
}
