/*
 * Runs the app's background work. Plain Runnables passed to execute go to a small shared thread
 * pool. Every named entry point launches a coroutine in GlobalScope, with a handler that logs any
 * exception. When info logging is on, each named task is timed and bracketed by two PSS readings
 * of the own process, and the differences are logged.
 */
package app.executor

import android.os.Process
import android.os.RemoteException
import android.os.SystemClock
import com.hihonor.android.app.ActivityManagerEx
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.*
import app.log.HwLog

class HsmExecutor private constructor() : Executor {

    override fun execute(command: Runnable) = threadPoolExecutor.execute(command)

    companion object TaskRunner {
        // The names Java callers reach this runner under.
        @JvmField val INSTANCE = this
        @JvmField val Companion = this
        private const val TAG = "HsmExecutor"
        private const val MAX_POOL_SIZE = 2
        private const val KEEP_ALIVE_TIME = 3L
        // One core thread and at most two. Because the queue holds 256 tasks, a second thread
        // starts only once the queue is full, and it ends after 3 idle seconds.
        private val threadPoolExecutor = ThreadPoolExecutor(
            1,
            MAX_POOL_SIZE,
            KEEP_ALIVE_TIME,
            TimeUnit.SECONDS,
            LinkedBlockingQueue(256),
            HsmThreadFactory(),
            HsmRejectedHandler()
        )

        fun getProcessMemory(): Long {
            try {
                val pids = intArrayOf(Process.myPid())
                val serviceMemArray = ActivityManagerEx.getProcessPss(pids)
                // A null array, any count other than exactly one, or a RemoteException all give 0,
                // so a failure cannot be told apart from a zero reading.
                if (serviceMemArray == null || serviceMemArray.size != 1) {
                    return 0L
                }
                return serviceMemArray[0]
            } catch (e: RemoteException) {
                HwLog.w(TAG, "RemoteException occur while get service memory.")
                return 0L
            }
        }

        // A null task is still launched, timed and logged, but runs nothing.
        fun executeTask(task: Runnable?, taskName: String) {
            executeTask(taskName) { task?.run() }
        }

        fun execute(task: Runnable?, taskName: String) = executeTask(task, taskName)

        fun executeRunnableEx(task: Runnable?, taskName: String) = executeTask(task, taskName)

        fun launch(taskName: String, task: suspend () -> Unit) = executeTask(taskName, task)

        fun executeSuspendTask(taskName: String, task: suspend () -> Unit) = executeTask(taskName, task)

        fun executeTask(taskName: String, task: suspend () -> Unit) {
            val exceptionHandler = CoroutineExceptionHandler { _, exception ->
                HwLog.e(TAG, "execute task but exception of ${exception::class.java} in task : $taskName")
            }
            // No dispatcher is given, so the coroutine runs on Dispatchers.Default, not on the
            // pool above.
            GlobalScope.launch(CoroutineName(taskName) + exceptionHandler) {
                // With info logging off, all four readings stay 0 and the log shows 0ms and 0KB.
                // With it on, a start of 1000 and an end of 1250 log 250ms.
                val startTime = if (HwLog.isInfoEnabled) SystemClock.elapsedRealtime() else 0L
                val initMemory = if (HwLog.isInfoEnabled) getProcessMemory() else 0L
                // If the task throws, the timing log below is skipped and only the handler's error
                // is written.
                task()
                val endTime = if (HwLog.isInfoEnabled) SystemClock.elapsedRealtime() else 0L
                val endMemory = if (HwLog.isInfoEnabled) getProcessMemory() else 0L
                HwLog.d(TAG, "$taskName cost time is ${endTime - startTime}ms, and cost memory is ${endMemory - initMemory}KB" + ",curMem:$endMemory KB")
            }
        }
    }
}
