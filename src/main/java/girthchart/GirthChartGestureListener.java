package girthchart;

import app.chart3.BarChartGestureListener;

import cn.galvilio.uikit.ruler_girth.GirthChartManager;

/**
 * After each drag of the girth chart the visible date range is worked out again from how far the
 * chart has scrolled.
 */
public final class GirthChartGestureListener extends BarChartGestureListener {
    public final GirthChartManager manager;
    public float lastTranslateX;

    public GirthChartGestureListener(GirthChartManager manager) {
        this.manager = manager;
        lastTranslateX = manager.lineChart.getViewPortHandler().k;
    }

    @Override
    public final void onGestureEnd() {
        manager.updateMoveView(lastTranslateX, false);
        lastTranslateX = manager.lineChart.getViewPortHandler().k;
    }
}
