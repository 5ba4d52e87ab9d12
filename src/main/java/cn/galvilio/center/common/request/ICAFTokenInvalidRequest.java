package cn.galvilio.center.common.request;

/**
 * Names the event posted when the server answers code 10000 (token no longer valid).
 */
public class ICAFTokenInvalidRequest {
}
