/*
 * Pairs a map from ClassSetKey to a list of classes with an atomically held current key; both
 * fields are final but their contents can change.
 */
package app.registry;

import androidx.collection.ArrayMap;

import app.keys.ClassSetKey;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class ClassListCache {
  public final AtomicReference<ClassSetKey> currentKey = new AtomicReference<>();
  public final ArrayMap<ClassSetKey, List<Class<?>>> classCache = new ArrayMap<>();
}
