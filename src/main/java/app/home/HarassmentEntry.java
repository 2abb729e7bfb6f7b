package app.home;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.activity.intent.ActivityIntentHandler;
import app.executor.HsmExecutor;
import com.hihonor.devicemanager.R;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import app.core.CommonUtils;
import handlers.HarassmentHandler;

/**
 * Home card for the harassment blocklist, opened through the shared HarassmentHandler. Its update
 * task is built once and reused: reload and refresh both queue it on HsmExecutor under the entry
 * key. Binding keeps the summary view, hands the red-tip view to the badge helper and records
 * whether the card is dimmed.
 */
public final class HarassmentEntry extends HomeEntry.CardEntry {

    /**
     * Summary view from the last bind. It is null if the layout has no summary view.
     */
    public HwTextView summaryView;
    public int badgeCount;

    public final String key = "EntryHarassment";
    public final int iconRes = R.drawable.ic_block_mainpage;

    public final RedTip redTipHelper = new RedTip();

    /**
     * Created once with the entry, so each reload submits the same runnable instance.
     */
    public final androidx.window.area.ActionRunnable refreshRunnable = new androidx.window.area.ActionRunnable(6, this);

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final int cardBgRes = R.drawable.ic_harassment_homepage_card_bg;
    public final int titleRes = R.string.systemmanager_module_title_blocklist;

    public final HarassmentHandler action = CommonUtils.harassmentHandler;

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
        HsmExecutor.Companion.execute(this.refreshRunnable, this.key);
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
        // No summary text is set at bind time, so summary keeps its earlier value.
        this.summaryView = (HwTextView) cardView.findViewById(R.id.summary);
        RelativeLayout titleLayout = (RelativeLayout) cardView.findViewById(R.id.title_layout);
        HwTextView titleView = (HwTextView) cardView.findViewById(androidx.media.R.id.title);
        RedTip redTip = this.redTipHelper;
        View redTipView = cardView.findViewById(R.id.red_tip);
        // Each bind inflates a new card, so the helper is pointed at the new red-tip view before
        // its visibility is recomputed.
        redTip.badgeView = (HwImageView) redTipView;
        redTip.updateVisibility();
        // Dimming is never forced here, so only non-owner users see the card dimmed. grayedOut is
        // true when dimmed.
        this.grayedOut = applyAlpha(cardView, false);
    }
}
