/*
 * Manages Fitbit OAuth 2.0 with the AppAuth library and keeps the saved tokens in the
 * "SettingFitbit" account setting. checkToken reads the stored UserAccess and posts a token-check
 * request on the event bus. The shared instance registers for the matching response key in its
 * constructor, so onEvent only runs once getInstance has built it. When the check reports the
 * token inactive, onEvent sends a refresh_token grant. TokenRefreshListener writes that result
 * back, and saveAccess stores or clears the tokens and posts an account-setting request to sync
 * them.
 */
package app.fitbit;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.auth.util.AppAuthLogger;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import app.request.MessageKeyHelper;

import cn.galvilio.ICAFApplication;
import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.center.user.request.ICAFNetworkFitbitTokenCheckRequest;
import cn.galvilio.center.user.response.ICAFNetworkFitbitTokenCheckResponse;
import cn.galvilio.ui.utils.permission.UserAccess;

import com.alibaba.fastjson.JSON;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.NoClientAuthentication;
import net.openid.appauth.ResponseTypeValues;
import net.openid.appauth.TokenRequest;

public final class FitbitAuthManager implements EventListener {
    public static volatile FitbitAuthManager instance;
    /**
     * Uses the authorize endpoint and the token endpoint that carries expires_in.
     */
    public AuthorizationServiceConfiguration authConfig;
    /**
     * Same hosts as authConfig but without expires_in; refresh grants use this configuration.
     */
    public AuthorizationServiceConfiguration refreshConfig;
    /**
     * Performs the refresh token request and stays alive for the whole life of the instance.
     */
    public AuthorizationService browserAuthService;
    public AuthorizationRequest authRequest;
    public AuthState authRequestBuilder;
    /**
     * The response key compared in onEvent to recognise token-check results.
     */
    public final String tokenCheckKey;
    /**
     * Released and cleared only by dispose.
     */
    public AuthorizationService authService;

    public FitbitAuthManager() {
        Uri authEndpoint = Uri.parse("https://www.fitbit.com/oauth2/authorize");
        // expires_in=31536000 seconds is 365 days (31536000 / 86400).
        Uri tokenEndpoint = Uri.parse("https://api.fitbit.com/oauth2/token?expires_in=31536000");
        Uri refreshTokenEndpoint = Uri.parse("https://api.fitbit.com/oauth2/token");
        Uri refreshAuthEndpoint = Uri.parse("https://www.fitbit.com/oauth2/authorize");
        Uri redirectUri = Uri.parse("fitdayspro://fitbitcallback");
        // The key is derived from the check request's class name, so responses to
        // ICAFNetworkFitbitTokenCheckRequest reach onEvent.
        String key = tokenCheckKey = MessageKeyHelper.buildResponseKey(ICAFNetworkFitbitTokenCheckRequest.class.getName());
        EventBus.getInstance().register(key, this);
        authConfig = new AuthorizationServiceConfiguration(authEndpoint, tokenEndpoint);
        refreshConfig = new AuthorizationServiceConfiguration(refreshAuthEndpoint, refreshTokenEndpoint);
        // Built on the application context, so it does not depend on any activity.
        browserAuthService = new AuthorizationService(ICAFApplication.appContext);
        authRequestBuilder = new AuthState();
        // The only requested scope is "weight". The prompt holds two space-separated values,
        // login and consent, so the user must sign in and approve again.
        authRequest = new AuthorizationRequest.Builder(authConfig, "YOUR_FITBIT_CLIENT_ID", ResponseTypeValues.CODE, redirectUri)
                .setScopes(Arrays.asList("weight"))
                .setPrompt("login consent")
                .build();
    }

    /**
     * Double-checked locking on the volatile field makes the constructor, and with it the
     * event-bus registration, run once.
     */
    public static FitbitAuthManager getInstance() {
        if (instance == null) {
            synchronized (FitbitAuthManager.class) {
                if (instance == null) {
                    instance = new FitbitAuthManager();
                }
            }
        }
        return instance;
    }

    public final void dispose() {
        AuthorizationService service = this.authService;
        if (service != null) {
            // Unbinds the custom tab service; the next exchange makes a new one.
            service.dispose();
            AppAuthLogger.debug("CustomTabsService is disconnected");
            // Clearing the field makes a repeated dispose call do nothing.
            this.authService = null;
        }
    }

    @Override
    public final void onEvent(String key, EventMessage eventMessage) {
        // Any error response is ignored, so a failed check neither refreshes nor clears the
        // tokens.
        if (eventMessage.error != null) {
            return;
        }
        if (this.tokenCheckKey.equals(key)) {
            ICAFNetworkFitbitTokenCheckResponse checkResponse = (ICAFNetworkFitbitTokenCheckResponse) ((ICAFResponse) eventMessage.data).getData();
            // Only an explicit inactive result triggers a refresh; a null payload does nothing.
            if (checkResponse != null && !checkResponse.isActive()) {
                // userAccess is null both when the refresh throws and when no response arrives,
                // and both cases wipe the saved tokens.
                TokenRefreshCallback cb = new TokenRefreshCallback() {
                    @Override
                    public final void onResult(AuthorizationException exception,
                                               UserAccess userAccess) {
                        if (userAccess == null) {
                            FitbitAuthManager.saveAccess(null);
                            Log.e("d", "---刷新token失败----- ");
                        }
                    }
                };
                // The tokens are read again from the stored setting; the check response does not
                // carry them.
                ICAFAccountSetting setting = ICAFCommonlyCenter.getInstance().getSetting("SettingFitbit");
                if (setting != null && !TextUtils.isEmpty(setting.getCls_content())) {
                    UserAccess access = (UserAccess) ICAFJson.toJavaObject(setting.getCls_content(), UserAccess.class);
                    if (access != null && !TextUtils.isEmpty(access.getAccessToken())) {
                        Log.e("d", "去刷新FitbitToken ");
                        // Standard OAuth 2.0 refresh grant; a null refresh token is sent on as
                        // null.
                        TokenRequest tokenRequest = new TokenRequest.Builder(this.refreshConfig, "YOUR_FITBIT_CLIENT_ID")
                                .setGrantType("refresh_token")
                                .setRefreshToken(access.getRefreshToken())
                                .build();
                        // browserAuthService is set in the constructor; dispose() leaves it.
                        this.browserAuthService.performTokenRequest(tokenRequest, NoClientAuthentication.INSTANCE, new TokenRefreshListener(this, new AuthState(), access, cb));
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless the setting exists, holds JSON, and that JSON parses to a non-empty
     * access token. The request is posted under the "ICAFApiConfigRequestPrefix_" key, while its
     * response arrives under tokenCheckKey.
     */
    public static final void checkToken() {
        ICAFAccountSetting setting = ICAFCommonlyCenter.getInstance().getSetting("SettingFitbit");
        if (setting != null && !TextUtils.isEmpty(setting.getCls_content())) {
            UserAccess access = (UserAccess) ICAFJson.toJavaObject(setting.getCls_content(), UserAccess.class);
            if (access != null) {
                if (!TextUtils.isEmpty(access.getAccessToken())) {
                    ICAFNetworkFitbitTokenCheckRequest request = new ICAFNetworkFitbitTokenCheckRequest(access.getAccessToken());
                    EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_".concat(ICAFNetworkFitbitTokenCheckRequest.class.getName()));
                }
            }
        }
    }

    /**
     * Requires the "SettingFitbit" setting to exist, because it is dereferenced directly. Passing
     * null clears the content to "".
     */
    public static void saveAccess(UserAccess access) {
        ICAFAccountSetting setting = ICAFCommonlyCenter.getInstance().getSetting("SettingFitbit");
        if (access == null) {
            setting.setCls_content("");
        } else {
            setting.setCls_content(JSON.toJSONString(access));
        }

        // Sync state 1 is set before the setting is posted to the server request.
        setting.setSyncState(1);
        ICAFNetworkAccountSettingRequest request = new ICAFNetworkAccountSettingRequest(setting);
        EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_".concat(ICAFNetworkAccountSettingRequest.class.getName()));
    }
}
