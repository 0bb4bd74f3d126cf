/*
 * Geocodes typed text into up to five addresses and saves the picked one for the cart. Each edit
 * clears al_address, resets the adapter's checkedPosition, refills the list and redraws. The
 * adapter is given this fragment as its CallableAddressChange1 and calls UserAddress with the
 * picked text. UserAddress reads the coordinates from the Address at checkedPosition, so the
 * adapter must set that position before calling. Both a pick and the back arrow end on a new cart
 * screen with an empty back stack.
 */
package com.zennorel.tofoz.Fragment;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.tofoz.Activity.DashboardActivity;
import com.zennorel.tofoz.Adpater.AddressListAdapter;
import com.zennorel.tofoz.CallableAddressChange1;
import com.zennorel.tofoz.R;
import com.zennorel.tofoz.Utils.MySharedPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picks the order's delivery address: the typed text is geocoded into addresses, and the picked
 * one is stored with its coordinates for the cart.
 */
public class NewChangeaddressFragment extends Fragment implements CallableAddressChange1 {
    public static final String TAG = "NewChangeaddressFragment";
    Context mContext;
    MySharedPreferences mySharedPreferences;
    ImageView iv_arrow;
    EditText et_search;
    RecyclerView rv_data;
    /**
     * Holds platform Address objects so a pick has coordinates as well as text.
     */
    List<Address> al_address = new ArrayList<>();
    AddressListAdapter addressListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_changeaddress, container, false);
        mContext = getActivity();
        mySharedPreferences = new MySharedPreferences(mContext);
        mySharedPreferences.insertString("TAG", TAG);
        iv_arrow = view.findViewById(R.id.iv_arrow);
        et_search = view.findViewById(R.id.et_search);
        rv_data = view.findViewById(R.id.rvData);

        addressListAdapter = new AddressListAdapter(mContext, al_address, this);
        rv_data.setLayoutManager(new LinearLayoutManager(mContext));
        rv_data.setAdapter(addressListAdapter);

        iv_arrow.setOnClickListener(v -> backToCart());
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchAddress(s.toString().trim());
            }
        });
        return view;
    }

    private void searchAddress(String text) {
        al_address.clear();
        // Reset with the list, so a selection from earlier results cannot point into the new ones.
        addressListAdapter.checkedPosition = -1;
        if (!text.isEmpty()) {
            try {
                // At most 5 results are added, and a search with no matches leaves the list empty.
                al_address.addAll(new Geocoder(mContext, Locale.getDefault()).getFromLocationName(text, 5));
            } catch (IOException e) {
                Log.e(TAG, "searchAddress: " + e.getMessage());
            }
        }
        addressListAdapter.notifyDataSetChanged();
    }

    /**
     * The adapter reports the picked row's text; its coordinates come from the same row.
     */
    @Override
    public void UserAddress(String address) {
        Address picked = al_address.get(addressListAdapter.checkedPosition);
        // Latitude and longitude are saved as text under the loc_confirm keys, e.g. 48.85 becomes
        // "48.85".
        mySharedPreferences.insertString("loc_confirm_address", address);
        mySharedPreferences.insertString("loc_confirm_latitude", String.valueOf(picked.getLatitude()));
        mySharedPreferences.insertString("loc_confirm_longitude", String.valueOf(picked.getLongitude()));
        backToCart();
    }

    /**
     * Clearing the stack first means Back from the cart does not return to this screen.
     */
    private void backToCart() {
        ((DashboardActivity) getActivity()).clearBackStack();
        ((DashboardActivity) getActivity()).changeFragment(new ViewCartFragment(), "ViewCartFragment");
    }
}
