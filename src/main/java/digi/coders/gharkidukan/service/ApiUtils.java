/*
 * Lazily builds one shared Retrofit client with AppConstants.appUrl as the base URL and Gson as
 * the converter, and returns that same instance to every caller.
 */
package digi.coders.gharkidukan.service;

import digi.coders.gharkidukan.activity.AppConstants;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiUtils {
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        // The client is built on the first call only, so a later change to AppConstants.appUrl
        // never reaches it.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppConstants.appUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
