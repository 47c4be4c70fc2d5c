/*
 * Stand-in for Firebase Auth, a sign-in service this machine can't reach: every sign-in fails
 * and there is no current user.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Tasks.forException(new IllegalStateException("Firebase Auth is not available"));
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }
}
