/*
 * On launch, copies the Android id into Constraints.androidDeviceId, keeping the earlier value if
 * none is returned. It then shows LoginFragments in the container.
 */
package digi.coders.gharkidukan.activity;

import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import digi.coders.gharkidukan.Fragments.LoginFragments;
import digi.coders.gharkidukan.Helper.Constraints;
import digi.coders.gharkidukan.R;

/**
 * The launcher: records the device's id and shows the login screen.
 */
public class LoginNewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId != null) {
            Constraints.androidDeviceId = deviceId;
        }
        // After a recreation the fragment manager restores the fragment itself, so adding another
        // one here would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new LoginFragments()).commit();
        }
    }
}
