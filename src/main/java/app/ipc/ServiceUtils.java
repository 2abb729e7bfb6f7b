package app.ipc;

/**
 * The updater's install service counts as enabled once this process has bound it.
 */
public final class ServiceUtils {
    private ServiceUtils() {
    }

    public static boolean isServiceEnabled() {
        return InstallControl.Holder.INSTANCE.context != null;
    }
}
