package cn.galvilio.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * JSON conversions on fastjson. Empty text reads as null.
 */
public final class ICAFJson {

    public static String beanToJson(Object bean) {
        return JSON.toJSONString(bean);
    }

    public static <T> T toJavaObject(String json, Class<T> cls) {
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, cls);
    }

    public static <T> List<T> toJavaList(String json, Class<T> cls) {
        return TextUtils.isEmpty(json) ? null : JSON.parseArray(json, cls);
    }

    public static HashMap<String, Object> toJavaMap(String json) {
        HashMap<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(json)) {
            map.putAll(JSON.parseObject(json));
        }
        return map;
    }

    public static <T> T typeToObject(String json, Type type) {
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, type);
    }
}
