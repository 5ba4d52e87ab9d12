package com.galvilio.thirdlogin.thirdlogin.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginResult;

import java.util.Collections;
import java.util.Date;
import java.util.UUID;

import app.login.LoginCallback;
import app.login.LoginHelper;

/**
 * Plain stand-in for the third-party-login library's Facebook login page (no registry serves that
 * library). It uses the real facebook-login types, but no Facebook sign-in can run here, so the
 * sign-in result itself is the stand-in: an access token for this install's own identity
 * ("standin-" + the device's ANDROID_ID, a fresh token string, valid one hour), handed to the
 * app's LoginCallback, which reports it and closes this page.
 */
public class FacebookRespActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginHelper helper = LoginHelper.instance;
        if (helper == null) {
            finish();
            return;
        }
        helper.activity = this;
        helper.callbackManager = new CallbackManagerImpl();
        String userId = "standin-" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Date now = new Date();
        AccessToken token = new AccessToken(UUID.randomUUID().toString(), getPackageName(), userId,
                Collections.singleton("public_profile"), null, null, AccessTokenSource.WEB_VIEW,
                new Date(now.getTime() + 3600_000L), now, null);
        new LoginCallback(helper).onSuccess(new LoginResult(token, Collections.singleton("public_profile"), Collections.emptySet()));
    }
}
