package cn.galvilio.center.network;

/**
 * Base of the data part of server answers; a failed call carries an empty one.
 */
public class ICAFCenterNetworkResponse {
}
