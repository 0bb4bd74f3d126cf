/*
 * Starts one test server for each test class and points the app's Retrofit base URL at it through
 * the system property. Before each test it starts a fresh device and blanks Home's static address
 * fields. The helpers drive the real UI: launch answers the splash screen's permission requests,
 * openHome waits for Home's heading, and openSearch and openMyOrders tap through to those screens
 * and wait until they show. The server is reached two ways: api() calls the app's own endpoints as
 * the customer, and setOrderStatus posts to an admin route as another party would.
 */
package com.zennorel.tofoz;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.tofoz.Activity.DashboardActivity;
import com.zennorel.tofoz.Activity.SplashActivity;
import com.zennorel.tofoz.Fragment.HomeFragment;
import com.zennorel.tofoz.Fragment.OrderHistoryFragment;
import com.zennorel.tofoz.Fragment.SerachRestaurantFragment;
import com.zennorel.tofoz.Model.PersonalinfoModelRes;
import com.zennorel.tofoz.Retrofit.ApiHelperClass;
import com.zennorel.tofoz.Retrofit.ApiWebservices;
import com.zennorel.tofoz.Utils.MySharedPreferences;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stub.host.Device;
import stub.host.DeviceGeocoder;
import stub.server.StubServer;

/**
 * Runs the app as its host does: the server stand-in on this machine, the phone's part from
 * stub.host.Device, and the app started from its launcher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class, qualifiers = "w400dp-h1200dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    /**
     * Shared by all tests of one class: started before the first test and stopped after the last.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        // ApiHelperClass reads this property on each getClient call, so every client built after
        // this line, in the app or here, targets this server.
        System.setProperty(ApiHelperClass.BASE_URL_SETTING, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void startDevice() {
        // Resetting the three static Home fields means each test starts with no chosen address.
        Device.start(Device.HOME_LATITUDE, Device.HOME_LONGITUDE);
        HomeFragment.finaladdress = "";
        HomeFragment.finallatitude = "";
        HomeFragment.finallongitude = "";
    }

    /**
     * A new client each time, built with whatever base URL the property holds when it is called.
     */
    protected static ApiWebservices api() {
        return ApiHelperClass.getClient().create(ApiWebservices.class);
    }

    protected static MySharedPreferences prefs() {
        return new MySharedPreferences(Device.app());
    }

    /** A customer who signed up on an earlier start: known to the server, stored in the app. */
    protected static String signedUp(String mobileno) throws IOException {
        // Registers through the app's own endpoint, then stores Regid and mobileno the way the app
        // does after sign-up, so launch reaches the dashboard; AroundTest removes Regid to reach
        // the register screen instead.
        PersonalinfoModelRes customer = api().getregistrationWS("Test Customer", "test@mail.example", mobileno, "secret").execute().body();
        prefs().insertString("Regid", String.valueOf(customer.getId()));
        prefs().insertString("mobileno", mobileno);
        return String.valueOf(customer.getId());
    }

    /** Starts the app from its launcher, the user granting what it asks. */
    protected static <T extends android.app.Activity> T launch() {
        // After the permissions are answered, next returns whichever activity the splash started;
        // the caller picks its type through T, and the cast fails if it guessed wrong.
        SplashActivity splash = Device.launch(SplashActivity.class, null);
        Device.answerPermissions(splash);
        return Device.next(splash);
    }

    /** Starts the app as a signed-up customer and waits for Home's stores. */
    protected static DashboardActivity openHome() {
        DashboardActivity dashboard = launch();
        // The heading text is taken as the sign that Home's stores have loaded.
        Device.waitForText(dashboard, "places delivering to you");
        return dashboard;
    }

    protected static Fragment shown(DashboardActivity dashboard) {
        // Whatever fragment sits in frame_container right now, or null.
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    protected static <T extends Fragment> T waitForFragment(DashboardActivity dashboard, Class<T> type) {
        // Requires both the right class and a created view, so callers can use getView() right
        // away.
        Device.waitFor(type.getSimpleName(), () -> type.isInstance(shown(dashboard)) && shown(dashboard).getView() != null);
        return type.cast(shown(dashboard));
    }

    /** Home's search icon opens the store search, which loads all stores. */
    protected static SerachRestaurantFragment openSearch(DashboardActivity dashboard) {
        dashboard.findViewById(R.id.iv_serach).performClick();
        SerachRestaurantFragment search = waitForFragment(dashboard, SerachRestaurantFragment.class);
        // The search toasts "success" once all stores have loaded, so waiting for that toast means
        // the list is filled before the caller reads it.
        Device.waitFor("all stores", () -> "success".equals(Device.toastText()));
        return search;
    }

    /** The shown row of the list that holds the text. */
    protected static View rowOf(RecyclerView list, String text) {
        // Only rows that are currently laid out are children, so a row scrolled out of view is not
        // found and the method throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Device.findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Home's toggle opens the drawer, whose "My orders" opens the order history. */
    protected static OrderHistoryFragment openMyOrders(DashboardActivity dashboard) {
        waitForFragment(dashboard, HomeFragment.class).getView().findViewById(R.id.iv_tootgle).performClick();
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        Device.waitFor("the drawer", () -> Device.drawFrame(dashboard) != null && drawer.isDrawerOpen(GravityCompat.START));
        Device.tapText(dashboard, "My orders");
        OrderHistoryFragment history = waitForFragment(dashboard, OrderHistoryFragment.class);
        // Waiting for the drawer to close before returning keeps it from covering the history
        // screen during the caller's reads and taps.
        Device.waitFor("the drawer to close", () -> Device.drawFrame(dashboard) != null && !drawer.isDrawerOpen(GravityCompat.START));
        return history;
    }

    /** The store's or delivery boy's side (another app) moves the order on. */
    protected static void setOrderStatus(String orderid, String status, String deliveryboyid) throws IOException {
        // deliveryboyid is added only when it is given, so a status change without one posts only
        // orderid and status.
        FormBody.Builder form = new FormBody.Builder().add("orderid", orderid).add("status", status);
        if (deliveryboyid != null) {
            form.add("deliveryboyid", deliveryboyid);
        }
        Request request = new Request.Builder().url(server.baseUrl() + "admin/orderstatus").post(form.build()).build();
        // try-with-resources closes the response, and any non-2xx status becomes an IOException,
        // so the calling test fails at this step.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("admin call failed: " + response.code());
            }
        }
    }
}
