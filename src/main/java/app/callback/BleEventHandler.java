/*
 * Receives ICBleUploadEvent objects from the EventBus, where InitSdkTask registers it, and turns
 * two of their types into work posted to ThreadDispatcher's main queue; any other type returns
 * without effect. A scan-device event is copied into a new ScanDeviceInfo, given a subtype worked
 * out from the device type and its mode fields, and handed to ScanResultTask with the manager's
 * scan listener. A state-changed event updates the DeviceManager's bleState, clears its address
 * set when Bluetooth is not powered on, marks the manager ready on the first change, and posts
 * InitSdkFlagTask before BleStateChangedTask. The DeviceManager given to the constructor is the
 * shared state: its bleState, ready, addressSet, scanListener and listener fields are read and
 * written here and by InitSdkTask.
 */
package app.callback;

import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBleState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceFunction;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceSubType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceType;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;
import app.device.DeviceLog;
import app.device.ThreadDispatcher;
import app.eventbus2.EventBus;
import app.eventbus2.SequenceGenerator;
import app.upload.model.BleStateModel;
import app.upload.model.DeviceModel;
import scale.model.ScanDeviceInfo;
import app.scan.ScanListener;

import java.util.ArrayList;

// Turns BLE upload events into Bluetooth state and scan result callbacks
public final class BleEventHandler implements EventBus.EventHandler {
    /**
     * Shared with InitSdkTask, which builds this handler with the same manager and resets its
     * bleState and ready fields right after registering it.
     */
    public final DeviceManager deviceManager;

    @Override
    public final void onEvent(SequenceGenerator sequenceGenerator) {
        // The cast relies on InitSdkTask registering this handler only for ICBleUploadEvent.class;
        // any other event type delivered here would throw ClassCastException.
        ICBleUploadEvent uploadEvent = (ICBleUploadEvent) sequenceGenerator;
        // Read once up front; only the state-changed branch uses it, and it may be null, which
        // InitSdkFlagTask and BleStateChangedTask both check before use.
        RegistryHolder registryHolder = this.deviceManager.listener;
        switch (uploadEvent.e) {
            case ICBleUploadEventTypeScanDevice:
                DeviceModel deviceModel = (DeviceModel) uploadEvent.f;
                // With no model or no scan listener the result is dropped; nothing is queued and
                // nothing here retries it later.
                if (deviceModel != null && this.deviceManager.scanListener != null) {
                    ScanDeviceInfo scanDeviceInfo = new ScanDeviceInfo();
                    scanDeviceInfo.name = deviceModel.name;
                    scanDeviceInfo.rssi = deviceModel.rssi;
                    scanDeviceInfo.macAddr = deviceModel.mac;
                    scanDeviceInfo.services = deviceModel.services;
                    scanDeviceInfo.type = deviceModel.deviceType;
                    scanDeviceInfo.communicationType = deviceModel.communicationType;
                    // Default is the starting subtype; the branches below replace it only for the
                    // type and mode pairs they recognise, so an unrecognised mode such as 7 on a
                    // fat scale keeps the default.
                    ICDeviceSubType defaultSubType = ICDeviceSubType.ICDeviceSubTypeDefault;
                    scanDeviceInfo.subType = defaultSubType;
                    scanDeviceInfo.deviceFlag = deviceModel.count;
                    scanDeviceInfo.stNo = deviceModel.minValue;
                    scanDeviceInfo.nodeId = deviceModel.maxValue;
                    scanDeviceInfo.deviceFunctions = deviceModel.functions;
                    ICDeviceType deviceType = deviceModel.deviceType;
                    // Rulers get the height subtype only in mode 3; any other ruler mode keeps the
                    // default.
                    if (deviceType == ICDeviceType.ICDeviceTypeRuler) {
                        if (deviceModel.mode == 3) {
                            scanDeviceInfo.subType = ICDeviceSubType.ICDeviceSubTypeHeight;
                        }
                    } else if (deviceType == ICDeviceType.ICDeviceTypeFatScale || deviceType == ICDeviceType.ICDeviceTypeWeightScale || deviceType == ICDeviceType.ICDeviceTypeFatScaleWithTemperature) {
                        int mode = deviceModel.mode;
                        if (mode == 4 || mode == 6) {
                            scanDeviceInfo.subType = ICDeviceSubType.ICDeviceSubTypeEightElectrode;
                        } else if (mode == 8) {
                            // Mode 8 looks at width and height: width 8 with height 2 gives
                            // EightElectrode2, width 8 with height 1 gives EightElectrode, and
                            // width 8 with height 0, or any other width, stays default.
                            scanDeviceInfo.subType = defaultSubType;
                            int width = deviceModel.width;
                            if (width == 8 && deviceModel.height > 1) {
                                scanDeviceInfo.subType = ICDeviceSubType.ICDeviceSubTypeEightElectrode2;
                            } else if (width == 8 && deviceModel.height == 1) {
                                scanDeviceInfo.subType = ICDeviceSubType.ICDeviceSubTypeEightElectrode;
                            }
                        } else if (mode == 10) {
                            scanDeviceInfo.subType = ICDeviceSubType.ICDeviceSubTypeScaleDual;
                        } else if (mode == 11) {
                            // Mode 11 adds a WiFi-only function list and the colour subtype only
                            // when the model brought no function list; a list that is present,
                            // even an empty one, is kept unchanged and the subtype stays default.
                            if (scanDeviceInfo.deviceFunctions == null) {
                                ArrayList<ICDeviceFunction> deviceFunctions = new ArrayList<>();
                                scanDeviceInfo.deviceFunctions = deviceFunctions;
                                deviceFunctions.add(ICDeviceFunction.ICDeviceFunctionWiFi);
                                scanDeviceInfo.subType = ICDeviceSubType.ICDeviceSubTypeColor;
                            } else {
                                scanDeviceInfo.subType = defaultSubType;
                            }
                        } else if (mode == 12) {
                            scanDeviceInfo.subType = ICDeviceSubType.ICDeviceSubTypeNewScale;
                        }
                    } else if (deviceType == ICDeviceType.ICDeviceTypeSkip) {
                        int mode = deviceModel.mode;
                        // For skip devices the checks run in sequence and later ones win: mode 1
                        // first sets LightEffect, but a count of 2 replaces it with LightAndSound,
                        // and otherwise the level test below can replace it too, so mode 1 with
                        // count 0 and level -268435457 ends as RopeS2.
                        if (mode == 1) {
                            scanDeviceInfo.subType = ICDeviceSubType.ICDeviceSubTypeLightEffect;
                        }
                        if (deviceModel.count == 2) {
                            scanDeviceInfo.subType = ICDeviceSubType.ICDeviceSubTypeLightAndSound;
                        } else if (mode == 5) {
                            scanDeviceInfo.subType = ICDeviceSubType.ICDeviceSubTypeBaseSt;
                        } else {
                            // Compared against two exact constants; any other level leaves
                            // whatever subtype was set above.
                            int level = deviceModel.level;
                            if (level == -268435457) {
                                scanDeviceInfo.subType = ICDeviceSubType.ICDeviceSubTypeRopeS2;
                            } else if (level == -268435459) {
                                scanDeviceInfo.subType = ICDeviceSubType.ICDeviceSubTypeBaseSt;
                            }
                        }
                    }
                    ScanListener scanListener = this.deviceManager.scanListener;
                    // ScanResultTask casts the listener to SdkManager and suppresses addresses it
                    // has already reported, so repeated scan events for one device reach the
                    // discovery listeners once.
                    ThreadDispatcher.getInstance().postToMain(new ScanResultTask(scanListener, scanDeviceInfo));
                    return;
                }
                return;
            case ICBleUploadEventTypeStateChanged:
                BleStateModel bleStateModel = (BleStateModel) uploadEvent.f;
                // Only a different state does anything; a repeated state is ignored, so it
                // produces no ready flag, log line or listener callback.
                if (this.deviceManager.bleState != bleStateModel.state) {
                    this.deviceManager.bleState = bleStateModel.state;
                    if (this.deviceManager.bleState != ICBleState.ICBleStatePoweredOn) {
                        // The address set is emptied on any state other than powered-on, not only
                        // on power-off; InitSdkTask creates this set, so it must have run before a
                        // state event arrives.
                        this.deviceManager.addressSet.clear();
                    }
                    // ready is false after InitSdkTask, so the first real state change marks the
                    // SDK ready and queues the init-finish notice, which is posted ahead of the
                    // state notice below.
                    if (!this.deviceManager.ready) {
                        DeviceLog.info("ICDMGR", "callback sdk init state=1");
                        this.deviceManager.ready = true;
                        ThreadDispatcher.getInstance().postToMain(new InitSdkFlagTask(registryHolder));
                    }
                    DeviceLog.info("ICDMGR", "callback ble state=%s", this.deviceManager.bleState);
                    // BleStateChangedTask reads bleState when it runs rather than capturing it
                    // now, so if another change lands first, listeners get the newer value.
                    ThreadDispatcher.getInstance().postToMain(new BleStateChangedTask(this.deviceManager, registryHolder));
                    return;
                }
                return;
            default:
                return;
        }
    }

    public BleEventHandler(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }
}
