package handlers;

/**
 * Opens the system manager's floating window (multi-window) screen.
 */
public final class AddViewHandler extends SystemManagerScreenHandler {
    public AddViewHandler() {
        super("com.hihonor.systemmanager.multiwindow.ui.MultiWindowActivity");
    }
}
