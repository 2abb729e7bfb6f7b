package com.hihonor.uikit.hwrecyclerview.widget;

import android.util.SparseBooleanArray;
import android.view.ActionMode;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pointer selection of a list's items in the multiple-choice mode: a ctrl-click checks an item
 * before any selection mode runs, a shift-click moves the checked item while the mode runs.
 * Checked items are redrawn through the adapter.
 */
public class RecyclerDelegate {
    /**
     * The multiple-choice mode with an action mode (as AbsListView's CHOICE_MODE_MULTIPLE_MODAL).
     */
    public static final int CHOICE_MODE_MULTIPLE_MODAL = 3;

    public final RecyclerView recyclerView;
    public int choiceMode;
    /**
     * The running selection mode, null while none runs.
     */
    public ActionMode actionMode;
    public final SparseBooleanArray checkedPositions = new SparseBooleanArray();
    /**
     * Item a shift-click checked last, -1 for none.
     */
    public int shiftPosition = -1;
    public boolean ctrlSelected;
    public boolean shiftSelected;

    public RecyclerDelegate(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setItemChecked(int position, boolean checked) {
        if (checked) {
            this.checkedPositions.put(position, true);
        } else {
            this.checkedPositions.delete(position);
        }
        RecyclerView.Adapter<?> adapter = this.recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    public void setShiftItemChecked(boolean checked) {
        setItemChecked(this.shiftPosition, checked);
    }
}
