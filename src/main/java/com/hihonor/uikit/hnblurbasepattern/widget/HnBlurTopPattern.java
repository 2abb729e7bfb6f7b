package com.hihonor.uikit.hnblurbasepattern.widget;

import android.view.View;

/**
 * A direct child of the top container that may hold a search view, and lays out the mask and
 * the search view when the pattern asks.
 */
public interface HnBlurTopPattern {
    View getSearchView();

    void applyMaskLayout();

    void applySearchView();
}
