/*
 * Item decoration whose onDraw walks the RecyclerView's attached children except the last. For the
 * first child carrying RecyclerView.LayoutParams, it reads the right edge, right margin and
 * translation, then reaches the throw, so no divider is drawn.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class HwDividerItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public final void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        parent.getPaddingTop();
        parent.getHeight();
        parent.getPaddingBottom();
        // Subtracting one leaves out the last child; with zero or one attached children the loop
        // body never runs and onDraw returns normally.
        int childCount = parent.getChildCount() - 1;
        for (int index = 0; index < childCount; index++) {
            View child = parent.getChildAt(index);
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            if (layoutParams instanceof RecyclerView.LayoutParams) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layoutParams;
                child.getRight();
                int rightMargin = params.rightMargin;
                Math.round(ViewCompat.getTranslationX(child));
                // no divider drawing is available here; reaching it always throws
                throw null;
            }
        }
    }
}
