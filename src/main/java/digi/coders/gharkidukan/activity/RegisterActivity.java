/*
 * Collects a new user's profile on a form, gathers the device's coordinates and, when possible,
 * its city and state, and posts them all as form fields to a registration endpoint. onCreate reads
 * the mobile number passed in, finds the views and wires the submit button. Location lookups start
 * from onCreate, each submit, onResume and a permission grant, and they write the shared lat,
 * longi, cityName and stateName fields that the request reads later. A submit checks connectivity,
 * then validates required fields in order, and only then posts. A JSON reply with an "id" is saved
 * to shared preferences, and a dialog then leads to the home screen.
 */
package digi.coders.gharkidukan.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import digi.coders.gharkidukan.R;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {

    /**
     * checkValidation tests these inputs for emptiness and getParams reads them; lName and
     * referralCode are sent but never required.
     */
    private EditText fName, lName, emailAdd, mobileNum, address, pincode;
    private Button btnSubmit;
    ImageView img_back;
    /**
     * Opened in onCreate; postData writes the Register, userID and Response keys into it after a
     * successful reply.
     */
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    private EditText referralCode;

    // Location
    int PERMISSION_ID = 44;
    /**
     * Created in onCreate, created again in initView and again in requestNewLocationData, each
     * time replacing the previous client.
     */
    FusedLocationProviderClient mFusedLocationClient;
    /**
     * lat and longi start as "0.0" and are sent like that if no fix has arrived before submit; an
     * empty or null cityName or stateName is replaced by fixed fallback names in checkValidation.
     */
    private String mobileNumber = "", lat = "0.0", longi = "0.0", stateName = "", cityName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // MODE_PRIVATE keeps the file readable only by this app.
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // location
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // The back arrow behaves like the system back button.
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Order matters: getBundleExtras fills mobileNumber and initView finds the views before
        // prepareView copies that number into the phone field.
        getBundleExtras();
        initView();
        prepareView();
    }

    private void getBundleExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getString returns null when the extra has no "mb" key, which replaces the ""
            // default; setText(null) then shows an empty field.
            mobileNumber = bundle.getString("mb");
        }
        // Starts the first location lookup early so coordinates may already be stored by the time
        // the user submits.
        getLastLocation();
    }

    private void initView() {
        fName = findViewById(R.id.tv_fname);
        lName = findViewById(R.id.tv_lname);
        emailAdd = findViewById(R.id.tv_email);
        mobileNum = findViewById(R.id.tv_phone);
        address = findViewById(R.id.tv_address);
        pincode = findViewById(R.id.tv_pincode);
        btnSubmit = findViewById(R.id.btn_submit);
        referralCode = findViewById(R.id.tv_referral_code);
        // Location
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

    }

    private void prepareView() {
        // Only pre-fills the phone field; the user can still edit it, and the request sends
        // whatever the field holds at submit time.
        mobileNum.setText(mobileNumber);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lookup is asynchronous, so the request sent by this tap uses coordinates and
                // place names from earlier lookups, not from this call.
                getLastLocation();
                // The form is validated only when the connectivity check passes; the "Connected"
                // toast shows whether or not validation then succeeds.
                if (AppConstants.isNetworkConnected(RegisterActivity.this)) {
                    checkValidation();
                    Toast.makeText(RegisterActivity.this, "Connected", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(RegisterActivity.this, getString(R.string.internetError), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // The action bar home button closes the screen; the superclass result is still returned
        // for every item.
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fields are checked in a fixed order and checking stops at the first one that is empty after
     * trimming, which gets an error and focus. For example, with first name and email both blank,
     * only first name is marked. Last name and referral code are never checked. A request is
     * posted only when all five fields are filled.
     */
    private void checkValidation() {
        if (fName.getText().toString().trim().equalsIgnoreCase("")) {
            fName.setError(getString(R.string.fullName));
            fName.requestFocus();
        } else if (emailAdd.getText().toString().trim().equalsIgnoreCase("")) {
            emailAdd.setError(getString(R.string.email));
            emailAdd.requestFocus();
        } else if (mobileNum.getText().toString().trim().equalsIgnoreCase("")) {
            mobileNum.setError(getString(R.string.mobileNumber));
            mobileNum.requestFocus();
        } else if (address.getText().toString().trim().equalsIgnoreCase("")) {
            address.setError(getString(R.string.enteryouraddress));
            address.requestFocus();
        } else if (pincode.getText().toString().trim().equalsIgnoreCase("")) {
            pincode.setError(getString(R.string.pincode));
            pincode.requestFocus();
        } else {
            // cityName can be null because getLocality may return null; the fallback stays in the
            // field until a later geocoder result replaces it.
            if (cityName == null || cityName.equalsIgnoreCase("")) {
                cityName = "Bhopal";
            }
            if (stateName == null || stateName.equalsIgnoreCase("")) {
                stateName = "Madhya Pradesh";
            }

            // The URL comes from AppConstants; postData is reached only through this branch of the
            // validation.
            postData(AppConstants.addUser);
        }
    }

    /**
     * Builds a POST whose body is the form map from getParams, with caching off, and sends it on a
     * queue made for this one request.
     */
    public void postData(String url_up) {
        RequestQueue MyRequestQueue = Volley.newRequestQueue(RegisterActivity.this);
        // Each submit builds a fresh queue, stopped once the answer has come, and request; the
        // success handler stores the server's "id" as userID, and if the body is not JSON or lacks
        // "id", nothing is stored, the success dialog never appears and a server error is shown.
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, url_up, response -> {
            // The queue exists only for this request, so it is stopped as soon as the answer
            // arrives; the error path does the same.
            MyRequestQueue.stop();
            try {
                JSONObject mainObject = new JSONObject(response);
                // apply writes to disk asynchronously; none of the four values is saved if
                // getString throws first, since the puts go to the editor before apply.
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("Register", "true");
                // getString throws JSONException when "id" is missing, which skips apply and the
                // dialog and lands in the catch below.
                editor.putString("userID", mainObject.getString("id"));
                editor.putString("Response", response.toString());
                editor.apply();
                Toast.makeText(RegisterActivity.this, "Connected in volley", Toast.LENGTH_LONG).show();
                // The success dialog is reached only after the preferences have been written.
                registerSuccessfull();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(RegisterActivity.this, "Server Error", Toast.LENGTH_LONG).show();
            }
        }, error -> {
            MyRequestQueue.stop();
            // No response body on timeouts or connection failures
            if (error.networkResponse == null || error.networkResponse.data == null) {
                Toast.makeText(RegisterActivity.this, "Server Error", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                // The raw error body is decoded as UTF-8 before it is parsed as JSON.
                String errorResponse = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                JSONObject errorResponseObj = new JSONObject(errorResponse);
                // Expects an error body shaped like {"errors":[{"message":...}]}, whose message is
                // shown; any other shape throws JSONException and shows a server error.
                String errorMsg = errorResponseObj.getJSONArray("errors").getJSONObject(0).getString("message");
                Log.d("...........", errorMsg);
                Toast.makeText(RegisterActivity.this, errorMsg, Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                // error body is not in the expected JSON form
                Toast.makeText(RegisterActivity.this, "Server Error", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Formats today's date as a two-digit day, a two-digit month and a four-digit year
                // separated by hyphens, and sends it as date_of_birth.
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                String strDate = formatter.format(new Date());
                // Volley calls getParams when it encodes the body, so the field texts are read at
                // that moment, not when postData was called.
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("first_name", fName.getText().toString().trim());
                MyData.put("last_name", lName.getText().toString().trim());
                MyData.put("email", emailAdd.getText().toString().trim());
                MyData.put("mobile_no", mobileNum.getText().toString().trim());
                MyData.put("date_of_birth", strDate);
                // Gender is always sent as "Male", whatever the user is.
                MyData.put("gender", "Male");
                // Place names come from the geocoder when it answered, otherwise from the
                // fallbacks set in checkValidation.
                MyData.put("city", cityName);
                MyData.put("state", stateName);
                MyData.put("pincode", pincode.getText().toString().trim());
                MyData.put("address", address.getText().toString().trim());
                MyData.put("lat", lat);
                // The longitude value goes under the key "lan".
                MyData.put("lan", longi);
                // device_id is a fixed string, identical on every registration.
                MyData.put("device_id", "YOUR_FCM_DEVICE_TOKEN");
                // Build.MODEL is the device model name reported by the system.
                MyData.put("device_name", Build.MODEL);
                // profile_pic is a fixed string sent unchanged with every registration.
                MyData.put("profile_pic", "iVBORw0KGgoAAAANSUhEUgAAAGAAAABgCAYAAADimHc4AAARxklEQVR42u2dCVRU973HTdXX8trY1vNqc9JTe2obz4utbdO44AJYt1qNPhN7zKt5iZqaRBEXdgGXqOAWQZ9afXFhCcY1LsiqwKCgwLDvMDAzzMa+zs7ADL/3+8/cGe9cBhwQE0bu/5zPAeYO93/n+/3f33+5///8x4xhE5vYxCY2sYlNbGITm9jEJjaxiU32pVdYrPjW0veQ8YgT8iPkVWTCKOVVSoN/R/4NGUvp88JK/Dgqw58hv0R+jUxBfjNKmUJp8EtKE3OBHP8iDBhHuT4ZeRP54/jx499C/jzKeYtoQWliNuI/XkTY+REl/nTM9G1kJjKLxQjRYgbRBvkVxfeH0wAS3yYhvyMZsYL3ywzqTpiK/GQ4Y/8PiatUyGGFHhgSjv5AFdhXhiv8kNj/Gyr0sCIPDKkT3kZeG64W0VjqdnqDDT928WfUioSi1ynths2AqawBdhsw02EMmDxlynz3nX7vBYYc+Z+go0c/tMVeiiA7sef92wP3rJ3+1ltuo9qAT7Z7vpsvrucIlNrmWqWuXaTUdYhVug5JP4jtZKD/J3nUEhTa1mJZ0+NtfgF/H7UGpOSXfCnW9HTJugxQpzNAPUUD9ZO8VofHZBRSBhIK5uvm99fRzttAOz95jRzHvHWp+SXnR60BaYVlkVKtvrvOhjgyG0KL7YRpjMUQRj6Ytw6vIWLUGnAw7PTGqpb2QqlaJ5dpuhUyVbdCou5WyrT6HqboIq2J2mdgfp8tMyRY4o3nx7xISKpoaOGS+mDUGjBx4kTnHb6+a8Jv3va5mpi4++vYxN3XE5P3ZVTW3KjF0GRLeOEz6M8IIcZ9Dt5x1xIe7L0SlxD05dXrnh9v2bJqwoQJzqO6FWSLP82YsaC4oTWXLriAoEFxlVoQdXaCUKUDPv5NEDBhGEKMyBaI46dOm+Yy6pqhTk5OswcLaR7my5qemEU3Cy1qb4OO0gTQZF+CVl4aCJRdUIOv0+HToJvxuEp4d8rUqfPtvQaHN2DipElz/vHPz1YePnXm4+MXLnxKOEFxnMExGscvRrgnFZRe4Kv13WYhibC1He2gyL8GhtQDYEjZD/rUYGhHM6rVeuCpDUaqCRoTNQwjqhU6eXx2/pnj5yPcLXkxMF/f4TNfbiLhaRJ+Boc04PCJMx+XNLbmSLAyNbdE6C0QGa2Cpcd4IaPE11BiCrHkK3O/QvE/R/H3WdFWFg88vBOqKBOYZjCNENqoIyRUK4neQiIVdmZlzU2XJUsWOZQBPiFH1vE61dJKtbr3dmsxnG1IhdMND+CMkWS40JQGMW1lUKKWWwlPF98sPBFS2NaC4kdiiSeC7+kDeb2VmCBXQyW+n1CFd4WwsR5a8uKguSgZ+HKVxQizCXQjxLTmqrnPQEzATpv8alzSHocyIJMvjqvWaA0HpXdgecU+WFQe0IdlFXtgQ83/QnRzDgqmNcZppvAEQTuKnxcOeg6KnRrUL3rOPmgpj4OqDgVUKFF8qRBUCaFgiN4K+sseIOdcwnN1Wt0RgmeYUG/sJ/R0JWXln3YoA6rlmsa0TjG8V3kIFpT6D8jKigNwrv4hlKu0VuKTcMInYSfvIoobiCLveiY9aXuhpSwWxIJiUMaHgSHKHQyRm01EbYXOtCgQtLYNaIKEES5FCk3D6ajL2xzKAL5S157SIYBVFQdhQYn/M1lTeRjutlYCT6OnxNej+K1Y4YaDgUPE9bObHrxTdPexnvhqKxgubbZCH+EBHWnRIGhuMdYPdBP46h4dKTh8ubqeIJSr66qa24vupWUcJk1ihzKgCJuP5Wp5r5cgAhaXBqLIfgPyFzRht+gmFCnVJvHbmkBeEIniE1F9Bk8ycns7GCK2gOHiZiv04WgC5zKa0GwxoUbVrUopqYj2ORCy7rNtO98jkEHCtR9uWE5Gah2uFRR+/bYPGdnMVtT1HpXegx38S+DBv2Bka815+O/KL8Ct2M+Kv5cfgaiGXLjbWAKc0kjgpvsC95H30EnzAm7cDuBe9+hD9jc7ITXnMsQ0lkJMS1VvtCRHvODsJ/7TDq/yIPx6s+tap0mvznXYfgBpO8dncsNECrW0rqunu1arMwi0XQa+pstAKueENr5hQZE/uBX5WSB/Ly4OhCXI0kK/4aOgf5YUBWB+QbC4JMDgVuSrJbgW+GpcsjyFvz+2eofTBCdnh+2IkZ6kb9De929z0kM4RaUX00oqIjmE4orIpMLSqCX5AU1uKNBIZd7DbRmT50xbRAoTGa96ucaCnMbPnnlnU7RroV+vG5bEkcjG0lOtqbyqeG5N7V3sjN24w0k/tHTVqiUvzWDcm8Er3V1yfTVu+fiBRxgL8v3hckMONk17LD3kui69vrpNXrUtwK6nZyPfgJ/852tu87O8JG55+KFHGB+UhQFX3gKirqedszpT79hQUCtNcggDSOxc/8mWVeRB+77Q0I/MBFIEhYWtfzf9QKZrnp/BNdcPnpscP3Dh+iL9HMsm+NrFUVECdtZ0Vr3jOqp3LFZq20a8AW9On+5KWkGVTe3FfIWmWajQtgkQHlIp17ZVIGVItKxAuyRvNwrk+1y4ZPnAvEc+MDfNGytPH3DJ9Hl6PMsXj3nDXI59uD30h6QWAfaO9TYH6moVatmINyAGKyzjI0bq4ukDbnzacMOTzjZYW/zFcxsw76G1iPPQCBcU3pVLHUv1sptNeeegFDuEzOEJqh7QpWNLbuQPRbTJeXW0IWezAQKGARXY6/Wq+hrcuP5U+BgafYTkeIHLEx/TnYG/z02xnwvCLF21qltXo+7RCRAhItL0dImUurZ8oSRxHfaOR7wBdVj6jSOJtPF+WwaQYeNLMi4sygmyOz7bwihysudTiAGZvsa7oM+xgUjyar+Y8iD09qPML8zcRW5hX+ZkRJT7IJ4LfLcGVDa1FuAd0GvLgBqGASmt9bCm4BjMR7GGzGMfU8knIqZ4wrx0H8Yxk8BzCA922sT5wc7eP0VujB7/fI8iR4YBX165tpNM++jXAPVTA4oUOthWFmUssfMxbDwXGQMdw7oh3dto0Jz7KHqSNc7xOxS/+qfrupfmofyxsxc+zRFKksqbO0rKWjrKS5s6ykuQosaO8gIkH8kjNHSUH66Ml7pm7TI8twF2MA+NmEtKfdIOC3PRgC255y2PMTFMGio71dKYDG7oEOeOjoyOGJmBMHfhwoUD4rpw4azA9zdh3K6bl0EEesFgeDIakLDDwoIHfvC1pNBkAO0ZQY1CJ7+amPz5EGZIONa8oF+s/OM7s5I8Cok4LxpSQRuFj99u4YOMMCiQq6wMoJqhvZziiqghzIxwLANee2f68tlxW/Pnkjb7IJhDxDRWrHZynxI+dpsF13gvOFGZaplRUUMzAJuhmjvpT46+9HfAa8vQgHtoAHag7AbFd0Yxne95DI4Ya1anBkNKs8xoAPWErJen6lZhr735Ca/2LhlOeemnJhIDZqABczikVNsJVp7Odz2ei3kx2yEg7xqUqbotszDyZC3ca/fTgsmkrcV/XbF4iDPkHNCAmMEZ4Ixx3Pn21udiReIeuCPjGZvDxmaxslv58XbPd52evy/geAa8fWdrvnMKhhUac1JQ7FQbkNeTPE1CfuM+eG5thUWxfnCsNAmKFU9n1JW0KPgThzYV8SUxIBmFpyAir844Chtz/g82mOHSOQcfPj4D/3U/GJYn7uvDCgbvUKxK2g8ejy/C1doSKMFOoLn0G+eTqnq03nv3/2N03gG30IAHKD7FnGQf+Bf/CRQpDVCoMEABRT5Fntw25uPm95P/JecoRkqRMpUBypEKlXkKo3XrhyfXND4oLA2/xUk/dDPlYcgt5HZyWjBZv7B4xYrFDmfA31avXhodlxCYWlh6IY16KJ+CPCg0cR+5kpd5c2VqcMPs+15gxvm+N5zkPTIKRyhS2DaCiZXwCoPl/wcSv5oxS06E7X+RVm+QavV6GUIeR5Kh6Jo2RTV5wOQwBqxYs+av+UJJklTbo5Z1GQwSRIxgB8cgJGCXn3T7ixRKg3teRO/sJBSfxkeZZ4HT0gy5nVrIlXdBTqcJ7jMwv4/8Tx5FPsb6AqQIKVZ2oRHdFvFrGLOm6Q9h6ujryfDaC6QN6Q5jwPkbN7yk1NC0ecGd2MYDGp66B4LL4mBOojfMSvC04Ix/r3l0HNY/OQcbKNbbyQY6mSY20nDPiYALgiy8MzT0nm+/k3QpA0Cg1LU7jAGRd2L8JJpuVQNt5aOkn2cE9+p4sDz1IMyK9/xWmI094KUp+yBckG28hlobawXqaNPUzSs1y1vklQ5jwKceO1eXN7bm1Hfpe+oZH4R80Fra2q8yLInBpXEwP9EfZsZ5fivMivMCz9xoLAA9VqHH1mISEn74Cm3L1cTkfQ5jAFl9GBwWtv5JVc01shxUotK19ReKiAnc9jbww56pS8IumBnr+cKZHecNu/KvY/zX9wk9YqW2tQoLT0ldU3oJxv2sGlFsON7Rdk7WHVnNUGIEeZwXm555TKbt0dkKRWYTCuVyOFnJgfc4R2F+vD/MuucFs2I8TdzzNP09aDxp5zC95hzrbcwjtq6qT+ghizLItPS/LFu2iKyqJMPqg1zKOjL7Af579qwVKdR1/dUHTytmPeR2dMC12iIITr8JO66GwnYkkPMVBBfGwaGSRDtJgP25d8A79hxsDg+BHTdPwudZN+EIvn626hE8bJYap58w4z5eo4xc60vVEZs8efI8Mr+StKdtVcp9WkdqPcRlZMLefZ9DUFCQkQMHgyEmLQMqFd2mBXi20DylqLEd/hUeCT6+vuDj42PkSGgYcAUSS8y3VemSu/RGUsr+SUMflvjuDfA8ELKOU1b1dXF9C7esqb2gukNVK9Hqu5mL4GRd1hWziKqc80R14L8rwCKcmX37D8CjsmrLmmD6klQ6VQodXIlNgJ07d/bh9PmLwGtXWipcuviWFZxavY7XrhBw+ZKk8ze+8XodC5DDGHDw1PlPKtrVEqzcSKerl/Qs6S0Mevu6nmGCaR6RHu5x0m2K5+3jCzcSk60WY/dZmI1UtKvgxNlz4Iuln0nIkaNQIJI+81qou7KXr9C1333MDRtEPfDdGpAtaXpMHmzY6uBIbPQy6xl3gxgNSMTwY0u8gIBAuJ3Ceeb3RfA61HD2Yjjs3r27D1+EnYASSb3N/CW2Gwi9pS2KarJsySEMqJDrOugrEZkmiPsxgV4CS6SNcDAkxBL/zRw9HgrZ1cI+X+AhYiBUdUP8wwwIwXMcPHjQiiu37kCtXG1TfHF/vXWFruPIuYufOYQBxS0qIY+xSr2/O0FqwwRqlTqkZHEh9ORJOHT4sJGTp8/A/SfZxu+HEHX1FV3E+M6gyuYOuBkbDydPnYLQsDA4gef66uo1KBXLADuHwOwcSvoRn3yGsk5No/+x0I8cwoC7mflnqpQ9mv5MYLZApP3cDVJNNxQKxZCSyTWaUSCUgEilsxKMCfNbswSdKsiprIZU/P8nxWVQ09JBJtnabACYe+dM8Xlqve4RX5Lwe/uXq363BpD5PvdLqi4XtaokFYpueSV5yE1BloQKEAwRqlpEpLZGjJDxIymFjPa7hIZYbRv6e/o7h1jdN99a6poE1DWSa61SdCtK29X1D3mi2E2D+165EbBA4/XX5+4I2vv+8YtR7scjLm87YYPTAxF1edvZZ3CagV3vHyBP5vWFhUd7+O0/+gFZ7zDqvrCJ/d5Q1gDWANYA1gDWANYA1oChGuD8ogxg9w94NmTvABfk55R2z72JA9mE4MfINPNeKazINiEz6maMGzduPmrlRmk2LBs4mDfweQNPTrrjzpQJ7CY+jP1jiDZjx45dhVr9boxpO6thCUHkFvoB8gtkFmawgjLCnCkLFkbUxA21eRc1mkdp5TRmGHfYI3uI/RT5LREeM3oHWYn8DTNeOspZRmmxCn+fQzRCJlKaDVsiTpJ9sSZRGfyBxDzM0HWU40Z+ktAzxrRz0m8pjb4/5gXsL/k9KhSRXeLIhm5vjDHtmTVtlPMmpcVkSpsfjHnB+0mSfRJ/SIWkn1GO/3yUMonS4KeUJuPHfEs7q75C1fDjqExHM+OGq73PJjaxiU1sYhOb2DR60v8DvcWp9PzHrqwAAAAASUVORK5CYII=");
                // The version field is a fixed "2.0" for every request.
                MyData.put("version", "2.0");
                // An empty referral code is sent as an empty string, not omitted.
                MyData.put("referral_code", referralCode.getText().toString().trim());
                return MyData;
            }
        };
        // Caching is turned off so every submit reaches the server.
        MyStringRequest.setShouldCache(false);
        // newRequestQueue already started the queue, so adding the request sends it
        // asynchronously.
        MyRequestQueue.add(MyStringRequest);
    }

    /**
     * The lint check is suppressed because checkPermissions guards every location call in this
     * method.
     */
    @SuppressLint("MissingPermission")
    private void getLastLocation() {
        // There are three outcomes: with permission and location on, the last known fix is read;
        // with location off, settings are opened; without permission, permission is requested.
        if (checkPermissions()) {
            if (isLocationEnabled()) {
                // The last known location is a cached fix and can be null, for example right after
                // location was switched on.
                mFusedLocationClient.getLastLocation().addOnCompleteListener(
                        new OnCompleteListener<Location>() {
                            @Override
                            public void onComplete(@NonNull Task<Location> task) {
                                // A failed lookup falls back to a new request, as no location does.
                                Location location = task.isSuccessful() ? task.getResult() : null;
                                if (location == null) {
                                    requestNewLocationData();
                                } else {
                                    // Numbers become strings by concatenation, so a latitude of
                                    // 23.25 is stored as "23.25" and later sent unchanged.
                                    lat = location.getLatitude() + "";
                                    longi = location.getLongitude() + "";

                                    Geocoder geocoder = new Geocoder(RegisterActivity.this.getBaseContext(), Locale.getDefault());
                                    List<Address> addresses = null;
                                    try {

                                        // The strings just built are parsed back to doubles for
                                        // the geocoder.
                                        double latitude = Double.parseDouble(lat);
                                        double longitude = Double.parseDouble(longi);

                                        // getFromLocation runs synchronously on the listener's
                                        // thread and asks for at most one address.
                                        addresses = geocoder.getFromLocation(latitude, longitude, 1);

                                        // The geocoder gives null when it has no backend or no match.
                                        if (addresses != null && addresses.size() > 0) {
                                            // getAdminArea and getLocality may each return null;
                                            // checkValidation replaces a null with its fallback.
                                            stateName = addresses.get(0).getAdminArea();
                                            cityName = addresses.get(0).getLocality();
                                        }

                                    } catch (IOException e) {
                                        // On an I/O failure the coordinates stay stored, while
                                        // city and state keep their earlier values.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                );
            } else {
                // After the user returns from the settings screen, onResume runs the lookup again.
                Toast.makeText(this, "Turn on location", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        } else {
            // The answer arrives in onRequestPermissionsResult under PERMISSION_ID.
            requestPermissions();
        }
    }

    @SuppressLint("MissingPermission")
    private void requestNewLocationData() {
        // Asks for one high-accuracy fix with no delay; setNumUpdates(1) ends the request after
        // the first delivery.
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(0);
        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setNumUpdates(1);

        // Replaces the client field again before registering the one-shot request.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Updates are delivered on the calling thread's looper, which is the main thread when this
        // is reached from the completion listener above.
        mFusedLocationClient.requestLocationUpdates(
                mLocationRequest, mLocationCallback,
                Looper.myLooper()
        );

    }

    /**
     * Stores only the coordinates; city and state are not looked up for a fix delivered here, so
     * they keep earlier values or get the fallbacks.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            Location mLastLocation = locationResult.getLastLocation();
            lat = mLastLocation.getLatitude() + "";
            longi = mLastLocation.getLongitude() + "";
        }
    };

    private boolean checkPermissions() {
        // Both coarse and fine location must be granted; if either is missing, getLastLocation
        // asks for permission instead.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private void requestPermissions() {
        // Both permissions are requested in one prompt, in the order that
        // onRequestPermissionsResult reads from grantResults.
        ActivityCompat.requestPermissions(
                this,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                PERMISSION_ID
        );
    }

    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider being on counts as location enabled.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with any other request code are ignored here.
        if (requestCode == PERMISSION_ID) {
            // Both coarse and fine must be granted, as getLastLocation asks again otherwise; a
            // refusal of either asks no more.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // Retries the lookup now that both permissions are granted.
                getLastLocation();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes location each time the screen returns, for example after the user comes back
        // from the location settings opened in getLastLocation. Without permission, or with
        // location still off, nothing is requested here, so onResume does not repeatedly prompt.
        if (checkPermissions() && isLocationEnabled()) {
            getLastLocation();
        }
    }

    private void registerSuccessfull() {
        // Shown only after a successful reply, once the user ID has been stored.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.register));
        alertDialogBuilder.setMessage("You have registered successfully");
        // Dismissing the dialog by back or by touching outside closes it without navigating,
        // leaving the user on this form.
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes the dialog, opens the home screen, then finishes this screen so back does
                // not return to the registration form.
                dialog.cancel();
                Intent intent = new Intent();
                intent.setClass(RegisterActivity.this, GroceryHomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        //Showing the alert dialog
        alertDialog.show();
    }
}
