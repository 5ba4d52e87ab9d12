package com.github.mikephil.charting.listener;

/** Stand-in for MPAndroidChart (not served): told when a touch gesture on a chart starts and ends. */
public interface OnChartGestureListener {
    default void onGestureStart() {
    }

    default void onGestureEnd() {
    }
}
