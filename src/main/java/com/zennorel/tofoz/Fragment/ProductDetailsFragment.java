/*
 * Reads the store id, cuisine id and title from shared preferences and fetches that store's menu
 * for the cuisine from the server. It then passes itself to the list adapter as the
 * ProductOrderAmount listener. TotalQty rereads the count and total from the local cart database
 * on each call, so the bar follows the stored cart rather than the list in memory. The back arrow
 * and the view-cart button both clear the activity's back stack before the next screen is swapped
 * in.
 */
package com.zennorel.tofoz.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.tofoz.Activity.DashboardActivity;
import com.zennorel.tofoz.Adpater.RestaurantManuListAdapter;
import com.zennorel.tofoz.Interface.ProductOrderAmount;
import com.zennorel.tofoz.Model.HoteldetailsModelRes;
import com.zennorel.tofoz.R;
import com.zennorel.tofoz.Retrofit.ApiHelperClass;
import com.zennorel.tofoz.Retrofit.ApiWebservices;
import com.zennorel.tofoz.Sqlitedatabase.MyTofozDataBaseHelper;
import com.zennorel.tofoz.Utils.CustomNetwork;
import com.zennorel.tofoz.Utils.CustomProgress;
import com.zennorel.tofoz.Utils.CustomToast;
import com.zennorel.tofoz.Utils.MySharedPreferences;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The menu of the chosen store and cuisine. Quantities go to the cart table, and this screen shows
 * the cart's item count and total after each change.
 */
public class ProductDetailsFragment extends Fragment implements ProductOrderAmount {
    /**
     * Written into preferences under the key "TAG" each time the view is created.
     */
    public static final String TAG = "ProductDetailsFragment";
    Context mContext;
    MySharedPreferences mySharedPreferences;
    MyTofozDataBaseHelper myTofozDataBaseHelper;
    ImageView iv_arrow;
    TextView tv_title, tv_error, tv_cartcount, tv_carttotal, tv_viewcart;
    RecyclerView rv_data;
    LinearLayout ll_cart;
    /**
     * Starts empty and is replaced by the server's list on a successful response; the adapter gets
     * that same list object.
     */
    ArrayList<HoteldetailsModelRes> al_list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_details, container, false);
        // The hosting activity is the context for the preferences, the database helper, the
        // network check and the callbacks' string lookups.
        mContext = getActivity();
        mySharedPreferences = new MySharedPreferences(mContext);
        // Overwrites whatever value another screen last stored under this key.
        mySharedPreferences.insertString("TAG", TAG);
        myTofozDataBaseHelper = new MyTofozDataBaseHelper(mContext);
        iv_arrow = view.findViewById(R.id.iv_arrow);
        tv_title = view.findViewById(R.id.tv_title);
        tv_error = view.findViewById(R.id.tv_error);
        rv_data = view.findViewById(R.id.rvData);
        ll_cart = view.findViewById(R.id.ll_cart);
        tv_cartcount = view.findViewById(R.id.tv_cartcount);
        tv_carttotal = view.findViewById(R.id.tv_carttotal);
        tv_viewcart = view.findViewById(R.id.tv_viewcart);

        // The "productnamae" preference must be set by an earlier screen; getMyString returns null
        // when it is missing, which setText shows as empty text.
        tv_title.setText(mySharedPreferences.getMyString("productnamae"));

        iv_arrow.setOnClickListener(v -> {
            ((DashboardActivity) getActivity()).clearBackStack();
            ((DashboardActivity) getActivity()).changeFragment(new RestaurantDetailsFragment(), "RestaurantDetailsFragment");
        });
        // getCartTotal is read again at tap time rather than taken from the bar, so the saved
        // value is the raw double (for example "388.0") and not the bar's two-decimal text.
        tv_viewcart.setOnClickListener(v -> {
            // The cart screen starts from this total.
            mySharedPreferences.insertString("tottalamount", String.valueOf(myTofozDataBaseHelper.getCartTotal()));
            ((DashboardActivity) getActivity()).clearBackStack();
            ((DashboardActivity) getActivity()).changeFragment(new ViewCartFragment(), "ViewCartFragment");
        });

        // Fills the bar from the stored cart before the menu loads, so a cart kept from an earlier
        // visit shows at once, and the bar stays hidden when the cart is empty.
        TotalQty();
        // Either id may be null if no earlier screen stored it, and it is passed on unchanged.
        getProductListWS(mySharedPreferences.getMyString("hotelid"), mySharedPreferences.getMyString("cuisneid"));
        return view;
    }

    /**
     * Runs asynchronously; both outcomes hide the progress dialog first, then fill the list or
     * show the no-data text.
     */
    public void getProductListWS(String hotelid, String cuisineid) {
        if (CustomNetwork.isNetworkAvailable(mContext)) {
            CustomProgress.showProgress(mContext);
            // A new Retrofit client is built for each call, against the base URL as it stands at
            // that moment.
            Call<ArrayList<HoteldetailsModelRes>> call = ApiHelperClass.getClient().create(ApiWebservices.class).getHotelListWS(hotelid, cuisineid);
            call.enqueue(new Callback<ArrayList<HoteldetailsModelRes>>() {
                @Override
                public void onResponse(Call<ArrayList<HoteldetailsModelRes>> call, Response<ArrayList<HoteldetailsModelRes>> response) {
                    CustomProgress.hideprogress();
                    // A non-2xx status is handled like a failure; a 2xx body is used as it is, so
                    // an empty list shows an empty menu without the error text.
                    if (response.isSuccessful()) {
                        al_list = response.body();
                        // Passing this fragment lets the adapter call TotalQty after a quantity
                        // changes.
                        RestaurantManuListAdapter adapter = new RestaurantManuListAdapter(mContext, al_list, ProductDetailsFragment.this);
                        rv_data.setLayoutManager(new LinearLayoutManager(mContext));
                        rv_data.setAdapter(adapter);
                    } else {
                        // The list is hidden and the error text takes its place.
                        rv_data.setVisibility(View.GONE);
                        tv_error.setVisibility(View.VISIBLE);
                        tv_error.setText(mContext.getString(R.string.nodatafound));
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<HoteldetailsModelRes>> call, Throwable t) {
                    // Both network errors and bodies that cannot be parsed end here, with the same
                    // no-data text as an unsuccessful status.
                    CustomProgress.hideprogress();
                    rv_data.setVisibility(View.GONE);
                    tv_error.setVisibility(View.VISIBLE);
                    tv_error.setText(mContext.getString(R.string.nodatafound));
                }
            });
        } else {
            // Offline, no request is made and no progress dialog shows; the cart bar set by
            // TotalQty stays as it is.
            CustomToast.showerror(mContext, mContext.getString(R.string.NOINTERNET));
        }
    }

    /**
     * Shows the cart's item count and total; the cart bar shows only with something in it.
     */
    @Override
    public void TotalQty() {
        // Example: a count of 1 with total 170.0 shows "1 item" and "170.00"; a count of 3 shows
        // "3 items"; a count of 0 shows "0 items" and hides the bar.
        int count = myTofozDataBaseHelper.getCartItemCount();
        tv_cartcount.setText(count + (count == 1 ? " item" : " items"));
        // Locale.US keeps the decimal separator a dot even on devices whose locale uses a comma.
        tv_carttotal.setText(String.format(Locale.US, "%.2f", myTofozDataBaseHelper.getCartTotal()));
        ll_cart.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
