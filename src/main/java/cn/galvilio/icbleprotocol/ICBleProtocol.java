/*
 * Java front end to the native ICBleProtocol library, which is loaded once per class on the first
 * create call. Each instance is bound to one protocol version and collects incoming byte fragments
 * in _dataList. addData passes the whole list, a 2048-byte output buffer and an options map
 * holding the current MTU to native getProtocolData. It then turns the returned code into a packet
 * status and clears the list once a packet is complete, fails or fails verification. decodeData
 * and encodeData pass frames or field maps to native decode and encode together with the version's
 * int value. Only the library loading is synchronized; instance state is not.
 */
package cn.galvilio.icbleprotocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BLE Protocol single API.
 */

public class ICBleProtocol {

    /**
     * Only the int value of a constant crosses into native code, so changing a value changes which
     * protocol the library handles even if the name stays.
     */
    public enum ICBleProtocolVer{
        ICBleProtocolVerNone(0),

        //体脂秤
        ICBleProtocolVerScale(100),

        //体脂秤 广播模式
        ICBleProtocolVerBroadcastScale(101),

        //体脂秤 广播模式
        ICBleProtocolVerBroadcastScaleBM15(102),

        //新体脂秤
        ICBleProtocolVerScaleAE(103),

        //新体脂秤
        ICBleProtocolVerScaleA4(104),

        //新体脂秤
        ICBleProtocolVerScaleNew(105),
        //新体脂秤
        ICBleProtocolVerScaleNew2(106),
        //平台通用体脂秤
        ICBleProtocolVerWeightGeneral(107),
        ICBleProtocolVerWeightGeneralV2(108),

        ICBleProtocolVerBalanceScale(109),
        //厨房秤协议
        ICBleProtocolVerKitchenScale(110),

        //厨房秤通用秤
        ICBleProtocolVerKitchenScaleGeneral(111),
        //身高尺
        ICBleProtocolVerRuler(200),
        //身高尺协议
        ICBleProtocolVerRulerGem(201),

        ICBleProtocolVerRulerGeneral(202),
        //skipping
        ICBleProtocolVerValriVel(300),
        ICBleProtocolVerValriVelSt(301),
        ICBleProtocolVerValriVelS2(302),
        ICBleProtocolVerValriVelStHW(303),

        ICBleProtocolVerAppBoradcast(400),

        ICBleProtocolVerWeightScaleOTA(500),
        ICBleProtocolVerValriVelOTA(501),
        ICBleProtocolVerBaseSTOTA(502),


        ;

        private final int value;

        ICBleProtocolVer(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }


    /**
     * isLoaded is read and set only under lock, so concurrent create calls load the library once.
     */
    static boolean isLoaded = false;
    static final  Integer lock = 0;

    /**
     * Fragments received since the last finished packet; every addData call hands all of them to
     * the native side again.
     */
    ArrayList<byte[]>  _dataList;
    ICBleProtocolVer _protocolVer;

    /**
     * The default constructor leaves _dataList and _protocolVer null, so every other method needs
     * the setup done here first.
     */
    public static ICBleProtocol create(ICBleProtocolVer ver){
        ICBleProtocol p =  new ICBleProtocol();
        p.initWithProtocolVer(ver);
        return p;
    }

    private void initWithProtocolVer(ICBleProtocolVer ver){
        this._protocolVer = ver;
        this._dataList = new ArrayList<byte []>();
        synchronized (lock){
            if (!isLoaded){
                // If the library cannot be found this throws UnsatisfiedLinkError, isLoaded stays
                // false and the next create tries again.
                System.loadLibrary(("ICBleProtocol"));
                isLoaded = true;
            }
        }
    }

    public ICBleProtocolPacketData addData(byte[] data){
        // A fresh map each call, so MTU is the only option sent.
        return this.addData(data,new HashMap<String, Object>());
    }

    public int getMtu() {
        return mtu;
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    /**
     * Default 20. It is sent as the MTU option by addData, by the three-argument decodeData and by
     * encodeData, but not by the two-argument decodeData.
     */
    public int mtu = 20;

    public ICBleProtocolPacketData addData(byte[] data, Map<String, Object> optional){
        this._dataList.add(data);
        // The native call fills this buffer and reports the used length as size, which is then
        // used to trim it.
        byte[] buffer = new byte[2048];
        if (optional == null) {
            optional = new HashMap<>();
        }
        // The caller's map is changed in place: the MTU entry is added or overwritten.
        optional.put("MTU",mtu);
        Map<String, Object> ret = this.getProtocolData(this._dataList,buffer,optional,this._protocolVer.getValue());

        // A null result returns null and keeps the collected fragments.
        if (ret == null){
            return null;
        }else {
            // A missing code entry throws NullPointerException on unboxing. Any code other than 0
            // to 3 returns the packet with status and data as its constructor left them, and keeps
            // the fragments.
            int code = (int)ret.get("code");
            ICBleProtocolPacketData packet = new ICBleProtocolPacketData();
            if (code == 0){
                packet.status = ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError;
                packet.data = null;
                this._dataList.clear();
            }else if (code == 1){
                packet.status = ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect;

                int retDataLen = (int)ret.get("size");
                // Example: a size of 12 gives the first 12 bytes of the 2048-byte buffer.
                packet.data = Arrays.copyOf(buffer,retDataLen);
                this._dataList.clear();
            }else if (code == 2){
                packet.status = ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect;
                // The fragments are kept, so the next addData call hands them and the new one to
                // the native side together.
                packet.data = null;
            }else if (code == 3 ){
                packet.status = ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError;
                packet.data = null;
                this._dataList.clear();
            }
            return packet;
        }
    }


    /**
     * Null or empty data returns an empty list without calling native code; a null length throws
     * NullPointerException when it is unboxed for decode.
     */
    public List<Map<String, Object>> decodeData(byte[] data, Integer length){
        if (data != null && data.length > 0){
            return this.decode(data,length,this._protocolVer.getValue(),new HashMap<String, Object>());
        }
        return new ArrayList<Map<String, Object>>();
    }

    public List<Map<String, Object>> decodeData(byte[] data, Integer length, Map<String, Object> optional){
        if (optional == null) {
            optional = new HashMap<>();
        }
        // Unlike the two-argument form, this adds MTU to the options, and does so even when data
        // is empty.
        optional.put("MTU",mtu);
        if (data != null && data.length > 0){
            return this.decode(data,length,this._protocolVer.getValue(),optional);
        }
        return new ArrayList<Map<String, Object>>();
    }


    public List<byte[]>encodeData(Map<String, Object> data, Integer length){
        if (data == null) {
            data = new HashMap<String, Object>();
        }
        // A null map is replaced; otherwise the caller's map gets the MTU entry added.
        data.put("MTU", this.mtu);
        return this.encode(data,length,this._protocolVer.getValue());
    }

    public String version(){
        return this.procotolVersion();
    }

    //C Interface
    private native Map<String, Object>getProtocolData(List<byte[]>data,byte[] buffer,Object optional,int protocolVer);
    private native List<Map<String, Object>> decode(byte[] data, int length, int protocolVer,Object optional);
    private native List<byte[]> encode(Map<String, Object> data, int length, int protocolVer);
    private static native String procotolVersion();
}
