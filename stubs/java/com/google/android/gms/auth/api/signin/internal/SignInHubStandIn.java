package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.HashSet;

/**
 * Stand-in for the Google account page that play-services-auth's SignInHubActivity shows (the
 * library itself is the real one): without Play services that page can't run, so this does what it
 * does once the user allows what the app asks for. The account gets the scopes the sign-in Intent
 * asks for, is kept as the last signed-in account (where GoogleSignIn.getLastSignedInAccount reads
 * it), and comes back in the result Intent.
 */
public final class SignInHubStandIn {
    private SignInHubStandIn() {
    }

    public static Intent allow(Context context, Intent signIn) {
        GoogleSignInOptions options = ((SignInConfiguration) signIn.getBundleExtra("config").getParcelable("config")).zba();
        // granted: the scopes asked for, for the account asked for, for an hour (as Google's tokens)
        String email = options.getAccount() == null ? null : options.getAccount().name;
        GoogleSignInAccount account = GoogleSignInAccount.zaa(null, null, email, null, null, null, null,
                System.currentTimeMillis() / 1000 + 3600, String.valueOf(email), new HashSet<Scope>(options.getScopes()));
        zbn.zbc(context).zbe(options, account);
        return new Intent().putExtra("googleSignInStatus", Status.RESULT_SUCCESS).putExtra("googleSignInAccount", account);
    }
}
