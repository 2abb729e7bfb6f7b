/*
 * Adds card settings to the switch preference: a CardEffectPolicy created in the constructor holds
 * card type, group type and divider paddings taken from styled attributes. The shorter
 * constructors delegate to the four-argument form with the switch card style attribute and style
 * resource 0. Reads are forwarded to the policy. Writes update it and call notifyChanged so the
 * bound view refreshes.
 */
package com.hihonor.uikit.hwrecyclerview.card.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.preference.SwitchPreference;

import theme.ThemeWrapper;

import com.hihonor.devicemanager.R;

import attrs.Styleables;

public class HnCardSwitchPreference extends SwitchPreference implements HnPreferenceCardCallBack {
    private static final String TAG = "HnCardSwitchPreference";

    @NonNull
    private CardEffectPolicy cardPolicy;

    public HnCardSwitchPreference(Context context) {
        this(context, null);
    }

    public HnCardSwitchPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hnCardSwitchPreferenceStyle);
    }

    public HnCardSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HnCardSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr,
                                  int defStyleRes) {
        // resolveThemedContext is static because it runs before super, where instance members
        // cannot be used.
        super(resolveThemedContext(context, defStyleAttr), attrs, defStyleAttr, defStyleRes);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.CARD_PREFERENCE,
                defStyleAttr, defStyleRes);
        // An unset card type is -1; under an HnCardPreferenceCategory the policy turns it into a
        // value from 0 to 3 by visible position, and elsewhere into 0.
        int cardType = a.getInt(1, 0xFFFFFFFF);
        int groupType = a.getInt(0, 0);
        int dividerPaddingStart = a.getDimensionPixelSize(3, 0xFFFFFFFF);
        int dividerPaddingEnd = a.getDimensionPixelSize(2, 0xFFFFFFFF);
        // Only the four copied ints outlive the recycled array.
        a.recycle();
        this.cardPolicy = new CardEffectPolicy(this, cardType, groupType, dividerPaddingStart,
                dividerPaddingEnd);
    }

    private static Context resolveThemedContext(Context context, int defStyleAttr) {
        return ThemeWrapper.wrapContext(context, defStyleAttr, R.style.Theme_Magic_HnCardSwitchPreference);
    }

    /**
     * notifyChanged runs even when the stored type is unchanged.
     */
    public void setCardType(int type) {
        this.cardPolicy.setCardType(type);
        notifyChanged();
    }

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
