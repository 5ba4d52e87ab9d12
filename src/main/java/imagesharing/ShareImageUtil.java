/*
 * Turns a laid-out view into a bitmap, writes it as a JPEG into the app cache and shares it
 * through the system chooser. The capture methods size the bitmap from the view's width and the
 * sum of its children's heights, then draw the view into it. saveBitmapToUri returns a
 * FileProvider content URI, or null when the file could not be written. shareImage chains saving
 * and the chooser for an activity.
 */
package imagesharing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;

import java.io.File;
import java.io.FileOutputStream;

public final class ShareImageUtil {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Width and the summed height must both be above zero or Bitmap.createBitmap throws, so call
     * this after the view has been laid out.
     */
    public static Bitmap captureScrollView(NestedScrollView scrollView) {
        int totalHeight = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            totalHeight += scrollView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), totalHeight, Bitmap.Config.ARGB_8888);
        scrollView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Same sizing as captureScrollView, counting only each child's getHeight.
     */
    public static Bitmap captureLinearLayout(LinearLayoutCompat linearLayoutCompat) {
        int totalHeight = 0;
        for (int i = 0; i < linearLayoutCompat.getChildCount(); i++) {
            totalHeight += linearLayoutCompat.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(linearLayoutCompat.getWidth(), totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        linearLayoutCompat.draw(canvas);
        return bitmap;
    }

    public static Uri saveBitmapToUri(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "images/");
        if (!file.exists()) {
            file.mkdir();
        }
        // Each call writes a new file in the cache's images folder, named by the current millis,
        // e.g. 1700000000000.jpg.
        File imageFile = new File(file, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
            // A false result from compress deletes the file, and any exception deletes it too, so
            // the existence check below is the single success test.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                imageFile.delete();
            }
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            imageFile.delete();
        }
        if (!imageFile.exists()) {
            return null;
        }
        // The authority must match a FileProvider declared in the manifest, or getUriForFile
        // throws.
        return FileProvider.getUriForFile(context, "cn.galvilio.fitdayspro.silvergear.cameraalbum.fileprovider", imageFile);
    }

    /**
     * Offers the image to the share chooser; the chooser's result comes back to the activity under
     * request code 1. Without an image the activity just closes.
     */
    public static void shareImage(Activity activity, Bitmap image) {
        if (image == null) {
            activity.finish();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        // The bitmap is saved to the cache first, and its content URI travels as the shared
        // stream.
        intent.putExtra(Intent.EXTRA_STREAM, saveBitmapToUri(activity, image));
        activity.startActivityForResult(Intent.createChooser(intent, "Share"), 1);
    }
}
