/*
 * Stand-in for Google Play services' FusedLocationProviderClient (not the real library), see
 * LocationServices: locations come from the device's providers in android.location.LocationManager.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /** The newest last fix of the device's enabled providers, or null when there is none. */
    static Location lastKnownLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    public Task<Location> getLastLocation() {
        return Tasks.forResult(lastKnownLocation(context));
    }

    /** Passes the GPS provider's fixes to the callback, as many as the request asks for. */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0,
                new android.location.LocationListener() {
                    private int updates;

                    @Override
                    public void onLocationChanged(Location location) {
                        if (++updates >= request.getNumUpdates()) {
                            locationManager.removeUpdates(this);
                        }
                        callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
                    }
                }, looper);
        return Tasks.forResult(null);
    }
}
