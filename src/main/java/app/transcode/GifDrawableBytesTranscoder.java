package app.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import com.bumptech.glide.util.ByteBufferUtil;

import app.options.Options;

import java.nio.ByteBuffer;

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
        // The bytes are copied out unless the buffer's backing array holds exactly the data.
        final byte[] bytes = ByteBufferUtil.toBytes(buffer);
        return new BytesResource(bytes);
    }
}
