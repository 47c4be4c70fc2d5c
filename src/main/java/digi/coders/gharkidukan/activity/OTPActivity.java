/*
 * Drives login by mobile number in two steps. sendOtp accepts only a 10-character number, asks the
 * server, and keeps the reply in issued with the number added. verify compares the typed code with
 * the reply's "otp" on the device. A reply with status 1 stores the user's fields and the login
 * flag, then starts home as a new task. Any other status opens RegisterActivity with the number as
 * "mb". verify reads issued, so it needs a reply first; only a reply makes the verify button
 * visible.
 */
package digi.coders.gharkidukan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;

import digi.coders.gharkidukan.R;
import digi.coders.gharkidukan.service.ApiUtils;
import digi.coders.gharkidukan.service.SharedPrefsUtils;
import digi.coders.gharkidukan.service.Utilss;
import digi.coders.gharkidukan.service.WebApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login by mobile number: the server issues a code for the number; once it is entered, a known
 * user is logged in and an unknown number goes on to registration.
 */
public class OTPActivity extends AppCompatActivity {
    /** Stored setting and the user field it comes from, as the password login stores them. */
    private static final String[][] USER_FIELDS = {{"user_id", "id"}, {"f_name", "first_name"}, {"l_name", "last_name"},
            {"email", "email"}, {"mobile", "mobile_no"}, {"status_user", "status_user"}, {"coins", "coins"},
            {"membership_id", "membership_id"}, {"membership_name", "membership_name"},
            {"membership_valid_date", "membership_valid_date"}, {"promocode", "referral_code"}};
    EditText edit_mobile, edit_otp;
    TextView tv_verify;
    /**
     * The latest code request's reply plus "mobile_no". It is null until the first reply arrives.
     */
    JsonObject issued;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        edit_mobile = findViewById(R.id.edit_mobile);
        edit_otp = findViewById(R.id.edit_otp);
        tv_verify = findViewById(R.id.tv_verify);
        findViewById(R.id.tv_send_otp).setOnClickListener(v -> sendOtp());
        tv_verify.setOnClickListener(v -> verify());
    }

    private void sendOtp() {
        final String mobile = edit_mobile.getText().toString();
        // Only the length is checked here; for example, a 9-character entry is rejected before any
        // request is made.
        if (mobile.length() != 10) {
            edit_mobile.setError(getString(R.string.enter_valid_mobile));
            edit_mobile.requestFocus();
            return;
        }
        ApiUtils.getClient().create(WebApi.class).checkMobile(AppConstants.checkMobileNumber, mobile).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                issued = response.body();
                // Keeping the sent number with the reply means registration gets that number, even
                // if the field is edited afterwards.
                issued.addProperty("mobile_no", mobile);
                edit_otp.setVisibility(View.VISIBLE);
                tv_verify.setVisibility(View.VISIBLE);
                Utilss.showToast(OTPActivity.this, issued.get("message").getAsString(), R.color.green);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Utilss.showToast(OTPActivity.this, "Server Error", R.color.msg_fail);
            }
        });
    }

    private void verify() {
        // The typed code is compared with the code in the server's reply, not checked by another
        // request.
        if (!edit_otp.getText().toString().equals(issued.get("otp").getAsString())) {
            edit_otp.setError("Wrong OTP");
            edit_otp.requestFocus();
        } else if (issued.get("status").getAsInt() == 1) {
            JsonObject user = issued.getAsJsonObject("user");
            for (String[] field : USER_FIELDS) {
                // Each pair in USER_FIELDS is saved under field[0] from the user property
                // field[1], read as a string.
                SharedPrefsUtils.setSharedPreferenceString(this, field[0], user.get(field[1]).getAsString());
            }
            SharedPrefsUtils.setSharedPreferenceString(this, "login", "1");
            Intent intent = new Intent(this, GroceryHomeActivity.class);
            // Clearing the task removes the login screens, so back from home does not return to
            // them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, RegisterActivity.class).putExtra("mb", issued.get("mobile_no").getAsString()));
            // This screen is finished, so back from registration skips the code step.
            finish();
        }
    }
}
