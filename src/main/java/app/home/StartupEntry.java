/*
 * Home-page card entry for startup management. It returns a fixed icon, card background, title,
 * key and action config, and binds the summary view. On reload or refresh it queues ActionRunnable
 * with code 9 and this entry on HsmExecutor under its key.
 */
package app.home;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.hihonor.devicemanager.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.activity.intent.ActivityIntentHandler;
import app.card.StartupCardConfig;
import app.config.HomeCardConfigs;
import app.executor.HsmExecutor;

public final class StartupEntry extends HomeEntry.CardEntry {
    public final String entryKey = "EntryStartupMgr";
    public final int iconRes = R.drawable.ic_app_launch_mainpage;
    public final int cardBgRes = R.drawable.ic_startup_homepage_card_bg;
    public final int titleRes = R.string.startup_management_title;
    public final StartupCardConfig config = HomeCardConfigs.startupCard;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public HwTextView summaryView;

    @Override
    public void onBindCard(ViewGroup cardView) {
        // summaryView stays null until the card has been bound.
        summaryView = cardView.findViewById(R.id.summary);
        cardContent = initCardContent(cardView, false);
    }

    @Override
    public void reload() {
        // Each reload builds a new runnable, passed together with the same entryKey that getKey
        // returns.
        HsmExecutor.INSTANCE.execute(new androidx.window.area.ActionRunnable(9, this), entryKey);
    }

    @Override
    public int getCardIconRes() {
        // The card icon is the card background drawable, not iconRes.
        return cardBgRes;
    }

    @Override
    public int getTitleRes() {
        return titleRes;
    }

    @Override
    public ActivityIntentHandler getActionHandler() {
        return config;
    }

    @Override
    public String getKey() {
        return entryKey;
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }

    @Override
    public void refresh() {
        reload();
    }
}
