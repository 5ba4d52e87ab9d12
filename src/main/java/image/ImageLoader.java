package image;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.request.ApiEndpoints;
import cn.galvilio.ICAFApplication;
import cn.galvilio.ui.utils.DensityUtils;
import cn.galvilio.ui.utils.image.imageloader.ImageShapes;

/**
 * Loads an image (url, server path, file path or resource id) into a view through Glide, cut to a shape.
 */
public final class ImageLoader {

    public static void load(Context context, Object source, ImageView view) {
        Glide.with(context).load(server(source)).into(view);
    }

    public static void load(Context context, Object source, ImageView view, ImageShapes shape) {
        shaped(Glide.with(context).load(server(source)), shape).into(view);
    }

    /** Shows placeholderRes while loading and errorRes when the image can't be loaded. */
    public static void load(Context context, Object source, ImageView view, int placeholderRes, int errorRes, ImageShapes shape) {
        shaped(Glide.with(context).load(server(source)).placeholder(placeholderRes).error(errorRes), shape).into(view);
    }

    public static void loadImage(Context context, Object source, ImageView view) {
        load(context, source, view);
    }

    public static void loadImage(Context context, Object source, ImageView view, ImageShapes shape) {
        load(context, source, view, shape);
    }

    /** Shows placeholderRes while loading and errorRes when the image can't be loaded, cut to crop and then to corners. */
    public static void loadImage(Context context, Object source, ImageView view, int placeholderRes, int errorRes, ImageShapes crop, ImageShapes corners) {
        Glide.with(context).load(server(source)).placeholder(placeholderRes).error(errorRes).transform(parts(crop, corners)).into(view);
    }

    public static void loadLocal(Context context, String path, ImageView view, ImageShapes shape) {
        load(context, path, view, shape);
    }

    public static void loadLocalImage(Context context, String path, ImageView view, ImageShapes shape) {
        load(context, path, view, shape);
    }

    /** Fetches the image into Glide's caches so a later load shows at once. */
    public static void preload(String url) {
        Glide.with(ICAFApplication.instance).load(server(url)).preload();
    }

    /** A server path (no scheme, not a file here) loads from the server address, as the server answers paths. */
    private static Object server(Object source) {
        String path = source instanceof String ? (String) source : "";
        return !path.isEmpty() && Uri.parse(path).getScheme() == null && !new File(path).exists() ? ApiEndpoints.baseUrl + path : source;
    }

    public static <T> RequestBuilder<T> shaped(RequestBuilder<T> builder, ImageShapes shape) {
        if (shape == ImageShapes.CIRCLE) {
            return builder.transform(new CircleCrop());
        }
        if (shape == ImageShapes.ROUND) {
            return builder.transform(new CenterCrop(), new RoundedCorners(DensityUtils.dpToPx(8)));
        }
        return builder.transform(new CenterCrop());
    }

    private static BitmapTransformation[] parts(ImageShapes... shapes) {
        List<BitmapTransformation> parts = new ArrayList<>();
        for (ImageShapes shape : shapes) {
            if (shape == ImageShapes.CIRCLE) {
                parts.add(new CircleCrop());
            } else if (shape == ImageShapes.ROUND) {
                parts.add(new CenterCrop());
                parts.add(new RoundedCorners(DensityUtils.dpToPx(8)));
            } else {
                parts.add(new CenterCrop());
            }
        }
        return parts.toArray(new BitmapTransformation[0]);
    }
}
