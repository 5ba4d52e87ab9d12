/*
 * Holds a third-party login listener together with the activity and callback manager used during
 * login. finishActivity closes that activity only when it is set and not already finishing.
 */
package app.login;

import android.app.Activity;

import com.facebook.internal.CallbackManagerImpl;

import app.login.callback.ThirdLoginListener;

public final class LoginHelper {
    public final ThirdLoginListener listener;
    public Activity activity;
    public CallbackManagerImpl callbackManager;
    
    public LoginHelper(final ThirdLoginListener listener) {
        this.listener = listener;
    }
    
    public void finishActivity() {
        final Activity activity = this.activity;
        // Skips the call when no activity is attached or it is already closing.
        if (activity != null && !activity.isFinishing()) {
            this.activity.finish();
        }
    }
    
    public static LoginHelper instance;
}
