/*
 * Stand-in for Google sign-in (Play services auth): the signed-in account's names and email.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.net.Uri;

public class GoogleSignInAccount {
    private final String email, givenName, familyName;

    GoogleSignInAccount(String email, String givenName, String familyName) {
        this.email = email;
        this.givenName = givenName;
        this.familyName = familyName;
    }

    public String getEmail() {
        return email;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getDisplayName() {
        return givenName + " " + familyName;
    }

    /**
     * Gives the email here, unlike the real account, whose getId gives its unique Google ID.
     */
    public String getId() {
        return email;
    }

    public Account getAccount() {
        return new Account(email, "com.google");
    }

    public Uri getPhotoUrl() {
        return null;
    }
}
