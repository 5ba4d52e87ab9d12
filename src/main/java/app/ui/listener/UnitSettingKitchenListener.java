/*
 * Handles the kitchen-scale unit picker: confirm turns the chosen label into a numeric unit code,
 * shows the label in the list, and posts an account-setting request when that code differs from
 * the stored one; cancel only dismisses the picker.
 */
package app.ui.listener;

import android.util.Log;

import color.ColorUtils;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.device.ICAFDeviceUnitSettingActivity;

import app.dialog.BottomDialog;
import app.event.EventBus;

public final class UnitSettingKitchenListener implements BottomDialog.Callback {
	public final ICAFDeviceUnitSettingActivity activity;
	
	public UnitSettingKitchenListener(ICAFDeviceUnitSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override public final void onLeftClick() {
		// Starts at 0, so the g label and any label matching none of the checks below both yield
		// 0.
		int unit = 0;
		if (activity.kitchenDialog.selectedValues[0].equals(activity.kitchenText)) {
			// An unchanged choice is logged and returns here, so the dismiss at the end is not
			// reached.
			Log.i(activity.TAG, "selectResultreturn");
			return;
		} else {
			activity.kitchenText = activity.kitchenDialog.selectedValues[0];
			// Writes the new label into the adapter's item at position 0 and refreshes just that
			// row.
			ICAFRvCommonInfo info = (ICAFRvCommonInfo) activity.adapter.getItem(0);
			info.setValue(activity.kitchenText);
			activity.adapter.notifyItemChanged(0);
			ICAFNetworkAccountSettingRequest request = new ICAFNetworkAccountSettingRequest();
			request.setCls_name("AccountLorleRiaUnit");
			// 0 = g, 1 = ml, 2 = milk, 3 = oz, 4 = lb:oz, 5 = fl.oz, 6 = fl.oz milk
			if (!ColorUtils.getString(R.string.unit_kitchen_g).equals(activity.kitchenText)) {
				// Each label is compared to its localized resource string and the first match
				// wins; the lb:oz label, for example, yields 4, sent as "4".
				if (ColorUtils.getString(R.string.unit_kitchen_ml).equals(activity.kitchenText)) {
					unit = 1;
				} else if (ColorUtils.getString(R.string.unit_kitchen_milk).equals(activity.kitchenText)) {
					unit = 2;
				} else if (ColorUtils.getString(R.string.unit_kitchen_oz).equals(activity.kitchenText)) {
					unit = 3;
				} else if (ColorUtils.getString(R.string.unit_kitchen_lb_oz).equals(activity.kitchenText)) {
					unit = 4;
				} else if (ColorUtils.getString(R.string.unit_kitchen_fl_oz_milk).equals(activity.kitchenText)) {
					unit = 6;
				} else if (ColorUtils.getString(R.string.unit_kitchen_fl_oz).equals(activity.kitchenText)) {
					unit = 5;
				}
			}
			ICAFAccountSetting setting = activity.kitchenSetting;
			if (setting != null) {
				String content = setting.getCls_content();
				// A stored null or a different code triggers a request with the setting id; an
				// equal code sends nothing.
				if (content == null || !content.equals(String.valueOf(unit))) {
					request.setSetting_id(activity.kitchenSetting.getSetting_id());
					request.setCls_content(String.valueOf(unit));
					EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_".concat(ICAFNetworkAccountSettingRequest.class.getName()));
				}
			} else {
				// Without a stored setting the request carries no setting id.
				request.setCls_content(String.valueOf(unit));
				EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_".concat(ICAFNetworkAccountSettingRequest.class.getName()));
			}
		}
		activity.kitchenDialog.dismiss();
	}
	
	@Override public final void onRightClick() {
		activity.kitchenDialog.dismiss();
	}
}
