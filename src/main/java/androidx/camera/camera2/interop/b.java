/*
 * Runnable that forwards a stored target and completion object to one of two static methods,
 * chosen by kind. Kind 0 passes them to Camera2CameraControl.a as a Completer, and any other kind
 * passes them to DefaultExecutionTracker.a as a SettableFuture.
 */
package androidx.camera.camera2.interop;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.health.platform.client.impl.ipc.internal.DefaultExecutionTracker;

import com.google.common.util.concurrent.SettableFuture;

public final class b implements Runnable {

    /**
     * 分发类型码
     */
    public final int kind;

    /**
     * 传给目标方法的完成对象（Completer 或 SettableFuture）
     */
    public final Object arg;

    /**
     * 宿主对象
     */
    public final Object target;

    public b(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void run() {
        int kind = this.kind;
        Object arg = this.arg;
        Object target = this.target;
        switch (kind) {
            case 0:
                Camera2CameraControl.a(
                        (Camera2CameraControl) target,
                        (CallbackToFutureAdapter.Completer) arg);
                return;
            // Every kind except 0 lands here. The target is cast to DefaultExecutionTracker and
            // arg to SettableFuture, so a mismatched pair throws ClassCastException when run.
            default:
                DefaultExecutionTracker.a(
                        (DefaultExecutionTracker) target,
                        (SettableFuture) arg);
        }
    }
}
