package app.route;

import cn.galvilio.base.ICRouterInfo;

import com.google.gson.reflect.TypeToken;

/*
名称: RouterInfoTypeToken
详述: Gson 解析 ICRouterInfo 时使用的类型标记
*/
public final class RouterInfoTypeToken extends TypeToken<ICRouterInfo> {
}
