/*
 * Covers first start, sign-up and the dashboard. signUpUntilOtp fills the form and taps Sign up
 * until the OTP section shows. The tests then deliver the server's SMS, tap Verify with an empty
 * or wrong code, or skip a field. Others start from a customer who is already signed up. Checks
 * read the server's stored customers, the saved prefs, the last toast, and which fragment the
 * dashboard shows.
 */
package com.zennorel.tofoz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.zennorel.tofoz.Activity.DashboardActivity;
import com.zennorel.tofoz.Activity.RegisterActivity;
import com.zennorel.tofoz.Activity.SplashActivity;
import com.zennorel.tofoz.Fragment.HomeFragment;

import org.junit.Test;

import stub.host.Device;

/** J1 start and sign-up, J2 the dashboard. */
public class StartTest extends AppTestBase {

    /**
     * The OTP section appears only after the server answers, so the wait lets the main looper run
     * in 50 ms steps for up to 15 seconds.
     */
    private RegisterActivity signUpUntilOtp(String mobileno) {
        RegisterActivity register = launch();
        Device.type(register.findViewById(R.id.et_name), "Asha Kulkarni");
        Device.type(register.findViewById(R.id.et_email), "asha@mail.example");
        Device.type(register.findViewById(R.id.et_mobileno), mobileno);
        Device.type(register.findViewById(R.id.et_password), "secret");
        Device.tapText(register, "Sign up");
        Device.waitFor("the OTP step", () -> register.findViewById(R.id.ll_otp).getVisibility() == View.VISIBLE);
        return register;
    }

    @Test
    public void newCustomerSignsUpWithTheSmsOtpAndLandsOnHome() {
        RegisterActivity register = signUpUntilOtp("9000000001");
        // No code is typed here; sign-up finishes only if the app acts on the delivered SMS text
        // that the server sent to this number.
        Device.receiveSms("5757", server.smsTo("9000000001"));
        Device.waitFor("sign-up to finish", register::isFinishing);

        DashboardActivity dashboard = Device.next(register);
        // The saved Regid must appear in the stored JSON as an "id" value followed by a comma,
        // which ties the pref to the server's record.
        assertTrue(server.stored("customers").contains("\"id\":" + prefs().getMyString("Regid") + ","));
        assertEquals("9000000001", prefs().getMyString("mobileno"));
        waitForFragment(dashboard, HomeFragment.class);
    }

    @Test
    public void aSecondStartGoesStraightToTheDashboard() throws Exception {
        signedUp("9000000002");
        SplashActivity splash = Device.launch(SplashActivity.class, null);
        // The message shows only if the splash did request permissions; on a second start none is
        // expected.
        assertNull("asks again for granted permissions", shadowOf(splash).getLastRequestedPermission());
        DashboardActivity dashboard = Device.next(splash);
        waitForFragment(dashboard, HomeFragment.class);
    }

    @Test
    public void aWrongOrEmptyPinShowsAnErrorAndStays() {
        RegisterActivity register = signUpUntilOtp("9000000003");
        Device.tapText(register, "Verify");
        assertEquals("Please enter the OTP", Device.toastText());

        // Strips every non-digit from the SMS to get the real code. The wrong code is "1111"
        // unless that is the real one, in which case it is "2222", so it never matches.
        String otp = server.smsTo("9000000003").replaceAll("\\D", "");
        String wrong = otp.equals("1111") ? "2222" : "1111";
        Device.type(register.findViewById(R.id.et_otp), wrong);
        Device.tapText(register, "Verify");
        assertEquals("Invalid OTP", Device.toastText());
        // A rejected code keeps the activity open and saves no Regid.
        assertFalse(register.isFinishing());
        assertNull(prefs().getMyString("Regid"));
    }

    @Test
    public void anEmptyFieldShowsItsErrorAndSendsNothing() {
        RegisterActivity register = launch();
        // Only the mobile number is typed, so the name check fails first and no customer with this
        // number is stored.
        Device.type(register.findViewById(R.id.et_mobileno), "9000000004");
        Device.tapText(register, "Sign up");
        assertEquals("Please enter your name", Device.toastText());
        assertFalse(server.stored("customers").contains("9000000004"));
    }

    @Test
    public void homesToggleOpensTheDrawerWhichLeadsToMyOrders() throws Exception {
        signedUp("9000000005");
        DashboardActivity dashboard = launch();
        openMyOrders(dashboard);
        // Back from My Orders must return to HomeFragment, whose location text is then filled.
        dashboard.onBackPressed();
        waitForFragment(dashboard, HomeFragment.class);
        assertTrue(((TextView) dashboard.findViewById(R.id.tv_location)).getText().length() > 0);
    }
}
