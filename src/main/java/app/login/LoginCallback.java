/*
 * Relays the outcome of a Facebook login to the helper's listener, then finishes the helper's
 * activity in each of the three outcomes. Errors forward the exception message and cancels pass
 * straight through. A success reports the user id and token only when the result, its token and a
 * non-empty user id are all present; otherwise it reports an error instead.
 */
package app.login;

import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import app.login.callback.ThirdLoginListener;

public final class LoginCallback implements FacebookCallback {
    public final LoginHelper    helper;
    
    public LoginCallback(final LoginHelper helper) {
        this.helper = helper;
    }
    
    @Override
    public void onError(final FacebookException error) {
        final LoginHelper helper = this.helper;
        // The listener may be null, in which case nothing is reported but the activity is still
        // finished.
        final ThirdLoginListener listener = helper.listener;
        if (listener != null) {
            listener.onError(error.getMessage());
        }
        helper.finishActivity();
    }
    
    @Override
    public void onCancel() {
        final LoginHelper helper = this.helper;
        final ThirdLoginListener listener = helper.listener;
        if (listener != null) {
            listener.onCancel();
        }
        helper.finishActivity();
    }
    
    @Override
    public void onSuccess(final Object obj) {
        final LoginResult result = (LoginResult) obj;
        final AccessToken accessToken;
        if (result != null) {
            accessToken = result.getAccessToken();
        } else {
            accessToken = null;
        }
        final LoginHelper helper = this.helper;
        final String openid;
        // Short-circuiting assigns openid only once result and token are known non-null; a null or
        // empty user id takes the error branch.
        if (result == null || accessToken == null || TextUtils.isEmpty(openid = accessToken.getUserId())) {
            final ThirdLoginListener listener = helper.listener;
            if (listener != null) {
                listener.onError("facebook get openid fail");
            }
        } else {
            final ThirdLoginListener listener2 = helper.listener;
            if (listener2 != null) {
                accessToken.getExpires().getTime();
                // Passes the fixed code 741 with the user id and token string.
                listener2.onSuccess(741, openid, accessToken.getToken());
            }
        }
        helper.finishActivity();
    }
}
