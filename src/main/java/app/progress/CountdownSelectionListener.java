package app.progress;

import app.dialog.BottomDialog;
import app.dialog.FourPickerDialog;
import app.event.EventBus;

import cn.galvilio.center.user.entity.ICAFVoiceBCSettingParams;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.uikit.skip.ICMSkipMoreDataLayout;

/**
 * Save/cancel of the rope's start-countdown picker: the first wheel is the countdown in seconds,
 * stored in the voice settings and uploaded.
 */
public final class CountdownSelectionListener implements BottomDialog.Callback {
    public final ICMSkipMoreDataLayout layout;
    public final FourPickerDialog dialog;

    public CountdownSelectionListener(ICMSkipMoreDataLayout layout, FourPickerDialog dialog) {
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public void onLeftClick() {
        dialog.dismiss();
        ICAFVoiceBCSettingParams params = layout.settingParams;
        params.setSkipStartCountdown(dialog.getSelected()[0]);
        EventBus.getInstance().post(new ICAFNetworkAccountSettingRequest(app.internal.SharedHelpers.voiceSettingWith(params)),
                "ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest.class.getName());
    }

    @Override
    public void onRightClick() {
        // Cancel keeps the stored countdown.
        dialog.dismiss();
    }
}
