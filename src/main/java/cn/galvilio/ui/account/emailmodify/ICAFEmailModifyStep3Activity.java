/*
 * Last page of the e-mail change flow: it shows the new address read-only, lets the user request a
 * verification code, then commits the change. Requests are posted on EventBus, and their replies
 * come back on three keys built in registerEvents. onEvent chains them: a successful verify reply
 * stores the entered code on the ICAFNetworkAccountEmailModifyRequest received from step 2 and
 * posts it. A successful modify reply saves the address in ICAFCommonlyCenter and closes all three
 * pages. The timer button starts its countdown only after a send-code reply reports success.
 */
package cn.galvilio.ui.account.emailmodify;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.event.EventMessage;
import app.event.EventBus;
import app.account.emailmodify.VerificationCodeCallback;
import app.route.PageRouter;
import app.util2.AppUtil;
import app.request.MessageKeyHelper;
import color.ColorUtils;

import cn.galvilio.base.ActivityStack;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.request.ICAFNetworkAccountEmailModifyRequest;
import cn.galvilio.center.user.request.ICAFNetworkSendCodeRequest;
import cn.galvilio.center.user.request.ICAFNetworkVerifyCodeRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.LoadingDialog;
import cn.galvilio.ui.utils.SoftInputUtils;
import cn.galvilio.uikit.ICAFVerificationCodeInputView;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMEditTextInputLayout;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTimerButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/ic_common/page/login_email_modify_step3")
public class ICAFEmailModifyStep3Activity extends ICMInitBaseActivity {

    public ICMTitleBar titleBar;
    public ICAFVerificationCodeInputView codeInputView;
    public ICMCommonTextView codeNoticeView;
    public ICMTimerButton getCodeButton;
    public ICMEditTextInputLayout emailInputLayout;
    public ICMTextButton nextButton;
    public ICMCommonTextView helpTextView;
    /**
     * Each key is built from one request class name, so onEvent can tell the three kinds of reply
     * apart although they all arrive through the same method.
     */
    public String verifyCodeRequestKey;
    public String emailModifyRequestKey;
    public String sendCodeRequestKey;
    public ICAFNetworkAccountEmailModifyRequest emailModifyRequest;

    @Override
    public final void initData(@Nullable Bundle bundle) {
        needsEditTextScan = true;
    }

    @Override
    public final void initView() {
        // Read before any view uses its account. If the extra is absent, the getAccount call
        // further down throws a NullPointerException.
        emailModifyRequest = (ICAFNetworkAccountEmailModifyRequest) getIntent().getSerializableExtra("PAGE_TRANSPORT_ACCOUNT_MODIFY_REQUEST");
        titleBar = findViewById(R.id.title_bar);
        nextButton = findViewById(R.id.icm_common_login_email_step2_next_btn);
        getCodeButton = findViewById(R.id.icm_common_login_email_step2_get_code_btn);
        emailInputLayout = findViewById(R.id.emailInputLayout);
        helpTextView = findViewById(R.id.tv_help_btn);
        codeNoticeView = findViewById(R.id.icm_common_login_email_step2_code_text);
        // All three clickable views share this activity's onClick, which dispatches on the view
        // id.
        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        helpTextView.setOnClickListener(this);
        nextButton.setEnabled(false);
        codeInputView = findViewById(R.id.icm_common_login_email_step2_code);
        SoftInputUtils.showSoftInput(codeInputView);
        // The address comes from the request, not from input on this page. It is then locked and
        // stripped of edit styling and background so it reads as plain text.
        emailInputLayout.setContent(emailModifyRequest.getAccount());
        emailInputLayout.disableEdit();
        emailInputLayout.clearEditStyle();
        emailInputLayout.editText.setBackground(null);
        codeInputView.setOnInputListener(new VerificationCodeCallback(this));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_login_email_modify_step3;
    }

    @Override
    public final void refreshTexts() {
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.account_bind_email));
        codeInputView.showTitle(AppUtil.getTranslatedString(R.string.account_verification_code));
        getCodeButton.defaultText = AppUtil.getTranslatedString(R.string.account_obtain);
        getCodeButton.setText(getCodeButton.defaultText);
        emailInputLayout.setTitle(AppUtil.getTranslatedString(R.string.account_email_new));
        // Content and read-only state are applied again, so each refresh of the texts leaves the
        // field locked as initView set it.
        emailInputLayout.setContent(emailModifyRequest.getAccount());
        emailInputLayout.editText.setTextSize(16.0F);
        emailInputLayout.titleView.setTextSize(12.0F);
        emailInputLayout.errorView.setTextSize(14.0F);
        emailInputLayout.errorView.setTextColor(ColorUtils.getColor(R.color.icm_text_common_red_error));
        emailInputLayout.disableEdit();
        emailInputLayout.clearEditStyle();
        emailInputLayout.editText.setBackground(null);
        emailInputLayout.invalidate();
        codeNoticeView.setText(AppUtil.getTranslatedString(R.string.account_via_code_notice));
        nextButton.setText(AppUtil.getTranslatedString(R.string.common_next));
        helpTextView.setText(AppUtil.getTranslatedString(R.string.account_can_not_receive_verification_code));
    }

    @Override
    public final void registerEvents() {
        super.registerEvents();
        verifyCodeRequestKey = MessageKeyHelper.buildResponseKey(ICAFNetworkVerifyCodeRequest.class.getName());
        emailModifyRequestKey = MessageKeyHelper.buildResponseKey(ICAFNetworkAccountEmailModifyRequest.class.getName());
        sendCodeRequestKey = MessageKeyHelper.buildResponseKey(ICAFNetworkSendCodeRequest.class.getName());
        EventBus.getInstance().register(verifyCodeRequestKey, this);
        EventBus.getInstance().register(emailModifyRequestKey, this);
        EventBus.getInstance().register(sendCodeRequestKey, this);
    }

    @Override
    public final void unregisterEvents() {
        super.unregisterEvents();
        EventBus.getInstance().unregister(verifyCodeRequestKey, this);
        EventBus.getInstance().unregister(emailModifyRequestKey, this);
        EventBus.getInstance().unregister(sendCodeRequestKey, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.icm_common_login_email_step2_next_btn:
                ICAFNetworkVerifyCodeRequest requestOut = new ICAFNetworkVerifyCodeRequest();
                // Verifies the code currently typed against the address in the request. Type 1 and
                // code_type 0 are the same values getSecurityCode uses when asking for the code.
                requestOut.setType(1).setVcode(codeInputView.getCode()).setCode_type(0).setAccount(emailModifyRequest.getAccount());
                // Requests are posted under "ICAFApiConfigRequestPrefix_" plus the class name. The
                // reply arrives on the key built in registerEvents.
                EventBus.getInstance().post(requestOut, "ICAFApiConfigRequestPrefix_".concat(requestOut.getClass().getName()));
                break;
            case R.id.icm_common_login_email_step2_get_code_btn:
                getSecurityCode();
                break;
            case R.id.tv_help_btn:
                // Opens the feedback page; the case then falls into the empty default, which adds
                // nothing.
                PageRouter.navigate("/ic_common/page/feedback_product_category_list");
            default:
        }
    }

    @Override
    public final void onEvent(String key, EventMessage message) {
        // Loading is hidden for every message, as on the steps before. A failed request does only
        // that: no toast is shown and the screen stays as it is.
        hideLoading();
        if (message.error != null) {
            return;
        }
        if (verifyCodeRequestKey.equals(key)) {
            ICAFResponse result = (ICAFResponse) message.data;
            if (result.getCode().equals("0")) {
                // The code is copied onto the request from step 1, and only then is the request
                // posted. The change is therefore sent only after a verify reply with code "0".
                emailModifyRequest.setVcode(codeInputView.getCode());
                EventBus.getInstance().post(emailModifyRequest, "ICAFApiConfigRequestPrefix_".concat(emailModifyRequest.getClass().getName()));
            } else {
                LoadingDialog.showToast(0, result.getMsg());
            }
        } else if (emailModifyRequestKey.equals(key)) {
            ICAFResponse result = (ICAFResponse) message.data;
            if (result.getCode().equals("0")) {
                LoadingDialog.showToast(0, AppUtil.getTranslatedString(R.string.common_save_success));
                // The stored address is updated only after the server accepts the change, so step
                // 1 shows the new e-mail the next time it opens.
                ICAFCommonlyCenter.getInstance().setEmail(emailModifyRequest.getAccount());
                // Finishes every page of the flow, this one included.
                ActivityStack.getInstance().finishActivity(ICAFEmailModifyStep1Activity.class);
                ActivityStack.getInstance().finishActivity(ICAFEmailModifyStep2Activity.class);
                ActivityStack.getInstance().finishActivity(ICAFEmailModifyStep3Activity.class);
            } else {
                LoadingDialog.showToast(0, result.getMsg());
            }
        } else if (sendCodeRequestKey.equals(key)) {
            ICAFResponse result = (ICAFResponse) message.data;
            // The countdown starts only on success. A non-zero reply leaves the button as it is
            // and shows no message.
            if (result.getCode().equals("0")) {
                getCodeButton.startCountDown();
                LoadingDialog.showToast(0, AppUtil.getTranslatedString(R.string.account_verification_code_obtained_successfully));
            }
        }
    }


    /**
     * Asks for a code for the address held in the request. onEvent hides the loading shown here
     * when the reply arrives, and starts the timer if the reply succeeded.
     */
    private void getSecurityCode() {
        showLoading();
        ICAFNetworkSendCodeRequest requestOut = new ICAFNetworkSendCodeRequest();
        requestOut.setIs_reg(1).setType(1).setAccount(emailModifyRequest.getAccount()).setCode_type(0);
        EventBus.getInstance().post(requestOut, "ICAFApiConfigRequestPrefix_".concat(requestOut.getClass().getName()));
    }

}
