package handlers;

/**
 * Opens the permission settings screen.
 */
public final class PermissionHandler extends SystemManagerScreenHandler {
    public PermissionHandler() {
        super("com.hihonor.securitycenter.permission.ui.activity.PermissionSettingActivity");
    }
}
