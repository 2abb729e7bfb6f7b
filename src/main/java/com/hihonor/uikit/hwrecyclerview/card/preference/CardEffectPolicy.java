/*
 * Holds the card settings of one preference, namely card type, group type and start and end
 * divider padding. It also resolves a card type of -1 from where the preference sits among the
 * visible children of its parent HnCardPreferenceCategory. Each card preference class here builds
 * one instance in its constructor, passes itself as target and forwards its getters and setters to
 * it. Inference is redone on every getCardType call, so the answer follows the parent's current
 * children and visibility.
 */
package com.hihonor.uikit.hwrecyclerview.card.preference;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import app.logging.LogHelper;

final class CardEffectPolicy {
    private static final String TAG = "HnCardEffectPreferencePolicy";

    @NonNull
    private Preference target;

    private int cardType;

    private int groupType;

    private int dividerPaddingStart;

    private int dividerPaddingEnd;

    public CardEffectPolicy(@NonNull Preference target, int cardType, int groupType,
                            int dividerPaddingStart, int dividerPaddingEnd) {
        this.target = target;
        this.cardType = cardType;
        this.groupType = groupType;
        this.dividerPaddingStart = dividerPaddingStart;
        this.dividerPaddingEnd = dividerPaddingEnd;
        LogHelper.debug(TAG, "card type = " + this.cardType);
    }

    /**
     * Only a preference that implements HnPreferenceCardCallBack and sits in an
     * HnCardPreferenceCategory is inferred; any other, including one with no parent yet, gets 0.
     */
    private int inferCardType() {
        PreferenceGroup parent = target.getParent();
        if (parent instanceof HnCardPreferenceCategory && target instanceof HnPreferenceCardCallBack) {
            return inferCategoryCardType((HnCardPreferenceCategory) parent);
        }
        return 0;
    }

    /**
     * The parent's card type picks the scheme. With 4, visible children A, B, C give A=1, B=2,
     * C=3, and a sole visible child gets 0. With 1, only the last visible child gets 3 and the
     * rest get 2. A hidden target matches neither end and gets 2.
     */
    private int inferCategoryCardType(@NonNull HnCardPreferenceCategory parent) {
        Preference first = this.findFirstVisible(parent);
        Preference last = this.findLastVisible(parent);
        if (parent.getCardType() == 4) {
            if (target == first && target == last) {
                return 0;
            } else if (target == first) {
                return 1;
            } else if (target == last) {
                return 3;
            } else {
                return 2;
            }
        } else if (parent.getCardType() == 1) {
            if (target == last) {
                return 3;
            } else {
                return 2;
            }
        } else {
            LogHelper.error(TAG, "HnCardPreferenceCategory card type is wrong.", null);
            return 0;
        }
    }

    /**
     * Returns null when the group is empty or every child is hidden; HnCardPreferenceCategory also
     * uses this to record its own first and last visible children.
     */
    @Nullable
    public Preference findFirstVisible(@NonNull PreferenceGroup parent) {
        final int count = parent.getPreferenceCount();
        for (int i = 0; i < count; ++i) {
            final Preference preference = parent.getPreference(i);
            if (preference.isVisible()) {
                return preference;
            }
        }

        return null;
    }

    @Nullable
    public Preference findLastVisible(@NonNull PreferenceGroup parent) {
        for (int i = parent.getPreferenceCount() - 1; i >= 0; --i) {
            final Preference preference = parent.getPreference(i);
            if (preference.isVisible()) {
                return preference;
            }
        }
        return null;
    }

    /**
     * Setters only store the value; the owning preference calls notifyChanged itself afterwards.
     */
    public void setCardType(int option) {
        if (this.cardType == option) {
            return;
        }
        this.cardType = option;
    }

    /**
     * The logged value is the stored one, which stays -1 even when the returned value is inferred.
     */
    public int getCardType() {
        LogHelper.debug(TAG, "mCardType = " + this.cardType);
        // -1 means the type is derived from the position within the parent category
        if (this.cardType == 0xFFFFFFFF) {
            return inferCardType();
        }
        return this.cardType;
    }

    public void setDividerPaddingEnd(int option) {
        if (this.dividerPaddingEnd == option) {
            return;
        }
        this.dividerPaddingEnd = option;
    }

    public int getDividerPaddingEnd() {
        return this.dividerPaddingEnd;
    }

    public void setDividerPaddingStart(int option) {
        if (this.dividerPaddingStart == option) {
            return;
        }
        this.dividerPaddingStart = option;
    }

    public int getDividerPaddingStart() {
        return this.dividerPaddingStart;
    }

    public void setGroupType(int option) {
        if (this.groupType == option) {
            return;
        }
        this.groupType = option;
    }

    public int getGroupType() {
        return this.groupType;
    }
}
