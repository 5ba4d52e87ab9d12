/*
 * Wraps an ICMGirthManualMeasureLayout as a GirthManualInputDialog.ManualInputListener, holding it
 * in a field set once by the constructor.
 */
package cn.galvilio.uikit.ruler_girth;

import app.dialog.GirthManualInputDialog;

/**
 * 持有手动测围布局的监听器
 */
public final class ManualMeasureLayoutHolder implements GirthManualInputDialog.ManualInputListener {
    public final ICMGirthManualMeasureLayout layout;

    public ManualMeasureLayoutHolder(ICMGirthManualMeasureLayout layout) {
        super();
        this.layout = layout;
    }
}
