package listeners;

import app.event.EventBus;

import callback.OnCheckedChangeListener;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;

/**
 * Switch of the scale's more page (its only switch row is the measuring sound, 9902): saves the
 * account setting ScaleMeasureVoice, "1" on and "0" off.
 */
public final class DefaultItemListener implements OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(int index, boolean checked) {
        ICAFNetworkAccountSettingRequest request = new ICAFNetworkAccountSettingRequest();
        request.setCls_name("ScaleMeasureVoice");
        ICAFAccountSetting setting = ICAFCommonlyCenter.getInstance().getSetting("ScaleMeasureVoice");
        if (setting != null) {
            request.setSetting_id(setting.getSetting_id());
        }
        request.setCls_content(checked ? "1" : "0");
        EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_".concat(ICAFNetworkAccountSettingRequest.class.getName()));
    }
}
