/*
 * Routes Callback tasks either to the main thread or to one background HandlerThread named
 * workThread. getInstance creates the single instance and runs init while holding the lock, so
 * both handlers exist before any post call. Tasks posted to the work handler run one at a time, in
 * posting order. Each post wraps the callback in a MainPostTask or WorkPostTask Runnable.
 */
package app.device;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;

public final class ThreadDispatcher {
    public static final Integer lock = 1;
    public static final Integer _workThreadLock = lock;

    public Handler mainHandler;
    public Handler workHandler;
    public static ThreadDispatcher _threadDispatcher;
    public HandlerThread workThread;


    public HashMap<String, Handler> handlerMap;

    public HashMap<String, HandlerThread> threadMap;

    public static ThreadDispatcher getInstance() {
        synchronized (lock) {
            if (_threadDispatcher == null) {
                _threadDispatcher = new ThreadDispatcher();
                _threadDispatcher.init();
            }

            return _threadDispatcher;
        }
    }

    public final void init() {
        handlerMap = new HashMap<>();
        threadMap = new HashMap<>();


        workThread = new HandlerThread("workThread");
        workThread.start();

        mainHandler = new Handler(Looper.getMainLooper());


        // getLooper blocks until the started thread has prepared its looper, which is why start
        // must come first.
        workHandler = new Handler(workThread.getLooper());
    }


    public final void postToMain(Callback task) {

        this.mainHandler.post(new MainPostTask(task));

    }

    public final void postToWork(Callback task) {

        this.workHandler.post(new WorkPostTask(task));

    }

    public interface Callback {

        void execute2();

    }
}
