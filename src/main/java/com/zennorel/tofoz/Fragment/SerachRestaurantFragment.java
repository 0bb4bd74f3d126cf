/*
 * Lets the user search restaurants by name. onCreateView starts getHotelListWS, attaches a
 * RestaurantListAdapter over al_hotellist and shows the tv_text prompt with the results hidden.
 * Each edit to etSearch runs filter, which passes the matching entries to the adapter's filterList
 * and swaps the prompt for the results. The request callback replaces al_hotellist with the
 * response body, and filter always reads that field. Searches typed after the response therefore
 * run against the fetched list, while earlier ones run against the list emptied when the request
 * was sent.
 */
package com.zennorel.tofoz.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.tofoz.Activity.DashboardActivity;
import com.zennorel.tofoz.Adpater.RestaurantListAdapter;
import com.zennorel.tofoz.Model.HotelListModelRes;
import com.zennorel.tofoz.Model.RestaurantListModelRes;
import com.zennorel.tofoz.R;
import com.zennorel.tofoz.Retrofit.ApiHelperClass;
import com.zennorel.tofoz.Retrofit.ApiWebservices;
import com.zennorel.tofoz.Utils.CustomNetwork;
import com.zennorel.tofoz.Utils.CustomProgress;
import com.zennorel.tofoz.Utils.CustomToast;
import com.zennorel.tofoz.Utils.MySharedPreferences;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SerachRestaurantFragment extends Fragment {
    Context mContext;
    MySharedPreferences mySharedPreferences;
    ImageView iv_arrow;
    RecyclerView rv_data;
    EditText etSearch;
    public static final String TAG = "";
    RestaurantListAdapter restaurantListAdapter;
    TextView tv_error,tv_text;
    LinearLayout ll_recyclerview;
    ArrayList<HotelListModelRes> al_hotellist = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_serach_restaurant, container, false);
        mContext = getActivity();
        mySharedPreferences=new MySharedPreferences(mContext);
        mySharedPreferences.insertString("TAG",TAG);
        iv_arrow=view.findViewById(R.id.iv_arrow);
        etSearch=view.findViewById(R.id.etSearch);
        tv_text=view.findViewById(R.id.tv_text);
        ll_recyclerview=view.findViewById(R.id.ll_recyclerview);
        rv_data=view.findViewById(R.id.rvData);
        tv_error=view.findViewById(R.id.tv_error);



        // The back arrow clears the DashboardActivity back stack and returns to HomeFragment.
        iv_arrow.setOnClickListener(v -> {
            ((DashboardActivity)getActivity()).clearBackStack();
            ((DashboardActivity) getActivity()).changeFragment(new HomeFragment(), "HomeFragment");
        });


        // The request is only queued here; its callback arrives later on the main thread, after
        // this view has been set up.
        getHotelListWS();

        // The adapter shows what filter finds.
        restaurantListAdapter = new RestaurantListAdapter(mContext, al_hotellist);
        rv_data.setLayoutManager(new LinearLayoutManager(mContext));
        rv_data.setAdapter(restaurantListAdapter);

        // Until the first edit, the prompt is shown and the results container is hidden.
        tv_text.setVisibility(View.VISIBLE);
        ll_recyclerview.setVisibility(View.GONE);
        RestaurantListModelRes restaurantListModelRes=new RestaurantListModelRes(R.drawable.dish,
                "Mc'd","4.44","60","10.0","offer",
                "Closed","Desserts","Fast Food","");
        RestaurantListModelRes restaurantListModelRes1=new RestaurantListModelRes(R.drawable.dish,
                "The Capital Grille","0.0","45","0.0","nooffer",
                "Closed","Chinese","","");
        RestaurantListModelRes restaurantListModelRes2=new RestaurantListModelRes(R.drawable.dish,
                "Piccola Cucina","0.0","30","0.0","nooffer",
                "Closed","American","Italian","Beverages");
        RestaurantListModelRes restaurantListModelRes3=new RestaurantListModelRes(R.drawable.dish,
                "Kfc","4.5","30","100.0","offer",
                "Open now","Bakery","Fast Food","Beverages");
        RestaurantListModelRes restaurantListModelRes4=new RestaurantListModelRes(R.drawable.dish,
                "Sub Vay","4.62","30","80.0","offer",
                "Open now","Desserts","Bakery","Italian");
        RestaurantListModelRes restaurantListModelRes5=new RestaurantListModelRes(R.drawable.dish,
                "The Ferns","4.67","20","50.0","nooffer",
                "Open now","Bakery","","");

        // Logs each store name in al_hotellist as it stands now, before the queued response has
        // replaced it.
        for (int i = 0; i < al_hotellist.size(); i++) {
            Log.d(TAG, "onCreateView: "+al_hotellist.get(i).getStorename());
        }

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters on the whole current text after every change; an empty string is
                // contained in every name, so clearing the field lists all restaurants.
                filter(s.toString());
            }
        });
        return view;
    }
    /**
     * Builds a new list of matching entries rather than changing al_hotellist, so the full list
     * stays available for the next keystroke.
     */
    private void filter(String text) {
                ArrayList<HotelListModelRes> filterdNames = new ArrayList<>();

                //looping through existing elements
                for (HotelListModelRes s : al_hotellist) {

                    // Matching is case-insensitive containment: typing "kF" lowercases to "kf",
                    // which "kfc" contains, so "Kfc" is kept; the entry is kept if either the
                    // lower-case or the upper-case check passes.
                    if (s.getStorename().toLowerCase().contains(text.toLowerCase())||
                            s.getStorename().toUpperCase().contains(text.toUpperCase())) {
                        filterdNames.add(s);
                    }
                }

        // The results container is revealed even when nothing matched, in which case the adapter
        // gets an empty list.
        restaurantListAdapter.filterList(filterdNames);
        tv_text.setVisibility(View.GONE);
        ll_recyclerview.setVisibility(View.VISIBLE);

    }
    /**
     * Fetches every hotel with no parameters, showing the spinner while the call is pending.
     */
    public void getHotelListWS() {

        if (CustomNetwork.isNetworkAvailable(mContext)) {

            CustomProgress.showProgress(mContext);

            Call<ArrayList<HotelListModelRes>> call = ApiHelperClass.getClient().create(ApiWebservices.class).gethotellistWS();
            // The current list is emptied before the response arrives, so a search in the meantime
            // finds nothing.
            al_hotellist.clear();

            call.enqueue(new Callback<ArrayList<HotelListModelRes>>() {
                @Override
                public void onResponse(Call<ArrayList<HotelListModelRes>> call,
                                       Response<ArrayList<HotelListModelRes>> response) {
                    if (response.isSuccessful()) {

                        CustomProgress.hideprogress();
                        CustomToast.showsuccess(mContext, "success");
                        // The response body becomes the new al_hotellist, and filter reads this
                        // new list from the next keystroke on.
                        al_hotellist = response.body();


                    } else {
                        // An error response dismisses the spinner, hides the list and shows the
                        // no-data message.
                        CustomToast.showerror(mContext, "success");
                        CustomProgress.hideprogress();
                        rv_data.setVisibility(View.GONE);
                        tv_error.setVisibility(View.VISIBLE);
                        tv_error.setText(mContext.getString(R.string.nodatafound));
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<HotelListModelRes>> call, Throwable t) {
                    // A network failure gets the same view handling as an error response, without
                    // a toast.
                    CustomProgress.hideprogress();
                    rv_data.setVisibility(View.GONE);
                    tv_error.setVisibility(View.VISIBLE);
                    tv_error.setText(mContext.getString(R.string.nodatafound));
                }
            });

        } else {
            // Offline, the list is not cleared and only a no-internet toast is shown.
            CustomProgress.hideprogress();
            CustomToast.showerror(mContext, getString(R.string.NOINTERNET));
        }
    }

}
