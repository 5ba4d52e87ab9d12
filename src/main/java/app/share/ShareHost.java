/*
 * Holds an Activity and a static Tencent API instance shared by all instances; share() throws
 * NullPointerException whenever it is called.
 */
package app.share;

import android.app.Activity;

import com.tencent.tauth.Tencent;

public final class ShareHost {
    public Activity activity;

    /**
     * 腾讯 API 实例
     */
    public static Tencent tencentApi;

    public final void share() {
        throw null;
    }

}
