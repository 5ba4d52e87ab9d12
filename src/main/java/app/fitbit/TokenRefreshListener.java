package app.fitbit;

import android.util.Log;

import cn.galvilio.ui.utils.permission.UserAccess;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.d_2;
import net.openid.appauth.i_2;
import net.openid.appauth.t_2;

//交换完 refresh_token → 写内存 + 持久化 setting。
public final class TokenRefreshListener implements i_2.b {
    public final d_2 authService;
    public final UserAccess userAccess;
    public final TokenRefreshCallback callback;
    public final FitbitAuthManager manager;

    public TokenRefreshListener(FitbitAuthManager manager, d_2 authService, UserAccess userAccess, TokenRefreshCallback callback) {
        super();
        this.manager = manager;
        this.authService = authService;
        this.userAccess = userAccess;
        this.callback = callback;
    }


    @Override
    public final void a(t_2 response, AuthorizationException exception) {
        // The result goes to authService first, before this listener handles it.
        this.authService.a(response, exception);
        TokenRefreshCallback resultCallback = this.callback;
        // On failure the tokens are cleared in memory only and are not persisted here. The
        // callback gets the exception and a null access.
        if (exception != null) {
            Log.e("d", "fitbitoken刷新失败 " + exception.toString());
            this.userAccess.setAccessToken("");
            this.userAccess.setRefreshToken("");
            this.userAccess.setExpirationDate(0L);
            resultCallback.onResult(exception, null);
        } else if (response == null) {
            resultCallback.onResult(null, null);
        } else {
            // Copies the access token, expiry and refresh token from the response, persists them,
            // then hands the updated object to the callback.
            this.userAccess.setAccessToken(response.a);
            this.userAccess.setExpirationDate(response.b);
            this.userAccess.setRefreshToken(response.c);
            FitbitAuthManager.saveAccess(this.userAccess);
            Log.e("d", "fitbitoken刷新成功 " + this.userAccess.toString());
            resultCallback.onResult(null, this.userAccess);
        }
    }
}
