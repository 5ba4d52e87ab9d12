package cn.galvilio.ui.setting.threepart;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.health.connect.client.PermissionController;

import app.dialog.HealthConnectGuideDialog;
import app.event.EventBus;
import app.event.EventMessage;
import app.ui.click.ViewClickDispatcher;
import app.util2.AppUtil;
import app.request.MessageKeyHelper;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.HealthConnectUtil;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import e3.HealthConnectStateListener;

import java.util.Set;

public class ICAFHealthConnectActivity extends ICMInitBaseActivity {


    public static final int defaultCode = 0x00;
    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        setting = (ICAFAccountSetting) intent.getSerializableExtra("setting");
        if(null != setting){
            // cls_content "1" means Health Connect is enabled
            healthConnectEnabled = "1".equals(setting.getCls_content());
        }
        HealthConnectUtil.Provider.getInstance().checkHealthConnectPermission(new HealthConnectStateListener(this));
    }

    @Override
    public final void initView() {
        syncButton = findViewById(R.id.btn_sync);
        titleBar = findViewById(R.id.title_bar);
        tipsText = findViewById(R.id.tv_authorize_tips);
        syncButton.setOnClickListener(new ViewClickDispatcher(this, 10));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activit_health_permission;
    }

    @Override
    public final void refreshTexts() {
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_health_connect));
        tipsText.setText(AppUtil.getTranslatedString(R.string.scale_health_tips));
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



    

    public HealthConnectGuideDialog permissionDialog;
    public boolean needsSettingsRedirect;
    public ActivityResultLauncher<Set<String>> permissionLauncher;
    



    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        permissionLauncher = registerForActivityResult(
                PermissionController.createRequestPermissionResultContract(),
                new ActivityResultCallback<Set<String>>() {
                    @Override
                    public void onActivityResult(Set<String> result) {

                        HealthConnectUtil.Provider.getInstance().checkHealthConnectPermission(new HealthConnectPermissionListener(ICAFHealthConnectActivity.this));
                    }

                });
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        if (needsSettingsRedirect) {
            // Back from Health Connect's settings: a grant now switches the sync on.
            HealthConnectUtil.Provider.getInstance().checkHealthConnectPermission(new HealthConnectPermissionListener(this));
        }
        needsSettingsRedirect = false;
    }



    public final void updateSetting(String status) {
        showLoading();
        ICAFNetworkAccountSettingRequest req = new ICAFNetworkAccountSettingRequest();

        req.setCls_content(status)
                .setCls_name("HealthConnect");
        if (null != setting) {
            req.setSetting_id(setting.getSetting_id());
        }
        EventBus.getInstance().post(req, "ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest.class.getName());
    }

    @Override
    public final void onEvent(String one, EventMessage info) {
        if (requestId.equals(one)) {
            hideLoading();
            if (null != info.data && info.data instanceof ICAFResponse) {
                ICAFResponse result = (ICAFResponse) info.data;
                if ("0".equals(result.getCode()) && result.getData() != null) {
                    // the response carries no usable setting, so read the latest one from ICAFCommonlyCenter
                    setting = ICAFCommonlyCenter.getInstance().getSetting("HealthConnect");
                }

                healthConnectEnabled = setting != null && "1".equals(setting.getCls_content());
                HealthConnectUtil.Provider.getInstance().checkHealthConnectPermission(new HealthConnectStateListener(this));
            }
        }

    }

    public ICMTextButton syncButton;
    public ICMTitleBar titleBar;
    public ICMCommonTextView tipsText;
    public String requestId;
    public boolean healthConnectEnabled;
    public long requestTime;

    public ICAFAccountSetting setting;
}
