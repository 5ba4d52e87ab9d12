/*
 * Describes one named setting with a default and a hook that writes its value into a cache digest;
 * Options stores values keyed by Option and, in its update, caches the key's UTF-8 bytes in
 * keyBytes before calling the updater.
 */
package app.options;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.parse.AppHelper;

import java.security.MessageDigest;

public final class Option<T> {
  /**
   *    不更新 摘要 的 cacheKeyUpdater
   */
  public static final CacheKeyUpdater<Object> EMPTY_UPDATER = new CacheKeyUpdater<Object>() {
    @Override
    public void update(@NonNull byte[] keyBytes, @NonNull Object value,
                       @NonNull MessageDigest messageDigest) {
      // Do nothing.
    }
  };

  public final String key;
  public final T defaultValue;
  public final CacheKeyUpdater<T> updater;
  /**
   * Volatile so that bytes cached by one thread are seen by the others; a race only recomputes
   * equal bytes from the same key.
   */
  public volatile byte[] keyBytes;

  public Option(
      @NonNull String key,
      @Nullable T defaultValue,
      @NonNull CacheKeyUpdater<T> updater) {
    // TextUtils.isEmpty is true for null and for length 0, so both are rejected.
    if (TextUtils.isEmpty(key)) {
      throw new IllegalArgumentException("Must not be null or empty");
    }
    this.key = key;
    this.defaultValue = defaultValue;
    this.updater = updater;
  }

  @NonNull
  public static Option of(@NonNull Object value, @NonNull String getter) {
    // The getter string becomes the key, and the empty updater means this option adds nothing to a
    // digest.
    return new Option<>(getter, value, (CacheKeyUpdater) EMPTY_UPDATER);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Option) {
      Option<?> other = (Option<?>) o;
      // Only the key counts, so two options with different defaults or updaters are the same map
      // key.
      return key.equals(other.key);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return AppHelper.appendTwoAndGet(new StringBuilder("Option{key='"), this.key, "'}");
  }

  public interface CacheKeyUpdater<T> {

    /**
     *由 value , 和 key 的 字节; 更新 摘要
     */
    void update(@NonNull byte[] keyBytes, @NonNull T value,
                @NonNull MessageDigest messageDigest);
  }
}
