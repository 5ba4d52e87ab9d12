package app.options;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * Defines the interface for classes that write data to a file.
 * <p>
 * 定义  写 数据到 文件 的接口
 *
 * @param <T> The type of the data that will be written.
 */
public interface DataWriter<T> {

  /**
   * Writes the data to the given local file.
   *
   * @param data    The data to write.
   * @param file    The file to write the data to.
   * @param options The options to apply to the encode
   */
  boolean write(@NonNull T data, @NonNull File file, @NonNull Options options);

}
