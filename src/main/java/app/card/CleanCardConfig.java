package app.card;

import handlers.SystemManagerScreenHandler;

/**
 * Card config of the storage clean card: opens the space cleaner.
 */
public final class CleanCardConfig extends SystemManagerScreenHandler {
    public CleanCardConfig() {
        super("com.hihonor.systemmanager.appfeature.spacecleaner.SpaceCleanActivity");
    }
}
