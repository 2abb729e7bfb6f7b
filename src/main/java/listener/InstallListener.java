package listener;

/**
 * Told when the app market opened an app it installed.
 */
public interface InstallListener {
    void onOpenApp(int code, String pkgName, boolean launched);
}
