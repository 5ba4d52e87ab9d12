/*
 * First page of the e-mail change flow: it shows the account's current e-mail from
 * ICAFCommonlyCenter, asks for the password, and enables the modify button only while isInputValid
 * holds. Replies to ICAFNetworkAccountCheckRequest arrive through EventBus on checkRequestKey. A
 * reply with code "0" opens step 2 and hands it the ICAFNetworkAccountEmailModifyRequest built in
 * initData; any other code shows a password-error toast. initData writes into emailValueView,
 * which initView assigns, so initView has to run first. The bus registration is dropped in onStop
 * and restored in onRestart, so this page reacts to check replies only while it is not stopped.
 */
package cn.galvilio.ui.account.emailmodify;

import app.route.PageRouter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.annotation.Nullable;

import app.event.EventMessage;
import app.event.EventBus;
import app.util.AppUtils;
import app.listeners.ClickActionListener;
import app.listeners.NavigationClickListener;
import app.util2.AppUtil;
import listener.TextChangeListener;
import app.request.MessageKeyHelper;
import color.ColorUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.request.ICAFNetworkAccountCheckRequest;
import cn.galvilio.center.user.request.ICAFNetworkAccountEmailModifyRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.LoadingDialog;
import cn.galvilio.ui.utils.SoftInputUtils;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMEditTextInputLayout;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/ic_common/page/login_email_modify_step1")
public class ICAFEmailModifyStep1Activity extends ICMInitBaseActivity implements TextWatcher {
    public static final int DEFAULT_INT = 0;

    public ICMCommonTextView emailTitleView;
    public ICMCommonTextView emailValueView;
    public ICMEditTextInputLayout passwordInputLayout;
    public ICMTextButton nextButton;
    public ICMCommonTextView forgetPasswordView;
    public ICMTitleBar titleBar;
    public ICMCommonTextView codeTextView;
    public String checkRequestKey;
    public ICAFNetworkAccountEmailModifyRequest emailModifyRequest;

    @Override
    public final void initData(@Nullable Bundle bundle) {
        needsEditTextScan = true;
        emailValueView.setText(ICAFCommonlyCenter.getInstance().getEmail());
        // Created once per page and carried by intent extra through steps 2 and 3. Step 3 adds the
        // verification code to this same object before posting it.
        emailModifyRequest = new ICAFNetworkAccountEmailModifyRequest(1);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_email_modify_step1;
    }

    @Override
    public final void initView() {
        emailTitleView = findViewById(R.id.tv_email_title);
        emailValueView = findViewById(R.id.tv_email_value);
        nextButton = findViewById(R.id.email_modify_next_btn);
        forgetPasswordView = findViewById(R.id.tv_forget_password);
        passwordInputLayout = findViewById(R.id.passwordInputLayout);
        titleBar = findViewById(R.id.title_bar);
        codeTextView = findViewById(R.id.icm_common_login_email_step2_code_text);
        SoftInputUtils.showSoftInput(passwordInputLayout);
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new ClickActionListener(this, 1));
        forgetPasswordView.setOnClickListener(new NavigationClickListener(1));
        // The button first takes its state from the field contents at this moment. After that,
        // only the content listener set in refreshTexts updates it, on each password change.
        nextButton.setEnabled(isInputValid());
    }

    @Override
    public final void refreshTexts() {
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.account_modify_email));
        emailTitleView.setText(AppUtil.getTranslatedString(R.string.account_email));
        codeTextView.setText(AppUtil.getTranslatedString(R.string.account_via_password_notice));
        passwordInputLayout.setTitle(AppUtil.getTranslatedString(R.string.account_password));
        String hint = AppUtil.getTranslatedString(R.string.account_password_enter);
        passwordInputLayout.editText.setHint(hint);
        passwordInputLayout.editText.setTextSize(16.0F);
        passwordInputLayout.titleView.setTextSize(12.0F);
        passwordInputLayout.errorView.setTextSize(14.0F);
        passwordInputLayout.validatePrimary = true;
        passwordInputLayout.setPasswordMode();
        passwordInputLayout.errorView.setTextColor(ColorUtils.getColor(R.color.icm_text_common_red_error));
        passwordInputLayout.invalidate();
        // Runs on every password change and re-evaluates the button. The password-rule notice
        // turns red only for a non-empty value that fails AppUtils.isValidPasswordLength. An empty
        // field stays grey, so an untouched form is not flagged.
        passwordInputLayout.setContentListener(new TextChangeListener() {
            @Override
            public final void onTextChanged(String value) {
                nextButton.setEnabled(isInputValid());
                if (AppUtils.isValidPasswordLength(value) || TextUtils.isEmpty(value)) {
                    codeTextView.setTextColor(ColorUtils.getColor(R.color.icm_gray_7676));
                } else {
                    codeTextView.setTextColor(ColorUtils.getColor(R.color.icm_text_common_red_error));
                }
            }
        });
        nextButton.setText(AppUtil.getTranslatedString(R.string.common_modify));
        forgetPasswordView.setText(AppUtil.getTranslatedString(R.string.account_forget_password));
    }

    @Override
    public final void registerEvents() {
        super.registerEvents();
        // Step 2 registers for this same response key. Because this page unregisters in onStop, a
        // check reply that comes while step 2 is in front is handled there and does not also open
        // step 2 from here.
        checkRequestKey = MessageKeyHelper.buildResponseKey(ICAFNetworkAccountCheckRequest.class.getName());
        EventBus.getInstance().register(checkRequestKey, this);
    }

    @Override
    public final void unregisterEvents() {
        super.unregisterEvents();
        EventBus.getInstance().unregister(checkRequestKey, this);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Restores the registration removed in onStop, for when the user comes back to this page.
        EventBus.getInstance().register(checkRequestKey, this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        EventBus.getInstance().unregister(checkRequestKey, this);
    }

    @Override
    public final void onEvent(String key, EventMessage message) {
        // Loading is hidden before the key test, so any message delivered here ends the loading
        // state.
        hideLoading();
        if (checkRequestKey.equals(key)) {
            ICAFResponse result = (ICAFResponse) message.data;
            // Only the exact code string "0" counts as a correct password. Any other code,
            // including one not known here, gets the same password-error toast.
            if ("0".equals(result.getCode())) {
                PageRouter.createPostcard("/ic_common/page/login_email_modify_step2")
                        .withSerializable("PAGE_TRANSPORT_ACCOUNT_MODIFY_REQUEST", emailModifyRequest).navigation(getActivity());
            } else {
                LoadingDialog.showToast(0, AppUtil.getTranslatedString(R.string.account_password_error));
            }
        }
    }

    /**
     * Needs a non-empty, well-formed current e-mail as well as a valid password length. If the
     * stored e-mail is blank, the button can never be enabled, whatever password is typed.
     */
    public final boolean isInputValid() {
        String password = passwordInputLayout.getEditTextContent();
        String email = emailValueView.getText().toString().trim();
        return !email.isEmpty() && AppUtils.isValidEmail(email) && AppUtils.isValidPasswordLength(password);
    }

    /**
     * These TextWatcher callbacks do nothing; password edits reach this page through the content
     * listener set in refreshTexts.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {

    }
}
