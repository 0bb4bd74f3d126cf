/*
 * Lets the user search for a place by text and pick one as the delivery location. Each edit of the
 * search field runs searchPlaces. That method clears al_places, refills it from the platform
 * Geocoder and tells customPlaceAdapter to redraw. A tapped row's name and coordinates are copied
 * into HomeFragment's static fields. The dashboard is then started again over this screen, and
 * this screen closes.
 */
package com.zennorel.tofoz.Activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.SupportMapFragment;
import com.zennorel.tofoz.Adpater.CustomPlaceAdapter;
import com.zennorel.tofoz.Fragment.HomeFragment;
import com.zennorel.tofoz.Model.CustomPlaceModelList;
import com.zennorel.tofoz.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Changes the delivery location: the typed text is geocoded into places, and the picked place
 * becomes Home's address and coordinates. Home then opens again and lists the stores near it.
 */
public class BusinessMapsActivity extends AppCompatActivity {
    public static final String TAG = "BusinessMapsActivity";
    EditText et_search;
    ListView lv_places;
    ImageView iv_arrow;
    /**
     * Filled in place by searchPlaces and read by position in the click listener, so a tapped row
     * index picks the matching entry.
     */
    ArrayList<CustomPlaceModelList> al_places = new ArrayList<>();
    CustomPlaceAdapter customPlaceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_maps);
        et_search = findViewById(R.id.et_search);
        lv_places = findViewById(R.id.lv_places);
        iv_arrow = findViewById(R.id.iv_arrow);

        // Adds a map fragment only when the container holds none, so a map restored after
        // recreation is kept and not covered by a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.map) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.map, SupportMapFragment.newInstance()).commit();
        }

        customPlaceAdapter = new CustomPlaceAdapter(this, al_places);
        lv_places.setAdapter(customPlaceAdapter);

        // Closing here leaves HomeFragment's stored location as it was.
        iv_arrow.setOnClickListener(v -> finish());

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, after trimming, so text of only spaces searches as empty
                // and clears the list.
                searchPlaces(s.toString().trim());
            }
        });

        lv_places.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CustomPlaceModelList place = al_places.get(position);
                HomeFragment.finaladdress = place.getPlacename();
                // Coordinates are kept as text, e.g. a latitude of 12.5 becomes "12.5".
                HomeFragment.finallatitude = String.valueOf(place.getLatitude());
                HomeFragment.finallongitude = String.valueOf(place.getLongitude());
                // Opening the dashboard again rebuilds Home, which reads the picked place.
                Intent intent = new Intent(BusinessMapsActivity.this, DashboardActivity.class);
                // With CLEAR_TOP, a dashboard already in the task has everything above it removed
                // and, without SINGLE_TOP, is itself finished and created anew.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Also closes this screen when no dashboard was below it.
                finish();
            }
        });
    }

    private void searchPlaces(String text) {
        // Cleared first, so an empty query or a geocoder error leaves no rows rather than the
        // previous results.
        al_places.clear();
        if (!text.isEmpty()) {
            try {
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                // Asks for at most 5 matches, and each match's first address line becomes the
                // row's name.
                for (Address address : geocoder.getFromLocationName(text, 5)) {
                    al_places.add(new CustomPlaceModelList(address.getAddressLine(0), address.getLatitude(), address.getLongitude()));
                }
            } catch (IOException e) {
                Log.e(TAG, "searchPlaces: " + e.getMessage());
            }
        }
        // Notified even for empty text, so the cleared list is redrawn.
        customPlaceAdapter.notifyDataSetChanged();
    }
}
