/*
 * Stand-in for Play services' GoogleApiClient, part of the Google sign-in stand-in: there is no
 * Play services connection to make, so connecting does nothing.
 */
package com.google.android.gms.common.api;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult connectionResult);
    }

    public void connect() {
    }

    public void disconnect() {
    }

    public void stopAutoManage(FragmentActivity activity) {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        /**
         * Ignored here; Play services ties connecting to the activity's lifecycle.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addApi(String api, Object options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
