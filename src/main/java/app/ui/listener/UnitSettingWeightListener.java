/*
 * Handles the weight-unit picker: confirm maps the chosen label to a unit code, shows the label in
 * the list, and posts an account-setting request when the code differs from the stored setting;
 * cancel only dismisses the picker.
 */
package app.ui.listener;

import color.ColorUtils;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.device.ICAFDeviceUnitSettingActivity;

import app.dialog.BottomDialog;
import app.event.EventBus;

public final class UnitSettingWeightListener implements BottomDialog.Callback {
	public final ICAFDeviceUnitSettingActivity activity;
	
	public UnitSettingWeightListener(ICAFDeviceUnitSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override public final void onLeftClick() {
		// Stays 0 when the kg label is chosen, since only non-kg labels enter the branch below.
		int unit = 0;
		if (activity.weightDialog.selectedValues[0].equals(activity.weightText)) {
			// An unchanged choice returns before the dismiss at the end.
			return;
		} else {
			activity.weightText = activity.weightDialog.selectedValues[0];
			// The label goes into the adapter's item at position 1, and only that row is
			// refreshed.
			ICAFRvCommonInfo info = (ICAFRvCommonInfo) activity.adapter.getItem(1);
			info.setValue(activity.weightText);
			activity.adapter.notifyItemChanged(1);
			ICAFNetworkAccountSettingRequest request = new ICAFNetworkAccountSettingRequest();
			request.setCls_name("AccountWeightUnit");
			// 0 = kg, 1 = jin, 2 = lb, 3 = any other weight unit
			if (!ColorUtils.getString(R.string.unit_weight_kg).equals(activity.weightText)) {
				if (ColorUtils.getString(R.string.unit_weight_jin).equals(activity.weightText)) {
					unit = 1;
				} else if (ColorUtils.getString(R.string.unit_weight_lb).equals(activity.weightText)) {
					unit = 2;
				} else {
					// Any label that is not kg, jin or lb lands here.
					unit = 3;
				}
			}
			ICAFAccountSetting setting = activity.weightSetting;
			if (setting != null) {
				String content = setting.getCls_content();
				// Example: lb chosen gives 2; stored "2" posts nothing, while stored "0" or null
				// posts content "2" with the setting id.
				if (content == null || !content.equals(String.valueOf(unit))) {
					request.setSetting_id(activity.weightSetting.getSetting_id());
					request.setCls_content(String.valueOf(unit));
					EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_".concat(ICAFNetworkAccountSettingRequest.class.getName()));
				}
			} else {
				// With no stored setting the request has no setting id.
				request.setCls_content(String.valueOf(unit));
				EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_".concat(ICAFNetworkAccountSettingRequest.class.getName()));
			}
		}
		activity.weightDialog.dismiss();
	}
	
	@Override public final void onRightClick() {
		activity.weightDialog.dismiss();
	}
}
