/*
 * Renders an SVG asset into an ImageView as a PictureDrawable and sizes the view's layout params
 * from the SVG document size. A null view or path returns at once.
 */
package app.svg;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.galvilio.ui.utils.DensityUtils;

import com.caverock.androidsvg.SVG;

public final class SvgLoader {

    public static void loadSvg(ImageView imageView, String path) {
        if (imageView == null || path == null) return;
        try {
            // The layer type is set before parsing, so it stays switched to software even when a
            // later step fails.
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            SVG load = SVG.getFromAsset(imageView.getResources().getAssets(), path);
            Picture result = load.renderToPicture();
            PictureDrawable pictureDrawable = new PictureDrawable(result);
            imageView.setImageDrawable(pictureDrawable);
            //兼容width与height的Dp不同
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            if (lp != null) {
                // The SVG's document width and height are converted from dp to px.
                lp.width = DensityUtils.dpToPx(load.getDocumentWidth());
                lp.height = DensityUtils.dpToPx(load.getDocumentHeight());
            }
        } catch (Exception e) {
            // Any failure, such as a missing asset or parse error, is only logged. The view keeps
            // its previous drawable if the failure came before it was set.
            Log.i("a",Log.getStackTraceString(e));
        }

    }
}
