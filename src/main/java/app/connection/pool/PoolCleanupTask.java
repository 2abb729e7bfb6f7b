/*
 * Periodic cleanup pass over a RemoteClient connection pool: one scan counts in-use and idle
 * connections and picks the one idle longest, then either reports when to run next or evicts that
 * connection and closes its socket. Each connection is examined under its own monitor, and
 * eviction rechecks the candidate under that monitor before removing it.
 */
package app.connection.pool;

import kotlin.Unit;

import okhttp3.internal.Util;

import java.net.Socket;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.internal.concurrent.Task;

public final class PoolCleanupTask extends Task {
    public final RemoteClient pool;

    public PoolCleanupTask(RemoteClient pool, String name) {
        super(name, true);
        this.pool = pool;
    }

    /**
     * Evicts the connection that has been idle longest once it is past the keep-alive time or
     * there are too many idle connections. Returns the nanoseconds until the next run, 0 to run
     * again right away, or -1 when the pool holds no connections.
     */
    @Override
    public final long runOnce() {
        RemoteClient pool = this.pool;
        long nanoTime = System.nanoTime();
        // Starting at Long.MIN_VALUE makes the first idle connection seen always become the
        // candidate.
        long longestIdleDuration = Long.MIN_VALUE;
        PooledConnection longestIdleConnection = null;
        int idleCount = 0;
        int inUseCount = 0;
        for (PooledConnection connection : pool.connections) {
            Intrinsics.checkNotNullExpressionValue(connection, "connection");
            synchronized (connection) {
                // A positive count after pruning means the connection still has live allocations
                // and is not idle.
                if (pool.pruneAndCountAllocations(connection, nanoTime) > 0) {
                    inUseCount++;
                } else {
                    idleCount++;
                    long idleDuration = nanoTime - connection.idleAtNanos;
                    if (idleDuration > longestIdleDuration) {
                        longestIdleConnection = connection;
                        longestIdleDuration = idleDuration;
                    }
                    Unit unitValue = Unit.INSTANCE;
                }
            }
        }
        long keepAlive = pool.keepAliveNanos;
        if (longestIdleDuration < keepAlive && idleCount <= pool.maxIdleConnections) {
            if (idleCount > 0) {
                // Sleep until the longest-idle connection reaches keep-alive: with keepAlive at
                // 300 s and 120 s idle, the next run comes in 180 s.
                return keepAlive - longestIdleDuration;
            } else if (inUseCount > 0) {
                return keepAlive;
            } else {
                return -1;
            }
        } else {
            Intrinsics.checkNotNull(longestIdleConnection);
            synchronized (longestIdleConnection) {
                // An unchanged idleAtNanos shows the connection was not used and released again
                // since the scan; otherwise returning 0 makes the task rescan at once.
                if (longestIdleConnection.allocations.isEmpty() && longestIdleConnection.idleAtNanos + longestIdleDuration == nanoTime) {
                    longestIdleConnection.noNewUses = true;
                    pool.connections.remove(longestIdleConnection);
                } else {
                    return 0;
                }
            }
            Socket socket = longestIdleConnection.socket;
            Intrinsics.checkNotNull(socket);
            // The socket is closed only after the connection's monitor is released, and
            // closeQuietly discards any error from closing.
            Util.closeQuietly(socket);
            if (pool.connections.isEmpty()) {
                pool.cleanupQueue.cancelAll();
            }
            return 0;
        }
    }
}
