/*
 * Failure handler for the all-accounts sign-in retry started by SignInFailureListener. Every
 * failure is logged under the activity's TAG. Only an ApiException whose status code is 16 also
 * shows a toast with the exception's localized message; other exceptions and status codes give no
 * visible feedback.
 */
package calnorix;

import android.util.Log;

import androidx.annotation.NonNull;

import cn.galvilio.ui.account.login.ICAFRegisterLoginEntranceActivity;
import cn.galvilio.ui.utils.LoadingDialog;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;

public final class OneTapFailureListener implements OnFailureListener {
    public OneTapFailureListener(ICAFRegisterLoginEntranceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            int errorCode = apiException.getStatusCode();
            if (errorCode == 16) {
                LoadingDialog.showToast(0, apiException.getLocalizedMessage());
            }
        }
        Log.e(activity.TAG, e.getLocalizedMessage());
    }

    public final ICAFRegisterLoginEntranceActivity activity;
}
