/*
 * Chains transformations: each one receives the previous output, intermediate results are recycled
 * once passed on, and the digest, equality and hash all follow the list in order, so the same
 * transformations in another order form a different key.
 */
package app.options;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import android.content.Context;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

public final class MultiTransformation<T> implements Transformation<T> {

  public final List<Transformation<T>> transformations;

  @SafeVarargs
  public MultiTransformation(@NonNull Transformation<T>... transformations) {
    if (transformations.length == 0) {
      throw new IllegalArgumentException(
          "MultiTransformation must contain at least one Transformation");
    }
    // Arrays.asList wraps the varargs array as a fixed-size list.
    this.transformations = Arrays.asList(transformations);
  }

  @Override
  @NonNull
  public Resource transform(@NonNull Context context, @NonNull Resource resource,
      int outWidth, int outHeight) {
    Resource previous = resource;
    for (Transformation<T> transformation : transformations) {
      Resource transformed = transformation.transform(context, previous, outWidth, outHeight);
      // With A then B on r: A yields r1 and r is kept as the caller's input; B yields r2 and r1 is
      // recycled; r2 is returned unrecycled. A step that returns its input unchanged is not
      // recycled.
      if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
        previous.recycle();
      }
      previous = transformed;
    }
    return previous;
  }

  @Override
  public void update(@NonNull MessageDigest digest) {
    for (Transformation<T> transformation : transformations) {
      transformation.update(digest);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof MultiTransformation) {
      MultiTransformation<?> other = (MultiTransformation<?>) o;
      return transformations.equals(other.transformations);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return transformations.hashCode();
  }
}
