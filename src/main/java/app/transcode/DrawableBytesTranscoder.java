/*
 * Converts a Drawable to bytes by choosing a path from its runtime type. A BitmapDrawable's bitmap
 * is wrapped and compressed by the bitmap transcoder, while a GifDrawable is handed to the GIF
 * transcoder. Any other drawable type yields null.
 */
package app.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import app.options.Options;

/**
 * An {@link ResourceTranscoder} that converts {@link Drawable}s into byte arrays by obtaining
 * their underlying {@link android.graphics.Bitmap} and compressing the data.
 */
public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
    public final BitmapPool bitmapPool;
    public final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
    public final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

    /**
     * The constructor takes the concrete transcoders, but the fields keep only their interface
     * types.
     */
    public DrawableBytesTranscoder(@NonNull BitmapPool bitmapPool, @NonNull BitmapBytesTranscoder bitmapTranscoder, @NonNull GifDrawableBytesTranscoder gifTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.gifTranscoder = gifTranscoder;
    }

    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<Drawable> toTranscode, @NonNull Options options) {
        final Drawable drawable = toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // The bitmap is wrapped with the pool so it can follow the Resource path;
            // BitmapBytesTranscoder recycles this wrapper right after compressing.
            BitmapResource resource = BitmapResource.obtain(bitmapDrawable.getBitmap(), bitmapPool);
            return bitmapTranscoder.transcode(resource, options);
        } else if (drawable instanceof GifDrawable) {
            // The raw cast passes the original resource through unchanged, which is valid because
            // its drawable has just been checked to be a GifDrawable.
            return gifTranscoder.transcode((Resource) toTranscode, options);
        } else {
            // This is an unhandled Drawable type.
            return null;
        }
    }
}
