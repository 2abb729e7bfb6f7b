package app.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.activity.intent.ActivityIntentHandler;
import com.hihonor.devicemanager.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import app.core.CommonUtils;
import handlers.OptimizeHandler;

/**
 * Home card for quick optimization, opened through the shared OptimizeHandler. It has no card
 * background image because getCardIconRes keeps the base value 0. Binding fills a fixed summary
 * and dims the card for non-owner users.
 */
public final class OptimizeEntry extends HomeEntry.CardEntry {

    /**
     * The whole bound card, kept so it can be dimmed after the summary is set.
     */
    public View contentView;

    public final String key = "EntryOptimize";
    public final int titleRes = R.string.optimize;
    public final int iconRes;

    /**
     * Shared handler from CommonUtils that builds the launch intent and answers availability.
     */
    public final OptimizeHandler action = CommonUtils.optimizeHandler;

    public OptimizeEntry() {
        this.iconRes = R.drawable.ic_system_fast_optimize_mainpage;
    }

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
    public final ActivityIntentHandler getActionHandler() {
        return this.action;
    }

    @Override
    public final void onBindCard(ViewGroup cardView) {
        this.contentView = cardView;
        TextView textView = (HwTextView) cardView.findViewById(R.id.summary);
        // Without a summary view, summary stays unset. Without a context, the view is cleared and
        // summary becomes empty.
        if (textView != null) {
            Context context = this.context;
            textView.setText(context != null ? context.getString(R.string.main_screen_ease_use) : null);
            this.summary = textView.getText().toString();
        }
        View view = this.contentView;
        if (view != null) {
            // Dimmed only for non-owner users. The result is not stored, so grayedOut stays
            // unchanged.
            applyAlpha(view, false);
        }
    }
}
