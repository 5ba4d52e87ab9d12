/*
 * Wraps an androidx synchronized pool. acquire creates an object through a factory when the pool
 * is empty, and release passes each object through a resetter before offering it back. Objects
 * implementing Poolable have their state's inPool flag cleared on acquire and set on release.
 * create builds such a pool with a resetter that does nothing.
 */
package app.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

public final class FactoryPools {

	public static final Resetter<Object> noOpResetter = new Resetter<Object>() {
		@Override
		public void reset(@NonNull Object object) {
			// Do nothing.
		}
	};

	@NonNull
	@SuppressWarnings("unchecked")
	public static <T> SynchronizedFactoryPool<T> create(int size, @NonNull final Factory<T> factory) {
		// The unchecked cast is harmless because the no-op resetter never touches its argument.
		return new SynchronizedFactoryPool<>(new Pools.SynchronizedPool<T>(size), factory, (Resetter<T>) noOpResetter);
	}

	public interface Factory<T> {
		T create();
	}

	public interface Poolable {
		@NonNull
		PoolState.State getState();
	}

	public interface Resetter<T> {
		void reset(@NonNull T object);
	}

	public static final class SynchronizedFactoryPool<T> implements Pools.Pool<T> {
		public final Factory<T> factory;
		public final Pools.Pool<T> pool;
		public final Resetter<T> resetter;

		public SynchronizedFactoryPool(@NonNull Pools.SynchronizedPool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
			this.pool = pool;
			this.factory = factory;
			this.resetter = resetter;
		}

		@Override
		public T acquire() {
			T result = pool.acquire();
			// A null result means the pool was empty, so a new object is built and logged at
			// verbose level.
			if (result == null) {
				result = factory.create();
				if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
					Log.v("FactoryPools", "Created new " + result.getClass());
				}
			}
			if (result instanceof Poolable) {
				((Poolable) result).getState().inPool = false;
			}
			return result;
		}

		@Override
		public boolean release(@NonNull T instance) {
			if (instance instanceof Poolable) {
				((Poolable) instance).getState().inPool = true;
			}
			resetter.reset(instance);
			// Returns false when the pool is full and the instance is not kept; the reset and
			// inPool flag have already been applied.
			return pool.release(instance);
		}

	}

}
