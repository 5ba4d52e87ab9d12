package cn.galvilio.icdevicemanager.manager.err;

/**
 * Error codes of the BLE manager.
 */
public enum ICErrorCode {
    BLE_ERROR_CONNECT_IDENTIFIER_NIL
}
