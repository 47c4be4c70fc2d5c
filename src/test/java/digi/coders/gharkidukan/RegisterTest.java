/*
 * Covers signing in by OTP and registering a new user, checking both the screens and what the shop
 * backend stores. sendOtp and otpLogin run the OTP screen from the launcher, and otpLogin reads
 * the issued code from the backend. register opens the registration screen directly, with the
 * mobile number in the mb extra, and fill types every field but the phone. In one test
 * PuneGeocoder replaces Android's Geocoder. The city and state the screen sends then depend only
 * on the coordinates set on the shadow LocationManager.
 */
package digi.coders.gharkidukan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import digi.coders.gharkidukan.activity.GroceryHomeActivity;
import digi.coders.gharkidukan.activity.LoginNewActivity;
import digi.coders.gharkidukan.activity.OTPActivity;
import digi.coders.gharkidukan.activity.RegisterActivity;
import digi.coders.gharkidukan.service.SharedPrefsUtils;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

public class RegisterTest extends AppTestBase {
    /**
     * A number with no user on the backend, so OTP login with it leads to registration.
     */
    private static final String NEW_MOBILE = "9123456780";

    /** From the launcher's OTP button: sends the number and waits for the code field. */
    private static OTPActivity sendOtp(String mobile) {
        LoginNewActivity login = launch();
        tap(login, R.id.txt_login_otp);
        OTPActivity otp = next(login, OTPActivity.class);
        type(otp, R.id.edit_mobile, mobile);
        tap(otp, R.id.tv_send_otp);
        // Returns only once the code field is visible, so callers can type into it.
        waitFor(() -> otp.findViewById(R.id.edit_otp).getVisibility() == View.VISIBLE);
        return otp;
    }

    /** Sends the number and enters the code the server issued for it. */
    private OTPActivity otpLogin(String mobile) {
        OTPActivity otp = sendOtp(mobile);
        // shop.otpFor gives the code the backend issued for this number.
        type(otp, R.id.edit_otp, shop.otpFor(mobile));
        tap(otp, R.id.tv_verify);
        return otp;
    }

    private static RegisterActivity register(String mobile) {
        // setup takes the screen through create, start and resume; the mb extra prefills the phone
        // field, as the new-number test checks.
        return Robolectric.buildActivity(RegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("mb", mobile)).setup().get();
    }

    private static void fill(RegisterActivity register) {
        type(register, R.id.tv_fname, "Meera");
        type(register, R.id.tv_email, "meera@example.com");
        type(register, R.id.tv_address, "12 Lake Road");
        type(register, R.id.tv_pincode, "462001");
    }

    @Test
    public void otpLoginWithAKnownNumberLogsTheUserIn() {
        OTPActivity otp = otpLogin(MOBILE);
        next(otp, GroceryHomeActivity.class);
        // MOBILE is the backend's user 1, so both stored preferences read "1".
        assertEquals("1", SharedPrefsUtils.getSharedPreferenceString(otp, "login"));
        assertEquals("1", SharedPrefsUtils.getSharedPreferenceString(otp, "user_id"));
    }

    @Test
    public void otpLoginWithANewNumberRegistersThenFindsTheUser() {
        RegisterActivity register = next(otpLogin(NEW_MOBILE), RegisterActivity.class);
        assertEquals(NEW_MOBILE, ((EditText) register.findViewById(R.id.tv_phone)).getText().toString());
        fill(register);
        tap(register, R.id.btn_submit);
        // A dialog appears once the backend has answered the submit.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The id saved under userID in RegisterActivity's own preferences must equal the id the
        // backend gave the new user.
        String id = register.getSharedPreferences(RegisterActivity.MyPREFERENCES, Context.MODE_PRIVATE).getString("userID", "");
        assertEquals(id, shop.record("users", "mobile_no", NEW_MOBILE).get("id").getAsString());
        // Confirming the dialog leads to the home screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        next(register, GroceryHomeActivity.class);

        // A second OTP login with the same number now finds the user instead of registering, and
        // stores that same id.
        OTPActivity again = otpLogin(NEW_MOBILE);
        next(again, GroceryHomeActivity.class);
        assertEquals(id, SharedPrefsUtils.getSharedPreferenceString(again, "user_id"));
    }

    @Test
    public void wrongOtpIsRefusedOnItsField() {
        OTPActivity otp = sendOtp(MOBILE);
        // Picks a code that surely differs from the issued one: 0000, or 1111 when 0000 was
        // issued.
        type(otp, R.id.edit_otp, shop.otpFor(MOBILE).equals("0000") ? "1111" : "0000");
        tap(otp, R.id.tv_verify);
        assertEquals("Wrong OTP", ((EditText) otp.findViewById(R.id.edit_otp)).getError());
        // A wrong code starts no screen.
        assertNull(shadowOf(otp).getNextStartedActivity());
    }

    @Test
    public void registrationChecksTheFieldsInScreenOrder() {
        // An empty mb extra leaves the phone field empty, so all five fields are checked.
        RegisterActivity register = register("");
        int[] fields = {R.id.tv_fname, R.id.tv_email, R.id.tv_phone, R.id.tv_address, R.id.tv_pincode};
        int[] errors = {R.string.fullName, R.string.email, R.string.mobileNumber, R.string.enteryouraddress, R.string.pincode};
        String[] values = {"Meera", "meera@example.com", NEW_MOBILE, "12 Lake Road", "462001"};
        // Each submit must report only the first empty field in screen order, with its string
        // resource as the error and focus on it. Filling that field moves the check on to the next
        // one.
        for (int i = 0; i < fields.length; i++) {
            tap(register, R.id.btn_submit);
            EditText field = register.findViewById(fields[i]);
            assertEquals(register.getString(errors[i]), field.getError());
            assertTrue(field.isFocused());
            field.setText(values[i]);
        }
        tap(register, R.id.btn_submit);
        // With all five filled, the submit goes through and its dialog appears.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    /** The device's geocoder, which knows one city; north of it, only the state; out at sea, nothing. */
    @Implements(Geocoder.class)
    public static class PuneGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // West of longitude 70 there is no answer at all, so the screen gets null instead of a
            // list.
            if (longitude < 70) {
                return null;
            }
            Address address = new Address(Locale.getDefault());
            // Below latitude 20 the address is Pune, Maharashtra; at or above it the locality is
            // null and the state Rajasthan. For example, 18.52, 73.85 gives Pune, and 25.35, 71.20
            // gives Rajasthan with no city.
            address.setLocality(latitude < 20 ? "Pune" : null);
            address.setAdminArea(latitude < 20 ? "Maharashtra" : "Rajasthan");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = PuneGeocoder.class)
    public void registrationSendsTheGeocodedCityOrTheFallback() throws Exception {
        // Without location permission the backend gets the fallback city Bhopal in Madhya Pradesh
        // and a latitude of 0.0.
        RegisterActivity withoutLocation = register(NEW_MOBILE);
        fill(withoutLocation);
        tap(withoutLocation, R.id.btn_submit);
        waitFor(() -> shop.record("users", "mobile_no", NEW_MOBILE) != null);
        JsonObject user = shop.record("users", "mobile_no", NEW_MOBILE);
        assertEquals("Bhopal", user.get("city").getAsString());
        assertEquals("Madhya Pradesh", user.get("state").getAsString());
        assertEquals("0.0", user.get("lat").getAsString());

        // With permissions granted, GPS on and a last known fix at 18.52, 73.85, the geocoder
        // gives Pune.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.52);
        here.setLongitude(73.85);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        RegisterActivity located = register("9000000001");
        fill(located);
        idle();
        tap(located, R.id.btn_submit);
        waitFor(() -> shop.record("users", "mobile_no", "9000000001") != null);
        user = shop.record("users", "mobile_no", "9000000001");
        assertEquals("Pune", user.get("city").getAsString());
        assertEquals("Maharashtra", user.get("state").getAsString());
        // The coordinates are sent as lat and lan.
        assertEquals("18.52", user.get("lat").getAsString());
        assertEquals("73.85", user.get("lan").getAsString());

        // A village's address names the state but no city.
        here.setLatitude(25.35);
        here.setLongitude(71.20);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        RegisterActivity village = register("9000000002");
        fill(village);
        idle();
        // As on a device, the request goes out before the fix that the tap asks for again comes back.
        village.findViewById(R.id.btn_submit).performClick();
        // Polls the backend in real time, for up to 15 seconds at 20 ms steps, until the user's
        // record appears.
        long end = System.currentTimeMillis() + 15000;
        while (shop.record("users", "mobile_no", "9000000002") == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        user = shop.record("users", "mobile_no", "9000000002");
        // The geocoder gives no locality, so the city falls back to Bhopal while the geocoded
        // state Rajasthan is kept.
        assertEquals("Bhopal", user.get("city").getAsString());
        assertEquals("Rajasthan", user.get("state").getAsString());

        // Longitude 65 is under 70, so the geocoder gives null and the city falls back to Bhopal.
        here.setLongitude(65.0);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        RegisterActivity atSea = register("9000000003");
        fill(atSea);
        idle();
        tap(atSea, R.id.btn_submit);
        waitFor(() -> shop.record("users", "mobile_no", "9000000003") != null);
        assertEquals("Bhopal", shop.record("users", "mobile_no", "9000000003").get("city").getAsString());
    }

    @Test
    public void locationIsAskedForOnce() {
        // Location off: its settings open once, and not again when the user comes back with it still off.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
        // With both providers off, setup starts the location settings screen.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen.get()).getNextStartedActivity().getAction());
        // Resuming with location still off must start nothing more.
        screen.pause().resume();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());

        // Fine location refused: the permissions are not asked for again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        RegisterActivity register = register(NEW_MOBILE);
        // asked is the request made on opening. The result below grants coarse and denies fine,
        // and assertSame shows that no new request followed.
        Object asked = shadowOf(register).getLastRequestedPermission();
        register.onRequestPermissionsResult(44, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(register).getLastRequestedPermission());
    }

    @Test
    public void registeringAnExistingNumberIsRefused() {
        // MOBILE already belongs to Asha, user 1.
        RegisterActivity register = register(MOBILE);
        fill(register);
        tap(register, R.id.btn_submit);
        // There is nothing on screen to wait for, so the test waits a fixed 1.5 seconds of real
        // time.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        // Refused: no dialog, no userID saved, and the existing user's first name is unchanged.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("", register.getSharedPreferences(RegisterActivity.MyPREFERENCES, Context.MODE_PRIVATE).getString("userID", ""));
        assertEquals("Asha", shop.record("users", "mobile_no", MOBILE).get("first_name").getAsString());
    }
}
