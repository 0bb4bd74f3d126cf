/*
 * Calls four web services straight through api(), with no screen in between, and checks each
 * parsed reply against the data the test server holds. The calls cover a paged hotel list near the
 * home point, a cuisine filter, a device-token update and the version number.
 */
package com.zennorel.tofoz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zennorel.tofoz.Model.HotelListModelRes;
import com.zennorel.tofoz.Model.RestaurantListbyCuisineIdModelRes;

import org.junit.Test;

import java.util.List;

import stub.host.Device;

/** J17: the calls of ApiWebservices that no screen makes reach the server stand-in and parse. */
public class ServerCallsTest extends AppTestBase {

    @Test
    public void theCallsNoScreenMakesAnswerFromTheServersData() throws Exception {
        String lat = String.valueOf(Device.HOME_LATITUDE);
        String lng = String.valueOf(Device.HOME_LONGITUDE);
        // Same coordinates for both calls, with page "0" then "1": the first page holds two stores
        // and the second starts with a different one.
        List<HotelListModelRes> first = api().gethotellistWSbyLocationPage(lat, lng, "0").execute().body();
        List<HotelListModelRes> second = api().gethotellistWSbyLocationPage(lat, lng, "1").execute().body();
        assertEquals(2, first.size());
        assertEquals("Spice Garden", first.get(0).getStorename());
        assertEquals("Green Bowl", second.get(0).getStorename());

        List<RestaurantListbyCuisineIdModelRes> southIndian = api().getHotelCuisineid("5").execute().body();
        assertEquals(1, southIndian.size());
        assertEquals("Hill View Kitchen", southIndian.get(0).getStorename());
        assertEquals(Integer.valueOf(5), southIndian.get(0).getDiscount());

        // signedUp's result is passed as the customer argument of the device update.
        String customer = signedUp("9400000001");
        assertEquals("Device Id Updated Successfully", api().doDeviceUpdate("device-token-1", customer).execute().body().getMessage());
        // Checks the server's stored customers as text, so the token must have reached the store
        // and not only the reply.
        assertTrue(server.stored("customers").contains("\"deviceId\":\"device-token-1\""));

        assertEquals("1.0.3", api().getAllversionNo().execute().body().getVersion());
    }
}
