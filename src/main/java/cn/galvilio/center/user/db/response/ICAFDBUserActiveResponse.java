package cn.galvilio.center.user.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;

/**
 * Tells pages that the active user has changed.
 */
public class ICAFDBUserActiveResponse extends ICAFDBResultResponse {
}
