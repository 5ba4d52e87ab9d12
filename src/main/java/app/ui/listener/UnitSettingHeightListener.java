/*
 * Handles the height-unit picker: confirm shows the chosen label in the list and, when its unit
 * code differs from the stored setting, posts an account-setting request with that code; cancel
 * only dismisses the picker.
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

public final class UnitSettingHeightListener implements BottomDialog.Callback {
	public final ICAFDeviceUnitSettingActivity activity;
	
	public UnitSettingHeightListener(ICAFDeviceUnitSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override public final void onLeftClick() {
		// An unchanged choice returns at once, skipping both the request and the dismiss at the
		// end.
		if (activity.heightDialog.selectedValues[0].equals(activity.heightText)) {
			return;
		} else {
			activity.heightText = activity.heightDialog.selectedValues[0];
			// The adapter's item at position 0 is rewritten and only that row is refreshed.
			ICAFRvCommonInfo info = (ICAFRvCommonInfo) activity.adapter.getItem(0);
			info.setValue(activity.heightText);
			activity.adapter.notifyItemChanged(0);
			ICAFNetworkAccountSettingRequest request = new ICAFNetworkAccountSettingRequest();
			request.setCls_name("AccountHeightUnit");
			// 1 = cm, 2 = any other height unit
			int unit;
			// The match is against the localized label, so heightText must equal that resource
			// string exactly.
			if (ColorUtils.getString(R.string.unit_height_cm).equals(activity.heightText)) {
				unit = 1;
			} else {
				unit = 2;
			}
			ICAFAccountSetting setting = activity.heightSetting;
			if (setting != null) {
				String content = setting.getCls_content();
				// A stored null counts as different; for example, stored "2" with cm chosen posts
				// content "1", while stored "1" posts nothing.
				if (content == null || !content.equals(String.valueOf(unit))) {
					request.setSetting_id(activity.heightSetting.getSetting_id());
					request.setCls_content(String.valueOf(unit));
					EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_".concat(ICAFNetworkAccountSettingRequest.class.getName()));
				}
			} else {
				// With no stored setting the request goes out without a setting id.
				request.setCls_content(String.valueOf(unit));
				EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_".concat(ICAFNetworkAccountSettingRequest.class.getName()));
			}
		}
		activity.heightDialog.dismiss();
	}
	
	@Override public final void onRightClick() {
		activity.heightDialog.dismiss();
	}
}
