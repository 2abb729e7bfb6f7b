package app.home;

import android.app.Activity;

import app.activity.intent.ActivityIntentHandler;
import com.hihonor.devicemanager.R;
import app.core.CommonUtils;
import handlers.PermissionHandler;

/**
 * Home card for app permission rights, opened through the shared PermissionHandler. It has no card
 * background and no bind step, so only the icon and title are filled.
 */
public final class PermissionEntry extends HomeEntry.CardEntry {

    public final String key = "EntryPermission";
    public final int iconRes;
    public final int titleRes;

    public final PermissionHandler action = CommonUtils.permissionHandler;

    public PermissionEntry() {
        this.iconRes = R.drawable.ic_permission_mainpage;
        this.titleRes = R.string.permission_rights;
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

    /**
     * Always offered, without asking the handler's canHandle as the base class does.
     */
    @Override
    public final boolean isAvailable(Activity context) {
        return true;
    }

    @Override
    public final ActivityIntentHandler getActionHandler() {
        return this.action;
    }
}
