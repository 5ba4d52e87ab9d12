/*
 * Reacts to a choice in the total measure fragment's action sheet. Index 0 sends the account
 * setting for the compare weight selection when one is stored. Index 1 opens the weight history
 * with flag 1 from the fragment's activity. Other indexes do nothing.
 */
package app.scale.ui;

import app.sheet.ActionSheetDialog;

import app.event.EventBus;
import app.route.PageRouter;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.ui.device.measure.ICAFScaleTotalMeasureFragment;

/**
 * Callback for the action-sheet dialog in {@link ICAFScaleTotalMeasureFragment}.
 */
public final class TotalMeasureDialogListener implements ActionSheetDialog.ExportActionListener {
    public final ICAFScaleTotalMeasureFragment fragment;

    public TotalMeasureDialogListener(ICAFScaleTotalMeasureFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * An empty hook, because dismissing the sheet needs no action here.
     */
    public void onDismissed() {
    }

    @Override
    public void onItemClick(int index) {
        if (index != 0) {
            if (index == 1) {
                PageRouter.getInstance()
                        .createPostcard("/ic_common/page/device_scale_weight_data_history")
                        .withInt("PAGE_TRANSPORT_HISTORY_RECORD_FLAG", 1)
                        .navigation(fragment.getActivity());
            }
        } else {
            // Nothing is posted when no compare weight is selected; otherwise the result of
            // getSettingUserSelectCompareUpload(null) is sent as an account setting request over
            // the event bus.
            if (ICAFCommonlyCenter.getInstance().getSettingUserSelectCompareWeight() != null) {
                ICAFNetworkAccountSettingRequest request =
                        new ICAFNetworkAccountSettingRequest(
                                ICAFCommonlyCenter.getInstance().getSettingUserSelectCompareUpload(null));
                EventBus.getInstance().post(request,
                        "ICAFApiConfigRequestPrefix_".concat(ICAFNetworkAccountSettingRequest.class.getName()));
            }
        }
    }

    public void onHidden() {
    }
}
