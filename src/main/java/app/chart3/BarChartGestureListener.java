/*
 * Declares a chart gesture listener whose class body adds no members.
 */
package app.chart3;

public class BarChartGestureListener implements com.github.mikephil.charting.listener.OnChartGestureListener {
}
