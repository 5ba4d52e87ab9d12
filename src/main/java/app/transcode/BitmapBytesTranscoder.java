/*
 * Turns a decoded Bitmap into a byte array resource by compressing it as JPEG at maximum quality.
 */
package app.transcode;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import app.options.Options;

import java.io.ByteArrayOutputStream;

/**
 * An {@link ResourceTranscoder} that converts {@link Bitmap}s into byte arrays using
 * {@link Bitmap#compress(android.graphics.Bitmap.CompressFormat, int, java.io.OutputStream)}.
 */
public final class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
    /**
     * JPEG has no alpha channel, so any transparency in the source bitmap is lost in the output
     * bytes.
     */
    public final Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

    /**
     * On Bitmap.compress's 0 to 100 scale, 100 requests the highest quality.
     */
    public final int quality = 100;

    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<Bitmap> toTranscode, @NonNull Options options) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        toTranscode.get().compress(format, quality, os);
        // The input resource is recycled once its bytes are copied out, so callers must not use it
        // after transcode returns.
        toTranscode.recycle();
        return new BytesResource(os.toByteArray());
    }
}
