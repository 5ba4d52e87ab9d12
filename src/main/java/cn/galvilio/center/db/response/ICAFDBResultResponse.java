package cn.galvilio.center.db.response;

import cn.galvilio.center.base.BaseResponse;

/**
 * Base of the result objects the DB executor fills, one List field per request field, in
 * declaration order.
 */
public class ICAFDBResultResponse extends BaseResponse {
}
