/*
 * Collects the email address and password for an account-bind request, then moves on to the code
 * step once the server's account check answers. The request arrives in an intent extra in
 * initData. When the account-check response comes back, onEvent fills in the trimmed email and
 * hashed password and routes the request to step 2 under the same extra key. registerEvents must
 * run before onEvent and unregisterEvents, because both read the response tag that it stores.
 */
package cn.galvilio.ui.account.emailbind;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.Nullable;

import app.event.EventBus;
import app.event.EventMessage;
import app.util2.AppUtil;
import app.request.MessageKeyHelper;
import color.ColorUtils;
import app.route.PageRouter;
import app.util.AppUtils;

import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.request.ICAFNetworkAccountBindRequest;
import cn.galvilio.center.user.request.ICAFNetworkAccountCheckRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.LoadingDialog;
import cn.galvilio.ui.utils.SoftInputUtils;
import cn.galvilio.uikit.ICMEditTextInputLayout;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import emailbind.EmailCheckClickListener;
import emailbind.EmailFocusListener;
import emailbind.EmailInputListener;
import emailbind.PasswordInputListener;

@Route(path = "/ic_common/page/bind_email_step1")
public class ICAFEmailBindStep1Activity extends ICMInitBaseActivity implements TextWatcher {
    /**
     * Response key built from the account-check request class in registerEvents. It stays null
     * until then, and onEvent drops every event whose key differs from it.
     */
    public String accountCheckTag;
    public ICMEditTextInputLayout emailInput;
    /**
     * Bind request passed in by the caller. onEvent writes into it without a null check, so the
     * intent extra is expected to be present.
     */
    public ICAFNetworkAccountBindRequest emailRequest;
    public ICMTextButton nextButton;
    public ICMEditTextInputLayout passwordInput;
    public ICMTitleBar titleBar;

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_login_email_bind_step1;
    }

    @Override
    public final void registerEvents() {
        String tag = MessageKeyHelper.buildResponseKey(ICAFNetworkAccountCheckRequest.class.getName());
        this.accountCheckTag = tag;
        EventBus.getInstance().register(tag, this);
    }

    @Override
    public final void unregisterEvents() {
        EventBus.getInstance().unregister(this.accountCheckTag, this);
    }

    @Override
    public final void initData(@Nullable Bundle bundle) {
        // The result of this read is discarded, so the flag has no effect on this screen.
        getIntent().getBooleanExtra("emailModify", false);
        this.emailRequest = (ICAFNetworkAccountBindRequest) getIntent().getSerializableExtra("PAGE_TRANSPORT_ACCOUNT_BIND_REQUEST");
    }

    public final boolean isInputValid() {
        String trim = this.emailInput.getEditTextContent().trim();
        if (trim.isEmpty() || !AppUtils.isValidEmail(trim)) {
            return false;
        }
        return true;
    }

    @Override
    public final void initView() {
        this.emailInput = findViewById(R.id.icm_common_login_email_step1_edt);
        this.passwordInput = findViewById(R.id.passwordInputLayout);
        this.nextButton = findViewById(R.id.icm_common_login_email_step1_next_btn);
        this.titleBar = findViewById(R.id.title_bar);
        this.emailInput.setContentListener(new EmailInputListener(this));
        this.passwordInput.setContentListener(new PasswordInputListener(this));
        this.passwordInput.getEditText().setOnFocusChangeListener(new EmailFocusListener(this));
        // Opens the keyboard on the email field, so the user can start typing there at once.
        SoftInputUtils.showSoftInput(this.emailInput);
        this.nextButton.setEnabled(false);
        this.nextButton.setOnClickListener(new EmailCheckClickListener(this));
        // Recomputes the enabled state from whatever the email field holds now. With an empty
        // field, isInputValid returns false and the button stays disabled.
        this.nextButton.setEnabled(isInputValid());
    }

    @Override
    public final void refreshTexts() {
        // Reapplies every translated label plus the font sizes and error colours. Each input ends
        // with invalidate so the new flags and styles are redrawn.
        this.titleBar.setTitle(AppUtil.getTranslatedString(R.string.account_bind_email));
        this.nextButton.setText(AppUtil.getTranslatedString(R.string.common_next));
        this.emailInput.setTitle(AppUtil.getTranslatedString(R.string.account_email_new));
        this.emailInput.editText.setHint(AppUtil.getTranslatedString(R.string.account_email_enter));
        this.emailInput.editText.setTextSize(16.0f);
        this.emailInput.titleView.setTextSize(12.0f);
        this.emailInput.errorView.setTextSize(14.0f);
        this.emailInput.validateSecondary = true;
        this.emailInput.errorHintVisible = true;
        this.emailInput.errorView.setTextColor(ColorUtils.getColor(R.color.icm_text_common_red_error));
        this.emailInput.invalidate();
        this.passwordInput.setTitle(AppUtil.getTranslatedString(R.string.account_password));
        this.passwordInput.editText.setHint(AppUtil.getTranslatedString(R.string.account_password_enter));
        this.passwordInput.editText.setTextSize(16.0f);
        this.passwordInput.titleView.setTextSize(12.0f);
        this.passwordInput.errorView.setTextSize(14.0f);
        this.passwordInput.validatePrimary = true;
        this.passwordInput.setPasswordMode();
        this.passwordInput.errorView.setTextColor(ColorUtils.getColor(R.color.icm_text_common_red_error));
        this.passwordInput.invalidate();
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void onEvent(String str, EventMessage eventMessage) {
        // An error on any key hides the loading indicator, whatever the tag. Successful events for
        // other keys fall through and are ignored.
        if (eventMessage.error != null) {
            hideLoading();
        } else if (!str.equals(this.accountCheckTag)) {
        } else {
            ICAFResponse response = (ICAFResponse) eventMessage.data;
            // Code "0" on the account check shows the already-exists toast and stops. "11010" is
            // the only code that moves on; any other code shows the server's message.
            if ("0".equals(response.getCode())) {
                LoadingDialog.showToast(0, AppUtil.getTranslatedString(R.string.account_email_already_exists));
            } else if (response.getCode().equals("11010")) {
                // Trimmed the same way as in isInputValid, so the stored address is the one that
                // was validated.
                String trim = this.emailInput.getEditTextContent().trim();
                this.emailRequest.setAccount_bind(trim);
                // The password is sent as a double MD5 of the input with a fixed suffix
                String md5 = app.cache.store.AppUtils.md5(app.cache.store.AppUtils.md5(this.passwordInput.getEditTextContent().trim() + "fitdayspro"));
                this.emailRequest.setPassword(md5);
                // Hands the filled request to step 2 under the same extra key; step 2 reads it
                // back in initView.
                PageRouter.createPostcard("/ic_common/page/bind_email_step2").withSerializable("PAGE_TRANSPORT_ACCOUNT_BIND_REQUEST", this.emailRequest).navigation(getActivity());
            } else {
                LoadingDialog.showToast(0, response.getMsg());
            }
        }
    }
}
