/*
 * Runs the account registration screen, where the user enters an email and a password and accepts
 * the agreement. The next button is enabled only while isInputValid passes. A tap on it either
 * goes straight to email verification or first posts an account-existence check on the event bus.
 * The reply to that check comes back through onEvent under requestTag. The email field starts as
 * the address passed in by the intent and is replaced by the typed address once a check finds it
 * free, which lets a later tap skip the check.
 */
package cn.galvilio.ui.account.register;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.request.MessageKeyHelper;
import app.route.PageRouter;
import app.util.AppUtils;
import app.util2.AppUtil;

import color.ColorUtils;

import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.base.page.PageClickListener;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.request.ICAFNetworkAccountCheckRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.AgreementTextHelper;
import cn.galvilio.ui.utils.LoadingDialog;
import cn.galvilio.ui.utils.StatusBarUtils;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMEditTextInputLayout;
import cn.galvilio.uikit.ICMSvgImageView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.blur_view.ShapeBlurView;

import app.event.EventMessage;
import app.event.EventBus;

@Route(path = "/ic_common/page/register")
public class ICAFRegisterActivity extends ICMInitBaseActivity {

    public ICMEditTextInputLayout emailLayout;
    public ICMEditTextInputLayout passwordLayout;
    public ICMCommonTextView tipsText;
    public ICMTitleBar titleBar;
    public ICMTextButton nextButton;
    public ShapeBlurView blurView;

    public ICMCommonTextView agreementText;

    public ICMSvgImageView agreementView;

    /**
     * Event-bus key for the account-check reply. It is set in registerEvents and used both to
     * subscribe and to match tags in onEvent.
     */
    public String requestTag;


    /**
     * Starts as the intent's email extra, which is null when absent. After a check finds the
     * address unused, it becomes the trimmed typed address. onClick compares the field content
     * against it to decide whether a check is needed.
     */
    public String email;

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public final void initView() {
        needsEditTextScan = true;

        Window window = getWindow();
        if (window != null) {
            // The value returned by setLightStatusBar is kept in the shared static statusBarMode.
            StatusBarUtils.statusBarMode = StatusBarUtils.setLightStatusBar(window, false);
        }

        agreementView = findViewById(R.id.cb_agreement);
        emailLayout = findViewById(R.id.icm_common_login_register_email_ett);
        passwordLayout = findViewById(R.id.icm_common_login_register_psw_edt);
        nextButton = findViewById(R.id.icm_common_login_register_next);
        agreementText = findViewById(R.id.icm_common_login_register_radio_agreement);
        nextButton.setOnClickListener(this);
        titleBar = findViewById(R.id.title_bar);
        tipsText = findViewById(R.id.tv_register_tips);
        blurView = findViewById(R.id.bg_login_blur);
        titleBar.rightTextView.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
        titleBar.backIcon.setColorFilter(Color.WHITE);

        // onAvatarClick closes the page, while onBackClick opens the feedback product category
        // list instead of closing it.
        titleBar.setTitleBarListener(new ICMTitleBar.TitleBarListener() {
            @Override
            public void onAvatarClick() {
                finish();
            }

            @Override
            public void onBackClick() {
                PageRouter.navigate("/ic_common/page/feedback_product_category_list");
            }
        });

        email = getIntent().getStringExtra("PAGE_TRANSPORT_VALUE_EMAIL");
        emailLayout.editText.setTextSize(16f);
        emailLayout.titleView.setTextSize(12f);
        emailLayout.errorView.setTextSize(14f);
        emailLayout.editText.setLines(1);
        emailLayout.validateSecondary = true;
        // Prefills the field with the intent value, so an unchanged address can skip the account
        // check in onClick.
        emailLayout.setContent(email);
        emailLayout.titleView.setTextColor(Color.WHITE);
        emailLayout.editText.setTextColor(Color.WHITE);


        emailLayout.editText.setHintTextColor(ColorUtils.getColor(R.color.white_50));
        emailLayout.setTitle(AppUtil.getTranslatedString(R.string.account_email));

        emailLayout.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailLayout.errorView.setTextColor(ColorUtils.getColor(R.color.icm_text_common_red_error));
        emailLayout.invalidate();

        passwordLayout.editText.setTextSize(16f);
        // Starts with no error text, because the focus listener below uses the error view to show
        // a password notice.
        passwordLayout.setErrorText("");
        passwordLayout.editText.setLines(1);
        passwordLayout.setPasswordMode();
        passwordLayout.titleView.setTextColor(Color.WHITE);
        passwordLayout.editText.setTextColor(Color.WHITE);

        passwordLayout.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordLayout.editText.setHintTextColor(ColorUtils.getColor(R.color.white_50));
        passwordLayout.setTitle(AppUtil.getTranslatedString(R.string.account_password));
        passwordLayout.editText.setHint(AppUtil.getTranslatedString(R.string.account_password_enter));
        passwordLayout.invalidate();
        // Each edit re-validates the trimmed email and shows the format error only when it is
        // invalid, then re-evaluates the next button. Password edits only re-evaluate the button.
        emailLayout.setContentListener(text -> {
            emailLayout.setErrorText(AppUtils.isValidEmail(text.trim()) ? "" : AppUtil.getTranslatedString(R.string.account_error_email_format));
            nextButton.setEnabled(isInputValid());
        });
        passwordLayout.setContentListener(text -> nextButton.setEnabled(isInputValid()));

        // The password error view doubles as a hint: it shows the password notice while the field
        // has focus and clears when focus is lost.
        passwordLayout.getEditText().setOnFocusChangeListener((view, hasFocus) ->
                passwordLayout.setErrorText(hasFocus ? AppUtil.getTranslatedString(R.string.account_via_password_notice) : ""));

        // Sets the starting button state, so a valid prefilled email alone still leaves the button
        // disabled until a valid password and the agreement are present.
        nextButton.setEnabled(isInputValid());

        ShapeBlurView.Builder blurBuilder = new ShapeBlurView.Builder(this);
        // Only the first two radii entries are set, both to 50.
        blurBuilder.shapeMode = 0;
        blurBuilder.radii[0] = 50.0f;
        blurBuilder.radii[1] = 50.0f;
        blurView.applyBuilder(blurBuilder);
        blurView.setVisibility(View.VISIBLE);
        agreementView.setOnClickListener(new PageClickListener(this, 1));
    }


    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_common_login_register;
    }

    @Override
    public final void refreshTexts() {
        titleBar.setRightText(AppUtil.getTranslatedString(R.string.frame_feedback));
        emailLayout.setTitle(AppUtil.getTranslatedString(R.string.account_email));
        emailLayout.setHint(AppUtil.getTranslatedString(R.string.account_email_enter));
        passwordLayout.setTitle(AppUtil.getTranslatedString(R.string.account_password));
        passwordLayout.setHint(AppUtil.getTranslatedString(R.string.account_password_enter));
        nextButton.setText(AppUtil.getTranslatedString(R.string.account_register));
        // Shows the prefilled or last checked address on a second line, or nothing after the
        // newline when email is null.
        tipsText.setText(AppUtil.getTranslatedString(R.string.account_do_not_account_and_create) + "\n" + (this.email == null ? "" : this.email));
        AgreementTextHelper.setupAgreementTextWithoutListener(agreementText);
    }

    @Override
    public final void registerEvents() {
        super.registerEvents();
        // The tag is built from the request class name and must exist before requestAccountCheck
        // posts, or replies would not be matched. unregisterEvents uses the same value.
        requestTag = MessageKeyHelper.buildResponseKey(ICAFNetworkAccountCheckRequest.class.getName());
        EventBus.getInstance().register(requestTag, this);
    }

    @Override
    public final void unregisterEvents() {
        super.unregisterEvents();
        EventBus.getInstance().unregister(requestTag, this);
    }

    @Override
    public final void onEvent(String tag, EventMessage data) {
        // Loading is hidden before the error check, so a failed request still dismisses it but
        // otherwise returns without any message.
        hideLoading();
        if (data.error != null) {
            return;
        }
        if (tag.equals(requestTag)) {

            ICAFResponse accountCheckResponse = (ICAFResponse) data.data;
            // Code "0" means the address is already registered, and only a toast is shown. Code
            // 302 reposts the check with the current field content. Any other code treats the
            // address as free, records it in email and moves on to verification.
            if ("0".equals(accountCheckResponse.getCode())) {
                LoadingDialog.showToast(Toast.LENGTH_SHORT, AppUtil.getTranslatedString(R.string.account_email_already_exists));
            } else if (String.valueOf(302).equals(accountCheckResponse.getCode())) {
                requestAccountCheck();
            } else {
                email = emailLayout.getEditTextContent().trim();
                goEmailVerify();
            }
        }
    }

    /**
     * Shows loading, then posts a type 1 check for the trimmed email. The route is the fixed
     * prefix joined to the request class name, and the reply arrives through onEvent.
     */
    public final void requestAccountCheck() {
        showLoading();
        ICAFNetworkAccountCheckRequest accountCheckRequest = new ICAFNetworkAccountCheckRequest()
                .setType(1)
                .setAccount(emailLayout.getEditTextContent().trim());
        String route = "ICAFApiConfigRequestPrefix_".concat(accountCheckRequest.getClass().getName());
        EventBus.getInstance().post(accountCheckRequest, route);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.icm_common_login_register_next) {
            if (!emailLayout.getEditTextContent().trim().equals(email)) {
                requestAccountCheck();
                return;
            }
            goEmailVerify();
        }
    }

    /**
     * Both fields are trimmed before checking, matching the trimmed values that goEmailVerify and
     * requestAccountCheck send. The agreement view's selected state is the last condition.
     */
    public final boolean isInputValid() {
        String account = emailLayout.getEditTextContent().trim();
        String password = passwordLayout.getEditTextContent().trim();
        if (account.isEmpty() || !AppUtils.isValidEmail(account)) {
            return false;
        }
        if (password.isEmpty() || !AppUtils.isValidPasswordLength(password)) {
            return false;
        }
        return agreementView.isSelected();
    }

    public final void goEmailVerify() {
        String account = emailLayout.getEditTextContent().trim();
        String password = passwordLayout.getEditTextContent().trim();
        // the password is hashed twice, the first time with a fixed suffix
        String psw = app.cache.store.AppUtils.md5(password + "fitdayspro");
        String finalPsw = app.cache.store.AppUtils.md5(psw);
        // Only the double hash and the trimmed email are passed to the verification page; the
        // plain password is not forwarded.
        PageRouter.createPostcard("/ic_common/page/email_verify")
                .withString("password", finalPsw)
                .withString("email", account)
                .navigation(getActivity());
    }
}
