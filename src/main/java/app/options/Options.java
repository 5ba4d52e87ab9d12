package app.options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

/**
 *
 *
 *    缓存 自身  作为 key  的  规范
 *    包括 更新 摘要 方法 , hashCode 方法 ,  equals 方法
 *
 *    a {@link Key} implementation that allows callers to supply any number of
 * additional {@link Option}s.
 */
public final class Options implements Key {
  public final CachedHashCodeArrayMap<Option, Object> values =
      new CachedHashCodeArrayMap<>();


  @Override
  public void update(@NonNull MessageDigest messageDigest) {
    // Each entry hands its key bytes and value to its option's own updater, in the map's index
    // order.
    for (int i = 0; i < values.size(); i++) {
      Option option = values.keyAt(i);
      Object value = values.valueAt(i);
      Option.CacheKeyUpdater updater = option.updater;
      // Key bytes are cached on the Option, shared by every Options that holds it.
      if (option.keyBytes == null) {
        option.keyBytes = option.key.getBytes(Key.CHARSET);
      }
      updater.update(option.keyBytes, value, messageDigest);
    }
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public <T> T get(@NonNull Option<T> option) {
    // containsKey rather than a null check, so an explicitly stored null wins over the default.
    return values.containsKey(option) ? (T) values.get(option) : option.defaultValue;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Options) {
      Options other = (Options) o;
      return values.equals(other.values);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }

  @Override
  public String toString() {
    return "Options{values=" + this.values + "}";
  }
}
