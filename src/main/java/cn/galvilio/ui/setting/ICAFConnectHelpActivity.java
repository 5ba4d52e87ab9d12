/*
 * Shows a list of scale connection tips under a title bar. initView finds the title bar and the
 * list and sets the translated title. initData uses the list that initView found, so it must run
 * after it; it fills the adapter with one header image item followed by five translated tip
 * strings, in display order. ICAFConnectHelpAdapter then picks each row's layout from the item's
 * view type. setThemeParams applies the module theme held by the shared ICAFCommonlyCenter
 * instance.
 */
package cn.galvilio.ui.setting;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.AppUtil;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMTitleBar;

import java.util.ArrayList;

public class ICAFConnectHelpActivity extends ICMInitBaseActivity {
    public RecyclerView connectTipsList;
    public ICMTitleBar titleBar;

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_connect_help;
    }

    @Override
    public final void initView() {
        titleBar = (ICMTitleBar) findViewById(R.id.title_bar);
        connectTipsList = (RecyclerView) findViewById(R.id.rv_connect_tips);
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_unable_connect_title));
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        // Position 0 must hold the type 2 header, and the five tips follow as positions 1 to 5,
        // because the adapter shows items in list order.
        ArrayList<ICAFRvCommonInfo> list = new ArrayList<ICAFRvCommonInfo>();
        // View type 2 is the header image, 0 a tip line
        list.add(new ICAFRvCommonInfo(R.drawable.ic_device_connect_help_top, 2));

        String s1 = AppUtil.getTranslatedString(R.string.scale_connect_tips1);
        ICAFRvCommonInfo info1 = new ICAFRvCommonInfo(s1, 0);
        list.add(info1);

        String s2 = AppUtil.getTranslatedString(R.string.scale_connect_tips2);
        ICAFRvCommonInfo info2 = new ICAFRvCommonInfo(s2, 0);
        list.add(info2);

        String s3 = AppUtil.getTranslatedString(R.string.scale_connect_tips3);
        ICAFRvCommonInfo info3 = new ICAFRvCommonInfo(s3, 0);
        list.add(info3);

        String s4 = AppUtil.getTranslatedString(R.string.scale_connect_tips4);
        ICAFRvCommonInfo info4 = new ICAFRvCommonInfo(s4, 0);
        list.add(info4);

        String s5 = AppUtil.getTranslatedString(R.string.scale_connect_tips5);
        ICAFRvCommonInfo info5 = new ICAFRvCommonInfo(s5, 0);
        list.add(info5);

        ICAFConnectHelpAdapter connectHelpAdapter = new ICAFConnectHelpAdapter(this, list);
        connectTipsList.setAdapter(connectHelpAdapter);
    }

    @Override
    public final void setThemeParams() {
        super.setThemeParams();
        // The module params are stored first, because setTheme reads their theme resource id back
        // through getModuleThemeParams.
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }
}
