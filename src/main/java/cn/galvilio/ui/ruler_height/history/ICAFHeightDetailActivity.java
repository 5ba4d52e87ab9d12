/*
 * Shows one height record: its date and time, the value and unit label in the current height unit,
 * and the analysis panel for that record. The record arrives as the PAGE_TRANSPORT_VALUE_HEIGHT
 * extra, and a missing record closes the screen at once. onLeftClick opens the single-record share
 * route with the same extra key, and onAvatarClick acts as back.
 */
package cn.galvilio.ui.ruler_height.history;

import app.route.PageRouter;

import app.util.WeightUtils;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.util2.AppUtil;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.rulser_height.ICMHeightAnalysisLayout;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.request.HeightDataLoader;

@Route(path = "/ic_common/page/device_ruler_height_data_detail")
public class ICAFHeightDetailActivity extends ICMInitBaseActivity {
    public ICMCommonTextView dateTimeText;
    public ICMCommonTextView unitText;
    public ICMCommonTextView valueText;
    public ICAFHeight height;
    public ICMTitleBar titleBar;
    public ICMHeightAnalysisLayout analysisLayout;

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_height_data_detail;
    }

    @Override
    public final void setThemeParams() {
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public final void initListener() {
        titleBar.setTitleBarListener(new ICMTitleBar.TitleBarListener() {
            @Override
            public void onAvatarClick() {
                ICAFHeightDetailActivity.this.onBackPressed();
            }

            @Override
            public void onLeftClick() {
                // The record is passed under the same key that ICAFHeightDataShareActivity reads.
                // That screen closes itself if the value it receives is null.
                PageRouter.createPostcard("/ic_common/page/device_ruler_height_data_share")
                        .withSerializable("PAGE_TRANSPORT_VALUE_HEIGHT", ICAFHeightDetailActivity.this.height)
                        .navigation();
            }
        });
    }

    @Override
    public final void refreshTexts() {
        // The title text is set in refreshTexts, not in initView.
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_history_data_detail));
    }

    @Override
    public final void initView() {
        valueText = (ICMCommonTextView) findViewById(R.id.tv_value);
        titleBar = (ICMTitleBar) findViewById(R.id.title_bar);
        dateTimeText = (ICMCommonTextView) findViewById(R.id.tv_date_time);
        unitText = (ICMCommonTextView) findViewById(R.id.tv_value_unit);
        titleBar.setRightIconResource(R.drawable.ic_icm_svg_scale_share);
        analysisLayout = (ICMHeightAnalysisLayout) findViewById(R.id.v_height_analysis_layout);
    }

    @Override
    public final void initData(@Nullable Bundle bundle) {
        height = (ICAFHeight) getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_HEIGHT");
        if (height == null) {
            finish();
            return;
        }
        // The height standards are initialised before the analysis layout receives the record.
        HeightDataLoader.getInstance().initHeightStandard();
        dateTimeText.setText(WeightUtils.formatDateTime(height.getMeasure_time()));
        // The unit label and the value each read the unit from ICAFCommonlyCenter, so they match
        // as long as the unit does not change between the two calls.
        unitText.setText(WeightUtils.getHeightUnitLabel(ICAFCommonlyCenter.getInstance().getUnitHeight()));
        valueText.setText(WeightUtils.formatHeightDistance(height, ICAFCommonlyCenter.getInstance().getUnitHeight()));
        analysisLayout.setData(height);
    }
}
