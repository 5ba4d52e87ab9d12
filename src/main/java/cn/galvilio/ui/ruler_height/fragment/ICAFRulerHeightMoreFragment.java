/*
 * Shows the height-ruler "more" page as a fixed list of five menu entries, with a dot on the
 * data-claim entry when unclaimed height records exist. initData draws the list at once and then
 * asks HeightDataLoader for unclaimed records. The answer arrives later as an event on messageKey,
 * sets hasUnclaimedData and redraws the whole list. registerEvents builds that key and registers
 * with it, and unregisterEvents must unregister with the same key.
 */
package cn.galvilio.ui.ruler_height.fragment;

import android.view.View;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.page.ICAFBaseFragment;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.height.db.request.ICAFDBHeightDataNotClaimRequest;
import cn.galvilio.center.height.db.response.ICAFDBHeightDataNotClaimResponse;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.rulser_height.ICMRulerHeightMoreDataLayout;

import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;

import java.util.ArrayList;

import app.request.HeightDataLoader;

import app.util2.AppUtil;

/**
 * 身高仪更多页
 */
public class ICAFRulerHeightMoreFragment extends ICAFBaseFragment implements EventListener {
    public ICMRulerHeightMoreDataLayout dataLayout;
    public String messageKey;
    /** 是否有待认领的身高数据 */
    public boolean hasUnclaimedData = false;

    @Override
    public final int getLayoutId() {
        return R.layout.icm_fragment_ruler_height_more;
    }

    @Override
    public final void initView(View rootView) {
        dataLayout = rootView.findViewById(R.id.v_ruler_height_more_data_layout);
    }

    @Override
    public final void initData() {
        // Drawn before the query so the menu appears without waiting; the dot follows the current
        // hasUnclaimedData, which is false on first load.
        refreshData();
        HeightDataLoader.getInstance().loadUnclaimedHeights();
    }

    @Override
    public final void registerEvents() {
        // messageKey must be set here: unregisterEvents and onEvent both use it.
        messageKey = HeightDataLoader.getInstance().buildResponseKey(ICAFDBHeightDataNotClaimRequest.class.getName());
        EventBus.getInstance().register(messageKey, this);
    }

    @Override
    public final void unregisterEvents() {
        EventBus.getInstance().unregister(messageKey, this);
    }

    /**
     * 构建数据并刷新 UI
     */
    public final void refreshData() {
        // A new list on each call; the claim entry's dot is the only part that differs between
        // calls.
        ArrayList<ICAFRvCommonInfo> data = new ArrayList<>();
        data.add(new ICAFRvCommonInfo(9901, R.drawable.ic_icm_svg_more_user, AppUtil.getTranslatedString(R.string.frame_user_management), true, false));

        // 数据认领：根据待认领数据显示红点
        ICAFRvCommonInfo claim = new ICAFRvCommonInfo(9906, R.drawable.ic_icm_svg_more_data_claim, AppUtil.getTranslatedString(R.string.scale_more_data_claim), true, false);
        claim.setHasDot(hasUnclaimedData);
        data.add(claim);
        data.add(new ICAFRvCommonInfo(9903, R.drawable.ic_icm_svg_more_unit_switch, AppUtil.getTranslatedString(R.string.frame_mine_unit_switch), true, false));
        data.add(new ICAFRvCommonInfo(9907, R.drawable.ic_icm_svg_more_feedback, AppUtil.getTranslatedString(R.string.frame_feedback), true, false));
        data.add(new ICAFRvCommonInfo(9908, R.drawable.ic_icm_svg_more_faq, AppUtil.getTranslatedString(R.string.scale_more_faq), true, false));

        dataLayout.setData(data);
    }

    @Override
    public final void onEvent(String name, EventMessage message) {
        if (messageKey.equals(name)) {
            ICAFDBCommandResponse response = (ICAFDBCommandResponse) message.data;
            ICAFDBHeightDataNotClaimResponse body = (ICAFDBHeightDataNotClaimResponse) response.getData();
            // The dot turns on only for a non-empty heights list; a missing body, a null list or
            // an empty list all turn it off.
            hasUnclaimedData = body != null && body.getHeights() != null && body.getHeights().size() > 0;
            // 更新红点 UI：刷新 dataLayout
            refreshData();
        }
    }
}
