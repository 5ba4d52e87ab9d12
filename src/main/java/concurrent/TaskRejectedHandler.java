/*
 * A thread-pool rejection handler that only logs an error through the router library's logger. The
 * rejected task is neither run nor rethrown.
 */
package concurrent;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class TaskRejectedHandler implements RejectedExecutionHandler {
    @Override // java.util.concurrent.RejectedExecutionHandler
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        com.alibaba.android.arouter.launcher.ARouter.logger.error("ARouter::", "Task rejected, too many task!");
    }
}
