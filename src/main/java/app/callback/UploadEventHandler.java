/*
 * Turns each upload event from the device layer into a deferred listener task. It switches on the
 * event kind, looks at the payload type or the map's "type" code, fixes some payloads in place,
 * and queues a matching task built from the owner's listener and the device address. Connect and
 * disconnect events without a payload also keep the owner's addressSet of MAC strings current, so
 * repeated events for one device notify once. Most tasks go through enqueueIfAttached; RSSI and
 * add/remove results use the static DeviceManager.enqueue. Event kinds with no case are ignored.
 */
package app.callback;

import app.data.CoordData;
import app.data.KitchenScaleData;
import app.data.RulerData;
import app.data.SkipData;
import app.data.WeightCenterData;
import app.data.WeightData;
import app.data.WeightHistoryData;
import app.device.DeviceLog;
import app.eventbus2.EventBus;
import app.eventbus2.SequenceGenerator;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICConfigWifiState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICKitchenScaleUnit;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICMeasureStep;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRulerMeasureMode;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRulerUnit;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICUpgradeStatus;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICWeightUnit;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import code.CodeEvent;
import app.measure.MeasureEvent;
import scale.model.ValriVelConfig;
import scale.model.MacAddress;
import scale.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registered as an event bus handler; it holds the DeviceManager whose listener, userInfo and
 * addressSet it reads and updates.
 */
public final class UploadEventHandler implements EventBus.EventHandler {
    public final DeviceManager owner;

    public UploadEventHandler(DeviceManager owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(SequenceGenerator rawEvent) {
        // The cast assumes only ICWUploadEvent arrives here; any other SequenceGenerator throws
        // ClassCastException.
        ICWUploadEvent event = (ICWUploadEvent) rawEvent;
        DeviceManager self = this.owner;
        MacAddress device = event.d;
        // The listener is read once, so every task built during this call gets the same holder.
        RegistryHolder reg = self.listener;
        ICConfigWifiState cfgState;
        // Switching on a null event kind throws NullPointerException; kinds without a case fall
        // out with no task.
        switch (event.e) {
            case ICWUploadEventTypeUploadData:
                // A null payload ends handling with no task, and payload types matched by no
                // branch below are dropped as well.
                if (event.f == null) {
                    return;
                }
                if (event.f instanceof WeightData) {
                    WeightData data = (WeightData) event.f;
                    // 补全阻抗列表
                    if (data.isStabilized) {
                        // A list is built only when there is none or it is empty: one entry from
                        // imp, or five (imp, imp2, imp3, imp4, imp5) when electrode is 8; e.g.
                        // electrode 4 gives [imp]; a non-empty list is kept.
                        if (data.impendences == null || data.impendences.size() == 0) {
                            data.impendences = new ArrayList<>();
                            data.impendences.add(data.imp);
                            if (data.electrode == 8) {
                                data.impendences.add(data.imp2);
                                data.impendences.add(data.imp3);
                                data.impendences.add(data.imp4);
                                data.impendences.add(data.imp5);
                            }
                        }
                    }
                    // The reading is changed in place before it is queued, so listeners see the
                    // built list.
                    self.enqueueIfAttached(new NotifyListenersTask(reg, device, data));
                } else if (event.f instanceof RulerData) {
                    self.enqueueIfAttached(new ScaleDataTask(reg, device, event));
                } else if (event.f instanceof CoordData) {
                    self.enqueueIfAttached(new CoordDataTask(reg, device, event));
                } else if (event.f instanceof KitchenScaleData) {
                    self.enqueueIfAttached(new WeightDataTask(reg, device, event));
                } else if (event.f instanceof SkipData) {
                    self.enqueueIfAttached(new SkipDataTask(reg, device, event));
                } else if (event.f instanceof Integer) {
                    // A bare Integer is read as a kitchen scale unit code through
                    // ICKitchenScaleUnit.value.
                    Integer integer = (Integer) event.f;
                    ICKitchenScaleUnit unit = ICKitchenScaleUnit.value(integer);
                    self.enqueueIfAttached(new KitchenUnitTask(reg, device, unit));
                } else if (event.f instanceof Map) {
                    // Map payloads carry an Integer under "type" that picks the branch; the ==
                    // tests unbox it, so values compare by number, and a missing key throws
                    // NullPointerException.
                    Map<String, Object> dic = (Map<String, Object>) event.f;
                    Integer type = (Integer) dic.get("type");
                    // Types 1 to 3 store the new setting in the owner's userInfo before queuing
                    // the matching callback.
                    if (type == 1) {
                        // Type 1 carries a raw Integer converted through ICWeightUnit.valueOf,
                        // while types 2 and 3 carry enum values that are cast directly.
                        Integer unitValue = (Integer) dic.get("unit");
                        ICWeightUnit unit = ICWeightUnit.valueOf(unitValue);
                        self.userInfo.weightUnit = unit;
                        self.enqueueIfAttached(new WeightUnitCallback(reg, device, unit));
                    } else if (type == 2) {
                        ICRulerUnit unit = (ICRulerUnit) dic.get("unit");
                        self.userInfo.rulerUnit = unit;
                        self.enqueueIfAttached(new RulerUnitCallback(reg, device, unit));
                    } else if (type == 3) {
                        ICRulerMeasureMode mode = (ICRulerMeasureMode) dic.get("mode");
                        self.userInfo.rulerMode = mode;
                        self.enqueueIfAttached(new RulerMeasureModeCallback(reg, device, mode));
                    } else if (type == 4 || type == 7) {
                        // Types 4 and 7 share one path; the battery Integer is unboxed into
                        // DeviceBatteryCallback's int, so the key must be present.
                        Integer battery = (Integer) dic.get("battery");
                        self.enqueueIfAttached(new DeviceBatteryCallback(reg, device, battery));
                    } else if (type == 5) {
                        ICUpgradeStatus status = (ICUpgradeStatus) dic.get("status");
                        // The percent Integer is unboxed into UpgradeStatusCallback's int field.
                        Integer percent = (Integer) dic.get("percent");
                        self.enqueueIfAttached(new UpgradeStatusCallback(reg, device, status, percent));
                    } else if (type == 10) {
                        // The state is unboxed and mapped: 0 through 5 each pick a specific state,
                        // e.g. 3 gives WifiConnectFail, and any other value, e.g. 9, keeps the
                        // Fail default set just before the switch.
                        int state = (Integer) dic.get("state");
                        cfgState = ICConfigWifiState.ICConfigWifiStateFail;
                        switch (state) {
                            case 0x00:
                                cfgState = ICConfigWifiState.ICConfigWifiStateSuccess;
                                break;
                            case 0x01:
                                cfgState = ICConfigWifiState.ICConfigWifiStateWifiConnecting;
                                break;
                            case 0x02:
                                cfgState = ICConfigWifiState.ICConfigWifiStateServerConnecting;
                                break;
                            case 0x03:
                                cfgState = ICConfigWifiState.ICConfigWifiStateWifiConnectFail;
                                break;
                            case 0x04:
                                cfgState = ICConfigWifiState.ICConfigWifiStateServerConnectFail;
                                break;
                            case 0x05:
                                cfgState = ICConfigWifiState.ICConfigWifiStatePasswordFail;
                                break;
                        }
                        self.enqueueIfAttached(new ReleaseCallbacksTask(reg, device, cfgState));
                    } else if (type == 11) {
                        Integer battery = (Integer) dic.get("battery");
                        self.enqueueIfAttached(new RemoveDeviceTask(reg, device, battery));
                    } else if (type == 0xff1f) {
                        Integer battery = (Integer) dic.get("battery");
                        // nodeId falls back to 0 when the key is absent; the same rule holds for
                        // type 0xff2f.
                        int nodeId = dic.containsKey("nodeId") ? (Integer) dic.get("nodeId") : 0;
                        self.enqueueIfAttached(new ConnectTask(reg, device, battery, nodeId));
                    } else if (type == 0xff2f) {
                        Integer battery = (Integer) dic.get("battery");
                        int nodeId = dic.containsKey("nodeId") ? (Integer) dic.get("nodeId") : 0;
                        self.enqueueIfAttached(new DisconnectTask(reg, device, battery, nodeId));
                    } else if (type == 0x180d) {
                        // The value comes from the "hr" key.
                        Integer battery = (Integer) dic.get("hr");
                        self.enqueueIfAttached(new NoOpTask(reg, device, battery));
                    } else if (type >= 0x100000) {
                        Object data = dic.get("data");
                        self.enqueueIfAttached(new IntValueTask(reg, device, type, data));
                    } else if (type == 0x00f9) {
                        Integer headType = (Integer) dic.get("headType");
                        String nickName = (String) dic.get("nickName");
                        Integer nodeId = (Integer) dic.get("nodeId");
                        Integer clz = (Integer) dic.get("class");
                        Integer grade = (Integer) dic.get("grade");
                        Integer student_no = (Integer) dic.get("student_no");
                        // A nodeId of 0xffff is replaced by 1 before the user is built; the
                        // comparison unboxes nodeId, so the key must be present.
                        if (nodeId == 0xffff) {
                            nodeId = 1;
                        }
                        UserInfo user = new UserInfo();
                        user.headType = headType;
                        user.nickName = nickName;
                        user.nodeId = nodeId;
                        user.sclass = clz;
                        user.grade = grade;
                        user.studentNo = student_no;
                        self.enqueueIfAttached(new GroupTask(reg, device, user));
                    } else if (type == 0x00fa) {
                        // The users list is passed on as stored; a missing key passes null.
                        List<UserInfo> users = (List<UserInfo>) dic.get("users");
                        self.enqueueIfAttached(new ListTask(reg, device, users));
                    }
                } else if (event.f instanceof WeightCenterData) {
                    WeightCenterData data = (WeightCenterData) event.f;
                    self.enqueueIfAttached(new MeasureDataTask(reg, device, data));
                } else if (event.f instanceof WeightHistoryData) {
                    WeightHistoryData data = (WeightHistoryData) event.f;
                    // 补全阻抗列表
                    if (data.impendences == null || data.impendences.size() == 0) {
                        // History readings get the same list building as live ones, but without
                        // the stabilized check.
                        data.impendences = new ArrayList<>();
                        data.impendences.add(data.imp);
                        if (data.electrode == 8) {
                            data.impendences.add(data.imp2);
                            data.impendences.add(data.imp3);
                            data.impendences.add(data.imp4);
                            data.impendences.add(data.imp5);
                        }
                    }
                    self.enqueueIfAttached(new MeasureResultTask(reg, device, data));
                }
                break;
            case ICWUploadEventTypeUploadDataEx:
                if (event.f == null) {
                    return;
                }
                // The extended payload must be a MeasureEvent; its step and data are forwarded
                // together, and data of any type is queued, not only WeightData.
                MeasureEvent mevent = (MeasureEvent) event.f;
                ICMeasureStep step = mevent.step;
                Object measureData = mevent.data;
                if (measureData instanceof WeightData) {
                    WeightData weightData = (WeightData) measureData;
                    // 补全阻抗列表
                    if (weightData.isStabilized && (step == ICMeasureStep.ICMeasureStepMeasureOver || step == ICMeasureStep.ICMeasureStepAdcResult)) {
                        // Here the list is built only for stabilized weights at the MeasureOver or
                        // AdcResult step; other steps are forwarded untouched.
                        if (weightData.impendences == null || weightData.impendences.size() == 0) {
                            weightData.impendences = new ArrayList<>();
                            weightData.impendences.add(weightData.imp);
                            if (weightData.electrode == 8) {
                                weightData.impendences.add(weightData.imp2);
                                weightData.impendences.add(weightData.imp3);
                                weightData.impendences.add(weightData.imp4);
                                weightData.impendences.add(weightData.imp5);
                            }
                        }
                    }
                }
                self.enqueueIfAttached(new MeasureStepTask(reg, device, step, measureData));
                break;
            case ICWUploadEventTypeDisConnected:
                // A map payload carries a per-node id and bypasses addressSet; without one, the
                // device counts as gone only if it was tracked, so repeated disconnects, or ones
                // for devices removed by RemoveDevicesTask, give no second notice.
                if (event.f != null) {
                    Map<String, Object> dic = (Map<String, Object>) event.f;
                    // The (int) cast on the Object unboxes an Integer, so a missing nodeId throws
                    // NullPointerException.
                    int nodeId = (int) dic.get("nodeId");
                    self.enqueueIfAttached(new ConnectedStateFallbackTask(reg, device, nodeId));
                } else {
                    if (self.addressSet.contains(device.mac)) {
                        self.addressSet.remove(device.mac);
                        DeviceLog.info("ICDMGR", "callback %s disconnected", device.mac);
                        self.enqueueIfAttached(new DisconnectedDeviceTask(reg, device));
                    }
                }
                break;
            case ICWUploadEventTypeUploadDeviceInfo:
                ValriVelConfig info = (ValriVelConfig) event.f;
                // 名称以“大写字母.”开头时：在前面补上该字母，并将原首字母替换为'1'
                if (info.deviceName != null && info.deviceName.length() >= 3) {
                    // The test accepts first bytes from 0x41 to 0x59 and needs '.' as the second
                    // byte; for "B.12" the copy gives "B1.12", one byte longer. getBytes and new
                    // String use the platform default charset.
                    byte[] bs = info.deviceName.getBytes();
                    if ((bs[0] < 0x41 || bs[0] >= 0x5a) ? false : true) {
                        if (bs[1] == '.') {
                            byte[] newBytes = new byte[bs.length + 1];
                            // The first byte is saved to the front before bs[0] is overwritten;
                            // swapping these two steps would copy '1' twice.
                            newBytes[0] = bs[0];
                            bs[0] = '1';
                            System.arraycopy(bs, 0, newBytes, 1, bs.length);
                            info.deviceName = new String(newBytes);
                        }
                    }
                }
                // The task is queued whether or not the name was rewritten.
                self.enqueueIfAttached(new UploadEventTask(reg, device, event));
                break;
            case ICWUploadEventTypeUploadHistoryData:
                if (event.f == null) {
                    return;
                }
                // History weights are handled in their own if; the RulerData and SkipData tests
                // follow as a separate chain, and other payload types queue nothing.
                if (event.f instanceof WeightHistoryData) {
                    WeightHistoryData data = (WeightHistoryData) event.f;
                    // 补全阻抗列表
                    if (data.impendences == null || data.impendences.size() == 0) {
                        data.impendences = new ArrayList<>();
                        data.impendences.add(data.imp);
                        if (data.electrode == 8) {
                            data.impendences.add(data.imp2);
                            data.impendences.add(data.imp3);
                            data.impendences.add(data.imp4);
                            data.impendences.add(data.imp5);
                        }
                    }
                    self.enqueueIfAttached(new MeasureResultNotifyTask(reg, device, data));
                }
                if (event.f instanceof RulerData) {
                    self.enqueueIfAttached(new UploadDataTask(reg, device, event));
                } else if (event.f instanceof SkipData) {
                    self.enqueueIfAttached(new UploadResultTask(reg, device, event));
                }
                break;
            case ICWUploadEventTypeUploadRSSI:
                // The RSSI payload must be an Integer, unboxed by the cast. Only devices in
                // addressSet report, and the task gets the manager itself rather than its
                // listener.
                int rssi = (int) event.f;
                if (self.addressSet.contains(device.mac)) {
                    DeviceManager.enqueue(new DeviceStopTask(self, device, rssi));
                }
                break;
            case ICWUploadEventTypeDeviceOperate:
                CodeEvent coevent = (CodeEvent) event.f;
                // The add callback is checked first, so an event carrying both reports only the
                // add result; one carrying neither logs and queues nothing.
                if (coevent.addCallback != null) {
                    DeviceLog.info("ICDMGR", "add device result, mac=%s, state=%s", device.mac, coevent.addCode);
                    DeviceManager.enqueue(new DeviceAddCallbackTask(coevent, device));
                } else if (coevent.removeCallback != null) {
                    DeviceLog.info("ICDMGR", "remove device result, mac=%s, state=%s", device.mac, coevent.removeCode);
                    DeviceManager.enqueue(new DeviceRemoveCallbackTask(coevent, device));
                }
                break;
            case ICWUploadEventTypeConnected:
                // Mirrors the disconnect case: a map payload goes straight to a per-node task,
                // while a bare event adds the MAC only once, so duplicate connect events give one
                // ConnectedDeviceTask.
                if (event.f != null) {
                    Map<String, Object> dic = (Map<String, Object>) event.f;
                    int nodeId = (int) dic.get("nodeId");
                    self.enqueueIfAttached(new ConnectedStateTask(reg, device, nodeId));
                } else {
                    if (!self.addressSet.contains(device.mac)) {
                        DeviceLog.info("ICDMGR", "callback %s connected", device.mac);
                        self.addressSet.add(device.mac);
                        self.enqueueIfAttached(new ConnectedDeviceTask(reg, device));
                    }
                }
                break;
        }
    }
}
