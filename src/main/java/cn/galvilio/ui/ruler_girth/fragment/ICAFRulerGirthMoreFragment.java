/*
 * Fills the girth ruler's "more" layout with four entries, for user management, unit switching,
 * feedback and FAQ, each with an icon and a translated title. The event hooks are empty.
 */
package cn.galvilio.ui.ruler_girth.fragment;

import android.view.View;

import app.util2.AppUtil;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.page.ICAFBaseFragment;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ruler_girth.ICMRulerGirthMoreDataLayout;

import app.event.EventListener;
import app.event.EventMessage;

import java.util.ArrayList;

public class ICAFRulerGirthMoreFragment extends ICAFBaseFragment implements EventListener {
    public ICMRulerGirthMoreDataLayout dataLayout;

    @Override // cn.galvilio.base.page.ICAFInitBaseFragment
    public final int getLayoutId() {
        return R.layout.icm_fragment_ruler_girth_more;
    }

    @Override // cn.galvilio.base.page.ICAFInitBaseFragment
    public final void initData() {
        // The entries use the ids 9901, 9903, 9907 and 9908 and are added in that order. Their
        // titles are translated each time initData runs.
        ICMRulerGirthMoreDataLayout moreDataLayout = this.dataLayout;
        ArrayList list = new ArrayList();
        list.add(new ICAFRvCommonInfo(9901, R.drawable.ic_icm_svg_more_user, AppUtil.getTranslatedString(R.string.frame_user_management), true, false));
        list.add(new ICAFRvCommonInfo(9903, R.drawable.ic_icm_svg_more_unit_switch, AppUtil.getTranslatedString(R.string.frame_mine_unit_switch), true, false));
        list.add(new ICAFRvCommonInfo(9907, R.drawable.ic_icm_svg_more_feedback, AppUtil.getTranslatedString(R.string.frame_feedback), true, false));
        list.add(new ICAFRvCommonInfo(9908, R.drawable.ic_icm_svg_more_faq, AppUtil.getTranslatedString(R.string.scale_more_faq), true, false));
        moreDataLayout.setData(list);
    }

    @Override // cn.galvilio.base.page.ICAFInitBaseFragment
    public final void initView(View view) {
        this.dataLayout = (ICMRulerGirthMoreDataLayout) view.findViewById(R.id.v_ruler_girth_more_data_layout);
    }

    /**
     * No events are registered, so this and unregisterEvents have nothing to set up or release.
     */
    @Override // cn.galvilio.base.page.ICAFBaseFragment
    public final void registerEvents() {
    }

    @Override // cn.galvilio.base.page.ICAFBaseFragment
    public final void unregisterEvents() {
    }

    /**
     * Does nothing with any message it receives.
     */
    @Override // app.event.EventListener
    public final void onEvent(String name, EventMessage eventMessage) {
    }
}
