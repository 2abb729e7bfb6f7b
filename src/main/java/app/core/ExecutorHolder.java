package app.core;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The shared pool for upgrade queries and downloads. Callers grow the core size to maxCoreSize
 * while tasks wait in waitingTasks, and shrink it back to coreSize when the load drops.
 */
public final class ExecutorHolder {
    public static final int coreSize = 2;
    public static final int maxCoreSize = 4;
    public static final LinkedBlockingQueue<Runnable> waitingTasks = new LinkedBlockingQueue<>();
    public static ThreadPoolExecutor executor =
            new ThreadPoolExecutor(coreSize, maxCoreSize, 60L, TimeUnit.SECONDS, waitingTasks);

    private ExecutorHolder() {
    }
}
