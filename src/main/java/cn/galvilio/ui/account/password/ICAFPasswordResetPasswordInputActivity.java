/*
 * Final step of the password reset: it takes the email and code passed by the email-input page,
 * collects a new password and posts a reset request on the EventBus. The reply comes back to
 * onEvent under resetRequestKey. On code "0", both this page and the email-input page are closed
 * through ActivityStack; any other code shows the server message.
 */
package cn.galvilio.ui.account.password;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.cache.store.AppUtils;
import app.event.EventBus;
import app.event.EventMessage;
import app.request.MessageKeyHelper;
import app.ui.click.PasswordLengthWatcher;
import app.ui.click.PasswordResetTitleBarListener;
import app.util2.AppUtil;

import color.ColorUtils;

import cn.galvilio.base.ActivityStack;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.request.ICAFNetworkPasswordResetRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.LoadingDialog;
import cn.galvilio.uikit.ICMEditTextInputLayout;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

/**
 * 重置密码 - 密码输入
 */
@Route(path = "/ic_common/page/login_forget_password_new_password")
public class ICAFPasswordResetPasswordInputActivity extends ICMInitBaseActivity {

    // 标题栏
    public ICMTitleBar titleBar;
    // 密码输入
    public ICMEditTextInputLayout passwordInput;
    // 下一步按钮
    public ICMTextButton nextButton;

    /**
     * These defaults are overwritten in initData, and getStringExtra returns null when an extra is
     * absent, so both fields can become null.
     */
    public String verifyCode = "";
    public String email = "";

    // 重置密码的请求key
    public String resetRequestKey;

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_login_password_reset_password_input;
    }

    @Override
    public final void initView() {
        needsEditTextScan = true;

        titleBar = this.findViewById(R.id.title_bar);
        nextButton = findViewById(R.id.icm_common_login_psw_reset_new_psw_next_btn);
        passwordInput = findViewById(R.id.icm_common_login_register_psw_edt);
        nextButton.setOnClickListener(this);
        // The button starts disabled and nothing else in this class enables it; the content
        // listener set below is given this activity.
        nextButton.setEnabled(false);

        // titleBar
        titleBar.rightTextView.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
        titleBar.setTitleBarListener(new PasswordResetTitleBarListener(this));

        // 密码输入
        passwordInput.validatePrimary = true;
        passwordInput.setPasswordMode();
        passwordInput.setErrorText("");
        passwordInput.invalidate();
        passwordInput.setContentListener(new PasswordLengthWatcher(this));
    }

    @Override
    public final void refreshTexts() {
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.account_reset_password));
        titleBar.setRightText(AppUtil.getTranslatedString(R.string.frame_feedback));
        passwordInput.setTitle(AppUtil.getTranslatedString(R.string.account_password));
        passwordInput.editText.setHint(AppUtil.getTranslatedString(R.string.account_password_enter));
        // The error line doubles as a hint: it carries the password notice in gray instead of an
        // error colour.
        passwordInput.setErrorText(AppUtil.getTranslatedString(R.string.account_via_password_notice));
        passwordInput.errorView.setTextColor(ColorUtils.getColor(R.color.icm_gray_7676));
        passwordInput.invalidate();
        nextButton.setText(AppUtil.getTranslatedString(R.string.common_confirm));
    }

    @Override
    public final void registerEvents() {
        super.registerEvents();
        // The key is built from the request class name, the same way as on the email-input page.
        this.resetRequestKey = MessageKeyHelper.buildResponseKey(ICAFNetworkPasswordResetRequest.class.getName());
        EventBus.getInstance().register(this.resetRequestKey, this);
    }

    @Override
    public final void unregisterEvents() {
        super.unregisterEvents();
        EventBus.getInstance().unregister(this.resetRequestKey, this);
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        // These extra names match the ones set by the email-input page's next button.
        verifyCode = getIntent().getStringExtra("code");
        email = getIntent().getStringExtra("email");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.icm_common_login_psw_reset_new_psw_next_btn){//下一步
            String password = passwordInput.getEditTextContent().toString().trim();
            // The trimmed password gets a fixed suffix and is passed through AppUtils.md5 twice;
            // only that result is sent in the request's password field.
            String pa = password+"fitdayspro";
            String msg = AppUtils.md5(AppUtils.md5(pa));
            //密码重置请求
            ICAFNetworkPasswordResetRequest request = new ICAFNetworkPasswordResetRequest().setType(1).setVcode(verifyCode).setPassword(msg).setAccount(email);
            EventBus.getInstance().post(request,
                    "ICAFApiConfigRequestPrefix_".concat(request.getClass().getName()));
        }
    }

    @Override
    public final void onEvent(String action, EventMessage message) {
        super.onEvent(action, message);
        // Loading is hidden for every event, before the error check.
        hideLoading();
        if (message.error != null) {
            return;
        }
        if (this.resetRequestKey.equals(action)){//密码重置请求结果
            ICAFResponse response = (ICAFResponse)message.data;
            if (response.getCode().equals("0")){
                // The email-input activity is finished first, so after finish() the user returns
                // past both reset steps.
                ActivityStack.getInstance().finishActivity(ICAFPasswordResetEmailInputActivity.class);
                finish();
                LoadingDialog.showToast(0, AppUtil.getTranslatedString(R.string.account_password_reset_tips));
            }else {
                LoadingDialog.showToast(0, response.getMsg());
            }

        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
