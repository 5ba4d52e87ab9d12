/*
 * Fills the more tab of the rope home with four fixed rows and passes the host activity's voice
 * settings to the same layout for its countdown setting. The row list is built anew each time
 * initData runs, and it needs skipActivity from onPreCreateView.
 */
package cn.galvilio.ui.skip.fragment;

import android.view.View;

import app.util2.AppUtil;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFBaseFragment;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.skip.ICAFSkipHomeActivity;
import cn.galvilio.uikit.skip.ICMSkipMoreDataLayout;

import java.util.ArrayList;

/**
 * More tab of the rope home: badges, voice settings, best records and the ready-go countdown
 * (rows 9801-9804, opened by ICMSkipMoreDataLayout's item listener).
 */
public class ICAFSkipHomeMoreFragment extends ICAFBaseFragment {
    /**
     * Cast from getActivity, so the host must be ICAFSkipHomeActivity.
     */
    public ICAFSkipHomeActivity skipActivity;
    public ICMSkipMoreDataLayout dataLayout;

    @Override
    public final int getLayoutId() {
        return R.layout.icm_fragment_skip_home_more;
    }

    @Override
    public final void onPreCreateView() {
        themeParams = ICAFCommonlyCenter.getInstance().getModuleThemeParams();
        skipActivity = (ICAFSkipHomeActivity) getActivity();
    }

    @Override
    public final void initView(View view) {
        dataLayout = view.findViewById(R.id.v_skip_more_data_layout);
    }

    @Override
    public final void initData() {
        ArrayList<ICAFRvCommonInfo> data = new ArrayList<>();
        // Titles are translated while the list is built, so they follow the language current when
        // initData runs.
        data.add(new ICAFRvCommonInfo(9801, R.drawable.ic_icm_svg_skip_badge_nothing, AppUtil.getTranslatedString(R.string.skip_more_badge), true, false));
        data.add(new ICAFRvCommonInfo(9802, R.drawable.ic_icm_svg_more_measuring_sound, AppUtil.getTranslatedString(R.string.skip_more_voice_settings), true, false));
        data.add(new ICAFRvCommonInfo(9803, R.drawable.ic_icm_svg_more_module_management, AppUtil.getTranslatedString(R.string.common_best), true, false));
        data.add(new ICAFRvCommonInfo(9804, R.drawable.ic_icm_svg_more_weighing_reminder, AppUtil.getTranslatedString(R.string.skip_jump_ready_go), true, false));
        dataLayout.setData(data);
        // Reads voiceParams through skipActivity, which is null unless onPreCreateView has run
        // first.
        dataLayout.setCountDown(skipActivity.voiceParams);
    }
}
