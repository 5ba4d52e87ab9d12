/*
 * Shows the scale's "more" menu and keeps the badge on its data-claim row up to date. initView
 * finds the list layout and posts a database query for the account's unclaimed weight records.
 * registerEvents listens for that query's response and for account-setting updates. When the
 * weight response arrives, initData rebuilds all eight rows and reads hasNotClaimData again, so
 * the dot follows the latest result. unregisterEvents depends on the keys that registerEvents
 * stored.
 */
package cn.galvilio.ui.device.measure;

import android.view.View;

import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import app.request.MessageKeyHelper;
import app.request.ResponseNameMapper;
import app.util2.AppUtil;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFInitBaseFragment;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse;
import cn.galvilio.center.weight.db.request.ICAFDBWeightDataNotClaimRequest;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.scale_item.ICMScaleMoreDataLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class ICAFScaleMoreFragment extends ICAFInitBaseFragment implements EventListener {

    /**
     * Response key for account-setting updates, built once in registerEvents and reused to
     * unregister.
     */
    public String requestNameAccountSet;
    /**
     * Response key for the unclaimed-weight query, derived by ResponseNameMapper from the request
     * class name.
     */
    public String requestNameWeight;
    public ICMScaleMoreDataLayout dataLayout;

    @Override
    public final int getLayoutId() {
        return R.layout.icm_fragment_body_fat_scale_more;
    }

    @Override
    public final void initData() {
        // Rows appear in insertion order, so the unit-switch row (9903) sits last even though its
        // id is lower than most.
        ArrayList rvItem = new ArrayList();
        ICAFCommonlyCenter instance = ICAFCommonlyCenter.getInstance();
        // Read on every rebuild and passed only to the measuring-sound row; every other row gets
        // false in that last constructor slot.
        boolean hasScaleMeasureVoice = instance.hasScaleMeasureVoice();
        rvItem.add(new ICAFRvCommonInfo(9901, R.drawable.ic_icm_svg_more_user, AppUtil.getTranslatedString(R.string.frame_user_management), true, false));
        rvItem.add(new ICAFRvCommonInfo(9902, R.drawable.ic_icm_svg_more_measuring_sound, AppUtil.getTranslatedString(R.string.scale_more_measuring_sound), false, hasScaleMeasureVoice));
        rvItem.add(new ICAFRvCommonInfo(9904, R.drawable.ic_icm_svg_more_weighing_reminder, AppUtil.getTranslatedString(R.string.scale_more_weighing_reminder), true, false));
        rvItem.add(new ICAFRvCommonInfo(9905, R.drawable.ic_icm_svg_more_module_management, AppUtil.getTranslatedString(R.string.scale_home_module_management), true, false));
        ICAFRvCommonInfo rvDataClaim = new ICAFRvCommonInfo(9906, R.drawable.ic_icm_svg_more_data_claim, AppUtil.getTranslatedString(R.string.scale_more_data_claim), true, false);
        // Only the data-claim row can show a dot, and its flag is re-read each time initData runs.
        rvDataClaim.setHasDot(ICAFCommonlyCenter.getInstance().hasNotClaimData());
        rvItem.add(rvDataClaim);
        rvItem.add(new ICAFRvCommonInfo(9907, R.drawable.ic_icm_svg_more_feedback, AppUtil.getTranslatedString(R.string.frame_feedback), true, false));
        rvItem.add(new ICAFRvCommonInfo(9908, R.drawable.ic_icm_svg_more_faq, AppUtil.getTranslatedString(R.string.scale_more_faq), true, false));
        rvItem.add(new ICAFRvCommonInfo(9903, R.drawable.ic_icm_svg_more_unit_switch, AppUtil.getTranslatedString(R.string.frame_mine_unit_switch), true, false));
        this.dataLayout.setData(rvItem);
    }

    @Override
    public final void initView(View view) {
        this.dataLayout = view.findViewById(R.id.v_scale_more_data_layout);
        // The query filters weight records by this account's id and a uid of "0", both passed as
        // strings.
        long id = ICAFCommonlyCenter.getInstance().getAccount().getAccount_id();
        ICAFDBWeightDataNotClaimRequest req = new ICAFDBWeightDataNotClaimRequest();
        HashMap where = new HashMap();
        where.put("account_id", String.valueOf(id));
        where.put("uid", "0");
        HashMap whereDict = new HashMap();
        // The conditions are keyed by the ICAFWeight class name, which ties them to that entity.
        whereDict.put(ICAFWeight.class.getName(), where);
        req.setWhere(whereDict);
        // The request goes out under the prefix plus its class name, and its answer comes back
        // under the key registerEvents derives from the same class name.
        EventBus.getInstance().post(req, "ICAFApiConfigRequestPrefix_".concat(ICAFDBWeightDataNotClaimRequest.class.getName()));
    }

    @Override
    public final void registerEvents() {
        this.requestNameAccountSet = MessageKeyHelper.buildResponseKey(ICAFDBAccountSettingUpdateRequest.class.getName());
        String weightName = ICAFDBWeightDataNotClaimRequest.class.getName();
        ResponseNameMapper.getInstance().getClass();
        this.requestNameWeight = ResponseNameMapper.toResponseName(weightName);
        // Both keys must be the same strings passed to unregister in unregisterEvents, so they are
        // stored in fields here.
        EventBus.getInstance().register(this.requestNameAccountSet, this);
        EventBus.getInstance().register(this.requestNameWeight, this);
    }

    @Override
    public final void unregisterEvents() {
        EventBus.getInstance().unregister(this.requestNameAccountSet, this);
        EventBus.getInstance().unregister(this.requestNameWeight, this);
    }

    @Override
    public final void onEvent(String name, EventMessage message) {
        // Both keys are used as receivers here, so events must arrive only after registerEvents
        // has set them.
        if (this.requestNameAccountSet.equals(name)) {
            ICAFDBAccountSettingUpdateResponse settingUpdateResponse = (ICAFDBAccountSettingUpdateResponse) message.data;
            "DisableScaleMeasureVoice".equals(this.requestNameAccountSet);
        } else if (this.requestNameWeight.equals(name)) {
            // Rebuilding the whole list re-reads hasNotClaimData, which refreshes the data-claim
            // dot.
            this.initData();
        }
    }
}
