/*
 * Failure handler for the first sign-in attempt. Only an ApiException with status code 16 leads to
 * a second beginSignIn using allAccountsSignInRequest; that call's success goes to
 * RetrySignInSuccessListener and its failure to OneTapFailureListener. Any other failure ends the
 * chain silently, with no log or toast. The retry uses a different failure listener, so a second
 * failure cannot start a third attempt.
 */
package calnorix;

import androidx.annotation.NonNull;

import cn.galvilio.ui.account.login.ICAFRegisterLoginEntranceActivity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;

public final class SignInFailureListener implements OnFailureListener {
    public SignInFailureListener(ICAFRegisterLoginEntranceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            int errorCode = apiException.getStatusCode();
            if (errorCode == 16) {
                activity.signInClient.beginSignIn(activity.allAccountsSignInRequest).addOnSuccessListener(
                        activity,
                        new RetrySignInSuccessListener(activity)).addOnFailureListener(
                                activity,
                                new OneTapFailureListener(activity));
            }
        }
    }

    public final ICAFRegisterLoginEntranceActivity activity;
}
