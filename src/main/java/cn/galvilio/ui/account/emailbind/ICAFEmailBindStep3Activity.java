/*
 * Password step that submits the bind request directly. initData reads the request from the
 * intent. The next button sets the double-hashed password on it and posts it. The forget button
 * routes to the forgot-password code page instead. When the bind reply comes back with code "0",
 * onEvent records the email in ICAFCommonlyCenter and opens the main page; any other code shows
 * the server's message. The response tag is registered in registerEvents and removed in onDestroy.
 */
package cn.galvilio.ui.account.emailbind;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.cache.store.AppUtils;
import app.event.EventBus;
import app.event.EventMessage;
import app.util2.AppUtil;
import app.request.MessageKeyHelper;
import app.route.PageRouter;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.request.ICAFNetworkAccountBindRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.LoadingDialog;
import cn.galvilio.ui.utils.SoftInputUtils;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMEditText;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import emailbind.PasswordTextWatcher;

public class ICAFEmailBindStep3Activity extends ICMInitBaseActivity {
    public String bindTag;
    public ICAFNetworkAccountBindRequest emailRequest;
    public ICMCommonTextView forgetButton;
    public ICMTextButton nextButton;
    public ICMEditText passwordEdit;
    public ICMTitleBar titleBar;

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_login_email_bind_step3;
    }

    @Override
    public final void initData(@Nullable Bundle bundle) {
        // The request whose password onClick overwrites before posting it.
        this.emailRequest = (ICAFNetworkAccountBindRequest) getIntent().getSerializableExtra("PAGE_TRANSPORT_ACCOUNT_BIND_REQUEST");
    }

    @Override
    public final void registerEvents() {
        this.bindTag = MessageKeyHelper.buildResponseKey(ICAFNetworkAccountBindRequest.class.getName());
        EventBus.getInstance().register(this.bindTag, this);
    }

    @Override
    public final void initView() {
        this.passwordEdit = findViewById(R.id.icm_common_login_email_step3_psw_et);
        this.titleBar = findViewById(R.id.title_bar);
        this.nextButton = findViewById(R.id.icm_common_login_email_step3_next_btn);
        this.forgetButton = findViewById(R.id.icm_common_login_email_step3_forget_btn);
        this.nextButton.setOnClickListener(this);
        this.forgetButton.setOnClickListener(this);
        SoftInputUtils.showSoftInput(this.passwordEdit);
        this.passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
    }

    @Override
    public final void refreshTexts() {
        this.titleBar.setTitle(AppUtil.getTranslatedString(R.string.account_bind_email));
        this.nextButton.setText(AppUtil.getTranslatedString(R.string.common_next));
        this.forgetButton.setText(AppUtil.getTranslatedString(R.string.account_forget_password));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.icm_common_login_email_step3_next_btn) {
            // Uses the raw text without trimming, unlike step 1. Leading or trailing spaces
            // therefore change the hash that is sent.
            String password = this.passwordEdit.getEditableText().toString();
            // The password is sent as a double MD5 of the input with a fixed suffix
            String md5 = AppUtils.md5(AppUtils.md5(password + "fitdayspro"));
            this.emailRequest.setPassword(md5);
            // The reply is matched in onEvent by bindTag, which was built from the same request
            // class name.
            EventBus.getInstance().post(this.emailRequest, "ICAFApiConfigRequestPrefix_".concat(this.emailRequest.getClass().getName()));
        } else if (view.getId() == R.id.icm_common_login_email_step3_forget_btn) {
            PageRouter.navigate("/ic_common/page/login_forget_password_verification_code");
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The listener is removed here, after super.onDestroy, using the tag stored by
        // registerEvents.
        EventBus.getInstance().unregister(this.bindTag, this);
    }

    @Override
    public final void onEvent(String str, EventMessage eventMessage) {
        // Events on other keys are ignored. An error on the bind key only hides the loading
        // indicator.
        if (this.bindTag.equals(str)) {
            if (eventMessage.error != null) {
                hideLoading();
                return;
            }
            ICAFResponse response = (ICAFResponse) eventMessage.data;
            if (response.getCode().equals("0")) {
                // Records the new address in the shared ICAFCommonlyCenter instance before opening
                // the main page.
                ICAFCommonlyCenter.getInstance().setEmail(this.emailRequest.getAccount_bind());
                PageRouter.navigate("/ic_common/page/main");
                return;
            }
            LoadingDialog.showToast(0, response.getMsg());
        }
    }
}
