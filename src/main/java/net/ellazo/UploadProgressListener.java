/*
 * Receives FileRequestBody upload progress and writes the total size, bytes sent so far and
 * percentage to XLogger at error level. The stored UploadListener is only checked for null, which
 * decides whether the line is written.
 */
package net.ellazo;

import app.log.XLogger;


public final class UploadProgressListener implements FileRequestBody.ProgressListener {
    public final RequestManager.UploadListener callback;
    public UploadProgressListener(RequestManager.UploadListener callback) {
        this.callback = callback;
    }
    @Override
    public final void onProgress(int totalSize, int currentUploadSize, double percent) {
        if (callback != null) {

            XLogger.logError("onUploadProgressCallback","onUploadProgressCallback","percent " + percent + " totalSize:" + totalSize + " currentUploadSize: " + currentUploadSize);
        }
    }
}
