/*
 * Bundles three callbacks behind one owner and payload pair, and each callback casts the two
 * fields to the types it needs. execute2 stores a clone of the user info on the device manager and
 * publishes an update event. onTokenRequestCompleted turns a Fitbit OAuth token response into a
 * UserAccess. onItemClick routes a tap in the skip home popup menu. Only the callback that matches
 * what the constructor received can run without ClassCastException.
 */
package app.listeners;

import android.util.Log;


import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.skip.pop.ICAFSkipHomePopWindow;
import cn.galvilio.ui.utils.permission.UserAccess;
import cn.galvilio.uikit.popwindow.basepopup.BasePopupWindow;


import app.device.DeviceLog;
import app.device.ThreadDispatcher;
import app.eventbus2.EventBus;
import app.fitbit.FitbitAuthManager;
import app.fitbit.TokenRefreshCallback;
import ui.recycler.listener.OnItemClickCallback;
import app.callback.DeviceManager;
import scale.model.UserInfo;
import app.request.ApiEndpoints;
import app.route.PageRouter;
import app.util2.AppUtil;

import java.util.List;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.TokenResponse;

/** Handles the token exchange, user info update and skip menu callbacks. */
public final class DispatchOperation
        implements ThreadDispatcher.Callback,
        OnItemClickCallback, AuthorizationService.TokenResponseCallback {
    public final Object owner;
    public final Object payload;
    public final int type;

    /**
     * owner must be a DeviceManager and payload a UserInfo.
     */
    @Override
    public final void execute2() {
        DeviceManager deviceManager = (DeviceManager) this.owner;
        UserInfo userInfo = (UserInfo) this.payload;
        DeviceLog.debug("ICDMGR", "update user info : " + userInfo);
        // The object stored on the manager is the same one attached to the event, so subscribers
        // receive what the manager now holds.
        UserInfo copy = deviceManager.userInfo = userInfo.clone();
        ICGPublishEvent.ICGPublishEventType eventType = ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeUpdateUserInfo;
        ICGPublishEvent event = new ICGPublishEvent();
        event.d = eventType;
        event.e = copy;
        EventBus.post(event);
    }

    @Override
    public final void onTokenRequestCompleted(TokenResponse response, AuthorizationException ex) {
        FitbitAuthManager fitbitAuthManager = (FitbitAuthManager) this.owner;
        TokenRefreshCallback tokenRefreshCallback = (TokenRefreshCallback) this.payload;
        // The auth state is updated with this response or exception first, so every later read of
        // the last token response sees this result.
        fitbitAuthManager.authRequestBuilder.update(response, ex);
        String accessToken = null;
        // On failure the manager is disposed and the callback receives the exception with a null
        // UserAccess.
        if (ex != null) {
            Log.e("d", "获取授权码交换token错误" + ex.toString());
            fitbitAuthManager.dispose();
            tokenRefreshCallback.onResult(ex, null);
            return;
        }
        AuthState state = fitbitAuthManager.authRequestBuilder;
        // accessToken is derived only for the presence log below. The UserAccess fields are read
        // straight from the last token response.
        if (state.getAuthorizationException() == null) {
            TokenResponse lastResponse = state.getLastTokenResponse();
            if (lastResponse != null) {
                String token = lastResponse.accessToken;
                if (token != null) {
                    accessToken = token;
                }
            }
        }
        Log.e("d", "access token present: " + (accessToken != null));
        UserAccess userAccess = new UserAccess();
        TokenResponse tokenResponse = fitbitAuthManager.authRequestBuilder.getLastTokenResponse();
        Log.e("d", "获取授权码交换token成功" + fitbitAuthManager.authRequestBuilder.toString());
        userAccess.setAccessToken(tokenResponse.accessToken);
        userAccess.setRefreshToken(tokenResponse.refreshToken);
        // user_id is first taken from the stored last response and then overwritten from the
        // passed response when that is not null.
        userAccess.setUserId(tokenResponse.additionalParameters.get("user_id"));
        userAccess.setExpirationDate(tokenResponse.accessTokenExpirationTime);
        userAccess.setScope(tokenResponse.scope);
        if (response != null) {
            userAccess.setUserId(response.additionalParameters.get("user_id"));
        }
        // dispose runs before the callback on both the failure and the success path.
        fitbitAuthManager.dispose();
        tokenRefreshCallback.onResult(ex, userAccess);
    }

    @Override
    public final void onItemClick(RecyclerHolder holder, int position) {
        BasePopupWindow popWindow = (ICAFSkipHomePopWindow) this.owner;
        List items = (List) this.payload;
        // The popup is dismissed before the id is read. position indexes the payload list, whose
        // entries must be ICAFRvCommonInfo.
        popWindow.dismiss(true);
        int id = ((ICAFRvCommonInfo) items.get(position)).getId();
        // Id 1 opens the device manager page for device type 3, 2 opens the voice settings, 3
        // opens the rope detail of the last skip record, and 4 opens a web view with the
        // translated FAQ title and the FAQ URL. Any other id only closes the popup.
        switch (id) {
            case 1:
                // Only called for its side effects.
                PageRouter.getInstance();
                PageRouter.createPostcard("/ic_common/page/device_home_device_manager")
                        .withInt("PAGE_TRANSPORT_DEVICE_TYPE", 3).navigation();
                break;
            case 2:
                PageRouter.navigate("/ic_common/page/device_skip_more_voice_setting");
                break;
            case 3: {
                ICAFSkip skipLast = ICAFCommonlyCenter.getInstance().getSkipLast();
                // Without a last skip record, id 3 only closes the popup.
                if (skipLast != null) {
                    PageRouter.getInstance();
                    PageRouter.createPostcard("/ic_common/page/device_rope_detail")
                            .withSerializable("PAGE_TRANSPORT_VALUE_SKIP", skipLast).navigation();
                }
                break;
            }
            case 4:
                PageRouter.createPostcard("/ic_common/page/web_view")
                        .withString("PAGE_TRANSPORT_WEB_TITLE",
                                AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_more_faq))
                        .withString("PAGE_TRANSPORT_WEB_URL", ApiEndpoints.getFaqUrl()).navigation();
                break;
            default:
                break;
        }
    }

    public DispatchOperation(final int type, final Object owner, final Object payload) {
        this.type = type;
        this.owner = owner;
        this.payload = payload;
    }
}
