/*
 * Runnable that forwards a stored boolean flag to a static method chosen by kind. Kind 0 casts
 * target to Camera2CameraControl and calls its g, and any other kind casts it to
 * FirebaseInstallations and calls a.
 */
package androidx.camera.camera2.interop;

import com.google.firebase.installations.FirebaseInstallations;

public final class d_2 implements Runnable {

    /**
     * 调用方式类型码
     */
    public final int kind;

    /**
     * 目标对象
     */
    public final Object target;

    /**
     * 状态标志
     */
    public final boolean flag;

    public d_2(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public void run() {
        int kind = this.kind;
        boolean flag = this.flag;
        Object target = this.target;
        switch (kind) {
            case 0:
                Camera2CameraControl.g(
                        (Camera2CameraControl) target, flag);
                return;
            // The target's runtime class must match the branch taken, or the cast throws
            // ClassCastException before the flag is delivered.
            default:
                FirebaseInstallations.a(
                        (FirebaseInstallations) target, flag);
        }
    }
}
