package com.zennorel.tofoz.Model;

/**
 * A place that the geocoder found for a typed search: its name and coordinates.
 */
public class CustomPlaceModelList {
    private String placename;
    private double latitude;
    private double longitude;

    public CustomPlaceModelList(String placename, double latitude, double longitude) {
        this.placename = placename;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getPlacename() {
        return placename;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
