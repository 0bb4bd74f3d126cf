/*
 * Shows one restaurant's details from values saved earlier in shared preferences (name, image
 * path, promo code, discount, id), then loads that restaurant's cuisines over Retrofit.
 * onCreateView fills the header views, reveals the offer block when a promo code exists and starts
 * getCuisinelistWS with the stored id. The callback later replaces al_list and binds it to two
 * adapters: a vertical list in rv_data and a two-column grid in rv_data1. getlistWS is a separate
 * request keyed by restaurant and cuisine id that stores its rows in al_lists. Both requests share
 * the CustomProgress spinner, and both use tv_error for the no-data message.
 */
package com.zennorel.tofoz.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.tofoz.Activity.DashboardActivity;
import com.zennorel.tofoz.Adpater.CuisioneListAdapter;
import com.zennorel.tofoz.Adpater.ProductListAdpter;
import com.zennorel.tofoz.Model.CuisineModelRes;
import com.zennorel.tofoz.Model.HoteldetailsModelRes;
import com.zennorel.tofoz.Model.ProductModel;
import com.zennorel.tofoz.R;
import com.zennorel.tofoz.Retrofit.ApiHelperClass;
import com.zennorel.tofoz.Retrofit.ApiWebservices;
import com.zennorel.tofoz.Utils.CustomNetwork;
import com.zennorel.tofoz.Utils.CustomProgress;
import com.zennorel.tofoz.Utils.CustomToast;
import com.zennorel.tofoz.Utils.MySharedPreferences;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RestaurantDetailsFragment extends Fragment {
    public static final String TAG = "RestaurantDetailsFragment";
    Context mContext;
    MySharedPreferences mySharedPreferences;
    TextView tv_name, tv_name1, tv_name2, tv_name3, tv_offer, tv_nooffer,
            tv_rating, tv_minimumorder, tv_openinghour, tv_deliverytime,tv_title;
    ImageView iv_offer, iv_nooffer,iv_arrow,iv_img;
    RecyclerView rv_data,rv_data1;
    TextView tv_error,tv_error1,tv_percent,tv_promocode;
    ArrayList<CuisineModelRes> al_list = new ArrayList<>();
    ArrayList<HoteldetailsModelRes> al_lists = new ArrayList<>();
    LinearLayout ll_offerss;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restaurant_details, container, false);
        mContext = getActivity();
        mySharedPreferences = new MySharedPreferences(mContext);
        mySharedPreferences.insertString("TAG", TAG);
        iv_arrow = view.findViewById(R.id.iv_arrow);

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

        tv_percent = view.findViewById(R.id.tv_percent);
        tv_promocode = view.findViewById(R.id.tv_promocode);

        tv_deliverytime = view.findViewById(R.id.tv_deliverytime);
        tv_title=view.findViewById(R.id.tv_title);
        iv_offer = view.findViewById(R.id.iv_offer);
        iv_nooffer = view.findViewById(R.id.iv_nooffer);
        iv_img=view.findViewById(R.id.iv_img);
        ll_offerss=view.findViewById(R.id.ll_offerss);
        // The back arrow resets the DashboardActivity back stack and returns to HomeFragment; the
        // cast assumes that activity hosts this fragment.
        iv_arrow.setOnClickListener(v -> {

            ((DashboardActivity) getActivity()).clearBackStack();
            ((DashboardActivity) getActivity()).changeFragment(new HomeFragment(), "HomeFragment");
        });

        // The same stored name is used as both the body heading and the toolbar title.
        String name = mySharedPreferences.getMyString("hotelname");
        tv_name.setText(name);
        tv_title.setText(name);

        String img = mySharedPreferences.getMyString("hotelimg");




        // A non-empty stored path is appended to a fixed media base URL and loaded by Picasso,
        // with the gallery drawable as placeholder and error image; an empty path loads that
        // drawable directly.
        if (!img.equals("")) {
            String photo_url = "http://media.example".concat(img);
            Picasso.with(mContext).
                    load(photo_url).
                    placeholder(R.drawable.ic_gallery).
                    error(R.drawable.ic_gallery).into(iv_img);
        } else {
            Picasso.with(mContext).
                    load(R.drawable.ic_gallery).
                    placeholder(R.drawable.ic_gallery).
                    error(R.drawable.ic_gallery).into(iv_img);
        }

        String hotelpromocode = mySharedPreferences.getMyString("hotelpromocode");

        // The offer block is only made visible when a promo code is stored; with no code it keeps
        // the visibility set in the layout.
        if(hotelpromocode!=null&&!hotelpromocode.isEmpty()){

            ll_offerss.setVisibility(View.VISIBLE);

            String hoteldiscount = mySharedPreferences.getMyString("hoteldiscount");


            // The stored discount is parsed as a double and rounded to the nearest whole number,
            // e.g. "12.5" gives 13 and "10.4" gives 10, shown as "13% "; a non-numeric value makes
            // parseDouble throw NumberFormatException.
            String new_str_discount = String.valueOf((int) Math.round(Double.parseDouble(hoteldiscount)));


            tv_percent.setText(new_str_discount+"% ");
            tv_promocode.setText(hotelpromocode);
        }


        // The stored hotel id is the only input of the cuisine request started below.
        String hotelid = mySharedPreferences.getMyString("hotelid");

        getCuisinelistWS(hotelid);


        ProductModel productModel = new ProductModel("Desserts");
        ProductModel productModel1 = new ProductModel("Fast Food");
        ProductModel productModel2 = new ProductModel("Chinese");
        ProductModel productModel3 = new ProductModel("American");
        ProductModel productModel4 = new ProductModel("Italian");
        ProductModel productModel5 = new ProductModel("Beverages");
        ProductModel productModel6 = new ProductModel("Bakery");


        return view;
    }

    /**
     * Requests hotel detail rows for a restaurant and cuisine id; on success only al_lists is
     * replaced and no adapter is rebound, while an unsuccessful response hides rv_data and shows
     * the no-data message.
     */
    public void getlistWS(String rest_id,String cuisine_id) {
        if (CustomNetwork.isNetworkAvailable(mContext)) {

            Call<ArrayList<HoteldetailsModelRes>> call = ApiHelperClass.getClient().create(ApiWebservices.class).getHotelListWS(
                    rest_id,cuisine_id);

            call.enqueue(new Callback<ArrayList<HoteldetailsModelRes>>() {
                @Override
                public void onResponse(Call<ArrayList<HoteldetailsModelRes>> call,
                                       Response<ArrayList<HoteldetailsModelRes>> response) {
                    if (response.isSuccessful()) {

                        CustomProgress.hideprogress();
                        al_lists = response.body();

                    } else {

                        CustomProgress.hideprogress();
                        rv_data.setVisibility(View.GONE);
                        tv_error.setVisibility(View.VISIBLE);
                        tv_error.setText(mContext.getString(R.string.nodatafound));
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<HoteldetailsModelRes>> call, Throwable t) {
                    // A network failure only dismisses the spinner, leaving the views as they
                    // were.
                    CustomProgress.hideprogress();

                }
            });

        } else {
            // Offline, no request is made: the spinner is dismissed and a no-internet toast is
            // shown.
            CustomProgress.hideprogress();
            CustomToast.showerror(mContext, mContext.getString(R.string.NOINTERNET));
        }
    }
    /**
     * Loads the cuisine list for one restaurant id; every path (success, error response, failure,
     * offline) dismisses the spinner again.
     */
    public void getCuisinelistWS(String rest_id) {
        Log.d(TAG, "getCuisinelistWS: "+rest_id);
        if (CustomNetwork.isNetworkAvailable(mContext)) {

            // The spinner is shown before the request is queued so it covers the wait for the
            // callback.
            CustomProgress.showProgress(mContext);

            Call<ArrayList<CuisineModelRes>> call = ApiHelperClass.getClient().create(ApiWebservices.class).getCuisineListWS(
                    rest_id);

            call.enqueue(new Callback<ArrayList<CuisineModelRes>>() {
                @Override
                public void onResponse(Call<ArrayList<CuisineModelRes>> call,
                                       Response<ArrayList<CuisineModelRes>> response) {
                    if (response.isSuccessful()) {

                        CustomProgress.hideprogress();
                        // The response body replaces al_list, and that same list is handed to both
                        // adapters, so the vertical list and the grid show the same cuisines.
                        al_list = response.body();

                        ProductListAdpter productListAdpter = new ProductListAdpter(mContext, al_list);
                        rv_data.setLayoutManager(new LinearLayoutManager(mContext));
                        rv_data.setAdapter(productListAdpter);

                        CuisioneListAdapter cuisioneListAdapter = new CuisioneListAdapter(mContext, al_list);
                        // Two columns: for example, five cuisines fill three rows, the last with
                        // one item.
                        rv_data1.setLayoutManager(new GridLayoutManager(mContext,2));
                        rv_data1.setAdapter(cuisioneListAdapter);

                    } else {

                        // An error response hides both lists and shows the no-data message in
                        // tv_error.
                        CustomProgress.hideprogress();
                        rv_data.setVisibility(View.GONE);
                        rv_data1.setVisibility(View.GONE);
                        tv_error.setVisibility(View.VISIBLE);
                        tv_error.setText(mContext.getString(R.string.nodatafound));
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<CuisineModelRes>> call, Throwable t) {
                    // A network failure gets the same handling as an error response.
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
