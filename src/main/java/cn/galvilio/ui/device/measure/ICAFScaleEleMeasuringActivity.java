/*
 * Measuring screen for the electrode scale. It shows a sex-specific background and animation, the
 * live weight, and a progress bar. The progress bar is driven by a timer during the ADC phase.
 * onMeasureStepChanged updates the weight text on every step. On the ADC start step it starts a
 * 500ms repeating MeasuringProgressTask, unless the bar is already visible. On the measure-over
 * step it stops the timer and fills the bar. The timer and its task are shared fields, so
 * cancelTimers is used at each restart, at the end, and on destroy.
 */
package cn.galvilio.ui.device.measure;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.scale_item.ICMScaleEleMeasuringValueLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import app.scale.ui.MeasuringProgressTask;
import com.bumptech.glide.request.RequestOptions;
import app.util.WeightUtils;

import java.util.Timer;

@Route(path = "/ic_common/page/device_scale_ele_measuring")
public class ICAFScaleEleMeasuringActivity extends ICAFScaleBaseMeasuringActivity {

    /**
     * 背景
     */
    public AppCompatImageView bgImage;
    /**
     * gif
     */
    public AppCompatImageView gifImage;
    /**
     * rl_scale_ele
     */
    public RelativeLayout elePanel;

    /**
     * v_icm_scale_ele_measuring_value_layout
     */
    public ICMScaleEleMeasuringValueLayout valueLayout;

    /**
     *
     * 定时器
     */
    public Timer timer;
    /**
     * Paired with timer. Both are non-null only while a progress run is active.
     */
    public MeasuringProgressTask timerTask;

    /**
     * Reset to zero each time a new progress run starts.
     */
    public int tickCount = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_scale_ele_measuring;
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        ICAFUser activeUser = getCommonlyCenter().getUserActive();
        if(activeUser != null){
            // Sex 1 selects the male images, and any other value selects the female ones.
            bgImage.setImageResource(activeUser.getSex() == 1 ? R.mipmap.icm_svg_ele_doll_male_nothing : R.mipmap.icm_svg_ele_doll_female_nothing);
            Integer actualId = activeUser.getSex() == 1 ?R.drawable.icm_ele_male_gif2 : R.drawable.icm_ele_female_gif2;
            AppCompatImageView view = gifImage;
            RequestBuilder<GifDrawable> gifRequest = Glide.with(this).asGif().apply(new RequestOptions());
            // 加载失败时重试一次
            try {
                // If the first load throws, the same request is tried once more; an exception from
                // the second attempt propagates.
                gifRequest.load(actualId).into(view);
            } catch (Exception e) {
                gifRequest.load(actualId).into(view);
            }
        }

    }

    /**
     * 定时器
     */
    public final void cancelTimers(){
        // Each field is cancelled only if it is set, and both are then nulled, so calling this
        // with nothing scheduled does nothing.
        if(timer != null) {
            timer.cancel();
        }
        if(timerTask != null){
            timerTask.cancel();
        }
        timer = null;
        timerTask = null;
    }

    @Override
    public final void initView() {

        bgImage = findViewById(R.id.iv_scale_ele_bg);
        gifImage = findViewById(R.id.iv_scale_ele_gif);
        elePanel = findViewById(R.id.rl_scale_ele);
        valueLayout = (ICMScaleEleMeasuringValueLayout) findViewById(R.id.v_icm_scale_ele_measuring_value_layout);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) elePanel.getLayoutParams();
        int screenWidth = ViewUtils.getScreenWidth();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // The panel height follows the 420:375 proportion of the screen width. For example, a
        // 1080px width gives 1209px.
        layoutParams.height = (int) (screenWidth * 420F / 375F);
        elePanel.setLayoutParams(layoutParams);

        bgImage.setColorFilter(Color.WHITE);



    }

    /**
     * @param stepType scale step type, refer to {@link ICConstant.ICMeasureStep}
     */
    @Override
    public final void onMeasureStepChanged(ICConstant.ICMeasureStep stepType) {

        ICMScaleEleMeasuringValueLayout valueLayout = this.valueLayout;
        int unit = getCommonlyCenter().getUnitWeight();
        // The weight is written only once a weight reading exists; earlier steps leave the text as
        // it was.
        if (valueLayout.valueText != null && weight != null) {
            // 显示正确
            valueLayout.valueText.setText(WeightUtils.formatWeightForDisplay(weight, unit));
            valueLayout.unitText.setText(WeightUtils.getWeightUnitSymbol(unit));
        }
        // 进度条
        if(stepType == ICConstant.ICMeasureStep.ICMeasureStepAdcStart) {
            // 在显示进行中时, 不能继续触发动画
            boolean hasShow = valueLayout.progressBar.getVisibility() == View.VISIBLE;
            if (!hasShow) {
                valueLayout.setPbProgress(0);

                // The old timer is cancelled before a new one is made, so only one task ever
                // ticks.
                cancelTimers();
                // 开始预期动画
                tickCount = 0;
                timerTask = new MeasuringProgressTask(this);
                timer = new Timer();
                // The first tick runs immediately and then every 500ms on the Timer's background
                // thread.
                timer.schedule(timerTask, 0, 500);
            }

        } else if(stepType == ICConstant.ICMeasureStep.ICMeasureStepMeasureOver){
            // 结束
            cancelTimers();
            // Progress is filled to 100 after the timer stops, so no late tick can overwrite the
            // value.
            valueLayout.setPbProgress(100);
        }
    }

    @Override
    public final void onDestroy() {
        // The timer is stopped before teardown so that its task no longer runs against a destroyed
        // activity.
        cancelTimers();
        super.onDestroy();
    }
}
