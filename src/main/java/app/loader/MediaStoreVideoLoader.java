/*
 * Loads MediaStore video thumbnails for small targets. handles accepts media content URIs that
 * have a "video" path segment. buildLoadData returns a result keyed by the URI, with a fetcher
 * querying videos through the app's content resolver, only when the size fits and the options ask
 * for frame -1; otherwise it returns null.
 */
package app.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.options.Options;
import app.util.AppUtils;
import cache.key.ObjectKey;
import decode.VideoFrameDecoder;
import model.LoaderRegistry;
import model.SourceLoader;
import model.SourceLoaderFactory;
import thumb.ThumbnailFetcher;

import java.io.InputStream;

public final class MediaStoreVideoLoader implements SourceLoader {
    public final Context appContext;

    public MediaStoreVideoLoader(Context context) {
        this.appContext = context.getApplicationContext();
    }

    @Override
    @Nullable
    public SourceLoader.LoadResult buildLoadData(@NonNull Object model, int width, int height, @NonNull Options options) {
        Uri uri = (Uri) model;
        // Same size rule as the image loader: both sizes known and at most 512 by 384.
        if (width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384) {
            Long frame = options.get(VideoFrameDecoder.FRAME_OPTION);
            // A missing frame option, or any frame other than -1 such as 1000, gives null even for
            // a small target.
            if (frame != null && frame.longValue() == -1L) {
                ObjectKey objectKey = new ObjectKey(uri);
                // touches the query class before it is used
                Object queryConfig = ThumbnailFetcher.VideoQuery.CONFIG;
                Context context = this.appContext;
                ContentResolver contentResolver = context.getContentResolver();
                return new SourceLoader.LoadResult<>(objectKey, ThumbnailFetcher.build(context, uri, new ThumbnailFetcher.VideoQuery(contentResolver)));
            }
        }
        return null;
    }

    @Override
    public boolean handles(@NonNull Object model) {
        Uri uri = (Uri) model;
        // Mirror of MediaStoreImageLoader.handles, so a media content URI is accepted by exactly
        // one of the two loaders.
        return AppUtils.isMediaContentUri(uri) && uri.getPathSegments().contains("video");
    }

    public static final class VideoLoaderFactory implements SourceLoaderFactory<Uri, InputStream> {
        public final Context context;

        public VideoLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        @NonNull
        public SourceLoader<Uri, InputStream> build(LoaderRegistry multiFactory) {
            return new MediaStoreVideoLoader(this.context);
        }
    }
}
