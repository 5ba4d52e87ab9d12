/*
 * Handles the delete dialog's buttons. Cancel dismisses the dialog. Confirm reads the password,
 * hashes it and posts a delete request on the event bus.
 */
package settings;

import cn.galvilio.center.user.request.ICAFNetworkAccountDeleteRequest;
import cn.galvilio.ui.setting.ICAFAccountDeleteActivity;

import app.cache.store.AppUtils;
import app.dialog.EditDialog;
import app.event.EventBus;

public final class DeleteDialogListener implements EditDialog.Listener {
    public final ICAFAccountDeleteActivity activity;

    public DeleteDialogListener(ICAFAccountDeleteActivity activity) {
        this.activity = activity;
    }

    @Override public void onCancel() {
        activity.dialog.dismiss();
    }

    @Override public void onConfirm(String content) {
        // Reads the field through activity.dialog rather than the content argument, so it depends
        // on the activity still holding the dialog that fired.
        final String password = activity.dialog.inputLayout.getEditTextContent();

        // The password is sent hashed twice, with the app suffix appended before hashing
        final ICAFNetworkAccountDeleteRequest request =
                new ICAFNetworkAccountDeleteRequest().setType(1)
                        .setPassword(AppUtils.md5(AppUtils.md5(password + "fitdayspro")));

        // The dialog is not dismissed here, so it stays open while the request is posted.
        EventBus.getInstance().post(request,
                "ICAFApiConfigRequestPrefix_" + request.getClass().getName());
    }
}
