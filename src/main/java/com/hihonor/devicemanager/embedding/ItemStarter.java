/*
 * Opens the screen behind a tapped embedding list item. It reads the HomeEntry stored in the item
 * view's tag and clears the badge count on harassment and toolbox entries. It then builds the
 * entry's intent with the adapter's MainScreenActivity and starts it with no transition animation.
 * A missing target activity is logged, not thrown.
 */
package com.hihonor.devicemanager.embedding;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import com.hihonor.devicemanager.R;
import com.hihonor.devicemanager.mainscreen.MainScreenActivity;

import app.home.AppToolBoxEntry;
import app.home.EntryCallback;
import app.home.HarassmentEntry;
import app.home.HomeEntry;

import kotlin.jvm.internal.Intrinsics;

import app.log.HwLog;

public final class ItemStarter implements ItemHandler {
    /**
     * The adapter must have mainActivity set before handle runs, because mainActivity is both the
     * context for building the intent and the activity that launches it.
     */
    public final EmbeddingItemAdapter adapter;

    public ItemStarter(EmbeddingItemAdapter embeddingItemAdapter) {
        this.adapter = embeddingItemAdapter;
    }

    @Override
    public final void handle(EmbeddingItemAdapter.ItemViewHolder itemViewHolder) {
        HomeEntry homeEntry;
        EmbeddingItemAdapter embeddingItemAdapter = adapter;
        embeddingItemAdapter.getClass();
        // A missing tag, or a tag that is not a HomeEntry, yields null, and the tap then does
        // nothing.
        Object tag = itemViewHolder.itemView.getTag(R.id.convertview_tag_item);
        if (tag instanceof HomeEntry) {
            homeEntry = (HomeEntry) tag;
        } else {
            homeEntry = null;
        }
        HomeEntry item = homeEntry;
        if (item != null) {
            String key = item.getKey();
            if (item instanceof HarassmentEntry) {
                HarassmentEntry harassmentEntry = (HarassmentEntry) item;
                // The badge is zeroed and the listener is told the count is 0 before launching, so
                // the shown count clears when the item is tapped.
                harassmentEntry.badgeCount = 0;
                EntryCallback callback = harassmentEntry.listener;
                if (callback != null) {
                    callback.onCountChanged(0);
                }
            }
            if (item instanceof AppToolBoxEntry) {
                ((AppToolBoxEntry) item).setCount(0);
            }
            MainScreenActivity context = embeddingItemAdapter.mainActivity;
            // An unset mainActivity throws UninitializedPropertyAccessException instead of
            // building the intent.
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
            Intent intent = item.createIntent(context);
            try {
                MainScreenActivity context2 = embeddingItemAdapter.mainActivity;
                if (context2 != null) {
                    context2.startActivity(intent);
                    MainScreenActivity context3 = embeddingItemAdapter.mainActivity;
                    if (context3 != null) {
                        // Passing 0 for both animations starts the new activity without an enter
                        // or exit transition.
                        context3.overridePendingTransition(0, 0);
                        if (HwLog.infoEnabled) {
                            String logTag = HwLog.tag;
                            String message = "EmbeddingItemAdapter" + ':' + ("startActivity " + key);
                            Log.i(logTag, message);
                        }
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            } catch (ActivityNotFoundException e) {
                HwLog.logError("EmbeddingItemAdapter", "startActivity error, activity not found exception");
            }
        }
    }
}
