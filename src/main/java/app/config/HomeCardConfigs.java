package app.config;

import app.card.CleanCardConfig;
import app.card.StartupCardConfig;
import app.card.StyleableGroupL;
import app.core.CommonUtils;

/**
 * The card configs of the home cards that open a system manager screen: the instances CommonUtils
 * holds.
 */
public final class HomeCardConfigs {
    public static final StyleableGroupL virusScanCard = CommonUtils.styleHolderK;
    public static final CleanCardConfig storageCleanCard = CommonUtils.styleHolderH;
    public static final StartupCardConfig startupCard = CommonUtils.styleHolderO;

    private HomeCardConfigs() {
    }
}
