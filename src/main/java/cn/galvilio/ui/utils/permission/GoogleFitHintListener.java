/*
 * Resumes a PermissionRequester chain after the Google Fit flow: both outcomes move on to index -
 * 1, but failure first clears continueRequest.
 */
package cn.galvilio.ui.utils.permission;

public final class GoogleFitHintListener implements RequestGoogleFitActivity.GoogleFitListener {

    public final HintActivityListener listener;

    public GoogleFitHintListener(HintActivityListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        listener.owner.requestAt(listener.index - 1);
    }

    @Override
    public void onFailure() {
        listener.owner.continueRequest = false;
        listener.owner.requestAt(listener.index - 1);
    }
}
