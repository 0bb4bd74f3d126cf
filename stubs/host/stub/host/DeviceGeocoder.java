/*
 * The device's geocoder service for running the app under Robolectric (host's part, not the app): a
 * Robolectric shadow of android.location.Geocoder that answers from a small list of places around
 * Pune, as a phone's geocoder would answer from its own data.
 */
package stub.host;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class DeviceGeocoder {
    private static final double NEAR_METRES = 3000;
    private static final Object[][] PLACES = {
            {"12 FC Road, Shivajinagar, Pune", "Shivajinagar", Device.HOME_LATITUDE, Device.HOME_LONGITUDE},
            {"MG Road, Camp, Pune", "Camp", 18.5167, 73.8790},
            {"Baner Road, Baner, Pune", "Baner", 18.5590, 73.7868},
            {"Koregaon Park, Pune", "Koregaon Park", 18.5362, 73.8940},
            {"Pawna Lake Road, Pawna", "Pawna", 18.7150, 73.5350},
    };

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    /** The places within a few kilometres of the point, nearest first. */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> near = new ArrayList<>();
        for (Object[] place : PLACES) {
            if (distance(place, latitude, longitude) <= NEAR_METRES) {
                near.add(address(place));
            }
        }
        near.sort(Comparator.comparingDouble(a -> distance(a, latitude, longitude)));
        return near.subList(0, Math.min(maxResults, near.size()));
    }

    /** The places whose address holds the typed text, in any case. */
    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Object[] place : PLACES) {
            if (found.size() < maxResults
                    && ((String) place[0]).toLowerCase(Locale.ROOT).contains(locationName.toLowerCase(Locale.ROOT))) {
                found.add(address(place));
            }
        }
        return found;
    }

    private static Address address(Object[] place) {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, (String) place[0]);
        address.setFeatureName((String) place[1]);
        address.setLocality(((String) place[0]).substring(((String) place[0]).lastIndexOf(", ") + 2));
        address.setAdminArea("Maharashtra");
        address.setLatitude((Double) place[2]);
        address.setLongitude((Double) place[3]);
        return address;
    }

    private static double distance(Object[] place, double latitude, double longitude) {
        return distance(address(place), latitude, longitude);
    }

    private static double distance(Address address, double latitude, double longitude) {
        float[] metres = new float[1];
        Location.distanceBetween(address.getLatitude(), address.getLongitude(), latitude, longitude, metres);
        return metres[0];
    }
}
