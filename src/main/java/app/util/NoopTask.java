/*
 * A Runnable whose run does nothing; ServicePoolExecutor and ThreadPool's reject handler give it a
 * different log prefix from other tasks.
 */
package app.util;

public final class NoopTask implements Runnable {

    public NoopTask() {

    }

    @Override
    public final void run() {
    }
}
