/*
 * A bar chart view on MPAndroidChart's BarLineChartBase with its own renderer, highlighting and
 * range setup, plus a tap target on an ICMSkipChartMarker. o() installs BarChartRenderer and
 * BarHighlighter and sets the x-axis spaceMin and spaceMax to 0.5. s() passes b_3's bounds to
 * three calculate calls and widens the first one when fitBars is set. k() turns a touch point into
 * a Highlight. onTouchEvent opens the skip history page for the highlighted bucket when the marker
 * is tapped.
 */
package cn.galvilio.ui.utils.scale_page.chart_data.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import calnorix.UiCallbackDispatcher;
import app.chart2.SkipChartManager;
import app.chart3.BarChartRenderer;
import app.route.PageRouter;

import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartSkip;
import cn.galvilio.uikit.scale_item.ICMSkipChartMarker;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.YAxis;
import com.tencent.mars.xlog.Log;

import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class ICAFBarChart extends BarLineChartBase<com.github.mikephil.charting.data.BarData> implements com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider {

    /**
     * Returned by d(); defaults to false.
     */
    public boolean drawBarShadow = false;

    /**
     * Returned by b(); defaults to true.
     */
    public boolean drawValueAboveBar = true;

    /**
     * Read by k() on each touch selection.
     */
    public boolean highlightFullBar = false;

    /**
     * Read by s(), so a change only takes effect the next time s() runs.
     */
    public boolean fitBars = false;

    // Click listener for bar markers
    public BarMarkerClickListener markerClickListener;

    public interface BarMarkerClickListener {
    }

    public ICAFBarChart(Context context) {
        super(context);
    }

    public ICAFBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ICAFBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public final boolean b() {
        return drawValueAboveBar;
    }

    @Override
    public final boolean d() {
        return drawBarShadow;
    }

    @Override
    public com.github.mikephil.charting.data.BarData getBarData() {
        return b_3;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    @Override
    public final void o() {
        // super.o() runs first, so the renderer and highlighter set below replace whatever the
        // base setup installed.
        super.o();
        r = new BarChartRenderer(this, u, t);
        setHighlighter(new com.github.mikephil.charting.highlight.BarHighlighter(this));
        this.getXAxis().spaceMin = 0.5F;
        this.getXAxis().spaceMax = 0.5F;
    }


    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    @Override
    public final void s() {
        if(fitBars){
            // With fitBars, each end of the range is pushed out by half of b_3.barWidth, e.g. d=0, c=6,
            // barWidth=0.8 gives -0.4 and 6.4.
            i.calculate(b_3.d - b_3.barWidth / 2.f, b_3.c + b_3.barWidth / 2.f);
        }else
            i.calculate(b_3.d, b_3.c);

        W.calculate(b_3.h(YAxis.AxisDependency.LEFT), b_3.g(YAxis.AxisDependency.LEFT));
        d0.calculate(b_3.h(YAxis.AxisDependency.RIGHT), b_3.g(YAxis.AxisDependency.RIGHT));
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        highlightFullBar = enabled;
    }

    @Override
    public final @Nullable
    Highlight k(float x, float y) {
        // Without data no selection is possible, so the method logs and returns null.
        if (b_3 == null) {
            Log.e("MPAndroidChart", "Can't select by touch. No data set.");
            return null;
        }

        Highlight h = getHighlighter().a(x, y);

        // With highlightFullBar set, a new Highlight is built from the highlighter's fields a, b,
        // c, d, f and h, with 0 as its last argument; otherwise the highlighter's own result is
        // returned.
        if (h != null && highlightFullBar) {
            return new Highlight(h.a, h.b, h.c, h.d, h.f, h.h, 0);
        }

        return h;
    }

    public void setOnMarkerClickListener(BarMarkerClickListener barMarkerClickListener) {
        this.markerClickListener = barMarkerClickListener;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (markerClickListener != null) {
            // Only a finger lift is checked, and only while D is non-null, C is true and r()
            // holds.
            if(event.getAction() == MotionEvent.ACTION_UP && D != null && C && r()) {
                if(getMarker() instanceof ICMSkipChartMarker) {
                    ICMSkipChartMarker chartMarker = (ICMSkipChartMarker) getMarker();
                    // The hit area is the marker's rectangle at its drawing position, sized by its
                    // width and height.
                    Rect markerRect = new Rect(
                            (int)chartMarker.getDrawingPosX(),
                            (int)chartMarker.getDrawingPosY(),
                            (int)chartMarker.getDrawingPosX() + chartMarker.getWidth(),
                            (int)chartMarker.getDrawingPosY() + chartMarker.getHeight()
                    );
                    if(markerRect.contains((int)event.getX(), (int)event.getY())) {
                        Log.v("ICAFBarChart", "marker click");
                        SkipChartManager manager = (SkipChartManager) ((UiCallbackDispatcher) markerClickListener).target;
                        // the last skip record of the first highlighted bar
                        Highlight[] highlighted = manager.chart.getHighlighted();
                        // The first highlight's a field, truncated to int, indexes skipList,
                        // e.g. 3.0 selects bucket 3. With no highlight the index is -1.
                        int index = (highlighted != null && highlighted.length > 0) ? (int) highlighted[0].a : -1;
                        ICAFSkip skip = null;
                        // The bounds check keeps an empty highlight (-1) or a stale index from
                        // reading outside skipList.
                        if (index >= 0 && index < manager.skipList.size()) {
                            List<ICAFSkip> listSkip = ((ICAFChartSkip) manager.skipList.get(index)).getListSkip();
                            if (listSkip != null && listSkip.size() > 0) {
                                // The last record in the bucket is the one sent to the history
                                // page.
                                skip = listSkip.get(listSkip.size() - 1);
                            }
                        }
                        if (skip != null) {
                            PageRouter.getInstance().createPostcard("/ic_common/page/device_rope_history")
                                    .withSerializable("PAGE_TRANSPORT_VALUE_SKIP",  skip)
                                    .navigation();
                        }
                        // The marker receives the tap and true is returned even when no record was
                        // found, so the base chart never handles a marker tap.
                        chartMarker.dispatchTouchEvent(event);
                        return true;
                    }
                }
            }
        }
        // Taps outside the marker, other actions and other marker types go to the base chart.
        return super.onTouchEvent(event);
    }

    public void setFitBars(boolean b) {
        fitBars=b;
    }
}
