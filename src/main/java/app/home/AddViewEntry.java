/*
 * Home card that opens the add-view screen through the shared AddViewHandler. It supplies its key,
 * title and card background, and fills the summary line when the card is bound.
 */
package app.home;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import app.pager.DeviceUtils;
import com.hihonor.devicemanager.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import app.core.CommonUtils;
import handlers.AddViewHandler;

import app.activity.intent.ActivityIntentHandler;

public final class AddViewEntry extends HomeEntry.CardEntry {
    public final int cardBgRes;
    public final int titleRes;
    /**
     * Used as the list icon. Tablets get the pad variant, chosen once when the entry is built.
     */
    public final int iconPadRes = DeviceUtils.isTablet() ? R.drawable.ic_window_mainpage_pad : R.drawable.ic_window_mainpage;

    public final AddViewHandler action = CommonUtils.addViewHandler;

    public final String key = "AddViewEntry";

    public AddViewEntry() {
        this.cardBgRes = R.drawable.ic_add_view_homepage_card_bg;
        this.titleRes = R.string.main_screen_entry_addview_activity_title;
    }

    @Override
    public final int getIconRes() {
        return this.iconPadRes;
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
        // A missing summary view leaves summary unset. Without an attached context the view's text
        // is set to null, which a TextView shows as empty, so summary becomes the empty string.
        TextView summaryView = (HwTextView) cardView.findViewById(R.id.summary);
        if (summaryView != null) {
            Context context = this.context;
            summaryView.setText(context != null ? context.getString(R.string.main_screen_add_view_suggestion) : null);
            this.summary = summaryView.getText().toString();
        }
    }

    @Override
    public final String getKey() {
        return this.key;
    }
}
