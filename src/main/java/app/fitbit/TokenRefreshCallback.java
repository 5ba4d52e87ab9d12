/*
 * Receives the result of a Fitbit token refresh; userAccess is null unless the refresh succeeded.
 */
package app.fitbit;

import cn.galvilio.ui.utils.permission.UserAccess;

import net.openid.appauth.AuthorizationException;

public interface TokenRefreshCallback {
    void onResult(AuthorizationException exception, UserAccess userAccess);
}
