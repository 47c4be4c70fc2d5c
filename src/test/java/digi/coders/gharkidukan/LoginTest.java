package digi.coders.gharkidukan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import digi.coders.gharkidukan.activity.LoginNewActivity;

import org.junit.Test;

public class LoginTest extends AppTestBase {

    @Test
    public void launcherShowsTheLoginScreen() {
        LoginNewActivity login = launch();
        for (int id : new int[]{R.id.edit_mobile, R.id.edit_password, R.id.txt_login, R.id.txt_login_otp, R.id.g_login, R.id.skip}) {
            assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
        }
        assertEquals("Login", text(login.getWindow().getDecorView(), R.id.txt_login));
        assertTrue(text(login.getWindow().getDecorView(), R.id.skip).contains("Skip"));
    }
}
