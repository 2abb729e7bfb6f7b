package handlers;

/**
 * Opens the harassment interception (block list) screen.
 */
public final class HarassmentHandler extends SystemManagerScreenHandler {
    public HarassmentHandler() {
        super("com.hihonor.harassmentinterception.ui.InterceptionActivity");
    }
}
