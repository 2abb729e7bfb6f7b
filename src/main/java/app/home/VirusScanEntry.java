/*
 * Home-page card entry for virus scanning, with a red badge managed by a RedTip. Binding hands the
 * card's red_tip view to the RedTip and applies its current count. reload queues one shared
 * ActionRunnable with code 11 on HsmExecutor, but only when HsmTransferManager has a
 * requestManager; otherwise it logs and does nothing.
 */
package app.home;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hihonor.devicemanager.R;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import com.hihonor.util.HsmTransferManager;

import app.activity.intent.ActivityIntentHandler;
import app.card.StyleableGroupL;
import app.config.HomeCardConfigs;
import app.executor.HsmExecutor;
import app.log.HwLog;

public final class VirusScanEntry extends HomeEntry.CardEntry {
    public final int iconRes = R.drawable.ic_virus_scan_mainpage;
    public final int cardBgRes = R.drawable.ic_virus_scan_homepage_card_bg;
    public final int titleRes = R.string.systemmanager_module_title_virus;
    public final StyleableGroupL config = HomeCardConfigs.virusScanCard;
    public final RedTip redTip = new RedTip();
    /**
     * Created once with this entry and reused by every reload.
     */
    public final androidx.window.area.ActionRunnable refreshTask = new androidx.window.area.ActionRunnable(11, this);
    public int tipVisible;

    public HwTextView summaryView;

    public final String entryKey = "EntryVirusScan";

    @Override
    public void onBindCard(ViewGroup cardView) {
        RelativeLayout titleLayout = cardView.findViewById(R.id.title_layout);
        summaryView = cardView.findViewById(R.id.summary);
        HwTextView title = cardView.findViewById(androidx.media.R.id.title);
        View redTipView = cardView.findViewById(R.id.red_tip);
        // The red_tip view must be an HwImageView or this cast throws; while badgeCount is still 0
        // the badge is hidden.
        redTip.badgeView = (HwImageView) redTipView;
        redTip.updateVisibility();
        cardContent = initCardContent(cardView, false);
    }

    @Override
    public void reload() {
        // Without a requestManager the refresh is skipped, and the info log is its only trace.
        if (HsmTransferManager.getInstance().requestManager != null) {
            HsmExecutor.INSTANCE.execute(refreshTask, entryKey);
        } else {
            if (HwLog.infoEnabled) {
                String msg = "EntryVirusScan refreshData err";
                String tag = HwLog.tag;
                // The message carries an EntryVirusScan: prefix and is written under HwLog's tag,
                // only when info logging is enabled.
                Log.i(tag, "EntryVirusScan:" + msg);
            }
        }
    }

    @Override
    public int getTitleRes() {
        return titleRes;
    }

    @Override
    public int getCardIconRes() {
        return cardBgRes;
    }

    @Override
    public ActivityIntentHandler getActionHandler() {
        return config;
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }

    @Override
    public String getKey() {
        return entryKey;
    }

    @Override
    public void refresh() {
        reload();
    }
}
