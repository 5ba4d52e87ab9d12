/*
 * Resumes the requester of a PermissionItem after the Google Fit flow, moving to index - 1 either
 * way; failure also clears continueRequest first.
 */
package cn.galvilio.ui.utils.permission;

public final class SecondaryGoogleFitListener implements RequestGoogleFitActivity.GoogleFitListener {

    public final PermissionItem item;

    public SecondaryGoogleFitListener(PermissionItem item) {
        this.item = item;
    }

    @Override
    public void onSuccess() {
        item.controller.requestAt(item.index - 1);
    }

    @Override
    public void onFailure() {
        item.controller.continueRequest = false;
        item.controller.requestAt(item.index - 1);
    }
}
