/*
 * Drives the first step of a password reset: the user gives an email, requests a four-character
 * code, types it, and moves on to the new-password page with both values as route extras. Code
 * requests go out as events on the shared EventBus under a request topic. Results come back
 * through onEvent under the keys built in registerEvents, so registerEvents must run before a
 * request for its reply to reach this page. sendCodeRequest is kept as a field so that a
 * service-change notice for the send-code URL can repost the same request. The next button follows
 * isInputValid, which is re-checked on each email change.
 */
package cn.galvilio.ui.account.password;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import app.event.EventBus;
import app.event.EventMessage;
import app.request.MessageKeyHelper;
import app.route.PageRouter;
import app.ui.click.PasswordEmailInputWatcher;
import app.ui.click.PasswordEmailTitleBarListener;
import app.ui.click.ViewClickDispatcher;
import app.util.AppUtils;
import app.util2.AppUtil;

import color.ColorUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.common.request.ICAFServiceChangeResponse;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.request.ICAFNetworkSendCodeRequest;
import cn.galvilio.center.user.request.ICAFNetworkVerifyCodeRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.LoadingDialog;
import cn.galvilio.uikit.ICAFVerificationCodeInputView;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMEditTextInputLayout;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTimerButton;
import cn.galvilio.uikit.ICMTitleBar;

/**
 * 重置密码 - 邮件输入
 */
@Route(path = "/ic_common/page/login_forget_password_verification_code")
public class ICAFPasswordResetEmailInputActivity extends ICMInitBaseActivity {

    /**
     * Flag handed to the ViewClickDispatcher of the help link; it is the only value this class
     * passes to it.
     */
    public static final int DEFAULT_FLAG = 0;

    // 标题栏
    public ICMTitleBar titleBar;
    // 邮件输入
    public ICMEditTextInputLayout emailInput;
    // 发送验证码按钮
    public ICMTimerButton sendCodeButton;
    // 验证码输入
    public ICAFVerificationCodeInputView codeInput;
    // 下一步按钮
    public ICMTextButton nextButton;
    // 验证码tips
    public ICMCommonTextView tipsView;
    // 验证码帮助
    public ICMCommonTextView helpView;


    /**
     * 发送验证码请求
     */
    public ICAFNetworkSendCodeRequest sendCodeRequest;
    /**
     * 发送验证码请求的key
     */
    public String sendCodeKey;
    /**
     * 验证码校验请求的key
     */
    public String verifyCodeKey;
    /**
     * 服务变更通知
     */
    public String serviceChangeKey;


    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_login_password_reset_email_input;
    }

    @Override
    public final void initView() {

        needsEditTextScan = true;

        titleBar = this.findViewById(R.id.title_bar);
        nextButton = findViewById(R.id.icm_conmon_login_psw_reset_next_btn);
        emailInput = findViewById(R.id.icm_psw_reset_email_input_ly);
        codeInput = findViewById(R.id.icm_conmon_login_psw_reset_code);
        sendCodeButton = findViewById(R.id.icm_common_psw_reset_timer_btn);
        tipsView = findViewById(R.id.icm_common_email_verify_code_tips);
        helpView = findViewById(R.id.common_login_psw_rest_email_input_act_verification_code_help);

        // Both buttons go to onClick below, which tells them apart by view id.
        nextButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);

        // 无法获取验证码
        helpView.setOnClickListener(new ViewClickDispatcher(this, DEFAULT_FLAG));

        // titleBar
        titleBar.rightTextView.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
        titleBar.setTitleBarListener(new PasswordEmailTitleBarListener(this));

        // 邮箱输入
        emailInput.setTitle(AppUtil.getTranslatedString(R.string.account_email_enter));
        emailInput.editText.setHint(AppUtil.getTranslatedString(R.string.account_email_enter));
        emailInput.editText.setTextSize(16.0F);
        emailInput.titleView.setTextSize(12.0F);
        emailInput.errorView.setTextSize(14.0F);
        // The flags, sizes and error colour are all set before invalidate, so the field redraws
        // with its final style.
        emailInput.validateSecondary = true;
        emailInput.errorHintVisible = true;
        emailInput.errorView.setTextColor(ColorUtils.getColor(R.color.icm_text_common_red_error));
        emailInput.invalidate();
        // Each change to the email text re-runs isInputValid, so the next button tracks the email;
        // the code field has its own listener, PasswordEmailInputWatcher, which is given this
        // activity.
        emailInput.setContentListener(text -> nextButton.setEnabled(isInputValid()));
        codeInput.setOnInputListener(new PasswordEmailInputWatcher(this));
    }

    @Override
    public final void refreshTexts() {
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.account_reset_password));
        titleBar.setRightText(AppUtil.getTranslatedString(R.string.frame_feedback));

        emailInput.setTitle(AppUtil.getTranslatedString(R.string.account_email));
        emailInput.setHint(AppUtil.getTranslatedString(R.string.account_email_enter));
        codeInput.showTitle(AppUtil.getTranslatedString(R.string.account_verification_code));
        // The text is kept in defaultText as well as shown, because onEvent restores the button to
        // it after a "11010" reply.
        sendCodeButton.defaultText = AppUtil.getTranslatedString(R.string.account_obtain);
        sendCodeButton.setText(sendCodeButton.defaultText);
        nextButton.setText(AppUtil.getTranslatedString(R.string.common_next));
        // 无法获取验证码

        helpView.setText(AppUtil.getTranslatedString(R.string.account_can_not_receive_verification_code));
        tipsView.setText(AppUtil.getTranslatedString(R.string.account_via_code_notice));

    }

    @Override
    public final void registerEvents() {
        super.registerEvents();

        // Reply keys are derived by MessageKeyHelper from the request class names; the
        // service-change key is the bare class name, with no response prefix.
        this.sendCodeKey = MessageKeyHelper.buildResponseKey(ICAFNetworkSendCodeRequest.class.getName());

        this.verifyCodeKey = MessageKeyHelper.buildResponseKey(ICAFNetworkVerifyCodeRequest.class.getName());

        this.serviceChangeKey = ICAFServiceChangeResponse.class.getName();

        EventBus.getInstance().register(this.sendCodeKey, this);
        EventBus.getInstance().register(this.verifyCodeKey, this);
        EventBus.getInstance().register( this.serviceChangeKey, this);
    }

    @Override
    public final void unregisterEvents() {
        super.unregisterEvents();

        // Unregisters the same three keys, so it depends on registerEvents having filled them in.
        EventBus.getInstance().unregister(this.sendCodeKey, this);
        EventBus.getInstance().unregister(this.verifyCodeKey, this);
        EventBus.getInstance().unregister(this.serviceChangeKey ,this);


    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        String token = ICAFCommonlyCenter.getInstance().getToken();
        String email =ICAFCommonlyCenter. getInstance().getEmail();
        // 用户已经登录
        if (!TextUtils.isEmpty(token)){
            // 邮箱输入
            emailInput.setContent(email);
            // A token means the user is signed in: the stored email is filled in and locked, so
            // the reset goes to the account's own address.
            emailInput.disableEdit();
            emailInput.clearEditStyle();
            emailInput.editText.setBackground(null);
        }
        // Set once here after the possible prefill; later changes come from the listeners set up
        // in initView.
        nextButton.setEnabled(isInputValid());
        // requestCode reads the input field, not this local email, so the automatic request goes
        // out only if the field already holds a valid address, such as the prefill for a signed-in
        // user; otherwise requestCode returns without doing anything.
        if (!TextUtils.isEmpty(email)){
            // 有邮箱时直接发送验证码
            this.requestCode();
        }
    }

    @Override
    public void onClick(View view) {
        // The next branch does no validation of its own; it forwards the trimmed email and the
        // untrimmed code as the "email" and "code" extras that the new-password page reads in its
        // initData.
        int id = view.getId();
        if (id == R.id.icm_common_psw_reset_timer_btn) {
            this.requestCode();
        }else if( id == R.id.icm_conmon_login_psw_reset_next_btn){
            // 下一步按钮
            // 邮箱
            String email = emailInput.getEditTextContent().trim();

            // 验证码
            String code= codeInput.getCode();


            // 忘记密码 - 新密码
            PageRouter.getInstance().createPostcard("/ic_common/page/login_forget_password_new_password")
                    .withString("code" ,code)
                    .withString("email" ,email)
                    .navigation();
        }
    }


    /**
     * 校验邮箱和验证码输入是否全部合法
     */
    public final boolean isInputValid(){
        String email = emailInput.getEditTextContent().trim();
        String code =  codeInput.getCode().trim();
        // 校验邮箱和验证码输入是否完整
        if (email.isEmpty() || !AppUtils.isValidEmail(email) || code.length() != 4) {
            return false;
        }
        return true;
    }


    /**
     * Posts a send-code request for the typed email. Empty or invalid input returns silently,
     * without showing loading. The is_reg, type and code_type values are passed as they stand, and
     * the built request is kept for a resend on service change.
     */
    public final void requestCode() {

        // 邮箱
        String email = emailInput.getEditTextContent().trim();
        if (email.isEmpty() || !AppUtils.isValidEmail(email)){
            return;
        }

        // Loading is shown only after validation passes; onEvent hides it when the reply or an
        // error arrives.
        showLoading();
        sendCodeRequest = new ICAFNetworkSendCodeRequest().setIs_reg(0).setType(1).setAccount(email)
                .setCode_type(0);

        // The topic is a fixed prefix plus the request class name, and the reply comes back under
        // sendCodeKey.
        EventBus.getInstance().post(sendCodeRequest,
                "ICAFApiConfigRequestPrefix_".concat(sendCodeRequest.getClass().getName()));
    }

    @Override
    public final void onEvent(String action, EventMessage message) {
        super.onEvent(action, message);
        Log.i(TAG, " onReceiveNotification " + action);

        // An error on any registered key stops here after hiding the loading, so the send-code
        // button keeps whatever state it had.
        if (message.error != null) {
            // 更多的类型的错误, 需要在这里添加对应的逻辑处理
            this.hideLoading();
            return;
        }

        Object data = message.data;

        if (sendCodeKey.equals(action)) {
            this.hideLoading();
            ICAFResponse sendCodeResponse = (ICAFResponse) data;
            // A "11010" reply undoes any countdown already running on the button: the timer is
            // cancelled and cleared, and the button is re-enabled with its default text, with the
            // server message shown as a toast.
            if (sendCodeResponse.getCode().equals("11010")){
                // 取消倒计时并恢复按钮
                CountDownTimer timer = sendCodeButton.timer;
                if (timer != null) {
                    timer.cancel();
                    sendCodeButton.timer = null;
                }
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText(sendCodeButton.defaultText);
                LoadingDialog.showToast(0, sendCodeResponse.getMsg());
            }
            // Only code "0" starts the countdown; any code other than "0" and "11010" just hides
            // the loading, with no toast.
            if (sendCodeResponse.getCode().equals("0")) {
                sendCodeButton.startCountDown();
                LoadingDialog.showToast(0, AppUtil.getTranslatedString(R.string.account_verification_code_obtained_successfully));
            }
            return;
        }

        if (serviceChangeKey.equals(action)){
            // 服务商变化
            // 响应 发送验证码
            ICAFServiceChangeResponse serviceChangeResponse = (ICAFServiceChangeResponse) data;
            // Only a change for the send-code URL triggers a resend, which reuses the stored
            // sendCodeRequest so that the same account is asked again.
            if (serviceChangeResponse.getUrl().contains("/api/account/send_code")) {
                // 服务已经切换, 所以重新请求当前的动作
                EventBus.getInstance().post(sendCodeRequest,
                        "ICAFApiConfigRequestPrefix_".concat(sendCodeRequest.getClass().getName()));
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

}
