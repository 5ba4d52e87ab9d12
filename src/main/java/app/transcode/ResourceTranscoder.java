package app.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import app.options.Options;

/**
 * An interface for converting one type of decoded resource to another.
 *
 * @param <Z> The type of the current resource, such as the type that was decoded.
 * @param <R> The new type of the resource.
 */
public interface ResourceTranscoder<Z, R> {
    /**
     * Transcodes a resource of one type to a resource of another type.
     *
     * @param toTranscode The resource to convert.
     * @param options     The set of options to apply to complete the transcode operation.
     * @return The transcoded resource, or null.
     */
    @Nullable
    Resource<R> transcode(@NonNull Resource<Z> toTranscode, @NonNull Options options);
}
