package cn.galvilio.ui.skip.statistics;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.util2.AppUtil;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.skip.ICMSkipActivityStatisticsLayout;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Best records (most jumps, longest, most burnt) and totals of the account's sessions.
 */
@Route(path = "/ic_common/page/device_rope_best_statistics")
public class ICAFSkipBestStatisticsActivity extends ICMInitBaseActivity {
    public ICMTitleBar titleBar;
    public ICMSkipActivityStatisticsLayout statisticsLayout;

    @Override
    public final void setThemeParams() {
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_skip_best_statistics;
    }

    @Override
    public final void initView() {
        titleBar = findViewById(R.id.title_bar);
        statisticsLayout = findViewById(R.id.v_skip_statistics_layout);
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        statisticsLayout.setData(ICAFCommonlyCenter.getInstance().getSkipStatistics());
    }

    @Override
    public final void refreshTexts() {
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.common_best));
    }
}
