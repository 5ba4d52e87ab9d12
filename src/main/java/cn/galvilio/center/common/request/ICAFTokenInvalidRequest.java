package cn.galvilio.center.common.request;

import cn.galvilio.center.base.BaseRequest;

/**
 * Posted when the server answers code 10000: the session's token is no longer valid.
 */
public class ICAFTokenInvalidRequest extends BaseRequest {
}
