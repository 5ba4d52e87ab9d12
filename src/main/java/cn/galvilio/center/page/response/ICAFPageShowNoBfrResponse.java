/*
 * Empty BaseResponse subclass with no fields or methods of its own.
 */
package cn.galvilio.center.page.response;

import cn.galvilio.center.base.BaseResponse;

public class ICAFPageShowNoBfrResponse extends BaseResponse {

}
