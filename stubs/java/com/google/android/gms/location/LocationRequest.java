/*
 * Stand-in for Play services' fused location: what a location request asks for.
 */
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    private int priority = 102;
    private long interval = 3600000;
    private int numUpdates = Integer.MAX_VALUE;

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /** Updates come no faster than the LocationManager gives them; the fastest interval is not kept. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
        return this;
    }

    int getPriority() {
        return priority;
    }

    long getInterval() {
        return interval;
    }

    int getNumUpdates() {
        return numUpdates;
    }
}
