package net.ellazo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A file sent as a request body, reporting its progress while it is written.
 */
public final class FileRequestBody extends RequestBody {

    public interface ProgressListener {
        void onProgress(int totalSize, int currentUploadSize, double percent);
    }

    private final File file;
    private final ProgressListener listener;

    public FileRequestBody(File file, ProgressListener listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.get("application/octet-stream");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        int total = (int) file.length();
        int current = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int len;
            while ((len = in.read(buf)) != -1) {
                sink.write(buf, 0, len);
                current += len;
                if (listener != null) {
                    listener.onProgress(total, current, total == 0 ? 100 : current * 100.0 / total);
                }
            }
        }
    }
}
