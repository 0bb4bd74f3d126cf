/*
 * Robolectric tests that drive the dashboard through finding food: the home screen, changing the
 * delivery location on the maps screen, store search, the cuisine lists and a store's page. Every
 * test first calls signedUp with its own phone number, then launches the dashboard and checks what
 * is shown against the data the test server holds, read through server.stored. Device types, taps
 * and waits for asynchronous loads, and waitForFragment waits until the named fragment is shown.
 * Some tests change the shadowed platform (permissions, the last GPS fix, the device location)
 * before launch. Others point the API base URL at a failing path and restore it in a finally block
 * so that later requests reach the server again.
 */
package com.zennorel.tofoz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;
import com.zennorel.tofoz.Activity.BusinessMapsActivity;
import com.zennorel.tofoz.Activity.DashboardActivity;
import com.zennorel.tofoz.Fragment.AllCuisineFragment;
import com.zennorel.tofoz.Fragment.CuisineRestaruentDetailsFragment;
import com.zennorel.tofoz.Fragment.HomeFragment;
import com.zennorel.tofoz.Fragment.ProductDetailsFragment;
import com.zennorel.tofoz.Fragment.RestaurantDetailsFragment;
import com.zennorel.tofoz.Fragment.SerachRestaurantFragment;
import com.zennorel.tofoz.Model.CuisinesnewListModelRes;
import com.zennorel.tofoz.Retrofit.ApiHelperClass;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stub.host.Device;

/** J3 Home, J4 change location, J5 search, J6 all cuisines, J7 stores of a cuisine, J8 store page. */
public class FindingFoodTest extends AppTestBase {

    /**
     * Casts the view found under root to TextView and returns its text. An id that is missing
     * gives a NullPointerException, and a view of another type gives a ClassCastException, so the
     * assertion fails loudly instead of comparing against nothing.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches from the window's decor view, so ids inside whichever fragment is attached to the
     * activity are found too.
     */
    private static String text(DashboardActivity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void homeShowsTheAddressTheNearbyStoresCuisinesAndSlider() throws Exception {
        // The returned customer id is matched later against the customers JSON the server stored.
        String customer = signedUp("9100000001");
        DashboardActivity dashboard = openHome();

        assertEquals("12 FC Road, Shivajinagar, Pune", text(dashboard, R.id.tv_location));
        assertEquals("3 places delivering to you", text(dashboard, R.id.tv_places));
        assertNotNull(Device.findText(dashboard, "Spice Garden"));
        // rowOf narrows the search to Green Bowl's row, so a "Use code" label on another store's
        // row cannot satisfy or break this check.
        assertNull("no promo code nor discount, no offer", Device.findText(rowOf(dashboard.findViewById(R.id.rvData), "Green Bowl"), "Use code"));
        // Hill View Kitchen only appears on home once the Pawna place is picked in the
        // location-change test.
        assertNull("out of range", Device.findText(dashboard, "Hill View Kitchen"));
        // Five cuisines, the same count the all-cuisines list shows.
        assertEquals(5, ((RecyclerView) dashboard.findViewById(R.id.rvData1)).getAdapter().getItemCount());
        // The slider fills after its images load, so the test waits for a current slide instead of
        // asserting at once.
        Device.waitFor("the slider", () -> ((SliderLayout) dashboard.findViewById(R.id.slider)).getCurrentSlider() != null);
        // This is a plain substring check on the stored JSON, so it depends on the server writing
        // id before name with no spaces.
        assertTrue(server.stored("customers").contains("\"id\":" + customer + ",\"name\":\"Test Customer\""));
        assertTrue(server.stored("customers").contains("\"address\":\"12 FC Road, Shivajinagar, Pune\""));
    }

    @Test
    public void homeAsksForTheLocationOnceWhenItIsRefusedForGood() throws Exception {
        signedUp("9100000010");
        // Both location permissions are denied before launch, so Home's first request is refused.
        shadowOf(Device.app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        DashboardActivity dashboard = launch();
        waitForFragment(dashboard, HomeFragment.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(dashboard).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        Device.answerPermissions(dashboard);
        // The same request object after answering means Home did not ask a second time.
        assertSame(asked, shadowOf(dashboard).getLastRequestedPermission());
    }

    @Test
    public void homeWithoutALocationFixStillShowsItsContent() throws Exception {
        signedUp("9100000011");
        // A null last known GPS fix sends Home down its no-location path, which toasts and still
        // hides the progress bar.
        shadowOf((LocationManager) Device.app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        DashboardActivity dashboard = launch();
        waitForFragment(dashboard, HomeFragment.class);
        assertEquals("Location was null..", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, dashboard.findViewById(R.id.home_progressbar).getVisibility());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.frame_layout_home).getVisibility());
    }

    @Test
    public void homesSearchSuggestsCuisinesAndOpensThePickedOne() throws Exception {
        signedUp("9100000002");
        DashboardActivity dashboard = openHome();
        AutoCompleteTextView search = dashboard.findViewById(R.id.etSearch);
        search.requestFocus();
        // A single letter gives exactly one suggestion, the Pizza cuisine model.
        Device.type(search, "p");
        Device.waitFor("suggestions", search::isPopupShowing);
        assertEquals(1, search.getAdapter().getCount());
        assertEquals("Pizza", ((CuisinesnewListModelRes) search.getAdapter().getItem(0)).getName());
        Device.type(search, "i");
        // After the second letter the adapter refilters asynchronously, so the test waits for the
        // count of four.
        Device.waitFor("the cuisines with an i", () -> search.getAdapter().getCount() == 4);
        // Suggestions live in a popup window outside the activity's view tree, so the tap goes to
        // the latest list popup's ListView.
        Device.tapText(shadowOf(Device.app()).getLatestListPopupWindow().getListView(), "Pizza");
        waitForFragment(dashboard, CuisineRestaruentDetailsFragment.class);
        // The cuisine page reads its id from the cuisineid preference. The store page writes the
        // differently spelled cuisneid, so each assertion must use the key its own screen writes.
        assertEquals("3", prefs().getMyString("cuisineid"));
    }

    @Test
    public void aClosedStoreSaysSoAndAnOpenOneOpensItsPage() throws Exception {
        signedUp("9100000003");
        DashboardActivity dashboard = openHome();
        Device.tapText(dashboard, "Night Owl Diner");
        // A closed store only toasts and leaves Home shown. trim() drops whitespace around the
        // toast text.
        assertEquals("Currently outlet is closed.", Device.toastText().trim());
        assertTrue(shown(dashboard) instanceof HomeFragment);

        Device.tapText(dashboard, "Spice Garden");
        RestaurantDetailsFragment store = waitForFragment(dashboard, RestaurantDetailsFragment.class);
        // The store's cuisine list loads after the fragment appears; waiting for Desserts ensures
        // the rows below are bound.
        Device.waitForText(dashboard, "Desserts");
        assertEquals("Spice Garden", text(store.getView(), R.id.tv_name));
        // The percent label keeps its trailing space exactly as the screen shows it.
        assertEquals("10% ", text(store.getView(), R.id.tv_percent));
        assertEquals("SAVE10", text(store.getView(), R.id.tv_promocode));
        assertNotNull(Device.findText(store.getView(), "North Indian"));
        assertNotNull(Device.findText(store.getView(), "Chinese"));
        assertNull("not served by this store", Device.findText(store.getView(), "Pizza"));

        Device.tapText(store.getView(), "Chinese");
        waitForFragment(dashboard, ProductDetailsFragment.class);
        assertEquals("2", prefs().getMyString("cuisneid"));
    }

    @Test
    public void aStoreWithoutAPromoShowsNoOffer() throws Exception {
        signedUp("9100000004");
        DashboardActivity dashboard = openHome();
        Device.tapText(dashboard, "Green Bowl");
        RestaurantDetailsFragment store = waitForFragment(dashboard, RestaurantDetailsFragment.class);
        Device.waitForText(dashboard, "Pizza");
        assertEquals(View.GONE, store.getView().findViewById(R.id.ll_offerss).getVisibility());
    }

    @Test
    public void noStoreNearTheDeviceShowsTheNoDataText() throws Exception {
        signedUp("9100000005");
        // The device fix is moved before launch, so the nearby-stores request returns no store and
        // Home shows its error text.
        Device.setLocation(19.0760, 72.8777);
        DashboardActivity dashboard = launch();
        Device.waitForText(dashboard, "No data found");
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.tv_error).getVisibility());
    }

    @Test
    public void aPickedPlaceBecomesHomesLocationWithItsStores() throws Exception {
        signedUp("9100000006");
        DashboardActivity dashboard = openHome();
        dashboard.findViewById(R.id.iv_edit).performClick();
        // Device.next returns the activity that the edit icon started.
        BusinessMapsActivity maps = Device.next(dashboard);

        Device.type(maps.findViewById(R.id.et_search), "pawna");
        assertEquals(1, ((ListView) maps.findViewById(R.id.lv_places)).getAdapter().getCount());
        Device.waitForText(maps, "Pawna Lake Road, Pawna");
        Device.tapText(maps, "Pawna Lake Road, Pawna");

        DashboardActivity again = Device.next(maps);
        Device.waitForText(again, "places delivering to you");
        assertEquals("Pawna Lake Road, Pawna", text(again, R.id.tv_location));
        // The count text is built as "N places" with no singular form, so one store reads "1
        // places".
        assertEquals("1 places delivering to you", text(again, R.id.tv_places));
        assertNotNull(Device.findText(again, "Hill View Kitchen"));
        assertTrue(server.stored("customers").contains("\"address\":\"Pawna Lake Road, Pawna\""));
    }

    @Test
    public void searchShowsTheStoresWhoseNameMatches() throws Exception {
        signedUp("9100000007");
        DashboardActivity dashboard = openHome();
        SerachRestaurantFragment search = openSearch(dashboard);
        RecyclerView results = search.getView().findViewById(R.id.rvData);

        // Upper-case input still matches Green Bowl, so the name match ignores case.
        Device.type(search.getView().findViewById(R.id.etSearch), "GREEN");
        Device.waitFor("the matches", () -> results.getChildCount() == 1);
        assertEquals(1, results.getAdapter().getItemCount());
        assertNotNull(Device.findText(results, "Green Bowl"));

        Device.type(search.getView().findViewById(R.id.etSearch), "sushi");
        // A query with no match empties the adapter, which is checked without waiting.
        assertEquals(0, results.getAdapter().getItemCount());

        Device.type(search.getView().findViewById(R.id.etSearch), "view");
        Device.waitFor("the match", () -> results.getChildCount() == 1);
        Device.tapText(results, "Hill View Kitchen");
        waitForFragment(dashboard, RestaurantDetailsFragment.class);
        // Opening a store from search stores its id in the hotelid preference.
        assertEquals("4", prefs().getMyString("hotelid"));
    }

    @Test
    public void searchLeftBeforeItsRequestFailsLeavesHomeShown() throws Exception {
        signedUp("9100000012");
        DashboardActivity dashboard = openHome();
        // Requests to the "gone/" path fail. The finally block restores the base URL so later
        // tests reach the server.
        System.setProperty(ApiHelperClass.BASE_URL_SETTING, server.baseUrl() + "gone/");
        try {
            dashboard.findViewById(R.id.iv_serach).performClick();
            // executePendingTransactions applies the fragment change at once, so shown() sees the
            // search fragment before the back arrow is tapped.
            dashboard.getSupportFragmentManager().executePendingTransactions();
            shown(dashboard).getView().findViewById(R.id.iv_arrow).performClick();
            dashboard.getSupportFragmentManager().executePendingTransactions();
            assertTrue(shown(dashboard) instanceof HomeFragment);
            // Home is still shown after the failed search request returns, and with the URL still
            // failing its own load falls back to the no-data text.
            Device.waitForText(dashboard, "No data found");
        } finally {
            System.setProperty(ApiHelperClass.BASE_URL_SETTING, server.baseUrl());
        }
    }

    @Test
    public void allCuisinesLeadToTheNearbyStoresOfOneAndBack() throws Exception {
        signedUp("9100000008");
        DashboardActivity dashboard = openHome();
        // "See all" on Home opens the full cuisine list.
        Device.tapText(dashboard, "See all");
        AllCuisineFragment all = waitForFragment(dashboard, AllCuisineFragment.class);
        Device.waitForText(dashboard, "South Indian");
        assertEquals(5, ((RecyclerView) all.getView().findViewById(R.id.rvData)).getAdapter().getItemCount());

        Device.tapText(all.getView(), "Pizza");
        CuisineRestaruentDetailsFragment pizza = waitForFragment(dashboard, CuisineRestaruentDetailsFragment.class);
        Device.waitForText(dashboard, "Green Bowl");
        assertEquals("Pizza", text(pizza.getView(), R.id.tv_title));
        assertNotNull(Device.findText(pizza.getView(), "Night Owl Diner"));
        assertNull(Device.findText(pizza.getView(), "Spice Garden"));
        RecyclerView stores = pizza.getView().findViewById(R.id.rvData);
        // Night Owl Diner's row shows its 15% offer, while Green Bowl, which has no promo code,
        // shows none.
        assertEquals("15% ", ((TextView) rowOf(stores, "Night Owl Diner").findViewById(R.id.tv_percent)).getText().toString());
        assertNull("no promo code, no offer", Device.findText(rowOf(stores, "Green Bowl"), "Use code"));
        Device.tapText(pizza.getView(), "Green Bowl");
        waitForFragment(dashboard, RestaurantDetailsFragment.class);

        // Back from the store page returns past the cuisine screens to Home.
        dashboard.onBackPressed();
        waitForFragment(dashboard, HomeFragment.class);
    }

    @Test
    public void aCuisineNoNearbyStoreServesShowsTheNoDataText() throws Exception {
        signedUp("9100000009");
        DashboardActivity dashboard = openHome();
        Device.tapText(dashboard, "South Indian");
        CuisineRestaruentDetailsFragment southIndian = waitForFragment(dashboard, CuisineRestaruentDetailsFragment.class);
        Device.waitForText(dashboard, "No data found");
        // With no store for the cuisine the list is hidden and only the no-data text shows.
        assertFalse(southIndian.getView().findViewById(R.id.rvData).isShown());
    }
}
