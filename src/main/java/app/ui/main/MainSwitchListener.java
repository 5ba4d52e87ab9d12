/*
 * Permission result callback whose handling depends on the source code fixed at construction and,
 * for source 0, on the "FUNCTION_CONNECT" function name.
 */
package app.ui.main;

import app.permission.PermissionRequest;

/** 回调实现：source 为 0 时来自主页，其余来自称重提醒页 */
public final class MainSwitchListener implements PermissionRequest.Callback {
    public final int source;

    public MainSwitchListener(int source) {
        this.source = source;
    }

    @Override
    public final void onResult(String name, boolean success) {
        switch (source) {
            case 0:
                if ("FUNCTION_CONNECT".equals(name)) {
                }
                return;
            default:
                return;
        }
    }
}
