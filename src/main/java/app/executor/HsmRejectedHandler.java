package app.executor;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

import app.log.HwLog;

/**
 * A task that finds HsmExecutor's queue and both threads full is logged and dropped.
 */
public final class HsmRejectedHandler implements RejectedExecutionHandler {
    @Override
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
        HwLog.logError("HsmExecutor", "task rejected: " + runnable + ", queue size: " + executor.getQueue().size());
    }
}
