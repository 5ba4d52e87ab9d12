/*
 * Lists the badges in one layout, taking the list from ICAFSkipActivityAdapter's static
 * getBadgeList when initData runs. The module theme is applied first and the title is set in
 * refreshTexts.
 */
package cn.galvilio.ui.skip.statistics;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.util2.AppUtil;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.skip.fragment.adapter.ICAFSkipActivityAdapter;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * All badges the account has got.
 */
@Route(path = "/ic_common/page/device_rope_badge_statistics")
public class ICAFSkipBadgeStatisticsActivity extends ICMInitBaseActivity {
    public ICMTitleBar titleBar;
    public ICMSkipBadgeItemLayout badgeLayout;

    @Override
    public final void setThemeParams() {
        super.setThemeParams();
        // Module params are stored before getModuleThemeParams is read for setTheme.
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_skip_badge_statistics;
    }

    @Override
    public final void initView() {
        titleBar = findViewById(R.id.title_bar);
        badgeLayout = findViewById(R.id.v_skip_badge_layout);
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        // initView must have bound badgeLayout first, or this call throws NullPointerException.
        badgeLayout.setData(ICAFSkipActivityAdapter.getBadgeList());
    }

    @Override
    public final void refreshTexts() {
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.skip_more_badge));
    }
}
