package cn.galvilio.center.page.response;

import cn.galvilio.center.base.BaseResponse;

/**
 * Asks the open device page to request the permissions its device needs.
 */
public class ICAFPageRequestPermissionsResponse extends BaseResponse {
}
