package handlers;

/**
 * Opens the network assistant (mobile data) screen.
 */
public final class NetworkHandler extends SystemManagerScreenHandler {
    public NetworkHandler() {
        super("com.hihonor.netassistant.ui.NetAssistantMainActivity");
    }
}
