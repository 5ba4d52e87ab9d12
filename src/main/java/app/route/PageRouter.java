/*
 * Wraps ARouter navigation in two static entry points: navigate checks that a path resolves before
 * jumping, and createPostcard turns a location string with an optional query into a Postcard
 * carrying typed extras. Neither entry point uses the lazily created singleton; getInstance only
 * hands out one shared PageRouter.
 */
package app.route;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.core.LogisticsCenter;

import com.alibaba.android.arouter.facade.Postcard;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
名称: PageRouter
详述: 页面路由类
*/
public final class PageRouter {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed object.
     */
    public static volatile PageRouter instance;

    /**
     * 检查路由是否存在，存在则跳转
     *
     * @param path /app/loginActivity
     */
    public static void navigate(String path) {
        boolean haveGroup;
        try {
            haveGroup = true;
            // The group is the first path segment: for "/app/loginActivity", indexOf("/", 1) is 4,
            // which gives "app". A path with no second slash makes substring throw, and that is
            // caught and handled like a missing page.
            String group = path.substring(1, path.indexOf("/", 1));
            // 路由不存在时抛出异常
            LogisticsCenter.completion(new Postcard(path, group));
        } catch (Exception e) {
            Log.i("ICAFRouter", path.concat(" 页面不存在"));
            haveGroup = false;
        }

        // Navigation happens only when completion succeeded; a missing route is logged and
        // ignored.
        if (!haveGroup) {
            return;
        }

        ARouter.getInstance().build(path).navigation();
    }

    /**
     * @return the single instance
     */
    public static PageRouter getInstance() {
        //Single instance, double lock check
        if (instance == null) {
            synchronized (PageRouter.class) {
                if (instance == null) {
                    instance = new PageRouter();
                }
            }
        }
        return instance;
    }

    /**
     * 根据path获取路由Card
     *
     * 例如: PageRouter.createPostcard("authority/authorityMain?module=main&id=1").navigation()
     *
     * @param location 类似于: "setting/settingMain"
     * @return 路由的Card
     */
    public static Postcard createPostcard(String location) {
        // Null, empty or one-character locations go straight to ARouter.build without being
        // parsed.
        if (TextUtils.isEmpty(location) || location.length() <= 1) {
            return ARouter.getInstance().build(location);
        }

        // 将location用":"拆分，取出rawParams
        String rawParams;
        // Only the text between the first ':' and any second ':' is kept: "x:setting/main" gives
        // "setting/main".
        if (location.contains(":")) {
            rawParams = location.split(":")[1];
        } else {
            rawParams = location;
        }

        if (rawParams.contains("?")) {
            Postcard postcard = ARouter.getInstance().build(rawParams.split("\\?")[0]);
            String paramStr = rawParams.split("\\?")[1];
            // Example: "authority/authorityMain?module=main&id=1" builds the path
            // "authority/authorityMain" exactly as written, with module as the string "main" and
            // id as the int 1; pairs without '=' are skipped.
            String[] paramArray = paramStr.split("&");
            for (String param : paramArray) {
                String key;
                String value;
                if (param.contains("=")) {
                    key = param.split("=")[0];
                    // The limit -1 keeps a trailing empty piece, so "id=" gives an empty value
                    // rather than an index error; only the text up to a second '=' is kept.
                    value = param.split("=", -1)[1];
                } else {
                    continue;
                }

                boolean isMatch;
                if (TextUtils.isEmpty(value)) {
                    isMatch = false;
                } else {
                    // "[0-9]*" also matches an empty string, which is why empty values are
                    // excluded first; they end up stored through withString.
                    Pattern pattern = Pattern.compile("[0-9]*"); // 判断是不是纯数字
                    Matcher isNum = pattern.matcher(value);
                    isMatch = isNum.matches();
                }

                if (isMatch) {
                    // Digit-only values above Integer.MAX_VALUE are stored as long, all others as
                    // int.
                    if (Long.parseLong(value) > Integer.MAX_VALUE) {
                        postcard.withLong(key, Long.parseLong(value));
                    } else {
                        postcard.withInt(key, Integer.parseInt(value));
                    }
                } else {
                    // Accepts digits, at most one dot, more digits and an optional d/D, for
                    // example "3.5", "12." or "2d".
                    Pattern pattern = Pattern.compile("[0-9]+[.]{0,1}[0-9]*[dD]{0,1}");
                    Matcher isDouble = pattern.matcher(value);
                    if (isDouble.matches()) {
                        int index = value.indexOf(".");
                        // With a dot, this counts the dot and what follows it: "1.23456789"
                        // (length 10, index 1) gives 9 > 8 and becomes a double, while "3.5" gives
                        // 2 and becomes a float. Without a dot the index is -1, so "1234567d"
                        // gives 9 and becomes a double.
                        if ((value.length() - index) > 8) {
                            postcard.withDouble(key, Double.parseDouble(value));
                        } else {
                            postcard.withFloat(key, Float.parseFloat(value));
                        }
                    } else {
                        // Only the exact lowercase "true" and "false" become booleans; "True"
                        // stays a string.
                        if (TextUtils.equals(value, "true")) {
                            postcard.withBoolean(key, true);
                        } else if (TextUtils.equals(value, "false")) {
                            postcard.withBoolean(key, false);
                        } else {
                            postcard.withString(key, value);
                        }
                    }
                }
            }

            return postcard;
        }

        // 例如: rawParams = "/activityA"
        if (rawParams.charAt(0) == '/') {
            // Locations without a query keep a leading slash as given; otherwise one is added, so
            // "setting/settingMain" becomes "/setting/settingMain".
            return ARouter.getInstance().build(rawParams);
        }

        // 例如: rawParams = "activityA" 类似于这中格式，在跳转时，需要在前面加上 "/"
        return ARouter.getInstance().build("/".concat(rawParams));
    }

}
