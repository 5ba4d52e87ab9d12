/*
 * Measuring screen for fat-body or weight-only scales. It shows a looping wave animation with the
 * live weight, a left/right balance panel when balance data exists, and a heart-rate view during
 * the heart-rate phase. onMeasureStepChanged refreshes the weight and balance values on every
 * step. It then toggles between the weight and heart-rate views through setHrMeasuring. hrStarted
 * carries state between calls: while it is true, the balance panel's visibility is left alone.
 */
package cn.galvilio.ui.device.measure;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import cn.galvilio.base.page.ICAFBluetoothSDKManagerActivity;
import cn.galvilio.center.weight.entity.ICAFBalance;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.uikit.scale_item.ICMScaleBalanceMeasuringValueLayout;
import cn.galvilio.uikit.scale_item.ICMScaleMeasuringValueLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.alibaba.android.arouter.facade.annotation.Route;


import app.util.WeightUtils;

@Route(path = "/ic_common/page/device_scale_fat_body_or_weight_measuring")
public class ICAFScaleFatBodyOrWeightMeasuringActivity extends ICAFScaleBaseMeasuringActivity {

    /**
     * wave_view
     */
    public LottieAnimationView waveView;
    public ICMScaleBalanceMeasuringValueLayout balanceValueLayout;
    public ICMScaleMeasuringValueLayout measuringValueLayout;
    public LottieAnimationView heartAnimView;

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_scale_balance_measuring;
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // A user sync is sent once the base class has finished its own initialisation.
        ICAFBluetoothSDKManagerActivity.sendUserSync();


    }

    /**
     * True between the heart-rate start step and the result or measure-over step.
     */
    public boolean hrStarted = false;

    public RelativeLayout measuringLayout;



    @Override
    public final void initView() {
        waveView = findViewById(R.id.wave_view);
        heartAnimView = findViewById(R.id.av_heart);
        measuringLayout = findViewById(R.id.rl_scale_measuring);
        measuringValueLayout = findViewById(R.id.v_icm_scale_measuring_value_layout);
        balanceValueLayout = findViewById(R.id.v_scale_balance_measuring_value);

        // Both animations load asynchronously; each starts looping only after its composition
        // arrives.
        LottieCompositionFactory.fromAsset(this,"animation/body_fat_measuring.json")
                .addListener(composition -> {
                    waveView.setComposition(composition);
                    waveView.setRepeatCount(LottieDrawable.INFINITE);
                    waveView.playAnimation();
                });
        LottieCompositionFactory.fromAsset(this,"animation/hr.json")
                .addListener(composition -> {
                    heartAnimView.setComposition(composition);
                    heartAnimView.setRepeatCount(LottieDrawable.INFINITE);
                    heartAnimView.playAnimation();
                });
    }

    @Override
    public final void onMeasureStepChanged(ICConstant.ICMeasureStep stepType) {

        {
            int unit = getCommonlyCenter().getUnitWeight();

            ICMScaleMeasuringValueLayout valueLayout = measuringValueLayout;
            // The weight is shown only once a reading exists, formatted in the user's current
            // weight unit.
            if (valueLayout.weightValueView != null && weight != null) {
                valueLayout.weightValueView.setText(WeightUtils.formatWeightForDisplay(weight, unit));
                valueLayout.weightUnitView.setText(WeightUtils.getWeightUnitSymbol(unit));
            }
        }


        // 显示鲜明对比图
        boolean showBalance = weight != null && weight.getIcafBalance().isHadValues();
        if (showBalance) {

            ICMScaleBalanceMeasuringValueLayout v = balanceValueLayout;

            ICAFBalance balance = weight.getIcafBalance();
            int unit = getCommonlyCenter().getUnitWeight();


            // 切换内容
            v.unitIndex = unit;
            v.updateUnits();

            if (balance != null) {

                v.leftPercentValue.setText(String.valueOf(WeightUtils.roundOneDecimal(balance.getLeftPercent())));
                v.rightPercentValue.setText(String.valueOf(WeightUtils.roundOneDecimal(balance.getRightPercent())));


                // 分度值较大时保留一位小数, 否则两位
                v.leftWeightValue.setText(WeightUtils.formatWeightByUnit(
                        balance.getLeft_weight_kg(),
                        balance.getLeft_weight_lb(),
                        unit,
                        (unit != 0 && unit != 1 ? balance.getLb_scale_division() >= 3
                                : balance.getKg_scale_division() >= 3) ? 1 : 2));

                v.rightWeightValue.setText(WeightUtils.formatWeightByUnit(
                        balance.getRight_weight_kg(),
                        balance.getRight_weight_lb(),
                        unit,
                        (unit != 0 && unit != 1 ? balance.getLb_scale_division() >= 3
                                : balance.getKg_scale_division() >= 3) ? 1 : 2));
                // The left percentage is scaled by ten. For example, 48.37% becomes 483.7, which
                // is rounded to 483.7 and cast to 483.
                v.balanceProgress.setProgress((int) WeightUtils.roundOneDecimal(balance.getLeftPercent() * 10));
            }
        }

        // 心率
        if (!hrStarted) {
            // This runs before the step switch below. On a heart-rate result step, hrStarted is
            // still true here, so the balance panel is reconsidered only on the next step
            // callback.
            balanceValueLayout.setVisibility(showBalance ? View.VISIBLE : View.GONE);
        }


        // 心率追踪
        if(stepType==ICConstant.ICMeasureStep.ICMeasureStepHrStart) {
            // Heart-rate start hides the wave and weight views and shows the heart-rate layout;
            // the result and measure-over steps reverse this.
            setHrMeasuring(true);
        } else if(stepType==ICConstant.ICMeasureStep.ICMeasureStepHrResult) {
            setHrMeasuring(false);
        } else if(stepType==ICConstant.ICMeasureStep.ICMeasureStepMeasureOver) {
            setHrMeasuring(false);
        }


    }


    public final void setHrMeasuring(boolean isStartHr) {
        Log.e(className, "isStartHr " + isStartHr);
        this.hrStarted = isStartHr;

        waveView.setVisibility(isStartHr ? View.GONE : View.VISIBLE);
        measuringValueLayout.setVisibility(isStartHr ? View.GONE : View.VISIBLE);
        // The balance panel is hidden on start but not restored on stop; onMeasureStepChanged
        // restores it once hrStarted is false.
        if (isStartHr) {
            balanceValueLayout.setVisibility(View.GONE);
        }
        measuringLayout.setVisibility(isStartHr ? View.VISIBLE : View.GONE);

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

}
