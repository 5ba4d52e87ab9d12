package app.options;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * If this object is used as a key, {@link #equals(Object)} and {@link #hashCode()}
 * (from {@link java.lang.Object}) <em>must</em> be implemented.
 */
public interface Key {
  /**
   * Fixed to UTF-8 so key strings give the same digest bytes on every platform, whatever the
   * default charset.
   */
  Charset CHARSET = Charset.forName("UTF-8");

  /**
   * Adds all uniquely identifying information to the given messageDigest.
   *
   * <p> 添加 所有 用于 区分 的 信息 , 然后 跟新 messageDigest
   */
  void update(@NonNull MessageDigest messageDigest);

  @Override
  boolean equals(Object o);

  @Override
  int hashCode();
}
