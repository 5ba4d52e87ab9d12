/*
 * After each gesture, passes the manager the viewport k from before that gesture, without force,
 * and then stores the new k so the next gesture is measured from here.
 */
package app.chart2;

import app.chart3.BarChartGestureListener;

public final class SkipViewportListener extends BarChartGestureListener {
    public final SkipChartManager manager;
    public float lastScaleX;

    public SkipViewportListener(SkipChartManager manager) {
        this.manager = manager;
        lastScaleX = manager.chart.getViewPortHandler().k;
    }

    @Override
    public final void onGestureEnd() {
        manager.moveViewTo(lastScaleX, false);
        lastScaleX = manager.chart.getViewPortHandler().k;
    }

    @Override
    public final void onGestureStart() {
    }
}
