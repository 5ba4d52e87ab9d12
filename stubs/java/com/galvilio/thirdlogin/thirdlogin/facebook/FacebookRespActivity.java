package com.galvilio.thirdlogin.thirdlogin.facebook;

import android.app.Activity;
import android.os.Bundle;

/**
 * Plain stand-in for the third-party-login library's Facebook login page (no registry serves that
 * library): without the Facebook SDK in the build there is no login to run, so the page closes
 * and the caller's login stays unanswered.
 */
public class FacebookRespActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
