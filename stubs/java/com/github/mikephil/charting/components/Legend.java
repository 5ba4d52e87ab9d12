package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (not served): the legend's form ({@code l}). Every chart of the app
 * sets it to NONE, so this stand-in draws no legend.
 */
public class Legend {
    public enum LegendForm {
        NONE, SQUARE, LINE
    }

    public LegendForm l = LegendForm.SQUARE;
}
