package app.home;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import app.activity.intent.ActivityIntentHandler;
import app.executor.HsmExecutor;
import com.hihonor.devicemanager.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import app.core.CommonUtils;
import handlers.NetworkHandler;

/**
 * Home card for mobile data usage, opened through the shared NetworkHandler. Binding only keeps
 * the summary view. reload and refresh queue the entry's update task on HsmExecutor under the
 * entry key, with a fresh runnable each time.
 */
public final class NetworkEntry extends HomeEntry.CardEntry {

    /**
     * Null until bound, or when the card layout has no summary view.
     */
    public HwTextView summaryView;

    public final NetworkHandler action = CommonUtils.networkHandler;

    public final String key = "EntryNetwork";

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final int iconRes = R.drawable.ic_data_mainpage;
    public final int titleRes = R.string.systemmanager_module_title_mobiledata;
    public final int cardBgRes = R.drawable.ic_data_usage_homepage_card_bg;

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
        // A new runnable is built on each call, unlike HarassmentEntry's reused one.
        HsmExecutor.Companion.execute(new androidx.window.area.ActionRunnable(7, this), this.key);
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
        // No summary text or dimming is applied here, so summary and grayedOut keep their earlier
        // values.
        this.summaryView = (HwTextView) cardView.findViewById(R.id.summary);
    }
}
