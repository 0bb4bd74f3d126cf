/*
 * The phone's part of running the app under Robolectric (host's part, not the app): granted
 * permissions, a location fix, an incoming SMS, the user's taps and typing, and reading what the
 * screen shows. The app's own code does the rest.
 */
package stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class Device {
    public static final double HOME_LATITUDE = 18.5204;
    public static final double HOME_LONGITUDE = 73.8567;
    private static final long WAIT_MILLIS = 15000;

    private Device() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Readies the phone: its VM names itself Dalvik as a phone's does (so that Retrofit answers on the
     * main thread, as it does on the phone), the app's permissions are granted, and the GPS has a fix.
     */
    public static void start(double latitude, double longitude) {
        System.setProperty("java.vm.name", "Dalvik");
        grantPermissions();
        setLocation(latitude, longitude);
    }

    public static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECEIVE_SMS);
    }

    /** A GPS fix at the point, as the device's last known location. */
    public static void setLocation(double latitude, double longitude) {
        LocationManager locationManager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * The user answers the activity's last permission request, if it made one; the answer is what is
     * granted.
     */
    public static void answerPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = activity.checkSelfPermission(request.requestedPermissions[i]);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Starts the activity and gives its window the focus, as the system does for the top one. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
    }

    /** Starts the activity that the given one asked for last, as the system would. */
    public static <T extends Activity> T next(Activity from) {
        return next(shadowOf(from).getNextStartedActivity(), from);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Intent intent, Activity from) {
        if (intent == null) {
            throw new AssertionError("no activity was started by " + from);
        }
        try {
            return launch((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the activity that the given one started for a result, and hands its result back, as the
     * system does when that activity finishes.
     */
    public static void runForResult(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        Activity started = next(intent, from);
        shadowOf(from).receiveResult(intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /** Lets the main looper and the fake clock run until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the screen shows a text that contains the given one. */
    public static void waitForText(Activity activity, String text) {
        waitFor("\"" + text + "\" on screen", () -> findText(activity, text) != null);
    }

    /** The texts of the shown TextViews under the view. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts, null);
        return texts;
    }

    public static TextView findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    public static TextView findText(View root, String text) {
        List<TextView> found = new ArrayList<>();
        collect(root, new ArrayList<>(), found);
        for (TextView view : found) {
            if (view.getText().toString().contains(text)) {
                return view;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts, List<TextView> views) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
            if (views != null) {
                views.add((TextView) view);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, views);
            }
        }
    }

    /** Taps the shown text: the nearest of its parents that reacts to a tap, or its row in a list. */
    public static void tapText(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("\"" + text + "\" is not on screen: " + visibleTexts(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
    }

    public static void tapText(Activity activity, String text) {
        tapText(activity.getWindow().getDecorView(), text);
    }

    public static void type(TextView field, String text) {
        field.setText(text);
    }

    /** The text of the last toast, whether the app built its view or not. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null) {
            return String.join(" ", visibleTexts(toast.getView()));
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Delivers an SMS from the number, as the phone's radio does. */
    public static void receiveSms(String from, String body) {
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[]{smsDeliverPdu(from, body)});
        intent.putExtra("format", "3gpp");
        app().sendBroadcast(intent);
    }

    /** A GSM SMS-DELIVER PDU in the default 7-bit alphabet (3GPP TS 23.040). */
    private static byte[] smsDeliverPdu(String from, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                       // no service centre address
        pdu.write(0x04);                       // SMS-DELIVER, no more messages
        String digits = from.replaceAll("\\D", "");
        pdu.write(digits.length());
        pdu.write(0x81);                       // unknown type, ISDN numbering
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < padded.length(); i += 2) {
            pdu.write(Integer.parseInt(padded.charAt(i + 1) + "" + padded.charAt(i), 16));
        }
        pdu.write(0x00);                       // protocol identifier
        pdu.write(0x00);                       // GSM 7-bit data coding
        for (int b : new int[]{0x62, 0x21, 0x71, 0x21, 0x00, 0x00, 0x00}) {
            pdu.write(b);                      // service centre time stamp 26-12-17 12:00:00
        }
        pdu.write(body.length());
        int buffer = 0;
        int bits = 0;
        for (char c : body.toCharArray()) {
            buffer |= (c & 0x7F) << bits;
            bits += 7;
            while (bits >= 8) {
                pdu.write(buffer & 0xFF);
                buffer >>= 8;
                bits -= 8;
            }
        }
        if (bits > 0) {
            pdu.write(buffer & 0xFF);
        }
        return pdu.toByteArray();
    }

    /**
     * Draws one frame of the activity's window, as the display does; animations that advance while
     * drawing (a drawer sliding open) move on a step.
     */
    public static Bitmap drawFrame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Draws the activity's window into a PNG file. */
    public static void savePng(Activity activity, File file) throws IOException {
        Bitmap bitmap = drawFrame(activity);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
