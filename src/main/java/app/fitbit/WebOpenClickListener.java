/*
 * Opens the permission dialog's learn-more link in the app's web activity, using the dialog's
 * context as the launch context.
 */
package app.fitbit;

import android.view.View;

import cn.galvilio.component.ICAFWebActivity;
import cn.galvilio.ui.utils.permission.PermissionDialog;

// 点击后打开网页
public final class WebOpenClickListener implements View.OnClickListener {
    public final PermissionDialog permissionItem;

    public WebOpenClickListener(PermissionDialog permissionDialog) {
        super();
        permissionItem = permissionDialog;
    }

    @Override
    public void onClick(View view) {
        // learnMoreText is read at click time, so a value set after construction is still used.
        ICAFWebActivity.openWeb(permissionItem.getContext(), permissionItem.learnMoreText);
    }
}
