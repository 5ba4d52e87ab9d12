/*
 * Streams a successful OkHttp response body into the file at filePath and reports through
 * DownloadListener2.onDownloadComplete. On success it passes the path with a null error. Otherwise
 * it passes null with an ICAFError: for a status outside 2xx, a file that cannot be opened, a
 * stream that ends short, or an exception while copying. Both streams are closed in the finally
 * block on every path after the file is opened.
 */
package net.ellazo;


import cn.galvilio.libs.common.ICAFError;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileDownloadCallback implements Callback {
    public final RequestManager.DownloadListener2 callback;
    public final String filePath;
    public FileDownloadCallback(RequestManager.DownloadListener2 callback, String path) {
        this.callback = callback;
        filePath = path;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        if (callback != null) {
            ICAFError error = ICAFError.createWithError(e);
            callback.onDownloadComplete(null, error);
        }
    }


    @Override
    public final void onResponse(Call call, Response response) {
        InputStream is;
        // Each read takes a chunk of up to 102400 bytes.
        byte[] buf = new byte[1024 * 100];
        FileOutputStream fos;
        long total;
        if (!response.isSuccessful()) {
            response.close();
            if (callback != null) {
                callback.onDownloadComplete(null, ICAFError.createWithError(new IOException("HTTP " + response.code())));
            }
            return;
        }
        try {
            // Completion is reported when the running count reaches a known total, or when the
            // stream ends; a stream ending short of a known total is reported as an error.
            total = response.body().contentLength();
            is = response.body().byteStream();
            fos = new FileOutputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            response.close();
            if (callback != null) {
                callback.onDownloadComplete(null, ICAFError.createWithError(e));
            }
            return;
        }
        // Running byte count compared against total. For total = 250000, reads of 102400, 102400
        // and 45200 reach 250000 and report success on the third chunk, without waiting for the
        // end of the stream.
        int current = 0;
        try {
            while (true) {
                int len = is.read(buf);
                if (len != -1) {
                    current += len;
                    fos.write(buf, 0, len);
                    // With no listener, the early success exit is skipped and copying continues
                    // until read returns -1.
                    if (callback != null) {
                        if (total != -1 && current >= total) {
                            callback.onDownloadComplete(filePath, null);
                            fos.close();
                            return;
                        }
                    }
                } else {
                    if (callback != null) {
                        // A content length of -1 means the size is unknown, so reaching the end of
                        // the stream counts as success.
                        if (total == -1 || current >= total) {
                            fos.close();
                            callback.onDownloadComplete(filePath, null);
                        } else {
                            callback.onDownloadComplete(null, ICAFError.createWithError(new IOException("Unexpected end of stream")));
                        }
                    }
                    return;
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                ICAFError error = ICAFError.createWithError(e);
                callback.onDownloadComplete(null, error);
            }
        } finally {
            // Also runs after the returns above, so fos may be closed a second time, which has no
            // effect on an already closed stream.
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

}
