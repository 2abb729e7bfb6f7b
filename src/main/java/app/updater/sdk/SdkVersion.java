/*
 * Holds the SDK version code that is logged and sent to the provider as "sdkVersion".
 */
package app.updater.sdk;

public final class SdkVersion {
    public static final Integer versionCode = 160017302;
}
