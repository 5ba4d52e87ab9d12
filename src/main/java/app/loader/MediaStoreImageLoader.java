/*
 * Loads MediaStore images through thumbnails for small targets. handles accepts media content URIs
 * with no "video" path segment. buildLoadData then returns a result keyed by the URI, whose
 * fetcher queries images through the app's content resolver, or null when the size is too large or
 * unknown.
 */
package app.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import app.options.Options;
import app.util.AppUtils;
import cache.key.ObjectKey;
import model.LoaderRegistry;
import model.SourceLoader;
import model.SourceLoaderFactory;
import thumb.ThumbnailFetcher;

import java.io.InputStream;

public final class MediaStoreImageLoader implements SourceLoader {
    public final Context appContext;

    public MediaStoreImageLoader(Context context) {
        this.appContext = context.getApplicationContext();
    }

    @Override
    public SourceLoader.LoadResult buildLoadData(@NonNull Object model, int width, int height, @NonNull Options options) {
        Uri uri = (Uri) model;
        // Both sizes must be known (not Integer.MIN_VALUE) and within 512 by 384; for example
        // 300x200 gets a thumbnail, while 600x200 returns null.
        if (width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384) {
            ObjectKey objectKey = new ObjectKey(uri);
            // touches the query class before it is used
            Object queryConfig = ThumbnailFetcher.ImageQuery.CONFIG;
            Context context = this.appContext;
            ContentResolver contentResolver = context.getContentResolver();
            return new SourceLoader.LoadResult<>(objectKey, ThumbnailFetcher.build(context, uri, new ThumbnailFetcher.ImageQuery(contentResolver)));
        }
        return null;
    }

    @Override
    public boolean handles(@NonNull Object model) {
        Uri uri = (Uri) model;
        return AppUtils.isMediaContentUri(uri) && !uri.getPathSegments().contains("video");
    }

    public static final class ImageLoaderFactory implements SourceLoaderFactory<Uri, InputStream> {
        public final Context context;

        public ImageLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        @NonNull
        public SourceLoader<Uri, InputStream> build(LoaderRegistry multiFactory) {
            return new MediaStoreImageLoader(this.context);
        }
    }
}
