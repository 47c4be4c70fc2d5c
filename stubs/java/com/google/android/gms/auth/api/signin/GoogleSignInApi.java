/*
 * Stand-in for Google sign-in (Play services auth): the sign-in intent, and the result read back
 * from the intent that the sign-in screen returns. A result intent holding EXTRA_EMAIL is a
 * signed-in account; anything else is a cancelled sign-in.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_GIVEN_NAME = "given_name";
    public static final String EXTRA_FAMILY_NAME = "family_name";

    /**
     * The client is ignored here; Play services builds the intent from the client's sign-in
     * options.
     */
    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        // A missing email counts as cancelled here; Play services reads the status the sign-in
        // screen puts in the intent.
        if (data == null || data.getStringExtra(EXTRA_EMAIL) == null) {
            return new GoogleSignInResult(null, Status.RESULT_CANCELED);
        }
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(EXTRA_EMAIL),
                data.getStringExtra(EXTRA_GIVEN_NAME), data.getStringExtra(EXTRA_FAMILY_NAME));
        return new GoogleSignInResult(account, Status.RESULT_SUCCESS);
    }
}
