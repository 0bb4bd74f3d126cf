/*
 * Shows the restaurants for one cuisine. When its view is created it reads the cuisine name and id
 * from MySharedPreferences and puts the name into two text views. It then requests the matching
 * restaurants from the web service, passing the latitude and longitude held in HomeFragment's
 * static fields. The request runs asynchronously through Retrofit, and its callback either binds
 * the returned list to rv_data or hides both lists and shows a no-data message. The back arrow
 * clears the DashboardActivity back stack and returns to HomeFragment.
 */
package com.zennorel.tofoz.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.tofoz.Activity.DashboardActivity;
import com.zennorel.tofoz.Adpater.RestauranrlistbyCuisineidAdapter;
import com.zennorel.tofoz.Model.HoteldetailsModelRes;
import com.zennorel.tofoz.Model.RestaurantListbyCuisineIdModelRes;
import com.zennorel.tofoz.R;
import com.zennorel.tofoz.Retrofit.ApiHelperClass;
import com.zennorel.tofoz.Retrofit.ApiWebservices;
import com.zennorel.tofoz.Sqlitedatabase.MyTofozDataBaseHelper;
import com.zennorel.tofoz.Utils.CustomNetwork;
import com.zennorel.tofoz.Utils.CustomProgress;
import com.zennorel.tofoz.Utils.CustomToast;
import com.zennorel.tofoz.Utils.MySharedPreferences;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CuisineRestaruentDetailsFragment extends Fragment {
    /**
     * Stored under the shared-preference key "TAG" each time onCreateView runs.
     */
    public static final String TAG="CuisineRestaruentDetailsFragment";

    Context mContext;
    MySharedPreferences mySharedPreferences;
    ImageView iv_arrow, iv_img, iv_nooffer, iv_offer;
    TextView tv_name, tv_name1, tv_name2, tv_name3, tv_offer, tv_rating, tv_minimumorder,tv_title,
            tv_openinghour, tv_deliverytime, tv_nooffer, tv_error, tv_error1;
    RecyclerView rv_data, rv_data1;
    /**
     * Holds the list from the last successful response; it is replaced by the response body rather
     * than filled in place.
     */
    ArrayList<RestaurantListbyCuisineIdModelRes> al_list = new ArrayList<>();
    ArrayList<HoteldetailsModelRes> al_lists = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cuisine_restaruent_details, container, false);
        mContext = getActivity();
        // The local order list is deleted through the database helper every time this view is
        // created, before any restaurant data is requested.
        MyTofozDataBaseHelper myTofozDataBaseHelper=new MyTofozDataBaseHelper(mContext);
        myTofozDataBaseHelper.deleteOrderList();
        mySharedPreferences = new MySharedPreferences(mContext);
        mySharedPreferences.insertString("TAG",TAG);
        iv_arrow = view.findViewById(R.id.iv_arrow);
        iv_img = view.findViewById(R.id.iv_img);
        rv_data = view.findViewById(R.id.rvData);
        rv_data1 = view.findViewById(R.id.rvData1);
        tv_error = view.findViewById(R.id.tv_error);
        tv_error1 = view.findViewById(R.id.tv_error);
        tv_name = view.findViewById(R.id.tv_name);
        tv_name1 = view.findViewById(R.id.tv_name1);
        tv_name2 = view.findViewById(R.id.tv_name2);
        tv_name3 = view.findViewById(R.id.tv_name3);
        tv_offer = view.findViewById(R.id.tv_offer);
        tv_nooffer = view.findViewById(R.id.tv_nooffer);
        tv_rating = view.findViewById(R.id.tv_rating);
        tv_minimumorder = view.findViewById(R.id.tv_minimumorder);
        tv_openinghour = view.findViewById(R.id.tv_openinghour);
        tv_deliverytime = view.findViewById(R.id.tv_deliverytime);
        tv_title = view.findViewById(R.id.tv_title);
        iv_offer = view.findViewById(R.id.iv_offer);
        iv_nooffer = view.findViewById(R.id.iv_nooffer);
        // The host is cast to DashboardActivity, so tapping the arrow under any other host
        // activity throws ClassCastException; the back stack is cleared before HomeFragment is
        // requested.
        iv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DashboardActivity) getActivity()).clearBackStack();
                ((DashboardActivity) getActivity()).changeFragment(new HomeFragment(), "HomeFragment");
            }
        });
        // Expects "cuisinename" and "cuisineid" to be in shared preferences before this fragment
        // is created; the same name fills both the header and the title view.
        String cuisinename=mySharedPreferences.getMyString("cuisinename");
        tv_name.setText(cuisinename);
        tv_title.setText(cuisinename);
        String cuisineid=mySharedPreferences.getMyString("cuisineid");
        // Started from onCreateView, so the request runs again every time the view is recreated.
        getRestaurantlistWS(cuisineid);
        return view;
    }

    public void getRestaurantlistWS(String cuisineid) {
        // Without a network connection no request is made and a toast is shown instead of
        // tv_error, so the list area keeps its current state.
        if (CustomNetwork.isNetworkAvailable(mContext)) {
            CustomProgress.showProgress(mContext);
            ApiWebservices apiInterface = ApiHelperClass.getClient().create(ApiWebservices.class);
            Log.d("mytag", "getRestaurantlistWS: "+HomeFragment.finallatitude+HomeFragment.finallongitude);
            // The coordinates are read from HomeFragment's static fields at call time, so the
            // request uses whatever values were last stored there.
            Call<ArrayList<RestaurantListbyCuisineIdModelRes>> call = apiInterface.getHotelCuisineidwtihLatLong(cuisineid, HomeFragment.finallatitude,HomeFragment.finallongitude);
            call.enqueue(new Callback<ArrayList<RestaurantListbyCuisineIdModelRes>>() {
                @Override
                public void onResponse(Call<ArrayList<RestaurantListbyCuisineIdModelRes>> call, Response<ArrayList<RestaurantListbyCuisineIdModelRes>> response) {
                    // The old list is cleared on every response, including unsuccessful ones,
                    // before the success check.
                    al_list.clear();
                    if (response.isSuccessful()) {
                        CustomProgress.hideprogress();
                        // Each successful response gets a new adapter and a new
                        // LinearLayoutManager built around the body's list.
                        al_list = response.body();
                        RestauranrlistbyCuisineidAdapter restauranrlistbyCuisineidAdapter=new RestauranrlistbyCuisineidAdapter(mContext,al_list);
                       rv_data.setLayoutManager(new LinearLayoutManager(mContext));
                       rv_data.setAdapter(restauranrlistbyCuisineidAdapter);

                    } else {
                        // A response outside the 2xx range hides the progress and both lists and
                        // shows the no-data string in tv_error.
                        CustomProgress.hideprogress();
                        rv_data.setVisibility(View.GONE);
                        rv_data1.setVisibility(View.GONE);
                        tv_error.setVisibility(View.VISIBLE);
                        tv_error.setText(mContext.getString(R.string.nodatafound));
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<RestaurantListbyCuisineIdModelRes>> call, Throwable t) {
                    CustomProgress.hideprogress();
                    rv_data.setVisibility(View.GONE);
                    rv_data1.setVisibility(View.GONE);
                    tv_error.setVisibility(View.VISIBLE);
                    tv_error.setText(mContext.getString(R.string.nodatafound));
                }
            });
        } else {
            CustomProgress.hideprogress();
            CustomToast.showerror(mContext, mContext.getString(R.string.NOINTERNET));
        }
    }

}
