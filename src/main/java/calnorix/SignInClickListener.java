/*
 * Starts the sign-in chain on click: beginSignIn runs with the activity's authorizedSignInRequest,
 * success goes to OneTapSuccessListener and failure goes to SignInFailureListener, which may
 * retry. Both listeners are registered with the activity, so Play Services removes them when the
 * activity stops.
 */
package calnorix;

import android.view.View;

import cn.galvilio.ui.account.login.ICAFRegisterLoginEntranceActivity;

public final class SignInClickListener implements View.OnClickListener {
    public SignInClickListener(ICAFRegisterLoginEntranceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.signInClient.beginSignIn(activity.authorizedSignInRequest).addOnSuccessListener(
                activity,
                new OneTapSuccessListener(activity)).addOnFailureListener(
                        activity,
                        new SignInFailureListener(activity));
    }

    public final ICAFRegisterLoginEntranceActivity activity;
}
