package app.ipc;

/**
 * A client bound to the updater's service; DeathHandler kind 0 tells it that the service died.
 */
public interface RemoteClient {
    void onBinderDied();
}
