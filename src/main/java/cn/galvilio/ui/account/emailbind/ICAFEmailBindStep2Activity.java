/*
 * Second bind step: sends a verification code to the address chosen in step 1, checks the code the
 * user enters, then submits the bind request. initView reads the request from the intent and
 * copies its address into account, which both the send and verify requests use. Clicks post
 * network requests on the event bus. onEvent routes each response by one of three tags stored in
 * registerEvents: a verify success posts the bind request, a bind success closes step 1 and
 * returns the new email, and a send success starts the resend countdown.
 */
package cn.galvilio.ui.account.emailbind;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.event.EventBus;
import app.event.EventMessage;
import app.util2.AppUtil;
import app.request.MessageKeyHelper;
import color.ColorUtils;

import cn.galvilio.base.ActivityStack;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.request.ICAFNetworkAccountBindRequest;
import cn.galvilio.center.user.request.ICAFNetworkSendCodeRequest;
import cn.galvilio.center.user.request.ICAFNetworkVerifyCodeRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.LoadingDialog;
import cn.galvilio.ui.utils.SoftInputUtils;
import cn.galvilio.uikit.ICAFVerificationCodeInputView;
import cn.galvilio.uikit.ICMEditTextInputLayout;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTimerButton;
import cn.galvilio.uikit.ICMTitleBar;

import emailbind.VerificationCodeListener;

@Route(path = "/ic_common/page/bind_email_step2")
public class ICAFEmailBindStep2Activity extends ICMInitBaseActivity {
    /**
     * Copied from the request's bound account in initView and used unchanged for both the
     * send-code and verify-code requests.
     */
    public String account;
    public String bindTag;
    public ICAFVerificationCodeInputView codeInput;
    public ICAFNetworkAccountBindRequest emailRequest;
    public ICMEditTextInputLayout emailView;
    public ICMTextButton nextButton;
    public ICMTimerButton sendCodeButton;
    public String sendCodeTag;
    public ICMTitleBar titleBar;
    public String verifyCodeTag;

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_login_email_bind_step2;
    }

    @Override
    public final void registerEvents() {
        this.verifyCodeTag = MessageKeyHelper.buildResponseKey(ICAFNetworkVerifyCodeRequest.class.getName());
        this.bindTag = MessageKeyHelper.buildResponseKey(ICAFNetworkAccountBindRequest.class.getName());
        this.sendCodeTag = MessageKeyHelper.buildResponseKey(ICAFNetworkSendCodeRequest.class.getName());
        EventBus.getInstance().register(this.verifyCodeTag, this);
        EventBus.getInstance().register(this.bindTag, this);
        EventBus.getInstance().register(this.sendCodeTag, this);
    }

    @Override
    public final void unregisterEvents() {
        EventBus.getInstance().unregister(this.verifyCodeTag, this);
        EventBus.getInstance().unregister(this.bindTag, this);
        EventBus.getInstance().unregister(this.sendCodeTag, this);
    }

    @Override
    public final void initData(@Nullable Bundle bundle) {
    }

    @Override
    public final void initView() {
        // The request is read here rather than in initData. refreshTexts dereferences
        // emailRequest, so it relies on this assignment having happened first.
        this.emailRequest = (ICAFNetworkAccountBindRequest) getIntent().getSerializableExtra("PAGE_TRANSPORT_ACCOUNT_BIND_REQUEST");
        this.account = this.emailRequest.getAccount_bind();
        this.titleBar = findViewById(R.id.title_bar);
        this.nextButton = findViewById(R.id.icm_common_login_email_step2_next_btn);
        this.sendCodeButton = findViewById(R.id.icm_common_login_email_step2_get_code_btn);
        this.emailView = findViewById(R.id.emailInputLayout);
        this.sendCodeButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.nextButton.setEnabled(false);
        this.codeInput = findViewById(R.id.icm_common_login_email_step2_code);
        SoftInputUtils.showSoftInput(this.codeInput);
        // Turns the email layout into a read-only display of the step-1 address, with no edit
        // styling or background.
        this.emailView.disableEdit();
        this.emailView.clearEditStyle();
        this.emailView.editText.setBackground(null);
        this.codeInput.setOnInputListener(new VerificationCodeListener(this));
    }

    @Override
    public final void refreshTexts() {
        this.titleBar.setTitle(AppUtil.getTranslatedString(R.string.account_bind_email));
        this.nextButton.setText(AppUtil.getTranslatedString(R.string.common_next));
        this.codeInput.showTitle(AppUtil.getTranslatedString(R.string.account_verification_code));
        // Stores the translated label as the button's defaultText and shows it in one assignment.
        this.sendCodeButton.setText(this.sendCodeButton.defaultText = AppUtil.getTranslatedString(R.string.account_obtain));
        this.emailView.setTitle(AppUtil.getTranslatedString(R.string.account_email_new));
        this.emailView.editText.setHint(AppUtil.getTranslatedString(R.string.account_email_enter));
        this.emailView.setContent(this.emailRequest.getAccount_bind());
        this.emailView.editText.setTextSize(16.0f);
        this.emailView.titleView.setTextSize(12.0f);
        this.emailView.errorView.setTextSize(14.0f);
        this.emailView.errorView.setTextColor(ColorUtils.getColor(R.color.icm_text_common_red_error));
        this.emailView.invalidate();
    }

    @Override
    public void onClick(View view) {
        // Any id other than the get-code button or the next button is ignored.
        int id = view.getId();
        if (id != R.id.icm_common_login_email_step2_get_code_btn) {
            if (id == R.id.icm_common_login_email_step2_next_btn) {
                String code = this.codeInput.getCode();
                // Verifies the entered code against the same account. The code's length is not
                // checked here, and no loading indicator is shown on this path.
                ICAFNetworkVerifyCodeRequest verifyCodeRequest = new ICAFNetworkVerifyCodeRequest().setType(1).setVcode(code).setCode_type(0).setAccount(this.account);
                // Posted under the request prefix plus the class name. The reply arrives under the
                // key from buildResponseKey for the same class, which registerEvents listens on.
                EventBus.getInstance().post(verifyCodeRequest, "ICAFApiConfigRequestPrefix_".concat(verifyCodeRequest.getClass().getName()));
            }
        } else {
            showLoading();
            // The loading indicator shown just above is cleared by the hideLoading at the top of
            // onEvent.
            ICAFNetworkSendCodeRequest sendCodeRequest = new ICAFNetworkSendCodeRequest().setIs_reg(1).setType(1).setAccount(this.account).setCode_type(0);
            EventBus.getInstance().post(sendCodeRequest, "ICAFApiConfigRequestPrefix_".concat(sendCodeRequest.getClass().getName()));
        }
    }

    @Override
    public final void onEvent(String str, EventMessage eventMessage) {
        // Hides the loading indicator first, so every response, and every error, clears it. Errors
        // then return silently with no toast.
        hideLoading();
        if (eventMessage.error != null) {
            return;
        } else if (this.verifyCodeTag.equals(str)) {
            ICAFResponse response = (ICAFResponse) eventMessage.data;
            if (response.getCode().equals("0")) {
                // Type 1 posts the bind request unchanged. Any other type first copies the entered
                // code into vcode. Either way the reply comes back on bindTag.
                if (this.emailRequest.getType() == 1) {
                    EventBus.getInstance().post(this.emailRequest, "ICAFApiConfigRequestPrefix_".concat(this.emailRequest.getClass().getName()));
                    return;
                }
                String code = this.codeInput.getCode();
                this.emailRequest.setVcode(code);
                EventBus.getInstance().post(this.emailRequest, "ICAFApiConfigRequestPrefix_".concat(this.emailRequest.getClass().getName()));
                return;
            }
            LoadingDialog.showToast(0, response.getMsg());
        } else if (this.bindTag.equals(str)) {
            // Bind responses with a non-zero code are ignored, so the user stays on this page with
            // no message.
            if (((ICAFResponse) eventMessage.data).getCode().equals("0")) {
                // Closes the step-1 screen, then finishes this one with RESULT_OK and the new
                // address under "NewEmail", for a caller that started it for a result.
                ActivityStack.getInstance().finishActivity(ICAFEmailBindStep1Activity.class);
                Intent intent = new Intent();
                intent.putExtra("NewEmail", this.emailRequest.getAccount_bind());
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (this.sendCodeTag.equals(str) && ((ICAFResponse) eventMessage.data).getCode().equals("0")) {
            this.sendCodeButton.startCountDown();
            LoadingDialog.showToast(0, AppUtil.getTranslatedString(R.string.account_verification_code_obtained_successfully));
        }
    }
}
