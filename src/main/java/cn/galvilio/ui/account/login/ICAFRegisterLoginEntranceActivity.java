/*
 * Email entry and third-party sign-in screen that decides where a user goes before login or
 * registration. The continue button is enabled only while the trimmed email is valid, and the
 * account-check response then routes to the login or register page with that email. Facebook and
 * the other platform callbacks (through ThirdLoginCallback) and the Google sign-in result (through
 * onActivityResult) both fill accountType, openId and accessToken, then call requestThirdLogin.
 * Each network reply comes back to onEvent under the keys built in registerEvents, so registration
 * must happen before any request is posted. onEvent may chain a bind or data-sync request before
 * navigating, and a double back press ends the process.
 */
package cn.galvilio.ui.account.login;

import app.route.PageRouter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import color.ColorUtils;

import cn.galvilio.base.ActivityStack;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.common.request.ICAFServiceChangeResponse;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.request.ICAFNetworkAccountBindRequest;
import cn.galvilio.center.user.request.ICAFNetworkAccountCheckRequest;
import cn.galvilio.center.user.request.ICAFNetworkAccountDataSyncRequest;
import cn.galvilio.center.user.request.ICAFNetworkThirdLoginRequest;
import cn.galvilio.center.user.response.ICAFNetworkThirdLoginResponse;
import cn.galvilio.fitdayspro.MainActivity;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.AgreementTextHelper;
import cn.galvilio.ui.utils.LoadingDialog;
import cn.galvilio.ui.utils.StatusBarUtils;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMEditTextInputLayout;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.blur_view.ShapeBlurView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.common.api.ApiException;

import app.request.ApiEndpoints;
import app.request.MessageKeyHelper;
import app.cache.store.PrefsStore;
import app.event.EventBus;
import app.event.EventMessage;
import app.util.AppUtils;
import app.util2.AppUtil;
import app.listeners.ClickDispatcher;
import app.log.XLogger;
import app.parse.CssUnits;
import app.login.callback.FacebookLogin;
import app.login.callback.ThirdLoginListener;

import calnorix.ForgetPasswordClickListener;
import calnorix.LoadingClickListener;
import calnorix.NoopTitleBarListener;
import calnorix.SignInClickListener;
import calnorix.ThirdPartyNotInstalledToast;

/**
 * 登录入口页面
 */
@Route(path = "/ic_common/page/login_register_entrance")
public class ICAFRegisterLoginEntranceActivity extends ICMInitBaseActivity {

    //三方登录
    public FacebookLogin presenter;

    //成员变量
    public ICMEditTextInputLayout emailLayout;
    public ICMTextButton continueButton;
    public ICMTitleBar titleBar;
    public ICMCommonTextView orText, forgotText, registerText;
    public ICMCommonTextView googleText, facebookText;
    public LinearLayoutCompat googleLayout, facebookLayout;
    public String email;
    //后退键 上次点击的时间
    public long lastBackPressTime;
    /**
     * Zero is the "no platform chosen" value; accountType starts at it and every request path
     * checks accountType > 0 before posting.
     */
    public static final int unsetAccountType = 0;
    public String openId;
    /**
     * Set to 1000, 1002, 1003 or 1004 by the login callbacks; it stays at its last value between
     * attempts, because nothing resets it.
     */
    public int accountType = 0;
    public String accessToken;
    /**
     * These keys are filled in registerEvents and compared against requestName in onEvent, so
     * onEvent can only match events after registration.
     */
    public String accountCheckRequestName;
    public String thirdLoginRequestName;
    public String dataSyncRequestName;
    public String accountBindRequestName;

    /**
     * Taken from the third-login response and passed on to the main page only after the data-sync
     * reply succeeds.
     */
    public boolean isAccountDelete;

    /**
     * Created when the activity is constructed, so its posts run on that thread's looper; the
     * login callbacks use it to hide the loading dialog and show toasts.
     */
    public final Handler handler = new Handler();
    public ICAFNetworkThirdLoginRequest thirdLoginRequest;

    //背景模糊
    public ShapeBlurView blurView;
    /**
     * Also needed in onActivityResult to turn the returned Intent into a SignInCredential for
     * request code 2313.
     */
    public SignInClient signInClient;
    //只显示已授权账号的登录请求
    public BeginSignInRequest authorizedSignInRequest;
    //显示全部账号的登录请求
    public BeginSignInRequest allAccountsSignInRequest;
    /**
     * Unlike the four request keys above, this one is the raw class name and is not passed through
     * buildResponseKey.
     */
    public String serviceChangeResponseName;

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_register_or_login_entrance;
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        //确保 ApiEndpoints 已初始化
        ApiEndpoints.getInstance();
        // The cached API URL is blanked first, so the stored value is already empty when
        // loadBaseUrl runs on the next line.
        PrefsStore.getInstance().putString("CacheApiUrl", "");
        ApiEndpoints.loadBaseUrl();
        // thirdLoginListener is a field initializer, so it already exists here even though it is
        // declared further down the class.
        presenter = new FacebookLogin(this, thirdLoginListener);
        boolean isLogoutFromMain = getIntent().getBooleanExtra("isLogoutFromMain", false);
        // Coming here from a logout finishes any MainActivity still on the stack, so back cannot
        // return to it.
        if (isLogoutFromMain) {
            ActivityStack.getInstance().finishActivity(MainActivity.class);
        }
    }

    @Override
    public final void initView() {
        needsEditTextScan = true;
        Window window = getWindow();
        if (window != null)
            StatusBarUtils.statusBarMode = StatusBarUtils.setLightStatusBar(window, false);

        orText = findViewById(R.id.tv_or);
        titleBar = findViewById(R.id.title_bar);
        forgotText = findViewById(R.id.tv_forgot);
        registerText = findViewById(R.id.tv_register);
        googleText = findViewById(R.id.icm_base_login_google);
        facebookText = findViewById(R.id.icm_base_login_facebook);
        blurView = findViewById(R.id.bg_login_blur);
        googleLayout = findViewById(R.id.ll_google);
        facebookLayout = findViewById(R.id.ll_facebook);
        continueButton = findViewById(R.id.icm_base_login_entrance_continue);
        emailLayout = findViewById(R.id.icm_common_login_register_email_ett);
        //titleBar
        titleBar.setLeftText("");
        titleBar.rightTextView.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
        titleBar.setRightText(AppUtil.getTranslatedString(R.string.frame_feedback));
        titleBar.setTitleBarListener(new NoopTitleBarListener());
        titleBar.setLeftIconVisibility(false);
        //emailInput
        ICMEditTextInputLayout emailInput = this.emailLayout;
        emailInput.editText.setTextSize(16);
        emailInput.titleView.setTextSize(12);
        emailInput.errorView.setTextSize(14);
        emailInput.editText.setLines(1);//不换行
        emailInput.validateSecondary = true;
        emailInput.titleView.setTextColor(Color.WHITE);
        emailInput.errorHintVisible = true;
        emailInput.editText.setTextColor(Color.WHITE);
        emailInput.editText.setHintTextColor(ColorUtils.getColor(R.color.white_50));
        emailInput.setTitle(AppUtil.getTranslatedString(R.string.account_email));
        emailInput.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailInput.editText.setHint(AppUtil.getTranslatedString(R.string.account_email_enter));
        emailInput.errorView.setTextColor(ColorUtils.getColor(R.color.icm_text_common_red_error));
        emailInput.invalidate();
        // Starts disabled; only the content listener below can enable it.
        continueButton.setEnabled(false);

        //emailLayout
        emailLayout.setContentListener(text -> {
            email = text.trim();
            continueButton.setEnabled(AppUtils.isValidEmail(email));
        });
        //continueButton
        continueButton.setOnClickListener(new ClickDispatcher(this, 1));
        //googleLayout
        googleLayout.setOnClickListener(new SignInClickListener(this));
        //facebookLayout
        facebookLayout.setOnClickListener(new LoadingClickListener(this));
        //forget password
        forgotText.setOnClickListener(new ForgetPasswordClickListener());
        //blurView
        ShapeBlurView.Builder blurParams = new ShapeBlurView.Builder(this);
        blurParams.shapeMode = 0;
        float[] cornerRadii = blurParams.radii;
        // Only the first two entries of the radii array are set, both to 50; the rest keep
        // whatever the builder gave them.
        cornerRadii[0] = 50.0F;
        cornerRadii[1] = 50.0F;
        blurView.applyBuilder(blurParams);
        blurView.setVisibility(View.VISIBLE);

        signInClient = Identity.getSignInClient(this /* context */);

        // Offers saved passwords and Google ID tokens, limited to accounts already used to sign
        // in, and signs in without a chooser when exactly one credential matches.
        authorizedSignInRequest = BeginSignInRequest.builder()
                .setPasswordRequestOptions(BeginSignInRequest.PasswordRequestOptions.builder()
                        .setSupported(true)
                        .build())
                .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                        .setSupported(true)
                        .setServerClientId(getString(R.string.default_web_client_id))
                        // Only show accounts previously used to sign in.
                        .setFilterByAuthorizedAccounts(true)
                        .build())
                // Automatically sign in when exactly one credential is retrieved.
                .setAutoSelectEnabled(true)
                .build();
        // Google ID token only, with no account filter and no password option, so any Google
        // account on the device may be listed.
        allAccountsSignInRequest = BeginSignInRequest.builder()
                .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                        .setSupported(true)
                        .setServerClientId(getString(R.string.default_web_client_id))
                        .setFilterByAuthorizedAccounts(false)
                        .build())
                .build();
    }

    @Override
    public final void refreshTexts() {
        // Uses the views looked up in initView, so it must run after initView or these fields are
        // still null.
        orText.setText(AppUtil.getTranslatedString(R.string.account_or));
        titleBar.getRightTextView().setText(AppUtil.getTranslatedString(R.string.frame_feedback));
        continueButton.setText(AppUtil.getTranslatedString(R.string.common_continue));
        forgotText.setText(AppUtil.getTranslatedString(R.string.account_forget_password));
        googleText.setText(AppUtil.getTranslatedString(R.string.frame_3rd_part_login_with_google));
        facebookText.setText(AppUtil.getTranslatedString(R.string.frame_3rd_part_login_with_facebook));
        // The register text is built by AgreementTextHelper rather than set from a single
        // translated string.
        AgreementTextHelper.setupSignUpText(registerText);
    }

    @Override
    public final void registerEvents() {
        // Base registration runs first; the five keys below are then built and registered in the
        // same order unregisterEvents removes them.
        super.registerEvents();
        //请求id
        accountCheckRequestName = MessageKeyHelper.buildResponseKey(ICAFNetworkAccountCheckRequest.class.getName());
        thirdLoginRequestName = MessageKeyHelper.buildResponseKey(ICAFNetworkThirdLoginRequest.class.getName());
        dataSyncRequestName = MessageKeyHelper.buildResponseKey(ICAFNetworkAccountDataSyncRequest.class.getName());
        accountBindRequestName = MessageKeyHelper.buildResponseKey(ICAFNetworkAccountBindRequest.class.getName());
        // Registered under its plain class name, so the base service-change event reaches this
        // page without the response-key wrapping.
        serviceChangeResponseName = ICAFServiceChangeResponse.class.getName();
        //注册网络请求回调
        EventBus.getInstance().register(accountCheckRequestName, this);
        EventBus.getInstance().register(thirdLoginRequestName, this);
        EventBus.getInstance().register(dataSyncRequestName, this);
        EventBus.getInstance().register(accountBindRequestName, this);
        EventBus.getInstance().register(serviceChangeResponseName, this);
    }

    @Override
    public final void unregisterEvents() {
        super.unregisterEvents();
        EventBus.getInstance().unregister(accountCheckRequestName, this);
        EventBus.getInstance().unregister(thirdLoginRequestName, this);
        EventBus.getInstance().unregister(dataSyncRequestName, this);
        EventBus.getInstance().unregister(accountBindRequestName, this);
        EventBus.getInstance().unregister(serviceChangeResponseName, this);
    }

    @Override
    public final void onEvent(String requestName, EventMessage event) {
        // Loading is hidden for every event, including failed ones; an event with an error then
        // returns with no message to the user.
        hideLoading();
        if (event.error != null) return;
        if (requestName.equals(accountCheckRequestName)) {
            ICAFResponse responseData = (ICAFResponse) event.data;
            if ("0".equals(responseData.getCode())) {
                //跳转到登录界面
                PageRouter.createPostcard("/ic_common/page/login")
                        .withString("PAGE_TRANSPORT_VALUE_EMAIL", email)
                        .navigation();
            } else {
                //跳转到注册界面
                PageRouter.createPostcard("/ic_common/page/register")
                        .withString("PAGE_TRANSPORT_VALUE_EMAIL", email)
                        .navigation();
            }
        }
        //三方登录
        else if (thirdLoginRequestName.equals(requestName)) {
            ICAFResponse responseData = (ICAFResponse) event.data;
            //11010: 需要绑定账号
            if ("11010".equals(responseData.getCode())) {
                // Binding needs all three values from the last login attempt; if any is missing
                // the loading dialog is hidden and nothing is posted.
                if (accountType > 0 && !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken)) {
                    ICAFNetworkAccountBindRequest bindRequest = new ICAFNetworkAccountBindRequest()
                            .setType(accountType)
                            .setAccount(openId)
                            .setAccess_code(accessToken)
                            .setType_bind(1);
                    // Requests are posted under the "ICAFApiConfigRequestPrefix_" key plus the
                    // class name, the same pattern used for the login and sync requests.
                    EventBus.getInstance().post(bindRequest, "ICAFApiConfigRequestPrefix_".concat(bindRequest.getClass().getName()));
                } else {
                    hideLoading();
                }
                // Returns here so the 11010 reply is never treated as a normal login result below.
                return;
            }
            // Any reply that responseSuccess rejects stops the flow with no navigation.
            if (!responseSuccess(event.data)) return;
            ICAFNetworkThirdLoginResponse loginResponse = (ICAFNetworkThirdLoginResponse) responseData.getData();
            isAccountDelete = loginResponse.isIs_del();
            // The stored email is cleared because this session comes from a third-party account,
            // not from the email field.
            ICAFCommonlyCenter.getInstance().setEmail("");
            ICAFNetworkThirdLoginResponse loginResult = (ICAFNetworkThirdLoginResponse) responseData.getData();
            // A null or empty user list is treated as a new registration; any user present means
            // the account exists and its data must be synced first.
            boolean isRegister = loginResult.getUsers() == null || loginResult.getUsers().isEmpty();
            if (!isRegister) {
                //此账号已注册
                showLoading();
                ICAFNetworkAccountDataSyncRequest accountDataSyncRequest = new ICAFNetworkAccountDataSyncRequest();
                accountDataSyncRequest.setStart_time(0);
                // The sync window runs from 0 to now in whole seconds, e.g. 1234567 ms gives an
                // end time of 1234.
                accountDataSyncRequest.setEnd_time(System.currentTimeMillis() / 1000);
                EventBus.getInstance().post(accountDataSyncRequest, "ICAFApiConfigRequestPrefix_".concat(ICAFNetworkAccountDataSyncRequest.class.getName()));
            } else {
                //此账号未注册
                hideLoading();
                // New accounts go to user info when a weight unit is already stored for the
                // current account ID, otherwise to unit setting first.
                if (ICAFCommonlyCenter.getInstance().hasSetWeightUnit(ICAFCommonlyCenter.getInstance().getAccountID()))
                    //已设置单位，跳转到用户信息
                    PageRouter.navigate("/ic_common/page/user_info");
                else
                    //未设置单位，跳转到单位设置
                    PageRouter.navigate("/ic_common/page/unit_setting");
            }
        } else if (dataSyncRequestName.equals(requestName)) {
            hideLoading();
            if (responseSuccess(event.data)) {
                // Only a successful sync opens the main page, which receives the deletion flag
                // saved from the login reply.
                PageRouter.createPostcard("/ic_common/page/main")
                        .withBoolean("PAGE_TRANSPORT_VALUE_IS_ACCOUNT_DELETE", isAccountDelete)
                        .navigation();
            }

        }//账号绑定
        else if (accountBindRequestName.equals(requestName)) {
            hideLoading();
            ICAFResponse responseData = (ICAFResponse) event.data;
            // A successful bind follows the same unit check as a new account; any other code shows
            // the server message as a toast.
            if (responseData.getCode().equals("0")) {
                if (ICAFCommonlyCenter.getInstance().hasSetWeightUnit(ICAFCommonlyCenter.getInstance().getAccountID()))
                    //已设置单位，跳转到用户信息
                    PageRouter.navigate("/ic_common/page/user_info");
                else
                    //未设置单位，跳转到单位设置
                    PageRouter.navigate("/ic_common/page/unit_setting");
            } else {
                LoadingDialog.showToast(Toast.LENGTH_SHORT, responseData.getMsg());
            }
        }
    }

    //region 三方登录

    public final void requestThirdLogin() {
        // The request object is kept in a field and built from the current accountType, openId and
        // accessToken, so those must be set before this call.
        this.thirdLoginRequest = new ICAFNetworkThirdLoginRequest()
                .setType(accountType)
                .setAccount(openId)
                .setAccess_code(accessToken);
        EventBus eventBus = EventBus.getInstance();
        String key = "ICAFApiConfigRequestPrefix_".concat(thirdLoginRequest.getClass().getName());

        eventBus.post(thirdLoginRequest, key);
    }

    /**
     * Handed to FacebookLogin in initData; its methods switch to the handler for UI work.
     */
    public final ThirdLoginCallback thirdLoginListener = new ThirdLoginCallback();

    public final class ThirdLoginCallback implements ThirdLoginListener {
        public final ICAFRegisterLoginEntranceActivity outer = ICAFRegisterLoginEntranceActivity.this;

        @Override
        public final void onCancel() {
            handler.post(outer::hideLoading);
        }

        @Override
        public final void onSuccess(int platformType, String openID, String accessToken) {
            handler.post(outer::hideLoading);
            // Platform 963 maps to 1003, 741 to 1000 (also saved in the common center) and 234 to
            // 1002; any other value leaves accountType unchanged, so from the initial 0 no request
            // is sent.
            switch (platformType) {
                case 963:
                    accountType = 1003;
                    break;
                case 741:
                    ICAFCommonlyCenter.getInstance().setAccountType(String.valueOf(1000));
                    accountType = 1000;
                    break;
                case 234:
                    accountType = 1002;
                    break;
            }
            // Stored on the activity so that a later 11010 reply can reuse them in the bind
            // request.
            ICAFRegisterLoginEntranceActivity.this.openId = openID;
            ICAFRegisterLoginEntranceActivity.this.accessToken = accessToken;
            XLogger.logVerbose("--", TAG, "thirdLoginListener onComplete() PlatformType:" + platformType + " strOpenID:" + openID);
            // Checks the parameters rather than the fields, but they hold the same values after
            // the assignments above.
            if (accountType > 0 && !TextUtils.isEmpty(openID) && !TextUtils.isEmpty(accessToken)) {
                requestThirdLogin();
            }
        }

        @Override
        public final void onStart(int platformType) {
            // Posts a runnable built from this callback and the platform type to the handler
            // instead of running it on the calling thread.
            handler.post(new ThirdPartyNotInstalledToast(this, platformType));
        }

        @Override
        public final void onError(String errorMessage) {
            XLogger.logVerbose("--", TAG, CssUnits.concat("thirdLoginListener onError():", errorMessage));
            // Hiding the dialog and showing the toast both run on the handler, in that order.
            handler.post(() -> {
                outer.hideLoading();
                LoadingDialog.showToast(Toast.LENGTH_SHORT, errorMessage);
            });
        }
    }

    //endregion

    //region 谷歌登录
    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2313 is the request code this page checks for the Google sign-in result; any other code
        // is left to the base class.
        if (requestCode == 2313) {
            try {
                // accountType is set before parsing, so it stays 1004 even when
                // getSignInCredentialFromIntent throws and the error is ignored.
                accountType = 1004;
                SignInCredential credential = signInClient.getSignInCredentialFromIntent(data);
                openId = credential.getId();
                accessToken = credential.getGoogleIdToken();
                // Without an ID token nothing is stored or posted, and the user stays on this
                // page.
                if (accessToken != null) {
                    ICAFCommonlyCenter.getInstance().setAccountType(String.valueOf(1004));
                    requestThirdLogin();
                }
            } catch (ApiException e) {
                //登录失败时忽略
            }
        }
    }

    //endregion

    @Override
    public final void onBackPressed() {
        //双击退出
        if (System.currentTimeMillis() - lastBackPressTime > 2000L)
            LoadingDialog.showToast(Toast.LENGTH_SHORT, AppUtil.getTranslatedString(R.string.frame_exit_click_again));
        else {
            //真正结束
            ActivityStack.getInstance().finishAll();
            // All activities are finished first, then the process is killed and the VM exited.
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
        // The time is updated after both branches, so presses at 0 ms and 1500 ms exit, while
        // presses at 0 ms and 2500 ms only show the toast again.
        lastBackPressTime = System.currentTimeMillis();
    }
}
