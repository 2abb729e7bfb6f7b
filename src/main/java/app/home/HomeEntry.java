/*
 * Base for the cards on the home screen. The host calls attach to supply a context, then
 * createView. In CardEntry, createView inflates a shared card layout, fills icon, title and
 * background from the subclass's resource ids, and lets the subclass finish through onBindCard.
 * Launching and availability both go through the subclass's ActivityIntentHandler. Lifecycle hooks
 * such as onResume, refresh, reload and destroy do nothing unless overridden.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hihonor.android.os.UserHandleEx;
import com.hihonor.devicemanager.R;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.activity.intent.ActivityIntentHandler;
import ui.ColorUtil;

public abstract class HomeEntry {

    /**
     * Set by attach and null until then. While it is null, strings that need it come out null.
     */
    public Context context;
    /**
     * True when applyAlpha dimmed the card on a bind whose result was stored.
     */
    public boolean grayedOut;
    public EntryCallback listener;

    /**
     * Summary text a subclass copies from its card during binding. It is null until then.
     */
    public String summary;

    public abstract static class CardEntry extends HomeEntry {
        @Override
        public final View createView(LayoutInflater inflater, RelativeLayout parent) {
            View cardView = inflater.inflate(R.layout.main_screen_entry_normal_item, parent, false);
            // A resource id of 0 means none, so that part of the layout is left as inflated.
            if (getIconRes() != 0) {
                ((HwImageView) cardView.findViewById(androidx.media.R.id.icon)).setImageResource(getIconRes());
            }
            if (getTitleRes() != 0) {
                ((HwTextView) cardView.findViewById(androidx.media.R.id.title)).setText(getTitleRes());
                View entryCard = cardView.findViewById(R.id.main_screen_entry_card);
                if (entryCard != null) {
                    Context context = this.context;
                    // The spoken description is the button template formatted with the title text.
                    // It is null without a context.
                    entryCard.setContentDescription(context != null ? context.getString(R.string.talkback_speak_button_text, context.getString(getTitleRes())) : null);
                }
            }
            if (getCardIconRes() != 0) {
                ((HwImageView) cardView.findViewById(R.id.iv_homepage_card)).setImageResource(getCardIconRes());
            }
            cardView.setOnTouchListener(new IconTouchListener());
            // The entry itself is stored as a tag on the card, so code holding the view can get
            // back to this entry.
            cardView.findViewById(R.id.main_screen_entry_card).setTag(R.id.convertview_tag_item, this);
            // onBindCard runs only when the inflated root is a ViewGroup.
            ViewGroup viewGroup = cardView instanceof ViewGroup ? (ViewGroup) cardView : null;
            if (viewGroup != null) {
                onBindCard(viewGroup);
            }
            return cardView;
        }

        @Override
        public final Intent createIntent(Activity context) {
            // With no handler, an entry has no intent and is reported unavailable.
            ActivityIntentHandler actionHandler = getActionHandler();
            if (actionHandler != null) {
                return actionHandler.createIntent(context);
            }
            return null;
        }

        @Override
        public boolean isAvailable(Activity context) {
            ActivityIntentHandler actionHandler = getActionHandler();
            if (actionHandler != null) {
                return actionHandler.canHandle(context);
            }
            return false;
        }

        public int getCardIconRes() {
            return 0;
        }

        public abstract ActivityIntentHandler getActionHandler();

        public void onBindCard(ViewGroup cardView) {
        }

        /** The card's content view, dimmed (grayedOut set) for a user other than the owner. */
        public View cardContent;

        /**
         * Dims the card body found by id, records the result in grayedOut, and returns that body.
         */
        public final View initCardContent(ViewGroup cardView, boolean dimAlways) {
            View content = cardView.findViewById(R.id.main_screen_entry_card);
            this.grayedOut = applyAlpha(content, dimAlways);
            return content;
        }
    }

    public abstract View createView(LayoutInflater inflater, RelativeLayout parent);

    public Intent createIntent(Activity context) {
        return null;
    }

    public abstract int getIconRes();

    public abstract String getKey();

    public abstract int getTitleRes();

    public abstract boolean isAvailable(Activity context);

    public void attach(Context context) {
        this.context = context;
    }

    public void onResume() {
    }

    public void refresh() {
    }

    public void destroy() {
    }

    public void reload() {
    }

    // The owner user sees the card at full opacity unless dimming is forced; any other user sees it dimmed.
    public final boolean applyAlpha(View viewContainer, boolean dimAlways) {
        if (UserHandleEx.getUserId(android.os.Process.myUid()) == 0 && !dimAlways) {
            return false;
        }
        int initFlag = ColorUtil.INIT_FLAG;
        // The disabled alpha comes from ColorUtil for this entry's context.
        viewContainer.setAlpha(ColorUtil.getDisabledAlpha(this.context));
        return true;
    }
}
