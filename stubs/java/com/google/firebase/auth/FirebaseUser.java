/*
 * Stand-in for Firebase Auth: a signed-in user.
 */
package com.google.firebase.auth;

public class FirebaseUser {
}
