package app.card;

import handlers.SystemManagerScreenHandler;

/**
 * Card config of the virus scan card: opens the antivirus screen.
 */
public final class StyleableGroupL extends SystemManagerScreenHandler {
    public StyleableGroupL() {
        super("com.hihonor.securitycenter.antivirus.ui.AntiVirusActivity");
    }
}
