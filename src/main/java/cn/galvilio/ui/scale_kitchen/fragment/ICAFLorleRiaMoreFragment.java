/*
 * Fills the "more" screen's data layout with a fixed list of three entries: unit switch, feedback
 * and FAQ. Each entry has an id, an icon and a translated title. The event hooks are empty.
 */
package cn.galvilio.ui.scale_kitchen.fragment;

import android.view.View;

import app.util2.AppUtil;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.page.ICAFInitBaseFragment;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.scale_kitchen.ICMLorleRiaMoreDataLayout;

import java.util.ArrayList;

import app.event.EventListener;
import app.event.EventMessage;

public class ICAFLorleRiaMoreFragment extends ICAFInitBaseFragment implements EventListener
{
    public ICMLorleRiaMoreDataLayout dataLayout;

    @Override
    public final int getLayoutId()
    {
        return R.layout.icm_fragment_scale_kitchen_more;
    }

    @Override
    public final void initView(View view)
    {
        // initData writes into this view, so initView has to run before it.
        dataLayout = view.findViewById(R.id.v_scale_kitchen_more_data_layout);
    }

    @Override
    public final void initData()
    {
        ArrayList<ICAFRvCommonInfo> items = new ArrayList<>();

        // These ids (9903, 9907, 9908) go to the layout with each entry, and the list order unit
        // switch, feedback, FAQ is the order handed to setData.
        ICAFRvCommonInfo unitSwitch = new ICAFRvCommonInfo(9903, R.drawable.ic_icm_svg_more_unit_switch, AppUtil.getTranslatedString(R.string.frame_mine_unit_switch), true, false);
        ICAFRvCommonInfo feedback = new ICAFRvCommonInfo(9907, R.drawable.ic_icm_svg_more_feedback, AppUtil.getTranslatedString(R.string.frame_feedback), true, false);
        ICAFRvCommonInfo problem = new ICAFRvCommonInfo(9908, R.drawable.ic_icm_svg_more_faq, AppUtil.getTranslatedString(R.string.scale_more_faq), true, false);
        items.add(unitSwitch);
        items.add(feedback);
        items.add(problem);
        dataLayout.setData(items);
    }

    /**
     * Nothing is registered here, so onEvent is never reached through this fragment's own
     * registration.
     */
    @Override
    public final void registerEvents()
    {
    }

    @Override
    public final void unregisterEvents()
    {
    }

    @Override
    public final void onEvent(String eventKey, EventMessage message)
    {
    }
}
