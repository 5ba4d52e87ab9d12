/*
 * Looks up a resource encoder by class from a list of registered entries, checked in list order.
 */
package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.options.ResourceEncoder;

import java.util.ArrayList;

/**
 * Contains {@link ResourceEncoder ResourceEncoders} for resource classes, and
 * allows retrieval of those encoders.
 */
public final class ResourceEncoderRegistry {
  public final ArrayList<ResourceEncoderEntry<?>> encoders = new ArrayList<>();

  @Nullable
  @SuppressWarnings("unchecked")
  public synchronized <Z> ResourceEncoder<Z> getEncoder(@NonNull Class<Z> resourceClass) {
    // The first entry whose class is the requested class or a supertype wins, so list order
    // decides. Example: with Object then Bitmap registered, asking for Bitmap returns the Object
    // encoder. Returns null when none matches.
    int size = encoders.size();
    for (int i = 0; i < size; i++) {
      ResourceEncoderEntry<?> entry = encoders.get(i);
      if (entry.resourceClass.isAssignableFrom(resourceClass)) {
        return (ResourceEncoder<Z>) entry.encoder;
      }
    }
    return null;
  }

  public static final class ResourceEncoderEntry<T> {
    public final Class<T> resourceClass;
    public final ResourceEncoder<T> encoder;

    public ResourceEncoderEntry(@NonNull Class<T> resourceClass, @NonNull ResourceEncoder<T> encoder) {
      this.resourceClass = resourceClass;
      this.encoder = encoder;
    }
  }
}
