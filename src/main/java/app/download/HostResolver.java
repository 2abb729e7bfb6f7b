package app.download;

/**
 * Marks the object that resolves the hosts the downloads go to (updater.util.SystemAppUtils).
 */
public interface HostResolver {
}
