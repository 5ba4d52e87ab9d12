/*
 * Prepares third-party login. The constructor reads platform keys from the application's manifest
 * meta-data into static AppUtils fields, logs an error block for each platform group that has an
 * empty key, and logs a Base64 SHA digest of each app signing certificate. startFacebookLogin then
 * registers the listener through a new LoginHelper and opens FacebookRespActivity. With a null
 * activity the constructor does none of this and startFacebookLogin returns at once.
 */
package app.login.callback;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import app.login.LoginHelper;
import app.util.AppUtils;

import com.galvilio.thirdlogin.thirdlogin.facebook.FacebookRespActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FacebookLogin {
    public final Activity activity;
    public final ThirdLoginListener listener;

    /**
     * A failed metadata lookup is only printed, and without ApplicationInfo the AppUtils fields
     * keep their previous values.
     */
    public FacebookLogin(Activity act, ThirdLoginListener listener) {
        this.activity = act;
        this.listener = listener;
        if (act != null) {
            ApplicationInfo ai = null;
            try {
                ai = act.getPackageManager().getApplicationInfo(act.getPackageName(),
                        PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (ai != null) {
                Bundle b = ai.metaData;
                // Missing keys come back as empty strings, which the checks below catch; a two-key
                // group such as the weixin or weibo pair fails if either value is empty.
                AppUtils.tagOne = readMetaString(b, "weixin_app_key");
                AppUtils.tagTwo = readMetaString(b, "weixin_app_secret");
                AppUtils.tagFive = readMetaString(b, "qq_app_key");
                AppUtils.tagThree = readMetaString(b, "weibo_app_key");
                AppUtils.tagFour = readMetaString(b, "weibo_redirect_url");
                AppUtils.tagSix = readMetaString(b, "facebook_app_key");
                AppUtils.tagSeven = readMetaString(b, "facebook_app_secret");
                readMetaString(b, "facebook_app_client_token");

                // 对应平台的key为空时输出错误日志
                if (TextUtils.isEmpty(AppUtils.tagOne) || TextUtils.isEmpty(AppUtils.tagTwo)) {
                    logMissingKey(234);
                }
                if (TextUtils.isEmpty(AppUtils.tagFive)) {
                    logMissingKey(963);
                }
                if (TextUtils.isEmpty(AppUtils.tagThree) || TextUtils.isEmpty(AppUtils.tagFour)) {
                    logMissingKey(134);
                }
                if (TextUtils.isEmpty(AppUtils.tagSix) || TextUtils.isEmpty(AppUtils.tagSeven)) {
                    logMissingKey(741);
                }
            }
        }

        if (act == null) {
            return;
        }
        try {
            PackageInfo info = act.getPackageManager().getPackageInfo(
                    act.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Each certificate's bytes are hashed with SHA and Base64-encoded; with the DEFAULT
            // flag the logged value ends in a line break.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashkey = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d("FacebookSignUnit", "facebook hash散列:"+hashkey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("FacebookSignUnit", "facebook hash散列 NameNotFoundException:"+e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Log.d("FacebookSignUnit", "facebook hash散列 NoSuchAlgorithmException"+e.getMessage());
        }
    }

    /**
     * Returns "" when the bundle, key or entry is missing. Otherwise it returns String.valueOf the
     * stored value with every "str" removed, so str123 becomes 123 and an entry holding null
     * becomes "null".
     */
    public static String readMetaString(Bundle b, String key) {
        if (b != null && !TextUtils.isEmpty(key) && b.containsKey(key)) {
            String tmpKey = String.valueOf(b.get(key));
            if (!TextUtils.isEmpty(tmpKey) && tmpKey.contains("str")) {
                return tmpKey.replace("str","");
            }
            return tmpKey;
        }
        return "";
    }

    /**
     * Writes three error lines tagged ThirdLogin, the middle one carrying the given code.
     */
    public static void logMissingKey(int nPlatform) {
        Log.e("ThirdLogin","-----------------------------------ThirdLogin ERROR---------------------------------------");
        Log.e("ThirdLogin","---------------------------------- nPlatform  " + nPlatform + "+---------------------------------------");
        Log.e("ThirdLogin","-----------------------------------ThirdLogin KEY IS EMPTY---------------------------------------");
    }

    public final void startFacebookLogin() {
        if (activity == null) {
            return;
        }
        // The static helper is replaced before the activity starts, so the listener from any
        // earlier login is dropped.
        LoginHelper.instance = new LoginHelper(listener);
        activity.startActivity(new Intent(activity, FacebookRespActivity.class));
    }
}
