/*
 * Forwards both ruler callbacks to ICMScaleRulerLayout.applyTargetValue for the held layout, so a
 * value still moving and a value settled on are applied the same way.
 */
package cn.galvilio.uikit.scale_item;

import cn.galvilio.uikit.ruler_view.ICMRulerSelectView;

public final class RulerSelectListenerAdapter implements ICMRulerSelectView.OnChooseResulterListener {
    public final ICMScaleRulerLayout layout;

    public RulerSelectListenerAdapter(ICMScaleRulerLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onValueChanged(String result) {
        ICMScaleRulerLayout.applyTargetValue(layout, result);
    }

    @Override
    public final void onResultChosen(String result) {
        ICMScaleRulerLayout.applyTargetValue(layout, result);
    }
}
