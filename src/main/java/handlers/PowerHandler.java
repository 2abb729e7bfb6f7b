package handlers;

/**
 * Opens the power management screen.
 */
public final class PowerHandler extends SystemManagerScreenHandler {
    public PowerHandler() {
        super("com.hihonor.systemmanager.power.ui.HwPowerManagerActivity");
    }
}
