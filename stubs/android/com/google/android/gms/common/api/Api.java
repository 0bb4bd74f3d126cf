/*
 * Stand-in for Google Play services' Api (not the real library): Play services work only against the
 * Play services app of a phone, which this host (Robolectric) does not have. It only names an API
 * that a GoogleApiClient is built with.
 */
package com.google.android.gms.common.api;

public final class Api<O> {
}
