package net.ellazo;

import app.log.XLogger;

import app.request2.UploadCall;

/**
 * Progress is only logged, at error level, when a listener is present; the listener itself is
 * never notified of progress.
 */
public final class UploadProgressListener implements ProgressRequestBody.ProgressListener {
    public final BirthdayPickerDialog.UploadListener callback;
    public UploadProgressListener(UploadCall callback) {
        this.callback = callback;
    }
    @Override
    public final void onProgress(int totalSize, int currentUploadSize, double percent) {
        UploadCall task = null;
        if (callback != null) {
            task = (UploadCall) callback;
        }
        if (task != null) {

            XLogger.logError("onUploadProgressCallback","onUploadProgressCallback","percent " + percent + " totalSize:" + totalSize + " currentUploadSize: " + currentUploadSize);
        }
    }
}
