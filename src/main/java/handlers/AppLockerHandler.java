package handlers;

/**
 * Opens the app lock screen of the system manager.
 */
public final class AppLockerHandler extends SystemManagerScreenHandler {
    public AppLockerHandler() {
        super("com.hihonor.systemmanager.applock.ui.AppLockMainActivity");
    }
}
