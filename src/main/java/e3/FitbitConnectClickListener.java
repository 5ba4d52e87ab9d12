package e3;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;

import app.auth.util.AppAuthLogger;
import app.browser.BrowserDescriptor;
import app.browser.CustomTabsConnection;
import app.fitbit.FitbitAuthManager;
import app.network.ApiRequestManager;

import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.request.ICAFNetworkFitbitRevokeRequest;
import cn.galvilio.ui.setting.threepart.ICAFFitbitActivity;
import cn.galvilio.ui.utils.permission.UserAccess;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.g;
import net.openid.appauth.i_2;

/**
 * Toggles the Fitbit link. When authorized, it asks the server to revoke the stored access token.
 * Otherwise it launches authorization through AuthorizationManagementActivity.
 */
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
                // Nothing is sent when no Fitbit setting is stored or its content is empty. The
                // stored JSON is read as UserAccess to get the token.
                if (setting != null && !TextUtils.isEmpty(setting.getCls_content())) {
                    String accessToken = ((UserAccess) ICAFJson.toJavaObject(setting.getCls_content(), UserAccess.class)).getAccessToken();
                    ICAFNetworkFitbitRevokeRequest request = new ICAFNetworkFitbitRevokeRequest(accessToken);
                    // The request key is ICAFApiConfigRequestPrefix_ followed by the request class
                    // name.
                    ApiRequestManager.getInstance().sendRequest(request,
                            "ICAFApiConfigRequestPrefix_".concat(ICAFNetworkFitbitRevokeRequest.class.getName()));
                }
            } else {
                FitbitAuthManager manager = FitbitAuthManager.getInstance();
                i_2 service = new i_2(activity);
                // Replaces any service held by the shared manager with this new one.
                manager.authService = service;
                g authRequest = manager.authRequest;
                if (service.e) {
                    throw new IllegalStateException("Service has been disposed and rendered inoperable");
                }
                CustomTabsConnection connection = service.c;
                CountDownLatch latch = connection.connectionLatch;
                // wait briefly for the custom tabs service to connect
                try {
                    // The wait is capped at one second. If the connection is not ready by then,
                    // client may be null and the flow continues without a session.
                    latch.await(1L, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Object[] args = new Object[0];
                    AppAuthLogger.getInstance().log(4, null, "Interrupted while waiting for browser connection", args);
                    // Counting down on interrupt releases any other thread waiting on the same
                    // latch.
                    latch.countDown();
                }
                CustomTabsClient client = connection.client.get();
                CustomTabsSession session;
                if (client != null) {
                    session = client.newSession(null);
                    if (session == null) {
                        Object[] args = new Object[0];
                        AppAuthLogger.getInstance().log(5, null, "Failed to create custom tabs session through custom tabs client", args);
                        session = null;
                    }
                } else {
                    session = null;
                }
                // A null session still produces a usable custom tabs intent.
                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder(session).build();
                if (service.e) {
                    throw new IllegalStateException("Service has been disposed and rendered inoperable");
                }
                BrowserDescriptor browser = service.d;
                // Without a browser the flow cannot start. The exception is rethrown by the catch
                // below.
                if (browser == null) {
                    throw new ActivityNotFoundException();
                }
                Uri uri = authRequest.d();
                Boolean useCustomTab = browser.useCustomTab;
                Intent browserIntent;
                // useCustomTab is boxed, so a null value throws on unboxing here.
                if (useCustomTab) {
                    browserIntent = customTabsIntent.intent;
                } else {
                    browserIntent = new Intent("android.intent.action.VIEW");
                }
                // Pinning the package sends the authorization URI straight to the chosen browser
                // instead of a chooser.
                browserIntent.setPackage(browser.packageName);
                browserIntent.setData(uri);
                AppAuthLogger.debug("Using %s as browser for auth, custom tab = %s", browserIntent.getPackage(), useCustomTab.toString());
                int flags = AuthorizationManagementActivity.f;
                Context context = service.a_5;
                Intent managementIntent = new Intent(context, AuthorizationManagementActivity.class);
                managementIntent.putExtra("authIntent", browserIntent);
                managementIntent.putExtra("authRequest", authRequest.a());
                managementIntent.putExtra("authRequestType", "authorization");
                // With null complete and cancel intents, the outcome comes back as an activity
                // result for request code 93.
                managementIntent.putExtra("completeIntent", (Parcelable) null);
                managementIntent.putExtra("cancelIntent", (Parcelable) null);
                activity.startActivityForResult(managementIntent, 93);
            }
        } catch (Throwable thrown) {
            // Rethrows any Throwable, checked ones included, without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The unchecked cast lets a checked exception leave a method that declares none. The method
     * never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
