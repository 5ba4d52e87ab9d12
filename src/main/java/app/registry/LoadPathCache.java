/*
 * Caches DecodeChain objects by ClassSetKey next to an atomically held current key. EMPTY_PATH is
 * a single shared chain for Object.
 */
package app.registry;

import androidx.collection.ArrayMap;

import app.decode.DecodeChain;
import app.decode.DecodeStep;
import app.keys.ClassSetKey;
import app.transcode.UnitTranscoder;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class LoadPathCache {
  /**
   * One chain with one step, Object to Object to Object, holding an empty decoder list and a
   * UnitTranscoder.
   */
  public static final DecodeChain<?, ?, ?> EMPTY_PATH =
      new DecodeChain(
          Object.class,
          Object.class,
          Object.class,
          Collections.singletonList(
              new DecodeStep(
                  Object.class,
                  Object.class,
                  Object.class,
                  Collections.emptyList(),
                  new UnitTranscoder(),
                  null)),
          null);
  public final ArrayMap<ClassSetKey, DecodeChain<?, ?, ?>> pathCache = new ArrayMap<>();
  public final AtomicReference<ClassSetKey> currentKey = new AtomicReference<>();
}
