package digi.coders.gharkidukan.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings (the logged-in user, the chosen address); a missing key reads as "".
 */
public class SharedPrefsUtils {
    private static final String PREFS = "grocery_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getSharedPreferenceString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void setSharedPreferenceString(Context context, String key, String value) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }
}
