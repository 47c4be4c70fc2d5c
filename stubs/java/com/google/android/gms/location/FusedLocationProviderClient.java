/*
 * Stand-in for Play services' fused location: the last known location and location updates come
 * from Android's LocationManager (GPS first, then the network provider).
 */
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {
    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Location> getLastLocation() {
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return Tasks.forResult(location);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        // Unlike the fused provider, which may blend several sources, one LocationManager provider
        // serves the request here: GPS for high-accuracy priority and the network provider for any
        // other priority.
        String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        locationManager.requestLocationUpdates(provider, request.getInterval(), 0, new LocationListener() {
            private int updates;

            @Override
            public void onLocationChanged(Location location) {
                if (++updates >= request.getNumUpdates()) {
                    locationManager.removeUpdates(this);
                }
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            }
        }, looper);
        return Tasks.forResult(null);
    }
}
