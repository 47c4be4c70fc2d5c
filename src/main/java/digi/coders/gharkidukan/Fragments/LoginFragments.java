/*
 * Login screen with four routes: phone number and password, Google sign-in, an OTP screen, and
 * skipping straight to the home screen. The password route posts to the server's login call
 * through Retrofit. The Google route opens the sign-in intent, receives the account in
 * onActivityResult, copies its names and email into fields, and sends them to the server through
 * googleLogin. Both server routes store the returned profile in shared preferences, set "login" to
 * "1", and then open GroceryHomeActivity. googleApiClient is built in onCreateView, connected in
 * onStart, and released in onPause.
 */
package digi.coders.gharkidukan.Fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import digi.coders.gharkidukan.Helper.Constraints;
import digi.coders.gharkidukan.R;
import digi.coders.gharkidukan.activity.GroceryHomeActivity;
import digi.coders.gharkidukan.activity.OTPActivity;
import digi.coders.gharkidukan.model.LoginModel;
import digi.coders.gharkidukan.service.ApiUtils;
import digi.coders.gharkidukan.service.SharedPrefsUtils;
import digi.coders.gharkidukan.service.Utilss;
import digi.coders.gharkidukan.service.WebApi;

import java.util.concurrent.Executor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragments extends Fragment {

    /**
     * Built anew on each onCreateView and bound to the host activity through enableAutoManage.
     */
    public GoogleApiClient googleApiClient;
    /**
     * Request code that onActivityResult checks to recognise a returning sign-in.
     */
    private static final int RC_SIGN_IN = 1;
    /**
     * Used only by firebaseAuthWithGoogle.
     */
    private FirebaseAuth mAuth;
    private static final String TAG = "googlelogin";
    View v;
    EditText edit_mobile, edit_password;
    TextView txt_login, txt_login_otp, gLogin, skipButton;
    /**
     * progressDialog covers the password login; dialog covers the Google login.
     */
    ProgressDialog progressDialog, dialog;
    /**
     * Set by handleSignInResult and read by googleLogin, so they must be filled before that call.
     */
    String Email, FirstName, LastName;

    public LoginFragments() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.tab_login_fragment, container, false);
        dialog = new ProgressDialog(getActivity());

        mAuth = FirebaseAuth.getInstance();
        gLogin = v.findViewById(R.id.g_login);
        skipButton = v.findViewById(R.id.skip);

        // Finishing the host activity keeps the Back button from returning to this screen.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), GroceryHomeActivity.class);
                startActivity(i);
                getActivity().finish();
            }
        });

        // requestEmail makes the signed-in account carry the email address that googleLogin sends.
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        googleApiClient = new GoogleApiClient.Builder(getActivity()).enableAutoManage(getActivity(), new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {

            }
        }).addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                .build();

        gLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outcome comes back to onActivityResult with RC_SIGN_IN.
                Intent intent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                startActivityForResult(intent, RC_SIGN_IN);
            }
        });

        // progressDialog
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.loading));
        // progressDialog
        // Button
        txt_login_otp = v.findViewById(R.id.txt_login_otp);
        txt_login = v.findViewById(R.id.txt_login);
        // Button
        // EditText
        edit_password = v.findViewById(R.id.edit_password);
        edit_mobile = v.findViewById(R.id.edit_mobile);
        // EditText
        txt_login_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OTPActivity.class);
                startActivity(intent);
            }
        });
        txt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: empty number, length other than exactly 10 characters,
                // then empty password. The first field that fails gets an error and focus, and no
                // request is sent. Example: "98765" has length 5 and gets the valid-mobile error.
                if (edit_mobile.getText().toString().isEmpty()) {
                    edit_mobile.setError(getString(R.string.enter_number));
                    edit_mobile.requestFocus();
                } else if (edit_mobile.getText().toString().length() != 10) {
                    edit_mobile.setError(getString(R.string.enter_valid_mobile));
                    edit_mobile.requestFocus();
                } else if (edit_password.getText().toString().isEmpty()) {
                    edit_password.setError(getString(R.string.enter_password));
                    edit_password.requestFocus();
                } else {
                    progressDialog.show();
                    WebApi webApi = ApiUtils.getClient().create(WebApi.class);
                    // Sends the typed mobile number, the password and the device id held in
                    // Constraints.
                    Call<LoginModel> call = webApi.login(edit_mobile.getText().toString(), edit_password.getText().toString(), Constraints.androidDeviceId);
                    call.enqueue(new Callback<LoginModel>() {
                        @Override
                        public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                            // Dismissed before branching, so every response closes the spinner.
                            progressDialog.dismiss();
                            // Retrofit gives a null body for a non-2xx response, so that case
                            // shows the generic error.
                            if (response.body() == null) {
                                Utilss.showToast(getContext(), "Server Error", R.color.msg_fail);
                            } else if (response.body().getStatus() != 0) {
                                Utilss.showToast(getActivity(), response.body().getMessage(), R.color.green);

                                // Profile fields are copied into shared preferences one key at a
                                // time. This route stores the referral code under "promocode",
                                // while googleLogin uses "referral_code".
                                SharedPrefsUtils.setSharedPreferenceString(getActivity(), "user_id", response.body().getId());
                                SharedPrefsUtils.setSharedPreferenceString(getActivity(), "f_name", response.body().getFirstName());
                                SharedPrefsUtils.setSharedPreferenceString(getActivity(), "l_name", response.body().getLastName());
                                SharedPrefsUtils.setSharedPreferenceString(getActivity(), "email", response.body().getEmail());
                                SharedPrefsUtils.setSharedPreferenceString(getActivity(), "mobile", response.body().getMobileNo());
                                SharedPrefsUtils.setSharedPreferenceString(getActivity(), "status_user", response.body().getStatusUser());
                                SharedPrefsUtils.setSharedPreferenceString(getActivity(), "coins", response.body().getCoins());
                                SharedPrefsUtils.setSharedPreferenceString(getActivity(), "membership_id", response.body().getMembershipId());
                                SharedPrefsUtils.setSharedPreferenceString(getActivity(), "membership_name", response.body().getMembershipName());
                                SharedPrefsUtils.setSharedPreferenceString(getActivity(), "membership_valid_date", response.body().getMembershipValidDate());
                                SharedPrefsUtils.setSharedPreferenceString(getContext(), "coins", response.body().getCoins());
                                SharedPrefsUtils.setSharedPreferenceString(getContext(), "promocode", response.body().getReferralCode());
                                // The "login" flag is written after the profile fields.
                                SharedPrefsUtils.setSharedPreferenceString(getActivity(), "login", "1");

                                Intent intent = new Intent(getActivity(), GroceryHomeActivity.class);
                                // NEW_TASK together with CLEAR_TASK empties the back stack, so
                                // Back from home does not return to login.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            } else {
                                Utilss.showToast(getActivity(), response.body().getMessage(), R.color.msg_fail);
                            }
                        }

                        @Override
                        public void onFailure(Call<LoginModel> call, Throwable t) {
                            // Called on network errors or when the reply cannot be converted to
                            // LoginModel.
                            progressDialog.dismiss();
                            Utilss.showToast(getContext(), "Server Error", R.color.msg_fail);
                            progressDialog.dismiss();
                        }
                    });
                }
            }
        });

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        googleApiClient.connect();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes enableAutoManage for the host activity before disconnecting.
        googleApiClient.stopAutoManage(getActivity());
        googleApiClient.disconnect();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("googlelogin", "data : " + resultCode + " | " + data + " || 1 ||| " + requestCode);
        // Any other request code shows an error toast instead.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A cancelled or failed sign-in has no account
            if (result.getSignInAccount() != null) {
                Log.e("googlelogin", "Status : " + result.getStatus() + " getemail " + result.getSignInAccount().getEmail() + " getaccount " + result.getSignInAccount().getAccount() + " displayname " + result.getSignInAccount().getDisplayName() + " getId " + result.getSignInAccount().getId() + " photourl " + result.getSignInAccount().getPhotoUrl() + " givenName " + result.getSignInAccount().getGivenName() + " familyName " + result.getSignInAccount().getFamilyName());
            }
            // Called even when there is no account; handleSignInResult checks isSuccess itself.
            handleSignInResult(result);
        } else {
            Toast.makeText(getActivity(), "Error, Try Again.", Toast.LENGTH_SHORT).show();

        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        // On success the given name, family name and email are kept in fields and sent to the
        // server; otherwise a toast is shown.
        if (result.isSuccess()) {
             FirstName = result.getSignInAccount().getGivenName();
             LastName = result.getSignInAccount().getFamilyName();
             Email= result.getSignInAccount().getEmail();
            googleLogin();

        } else {
            Toast.makeText(getActivity(), "Sign in cancel", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens home without clearing the back stack.
     */
    private void gotoProfile() {
        Intent intent = new Intent(getActivity(), GroceryHomeActivity.class);
        startActivity(intent);
    }

    public void googleLogin(){
        dialog.setMessage(getString(R.string.loading));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        WebApi webApi = ApiUtils.getClient().create(WebApi.class);
        // Sends first name, last name, device id and email, in that order.
        Call<JsonObject> call = webApi.gfLogin(FirstName,LastName,Constraints.androidDeviceId,Email);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {

                    // Gson writes the body back to text so org.json can read it. A null body
                    // becomes the text "null", which new JSONObject rejects, so it lands in the
                    // catch block and shows "Server Error".
                    JSONObject innerJson = new JSONObject(new Gson().toJson(response.body()));

                    // When "res" is "success", ignoring case, "msg" holds the profile object;
                    // otherwise "msg" is read as text and shown in a toast.
                    if (innerJson.getString("res").equalsIgnoreCase("success")) {
                        JSONObject jsonObject = innerJson.getJSONObject("msg");
                        SharedPrefsUtils.setSharedPreferenceString(getActivity(), "user_id", jsonObject.getString("id"));
                        SharedPrefsUtils.setSharedPreferenceString(getActivity(), "f_name", jsonObject.getString("first_name"));
                        SharedPrefsUtils.setSharedPreferenceString(getActivity(), "l_name", jsonObject.getString("last_name"));
                        SharedPrefsUtils.setSharedPreferenceString(getActivity(), "email", jsonObject.getString("email"));
                        SharedPrefsUtils.setSharedPreferenceString(getActivity(), "mobile", jsonObject.getString("mobile_no"));
                        SharedPrefsUtils.setSharedPreferenceString(getActivity(), "status_user", jsonObject.getString("status_user"));
                        SharedPrefsUtils.setSharedPreferenceString(getActivity(), "coins", jsonObject.getString("coins"));
                        SharedPrefsUtils.setSharedPreferenceString(getActivity(), "referral_code", jsonObject.getString("referral_code"));
                        SharedPrefsUtils.setSharedPreferenceString(getActivity(), "membership_id", jsonObject.getString("membership_id"));
                        SharedPrefsUtils.setSharedPreferenceString(getActivity(), "membership_name", jsonObject.getString("membership_name"));
                        SharedPrefsUtils.setSharedPreferenceString(getActivity(), "membership_valid_date", jsonObject.getString("membership_valid_date"));
                        // This route also stores created_at and login_type, which the password
                        // route does not.
                        SharedPrefsUtils.setSharedPreferenceString(getActivity(), "created_at", jsonObject.getString("created_at"));
                        SharedPrefsUtils.setSharedPreferenceString(getActivity(), "login_type", jsonObject.getString("login_type"));
                        SharedPrefsUtils.setSharedPreferenceString(getActivity(), "login", "1");

                        // The host activity is finished before home is started, so login is not
                        // left on the back stack.
                        getActivity().finish();
                        gotoProfile();
                        dialog.dismiss();

                    } else {
                        dialog.dismiss();
                        Toast.makeText(getActivity(), "" + innerJson.getString("msg"), Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception e) {
                    dialog.dismiss();
                    Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();


            }
        });
    }

    /**
     * Turns a Google ID token into a Firebase credential with no access token and signs in with
     * it. Success shows the current user in a toast; failure shows a snackbar on the fragment's
     * view.
     */
    private void firebaseAuthWithGoogle(String idToken) {
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener((Executor) this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            Log.d(TAG, "signInWithCredential:success");
                            FirebaseUser user = mAuth.getCurrentUser();
                            Toast.makeText(getContext(), "success" + user, Toast.LENGTH_SHORT).show();
                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            Snackbar.make(v, "Authentication Failed.", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void updateUI(FirebaseUser user) {
    }

}
