/*
 * Handles a tap that either disconnects or connects Fitbit for an ICAFFitbitActivity, chosen by
 * the activity's authorized flag. When authorized, it reads the stored "SettingFitbit" setting,
 * parses its JSON content into UserAccess, and posts a revoke request carrying that access token
 * on the EventBus. Otherwise it creates an AuthorizationService, stores it on the
 * FitbitAuthManager singleton, and launches the manager's prepared authorization request. Any
 * throwable from either branch leaves through sneakyThrow unchanged.
 */
package e3;

import android.text.TextUtils;
import android.view.View;


import app.fitbit.FitbitAuthManager;
import app.event.EventBus;

import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.request.ICAFNetworkFitbitRevokeRequest;
import cn.galvilio.ui.setting.threepart.ICAFFitbitActivity;
import cn.galvilio.ui.utils.permission.UserAccess;


import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationService;

public final class FitbitConnectClickListener implements View.OnClickListener {
    public final ICAFFitbitActivity activity;

    public FitbitConnectClickListener(ICAFFitbitActivity iCAFFitbitActivity) {
        this.activity = iCAFFitbitActivity;
    }

    @Override
    public void onClick(View view) {
        try {
            ICAFFitbitActivity activity = this.activity;
            if (activity.authorized) {
                FitbitAuthManager.getInstance();
                ICAFAccountSetting setting = ICAFCommonlyCenter.getInstance().getSetting("SettingFitbit");
                // With no stored setting or empty content, no revoke request is posted and the tap
                // does nothing.
                if (setting != null && !TextUtils.isEmpty(setting.getCls_content())) {
                    String accessToken = ((UserAccess) ICAFJson.toJavaObject(setting.getCls_content(), UserAccess.class)).getAccessToken();
                    ICAFNetworkFitbitRevokeRequest request = new ICAFNetworkFitbitRevokeRequest(accessToken);
                    // The post key is the fixed prefix joined to the request's full class name.
                    EventBus.getInstance().post(request,
                            "ICAFApiConfigRequestPrefix_".concat(ICAFNetworkFitbitRevokeRequest.class.getName()));
                }
            } else {
                FitbitAuthManager manager = FitbitAuthManager.getInstance();
                AuthorizationService service = new AuthorizationService(activity.getApplicationContext());
                // The field assignment replaces any service stored on the shared manager by an
                // earlier tap.
                manager.authService = service;
                AuthorizationRequest authRequest = manager.authRequest;
                // The intent opens the authorization page in a custom tab, or the browser when
                // tabs are not supported; without a browser it throws, and the catch below gets
                // it. The outcome comes back as an activity result for request code 93.
                activity.startActivityForResult(service.getAuthorizationRequestIntent(authRequest), 93);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The generic cast is erased at run time, so the original throwable, checked or not, is thrown
     * as is without a throws clause. The RuntimeException return type lets callers write throw,
     * and the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
