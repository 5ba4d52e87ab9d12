/*
 * Turns an ImageUrl model into a load result whose HttpUrlFetcher reads that URL with the timeout
 * found in the options. When a model cache is present, equal URLs are folded onto the first
 * instance seen. A pooled key looks the URL up, the key goes back to the pool, and a miss stores
 * the URL under a fresh key. The factory owns one cache and hands it to every loader it builds, so
 * those loaders share it.
 */
package app.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import app.options.Option;
import app.options.Options;
import lru.BoundedCache;
import model.ImageUrl;
import model.LoaderRegistry;
import model.ModelKeyCache;
import model.SourceLoader;
import model.SourceLoaderFactory;

import java.io.InputStream;
import java.util.ArrayDeque;

public final class GlideUrlLoader implements SourceLoader {
    /**
     * Read in buildLoadData and passed to HttpUrlFetcher as its timeout; 2500 is the default given
     * to Option.of.
     */
    public static final Option<Integer> TIMEOUT = Option.of(2500, "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout");
    /**
     * Null turns off URL reuse; buildLoadData then uses each model as given.
     */
    @Nullable
    public final ModelKeyCache<ImageUrl, ImageUrl> modelCache;

    public GlideUrlLoader(@Nullable ModelKeyCache<ImageUrl, ImageUrl> modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public SourceLoader.LoadResult buildLoadData(@NonNull Object model, int width, int height, @NonNull Options options) {
        ImageUrl url = (ImageUrl) model;
        if (this.modelCache != null) {
            ModelKeyCache.Key key = ModelKeyCache.Key.obtain(url);
            BoundedCache cache = this.modelCache.lruCache;
            Object cachedObject = cache.get(key);
            // the lookup key goes back to the shared pool once used
            ArrayDeque keyPool = ModelKeyCache.Key.POOL;
            // The key pool is static and shared, so the offer is guarded by the pool's own lock.
            synchronized (keyPool) {
                keyPool.offer(key);
            }
            ImageUrl cached = (ImageUrl) cachedObject;
            if (cached == null) {
                // A second key is obtained for storage because the lookup key has already gone
                // back to the pool and may be handed out again.
                cache.put(ModelKeyCache.Key.obtain(url), url);
            } else {
                url = cached;
            }
        }

        return new SourceLoader.LoadResult<>(url, new HttpUrlFetcher(url, options.get(TIMEOUT).intValue()));
    }

    @Override
    public boolean handles(@NonNull Object model) {
        return true;
    }

    public static final class GlideUrlLoaderFactory implements SourceLoaderFactory<ImageUrl, InputStream> {
        public final ModelKeyCache<ImageUrl, ImageUrl> modelCache = new ModelKeyCache<>();

        public GlideUrlLoaderFactory() {
        }

        @Override
        @NonNull
        public SourceLoader<ImageUrl, InputStream> build(LoaderRegistry multiFactory) {
            return new GlideUrlLoader(this.modelCache);
        }
    }
}
