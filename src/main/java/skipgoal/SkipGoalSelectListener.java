package skipgoal;

import app.dialog.BottomDialog;
import app.event.EventBus;

import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.skip.entity.ICAFSkipGoal;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.ui.skip.fragment.ICAFSkipHomeActivityFragment;

/**
 * Save/cancel of the rope's workout-goal picker: rows 0..98 are 1..99 days, the second wheel weekly
 * (mode 1) or monthly (mode 2). Save uploads the "SkipGoal" account setting; the home page
 * recomputes the progress when the setting comes back.
 */
public final class SkipGoalSelectListener implements BottomDialog.Callback {
    public final ICAFSkipHomeActivityFragment fragment;

    public SkipGoalSelectListener(ICAFSkipHomeActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftClick() {
        int[] selected = fragment.statsHelper.getSelected();
        ICAFSkipGoal goal = new ICAFSkipGoal(selected[0] + 1, selected[1] == 1 ? 2 : 1);
        ICAFAccountSetting setting = ICAFCommonlyCenter.getInstance().getSettingWithInit("SkipGoal");
        setting.setCls_content(ICAFJson.beanToJson(goal));
        EventBus.getInstance().post(new ICAFNetworkAccountSettingRequest(setting),
                "ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest.class.getName());
    }

    @Override
    public void onRightClick() {
        fragment.statsHelper.dismiss();
    }
}
