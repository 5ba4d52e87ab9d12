/*
 * Keeps an ordered list of entries, each pairing a class with a DataWriter for it. An entry's
 * class and writer are set when it is built and cannot be reassigned.
 */
package app.registry;

import androidx.annotation.NonNull;

import app.options.DataWriter;

import java.util.ArrayList;

public final class EncoderRegistry {
  public final ArrayList<EncoderEntry<?>> encoders = new ArrayList<>();

  public static final class EncoderEntry<T> {
    public final Class<T> resourceClass;
    public final DataWriter<T> encoder;

    public EncoderEntry(@NonNull Class<T> resourceClass, @NonNull DataWriter<T> encoder) {
      this.resourceClass = resourceClass;
      this.encoder = encoder;
    }
  }
}
