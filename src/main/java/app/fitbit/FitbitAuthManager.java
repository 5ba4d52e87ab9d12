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
import net.openid.appauth.d_2;
import net.openid.appauth.g;
import net.openid.appauth.i_2;
import net.openid.appauth.j_2;
import net.openid.appauth.k_2;
import net.openid.appauth.r_2;
import net.openid.appauth.s;

/**
 * Singleton that holds the Fitbit OAuth setup. It reacts to token-check results by refreshing
 * inactive tokens stored under "SettingFitbit".
 */
public final class FitbitAuthManager implements EventListener {
    public static FitbitAuthManager instance;
    public j_2 authConfig;
    public j_2 refreshConfig;
    public i_2 browserAuthService;
    public g authRequest;
    public d_2 authRequestBuilder;
    public final String tokenCheckKey;
    public i_2 authService;

    public FitbitAuthManager() {
        Uri authEndpoint = Uri.parse("https://www.fitbit.com/oauth2/authorize");
        // expires_in=31536000 seconds is 365 days (31536000 / 86400). Only the first config uses
        // this endpoint; refreshConfig uses the plain one.
        Uri tokenEndpoint = Uri.parse("https://api.fitbit.com/oauth2/token?expires_in=31536000");
        Uri refreshTokenEndpoint = Uri.parse("https://api.fitbit.com/oauth2/token");
        Uri refreshAuthEndpoint = Uri.parse("https://www.fitbit.com/oauth2/authorize");
        Uri redirectUri = Uri.parse("fitdayspro://fitbitcallback");
        // onEvent matches incoming keys against this one. Registration happens once, when the
        // singleton is built.
        String key = tokenCheckKey = MessageKeyHelper.buildResponseKey(ICAFNetworkFitbitTokenCheckRequest.class.getName());
        EventBus.getInstance().register(key, this);
        authConfig = new j_2(authEndpoint, tokenEndpoint, null, null);
        refreshConfig = new j_2(refreshAuthEndpoint, refreshTokenEndpoint, null, null);
        browserAuthService = new i_2(ICAFApplication.appContext);
        g.a_2 requestBuilder = new g.a_2(authConfig, redirectUri);
        authRequestBuilder = new d_2();
        // The only requested scope is "weight".
        requestBuilder.f = net.openid.appauth.c_2.a((List) Arrays.asList(new String[]{"weight"}));
        r_2.b("code", "expected response type cannot be null or empty");
        requestBuilder.d = "code";
        r_2.b("login consent", "prompt must be null or non-empty");
        // The prompt holds two space-separated values, login and consent, so the user must sign in
        // and approve again.
        requestBuilder.c = "login consent";
        // Builder fields not set above are passed as they are. The extra-parameter map is copied
        // and wrapped unmodifiable, so later builder changes do not reach the request.
        authRequest = new g(requestBuilder.a, requestBuilder.b, requestBuilder.d, requestBuilder.e, null, null,
                requestBuilder.c, null, requestBuilder.f, requestBuilder.g, requestBuilder.h, requestBuilder.i,
                requestBuilder.j, requestBuilder.k, null, null, null,
                Collections.unmodifiableMap(new HashMap<>(requestBuilder.l)));
    }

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
        i_2 service = this.authService;
        if (service != null) {
            // Teardown runs once; this block sets service.e at the end so later calls skip it.
            if (!service.e) {
                k8.d_2 tabManager = service.c;
                synchronized (tabManager) {
                    if (tabManager.d != null) {
                        Context context = tabManager.a.get();
                        // If the context is gone, the binding is not released, but tabManager.b is
                        // still cleared.
                        if (context != null) {
                            context.unbindService(tabManager.d);
                        }

                        tabManager.b.set(null);
                        AppAuthLogger.debug("CustomTabsService is disconnected");
                    }
                }
                service.e = true;
            }

            this.browserAuthService = null;
        }
    }

    @Override
    public final void onEvent(String key, EventMessage eventMessage) {
        // Errored events are ignored, and only the token-check key is handled.
        if (eventMessage.error != null) {
            return;
        }
        if (this.tokenCheckKey.equals(key)) {
            ICAFNetworkFitbitTokenCheckResponse checkResponse = (ICAFNetworkFitbitTokenCheckResponse) ((ICAFResponse) eventMessage.data).getData();
            // A refresh is attempted only when the check reports the token inactive; a null check
            // result does nothing.
            if (checkResponse != null && !checkResponse.isActive()) {
                TokenRefreshCallback cb = new TokenRefreshCallback() {
                    @Override
                    public final void onResult(AuthorizationException exception,
                                               UserAccess userAccess) {
                        // A failed refresh persists an empty setting content. On success
                        // TokenRefreshListener has already saved the new access.
                        if (userAccess == null) {
                            FitbitAuthManager.saveAccess(null);
                            Log.e("d", "---刷新token失败----- ");
                        }
                    }
                };
                ICAFAccountSetting setting = ICAFCommonlyCenter.getInstance().getSetting("SettingFitbit");
                if (setting != null && !TextUtils.isEmpty(setting.getCls_content())) {
                    UserAccess access = (UserAccess) ICAFJson.toJavaObject(setting.getCls_content(), UserAccess.class);
                    // A refresh needs a stored, non-empty access token, matching the condition
                    // checkToken uses before posting.
                    if (access != null && !TextUtils.isEmpty(access.getAccessToken())) {
                        Log.e("d", "去刷新FitbitToken ");
                        j_2 config = this.refreshConfig;
                        d_2 authState = new d_2();
                        k_2 clientAuth = new k_2();
                        s.a_2 tokenRequestBuilder = new s.a_2(config, "YOUR_FITBIT_CLIENT_ID");
                        r_2.b("refresh_token", "grantType cannot be null or empty");
                        // Standard OAuth 2.0 refresh grant.
                        tokenRequestBuilder.d = "refresh_token";
                        String refreshToken = access.getRefreshToken();
                        // A null refresh token skips the check and is sent on as null.
                        if (refreshToken != null) {
                            r_2.b(refreshToken, "refresh token cannot be empty if defined");
                        }

                        tokenRequestBuilder.g = refreshToken;
                        s tokenRequest = tokenRequestBuilder.a();
                        // browserAuthService is set in the constructor and nulled by dispose(), so
                        // this must not run after dispose().
                        this.browserAuthService.a(tokenRequest, clientAuth, new TokenRefreshListener(this, authState, access, cb));
                    }
                }
            }
        }
    }

    /**
     * Posts a token check only for a stored, non-empty access token; the result arrives through
     * onEvent.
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
     * The "SettingFitbit" setting must exist, since its result is not null-checked. A null access
     * stores "" and anything else is stored as JSON.
     */
    public static void saveAccess(UserAccess access) {
        ICAFAccountSetting setting = ICAFCommonlyCenter.getInstance().getSetting("SettingFitbit");
        if (access == null) {
            setting.setCls_content("");
        } else {
            setting.setCls_content(JSON.toJSONString(access));
        }

        // Sync state is set to 1 before the setting is posted.
        setting.setSyncState(1);
        ICAFNetworkAccountSettingRequest request = new ICAFNetworkAccountSettingRequest(setting);
        EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_".concat(ICAFNetworkAccountSettingRequest.class.getName()));
    }
}
