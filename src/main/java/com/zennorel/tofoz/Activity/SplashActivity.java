package com.zennorel.tofoz.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.zennorel.tofoz.R;
import com.zennorel.tofoz.Utils.GetPermission;
import com.zennorel.tofoz.Utils.MySharedPreferences;

/**
 * The launcher, also opened by a tapped push notification. It asks the app's permissions, then
 * opens the dashboard for a signed-up customer and sign-up for anyone else.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The answer arrives in onRequestPermissionsResult. With nothing to ask it goes on at once.
        if (GetPermission.checkPermission(this)) {
            onRequestPermissionsResult(GetPermission.MY_PERMISSIONS_REQUEST, new String[0], new int[0]);
        }
    }

    /**
     * Goes on whatever the answer: the screens that need a permission ask for it again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GetPermission.MY_PERMISSIONS_REQUEST) {
            MySharedPreferences mySharedPreferences = new MySharedPreferences(this);
            if (mySharedPreferences.getMyString("Regid") != null) {
                startActivity(new Intent(this, DashboardActivity.class));
            } else {
                startActivity(new Intent(this, RegisterActivity.class));
            }
            finish();
        }
    }
}
