/*
 * Adapts java.net.URL models by wrapping each in an ImageUrl and delegating to the loader the
 * registry supplies for ImageUrl to InputStream; the delegate's result is returned unchanged.
 */
package app.loader;

import androidx.annotation.NonNull;

import app.options.Options;
import model.ImageUrl;
import model.LoaderRegistry;
import model.SourceLoader;
import model.SourceLoaderFactory;

import java.io.InputStream;
import java.net.URL;

public final class UrlLoader implements SourceLoader {

    public final SourceLoader<ImageUrl, InputStream> urlLoader;

    public UrlLoader(SourceLoader<ImageUrl, InputStream> urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Override
    public SourceLoader.LoadResult buildLoadData(@NonNull Object model, int width, int height, @NonNull Options options) {
        return this.urlLoader.buildLoadData(new ImageUrl((URL) model), width, height, options);
    }

    @Override
    public boolean handles(@NonNull Object model) {
        return true;
    }

    public static final class UrlLoaderFactory implements SourceLoaderFactory<URL, InputStream> {
        public UrlLoaderFactory() {
        }

        @Override
        @NonNull
        public SourceLoader<URL, InputStream> build(LoaderRegistry multiFactory) {
            // The delegate is looked up once per build, so each UrlLoader keeps the loader the
            // registry returned at that time.
            return new UrlLoader(multiFactory.build(ImageUrl.class, InputStream.class));
        }
    }
}
