package cn.galvilio.icdevicemanager.notify.global;

import app.eventbus2.SequenceGenerator;

/**
 * SDK-wide notice to every worker and the BLE manager: d what changed, e the new value (a
 * UserInfo, a list of them, a cache map, ...).
 */
public class ICGPublishEvent extends SequenceGenerator {
    public ICGPublishEventType d;
    public Object e;

    public enum ICGPublishEventType {
        ICGPublishEventTypeUpdateUserInfo,
        ICGPublishEventTypeUpdateUserInfoList,
        ICGPublishEventTypeClearCache,
        ICGPublishEventTypeMemoryWaring,
        ICGPublishEventTypeSDKModeChanged
    }
}
