/*
 * Success handler for the all-accounts retry issued by SignInFailureListener. It does the same
 * work as OneTapSuccessListener and launches the returned pending intent with request code 2313,
 * so the activity's result handling cannot tell the retry from the first attempt by request code.
 * A failure to launch is only logged.
 */
package calnorix;

import android.content.IntentSender;
import android.util.Log;

import cn.galvilio.ui.account.login.ICAFRegisterLoginEntranceActivity;

import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.tasks.OnSuccessListener;

public final class RetrySignInSuccessListener implements OnSuccessListener {
    public RetrySignInSuccessListener(ICAFRegisterLoginEntranceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        BeginSignInResult beginSignInResult = (BeginSignInResult) result;
        try {
            activity.startIntentSenderForResult(
                    beginSignInResult.getPendingIntent().getIntentSender(),
                    2313,
                    null,
                    0,
                    0,
                    0);
        } catch(IntentSender.SendIntentException e) {
            Log.e(activity.TAG, "Couldn't start One Tap UI: " + e.getLocalizedMessage());
        }
    }

    public final ICAFRegisterLoginEntranceActivity activity;
}
