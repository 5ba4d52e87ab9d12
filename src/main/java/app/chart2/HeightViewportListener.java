/*
 * After each gesture, passes moveViewTo the k from before that gesture without force, so the range
 * is recomputed only if the gesture moved k by at least 1. It then stores the new k for the next
 * gesture.
 */
package app.chart2;

import app.chart3.BarChartGestureListener;

public final class HeightViewportListener extends BarChartGestureListener {
    public final HeightChartManager manager;
    public float lastScaleX;

    public HeightViewportListener(HeightChartManager manager) {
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
