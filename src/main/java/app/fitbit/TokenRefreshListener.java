/*
 * Completes the refresh grant sent by FitbitAuthManager. It records the response in the AuthState
 * it was given, updates the same UserAccess object that was read from the setting, and reports to
 * the TokenRefreshCallback on every path.
 */
package app.fitbit;

import android.util.Log;

import cn.galvilio.ui.utils.permission.UserAccess;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.TokenResponse;

//交换完 refresh_token → 写内存 + 持久化 setting。
public final class TokenRefreshListener implements AuthorizationService.TokenResponseCallback {
    /**
     * Despite its name, this is an AuthState, and every response or error is fed into it.
     */
    public final AuthState authService;
    public final UserAccess userAccess;
    public final TokenRefreshCallback callback;
    public final FitbitAuthManager manager;

    public TokenRefreshListener(FitbitAuthManager manager, AuthState authService, UserAccess userAccess, TokenRefreshCallback callback) {
        super();
        this.manager = manager;
        this.authService = authService;
        this.userAccess = userAccess;
        this.callback = callback;
    }


    @Override
    public final void onTokenRequestCompleted(TokenResponse response, AuthorizationException exception) {
        // The AuthState is updated before the branching, whatever the outcome.
        this.authService.update(response, exception);
        TokenRefreshCallback resultCallback = this.callback;
        // The tokens are blanked only in memory here; the callback receives null, and
        // FitbitAuthManager's callback then clears the saved setting.
        if (exception != null) {
            Log.e("d", "fitbitoken刷新失败 " + exception.toString());
            this.userAccess.setAccessToken("");
            this.userAccess.setRefreshToken("");
            this.userAccess.setExpirationDate(0L);
            resultCallback.onResult(exception, null);
        } else if (response == null) {
            resultCallback.onResult(null, null);
        } else {
            this.userAccess.setAccessToken(response.accessToken);
            this.userAccess.setExpirationDate(response.accessTokenExpirationTime);
            this.userAccess.setRefreshToken(response.refreshToken);
            // Saved before the callback runs, so the callback already sees the persisted tokens.
            FitbitAuthManager.saveAccess(this.userAccess);
            Log.e("d", "fitbitoken刷新成功 " + this.userAccess.toString());
            resultCallback.onResult(null, this.userAccess);
        }
    }
}
