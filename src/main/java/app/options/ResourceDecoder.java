package app.options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * Decodes a resource of a given type from source data of another type into a resource of any type.
 *
 * @param <T> The type of the data the resource will be decoded from.
 * @param <Z> The type of resource that will be decoded.
 */
public interface ResourceDecoder<T, Z> {

  /**
   * Returns true if this decoder will be able to decode data from the source.
   *
   * @param source The source of the data.
   * @param options The decoder options modifying how this resource will be decoded.
   */
  boolean handles(@NonNull T source, @NonNull Options options) throws IOException;

  /**
   * Decodes a resource of the desired type from the given source.
   *
   * @param source The data to decode the resource from.
   * @param width The width in pixels of the desired resource.
   * @param height The height in pixels of the desired resource.
   * @param options The options to apply when decoding the resource.
   */
  @Nullable
  Resource<Z> decode(@NonNull T source, int width, int height, @NonNull Options options)
      throws IOException;
}
