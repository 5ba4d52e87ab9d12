/*
 * Loads an SVG file from the app's assets, shows it as a PictureDrawable and sizes the view to the
 * document's dimensions. The constructor reads the asset path from the first styled attribute and
 * passes it to setSVG. The size is applied in a posted task, after the current message has been
 * handled. Errors while loading or rendering are logged, so a bad file leaves the view without the
 * new image.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.caverock.androidsvg.SVG;

public class ICMSvgImageView extends AppCompatImageView
{
    public static final int DEFAULT_VALUE = 0;

    private static final String TAG = "ICMSvgImageView";

    public ICMSvgImageView(Context context)
    {
        this(context, null);
    }

    public ICMSvgImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ICMSvgImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        if (attrs != null)
        {
            TypedArray a = getContext().obtainStyledAttributes(attrs, cn.galvilio.fitdayspro.R.styleable.IcmSvgImageView);
            try
            {
                String fileName = a.getString(0);
                if (fileName != null)
                {
                    setSVG(fileName);
                }
            }
            catch (Exception e)
            {
                Log.e(TAG, Log.getStackTraceString(e));
            }
            finally
            {
                a.recycle();
            }
        }
    }

    public void setSVG(String file)
    {
        if (file == null)
        {
            Log.i(TAG, "filename is null");
            return;
        }
        try
        {
            // A software layer is used so that the drawable's recorded Picture is drawn on the
            // CPU.
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            SVG svg = SVG.getFromAsset(getContext().getResources().getAssets(), file);
            Drawable drawable = new PictureDrawable(svg.renderToPicture(null));
            setImageDrawable(drawable);
            // Sizing is deferred until the queued task runs, by which point the view may have
            // received layout params from its parent.
            this.post(() ->
            {
                ViewGroup.LayoutParams lp = this.getLayoutParams();
                if (lp == null)
                {
                    // When no params exist, RelativeLayout params are created from the document
                    // size, truncated to whole pixels; for example, 24.7 becomes 24.
                    this.setLayoutParams(new RelativeLayout.LayoutParams((int) svg.getDocumentWidth(), (int) svg.getDocumentHeight()));
                    return;
                }
                lp.width = (int) svg.getDocumentWidth();
                lp.height = (int) svg.getDocumentHeight();
                this.setLayoutParams(lp);
            });
        }
        catch (Exception e)
        {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }
}
