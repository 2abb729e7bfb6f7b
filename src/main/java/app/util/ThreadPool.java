/*
 * A process-wide thread pool plus a way to post to the main thread. The static block sizes a fixed
 * pool and a bounded queue from the CPU count and builds the single instance. post hands Runnables
 * to a Handler on the main looper, which ActivityUtils and ToastUtils use to reach the UI thread.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPool {
    public static ThreadPool instance;
    public static final ThreadPool INSTANCE;
    public static final int maxPoolSize;
    public static final LinkedBlockingQueue workQueue;
    public static final ThreadFactory threadFactory;

    static {
        // Core and maximum sizes are both twice the CPU count plus one, and the queue holds one
        // task per CPU. With 4 CPUs that is 9 threads and 4 queued tasks, so a 14th concurrent
        // task goes to RejectHandler.
        int corePoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
        maxPoolSize = corePoolSize;
        int queueSize = Runtime.getRuntime().availableProcessors();
        workQueue = new LinkedBlockingQueue(queueSize);
        threadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                // Every worker gets the same name, so thread dumps cannot tell them apart by name.
                return new Thread(runnable, "service Threadpool");
            }
        };
        // This must stay after the fields above, because the constructor reads maxPoolSize,
        // workQueue and threadFactory and would see them unset if it ran earlier; instance and
        // INSTANCE start as the same object.
        INSTANCE = instance = new ThreadPool();

    }

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public final ServicePoolExecutor servicePoolExecutor;

    public ThreadPool() {
        servicePoolExecutor = new ServicePoolExecutor(maxPoolSize,
                maxPoolSize, TimeUnit.SECONDS, workQueue, threadFactory, new RejectHandler());
    }

    public final void post(Runnable runnable) {
        this.mainHandler.post(runnable);
    }

    // 任务被拒绝时仅打印日志
    public static final class RejectHandler
            implements RejectedExecutionHandler {

        /**
         * The rejected task is dropped after this log line, and the submitter gets no exception.
         */
        @Override
        public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
            String s2 = runnable instanceof NoopTask ? null : "";
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(s2);
            stringBuilder.append(" rejectedExecution");
            Log.i("ThreadPool", stringBuilder.toString());
        }

    }
}
