/*
 * Handles clicks on main-screen entry views that carry a HomeEntry tag. A grayed-out entry is
 * refused with a log line and, outside demo regions, a short multi-user alert toast. An enabled
 * entry has its intent launched through HsmExecutor with an EmbeddingMap.LaunchTask. When the host
 * is a MainScreenActivity, the adapter position of the entry's key then becomes the activity's
 * selected item. Views without a HomeEntry tag, and entries whose createIntent returns null, are
 * ignored.
 */
package mainscreen;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.hihonor.devicemanager.R;
import com.hihonor.devicemanager.embedding.EmbeddingItemAdapter;
import com.hihonor.devicemanager.mainscreen.MainScreenActivity;

import app.home.HomeEntry;
import app.executor.HsmExecutor;
import app.log.HwLog;
import app.region.DemoRegion;
import app.settings.MainEmbeddingFragment;
import kotlin.jvm.internal.Intrinsics;

public final class SwitchEntryClickListener implements View.OnClickListener {
    public final EmbeddingMap controller;

    public SwitchEntryClickListener(EmbeddingMap embeddingMap0) {
        this.controller = embeddingMap0;
    }

    @Override
    public final void onClick(View view0) {
        EmbeddingMap embeddingMap0 = this.controller;
        Intrinsics.checkNotNullParameter(embeddingMap0, "this$0");
        Object object0 = view0.getTag(R.id.convertview_tag_item);
        HomeEntry homeEntry0 = object0 instanceof HomeEntry ? ((HomeEntry)object0) : null;
        if(homeEntry0 != null) {
            String s = homeEntry0.getKey();
            // In a demo region the click is dropped silently; elsewhere the user sees a toast with
            // duration 0, which is Toast.LENGTH_SHORT.
            if(homeEntry0.grayedOut) {
                boolean z = DemoRegion.isDemoRegion();
                if(HwLog.infoEnabled) {
                    Log.i(HwLog.tag, "SwitchViewController" + ':' + ("entryClicker " + s + " is grayed out or demo version: " + z + ",unable to click"));
                }
                if(z) {
                    return;
                }
                String s1 = embeddingMap0.activity.getString(R.string.alert_toast_multi_users);
                Intrinsics.checkNotNullExpressionValue(s1, "context.getString(R.stri….alert_toast_multi_users)");
                Toast.makeText(embeddingMap0.activity, s1, 0).show();
                return;
            }
            Intent intent0 = homeEntry0.createIntent(embeddingMap0.activity);
            if(intent0 != null) {
                // The executor task name carries the entry key, so each launch is labelled by the
                // entry that triggered it.
                HsmExecutor.Companion.launch("SwitchViewController " + s, new EmbeddingMap.LaunchTask(embeddingMap0, intent0, homeEntry0, s, null));
                Activity activity0 = embeddingMap0.activity;
                if(activity0 instanceof MainScreenActivity) {
                    MainEmbeddingFragment mainEmbeddingFragment0 = ((MainScreenActivity)activity0).mainFragment;
                    if(mainEmbeddingFragment0 != null) {
                        EmbeddingItemAdapter embeddingItemAdapter0 = mainEmbeddingFragment0.adapter;
                        // A null key, a missing adapter or an unknown position yields null here,
                        // leaving the current selection unchanged.
                        Integer integer0 = s == null || embeddingItemAdapter0 == null ? null : embeddingItemAdapter0.getEntryPosition(s);
                        if(integer0 != null) {
                            MainScreenActivity mainScreenActivity0 = mainEmbeddingFragment0.mainActivity;
                            // mainActivity is a lateinit property, so reading it before it is set
                            // throws UninitializedPropertyAccessException instead of carrying on
                            // with null.
                            if(mainScreenActivity0 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mainActivity");
                                throw null;
                            }
                            // The position is stored before updateSelectedItem runs, so the
                            // refresh highlights the entry that was just clicked.
                            mainScreenActivity0.currentPosition = integer0;
                            mainScreenActivity0.updateSelectedItem();
                        }
                    }
                }
            }
        }
    }
}
