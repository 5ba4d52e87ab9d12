/*
 * Obtains Google Fit access through Google Sign-In and reports the outcome to a listener.
 * createRequest stores a fresh GoogleFitRequest in the static pendingRequest, launch attaches the
 * listener and starts the activity, and onCreate claims and clears the static. If the last
 * signed-in account already holds the FitnessHelper options, success is reported at once;
 * otherwise the Sign-In permission screen is started with code 1001 and its result is reported
 * from onActivityResult. The activity finishes after reporting, or at once when there is no one to
 * report to.
 */
package cn.galvilio.ui.utils.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import cn.galvilio.base.page.ICBaseActivity;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.FitnessHelper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.FitnessOptions;

public class RequestGoogleFitActivity extends ICBaseActivity {

    public GoogleFitRequest request;
    public static GoogleFitRequest pendingRequest;

    public interface GoogleFitListener {
        void onSuccess();
        void onFailure();
    }

    public static GoogleFitRequest createRequest(Activity activity) {
        GoogleFitRequest request = new GoogleFitRequest();
        // The static is written before launch sets the listener, so launch must be called on this
        // same object before the activity's onCreate reads it.
        pendingRequest = request;
        request.activity = activity;
        return request;
    }

    public static final class GoogleFitRequest {

        public Activity activity;
        public GoogleFitListener listener;

        public final void launch(GoogleFitListener listener) {
            this.listener = listener;
            this.activity.startActivity(new Intent(this.activity, RequestGoogleFitActivity.class));
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Must match the request code passed to GoogleSignIn.requestPermissions in onCreate; any
        // other code reports nothing but still finishes the activity.
        if (requestCode == 1001) {
            Log.e("googlefit", "test2");
            if (resultCode == Activity.RESULT_OK) {
                Log.e("googlefit", "test3");
                if (request != null && request.listener != null)
                    request.listener.onSuccess();
            } else {
                Log.e("googlefit", "test4");
                if (request != null && request.listener != null)
                    request.listener.onFailure();
            }
        }
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.icm_activity_request_googlefit);

        request = pendingRequest;
        pendingRequest = null;

        // A missing request or listener means no one would receive the result, so the screen
        // closes without asking.
        if (request == null || request.listener == null) {
            finish();
            return;
        }

        if (GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(this), FitnessHelper.getInstance().options)) {
            request.listener.onSuccess();
            Log.e("googlefit", "test1");
            finish();
            return;
        }

        FitnessOptions fitnessOptions = FitnessHelper.getInstance().options;
        GoogleSignIn.requestPermissions(
                this,
                1001,
                GoogleSignIn.getAccountForExtension(this, fitnessOptions),
                fitnessOptions);
    }
}
