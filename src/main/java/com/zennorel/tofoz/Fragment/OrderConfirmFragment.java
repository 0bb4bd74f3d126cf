/*
 * Shows the current order from values saved in shared preferences plus two server lookups.
 * onCreateView fills the number, date and store from the orderid, orderdate and orderhotelname
 * keys. If online, it starts two independent requests with the same order id: one for the product
 * lines, one for the status. Their replies can arrive in either order and write to separate views.
 * The back arrow returns to a new Home with the back stack cleared.
 */
package com.zennorel.tofoz.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.tofoz.Activity.DashboardActivity;
import com.zennorel.tofoz.Adpater.ProcessingOrderProductListAdapter;
import com.zennorel.tofoz.Model.OrderInsertModelRes;
import com.zennorel.tofoz.Model.ProductOrderListModelRes;
import com.zennorel.tofoz.R;
import com.zennorel.tofoz.Retrofit.ApiHelperClass;
import com.zennorel.tofoz.Retrofit.ApiWebservices;
import com.zennorel.tofoz.Utils.CustomNetwork;
import com.zennorel.tofoz.Utils.CustomToast;
import com.zennorel.tofoz.Utils.MySharedPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The open order, as stored when it was placed: its id, date and store, its products and status.
 */
public class OrderConfirmFragment extends Fragment {
    public static final String TAG = "OrderConfirmFragment";
    Context mContext;
    MySharedPreferences mySharedPreferences;
    ImageView iv_arrow;
    TextView tv_orderid, tv_orderdate, tv_hotelname, tv_status, tv_error;
    RecyclerView rv_data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_confirm, container, false);
        mContext = getActivity();
        mySharedPreferences = new MySharedPreferences(mContext);
        mySharedPreferences.insertString("TAG", TAG);
        iv_arrow = view.findViewById(R.id.iv_arrow);
        tv_orderid = view.findViewById(R.id.tv_orderid);
        tv_orderdate = view.findViewById(R.id.tv_orderdate);
        tv_hotelname = view.findViewById(R.id.tv_hotelname);
        tv_status = view.findViewById(R.id.tv_status);
        tv_error = view.findViewById(R.id.tv_error);
        rv_data = view.findViewById(R.id.rvData);

        iv_arrow.setOnClickListener(v -> {
            ((DashboardActivity) getActivity()).clearBackStack();
            ((DashboardActivity) getActivity()).changeFragment(new HomeFragment(), "HomeFragment");
        });

        // Read once, and this one id drives both the heading and both requests.
        String orderid = mySharedPreferences.getMyString("orderid");
        // E.g. a stored id of "57" shows "Order #57".
        tv_orderid.setText("Order #" + orderid);
        tv_orderdate.setText(mySharedPreferences.getMyString("orderdate"));
        tv_hotelname.setText(mySharedPreferences.getMyString("orderhotelname"));
        // One network check covers both calls; offline, only the stored fields are shown.
        if (CustomNetwork.isNetworkAvailable(mContext)) {
            getProductOrderListWS(orderid);
            getOrderStatusWS(orderid);
        } else {
            CustomToast.showerror(mContext, mContext.getString(R.string.NOINTERNET));
        }
        return view;
    }

    public void getProductOrderListWS(String orderid) {
        // No progress dialog here; the list and the status fill in as their replies arrive.
        Call<ArrayList<ProductOrderListModelRes>> call = ApiHelperClass.getClient().create(ApiWebservices.class).getProductOrderListWS(orderid);
        call.enqueue(new Callback<ArrayList<ProductOrderListModelRes>>() {
            @Override
            public void onResponse(Call<ArrayList<ProductOrderListModelRes>> call, Response<ArrayList<ProductOrderListModelRes>> response) {
                // A success code sets a new adapter on the body exactly as returned.
                if (response.isSuccessful()) {
                    rv_data.setLayoutManager(new LinearLayoutManager(mContext));
                    rv_data.setAdapter(new ProcessingOrderProductListAdapter(mContext, response.body()));
                } else {
                    // The list keeps its visibility here, but no adapter is set on it.
                    tv_error.setVisibility(View.VISIBLE);
                    tv_error.setText(mContext.getString(R.string.nodatafound));
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ProductOrderListModelRes>> call, Throwable t) {
                tv_error.setVisibility(View.VISIBLE);
                // A failed call shows the server-error text, while a non-success code shows
                // no-data.
                tv_error.setText(mContext.getString(R.string.SERVERERROR));
            }
        });
    }

    public void getOrderStatusWS(String orderid) {
        Call<List<OrderInsertModelRes>> call = ApiHelperClass.getClient().create(ApiWebservices.class).getOrderStatus(orderid);
        call.enqueue(new Callback<List<OrderInsertModelRes>>() {
            @Override
            public void onResponse(Call<List<OrderInsertModelRes>> call, Response<List<OrderInsertModelRes>> response) {
                if (response.isSuccessful()) {
                    // The status is read from the first element of the returned list only.
                    tv_status.setText("Status: " + response.body().get(0).getOrderstatus());
                }
            }

            @Override
            public void onFailure(Call<List<OrderInsertModelRes>> call, Throwable t) {
                // Failure only shows a toast; the status text keeps its layout value.
                CustomToast.showerror(mContext, mContext.getString(R.string.SERVERERROR));
            }
        });
    }
}
