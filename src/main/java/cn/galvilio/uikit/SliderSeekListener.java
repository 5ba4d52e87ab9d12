/*
 * Seek listener that keeps an ICMSliderView's value label in step with its SeekBar.
 */
package cn.galvilio.uikit;

import android.widget.SeekBar;

// 处理SeekBar拖动事件
public final class SliderSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ICMSliderView sliderView;
    public SliderSeekListener(ICMSliderView sliderView){
        this.sliderView = sliderView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so progress set in code also refreshes the label, not only
        // dragging.
        sliderView.updateValueLabel(progress);
        sliderView.getClass();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        sliderView.getClass();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        sliderView.getClass();
    }
}
