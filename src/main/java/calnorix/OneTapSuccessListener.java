/*
 * Success handler for the first sign-in attempt started by SignInClickListener. It casts the task
 * result to BeginSignInResult and launches the pending intent's sender from the activity, so the
 * outcome arrives in the activity's onActivityResult under request code 2313. A
 * SendIntentException is logged and not rethrown, which leaves the user on the current screen.
 */
package calnorix;

import android.content.IntentSender;
import android.util.Log;

import cn.galvilio.ui.account.login.ICAFRegisterLoginEntranceActivity;

import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.tasks.OnSuccessListener;

public final class OneTapSuccessListener implements OnSuccessListener {
    public OneTapSuccessListener(ICAFRegisterLoginEntranceActivity activity) {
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
