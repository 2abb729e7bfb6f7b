package config;

/** Switches of the alpha index: a custom (device) index list instead of the default A-Z one. */
public final class ConfigFlags {
    public static boolean useCustomIndex = false;

    private ConfigFlags() {
    }
}
