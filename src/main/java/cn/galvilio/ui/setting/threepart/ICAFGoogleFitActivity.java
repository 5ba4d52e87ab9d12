/*
 * Connects Google Fit to, or disconnects it from, the account setting named SettingGoogleFit. The
 * page counts as connected only when the setting content is "1" and the last signed-in Google
 * account still holds the fitness permissions. updateBindingViews shows either the authorize image
 * or the unsync button from that check. A successful sign-in saves "1" through saveSetting, which
 * shows a loading state and posts a setting request. The reply, caught through the EventBus key
 * from registerEvents, hides the loading, reloads the setting and refreshes the views.
 */
package cn.galvilio.ui.setting.threepart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.event.EventBus;
import app.event.EventMessage;
import app.listeners.ClickActionListener;
import app.listeners.ClickDispatcher2;
import app.log.XLogger;
import app.parse.CssUnits;
import app.request.MessageKeyHelper;
import app.util2.AppUtil;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.FitnessHelper;
import cn.galvilio.ui.utils.LoadingDialog;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMSvgImageView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

@Route(path = "/ic_common/page/3rd_part_googlefit")
public class ICAFGoogleFitActivity extends ICMInitBaseActivity {
    public ICMTitleBar titleBar;
    public ICMCommonTextView tipsText;
    public ICMTextButton unsyncButton;
    public ICMSvgImageView authorizeImage;

    /**
     * Stored SettingGoogleFit record. It may be null, and every use checks for that, so null reads
     * as not connected.
     */
    public ICAFAccountSetting setting;

    public static final int ZERO_CODE = 0;
    /**
     * EventBus key for account-setting replies, built in registerEvents.
     */
    public String requestId;

    @Override
    public final void initData(@Nullable Bundle bundle) {
        // updateBindingViews uses the views from initView, so initView must already have run.
        setting = ICAFCommonlyCenter.getInstance().getSetting("SettingGoogleFit");
        updateBindingViews();

        authorizeImage.setOnClickListener(new ClickDispatcher2(this, 12));
        unsyncButton.setOnClickListener(new ClickActionListener(this, 14));
    }

    @Override
    public final void initView() {
        titleBar = findViewById(R.id.title_bar);
        tipsText = findViewById(R.id.tv_googlefit_authorize_tips);
        unsyncButton = findViewById(R.id.btn_google_fit_unsync);
        authorizeImage = findViewById(R.id.googlefit_authorize_btn);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_google_fit;
    }

    @Override
    public final void refreshTexts() {
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.frame_mine_3rd_part_google_fit));
        tipsText.setText(AppUtil.getTranslatedString(R.string.frame_mine_3rd_part_description_google_fit));
        unsyncButton.setText(ViewUtils.getSyncText(false));
    }

    @Override
    public final void registerEvents() {
        super.registerEvents();
        requestId = MessageKeyHelper.buildResponseKey(ICAFNetworkAccountSettingRequest.class.getName());
        EventBus.getInstance().register(requestId, this);
    }

    @Override
    public final void unregisterEvents() {
        super.unregisterEvents();
        EventBus.getInstance().unregister(requestId, this);
    }

    public final void saveSetting(String auth) {
        // The loading state is cleared in onEvent when the matching reply arrives.
        showLoading();
        ICAFNetworkAccountSettingRequest settingRequest = new ICAFNetworkAccountSettingRequest();
        // Sends a new request that carries only the content and name. The existing record's id is
        // added when there is one, so the request refers to that record.
        settingRequest.setCls_content(auth).setCls_name("SettingGoogleFit");
        if (setting != null) {
            settingRequest.setSetting_id(setting.getSetting_id());
        }
        EventBus.getInstance().post(settingRequest, "ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest.class.getName());
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 533) {
            // The success toast is shown at once, before the server confirms the save.
            if (resultCode == Activity.RESULT_OK) {
                //授权成功
                saveSetting("1");
                LoadingDialog.showToast(0, AppUtil.getTranslatedString(R.string.frame_mine_3rd_part_bind_success));
            } else {
                // A missing result intent is treated as the user cancelling.
                if (data == null) {
                    LoadingDialog.showToast(0, AppUtil.getTranslatedString(R.string.common_cancel));
                } else {
                    // Otherwise the sign-in status code and message are logged, or "null" when no
                    // result can be read.
                    GoogleSignInResult signInResultFromIntent = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                    String errMsg = "null";
                    if (signInResultFromIntent != null) {
                        errMsg = " status code:" + signInResultFromIntent.getStatus().getStatusCode() + " status message:" + signInResultFromIntent.getStatus().getStatusMessage();
                    }
                    XLogger.logError("FRAME", TAG, CssUnits.concat("onActivityResult() GoogleFit 绑定失败:", errMsg));
                    LoadingDialog.showToast(0, AppUtil.getTranslatedString(R.string.frame_mine_3rd_part_bind_fail));
                }
            }
        }
    }

    public final void updateBindingViews() {
        boolean binded = false;
        if (setting != null) {
            String content = setting.getCls_content();
            // Only the exact content "1" counts as connected; this is the value saveSetting writes
            // on success.
            binded = "1".equals(content);
        }

        FitnessHelper fitnessHelper = FitnessHelper.getInstance();
        // Permissions are checked again on every refresh, so a connected setting still shows the
        // authorize image if the account no longer holds the fitness permissions.
        boolean hasPermission = GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(this), fitnessHelper.options);

        binded = binded && hasPermission;
        unsyncButton.setVisibility(binded ? View.VISIBLE : View.GONE);
        authorizeImage.setVisibility(binded ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onEvent(String requestKey, EventMessage eventMessage) {
        // The loading from saveSetting is hidden for any reply on this key. The setting is
        // reloaded only on code "0" with data; otherwise the views are redrawn from the old
        // record, so a failed save leaves the previous state on screen.
        if (requestId.equals(requestKey)) {
            hideLoading();
            if (eventMessage.data != null && eventMessage.data instanceof ICAFResponse) {
                ICAFResponse response = (ICAFResponse) eventMessage.data;
                if ("0".equals(response.getCode()) && response.getData() != null) {
                    setting = ICAFCommonlyCenter.getInstance().getSetting("SettingGoogleFit");
                }

                updateBindingViews();
            }
        }
    }
}
