/*
 * Describes one settings request for a single device's worker. The sender creates the event and
 * fills the three public fields, and the receiving worker reads e to decide how to treat f. There
 * is no constructor or check, so any field left unset stays null.
 */
package cn.galvilio.icdevicemanager.notify.setting;

import app.eventbus2.SequenceGenerator;
import scale.model.MacAddress;

/**
 * A setting for one device's worker: d the device, e what to set, f its value; the reply carries
 * the event's id.
 */
public class ICSettingPublishEvent extends SequenceGenerator {
    public MacAddress d;
    public ICSettingPublishCode e;
    /**
     * f is typed Object, so its real type depends on e, and each receiver has to cast it to what
     * that code expects.
     */
    public Object f;

    /**
     * Adding or reordering constants shifts their ordinal() values, which matters to any code that
     * stores them or switches on them by number.
     */
    public enum ICSettingPublishCode {
        ICSettingPublishCodeSetScaleUnit,
        ICSettingPublishCodeSetUserInfo,
        ICSettingPublishCodeSetUserList,
        ICSettingPublishCodeBindDevice,
        ICSettingPublishCodeSetScaleConfigWifi,
        ICSettingPublishCodeSetScaleServerUrl,
        ICSettingPublishCodeSetScaleKey,
        ICSettingPublishCodeSetScaleUIItem,
        ICSettingPublishCodeSetScaleSoundSetting,
        ICSettingPublishCodeSetScaleOtherParam,
        ICSettingPublishCodeSetKitchenScaleUnit,
        ICSettingPublishCodeSetKitchenScaleWeight,
        ICSettingPublishCodeSetKitchenScaleTareWeight,
        ICSettingPublishCodeSetKitchenScalePowerOff,
        ICSettingPublishCodeSetKitchenScaleFactory,
        ICSettingPublishCodeSetKitchenScaleCMD,
        ICSettingPublishCodeSetRulerUnit,
        ICSettingPublishCodeSetRulerMode,
        ICSettingPublishCodeSetRulerBodyPartsType,
        ICSettingPublishCodeSetSkipMode,
        ICSettingPublishCodeSetSkipStop,
        ICSettingPublishCodeSetSkipPause,
        ICSettingPublishCodeSetSkipResume,
        ICSettingPublishCodeSetSkipLightSetting,
        ICSettingPublishCodeSetSkipSoundSetting,
        ICSettingPublishCodeSetSkipPlayFreq,
        ICSettingPublishCodeSetHR,
        ICSettingPublishCodeSetMaxHR,
        ICSettingPublishCodeSetBPM,
        ICSettingPublishCodeChangeNickName,
        ICSettingPublishCodeChangeStName,
        ICSettingPublishCodeChangeNodes,
        ICSettingPublishCodeQueryNode,
        ICSettingPublishCodeSetRootNode,
        ICSettingPublishCodeSetClientNode,
        ICSettingPublishCodeExitNet,
        ICSettingPublishCodeSendData,
        ICSettingPublishCodeCancelSendData,
        ICSettingPublishCodeCommand,
        ICSettingPublishCodeReadUserInfo,
        ICSettingPublishCodeSetVolume
    }
}
