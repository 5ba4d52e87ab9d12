package cn.galvilio.icbleprotocol;

/**
 * One reassembled protocol packet: how complete it is, and its bytes when Perfect.
 */
public class ICBleProtocolPacketData {
    public ICBlePacketStatus status;
    public byte[] data;

    public enum ICBlePacketStatus {
        ICBlePacketStatusPerfect,
        ICBlePacketStatusImperfect,
        ICBlePacketStatusError,
        ICBlePacketStatusVerifyError
    }
}
