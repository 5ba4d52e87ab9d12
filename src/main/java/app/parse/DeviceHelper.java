/*
 * Collects stateless string, map and Base64 helpers with a click callback; the helpers change only
 * the builders, buffers and maps handed to them. onItemClick routes to the support page only when
 * the clicked view carries the logout item's id.
 */
package app.parse;

import app.route.PageRouter;

import android.util.Base64;
import android.view.View;


import callback.ClickCallback;

import cn.galvilio.fitdayspro.silvergear.R;


import java.util.HashMap;


public final class DeviceHelper implements ClickCallback {
    /**
     * Unboxes num, so a null Integer throws NullPointerException.
     */
    public static Integer addInt(Integer num, int i) {
        return Integer.valueOf(num.intValue() + i);
    }

    /**
     * The leading int only sets the builder's initial capacity and is not part of the text, so
     * concatMixed(16, "a", 1, "b", 2) returns "a1b2".
     */
    public static String concatMixed(int i, String str, int i1, String str1, int i2) {
        return new StringBuilder(i).append(str).append(i1).append(str1).append(i2).toString();
    }

    public static String concatStrings(int i, String str, String str1, String str2) {
        return new StringBuilder(i).append(str).append(str1).append(str2).toString();
    }

    public static String concatStrInt(String str, int i, String str1) {
        return new StringBuilder(str).append(i).append(str1).toString();
    }

    public static String appendFourAndGet(StringBuilder sb, String str, String str1, String str2, String str3) {
        sb.append(str);
        sb.append(str1);
        sb.append(str2);
        sb.append(str3);
        return sb.toString();
    }

    public static StringBuilder newBuilderWithFour(String str, int i, String str1, int i1, String str2) {
        return new StringBuilder(str).append(i).append(str1).append(i1).append(str2);
    }

    public static StringBuilder newBuilderTwo(String str, String str1) {
        return new StringBuilder().append(str).append(str1);
    }

    /**
     * i is stored under str and i1 under str1; if both keys are equal, the second put overwrites
     * the first value.
     */
    public static void putTwo(int i, HashMap hashMap, String str, int i1, String str1) {
        hashMap.put(str, Integer.valueOf(i));
        hashMap.put(str1, Integer.valueOf(i1));
    }

    /**
     * The string is encoded as UTF-8 bytes before Base64, and the whole builder, including any
     * earlier content, is copied into the buffer.
     */
    public static void appendBase64(String str, int flags, StringBuilder sb, StringBuffer stringBuffer) {
        sb.append(Base64.encodeToString(str.getBytes(java.nio.charset.StandardCharsets.UTF_8), flags));
        stringBuffer.append(sb.toString());
    }

    public static String flowTypeName(int i) {
        return i == 1 ? "ICDeviceFlowTypeUnknown" : i == 2 ? "ICDeviceFlowTypeNormal" : i == 3 ? "ICDeviceFlowTypeOTA" : "null";
    }

    @Override
    public void onItemClick(int i, View view) {
        if (view.getId() == R.id.icm_mine_login_out) {
            PageRouter.navigate("/ic_common/page/group_support");
        }
    }

}
