/*
 * Lazily created singleton whose static helper derives response names prefixed with WeightCenter,
 * in the same way as RequestDispatcher's version.
 */
package app.request;

import app.weight.WeightCenter;

/**
 * 响应名称映射器。
 */
public final class ResponseNameMapper {
    public static volatile ResponseNameMapper instance;

    public static ResponseNameMapper getInstance() {
        if (instance == null) {
            synchronized (ResponseNameMapper.class) {
                if (instance == null) {
                    instance = new ResponseNameMapper();
                }
            }
        }
        return instance;
    }


    /**
     * 将请求类名转换为对应的响应类名。
     */
    public static String toResponseName(String requestName) {
        // Neither pattern has regex metacharacters, so both match literally: "WeightQueryRequest"
        // yields "WeightCenter_WeightQueryResponse".
        String fragmentName = requestName
                .replaceAll("request", "response")
                .replaceAll("Request", "Response");

        return WeightCenter.class.getSimpleName() + "_" + fragmentName;
    }
}
