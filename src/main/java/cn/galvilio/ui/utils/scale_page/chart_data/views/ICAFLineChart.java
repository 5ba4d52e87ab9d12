/*
 * A line chart view on MPAndroidChart's BarLineChartBase that keeps its own LineChartRenderer,
 * frees that renderer's cached bitmap when detached, and turns taps on a weight or height marker
 * into a listener call. o() creates the renderer and registers it. onDetachedFromWindow releases
 * the canvas and bitmap before the base class detaches. onTouchEvent checks the marker rectangle
 * on a finger lift and calls onMarkerClick.
 */
package cn.galvilio.ui.utils.scale_page.chart_data.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.renderer.LineChartRenderer;

import cn.galvilio.uikit.scale_item.ICMHeightChartMarker;
import cn.galvilio.uikit.scale_item.ICMWeightChartMarker;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.tencent.mars.xlog.Log;

import com.github.mikephil.charting.data.LineData;

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;

import java.lang.ref.Reference;

public class ICAFLineChart extends BarLineChartBase<LineData> implements LineDataProvider {

    // Click listener for line markers
    public LineMarkerClickListener markerClickListener;
    /**
     * Assigned only in o() and used again when the view is detached.
     */
    public LineChartRenderer renderer;
    /**
     * Returns whatever getRenderer() currently holds, cast to LineChartRenderer, not the field
     * above.
     */
    public LineChartRenderer getICAFRenderer() {
        return (LineChartRenderer) getRenderer();
    }
    @Override
    public LineData getLineData() {
        return b_3;
    }
    public ICAFLineChart(Context context) {
        super(context);
    }

    public ICAFLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ICAFLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void o() {
        super.o();
        renderer = new LineChartRenderer(this, u, t);
        setRenderer(renderer);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Skipped while o() hasn't run and renderer is still null.
        if (renderer != null && renderer instanceof LineChartRenderer) {
            // release the renderer's cached drawing bitmap
            Canvas bitmapCanvas = renderer.bitmapCanvas;
            if (bitmapCanvas != null) {
                // The canvas is detached from its bitmap before that bitmap is recycled below, so
                // it no longer points at it.
                bitmapCanvas.setBitmap(null);
                renderer.bitmapCanvas = null;
            }
            Reference drawBitmap = renderer.drawBitmap;
            if (drawBitmap != null) {
                // The referenced bitmap may already be gone, in which case get() returns null and
                // nothing is recycled.
                Bitmap bitmap = (Bitmap) drawBitmap.get();
                if (bitmap != null) {
                    bitmap.recycle();
                }
                renderer.drawBitmap.clear();
                // Both references are cleared, so a later detach skips this block.
                renderer.drawBitmap = null;
            }
        }
        // The base detach runs after the bitmap has been released.
        super.onDetachedFromWindow();
    }


    public void setOnMarkerClickListener(LineMarkerClickListener lineMarkerClickListener) {
        this.markerClickListener = lineMarkerClickListener;
    }

    public interface LineMarkerClickListener {
        void onMarkerClick();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // A null listener skips marker handling, and every touch goes to the base chart.
        if (markerClickListener != null) {

            // Same gate as the bar chart: only a finger lift while D is non-null, C is true and
            // r() holds.
            if(event.getAction() == MotionEvent.ACTION_UP && D != null && C && r()) {

                if(getMarker() instanceof ICMWeightChartMarker) {
                    ICMWeightChartMarker chartMarker = (ICMWeightChartMarker) getMarker();
                    Rect markerRect = new Rect(
                            (int)chartMarker.getDrawingPosX(),
                            (int)chartMarker.getDrawingPosY(),
                            (int)chartMarker.getDrawingPosX() + chartMarker.getWidth(),
                            (int)chartMarker.getDrawingPosY() + chartMarker.getHeight()
                    );
                    // A hit calls the listener, forwards the event to the marker and returns true,
                    // so the chart doesn't handle the tap.
                    if(markerRect.contains((int)event.getX(), (int)event.getY())) {
                        Log.v("ICAFLineChart", "ICMWeightChartMarker click");
                        markerClickListener.onMarkerClick();
                        chartMarker.dispatchTouchEvent(event);
                        return true;
                    }
                }else if(getMarker() instanceof ICMHeightChartMarker){
                    ICMHeightChartMarker chartMarker = (ICMHeightChartMarker) getMarker();
                    Rect markerRect = new Rect(
                            (int)chartMarker.getDrawingPosX(),
                            (int)chartMarker.getDrawingPosY(),
                            (int)chartMarker.getDrawingPosX() + chartMarker.getWidth(),
                            (int)chartMarker.getDrawingPosY() + chartMarker.getHeight()
                    );
                    if(markerRect.contains((int)event.getX(), (int)event.getY())) {
                        Log.v("ICAFLineChart", "ICMHeightChartMarker click");
                        markerClickListener.onMarkerClick();
                        chartMarker.dispatchTouchEvent(event);
                        return true;
                    }
                }else {
                    return super.onTouchEvent(event);
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
