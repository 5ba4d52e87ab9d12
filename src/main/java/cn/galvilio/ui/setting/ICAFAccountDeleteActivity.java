/*
 * Shows the account-delete notice page. The button's click is handed to
 * AccountDeleteClickListener. The reply to the delete request arrives in onEvent under the key
 * that registerEvents builds from the request class name; onDestroy unregisters that key. A "0"
 * code logs the user out of every screen; any other code shows a password-error toast.
 */
package cn.galvilio.ui.setting;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.util2.AppUtil;

import cn.galvilio.base.ActivityStack;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.request.ICAFNetworkAccountDeleteRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.LoadingDialog;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.route.PageRouter;
import app.dialog.EditDialog;
import app.event.EventBus;
import app.event.EventMessage;
import app.request.MessageKeyHelper;
import settings.AccountDeleteClickListener;

@Route(path = "/ic_common/page/account_delete")
public class ICAFAccountDeleteActivity extends ICMInitBaseActivity {

	public static final int initialCode = 0;

	public ICMTitleBar titleBar;
	public ICMTextButton deleteButton;
	public ICMCommonTextView titleText;
	public ICMCommonTextView descriptionText;
	public EditDialog dialog;
	
	public String deleteRequestKey;
	
	
	@Override
	public final int getLayoutId() {
		return R.layout.icm_setting_activity_account_detele;
	}
	
	@Override
	public final void registerEvents() {
		// The key is stored in a field so that onDestroy can unregister the same key later.
		deleteRequestKey = MessageKeyHelper.buildResponseKey(ICAFNetworkAccountDeleteRequest.class.getName());
		EventBus.getInstance().register(deleteRequestKey, this);
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().unregister(deleteRequestKey, this);
	}
	
	@Override
	public final void initView() {
		titleBar = findViewById(R.id.title_bar);
		deleteButton = findViewById(R.id.icm_account_delete_btn);
		titleText = findViewById(R.id.tv_account_delete_title);
		descriptionText = findViewById(R.id.tv_account_delete_description);
		deleteButton.setOnClickListener(new AccountDeleteClickListener(this));
		
	}
	
	

	@Override
	public final void refreshTexts() {
		titleBar.setLeftText(AppUtil.getTranslatedString(R.string.account_delete));
		titleText.setText(AppUtil.getTranslatedString(R.string.common_notice));
		descriptionText.setText(AppUtil.getTranslatedString(R.string.account_delete_description));
		deleteButton.setText(AppUtil.getTranslatedString(R.string.account_delete));
	}

	@Override
	public final void initData(@Nullable Bundle savedInstanceState) {
	}

	
	@Override
	public final void onEvent(String s, EventMessage message) {
		// Replies that carry an error are ignored, with no toast.
		if (message.error != null)
			return;
		
		if (deleteRequestKey.equals(s)) {
			ICAFResponse response = (ICAFResponse) message.data;
			// Any code other than "0" is reported as a wrong password.
			if (response.getCode().equals("0")) {
				ICAFCommonlyCenter.getInstance().clearAccount();
				// The account is cleared and the whole activity stack is closed before the login
				// entrance opens, so that page starts with no account and no older screens behind
				// it.
				ActivityStack.getInstance().finishAll();
				PageRouter.getInstance().navigate("/ic_common/page/login_register_entrance");
			}else {
				LoadingDialog.showToast(0, AppUtil.getTranslatedString(R.string.account_password_error));
			}
		}
	}
	
}
