/*
 * Forwards both the final ruler choice and every intermediate value to
 * ICMHeightSetRulerLayout.updateTargetValue. As a result the layout's target value follows the
 * ruler while it scrolls, not only when it stops.
 */
package app.ruler.listeners;

/**
 * 尺子选择结果监听器
 */
public final class HeightSetRulerListener implements cn.galvilio.uikit.ruler_view.ICMRulerSelectView.OnChooseResulterListener {
    public final cn.galvilio.uikit.rulser_height.ICMHeightSetRulerLayout layout;

    public HeightSetRulerListener(cn.galvilio.uikit.rulser_height.ICMHeightSetRulerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onResultChosen(String result) {
        cn.galvilio.uikit.rulser_height.ICMHeightSetRulerLayout.updateTargetValue(layout, result);
    }

    @Override
    public void onValueChanged(String newResult) {
        cn.galvilio.uikit.rulser_height.ICMHeightSetRulerLayout.updateTargetValue(layout, newResult);
    }
}
