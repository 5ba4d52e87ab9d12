package app.options;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.EncodeStrategy;

import com.bumptech.glide.load.engine.Resource;

/**
 * An interface for writing data from a resource to a file.
 *
 * @param <T> The type of the data contained by the resource.
 *            <p>
 *              写 resource  到 文件 的接口
 */
public interface ResourceEncoder<T> extends DataWriter<Resource<T>> {
  /**
   * Returns the {@link EncodeStrategy} that will be used to write data from the resource.
   * <p> 返回   编码 策略
   *
   */
  @NonNull
  EncodeStrategy getEncodeStrategy(@NonNull Options options);
}
