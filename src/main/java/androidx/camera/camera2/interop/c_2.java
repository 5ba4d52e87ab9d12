/*
 * Runnable that holds a Camera2CameraControl and a Completer. When run, it passes both to
 * Camera2CameraControl.c if kind is 0, or to Camera2CameraControl.b for any other kind.
 */
package androidx.camera.camera2.interop;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class c_2 implements Runnable {

    /**
     * 调用方式类型码
     */
    public final int kind;

    /**
     * 完成回调包装器
     */
    public final CallbackToFutureAdapter.Completer completer;

    /**
     * 目标 Camera2CameraControl
     */
    public final Camera2CameraControl control;

    /**
     * The parameter order (control, completer, kind) differs from the field declaration order, so
     * callers must follow this signature.
     */
    public c_2(Camera2CameraControl control,
               CallbackToFutureAdapter.Completer completer,
               int kind) {
        this.kind = kind;
        this.control = control;
        this.completer = completer;
    }

    @Override
    public void run() {
        int kind = this.kind;
        CallbackToFutureAdapter.Completer completer = this.completer;
        Camera2CameraControl control = this.control;
        switch (kind) {
            case 0:
                Camera2CameraControl.c(control, completer);
                return;
            // Any non-zero kind selects b, not just one particular value.
            default:
                Camera2CameraControl.b(control, completer);
        }
    }
}
