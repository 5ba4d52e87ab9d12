/*
 * Runnable that performs one AssetCopier copy and hands the outcome to the copier's main-thread
 * handler: message 1 on success, or message 0 carrying errorMessage, which AssetCopier turns into
 * a Callback call.
 */
package cn.galvilio.ui.utils.skip.sound;

public final class AssetCopyTask implements Runnable {
    public final String assetsPath;
    public final AssetCopier owner;
    public final String savePath;

    public AssetCopyTask(AssetCopier owner, String assetsPath, String savePath) {
        this.owner = owner;
        this.assetsPath = assetsPath;
        this.savePath = savePath;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.copyAssets(this.owner.context, this.assetsPath, this.savePath);
        if (this.owner.success) {
            this.owner.handler.obtainMessage(1).sendToTarget();
        } else {
            this.owner.handler.obtainMessage(0, this.owner.errorMessage).sendToTarget();
        }
    }
}
