/*
 * A ThreadPoolExecutor that logs the pool's active thread count and queue length each time a task
 * is submitted, then hands the task on to the standard execute.
 */
package app.util;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ServicePoolExecutor extends ThreadPoolExecutor {

    public ServicePoolExecutor(int corePoolSize, int maximumPoolSize, TimeUnit unit, BlockingQueue workQueue, ThreadFactory threadFactory, ThreadPool.RejectHandler rejectHandler) {
        // Keep-alive is fixed at 60 in the given unit. By default only threads above the core size
        // time out, so with equal core and maximum sizes it has no effect.
        super(corePoolSize, maximumPoolSize, 60L, unit, workQueue, (ThreadFactory) threadFactory, (RejectedExecutionHandler) rejectHandler);
    }


    @Override
    public final void execute(Runnable runnable) {
        // The prefix is null for a NoopTask, which StringBuilder appends as the text null, and
        // empty for other tasks. The counts are read before submission, so they do not include
        // this task.
        String s2 = runnable instanceof NoopTask ? null : "";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(s2);
        stringBuilder.append(" run end, ActiveCount=");
        stringBuilder.append(this.getActiveCount());
        stringBuilder.append("Queue =");
        stringBuilder.append(this.getQueue().size());
        Log.d("ThreadPool", stringBuilder.toString());
        super.execute(runnable);
    }
}
