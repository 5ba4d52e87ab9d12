package app.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import com.bumptech.glide.util.ByteBufferUtil;

import app.options.Options;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

/**
 * An {@link ResourceTranscoder} that converts {@link com.bumptech.glide.load.resource.gif.GifDrawable}'s into
 * byte arrays by obtaining their underlying {@link ByteBuffer}.
 */
public final class GifDrawableBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {
    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<GifDrawable> toTranscode, @NonNull Options options) {
        GifDrawable toEncode = toTranscode.get();
        ByteBuffer buffer = toEncode.getBuffer().asReadOnlyBuffer();
        final byte[] bytes;
        AtomicReference pool = ByteBufferUtil.pool;
        ByteBufferUtil.SafeArray safeArray;
        if (buffer.isReadOnly() || !buffer.hasArray()) {
            safeArray = null;
        } else {
            safeArray = new ByteBufferUtil.SafeArray(buffer.array(), buffer.arrayOffset(), buffer.limit());
        }
        // The backing array is returned without copying only when it holds exactly the data, for
        // example offset 0 and limit equal to the array length. Otherwise extra bytes would end up
        // in the result.
        if (safeArray != null && safeArray.offset == 0 && safeArray.limit == safeArray.data.length) {
            bytes = buffer.array();
        } else {
            // Read it all out again to get a copy of the bytes.
            ByteBuffer asReadOnlyBuffer = buffer.asReadOnlyBuffer();
            // The copy starts at position 0 and runs to limit, so earlier reads of the shared
            // buffer cannot shorten it.
            bytes = new byte[asReadOnlyBuffer.limit()];
            ((Buffer) asReadOnlyBuffer).position(0);
            asReadOnlyBuffer.get(bytes);
        }
        return new BytesResource(bytes);
    }
}
