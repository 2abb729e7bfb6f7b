/*
 * Receives broadcasts and, only for the status bar click action, posts an ActionRunnable built
 * with 14 and the owning grid view onto that view's message queue, so the work runs there and not
 * inside onReceive.
 */
package com.hihonor.library.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.window.area.ActionRunnable;

public final class RollbackTopGridView$scrollToTopReceiver$1 extends BroadcastReceiver {
    public static final int defaultValue = 0;
    public final RollbackTopGridView view;

    public RollbackTopGridView$scrollToTopReceiver$1(RollbackTopGridView view) {
        super();
        this.view = view;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent gives a null action, which fails the equals test, so nothing is posted.
        if ("com.hihonor.intent.action.CLICK_STATUSBAR".equals(intent != null ? intent.getAction() : null)) {
            RollbackTopGridView target = this.view;
            target.post(new ActionRunnable(14, target));
        }
    }
}
