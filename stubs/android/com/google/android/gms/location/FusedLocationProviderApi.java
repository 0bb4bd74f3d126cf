/*
 * Stand-in for Google Play services' FusedLocationProviderApi (not the real library), see
 * LocationServices: the last location is the device's last fix in LocationManager.
 */
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {
    public Location getLastLocation(GoogleApiClient client) {
        return FusedLocationProviderClient.lastKnownLocation(client.getContext());
    }
}
