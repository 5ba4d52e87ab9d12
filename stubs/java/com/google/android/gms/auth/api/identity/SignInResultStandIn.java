package com.google.android.gms.auth.api.identity;

import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;

/**
 * Stand-in for the Google One-Tap sign-in result only (play-services-auth itself is the real
 * library): without Play services no One-Tap screen can run, so this builds the result Intent
 * that screen would return, a successful status and a credential for the given account id and ID
 * token, in the form the real SignInClient.getSignInCredentialFromIntent reads. Handed to the
 * login entrance's onActivityResult (request code 2313), it lets the app's own code take the
 * identity through the server's third-party login.
 */
public final class SignInResultStandIn {
    private SignInResultStandIn() {
    }

    public static Intent resultFor(String id, String googleIdToken) {
        Intent data = new Intent();
        SafeParcelableSerializer.serializeToIntentExtra(Status.RESULT_SUCCESS, data, "status");
        SafeParcelableSerializer.serializeToIntentExtra(
                new SignInCredential(id, null, null, null, null, null, googleIdToken, null, null), data, "sign_in_credential");
        return data;
    }
}
