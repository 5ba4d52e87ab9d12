/*
 * Pulls a device MAC address out of bind and unbind results carried in EventMessage payloads, and
 * builds event keys tagged with ICAFDeviceCenter's simple name. Both MAC getters fall back to an
 * empty string when the payload is not a successful ICAFResponse holding the expected response
 * type. The unbind getter also depends on the shared id-to-device map in ICAFCommonlyCenter.
 */
package app.request;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.device.response.ICAFNetworkDeviceBindResponse;
import cn.galvilio.center.device.response.ICAFNetworkDeviceUnBindResponse;
import cn.galvilio.center.network.ICAFResponse;
import app.device.center.ICAFDeviceCenter;
import app.event.EventMessage;

import java.util.List;

/**
 * 设备相关方法,用于封装字符提取逻辑相关方法
 */
public final class DeviceResponseParser {
    public static volatile DeviceResponseParser instance;

    /**
     * The instance carries no fields, and every method here is static, so callers can use the
     * methods without it.
     */
    public static DeviceResponseParser getInstance(){
        if (instance == null) {
            synchronized (DeviceResponseParser.class){
                if (instance == null) {
                    instance = new DeviceResponseParser();
                }
            }
        }
        return instance;
    }

    /**
     * 获取绑定设备MAC
     *
     * @param eventMessage EventMessage Class
     * @return MAC地址
     */
    public static String getBoundDeviceMac(EventMessage eventMessage) {
        String mac = "";
        // eventMessage itself must be non-null. The MAC is taken only when the data is an
        // ICAFResponse, its payload is non-null, the response reports success, the payload is a
        // bind response, and that response carries a device.
        if (eventMessage.data != null && eventMessage.data instanceof ICAFResponse) {
            ICAFResponse response = (ICAFResponse) eventMessage.data;
            if (response.getData() != null) {
                if (response.isSuccess() && response.getData() instanceof ICAFNetworkDeviceBindResponse) {
                    ICAFNetworkDeviceBindResponse deviceBindResponse = (ICAFNetworkDeviceBindResponse) response.getData();
                    if (deviceBindResponse.getDevices() != null) {
                        mac = deviceBindResponse.getDevices().getMac();
                    }
                }
            }
        }
        return mac;
    }

    /**
     * 获取未绑定设备MAC
     *
     * @param eventMessage EventMessage Class
     * @return MAC地址
     */
    public static String getUnboundDeviceMac(EventMessage eventMessage) {
        String result = "";
        if (eventMessage.data != null && eventMessage.data instanceof ICAFResponse) {
            ICAFResponse response = (ICAFResponse) eventMessage.data;
            if (response.getData() != null) {
                if (response.isSuccess() && response.getData() instanceof ICAFNetworkDeviceUnBindResponse) {
                    ICAFNetworkDeviceUnBindResponse unBindResponse = (ICAFNetworkDeviceUnBindResponse) response.getData();
                    // Only the first id is used. The MAC is then looked up in the locally held
                    // device map by that id, so a device absent from the map leaves the result
                    // empty.
                    List<String> ids = unBindResponse.getIds();
                    String deviceId = "";
                    if (ids != null && ids.size() > 0) {
                        deviceId = ids.get(0);
                    }
                    ICAFDevice device = ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyID().get(deviceId);
                    if (device != null) {
                        result = device.getMac();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Every "request" and "Request" is swapped for "response" and "Response", and the result is
     * prefixed with the class name. For example, "ICAFNetworkDeviceBindRequest" becomes
     * "ICAFDeviceCenter_ICAFNetworkDeviceBindResponse".
     */
    public static java.lang.String buildResponseKey(java.lang.String methodName) {
        java.lang.String key = methodName.replaceAll("request","response").replaceAll("Request","Response");
        return ICAFDeviceCenter.class.getSimpleName()+"_"+key;
    }
}
