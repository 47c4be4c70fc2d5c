/*
 * Stand-in for Google sign-in (Play services auth), which this machine can't have: called members
 * only. The sign-in screen is the host's; its result intent carries the account (see
 * GoogleSignInApi).
 */
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public final class Auth {
    /** Names the sign-in API for GoogleApiClient.Builder.addApi. */
    public static final String GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private Auth() {
    }
}
