/*
 * Covers My orders with one order and with none, push messages that become notifications whose
 * taps reopen the app, and the app's screens without a network. The order test places its order
 * through the API and then reads the history row through the UI. The offline test walks Home, all
 * cuisines, search, My orders and sign-up, and checks each one's toast.
 */
package com.zennorel.tofoz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.tofoz.Activity.DashboardActivity;
import com.zennorel.tofoz.Activity.RegisterActivity;
import com.zennorel.tofoz.Activity.SplashActivity;
import com.zennorel.tofoz.Fragment.AllCuisineFragment;
import com.zennorel.tofoz.Fragment.HomeFragment;
import com.zennorel.tofoz.Fragment.OrderHistoryFragment;
import com.zennorel.tofoz.Fragment.SerachRestaurantFragment;
import com.zennorel.tofoz.Model.OrderInsertModelRes;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import stub.host.Device;

/** J15 order history, J16 push notification, J18 no network. */
public class AroundTest extends AppTestBase {

    @Test
    public void myOrdersListsTheCustomersOrders() throws Exception {
        // Each test signs up its own mobile number, so the customer and its orders belong to that
        // test alone.
        String customer = signedUp("9300000001");
        // One product line: product 7 at 170.0 with quantity 2, a line sum of 340.0. The order
        // amount sent is "388.0", and the history row must show that amount as "Rs. 388.0", not
        // the line sum.
        JSONArray products = new JSONArray().put(new JSONObject().put("productid", "7").put("productprice", 170.0).put("quantites", 2.0));
        OrderInsertModelRes order = api().getaddorderWS(customer, "388.0", products, "", "2", "0", "Placed", "Cash on Delivery",
                "Unpaid", "MG Road, Camp, Pune", "", "", "18.5167", "73.879").execute().body();

        OrderHistoryFragment history = openMyOrders(launch());
        // Waiting for the store name means the history call has returned and the first row is
        // bound.
        Device.waitForText(history.getActivity(), "Green Bowl");
        View row = ((RecyclerView) history.getView().findViewById(R.id.rvData)).getChildAt(0);
        List<String> texts = Device.visibleTexts(row);
        // The place date is compared as the order call returned it, not built here.
        assertTrue(texts.toString(), texts.containsAll(List.of(order.getPlacedate(), "Green Bowl", "8 Koregaon Park Lane 5, Pune",
                "MG Road, Camp, Pune", "Rs. 388.0")));
    }

    @Test
    public void anEmptyHistoryShowsTheNoDataText() throws Exception {
        signedUp("9300000002");
        OrderHistoryFragment history = openMyOrders(launch());
        // With no orders, the history shows the no-data text.
        Device.waitForText(history.getActivity(), "No data found");
    }

    @Test
    public void aPushPostsANotificationThatOpensTheApp() throws Exception {
        // The intent carries a notification title and body in the form of a pushed message.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("gcm.notification.title", "Order update")
                .putExtra("gcm.notification.body", "Your food is on its way");
        Device.app().sendBroadcast(push);
        // A second push with a different title checks that two pushes give two notifications, not
        // one that replaces the other.
        Device.app().sendBroadcast(new Intent(push).putExtra("gcm.notification.title", "Offer"));
        NotificationManager notifications = (NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Device.waitFor("the notifications", () -> shadowOf(notifications).getAllNotifications().size() == 2);

        Notification notification = shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> "Order update".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        assertEquals("Your food is on its way", notification.extras.getString(Notification.EXTRA_TEXT));
        // Each notification's tap opens the app, also after another one was tapped.
        for (Notification each : shadowOf(notifications).getAllNotifications()) {
            // getNextStartedActivity consumes the intent it returns, so each loop step sees only
            // the activity that its own tap started.
            each.contentIntent.send();
            Intent opened = shadowOf(Device.app()).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        }
    }

    @Test
    public void withoutNetworkEachScreenSaysSoAndNothingCrashes() throws Exception {
        signedUp("9300000003");
        ConnectivityManager connectivity = (ConnectivityManager) Device.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, each screen below should take its no-internet branch.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        String noInternet = Device.app().getString(R.string.NOINTERNET);

        DashboardActivity dashboard = launch();
        waitForFragment(dashboard, HomeFragment.class);
        // toastText reads the latest toast, so each check directly follows the screen that should
        // have raised it.
        assertEquals(noInternet, Device.toastText());
        Device.tapText(dashboard, "See all");
        waitForFragment(dashboard, AllCuisineFragment.class);
        assertEquals(noInternet, Device.toastText());
        // Back returns to Home, from which the next screen is opened.
        dashboard.onBackPressed();
        waitForFragment(dashboard, HomeFragment.class).getView().findViewById(R.id.iv_serach).performClick();
        waitForFragment(dashboard, SerachRestaurantFragment.class);
        assertEquals(noInternet, Device.toastText());
        dashboard.onBackPressed();
        openMyOrders(dashboard);
        assertEquals(noInternet, Device.toastText());

        // Without Regid, the next launch lands on the register screen, which the RegisterActivity
        // type of launch depends on.
        prefs().remove("Regid");
        RegisterActivity register = launch();
        Device.type(register.findViewById(R.id.et_name), "Asha");
        Device.type(register.findViewById(R.id.et_email), "asha@mail.example");
        Device.type(register.findViewById(R.id.et_mobileno), "9300000004");
        Device.type(register.findViewById(R.id.et_password), "secret");
        Device.tapText(register, "Sign up");
        assertEquals(noInternet, Device.toastText());
        // Finding the register layout after the tap shows that an offline sign-up only toasts and
        // stays on the screen.
        assertNotNull(register.findViewById(R.id.ll_register));
    }
}
