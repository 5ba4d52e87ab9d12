/*
 * Holds the details of one device found in a scan in public fields that callers set directly.
 * toString prints all eleven fields under the label ICScanDeviceInfo, with stNo shown as st_no.
 * rssi and deviceFlag are boxed, so unlike stNo and nodeId they can be null, which prints as
 * "null".
 */
package scale.model;

import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceCommunicationType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceFunction;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceSubType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceType;

import java.util.List;

public final class ScanDeviceInfo {
    public String name;
    public ICDeviceType type;
    public ICDeviceSubType subType;
    public ICDeviceCommunicationType communicationType;
    public String macAddr;
    public List<String> services;
    /**
     * Boxed Integer, so it may hold null, unlike the int fields below.
     */
    public Integer rssi;
    public int stNo;
    public int nodeId;
    public Integer deviceFlag;
    public List<ICDeviceFunction> deviceFunctions;

    @Override
    public final String toString() {
        return "ICScanDeviceInfo{name='" + this.name + "', type=" + this.type + ", subType=" + this.subType + ", communicationType=" + this.communicationType + ", macAddr='" + this.macAddr + "', services=" + this.services + ", rssi=" + this.rssi + ", st_no=" + this.stNo + ", nodeId=" + this.nodeId + ", deviceFlag=" + this.deviceFlag + ", deviceFunctions=" + this.deviceFunctions + '}';
    }
}
