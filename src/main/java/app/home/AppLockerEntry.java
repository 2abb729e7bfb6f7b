package app.home;

import android.content.Context;
import android.view.ViewGroup;

import app.activity.intent.ActivityIntentHandler;
import app.region.DemoRegion;
import com.hihonor.devicemanager.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import app.core.CommonUtils;
import handlers.AppLockerHandler;

/**
 * Home card for the app lock feature, opened through the shared AppLockerHandler. Binding fills
 * the summary line from the suggestion string, copies it into summary, and records whether the
 * card is dimmed by region and user.
 */
public final class AppLockerEntry extends HomeEntry.CardEntry {

    /**
     * Summary view from the last bind. It is null when the card layout has no summary view.
     */
    public HwTextView summaryView;

    public final String key = "EntryAppLocker";
    public final int titleRes = R.string.main_screen_entry_title_applock;
    public final int iconRes;
    public final int cardBgRes;

    /**
     * Shared handler from CommonUtils. getActionHandler returns it so the base class can build the
     * launch intent and decide availability.
     */
    public final AppLockerHandler action = CommonUtils.appLockerHandler;

    public AppLockerEntry() {
        this.iconRes = R.drawable.ic_privace_mainpage;
        this.cardBgRes = R.drawable.ic_app_locker_homepage_card_bg;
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
        this.summaryView = (HwTextView) cardView.findViewById(R.id.summary);
        HwTextView hwTextView = this.summaryView;
        if (hwTextView != null) {
            Context context = this.context;
            // Without an attached context the summary view is cleared rather than filled.
            hwTextView.setText(context != null ? context.getString(R.string.main_screen_app_locker_suggestion) : null);
        }
        HwTextView hwTextView2 = this.summaryView;
        if (hwTextView2 != null) {
            text = hwTextView2.getText();
        } else {
            text = null;
        }
        // String.valueOf turns a missing view into the text "null", so summary is never a null
        // reference after binding.
        this.summary = String.valueOf(text);
        // In a demo region the card is always dimmed; elsewhere only non-owner users see it
        // dimmed. grayedOut takes applyAlpha's result, which is true when dimmed.
        this.grayedOut = applyAlpha(cardView, DemoRegion.isDemoRegion());
    }
}
