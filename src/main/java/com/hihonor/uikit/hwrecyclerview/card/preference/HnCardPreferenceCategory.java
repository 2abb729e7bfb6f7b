/*
 * Extends the preference category with card settings and serves as the parent whose own card type,
 * 1 by default, chooses how CardEffectPolicy numbers the child card preferences. Each hierarchy
 * change posts a refresh to mHandler that records the first and last visible children and keeps
 * the previous pair in the mOld fields. Because the refresh runs later on the handler's looper,
 * these public fields trail a hierarchy change until the queued message is handled.
 */
package com.hihonor.uikit.hwrecyclerview.card.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import theme.ThemeWrapper;

import com.hihonor.devicemanager.R;

import attrs.Styleables;

public class HnCardPreferenceCategory extends PreferenceCategory implements
        HnPreferenceCardCallBack {
    private static final String TAG = "HnCardPreferenceCategory";

    @NonNull
    private CardEffectPolicy cardPolicy;

    /**
     * Both are null until the first queued refresh runs, and null again when no child is visible.
     */
    public Preference mFirstVisiblePreference;
    public Preference mLastVisiblePreference;
    /**
     * Previous pair, copied just before each refresh replaces the current one.
     */
    public Preference mOldFirstVisiblePreference;
    public Preference mOldLastVisiblePreference;

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the refresh runs
     * there; building the category on a thread without a looper throws.
     */
    public Handler mHandler = new Handler();

    public HnCardPreferenceCategory(Context context) {
        this(context, null);
    }

    public HnCardPreferenceCategory(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hnCardPreferenceCategoryStyle);
    }

    public HnCardPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HnCardPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr,
                                    int defStyleRes) {
        super(resolveThemedContext(context, defStyleAttr), attrs, defStyleAttr, defStyleRes);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.CARD_PREFERENCE,
                defStyleAttr, defStyleRes);
        // Default is 1 here, not -1 as in the child classes, so the category's own type is not
        // inferred unless set to -1; children compare it with 4 and 1 to pick their numbering
        // scheme.
        int cardType = a.getInt(1, 1);
        int groupType = a.getInt(0, 0);
        int dividerPaddingStart = a.getDimensionPixelSize(3, 0xFFFFFFFF);
        int dividerPaddingEnd = a.getDimensionPixelSize(2, 0xFFFFFFFF);
        a.recycle();
        this.cardPolicy = new CardEffectPolicy(this, cardType, groupType, dividerPaddingStart,
                dividerPaddingEnd);
    }

    private static Context resolveThemedContext(Context context, int defStyleAttr) {
        return ThemeWrapper.wrapContext(context, defStyleAttr,
                R.style.Theme_Magic_HnCardPreferenceCategory);
    }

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

    // Posts a single pending refresh of the first/last visible preferences,
    // replacing any refresh that is still waiting in the queue.
    @Override
    public void notifyHierarchyChanged() {
        mHandler.removeCallbacks(mSyncRunnable);
        mHandler.post(mSyncRunnable);
        // Callers reading the visible-preference fields right after this call still see the values
        // from before the change.
        super.notifyHierarchyChanged();
    }

    // Records the first and last visible preferences of the category,
    // keeping the previous ones.
    public static void syncVisiblePreferences(HnCardPreferenceCategory preferenceCategory) {
        preferenceCategory.refreshVisiblePreferences();
    }

    private void refreshVisiblePreferences() {
        // Copying first matters: swapping these with the lookups below would make the old and new
        // pairs identical.
        mOldFirstVisiblePreference = mFirstVisiblePreference;
        mOldLastVisiblePreference = mLastVisiblePreference;
        mFirstVisiblePreference = this.cardPolicy.findFirstVisible(this);
        mLastVisiblePreference = this.cardPolicy.findLastVisible(this);
    }

    /**
     * One shared instance lets removeCallbacks match and drop a refresh that is already queued.
     */
    public Runnable mSyncRunnable = new Runnable() {
        @Override
        public void run() {
            syncVisiblePreferences(HnCardPreferenceCategory.this);
        }
    };
}
