package app.options;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import android.content.Context;

/**
 * An interface for transforming resources.
 *
 * @param <T> The type of {@link Resource} that will be transformed.
 */
public interface Transformation<T> extends Key {
  /**
   * Returns a resource containing the transformed data of the given resource.
   *
   * <p> 把原数据 转成 transformed 数据, 并返回新的 resource
   *
   */
  @NonNull
  Resource transform(@NonNull Context context, @NonNull Resource resource,
      int outWidth, int outHeight);
}
