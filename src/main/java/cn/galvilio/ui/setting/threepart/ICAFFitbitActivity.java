/*
 * Connects Fitbit to, or disconnects it from, the account setting passed in the intent. initData
 * checks the stored UserAccess JSON for both tokens and styles the button to match. When the
 * AppAuth authorization flow returns to onActivityResult, the authorization code is exchanged for
 * tokens, and onResult stores them and posts a setting save. A revoke reply, caught through the
 * EventBus key registered in registerEvents, clears the stored tokens on success.
 */
package cn.galvilio.ui.setting.threepart;

import app.listeners.DispatchOperation;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import app.fitbit.FitbitAuthManager;
import app.fitbit.TokenRefreshCallback;
import e3.FitbitConnectClickListener;
import app.event.EventBus;
import app.event.EventMessage;
import app.request.MessageKeyHelper;
import app.util2.AppUtil;

import color.ColorUtils;

import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.center.user.request.ICAFNetworkFitbitRevokeRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.LoadingDialog;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.ui.utils.permission.UserAccess;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;

import java.util.Collections;
import java.util.Map;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.Preconditions;
import net.openid.appauth.TokenRequest;

import org.json.JSONException;

@Route(path = "/ic_common/page/3rd_part_fitbit")
public class ICAFFitbitActivity extends ICMInitBaseActivity implements TokenRefreshCallback {

    public ICMTitleBar titleBar;
    public ICMCommonTextView tipsText;
    public ICMTextButton authorizeButton;

    /**
     * Holds the Fitbit tokens as UserAccess JSON in its content; empty content means not
     * connected.
     */
    public ICAFAccountSetting setting;
    /**
     * Connection state as last passed to updateAuthorizeState.
     */
    public boolean authorized;
    /**
     * EventBus key for revoke replies, built once in registerEvents.
     */
    public String revokeRequestId;

    @Override
    public final void initData(@Nullable Bundle bundle) {

        Intent intent = getIntent();
        setting = (ICAFAccountSetting) intent.getSerializableExtra("setting");

        boolean authorized = false;
        // The page counts as connected only when the content parses and both the access and
        // refresh tokens are non-empty. A missing setting extra or a record without tokens shows
        // the connect state.
        if (setting != null && !TextUtils.isEmpty(setting.getCls_content())) {
            UserAccess access = ICAFJson.toJavaObject(setting.getCls_content(), UserAccess.class);
            if (access != null && !TextUtils.isEmpty(access.getAccessToken()) && !TextUtils.isEmpty(access.getRefreshToken())) {
                authorized = true;
            }
        }

        // Needs authorizeButton, so initView must already have run.
        updateAuthorizeState(authorized);
    }

    @Override
    public final void initView() {
        titleBar = findViewById(R.id.title_bar);
        tipsText = findViewById(R.id.tv_fitbit_tips);
        authorizeButton = findViewById(R.id.btn_fitbit_authorize);
        authorizeButton.setOnClickListener(new FitbitConnectClickListener(this));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_fitbit;
    }

    @Override
    public final void refreshTexts() {
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.frame_mine_3rd_part_fitbit));
        tipsText.setText(AppUtil.getTranslatedString(R.string.frame_mine_3rd_part_description_fitbit));
    }

    @Override
    public final void registerEvents() {
        super.registerEvents();
        // The same revokeRequestId is used to unregister in unregisterEvents(), so it must not be reassigned
        // between the two calls.
        revokeRequestId = MessageKeyHelper.buildResponseKey(ICAFNetworkFitbitRevokeRequest.class.getName());
        EventBus.getInstance().register(revokeRequestId, this);
    }

    @Override
    public final void unregisterEvents() {
        super.unregisterEvents();
        EventBus.getInstance().unregister(revokeRequestId, this);
    }

    public final void updateAuthorizeState(boolean authorized) {
        this.authorized = authorized;
        // Connected shows a red button with getSyncText(false); not connected shows the primary
        // colour with getSyncText(true).
        if (authorized) {
            authorizeButton.setBgColor(ColorUtils.getColor(R.color.icm_red_FF6363));
            authorizeButton.setText(ViewUtils.getSyncText(false));
        } else {
            authorizeButton.setBgColor(ColorUtils.getColor(R.color.colorPrimary));
            authorizeButton.setText(ViewUtils.getSyncText(true));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 93) {
            // A result for this request that arrives without an intent crashes the page instead of
            // being ignored.
            if (data == null) {
                throw new NullPointerException("dataIntent must not be null");
            }
            AuthorizationResponse response;
            // The response arrives as JSON in an extra keyed by the AppAuth class name; a
            // malformed value throws.
            if (!data.hasExtra("net.openid.appauth.AuthorizationResponse")) {
                response = null;
            } else {
                try {
                    response = AuthorizationResponse.jsonDeserialize(data.getStringExtra("net.openid.appauth.AuthorizationResponse"));
                } catch (JSONException e) {
                    throw new IllegalArgumentException("Intent contains malformed auth response", e);
                }
            }
            // Only a result with no error in the intent and a parsed response goes on to the token
            // exchange. Cancellations and errors end here with no message.
            if (AuthorizationException.fromIntent(data) == null && response != null) {
                // exchange the authorization code for a token
                FitbitAuthManager authManager = FitbitAuthManager.getInstance();
                // No client secret is sent; the request proves possession through the code
                // verifier taken from the original authorization request.
                net.openid.appauth.ClientAuthentication clientAuthentication = net.openid.appauth.NoClientAuthentication.INSTANCE;
                // The shared AuthorizationService on FitbitAuthManager is created lazily with the
                // application context, so it is not tied to this activity.
                if (authManager.authService == null) {
                    authManager.authService = new AuthorizationService(getApplicationContext());
                }
                Log.e("d", "\u83b7\u53d6\u6388\u6743\u7801\u4ea4\u6362token");
                AuthorizationService authService = authManager.authService;
                Map<String, String> additionalParameters = Collections.emptyMap();
                Preconditions.checkNotNull(additionalParameters, "additionalExchangeParameters cannot be null");
                String authorizationCode = response.authorizationCode;
                if (authorizationCode == null) {
                    throw new IllegalStateException("authorizationCode not available for exchange request");
                }
                AuthorizationRequest authRequest = response.request;
                // The configuration, client id, redirect URI, code verifier and nonce are copied
                // from the request that produced the code. Under OAuth 2.0 with PKCE, the token
                // endpoint checks these values against that request.
                TokenRequest tokenRequest = new TokenRequest.Builder(authRequest.configuration, authRequest.clientId)
                        .setGrantType("authorization_code")
                        .setRedirectUri(authRequest.redirectUri)
                        .setCodeVerifier(authRequest.codeVerifier)
                        .setAuthorizationCode(authorizationCode)
                        .setAdditionalParameters(additionalParameters)
                        .setNonce(authRequest.nonce)
                        .build();
                // The exchange runs asynchronously, so this method returns before any tokens
                // arrive.
                authService.performTokenRequest(tokenRequest, clientAuthentication,
                        new DispatchOperation(4, authManager, this));
            }
        }
    }

    @Override
    public final void onEvent(String requestKey, EventMessage eventMessage) {
        // Only revoke replies are handled. A non-zero code keeps the connected state and shows a
        // failure toast. Code "0" switches to the connect state, clears the stored tokens, sets
        // sync state 1, posts a save and shows a success toast.
        if (revokeRequestId.equals(requestKey)) {
            ICAFResponse response = (ICAFResponse) eventMessage.data;
            if (!"0".equals(response.getCode())) {
                updateAuthorizeState(true);

                LoadingDialog.showToast(0, AppUtil.getTranslatedString(R.string.frame_mine_3rd_part_unbind_fail));
            } else {
                updateAuthorizeState(false);
                setting.setSyncState(1);
                setting.setCls_content("");
                ICAFNetworkAccountSettingRequest settingRequest = new ICAFNetworkAccountSettingRequest(setting);
                EventBus.getInstance().post(settingRequest, "ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest.class.getName());

                LoadingDialog.showToast(0, AppUtil.getTranslatedString(R.string.frame_mine_3rd_part_unbind_success));
            }
        }
    }

    @Override
    public final void onResult(@Nullable AuthorizationException tokenError, @Nullable UserAccess newToken) {
        // Token errors are ignored here; only a successful result changes the page and the stored
        // setting.
        if (tokenError == null) {
            LoadingDialog.showToast(0, AppUtil.getTranslatedString(R.string.account_bind_success_bind));

            // Falls back to the stored SettingFitbit record when the page was opened without a
            // setting extra.
            if (setting == null) {
                setting = ICAFCommonlyCenter.getInstance().getSettingWithInit("SettingFitbit");
            }

            updateAuthorizeState(true);

            setting.setSyncState(1);
            // Saved as UserAccess JSON, the form initData parses back to decide whether the page is
            // authorized.
            setting.setCls_content(JSON.toJSONString(newToken));
            ICAFNetworkAccountSettingRequest request = new ICAFNetworkAccountSettingRequest(setting);
            EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest.class.getName());
        }
    }
}
