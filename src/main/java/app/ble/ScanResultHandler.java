/*
 * Classifies one Bluetooth scan result on a dispatcher callback. It first drops repeated scans of
 * addresses tracked in the handler's deviceStates. It then walks the raw advertisement records,
 * picks a payload and a service list, and tests them against the SDK keys or known broadcast byte
 * patterns. A match builds a DeviceModel whose type, communication type, level, mode and extras
 * come either from name rules or from the bytes after an AC or CA marker. Known types are paired
 * by MAC with a DeviceInfo in the handler's device map, creating and caching a new entry when any
 * tracked field differs, and are then posted as scan events, plus a search event when the address
 * was being searched for.
 */
package app.ble;

import android.bluetooth.BluetoothDevice;

import app.device.DeviceLog;
import app.device.SdkContext;
import app.device.ThreadDispatcher;
import app.eventbus2.EventBus;
import app.upload.model.DeviceModel;
import app.util2.AppUtil;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICStreamBuffer;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceCommunicationType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceFunction;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSDKMode;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;
import device.DeviceTypeInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ScanResultHandler implements ThreadDispatcher.Callback {
    public final BleHandler bleHandler;
    public final String deviceName;
    /**
     * Service UUIDs supplied by the caller; they become the device's service list unless a name or
     * byte rule forces the FFB0 list, and they can be appended to later.
     */
    public final List serviceUuids;
    public final BluetoothDevice device;
    /**
     * Despite the name, execute2 walks this as a full advertisement of length-and-type records,
     * not as bare manufacturer data.
     */
    public final byte[] manufactureData;
    public final Integer rssi;

    public ScanResultHandler(BluetoothDevice device, BleHandler bleHandler, Integer rssi, String deviceName,
                             ArrayList<String> serviceUuids, byte[] manufactureData) {
        this.bleHandler = bleHandler;
        this.deviceName = deviceName;
        this.serviceUuids = serviceUuids;
        this.device = device;
        this.manufactureData = manufactureData;
        this.rssi = rssi;
    }

    @Override
    public final void execute2() {
        BleHandler handler = bleHandler;
        // Without an adapter the result is dropped before any counter or device state is touched.
        if (handler.adapter == null) {
            return;
        }

        BluetoothDevice device = this.device;
        // deviceStates counts swallowed scans per address: with maxRetryCount 3 and a stored 1,
        // the next two scans are dropped (stored value 1 to 2, then 2 to 3), and the third removes
        // the entry and carries on.
        if (handler.deviceStates.containsKey(device.getAddress())) {
            int intValue = handler.deviceStates.get(device.getAddress()).intValue();
            if (intValue < handler.maxRetryCount.intValue()) {
                DeviceLog.info("BleHanlder", "filter ota device ,count=" + intValue);
                handler.deviceStates.put(device.getAddress(), Integer.valueOf(intValue + 1));
                return;
            }
            handler.deviceStates.remove(device.getAddress());
        }

        String rawName;
        if (deviceName == null) {
            try {
                // getName can throw, so the read is guarded; the error is logged and the fallback
                // name applies.
                rawName = device.getName();
            } catch (Exception e) {
                DeviceLog.error("BleHanlder", "get name error, " + e.getMessage());
                // deviceName is null on this branch, so a failed read still ends as "galvilio".
                rawName = deviceName;
            }
        } else {
            rawName = deviceName;
        }
        // A missing or empty name becomes "galvilio", so later name checks never see null.
        String name = rawName == null || rawName.length() == 0 ? "galvilio" : rawName;

        String address = device.getAddress();
        // The upper-cased form is what goes into the model and is compared with searched
        // addresses, while the raw address goes into DeviceInfo and the log.
        String mac = address.toUpperCase();
        name.startsWith("wliot.");
        ArrayList<String> parsedUuids = new ArrayList<>();
        ArrayList<byte[]> manufacturerRecords = new ArrayList<>();
        HashMap<String, byte[]> serviceData = new HashMap<>();
        byte[] bArr = manufactureData;
        byte[] payload;
        if (bArr != null && bArr.length > 0) {
            // Advertisement records: length byte, type byte, then data
            ICStreamBuffer fromBytes = ICStreamBuffer.fromBytes(Arrays.copyOf(bArr, bArr.length));
            payload = null;
            while (true) {
                // Each record starts with a length byte that counts its type byte plus data; a
                // zero length ends the walk.
                int recordLength = fromBytes.readUnsignedByte();
                if (recordLength == 0) {
                    break;
                }
                int recordType = fromBytes.readUnsignedByte();
                // Types 2 and 3 are the 16-bit service UUID list records of the BLE advertising
                // format and fall to the else branch below.
                if (recordType != 3 && recordType != 2) {
                    if (recordType == 0xFE) {
                        // The length includes the type byte already read, so recordLength - 1
                        // skips exactly the data part.
                        fromBytes.skip(recordLength - 1);
                    } else if (recordType == 0xFF) {
                        // Manufacturer specific data
                        int dataLength = recordLength - 1;
                        // Every manufacturer record is kept in arrival order, and payload ends up
                        // pointing at the last one read.
                        if (dataLength > 0) {
                            payload = new byte[dataLength];
                            fromBytes.readBytes(payload, dataLength);
                            manufacturerRecords.add(payload);
                        }
                    } else if (recordType == 9) {
                        // Local name record: its bytes are read so the stream stays aligned with
                        // the next record.
                        int dataLength = recordLength - 1;
                        if (dataLength > 0) {
                            byte[] bytes = new byte[dataLength];
                            fromBytes.readBytes(bytes, dataLength);
                            try {
                                new String(bytes, "UTF-8");
                            } catch (UnsupportedEncodingException e2) {
                                e2.printStackTrace();
                            }
                        }
                    } else if (recordType == 0x16) {
                        // Service data: 16-bit UUID (little endian) followed by the data
                        if (--recordLength > 0) {
                            byte[] uuidBytes = new byte[2];
                            fromBytes.readBytes(uuidBytes, 2);
                            // Swapping puts the little-endian UUID into reading order before it is
                            // hex-encoded as the map key, which the wliot rule later looks up as
                            // FE95.
                            byte swap = uuidBytes[1];
                            uuidBytes[1] = uuidBytes[0];
                            uuidBytes[0] = swap;
                            int dataLength = recordLength - 2;
                            if (dataLength > 0) {
                                byte[] serviceBytes = new byte[dataLength];
                                fromBytes.readBytes(serviceBytes, dataLength);
                                serviceData.put(AppUtil.bytesToHex(uuidBytes), serviceBytes);
                            }
                        }
                    } else if (recordType == 1) {
                        // Flags record: only its single value byte is consumed.
                        fromBytes.readUnsignedByte();
                    } else {
                        fromBytes.skip(recordLength - 1);
                    }
                } else {
                    // 16-bit service UUIDs
                    recordLength--;
                    // Each 16-bit value is formatted into the Bluetooth base UUID, so a value of
                    // 0xFFB0 becomes 0000FFB0-0000-1000-8000-00805F9B34FB.
                    int count = recordLength / 2;
                    for (int i = 0; i < count; i++) {
                        parsedUuids.add(String.format("%08X-0000-1000-8000-00805F9B34FB", Integer.valueOf(fromBytes.readUnsignedShort())));
                    }
                }
            }
        } else {
            payload = null;
        }

        List<String> services;
        // With exactly two manufacturer records the second becomes the payload and the service
        // list is replaced by the FFB0 list, discarding the caller's services.
        if (manufacturerRecords.size() == 2) {
            payload = manufacturerRecords.get(1);
            ArrayList<String> ffb0Services = new ArrayList<>();
            services = ffb0Services;
            ffb0Services.add("0000FFB0-0000-1000-8000-00805F9B34FB");
        } else {
            services = serviceUuids;
        }

        int otaType;
        if (name.equalsIgnoreCase("PPlusOTA") && payload != null
                && (payload.length == 10 && payload[0] == 4 && payload[1] == 5)) {
            // The first two bytes are rewritten in place, and payload is the same array held in
            // manufacturerRecords. AC 60 later parses as category (0x60&0x70)>>4 = 6 and subType 0, which
            // is a skip rope.
            payload[0] = -84;
            payload[1] = 96;
            ArrayList<String> ffb0Services = new ArrayList<>();
            services = ffb0Services;
            ffb0Services.add("0000FFB0-0000-1000-8000-00805F9B34FB");
            // otaType 2 marks this renamed device and is carried into the model unless a later
            // rule changes it.
            otaType = 2;
        } else {
            otaType = 0;
        }

        int deviceKind;
        // For wliot names with service data, a missing FE95 entry drops the whole result; a
        // present one selects kind 243, whose FE95 bytes are decoded further down.
        if (name.startsWith("wliot.") && serviceData.size() > 0) {
            if (!serviceData.containsKey("FE95")) {
                return;
            }
            ArrayList<String> ffb0Services = new ArrayList<>();
            ffb0Services.add("0000FFB0-0000-1000-8000-00805F9B34FB");
            deviceKind = 243;
            services = ffb0Services;
        } else {
            deviceKind = 0;
        }

        List<String> uuids;
        if (name.equalsIgnoreCase("Shouba")) {
            uuids = parsedUuids;
            // A 20-byte payload starting FD FD under this exact name becomes kind 6, a connectable
            // fat scale with the FFB0 service list.
            if (payload != null && payload.length == 20 && payload[0] == -3 && payload[1] == -3) {
                ArrayList<String> ffb0Services = new ArrayList<>();
                ffb0Services.add("0000FFB0-0000-1000-8000-00805F9B34FB");
                services = ffb0Services;
                deviceKind = 6;
            }
        } else {
            uuids = parsedUuids;
        }

        // Any forced or caller-supplied list wins over the UUIDs parsed from the advertisement,
        // which are used only when services is still null.
        if (services != null) {
            uuids = services;
        }

        if (name.startsWith("Mi Smart Band") || name.startsWith("Amazfit")) {
            // The add goes into whichever list uuids points at, which can be the caller's
            // serviceUuids list; the 180D UUID later turns the kind into 6157.
            uuids.add("0000180D-0000-1000-8000-00805F9B34FB");
        }
        if (payload != null && payload.length >= 7) {
            byte[] prefixSource;
            // With two records the 7-byte prefix comes from the first record, and a first record
            // shorter than 7 bytes drops the result; with one record the payload itself is
            // checked, already known to be long enough.
            if (manufacturerRecords.size() == 2) {
                prefixSource = manufacturerRecords.get(0);
            } else {
                prefixSource = payload;
            }
            if (prefixSource.length < 7) {
                return;
            }
            byte[] bytes = new byte[7];
            System.arraycopy(prefixSource, 0, bytes, 0, 7);
            String prefixHex = AppUtil.bytesToHex(bytes).replace(" ", "");
            if (prefixHex.equalsIgnoreCase("7D02010500FFFF")) {
                uuids.add("0000FFB0-0000-1000-8000-00805F9B34FB");
                deviceKind = 241;
            } else if (prefixHex.equalsIgnoreCase("7D0201040500FF")) {
                uuids.add("0000FFB0-0000-1000-8000-00805F9B34FB");
                deviceKind = 242;
            }
        }

        boolean hasTemperature;
        boolean isProtocolBroadcast;
        boolean matched;
        boolean isMgvScale;
        // The outer break stops at the first SDK key that equals any UUID, so only one key is ever
        // matched and acted on.
        if (uuids.size() > 0) {
            matched = false;
            for (String key : SdkContext.getInstance().keys) {
                for (String uuid : uuids) {
                    if (!key.equalsIgnoreCase(uuid)) {
                        continue;
                    }
                    if (key.equalsIgnoreCase("FFB0") && payload != null && payload.length == 16) {
                        byte[] reordered = new byte[16];
                        // A 16-byte payload ending AC 26 is rearranged so the marker leads: bytes
                        // 14-15 move to 0-1, bytes 8-13 to 2-7 and bytes 0-7 to 8-15.
                        if (payload[14] == -84 && payload[15] == 38) {
                            System.arraycopy(payload, 14, reordered, 0, 2);
                            System.arraycopy(payload, 8, reordered, 2, 6);
                            System.arraycopy(payload, 0, reordered, 8, 8);
                            payload = reordered;
                        }
                    }
                    matched = true;
                    break;
                }
                if (matched) {
                    break;
                }
            }
            // This name test forces a match as kind 100 even when no key matched.
            if (name.contains("InBody")) {
                matched = true;
                deviceKind = 100;
            }
            isMgvScale = false;
            hasTemperature = true;
            isProtocolBroadcast = false;
        } else if (payload != null && payload.length > 5) {
            // This test reads the caller's deviceName field, not the resolved name, so a name
            // obtained only from the device never qualifies.
            if (payload[0] == -68 && payload[1] == 1
                    && ("MGV2060".equalsIgnoreCase(deviceName) || "MGV2070".equalsIgnoreCase(deviceName))) {
                isMgvScale = true;
                matched = true;
                hasTemperature = true;
                isProtocolBroadcast = false;
            } else if (payload[0] == -68 && uuids.size() == 0) {
                // The BC-led payload is handed to the handler's protocol; only a packet reported
                // perfect whose decode returns at least one entry counts, and a zero temp value in
                // that entry selects the plain fat scale type.
                ICBleProtocolPacketData packetData = handler.protocol.addData(payload);
                List<Map<String, Object>> decoded;
                if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect
                        && (decoded = handler.protocol.decodeData(packetData.data, Integer.valueOf(0))) != null
                        && decoded.size() > 0) {
                    hasTemperature = ((Integer) decoded.get(0).get("temp")).intValue() != 0;
                    isProtocolBroadcast = true;
                    matched = true;
                } else {
                    isProtocolBroadcast = false;
                    matched = false;
                    hasTemperature = true;
                }
                isMgvScale = false;
            } else {
                byte first = payload[0];
                // Otherwise a match needs an AC or CA first byte and AppUtil.bitAt reporting bit 6
                // of the second byte as 1.
                matched = (first == -84 || first == -54)
                        && AppUtil.bitAt(Integer.valueOf(payload[1] & ~0), Integer.valueOf(6)) == 1;
                isMgvScale = false;
                hasTemperature = true;
                isProtocolBroadcast = false;
            }
        } else {
            matched = false;
            isMgvScale = false;
            hasTemperature = true;
            isProtocolBroadcast = false;
        }
        // Unmatched results leave here without any log line.
        if (!matched) {
            return;
        }

        DeviceModel deviceModel = new DeviceModel();
        deviceModel.name = name;
        deviceModel.rssi = this.rssi;
        deviceModel.services = uuids;
        deviceModel.payload = payload;

        // The loop visits every UUID, so a 1530 entry sets otaType 1 and the standard heart rate
        // UUID 180D sets kind 6157, overriding the earlier choices.
        for (String uuid : uuids) {
            if (uuid.equalsIgnoreCase("00001530-0000-1000-8000-00805f9b34fb")) {
                otaType = 1;
            } else if (uuid.equalsIgnoreCase("0000180D-0000-1000-8000-00805F9B34FB")) {
                deviceKind = 6157;
            }
        }
        if (deviceKind == 243) {
            byte[] fe95Data = serviceData.get("FE95");
            // FE95 data is read little-endian: the first 16-bit field is passed over, and the
            // second becomes the cacheMap key, so bytes xx xx 34 12 look up 0x1234.
            ICStreamBuffer data = ICStreamBuffer.fromBytes(fe95Data);
            data.bigEndian = false;
            data.readUnsignedShort();
            int number = data.readUnsignedShort();
            data.readUnsignedByte();
            deviceModel.payload = fe95Data;
            HashMap cacheMap = SdkContext.getInstance().cacheMap;
            DeviceTypeInfo deviceTypeInfo;
            if (!cacheMap.containsKey(number)) {
                deviceTypeInfo = null;
            } else {
                deviceTypeInfo = (DeviceTypeInfo) cacheMap.get(number);
            }
            // A number absent from the type cache drops the result instead of posting a model with
            // no type.
            if (deviceTypeInfo == null) {
                return;
            }
            deviceModel.deviceType = deviceTypeInfo.deviceType;
            deviceModel.communicationType = deviceTypeInfo.communicationType;
            deviceModel.mode = deviceTypeInfo.version;
            deviceModel.level = 0;
        } else if (deviceKind == 242) {
            // The name must split into exactly three parts on dashes, as in "galviLio-S2P-1A2B".
            if (name.split("-").length != 3) {
                return;
            }
            deviceModel.level = -268435457;
            // Names that pass the three-part test but lack the S2P prefix are dropped here.
            if (!name.startsWith("galviLio-S2P-")) {
                return;
            }
            deviceModel.communicationType = ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
            deviceModel.deviceType = ICDeviceType.ICDeviceTypeSkip;
        } else if (deviceKind == 241) {
            if (name.split("-").length != 3) {
                return;
            }
            deviceModel.level = -268435457;
            // Unlike kind 242, a name without the S2S prefix is not dropped; it still becomes a
            // skip device with only the level set above.
            if (name.startsWith("galviLio-S2S-")) {
                ICSDKMode sdkMode = SdkContext.getInstance().sdkMode;
                ICSDKMode competitive = ICSDKMode.ICSDKModeCompetitive;
                if (sdkMode == competitive) {
                    deviceModel.level = -268435459;
                }
                // A non-null payload always comes from a manufacturer record, so manufacturerRecords has at
                // least one entry here.
                byte[] firstRecord = manufacturerRecords.get(0);
                if (manufacturerRecords.size() >= 2) {
                    byte[] secondRecord = manufacturerRecords.get(1);
                    // A second record starting AC 66 makes byte 10 of the first record the
                    // minimum: 0x1E gives 30, 0xFF gives 65535, and a first record of 10 bytes or
                    // fewer drops the result.
                    if (secondRecord[0] == -84 && secondRecord[1] == 102) {
                        if (firstRecord.length <= 10) {
                            return;
                        }
                        byte minByte = firstRecord[10];
                        deviceModel.minValue = minByte != -1 ? minByte & 0xFF : 65535;
                        if (SdkContext.getInstance().sdkMode == competitive) {
                            deviceModel.mode = 6;
                        }
                    } else {
                        deviceModel.minValue = 65535;
                    }
                } else {
                    deviceModel.minValue = 65535;
                }
            }
            deviceModel.communicationType = ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
            deviceModel.deviceType = ICDeviceType.ICDeviceTypeSkip;
        } else if (deviceKind == 6) {
            deviceModel.level = 6;
            deviceModel.communicationType = ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
            deviceModel.deviceType = ICDeviceType.ICDeviceTypeFatScale;
        } else if (deviceKind == 6157) {
            deviceModel.level = 6157;
            deviceModel.communicationType = ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
            deviceModel.deviceType = ICDeviceType.ICDeviceTypeHR;
            deviceModel.mode = 6157;
            deviceModel.mac = mac;
        } else if (deviceKind == 100) {
            deviceModel.level = 100;
            deviceModel.communicationType = ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
            deviceModel.deviceType = ICDeviceType.ICDeviceTypeFatScale;
            deviceModel.mode = 4;
        } else if (isMgvScale) {
            deviceModel.level = 3;
            deviceModel.communicationType = ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
            deviceModel.deviceType = ICDeviceType.ICDeviceTypeFatScale;
        } else if (!isProtocolBroadcast) {
            // This branch decodes the marker-led payload itself, so an empty payload or a first
            // byte other than AC or CA ends the scan.
            if (payload == null || payload.length == 0) {
                return;
            }
            ICStreamBuffer data = ICStreamBuffer.fromBytes(payload);
            int marker = data.readUnsignedByte();
            if (marker != 0xAC && marker != 0xCA) {
                return;
            }

            int typeByte = data.readUnsignedByte() & 0xFF;
            int bitAt = AppUtil.bitAt(typeByte, 7);
            // The type byte packs a flag in bit 7, a category in bits 4-6 and a subtype in bits
            // 0-3; 0xA2 gives category 2 and subType 2, and 0x21 gives category 2, subType 1.
            int category = (typeByte & 0x70) >> 4;
            int subType = typeByte & 0xF;
            if (category == 0) {
                deviceModel.level = 0;
                if (typeByte == 10) {
                    data.skip(3);
                }
                // In category 0 the whole type byte decides: 0 and 1 are broadcast devices with
                // level 2, every other value connects with level 0.
                if (typeByte != 0 && typeByte != 1) {
                    deviceModel.communicationType = ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
                } else {
                    deviceModel.communicationType = ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast;
                    deviceModel.level = 2;
                }

                if (typeByte == 0 || typeByte == 2) {
                    deviceModel.deviceType = ICDeviceType.ICDeviceTypeFatScale;
                } else if (typeByte == 1 || typeByte == 3) {
                    deviceModel.deviceType = ICDeviceType.ICDeviceTypeFatScaleWithTemperature;
                } else if (typeByte == 10) {
                    deviceModel.deviceType = ICDeviceType.ICDeviceTypeRuler;
                } else if (typeByte == 4) {
                    deviceModel.deviceType = ICDeviceType.ICDeviceTypeKitchenScale;
                } else {
                    deviceModel.deviceType = ICDeviceType.ICDeviceTypeUnKnown;
                }
            } else {
                ICStreamBuffer.ICStreamBufferSeek seek = ICStreamBuffer.ICStreamBufferSeek.IC_STREAM_BUFFER_SEEK_BEGIN;
                // Category data starts at offset 8 from the buffer start; the skip-rope station
                // code below reads on from this position.
                data.seek(seek, 8);
                // A clear bit 7 marks a connecting device and a set one a broadcasting device.
                if (bitAt == 0) {
                    deviceModel.communicationType = ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
                } else {
                    deviceModel.communicationType = ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast;
                }

                deviceModel.mode = subType;
                if (subType == 0 && category == 2) {
                    deviceModel.level = 4;
                }

                switch (category) {
                    case 1:
                        deviceModel.deviceType = ICDeviceType.ICDeviceTypeWeightScale;
                        break;
                    case 2:
                        deviceModel.deviceType = ICDeviceType.ICDeviceTypeFatScale;
                        if (subType == 1) {
                            deviceModel.deviceType = ICDeviceType.ICDeviceTypeFatScaleWithTemperature;
                        } else if (subType == 8 || subType == 11) {
                            // Subtypes 8 and 11 read a separate big-endian view of the payload
                            // whose 32-bit attribute word sits at offset 8.
                            ICStreamBuffer data2 = ICStreamBuffer.fromBytes(payload);
                            data2.bigEndian = true;
                            data2.seek(seek, 8);
                            // Attribute flags
                            int readInt = data2.readInt();
                            ArrayList<ICDeviceFunction> functions;
                            // A 19-byte subtype 11 payload carries a function mask in its last
                            // four bytes; each set bit below ICDeviceFunctionRev's value is mapped
                            // through valueOf, so mask 0x5 yields the functions for bits 0 and 2.
                            if (subType == 11 && payload.length == 19) {
                                functions = new ArrayList<>();
                                data2.seek(ICStreamBuffer.ICStreamBufferSeek.IC_STREAM_BUFFER_SEEK_END, -4);
                                int functionMask = data2.readInt();
                                for (int bit = 0; bit < ICDeviceFunction.ICDeviceFunctionRev.getValue(); bit++) {
                                    if (AppUtil.bitAt(Integer.valueOf(functionMask), Integer.valueOf(bit)) == 1) {
                                        functions.add(ICDeviceFunction.valueOf(bit));
                                    }
                                }
                            } else {
                                functions = null;
                            }
                            AppUtil.bitAt(readInt, 6);
                            AppUtil.bitAt(readInt, 7);
                            AppUtil.bitAt(readInt, 8);
                            AppUtil.bitAt(readInt, 9);
                            AppUtil.bitAt(readInt, 10);
                            AppUtil.bitAt(readInt, 11);
                            AppUtil.bitAt(readInt, 12);
                            AppUtil.bitAt(readInt, 20);
                            AppUtil.bitAt(readInt, 21);
                            AppUtil.bitAt(readInt, 22);
                            AppUtil.bitAt(readInt, 23);
                            int widthFlag = AppUtil.bitAt(readInt, 24);
                            // Bits 25-27 hold height minus one: a word of 0x06000000 masks and
                            // shifts to 3, giving height 4; bit 24 picks width 4 when clear and 8
                            // when set.
                            int height = (0xe000000 & readInt) >> 25;
                            AppUtil.bitAt(readInt, 28);
                            AppUtil.bitAt(readInt, 29);
                            AppUtil.bitAt(readInt, 30);
                            int stateBit = AppUtil.bitAt(readInt, 31);
                            deviceModel.width = widthFlag == 0 ? 4 : 8;
                            height++;
                            deviceModel.height = height;
                            deviceModel.state = stateBit;
                            deviceModel.functions = functions;
                        } else if (subType == 7) {
                            deviceModel.state = 0;
                            // Subtype 7 defaults state to 0, and only a 9-byte payload supplies it
                            // from the byte at offset 8.
                            if (payload.length == 9) {
                                ICStreamBuffer data3 = ICStreamBuffer.fromBytes(payload);
                                data3.bigEndian = true;
                                data3.seek(seek, 8);
                                deviceModel.state = data3.readUnsignedByte();
                            }
                        }
                        break;
                    case 3:
                        deviceModel.deviceType = ICDeviceType.ICDeviceTypeBalance;
                        break;
                    case 4:
                        if (subType == 0) {
                            deviceModel.level = 2;
                        }
                        deviceModel.deviceType = ICDeviceType.ICDeviceTypeKitchenScale;
                        break;
                    case 5:
                        deviceModel.deviceType = ICDeviceType.ICDeviceTypeRuler;
                        break;
                    case 6:
                        deviceModel.deviceType = ICDeviceType.ICDeviceTypeSkip;

                        if (subType == 5 || subType == 6) {
                            int stationHigh = data.readUnsignedByte();
                            int stationMid = data.readUnsignedByte();
                            // Three bytes after offset 8 form a 24-bit code, high byte first: 01
                            // 02 03 gives 0x010203, which is 66051.
                            deviceModel.stationCode = data.readUnsignedByte() | (stationHigh << 16 | stationMid << 8);
                            // The name must split on underscores into exactly two parts whose
                            // second is four hex digits: a suffix of FFFF gives 65535 and level
                            // -1, 00A0 gives 160 and level -2, and a non-hex suffix makes parseInt
                            // throw out of execute2.
                            String[] split = name.split("_");
                            if (split.length != 2) {
                                DeviceLog.warn("BleHanlder", "base station rope broadcast name error, %s", name);
                                return;
                            }
                            String substring = split[1];
                            if (substring.length() != 4) {
                                return;
                            }
                            deviceModel.minValue = Integer.parseInt(substring, 16);
                            if (deviceModel.minValue == 65535) {
                                deviceModel.level = -1;
                            } else {
                                deviceModel.level = -2;
                            }
                        }

                        if (subType == 6) {
                            // Subtype 6 takes mode 6 in competitive SDK mode and the fixed level
                            // otherwise, overriding the level set from the name suffix.
                            if (SdkContext.getInstance().sdkMode == ICSDKMode.ICSDKModeCompetitive) {
                                deviceModel.mode = 6;
                            } else {
                                deviceModel.level = -268435457;
                            }
                        }

                        // Skip ropes default to otaType 2 when no earlier rule set one.
                        if (otaType == 0) {
                            otaType = 2;
                        }

                        // A 12-byte payload carries a big-endian 32-bit count at offset 8.
                        if (payload.length == 12) {
                            ICStreamBuffer data4 = ICStreamBuffer.fromBytes(payload);
                            data4.bigEndian = true;
                            data4.seek(seek, 8);
                            deviceModel.count = data4.readInt();
                        }
                        break;
                    default:
                        deviceModel.deviceType = ICDeviceType.ICDeviceTypeUnKnown;
                        break;
                }
            }
        } else {
            // Protocol broadcasts that decoded cleanly are level 1 broadcast scales, with or
            // without temperature as decided by the decoded temp value.
            deviceModel.level = 1;
            deviceModel.communicationType = ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast;
            if (hasTemperature) {
                deviceModel.deviceType = ICDeviceType.ICDeviceTypeFatScaleWithTemperature;
            } else {
                deviceModel.deviceType = ICDeviceType.ICDeviceTypeFatScale;
            }
        }

        ICDeviceType scannedType = deviceModel.deviceType;
        // Only a resolved, known type is registered and posted; everything else falls through to
        // the unknown log line.
        if (scannedType != null && scannedType != ICDeviceType.ICDeviceTypeUnKnown) {
            deviceModel.mac = mac;
            deviceModel.otaType = otaType;
            DeviceLog.info("BleHanlder",
                    "scan result, name=%s,mac=%s,type=%s,com_type=%s,rssi=%d, manfacture=%s, services=%s, bm15=%d",
                    name, address, scannedType, deviceModel.communicationType, deviceModel.rssi,
                    AppUtil.bytesToHex(bArr), AppUtil.listToJson(uuids), deviceModel.level);

            ICDeviceType deviceType = deviceModel.deviceType;
            ICDeviceCommunicationType communicationType = deviceModel.communicationType;
            int level = deviceModel.level;
            int mode = deviceModel.mode;
            int count = deviceModel.count;
            int state = deviceModel.state;
            int minValue = deviceModel.minValue;
            Iterator<String> it = handler.devices.keySet().iterator();
            DeviceInfo deviceInfo;
            String identifier;
            // Look for a known device with the same address
            do {
                if (!it.hasNext()) {
                    deviceInfo = null;
                    identifier = null;
                    break;
                }
                identifier = it.next();
                deviceInfo = handler.devices.get(identifier);
            } while (!AppUtil.isSameMacAddress(deviceInfo.address, address));
            // DeviceInfo keeps state, count, level and mode in bodyIndexFlag, protocolVersion,
            // firmwareVersion and hardwareVersion, so a change in any of these or in type or
            // minValue creates a new entry while the older one for the same address stays in the
            // map.
            if (deviceInfo == null || deviceInfo.bodyIndexFlag != state || deviceInfo.protocolVersion != count
                    || deviceInfo.deviceType != deviceType || deviceInfo.minValue != minValue
                    || deviceInfo.firmwareVersion != level || deviceInfo.hardwareVersion != mode) {
                // A random UUID with its dashes removed and upper-cased gives a 32-character hex
                // identifier.
                identifier = UUID.randomUUID().toString().replace("-", "").toUpperCase();
                DeviceInfo newDeviceInfo = new DeviceInfo();
                newDeviceInfo.name = name;
                newDeviceInfo.address = address;
                newDeviceInfo.serialNumber = identifier;
                newDeviceInfo.serviceUUIDs = uuids;
                newDeviceInfo.deviceType = deviceType;
                newDeviceInfo.firmwareVersion = level;
                newDeviceInfo.communicationType = communicationType;
                newDeviceInfo.bluetoothDevice = device;
                newDeviceInfo.hardwareVersion = mode;
                newDeviceInfo.protocolVersion = count;
                newDeviceInfo.bodyIndexFlag = state;
                newDeviceInfo.connectState = ICDeviceConnectState.ICDeviceConnectStateDisconnected;
                newDeviceInfo.minValue = minValue;
                handler.devices.put(identifier, newDeviceInfo);
                // The cache is saved only when a new entry is added, not when an existing
                // identifier is reused.
                handler.saveCache();
            }

            deviceModel.identifier = identifier;
            // The break right after remove ends the iteration, so the loop never advances past the
            // removed element.
            for (String searching : handler.searchingDevices) {
                if (!AppUtil.isSameMacAddress(mac, searching)) {
                    continue;
                }
                handler.searchingDevices.remove(searching);
                DeviceLog.info("BleHanlder", "already search device:%s", address);
                // A searched device stops the scan for the SDK keys and gets its own search event
                // before the general scan event below.
                handler.stopScan(SdkContext.getInstance().keys);
                EventBus.post(ICBleUploadEvent.a(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSearch,
                        deviceModel.identifier, deviceModel, null));
                break;
            }

            // Every known-type result posts this scan event, whether or not it also produced a
            // search event.
            EventBus.post(ICBleUploadEvent.a(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeScanDevice,
                    identifier, deviceModel, null));
            return;
        }
        DeviceLog.warn("BleHanlder", "scan result[unknown], name=%s, manfacture=%s, services=%s", name,
                AppUtil.bytesToHex(bArr), AppUtil.listToJson(uuids));
    }
}
