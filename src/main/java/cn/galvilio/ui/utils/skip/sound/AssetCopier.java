/*
 * Copies a path from the app's assets into the file system and reports the result on the main
 * thread. copyAssets walks the asset tree recursively and leaves its outcome in the success and
 * errorMessage fields. AssetCopyTask reads those fields after the copy and posts message 1 or 0 to
 * handler, which turns it into a Callback call. If callback is unset when the message arrives, the
 * result is dropped.
 */
package cn.galvilio.ui.utils.skip.sound;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.galvilio.ICAFApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class AssetCopier {
    public static AssetCopier instance;
    public Callback callback;
    /**
     * Bound to the main looper, so Callback methods run on the UI thread whatever thread posted
     * the message. what 1 means success; what 0 carries the error text in obj.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            AssetCopier owner = AssetCopier.this;
            AssetCopier.Callback currentCallback = owner.callback;
            if (currentCallback != null) {
                if (message.what == 1) {
                    currentCallback.onSuccess();
                }
                if (message.what == 0) {
                    owner.callback.onError(message.obj.toString());
                }
            }
        }
    };
    public String errorMessage;
    public volatile boolean success;
    public final Context context;

    public interface Callback {
        void onError(String str);

        void onSuccess();
    }

    public AssetCopier(ICAFApplication iCAFApplication) {
        this.context = iCAFApplication;
    }

    /**
     * An asset path whose listing is non-empty is treated as a directory: the target folder is
     * created and each child is copied recursively. An empty listing means a single file, which is
     * streamed out in 1024-byte chunks.
     */
    public final void copyAssets(Context context, String assetsPath, String savePath) {
        try {
            String[] fileNames = context.getAssets().list(assetsPath);
            if (fileNames.length > 0) {
                File file = new File(savePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                for (String fileName : fileNames) {
                    // An empty asset path stands for the assets root, so children are addressed by
                    // their bare names, giving "music" rather than "/music".
                    if (!assetsPath.equals("")) {
                        copyAssets(context, assetsPath + File.separator + fileName, savePath + File.separator + fileName);
                    } else {
                        copyAssets(context, fileName, savePath + File.separator + fileName);
                    }
                }
            } else {
                File file2 = new File(savePath);
                try (InputStream is = context.getAssets().open(assetsPath);
                        FileOutputStream fos = new FileOutputStream(file2)) {
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int byteCount = is.read(buffer);
                        if (byteCount == -1) {
                            break;
                        }
                        fos.write(buffer, 0, byteCount);
                    }
                    fos.flush();
                }
            }
            this.success = true;
        } catch (Exception e) {
            e.printStackTrace();
            this.errorMessage = e.getMessage();
            this.success = false;
        }
    }
}
