/*
 * Stand-in for Play services' fused location (a device service this machine can't have): the
 * client hands on what Android's LocationManager knows.
 */
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
