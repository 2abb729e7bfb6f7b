package cache;

/**
 * The store updater.util.SystemAppUtils keeps as cacheStore for update answers; nothing is kept
 * in it yet.
 */
public final class UpdateCache {
}
