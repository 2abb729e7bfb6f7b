package app.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool threads of HsmExecutor "HsmExecutor-1", "HsmExecutor-2" ...; they run in the
 * background priority band and do not keep the process alive.
 */
public final class HsmThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(() -> {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            runnable.run();
        }, "HsmExecutor-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
