/*
 * Runnable that sets an ICMDeviceSdCardView's progress bar to a value fixed at construction, so
 * running it later applies the number given then.
 */
package cn.galvilio.uikit;

/**
 * 用于更新 SD 卡进度条的 Runnable
 */
public final class SdCardProgressUpdater implements Runnable {
    public final ICMDeviceSdCardView sdCardView;
    public final int progress;

    public SdCardProgressUpdater(ICMDeviceSdCardView sdCardView, int progress) {
        this.sdCardView = sdCardView;
        this.progress = progress;
    }

    @Override
    public void run() {
        sdCardView.progressBar.setProgress(progress);
    }
}
