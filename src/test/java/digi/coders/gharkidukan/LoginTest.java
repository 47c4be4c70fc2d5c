/*
 * Covers the launcher's login screen: what it shows, password login, Skip, Google sign-in and its
 * cancel, field checks, and the cases where the server refuses or fails. Success is read from the
 * SharedPreferences keys the app writes and from the activity it starts next. Failure is read from
 * toasts, field errors and the absence of any started activity; an empty string marks a login key
 * that was never written.
 */
package digi.coders.gharkidukan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import digi.coders.gharkidukan.activity.GroceryHomeActivity;
import digi.coders.gharkidukan.activity.LoginNewActivity;
import digi.coders.gharkidukan.service.SharedPrefsUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    @Test
    public void launcherShowsTheLoginScreen() {
        LoginNewActivity login = launch();
        // Each way into the app must be visible at once on first launch.
        for (int id : new int[]{R.id.edit_mobile, R.id.edit_password, R.id.txt_login, R.id.txt_login_otp, R.id.g_login, R.id.skip}) {
            assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
        }
        assertEquals("Login", text(login.getWindow().getDecorView(), R.id.txt_login));
    }

    @Test
    public void passwordLoginStoresTheUserAndOpensHome() {
        GroceryHomeActivity home = logIn();
        // The stored values come from the data file's user that logIn() types in.
        assertEquals("1", SharedPrefsUtils.getSharedPreferenceString(home, "login"));
        assertEquals("1", SharedPrefsUtils.getSharedPreferenceString(home, "user_id"));
        assertEquals("Asha", SharedPrefsUtils.getSharedPreferenceString(home, "f_name"));
        assertEquals("ASHA10", SharedPrefsUtils.getSharedPreferenceString(home, "promocode"));
    }

    @Test
    public void skipOpensHomeAndClosesLogin() {
        LoginNewActivity login = launch();
        tap(login, R.id.skip);
        next(login, GroceryHomeActivity.class);
        // Skip both finishes the login screen and leaves the login key empty.
        assertTrue(login.isFinishing());
        assertEquals("", SharedPrefsUtils.getSharedPreferenceString(login, "login"));
    }

    @Test
    public void googleLoginFindsOrCreatesTheUserByEmail() {
        LoginNewActivity login = launch();
        tap(login, R.id.g_login);
        // The Google button starts the sign-in screen for a result, and the test stands in for
        // that screen by sending back an intent that carries the account's email and names.
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, signIn.getAction());
        Intent account = new Intent().putExtra(GoogleSignInApi.EXTRA_EMAIL, "ravi@example.com")
                .putExtra(GoogleSignInApi.EXTRA_GIVEN_NAME, "Ravi").putExtra(GoogleSignInApi.EXTRA_FAMILY_NAME, "Kumar");
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, account);
        // The server reply for this account arrives asynchronously, so the test waits until the
        // login screen finishes itself before it looks for home.
        waitFor(login::isFinishing);
        next(login, GroceryHomeActivity.class);
        assertEquals("1", SharedPrefsUtils.getSharedPreferenceString(login, "login"));
        assertEquals("ravi@example.com", SharedPrefsUtils.getSharedPreferenceString(login, "email"));
        assertEquals("Kumar", SharedPrefsUtils.getSharedPreferenceString(login, "l_name"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void cancelledGoogleSignInLogsNobodyIn() {
        LoginNewActivity login = launch();
        tap(login, R.id.g_login);
        // A cancelled result with no data must only toast and leave the login key unset.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("Sign in cancel", ShadowToast.getTextOfLatestToast());
        assertEquals("", SharedPrefsUtils.getSharedPreferenceString(login, "login"));
    }

    @Test
    public void passwordLoginChecksItsFieldsInOrder() {
        LoginNewActivity login = launch();
        EditText mobile = login.findViewById(R.id.edit_mobile), password = login.findViewById(R.id.edit_password);
        // Each tap shows only the first failing check: an empty number, then a 9-digit one, then a
        // missing password. None of them opens a screen.
        tap(login, R.id.txt_login);
        assertEquals(login.getString(R.string.enter_number), mobile.getError());
        type(login, R.id.edit_mobile, "987654321");
        tap(login, R.id.txt_login);
        assertEquals(login.getString(R.string.enter_valid_mobile), mobile.getError());
        type(login, R.id.edit_mobile, MOBILE);
        tap(login, R.id.txt_login);
        assertEquals(login.getString(R.string.enter_password), password.getError());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void refusedLoginShowsTheServersMessage() throws Exception {
        LoginNewActivity login = launch();
        type(login, R.id.edit_mobile, MOBILE);
        type(login, R.id.edit_password, "wrong");
        tap(login, R.id.txt_login);
        // First the server answers but refuses, and the app toasts the server's own message.
        waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));

        // Next the login endpoint returns 500, then nothing listens at all, and both cases toast
        // "Server Error". The toast record is reset between them so that the last wait cannot pass
        // on the earlier toast.
        failing("login");
        tap(login, R.id.txt_login);
        waitFor(() -> "Server Error".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        // stopShop closes both the shop and the failing front, so the third tap's request cannot
        // connect.
        stopShop();
        tap(login, R.id.txt_login);
        waitFor(() -> "Server Error".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", SharedPrefsUtils.getSharedPreferenceString(login, "login"));
    }
}
