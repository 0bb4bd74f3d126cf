/*
 * The start command's host (not the app and not a test): starts the server stand-in, points the app at
 * it, and launches the app's launcher activity under Robolectric, the app's host here. It does the
 * phone's part only: grants the permissions, gives a location fix, answers the geocoder, and acts as
 * a new user who signs up (typing the details and receiving the OTP by SMS). Then it prints the texts
 * on the screen and saves a picture of it to target/start-screen.png.
 *
 * Run: mvn -B test -Dtest=AppStart   (see README.md)
 */
package stub.host;

import android.app.Activity;
import android.widget.TextView;

import com.zennorel.tofoz.Activity.RegisterActivity;
import com.zennorel.tofoz.Activity.SplashActivity;
import com.zennorel.tofoz.R;
import com.zennorel.tofoz.Retrofit.ApiHelperClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static final String MOBILE = "9876543210";

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(Integer.getInteger("stub.port", 0));
        try {
            System.setProperty(ApiHelperClass.BASE_URL_SETTING, server.baseUrl());
            System.out.println("App pointed at " + server.baseUrl());
            Device.start(Device.HOME_LATITUDE, Device.HOME_LONGITUDE);

            SplashActivity splash = Device.launch(SplashActivity.class, null);
            Device.answerPermissions(splash);
            Activity screen = Device.next(splash);
            if (screen instanceof RegisterActivity) {
                print("Sign-up", screen);
                Device.type(screen.findViewById(R.id.et_name), "Asha Kulkarni");
                Device.type(screen.findViewById(R.id.et_email), "asha@mail.example");
                Device.type(screen.findViewById(R.id.et_mobileno), MOBILE);
                Device.type(screen.findViewById(R.id.et_password), "secret");
                Device.tapText(screen, "Sign up");
                Device.waitFor("the OTP step", () -> server.smsTo(MOBILE) != null);
                Device.receiveSms("5757", server.smsTo(MOBILE));
                Activity register = screen;
                Device.waitFor("sign-up to finish", register::isFinishing);
                screen = Device.next(register);
            }
            Activity home = screen;
            Device.waitFor("Home's stores", () -> {
                TextView places = home.findViewById(R.id.tv_places);
                return places != null && places.getText().toString().contains("places delivering");
            });
            Device.waitFor("images to settle", () -> true);
            print("Home", home);
            File png = new File("target/start-screen.png");
            Device.savePng(home, png);
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void print(String title, Activity activity) {
        System.out.println("---- " + title + " (" + activity.getClass().getSimpleName() + ") shows:");
        for (String text : Device.visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text.replace('\n', ' '));
        }
    }
}
