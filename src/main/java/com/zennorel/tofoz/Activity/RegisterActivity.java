/*
 * Runs sign-up in two steps on one screen. Register checks the four fields and posts them. On
 * success it keeps the returned id and mobile number and asks the server for an OTP. That reply
 * carries the code itself, which is kept in otp and swaps the form for the PIN panel. verifyOtp
 * compares the entered PIN to that code when the PIN field fills or when Verify is tapped, and on
 * a match saves the id and number to shared preferences.
 */
package com.zennorel.tofoz.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.zennorel.tofoz.File.OTP_Receiver;
import com.zennorel.tofoz.Model.OTPModelRes;
import com.zennorel.tofoz.Model.PersonalinfoModelRes;
import com.zennorel.tofoz.R;
import com.zennorel.tofoz.Retrofit.ApiHelperClass;
import com.zennorel.tofoz.Retrofit.ApiWebservices;
import com.zennorel.tofoz.Utils.CustomNetwork;
import com.zennorel.tofoz.Utils.CustomProgress;
import com.zennorel.tofoz.Utils.CustomToast;
import com.zennorel.tofoz.Utils.MySharedPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-up: the customer's details go to the server, then the mobile number is confirmed with the
 * OTP that the server sends by SMS. The PIN field takes it typed, or filled by OTP_Receiver.
 */
public class RegisterActivity extends AppCompatActivity {
    Context mContext;
    MySharedPreferences mySharedPreferences;
    EditText et_name, et_email, et_mobileno, et_password;
    LinearLayout ll_register, ll_otp;
    TextView tv_register, tv_verify;
    PinEntryEditText et_otp;
    OTP_Receiver otp_receiver;
    /**
     * Set from the server replies: customerid and mobileno by registration, otp by the OTP call;
     * until then otp is null and no PIN can equal it.
     */
    String customerid, mobileno, otp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mContext = this;
        mySharedPreferences = new MySharedPreferences(mContext);
        et_name = findViewById(R.id.et_name);
        et_email = findViewById(R.id.et_email);
        et_mobileno = findViewById(R.id.et_mobileno);
        et_password = findViewById(R.id.et_password);
        ll_register = findViewById(R.id.ll_register);
        ll_otp = findViewById(R.id.ll_otp);
        tv_register = findViewById(R.id.tv_register);
        tv_verify = findViewById(R.id.tv_verify);
        et_otp = findViewById(R.id.et_otp);

        otp_receiver = new OTP_Receiver();
        otp_receiver.setEditText(et_otp);
        // Listens for incoming SMS broadcasts for this activity's lifetime; the matching
        // unregisterReceiver is in onDestroy.
        registerReceiver(otp_receiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));

        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidate()) {
                    // Name, e-mail and mobile are trimmed but the password is sent as typed, in
                    // line with isValidate checking it untrimmed.
                    getRegistrationWS(et_name.getText().toString().trim(), et_email.getText().toString().trim(),
                            et_mobileno.getText().toString().trim(), et_password.getText().toString());
                }
            }
        });
        // Fires once the PIN field holds its full length, so a code filled from SMS is checked
        // without a tap.
        et_otp.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
            @Override
            public void onPinEntered(CharSequence str) {
                verifyOtp(str.toString());
            }
        });
        tv_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyOtp(et_otp.getText().toString());
            }
        });
    }

    /**
     * Stops at the first empty field in order, so only one toast shows; e.g. empty name and e-mail
     * reports only the name.
     */
    private boolean isValidate() {
        if (et_name.getText().toString().trim().isEmpty()) {
            CustomToast.showerror(mContext, "Please enter your name");
            return false;
        } else if (et_email.getText().toString().trim().isEmpty()) {
            CustomToast.showerror(mContext, "Please enter your e-mail");
            return false;
        } else if (et_mobileno.getText().toString().trim().isEmpty()) {
            CustomToast.showerror(mContext, "Please enter your mobile number");
            return false;
        } else if (et_password.getText().toString().isEmpty()) {
            CustomToast.showerror(mContext, "Please enter a password");
            return false;
        }
        return true;
    }

    public void getRegistrationWS(String name, String email, String mobile, String password) {
        if (CustomNetwork.isNetworkAvailable(mContext)) {
            CustomProgress.showProgress(mContext);
            // Enqueued, so the callbacks run later on Android's main thread and may change views.
            Call<PersonalinfoModelRes> call = ApiHelperClass.getClient().create(ApiWebservices.class).getregistrationWS(name, email, mobile, password);
            call.enqueue(new Callback<PersonalinfoModelRes>() {
                @Override
                public void onResponse(Call<PersonalinfoModelRes> call, Response<PersonalinfoModelRes> response) {
                    CustomProgress.hideprogress();
                    if (response.isSuccessful() && response.body() != null) {
                        // Kept as text because it is later saved as a string preference.
                        customerid = String.valueOf(response.body().getId());
                        // The number the server returns, not the typed one, is used for the OTP
                        // request and saved later.
                        mobileno = response.body().getMobileno();
                        // The OTP is requested only after registration succeeds, and this second
                        // call runs without a progress dialog.
                        getOtpWS(mobileno);
                    } else {
                        CustomToast.showerror(mContext, getString(R.string.SERVERERROR));
                    }
                }

                @Override
                public void onFailure(Call<PersonalinfoModelRes> call, Throwable t) {
                    CustomProgress.hideprogress();
                    CustomToast.showerror(mContext, getString(R.string.SERVERERROR));
                }
            });
        } else {
            CustomToast.showerror(mContext, getString(R.string.NOINTERNET));
        }
    }

    public void getOtpWS(String mobile) {
        if (CustomNetwork.isNetworkAvailable(mContext)) {
            Call<OTPModelRes> call = ApiHelperClass.getClient().create(ApiWebservices.class).getotptWS(mobile);
            call.enqueue(new Callback<OTPModelRes>() {
                @Override
                public void onResponse(Call<OTPModelRes> call, Response<OTPModelRes> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // Kept so verifyOtp can compare the entered PIN on the device.
                        otp = response.body().getOtp();
                        // The panels swap only when the OTP request succeeds; on any failure the
                        // form stays, so the user can register again.
                        ll_register.setVisibility(View.GONE);
                        ll_otp.setVisibility(View.VISIBLE);
                        CustomToast.showsuccess(mContext, "OTP sent to " + mobile);
                    } else {
                        CustomToast.showerror(mContext, getString(R.string.SERVERERROR));
                    }
                }

                @Override
                public void onFailure(Call<OTPModelRes> call, Throwable t) {
                    CustomToast.showerror(mContext, getString(R.string.SERVERERROR));
                }
            });
        } else {
            CustomToast.showerror(mContext, getString(R.string.NOINTERNET));
        }
    }

    /**
     * The right PIN signs the customer in and opens the dashboard; anything else stays here.
     */
    private void verifyOtp(String pin) {
        if (pin.isEmpty()) {
            CustomToast.showerror(mContext, "Please enter the OTP");
        } else if (!pin.equals(otp)) {
            CustomToast.showerror(mContext, "Invalid OTP");
        } else {
            // Regid is the key the launcher checks to skip sign-up and the id OrderHistoryFragment
            // sends for the customer's orders.
            mySharedPreferences.insertString("Regid", customerid);
            mySharedPreferences.insertString("mobileno", mobileno);
            startActivity(new Intent(mContext, DashboardActivity.class));
            // Finishing keeps Back on the dashboard from returning to sign-up.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(otp_receiver);
        super.onDestroy();
    }
}
