/*
 * Stand-in for Google Maps' GoogleMap (not the real library): a map renderer needs Play services,
 * which this host (Robolectric) does not have. The app only declares a field of this type.
 */
package com.google.android.gms.maps;

public final class GoogleMap {
    private GoogleMap() {
    }
}
