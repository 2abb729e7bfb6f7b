/*
 * Serves as one click listener for two unrelated views, and the type code passed at construction
 * picks the behaviour. Type 0 handles a tap on an embedding list item: it drops taps that come too
 * soon after the last accepted one and ignores the row that is already selected. It then either
 * posts a selection message to the main screen's handler or, for a grayed-out entry, logs the tap
 * and may show a toast. Any other type dismisses the AI call tip: it writes false under
 * is_show_call_first, hides the given view and asks the tip view to update its visibility.
 */
package app.embedding;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.common.SharedPreferenceWrapper;
import app.home.HomeEntry;
import app.log.HwLog;
import app.region.DemoRegion;
import app.tips.AiCallTipsView;

import com.hihonor.devicemanager.R;
import com.hihonor.devicemanager.embedding.EmbeddingItemAdapter;
import com.hihonor.devicemanager.mainscreen.MainScreenActivity;

import kotlin.jvm.internal.Intrinsics;

public final class EmbeddingClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0 is the list-item branch and every other value is the tip
     * branch. first and second must hold the types that the chosen branch casts them to.
     */
    public final int type;

    /**
     * For type 0 this is the item's view holder, otherwise the AI call tip view. The cast happens
     * unchecked at click time, so a wrong type fails with ClassCastException only when the view is
     * clicked.
     */
    public final Object first;

    /**
     * For type 0 this is the list adapter; for any other type it is the view to hide.
     */
    public final Object second;

    public EmbeddingClickListener(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                RecyclerView.ViewHolder viewHolder = (EmbeddingItemAdapter.ItemViewHolder) this.first;
                EmbeddingItemAdapter embeddingItemAdapter = (EmbeddingItemAdapter) this.second;
                Intrinsics.checkNotNullParameter(viewHolder, "$holder");
                Intrinsics.checkNotNullParameter(embeddingItemAdapter, "this$0");
                boolean z;
                // Ignore clicks that follow the previous one within 150 ms.
                if (System.currentTimeMillis() - EmbeddingUtils.lastClickTime < 150) {
                    z = true;
                } else {
                    // Only accepted clicks update the shared timestamp in EmbeddingUtils. For taps
                    // at t=0, 100 and 200 ms: t=0 is accepted, t=100 is dropped (100 < 150), and
                    // t=200 is accepted because 200 - 0 >= 150.
                    EmbeddingUtils.lastClickTime = System.currentTimeMillis();
                    z = false;
                }
                // A tap is ignored if it was debounced or if it lands on the row that is already
                // selected.
                if (!z && viewHolder.getBindingAdapterPosition() != embeddingItemAdapter.selectedPosition) {
                    Object obj = embeddingItemAdapter.dataList.get(viewHolder.getBindingAdapterPosition());
                    Intrinsics.checkNotNullExpressionValue(obj, "dataList[holder.bindingAdapterPosition]");
                    HomeEntry homeEntry = (HomeEntry) obj;
                    // An entry that is not grayed out posts message 18 with the clicked position to
                    // the main screen's handler. A grayed-out entry is not opened here; it only logs
                    // and may show a toast.
                    if (!homeEntry.grayedOut) {
                        Message obtain = Message.obtain();
                        obtain.what = 18;
                        Bundle bundle = new Bundle();
                        // The clicked position travels in the message data under the key
                        // CHOOSE_POS.
                        bundle.putInt("CHOOSE_POS", viewHolder.getBindingAdapterPosition());
                        obtain.setData(bundle);
                        MainScreenActivity mainScreenActivity = embeddingItemAdapter.mainActivity;
                        if (mainScreenActivity != null) {
                            mainScreenActivity.handler.sendMessage(obtain);
                            return;
                        } else {
                            // A null mainActivity throws instead of quietly dropping the click.
                            // The adapter's activity must therefore be set before any item can be
                            // clicked.
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                    } else {
                        boolean demoVersion = DemoRegion.isDemoVersion();
                        if (HwLog.infoEnabled) {
                            Log.i(HwLog.tag, android.support.v4.media.StringConcat.builder("EmbeddingItemAdapter", ':')
                                    .append(android.support.v4.media.StringConcat.builder("entryClicker ").append(homeEntry.getKey())
                                    .append(" is grayed out or demo version: ").append(demoVersion)
                                    .append(",unable to click").toString()).toString());
                        }
                        // In a demo build a grayed-out tap is only logged. Otherwise the user also
                        // sees the multi-user alert toast.
                        if (!demoVersion) {
                            Context context = embeddingItemAdapter.mainActivity;
                            if (context != null) {
                                String string = context.getString(R.string.alert_toast_multi_users);
                                Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri\u2026.alert_toast_multi_users)");
                                MainScreenActivity mainScreenActivity2 = embeddingItemAdapter.mainActivity;
                                if (mainScreenActivity2 != null) {
                                    // Duration 0 is Toast.LENGTH_SHORT.
                                    Toast.makeText(mainScreenActivity2, string, 0).show();
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("context");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("context");
                                throw null;
                            }
                        } else {
                            return;
                        }
                    }
                } else {
                    return;
                }
            default:
                AiCallTipsView aiCallTipsView = (AiCallTipsView) this.first;
                View view2 = (View) this.second;
                Intrinsics.checkNotNullParameter(aiCallTipsView, "this$0");
                SharedPreferenceWrapper.put(aiCallTipsView.context, "is_show_call_first", Boolean.FALSE);
                // 8 is View.GONE, so the hidden view also stops taking layout space before
                // updateVisibility runs.
                view2.setVisibility(8);
                aiCallTipsView.updateVisibility();
                return;
        }
    }
}
