/*
 * Second page of the e-mail change flow: it collects the new address and has the server check it
 * before going on. It receives the ICAFNetworkAccountEmailModifyRequest from step 1 through an
 * intent extra and forwards that same object to step 3. Typing and the button click are handled by
 * EmailTextWatcher and EmailCheckClickListener, both given this activity. Replies to
 * ICAFNetworkAccountCheckRequest come back through EventBus on checkRequestKey, and onEvent picks
 * the outcome from the reply code.
 */
package cn.galvilio.ui.account.emailmodify;

import app.route.PageRouter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.Nullable;

import app.event.EventMessage;
import app.event.EventBus;
import app.account.emailmodify.EmailCheckClickListener;
import app.account.emailmodify.EmailTextWatcher;
import app.util.AppUtils;
import app.util2.AppUtil;
import app.request.MessageKeyHelper;
import color.ColorUtils;

import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.request.ICAFNetworkAccountCheckRequest;
import cn.galvilio.center.user.request.ICAFNetworkAccountEmailModifyRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.LoadingDialog;
import cn.galvilio.ui.utils.SoftInputUtils;
import cn.galvilio.uikit.ICMEditTextInputLayout;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/ic_common/page/login_email_modify_step2")
public class ICAFEmailModifyStep2Activity extends ICMInitBaseActivity implements TextWatcher {

    public ICMTitleBar titleBar;
    public ICMEditTextInputLayout emailInputLayout;
    public ICMTextButton nextButton;
    public String checkRequestKey;
    public ICAFNetworkAccountEmailModifyRequest emailModifyRequest;

    @Override
    public final void initData(@Nullable Bundle bundle) {
        needsEditTextScan = true;
        // getSerializableExtra returns null when the extra is absent. This page only passes the
        // object on, and step 3 is where it is dereferenced.
        emailModifyRequest = (ICAFNetworkAccountEmailModifyRequest) getIntent().getSerializableExtra("PAGE_TRANSPORT_ACCOUNT_MODIFY_REQUEST");
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_email_modify_step2;
    }

    @Override
    public final void initView() {
        nextButton = findViewById(R.id.btn_next);
        emailInputLayout = findViewById(R.id.icm_email_input);
        titleBar = findViewById(R.id.title_bar);
        emailInputLayout.setContentListener(new EmailTextWatcher(this));
        SoftInputUtils.showSoftInput(emailInputLayout);
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new EmailCheckClickListener(this));
        // The text is trimmed before both tests, so "  x " is judged as "x". An empty or malformed
        // address leaves the button off.
        nextButton.setEnabled(!emailInputLayout.getEditTextContent().trim().isEmpty() && AppUtils.isValidEmail(emailInputLayout.getEditTextContent().trim()));
    }

    @Override
    public final void refreshTexts() {
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.account_bind_email));
        emailInputLayout.setTitle(AppUtil.getTranslatedString(R.string.account_email_new));
        emailInputLayout.editText.setHint(AppUtil.getTranslatedString(R.string.account_email_enter));
        emailInputLayout.editText.setTextSize(16.0F);
        emailInputLayout.titleView.setTextSize(12.0F);
        emailInputLayout.errorView.setTextSize(14.0F);
        emailInputLayout.validateSecondary = true;
        emailInputLayout.errorHintVisible = true;
        emailInputLayout.errorView.setTextColor(ColorUtils.getColor(R.color.icm_text_common_red_error));
        emailInputLayout.invalidate();
        nextButton.setText(AppUtil.getTranslatedString(R.string.common_next));
    }

    @Override
    public final void registerEvents() {
        super.registerEvents();
        // Built from the request class name on each registerEvents call, so it equals the key step
        // 1 uses. Which page handles a reply depends only on which one is registered at that time.
        checkRequestKey = MessageKeyHelper.buildResponseKey(ICAFNetworkAccountCheckRequest.class.getName());
        EventBus.getInstance().register(checkRequestKey, this);
    }

    @Override
    public final void unregisterEvents() {
        super.unregisterEvents();
        EventBus.getInstance().unregister(checkRequestKey, this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onEvent(String key, EventMessage message) {
        // Hidden for every delivered message, before the key is compared.
        hideLoading();
        if (checkRequestKey.equals(key)) {
            ICAFResponse result = (ICAFResponse) message.data;
            // The check is read the other way round here: code "0" means the address already
            // belongs to an account, so the user stays on this page with a toast.
            if ("0".equals(result.getCode())) {
                LoadingDialog.showToast(0, AppUtil.getTranslatedString(R.string.account_email_already_exists));
            } else if ("11010".equals(result.getCode())) {
                // 11010: the new e-mail is not registered yet, so it can be bound
                PageRouter.createPostcard("/ic_common/page/login_email_modify_step3")
                        .withSerializable("PAGE_TRANSPORT_ACCOUNT_MODIFY_REQUEST", emailModifyRequest).navigation(getActivity());
            } else {
                // Any other code shows the server's own message and does not move on.
                LoadingDialog.showToast(0, result.getMsg());
            }
        }
    }

    /**
     * Text changes go through the EmailTextWatcher attached in initView, not through these empty
     * callbacks.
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
