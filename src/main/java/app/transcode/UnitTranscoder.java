package app.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import app.options.Options;

/**
 * A {@link ResourceTranscoder} that returns the given resource unmodified.
 *
 * @param <Z> The type the provided {@link Resource} will return.
 */
public final class UnitTranscoder<Z> implements ResourceTranscoder<Z, Z> {
    /**
     * One shared raw instance serves every type, since it holds no state.
     */
    public static final UnitTranscoder<?> unitTranscoder = new UnitTranscoder();

    @Nullable
    @Override
    public Resource<Z> transcode(@NonNull Resource<Z> toTranscode, @NonNull Options options) {
        // The same resource object comes back, so nothing is copied or recycled.
        return toTranscode;
    }
}
