/*
 * Serves as a RecyclerView adapter for an overlay list whose item count is reported as zero and
 * whose item ids equal their positions. Binding checks that each holder is a FamilyNameHolder and
 * logs an error otherwise.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.LogHelper;

/**
 * 这是叠层adapter
 */
public class AlphaIndexerOverlayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof FamilyNameHolder) {
            View itemView = ((FamilyNameHolder) viewHolder).itemView;
            throw null;
        }
        // Reached only for holders of another type; the error is logged and the method returns
        // without binding anything.
        LogHelper.error("AlphaIndexerOverlayAdapter", "holder is not FamilyNameHolder", null);
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        throw null;
    }

    @Override
    public final long getItemId(int i) {
        // Each position is its own id, so position 3 has id 3.
        return (long) i;
    }

    @Override
    public final int getItemCount() {
        return 0;
    }

    public final class FamilyNameHolder extends RecyclerView.ViewHolder {
        public FamilyNameHolder() {
            super(null);
            throw null;
        }
    }
}
