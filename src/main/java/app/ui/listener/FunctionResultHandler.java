/*
 * Acts on a permission result for one of two activities chosen by kind. Kind 0 opens the device
 * scan page, passing the source page and category, once the connect permission is granted; any
 * other kind saves the exported history file once the album permission is granted. Any other key
 * or a denial does nothing.
 */
package app.ui.listener;

import app.route.PageRouter;

import app.permission.PermissionRequest;

import cn.galvilio.base.page.ICBaseActivity;
import cn.galvilio.ui.device.ICAFDeviceAddDetailActivity;
import cn.galvilio.ui.history.activity.ICAFWeightHistoryRecordActivity;

public final class FunctionResultHandler implements PermissionRequest.Callback {
	public final int kind;
	public final ICBaseActivity activity;
	
	public FunctionResultHandler(ICBaseActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}
	
	@Override public void onResult(String para, boolean grantResult) {
		switch (kind) {
			case 0: {
				ICAFDeviceAddDetailActivity _activity = (ICAFDeviceAddDetailActivity) activity;
				
				// The constant is the receiver, so a null para simply fails the match.
				if ("FUNCTION_CONNECT".equals(para) && grantResult) {
					PageRouter.createPostcard("/ic_common/page/device_scan").withString("PAGE_TRANSPORT_FROM", _activity.fromPage).withSerializable("PAGE_TRANSPORT_DEVICE_CATEGORY_DATA", _activity.category).navigation();
				}
				
				break;
			}
			default: {
				ICAFWeightHistoryRecordActivity _activity = (ICAFWeightHistoryRecordActivity) activity;
				
				if ("FUNCTION_ALBUM".equals(para) && grantResult) {
					_activity.saveExportedFile();
				}
				
				break;
			}
		}
	}
}
