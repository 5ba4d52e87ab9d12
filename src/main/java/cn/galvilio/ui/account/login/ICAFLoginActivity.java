/*
 * Runs the email login screen. The email comes read-only from the launching intent, and the user
 * signs in with a password, with an emailed verification code, or through a third-party login
 * callback. Each network call is posted as a request object on the shared EventBus, and each reply
 * comes back through onEvent, matched against the names built in registerEvents. A successful
 * login either starts a full data sync, which then opens the main page, or routes to the user-info
 * or unit-setting page when no users come back. The click handlers, the listener and onEvent share
 * field state, and the last request of each kind is kept so a service-change event can post it
 * again.
 */
package cn.galvilio.ui.account.login;

import app.route.PageRouter;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import color.ColorUtils;

import calnorix.ActionRunnable;
import calnorix.LoginFocusListener;
import calnorix.LoginTitleBarListener;
import calnorix.UiCallbackDispatcher;
import calnorix.VerificationCodeListener;

import app.cache.store.PrefsStore;
import app.log.XLogger;
import app.login.callback.FacebookLogin;
import app.parse.AppHelper;
import app.request.MessageKeyHelper;
import app.util.AppUtils;
import app.util2.AppUtil;
import app.event.EventMessage;
import app.event.EventBus;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.common.request.ICAFServiceChangeResponse;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.request.ICAFNetworkAccountBindRequest;
import cn.galvilio.center.user.request.ICAFNetworkAccountDataSyncRequest;
import cn.galvilio.center.user.request.ICAFNetworkLoginRequest;
import cn.galvilio.center.user.request.ICAFNetworkSendCodeRequest;
import cn.galvilio.center.user.request.ICAFNetworkThirdLoginRequest;
import cn.galvilio.center.user.response.ICAFNetworkLoginResponse;
import cn.galvilio.center.user.response.ICAFNetworkThirdLoginResponse;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.AgreementTextHelper;
import cn.galvilio.ui.utils.LoadingDialog;
import cn.galvilio.ui.utils.StatusBarUtils;
import cn.galvilio.uikit.ICAFVerificationCodeInputView;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMEditTextInputLayout;
import cn.galvilio.uikit.ICMSvgImageView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTimerButton;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.blur_view.ShapeBlurView;

/**
 * switchLoginMode, called from initData, touches views that are bound in initView, so initView has
 * to run before initData. onEvent compares against notification names, which stay null until
 * registerEvents sets them, so registerEvents must also run before any reply is expected.
 */
@Route(path = "/ic_common/page/login")
public class ICAFLoginActivity extends ICMInitBaseActivity {

    //账号
    public ICAFNetworkLoginRequest loginRequest;
    //验证码发送
    public ICAFNetworkSendCodeRequest sendCodeRequest;
    //第三方登录
    public ICAFNetworkThirdLoginRequest thirdLoginRequest;

    /**
     * Set on each login click: true when the password field holds anything other than the
     * six-asterisk placeholder.
     */
    public boolean passwordEdited;
    /**
     * Changed only through switchLoginMode, and initData sets it to true. It decides which fields
     * isLoginInputValid checks, which layout is visible, whether vcode is sent, and whether the
     * hash is cached after login.
     */
    public boolean passwordLoginMode;
    /**
     * Copied from the is_del flag of a login or third-party login response. After a successful
     * data sync it is forwarded to the main page as an extra.
     */
    public boolean accountDeleted;
    /**
     * The id and token from the last third-party success. They are read again when the third-party
     * reply carries code 11010, to build the bind request.
     */
    public String thirdPartyOpenId;
    public String thirdPartyAccessToken;
    /**
     * The hash sent as access_code. It is stored in prefs after a successful password login when
     * remember is selected, and onClick replaces it with the cached hash when the placeholder is
     * untouched.
     */
    public String passwordMd5;
    /**
     * Read from the intent extra in initView. It is also compared with the cached email to decide
     * whether to show the cached-password placeholder.
     */
    public String emailFromIntent;

    /**
     * The notification names below are set only in registerEvents. onEvent compares against them,
     * and unregisterEvents uses the same values.
     */
    public String loginNotificationName;//账号登录
    public String thirdLoginNotificationName; //第三方登录
    public String bindNotificationName; //账号绑定
    public String sendCodeNotificationName;
    public String dataSyncNotificationName;
    /**
     * Unlike the other five, this name is the plain response class name and is not built through
     * MessageKeyHelper.
     */
    public String serviceChangeNotificationName;

    public static final int DEFAULT_TYPE = 0;

    //标题
    public ICMTitleBar titleBar;
    //登录按钮
    public ICMTextButton loginButton;
    //发送验证码
    public ICMTimerButton getCodeButton;
    public ShapeBlurView blurView;
    public ICMCommonTextView loginTitleView;//登录
    public ICMCommonTextView rememberTextView;//记住密码
    public ICMCommonTextView agreementTextView;
    public ICMCommonTextView switchToCodeView;
    public ICMCommonTextView forgetPasswordView;
    public ICMCommonTextView switchToPasswordView;
    public ICMCommonTextView passwordTipsView;
    public ICMCommonTextView viaCodeNoticeView;
    public ICMEditTextInputLayout emailInputLayout;//邮箱输入框
    public ICMEditTextInputLayout passwordInputLayout;
    public LinearLayoutCompat rememberLayout;
    public ConstraintLayout codeLoginLayout;//验证码登录相关的内容
    public LinearLayoutCompat passwordLoginLayout;//密码登录相关内容
    public AppCompatImageView rememberIcon;
    /**
     * In code mode, its trimmed code is checked by isLoginInputValid and sent untrimmed as vcode
     * on login.
     */
    public ICAFVerificationCodeInputView codeInputView;//验证码输入框
    public ICMSvgImageView agreementCheckBox;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates it, which for an
     * activity is the main thread. The listener below posts its UI work through it instead of
     * touching views inline.
     */
    public final Handler handler = new Handler();
    //第三方登录类型
    public int thirdLoginType = 0;

    //第三方登录回调
    public final ThirdLoginListener thirdLoginListener = new ThirdLoginListener();

    /**
     * Receives the third-party login callbacks. Loading-dialog and toast work goes through the
     * handler, and a success builds and posts the third-party login request.
     */
    public final class ThirdLoginListener implements app.login.callback.ThirdLoginListener {
        /**
         * Same instance as ICAFLoginActivity.this, kept so method references such as
         * outer::hideLoading can be posted.
         */
        public final ICAFLoginActivity outer = ICAFLoginActivity.this;

        @Override
        public final void onCancel() {
            ICAFLoginActivity.this.handler.post(outer::hideLoading);
        }

        @Override
        public final void onSuccess(int platformType, String openId, String accessToken) {
            ICAFLoginActivity activity = ICAFLoginActivity.this;
            // The posted runnable runs later on the handler's thread, after this method has
            // already mapped the type and posted the request.
            activity.handler.post(new ActionRunnable(this, 0));
            // Maps the platform code to a request type: 234 gives 1002, 741 gives 1000, and 963
            // gives 1003. Any other code leaves thirdLoginType as it was, so on first use it stays
            // 0 and the guard below sends nothing.
            switch (platformType) {
                case 234:
                    activity.thirdLoginType = 1002;
                    break;
                case 741:
                    activity.thirdLoginType = 1000;
                    break;
                case 963:
                    activity.thirdLoginType = 1003;
                    break;
            }
            activity.thirdPartyOpenId = openId;
            activity.thirdPartyAccessToken = accessToken;
            XLogger.logVerbose("FRAME", activity.TAG, "thirdLoginListener onComplete() PlatformType:" + platformType + " strOpenID:" + openId);
            // The request is sent only with a mapped type and a non-empty id and token. Otherwise
            // nothing is posted and loading is not hidden here.
            if (activity.thirdLoginType > 0 && !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken)) {
                activity.thirdLoginRequest = new ICAFNetworkThirdLoginRequest()
                        .setType(activity.thirdLoginType)
                        .setAccount(activity.thirdPartyOpenId)
                        .setAccess_code(activity.thirdPartyAccessToken);
                // Requests are posted under the fixed prefix plus the request class name. The
                // reply is matched in onEvent against the key that MessageKeyHelper builds from
                // the same class name.
                EventBus.getInstance().post(activity.thirdLoginRequest,
                        "ICAFApiConfigRequestPrefix_" + activity.thirdLoginRequest.getClass().getName());
            }
        }

        @Override
        public final void onStart(int platform) {
            ICAFLoginActivity.this.handler.post(outer::hideLoading);
        }

        @Override
        public final void onError(String message) {
            ICAFLoginActivity activity = ICAFLoginActivity.this;
            XLogger.logVerbose("FRAME", activity.TAG, "thirdLoginListener onError():" + message);
            // The error message is shown on the handler's thread after the loading dialog is
            // hidden.
            activity.handler.post(() -> {
                activity.hideLoading();
                LoadingDialog.showToast(0, message);
            });
        }
    }

    @Override
    public final String getLogTag() {
        return "FRAME";
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        // Creates the third-party login helper wired to thirdLoginListener. The instance is not
        // stored in a field here.
        new FacebookLogin(this, thirdLoginListener);
        // Starts in password mode, which also sets the login button's first enabled state from the
        // current inputs.
        switchLoginMode(true);
        Log.e(TAG,"sendCodeNotificationName "+sendCodeNotificationName);
        Log.e(TAG,"loginNotificationName "+loginNotificationName);
    }

    @Override
    public final void initView() {
        needsEditTextScan = true;
        Window window = getWindow();
        if (window != null) {
            StatusBarUtils.statusBarMode = StatusBarUtils.setLightStatusBar(window, false);
        }
        titleBar = findViewById(R.id.title_bar);
        emailInputLayout = findViewById(R.id.icm_common_login_login_email_ett);
        switchToCodeView = findViewById(R.id.icm_common_login_switch_login_by_code);
        switchToPasswordView = findViewById(R.id.icm_common_login_switch_login_by_psw);
        passwordLoginLayout = findViewById(R.id.icm_common_login_login_by_psw_ll);
        codeLoginLayout = findViewById(R.id.icm_common_login_login_by_code_cstl);
        forgetPasswordView = findViewById(R.id.icm_common_login_to_psw_reset_btn);
        loginTitleView = findViewById(R.id.tv_login);
        blurView = findViewById(R.id.bg_login_blur);
        loginButton = findViewById(R.id.icm_base_login_login_btn);
        passwordInputLayout = findViewById(R.id.icm_common_login_password_edt);
        passwordTipsView = findViewById(R.id.icm_common_login_password_tips);
        agreementTextView = findViewById(R.id.icm_common_login_login_radio_agreement);
        codeInputView = findViewById(R.id.icm_common_login_phone_code_input_view);
        getCodeButton = findViewById(R.id.icm_common_login_get_phone_code_btn);
        agreementCheckBox = findViewById(R.id.login_checked_box);
        rememberTextView = findViewById(R.id.icm_common_login_login_radio_btn);
        rememberLayout = findViewById(R.id.icm_common_remember_ll);
        rememberIcon = findViewById(R.id.icm_common_remember_iv);
        viaCodeNoticeView = findViewById(R.id.tv_base_login_via_code_notice);
        //点击监听
        forgetPasswordView.setOnClickListener(this);
        switchToCodeView.setOnClickListener(this);
        switchToPasswordView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        agreementCheckBox.setOnClickListener(this);
        rememberLayout.setOnClickListener(this);
        //把intent中email的内容取出来,--邮箱输入框
        emailFromIntent = getIntent().getStringExtra("PAGE_TRANSPORT_VALUE_EMAIL");
        //标题设置,和反馈的监听事件
        titleBar.rightTextView.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
        titleBar.setRightText(AppUtil.getTranslatedString(R.string.frame_feedback));
        titleBar.backIcon.setColorFilter(Color.WHITE);
        titleBar.setLeftIconVisibility(true);
        titleBar.setTitleBarListener(new LoginTitleBarListener(this));

        //邮箱输入框只读展示
        emailInputLayout.editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailInputLayout.editText.setTextSize(16.0F);
        emailInputLayout.titleView.setTextSize(12.0F);
        emailInputLayout.errorView.setTextSize(14.0F);
        emailInputLayout.editText.setLines(1);
        emailInputLayout.setContent(emailFromIntent);
        emailInputLayout.editText.setFocusable(false);
        emailInputLayout.editText.setEnabled(false);
        emailInputLayout.titleView.setTextColor(Color.WHITE);
        emailInputLayout.editText.setTextColor(Color.WHITE);
        emailInputLayout.editText.setHintTextColor(ColorUtils.getColor(R.color.white_50));
        emailInputLayout.setTitle(AppUtil.getTranslatedString(R.string.account_email));
        emailInputLayout.errorView.setTextColor(ColorUtils.getColor(R.color.icm_text_common_red_error));
        emailInputLayout.getFocus().invalidate();
        //初始化他的值
        passwordInputLayout.editText.setTextSize(16.0F);
        passwordInputLayout.titleView.setTextSize(12.0F);
        passwordInputLayout.editText.setLines(1);
        passwordInputLayout.setPasswordMode();
        passwordInputLayout.titleView.setTextColor(Color.WHITE);
        passwordInputLayout.editText.setTextColor(Color.WHITE);
        passwordInputLayout.editText.setHintTextColor(ColorUtils.getColor(R.color.white_50));
        passwordInputLayout.setTitle(AppUtil.getTranslatedString(R.string.account_password));//这个是设置标题，
        String hintStr = AppUtil.getTranslatedString(R.string.account_password_enter);//这个是输入框的提示文字
        passwordInputLayout.editText.setHint(hintStr);
        passwordInputLayout.invalidate();

        //本地已缓存密码时, 输入框显示占位符并勾选记住密码
        if (!TextUtils.isEmpty(PrefsStore.getInstance().getString("CacheMD5Password"))
                && TextUtils.equals(emailFromIntent, PrefsStore.getInstance().getString("CacheEmail"))) {
            passwordInputLayout.setContent("******");
            rememberIcon.setSelected(true);
        }

        if (!TextUtils.isEmpty(emailFromIntent)) {
            //填入邮箱
            emailInputLayout.setContent(emailFromIntent);
        }
        //输入内容改变监听
        emailInputLayout.setContentListener(text -> loginButton.setEnabled(isLoginInputValid()));
        passwordInputLayout.setContentListener(new UiCallbackDispatcher(this, 0));
        passwordInputLayout.getEditText().setOnFocusChangeListener(new LoginFocusListener(this));
        //监听验证码输入，并设置监听
        codeInputView.setOnInputListener(new VerificationCodeListener(this));
        // Only shapeMode and the first two corner radii are set, to 50 each. The other builder
        // values keep their defaults.
        final ShapeBlurView.Builder options = new ShapeBlurView.Builder(this);
        options.shapeMode = 0;
        float[] radii = options.radii;
        radii[0] = 50.0F;
        radii[1] = 50.0F;
        blurView.applyBuilder(options);
        blurView.setVisibility(View.VISIBLE);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_common_login_login;
    }

    @Override
    public final void refreshTexts() {
        loginTitleView.setText(AppUtil.getTranslatedString(R.string.account_login));
        // The localized label is written both to the button text and to its defaultText field in
        // one expression.
        getCodeButton.setText(getCodeButton.defaultText = AppUtil.getTranslatedString(R.string.account_obtain));
        emailInputLayout.setTitle(AppUtil.getTranslatedString(R.string.account_email));
        emailInputLayout.setHint(AppUtil.getTranslatedString(R.string.account_email_enter));
        passwordInputLayout.setTitle(AppUtil.getTranslatedString(R.string.account_password));
        passwordInputLayout.setHint(AppUtil.getTranslatedString(R.string.account_password_enter));
        codeInputView.showTitle(AppUtil.getTranslatedString(R.string.account_verification_code));
        switchToCodeView.setText(AppUtil.getTranslatedString(R.string.account_login_via_code));
        switchToPasswordView.setText(AppUtil.getTranslatedString(R.string.account_login_via_password));
        viaCodeNoticeView.setText(AppUtil.getTranslatedString(R.string.account_via_code_notice));
        rememberTextView.setText(AppUtil.getTranslatedString(R.string.account_remember_password));
        forgetPasswordView.setText(AppUtil.getTranslatedString(R.string.account_forget_password));
        passwordTipsView.setText(AppUtil.getTranslatedString(R.string.account_via_password_notice));
        loginButton.setText(AppUtil.getTranslatedString(R.string.account_login));

        // 设置协议文本内容
        AgreementTextHelper.setupAgreementText(agreementTextView, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                agreementCheckBox.setSelected(!agreementCheckBox.isSelected());
                loginButton.setEnabled(isLoginInputValid());
            }
        });
    }

    @Override
    public final void registerEvents() {
        super.registerEvents();
        //这里是登录
        loginNotificationName = MessageKeyHelper.buildResponseKey(ICAFNetworkLoginRequest.class.getName());
        //发送验证码code
        sendCodeNotificationName = MessageKeyHelper.buildResponseKey(ICAFNetworkSendCodeRequest.class.getName());
        //三方登录--第三方登录
        thirdLoginNotificationName = MessageKeyHelper.buildResponseKey(ICAFNetworkThirdLoginRequest.class.getName());
        //获取数据--同步数据
        dataSyncNotificationName = MessageKeyHelper.buildResponseKey(ICAFNetworkAccountDataSyncRequest.class.getName());
        //账号绑定
        bindNotificationName = MessageKeyHelper.buildResponseKey(ICAFNetworkAccountBindRequest.class.getName());
        //service切换
        serviceChangeNotificationName = ICAFServiceChangeResponse.class.getName();
        //发送验证码监听
        EventBus.getInstance().register(sendCodeNotificationName, this);
        //账号登录监听
        EventBus.getInstance().register(loginNotificationName, this);
        //第三方登录监听
        EventBus.getInstance().register(thirdLoginNotificationName, this);
        //data同步监听
        EventBus.getInstance().register(dataSyncNotificationName, this);
        //账号绑定监听
        EventBus.getInstance().register(bindNotificationName, this);
        //service切换
        EventBus.getInstance().register(serviceChangeNotificationName, this);
    }

    @Override
    public final void unregisterEvents() {
        // Removes exactly the six registrations made in registerEvents, using the same stored
        // names.
        super.unregisterEvents();
        EventBus.getInstance().unregister(sendCodeNotificationName, this);
        EventBus.getInstance().unregister(loginNotificationName, this);
        EventBus.getInstance().unregister(thirdLoginNotificationName, this);
        EventBus.getInstance().unregister(dataSyncNotificationName, this);
        EventBus.getInstance().unregister(bindNotificationName, this);
        EventBus.getInstance().unregister(serviceChangeNotificationName, this);
    }

    // 登录输入校验
    public final boolean isLoginInputValid() {
        String email = emailInputLayout.getEditTextContent().trim();
        String password = passwordInputLayout.getEditTextContent().trim();

        if (email.isEmpty() || !AppUtils.isValidEmail(email)) {
            return false;
        }

        if (passwordLoginMode) {
            return !password.isEmpty() && AppUtils.isValidPasswordLength(password) && agreementCheckBox.isSelected();
        } else {
            String vCode = codeInputView.getCode().trim();
            return !vCode.isEmpty() && vCode.length() >= 4 && agreementCheckBox.isSelected();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 登录
            case R.id.icm_base_login_login_btn:
                // Input is not validated again here. This branch relies on the button being
                // enabled only when isLoginInputValid returned true.
                showLoading();
                String email = emailInputLayout.getEditTextContent().trim();
                // Appends a fixed suffix to the trimmed password, applies MD5, then MD5 again to
                // that result. The hash is computed in either mode.
                passwordMd5 = app.cache.store.AppUtils.md5(app.cache.store.AppUtils.md5(passwordInputLayout.getEditTextContent().trim() + "fitdayspro"));
                passwordEdited = !"******".equals(passwordInputLayout.getEditTextContent().trim());
                // An untouched six-asterisk placeholder means the user kept the cached password,
                // so the hash just computed from the asterisks is replaced by the cached one.
                if (!passwordEdited) {
                    passwordMd5 = PrefsStore.getInstance().getString("CacheMD5Password");
                }
                ICAFCommonlyCenter.getInstance().setAccountType("1");
                // The email is cached before any reply arrives, so it is written even when the
                // login later fails.
                PrefsStore.getInstance().putString("CacheEmail", email);
                String vCode = codeInputView.getCode();
                // Always type 1 with the email as account. vcode is empty in password mode and
                // carries the code in code mode, while access_code is always passwordMd5.
                loginRequest = new ICAFNetworkLoginRequest().setType(1).setAccount(email)
                        .setVcode(passwordLoginMode ? "" : vCode)
                        .setAccess_code(passwordMd5);
                EventBus.getInstance().post(loginRequest,
                        "ICAFApiConfigRequestPrefix_" + loginRequest.getClass().getName());
                break;

            // 获取验证码--发送验证码
            case R.id.icm_common_login_get_phone_code_btn:
                email = emailInputLayout.getEditTextContent().trim();
                // An invalid email ends this branch quietly, with no loading dialog and no
                // message.
                if (email.isEmpty() || !AppUtils.isValidEmail(email)) {
                    return;
                }
                showLoading();
                // Asks the server to send a code to the email. The reply starts the button
                // countdown in onEvent, and the request is kept for a service-change retry.
                sendCodeRequest = new ICAFNetworkSendCodeRequest()
                        .setIs_reg(0)
                        .setType(1)
                        .setCode_type(0)
                        .setAccount(email);
                EventBus.getInstance().post(sendCodeRequest, "ICAFApiConfigRequestPrefix_" + sendCodeRequest.getClass().getName());
                break;

            // 验证码登录  切换
            case R.id.icm_common_login_switch_login_by_code:
                switchLoginMode(false);
                break;

            //密码登录  切换
            case R.id.icm_common_login_switch_login_by_psw:
                switchLoginMode(true);
                break;

            //忘记登录密码
            case R.id.icm_common_login_to_psw_reset_btn:
                PageRouter.navigate("/ic_common/page/login_forget_password_verification_code");
                break;

            //记住密码
            case R.id.icm_common_remember_ll:
                // This toggle only matters after a successful password login, when onEvent decides
                // whether to cache or clear the hash.
                rememberIcon.setSelected(!rememberIcon.isSelected());
                break;

            //协议选择框
            case R.id.login_checked_box:
                agreementCheckBox.setSelected(!agreementCheckBox.isSelected());
                loginButton.setEnabled(isLoginInputValid());
                break;

            default:
                break;
        }
    }


    /**
     * INVISIBLE keeps the hidden layout's space, so the screen does not reflow when switching.
     * Validation rules change with the mode, so the button state is recomputed.
     */
    public final void switchLoginMode(boolean isPasswordMode) {
        passwordLoginMode = isPasswordMode;
        codeLoginLayout.setVisibility(isPasswordMode ? View.INVISIBLE : View.VISIBLE);
        passwordLoginLayout.setVisibility(isPasswordMode ? View.VISIBLE : View.INVISIBLE);
        loginButton.setEnabled(isLoginInputValid());
    }

    /**
     * Requests all data from time 0 up to now in whole seconds. For example, 12345678 ms becomes
     * 12345 after the integer division. The reply is handled under dataSyncNotificationName, which
     * opens the main page.
     */
    public final void syncAccountData() {
        showLoading();
        ICAFNetworkAccountDataSyncRequest accountDataSyncRequest = new ICAFNetworkAccountDataSyncRequest();
        accountDataSyncRequest.setStart_time(0L);
        accountDataSyncRequest.setEnd_time(System.currentTimeMillis() / 1000L);
        EventBus.getInstance()
                .post(accountDataSyncRequest, "ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountDataSyncRequest.class.getName());
    }


    @Override
    public final void onEvent(String notificationName, EventMessage eventMessage) {
        super.onEvent(notificationName, eventMessage);
        Log.i(TAG, " onReceiveNotification " + notificationName);
        // Any error ends handling here with only the loading dialog hidden, whatever the
        // notification was. No message is shown and no branch below runs.
        if (eventMessage.error != null) {
            hideLoading();
            return;
        }
        //发送验证码
        if (sendCodeNotificationName.equals(notificationName)) {
            // A success starts the resend countdown, a failure toasts the server message, and
            // loading is hidden in both cases.
            ICAFResponse icafResponse = (ICAFResponse) eventMessage.data;
            if (icafResponse.isSuccess()) {
                getCodeButton.startCountDown();
            } else {
                LoadingDialog.showToast(0, icafResponse.getMsg());
            }
            hideLoading();
        }
        //账号登录
        else if (loginNotificationName.equals(notificationName)) {
            if (responseSuccess(eventMessage.data)) {
                // With remember selected, a password login stores the hash and a code login leaves
                // the cache unchanged. With remember cleared, the cached hash is set to an empty
                // string, which later disables the placeholder.
                if (rememberIcon.isSelected()) {
                    if (passwordLoginMode) {
                        PrefsStore.getInstance().putString("CacheMD5Password", passwordMd5);
                    }
                } else {
                    PrefsStore.getInstance().putString("CacheMD5Password", "");
                }
                ICAFResponse response = (ICAFResponse) eventMessage.data;
                ICAFNetworkLoginResponse loginResponse = (ICAFNetworkLoginResponse) response.getData();
                accountDeleted = loginResponse.isIs_del();
                //包含用户信息, 取全量data
                if (loginResponse.getUsers() != null && !loginResponse.getUsers().isEmpty()) {
                    syncAccountData();
                } else {
                    hideLoading();
                    //没有检测到用户信息, 不拉data, 跳转到信息设置页
                    if (ICAFCommonlyCenter.getInstance().hasSetWeightUnit(ICAFCommonlyCenter.getInstance().getAccountID())) {
                        PageRouter.navigate("/ic_common/page/user_info");
                    } else {
                        PageRouter.navigate("/ic_common/page/unit_setting");
                    }
                }
            } else {
                hideLoading();
            }
        }
        //第三方登录
        else if (thirdLoginNotificationName.equals(notificationName)) {
            ICAFResponse response = (ICAFResponse) eventMessage.data;
            // Code 11010 is checked before the general success test. With stored third-party
            // credentials it posts a bind request with type_bind 1, and loading stays shown until
            // the bind reply arrives.
            if ("11010".equals(response.getCode())) {
                if (thirdLoginType > 0 && !TextUtils.isEmpty(thirdPartyOpenId) && !TextUtils.isEmpty(thirdPartyAccessToken)) {
                    ICAFNetworkAccountBindRequest icafNetworkAccountBindRequest = new ICAFNetworkAccountBindRequest()
                            .setType(thirdLoginType)
                            .setAccount(thirdPartyOpenId)
                            .setAccess_code(thirdPartyAccessToken)
                            .setType_bind(1);
                    EventBus.getInstance().post(icafNetworkAccountBindRequest, "ICAFApiConfigRequestPrefix_" + icafNetworkAccountBindRequest.getClass().getName());
                } else {
                    hideLoading();
                }
            } else if (!responseSuccess(eventMessage.data)) {
                hideLoading();
            } else {
                accountDeleted = ((ICAFNetworkThirdLoginResponse) response.getData()).isIs_del();
                // A third-party login clears the email held in the shared center before the same
                // user-list routing used for email login.
                ICAFCommonlyCenter.getInstance().setEmail("");
                ICAFNetworkThirdLoginResponse loginResponse = (ICAFNetworkThirdLoginResponse) response.getData();
                if (loginResponse.getUsers() != null && !loginResponse.getUsers().isEmpty()) {
                    syncAccountData();
                } else {
                    hideLoading();
                    //没有检测到用户信息, 不拉data, 跳转到信息设置页
                    if (ICAFCommonlyCenter.getInstance().hasSetWeightUnit(ICAFCommonlyCenter.getInstance().getAccountID())) {
                        PageRouter.navigate("/ic_common/page/user_info");
                    } else {
                        PageRouter.navigate("/ic_common/page/unit_setting");
                    }
                }
            }
        }
        //data同步
        else if (dataSyncNotificationName.equals(notificationName)) {
            // Loading is hidden whatever the outcome. Only a successful sync opens the main page
            // with the account-deleted flag, and a failed sync leaves the user on this screen.
            hideLoading();
            if (responseSuccess(eventMessage.data)) {
                PageRouter.createPostcard("/ic_common/page/main").withBoolean("PAGE_TRANSPORT_VALUE_IS_ACCOUNT_DELETE", accountDeleted).navigation();
            }
        }
        //绑定
        else if (bindNotificationName.equals(notificationName)) {
            hideLoading();
            ICAFResponse icafResponse = (ICAFResponse) eventMessage.data;
            // Bind success is a code of exactly "0", which routes by the weight-unit setting as
            // above. Any other code toasts the server message.
            if (icafResponse.getCode().equals("0")) {
                //绑定成功, 跳转到信息设置页
                if (ICAFCommonlyCenter.getInstance().hasSetWeightUnit(ICAFCommonlyCenter.getInstance().getAccountID())) {
                    PageRouter.navigate("/ic_common/page/user_info");
                } else {
                    PageRouter.navigate("/ic_common/page/unit_setting");
                }
            } else {
                LoadingDialog.showToast(0, icafResponse.getMsg());
            }
        }
        //service切换
        else if (serviceChangeNotificationName.equals(notificationName)) {
            ICAFServiceChangeResponse response = ((ICAFServiceChangeResponse) eventMessage.data);
            // The changed URL picks which stored request to post again: the login, send-code or
            // third-party login path, tested in that order. A URL containing none of them is
            // ignored.
            if (response.getUrl().contains("/api/account/login")) {
                // 重试
                EventBus.getInstance().post(loginRequest,
                        "ICAFApiConfigRequestPrefix_" + loginRequest.getClass().getName());
            } else if (response.getUrl().contains("/api/account/send_code")) {
                // 重试
                EventBus.getInstance().post(sendCodeRequest,
                        "ICAFApiConfigRequestPrefix_" + sendCodeRequest.getClass().getName());
            } else if (response.getUrl().contains("/api/account/third_login")) {
                // 重试
                EventBus.getInstance().post(thirdLoginRequest,
                        "ICAFApiConfigRequestPrefix_" + thirdLoginRequest.getClass().getName());
            }
        }
    }
}
