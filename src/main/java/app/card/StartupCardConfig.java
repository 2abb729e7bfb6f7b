package app.card;

import handlers.SystemManagerScreenHandler;

/**
 * Card config of the startup card: opens startup app control.
 */
public final class StartupCardConfig extends SystemManagerScreenHandler {
    public StartupCardConfig() {
        super("com.hihonor.systemmanager.appcontrol.activity.StartupAppControlActivity");
    }
}
