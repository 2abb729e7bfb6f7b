package app.home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.activity.intent.ActivityIntentHandler;
import app.executor.HsmExecutor;
import com.hihonor.devicemanager.R;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import app.core.CommonUtils;
import handlers.AppToolBoxHandler;

/**
 * Home card for the app toolbox, which EntryFactory offers only when the app market qualifies.
 * Binding sets a fixed summary and attaches the card's red-tip badge. reload and refresh queue an
 * update task on HsmExecutor under the entry key. setCount pushes a new count to the listener and
 * to the badge.
 */
public final class AppToolBoxEntry extends HomeEntry.CardEntry {

    public HwTextView summaryView;
    /**
     * Last count passed to setCount. It starts at 0.
     */
    public int count;

    public final String key = "EntryAppToolBoxMgr";
    public final int iconRes = R.drawable.ic_public_application;

    public final AppToolBoxHandler action = CommonUtils.appToolBoxHandler;

    public final RedTip redTipHelper = new RedTip();
    /**
     * Set true on every bind and never cleared in this class.
     */
    public boolean loaded = false;
    public final int titleRes = R.string.systemmanager_module_title_app_toolbox;
    public final int cardBgRes = R.drawable.ic_app_toolbox_card_bg;

    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final String getKey() {
        return this.key;
    }

    @Override
    public final int getIconRes() {
        return this.iconRes;
    }

    @Override
    public final int getTitleRes() {
        return this.titleRes;
    }

    @Override
    public final void refresh() {
        reload();
    }

    @Override
    public final void reload() {
        // Queues the entry's update task on HsmExecutor, tagged with the entry key. refresh also
        // routes here.
        HsmExecutor.Companion.execute(new androidx.window.area.ActionRunnable(5, this), this.key);
    }

    @Override
    public final int getCardIconRes() {
        return this.cardBgRes;
    }

    @Override
    public final ActivityIntentHandler getActionHandler() {
        return this.action;
    }

    @Override
    public final void onBindCard(ViewGroup cardView) {
        CharSequence text;
        this.loaded = true;
        this.summaryView = (HwTextView) cardView.findViewById(R.id.summary);
        HwTextView hwTextView = this.summaryView;
        if (hwTextView != null) {
            Context context = this.context;
            hwTextView.setText(context != null ? context.getString(R.string.systemmanager_module_summary_app_toolbox) : null);
        }
        HwTextView hwTextView2 = this.summaryView;
        if (hwTextView2 != null) {
            text = hwTextView2.getText();
        } else {
            text = null;
        }
        this.summary = String.valueOf(text);
        RedTip redTip = this.redTipHelper;
        View redTipView = cardView.findViewById(R.id.red_tip);
        // Each bind inflates a new card, so the helper must get the new red-tip view before
        // updateVisibility runs.
        redTip.badgeView = (HwImageView) redTipView;
        redTip.updateVisibility();
    }

    /**
     * Stores the count first, then notifies the listener with the boxed count if one is set, then
     * updates the badge. With no listener, only the badge changes.
     */
    public final void setCount(int count) {
        this.count = count;
        EntryCallback entryCallback = this.listener;
        if (entryCallback != null) {
            entryCallback.onCountChanged(Integer.valueOf(count));
        }
        this.redTipHelper.setBadgeCount(this.count);
    }
}
