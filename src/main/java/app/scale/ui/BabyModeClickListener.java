/*
 * Click handler that restarts baby-mode measuring at step one. It sets the step, refreshes the
 * step view, zeroes the step-one weight in every unit it holds (kilograms, pounds, stones and
 * stone-pounds), shows that zeroed weight and makes the measuring tip text visible.
 */
package app.scale.ui;

import android.view.View;

import cn.galvilio.ui.device.measure.ICAFScaleBabyModeActivity;

public final class BabyModeClickListener implements View.OnClickListener {
    public final ICAFScaleBabyModeActivity activity;

    public BabyModeClickListener(ICAFScaleBabyModeActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ICAFScaleBabyModeActivity babyModeActivity = activity;
        babyModeActivity.step = 1;
        babyModeActivity.updateStepView();
        babyModeActivity.stepOneWeight.setWeight_kg(0.0);
        babyModeActivity.stepOneWeight.setWeight_lb(0.0);
        babyModeActivity.stepOneWeight.setWeight_st(0);
        babyModeActivity.stepOneWeight.setWeight_st_lb(0.0);
        babyModeActivity.showWeightResult(babyModeActivity.stepOneWeight);
        babyModeActivity.measureTipsText.setVisibility(View.VISIBLE);
    }
}
