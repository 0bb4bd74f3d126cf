/*
 * Shows one fragment at a time in a single container. Fragments are switched by the drawer entries
 * or by fragments calling changeFragment and clearBackStack on this activity. A drawer entry first
 * empties the back stack, then pushes its fragment. Back from there pops that one entry and
 * returns to the Home that onCreate added without a back stack entry.
 */
package com.zennorel.tofoz.Activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zennorel.tofoz.Fragment.HomeFragment;
import com.zennorel.tofoz.Fragment.OrderHistoryFragment;
import com.zennorel.tofoz.R;

/**
 * Hosts the app's fragments in one container, with a navigation drawer. It starts on Home.
 */
public class DashboardActivity extends AppCompatActivity {
    DrawerLayout drawer_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        drawer_layout = findViewById(R.id.drawer_layout);

        findViewById(R.id.tv_drawer_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout.closeDrawer(GravityCompat.START);
                clearBackStack();
                // The stack is emptied before the new Home is pushed, so Back leads to the launch
                // Home rather than through earlier screens.
                changeFragment(new HomeFragment(), "HomeFragment");
            }
        });
        findViewById(R.id.tv_drawer_orders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout.closeDrawer(GravityCompat.START);
                clearBackStack();
                changeFragment(new OrderHistoryFragment(), "OrderHistoryFragment");
            }
        });

        // Only on first creation: after recreation the fragment manager restores the shown
        // fragment itself, and adding Home here would place a second one over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, new HomeFragment(), "HomeFragment")
                    .commit();
        }
    }

    /**
     * Shows the fragment in the container. Back returns to the fragment shown before it.
     */
    public void changeFragment(Fragment fragment, String tag) {
        // addToBackStack records the replace under the tag, so Back undoes it and brings the
        // previous fragment back.
        getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.frame_container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Empties the back stack, so the next fragment shown is the only way back.
     */
    public void clearBackStack() {
        // A null name with INCLUSIVE pops every entry, returning the container to the fragment
        // committed without a back stack entry.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void openNavigationDrawer() {
        drawer_layout.openDrawer(GravityCompat.START);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only with the drawer closed does it pop the back stack
        // or close the activity.
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
