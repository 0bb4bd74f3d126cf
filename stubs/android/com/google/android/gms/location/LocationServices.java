/*
 * Stand-in for Google Play services' LocationServices (not the real library): the fused location
 * provider works only against the Play services app of a phone, which this host (Robolectric) does
 * not have. Its clients read the device's own fix from android.location.LocationManager.
 */
package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.common.api.Api;

public class LocationServices {
    public static final Api<Void> API = new Api<>();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
