/*
 * After each gesture, passes the manager the viewport k as it stood before that gesture, without
 * force, and then stores the new k so the next gesture is measured from here.
 */
package app.chart2;

import app.chart3.BarChartGestureListener;

public final class BodyIndexViewportListener extends BarChartGestureListener {
    public final ChartViewManager manager;
    public float lastScaleX;

    public BodyIndexViewportListener(ChartViewManager manager) {
        this.manager = manager;
        lastScaleX = manager.chart.getViewPortHandler().k;
    }

    @Override
    public final void onGestureEnd() {
        manager.updateMoveView(lastScaleX, false);
        lastScaleX = manager.chart.getViewPortHandler().k;
    }

    @Override
    public final void onGestureStart() {
    }
}
