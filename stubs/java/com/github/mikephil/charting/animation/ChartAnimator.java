package com.github.mikephil.charting.animation;

/**
 * Stand-in for MPAndroidChart (not served): the chart's animation phases. The app animates no
 * chart, so both phases stay 1 (everything drawn).
 */
public class ChartAnimator {
    public float phaseX = 1f;
    public float phaseY = 1f;
}
