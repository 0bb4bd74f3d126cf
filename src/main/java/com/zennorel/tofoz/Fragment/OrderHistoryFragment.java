/*
 * Lists the signed-in customer's orders, fetched by customer id each time the view is built.
 * onCreateView reads the Regid preference saved at sign-up and passes it to getOrderHistoryWS.
 * That method shows a progress dialog, enqueues the request and, on success, sets a new adapter on
 * the returned list. A non-success code or a failed call shows the no-data text, and no network
 * shows only a toast.
 */
package com.zennorel.tofoz.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.tofoz.Adpater.OrderHistoryAdapter;
import com.zennorel.tofoz.Model.OrderHistoryModel;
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

/**
 * The signed-in customer's orders.
 */
public class OrderHistoryFragment extends Fragment {
    public static final String TAG = "OrderHistoryFragment";
    Context mContext;
    MySharedPreferences mySharedPreferences;
    RecyclerView rv_data;
    TextView tv_error;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_history, container, false);
        mContext = getActivity();
        mySharedPreferences = new MySharedPreferences(mContext);
        // Overwrites the shared "TAG" key, so it names this screen while it is the last one built.
        mySharedPreferences.insertString("TAG", TAG);
        rv_data = view.findViewById(R.id.rvData);
        tv_error = view.findViewById(R.id.tv_error);
        // Regid is written by RegisterActivity after the OTP matches and is the request's only
        // input.
        getOrderHistoryWS(mySharedPreferences.getMyString("Regid"));
        return view;
    }

    public void getOrderHistoryWS(String customerid) {
        if (CustomNetwork.isNetworkAvailable(mContext)) {
            // Hidden again in both callbacks, so the dialog closes however the call ends.
            CustomProgress.showProgress(mContext);
            Call<ArrayList<OrderHistoryModel>> call = ApiHelperClass.getClient().create(ApiWebservices.class).getOrderhistroyByCustomerId(customerid);
            call.enqueue(new Callback<ArrayList<OrderHistoryModel>>() {
                @Override
                public void onResponse(Call<ArrayList<OrderHistoryModel>> call, Response<ArrayList<OrderHistoryModel>> response) {
                    CustomProgress.hideprogress();
                    if (response.isSuccessful()) {
                        // The layout manager and adapter are only set on a success code, with the
                        // list shown as returned.
                        rv_data.setLayoutManager(new LinearLayoutManager(mContext));
                        rv_data.setAdapter(new OrderHistoryAdapter(mContext, response.body()));
                    } else {
                        // Unlike the cuisine grid, the list is left visible here and only the
                        // message is added.
                        tv_error.setVisibility(View.VISIBLE);
                        tv_error.setText(mContext.getString(R.string.nodatafound));
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<OrderHistoryModel>> call, Throwable t) {
                    // A failed call is shown the same way as a non-success code: as no data.
                    CustomProgress.hideprogress();
                    tv_error.setVisibility(View.VISIBLE);
                    tv_error.setText(mContext.getString(R.string.nodatafound));
                }
            });
        } else {
            CustomToast.showerror(mContext, mContext.getString(R.string.NOINTERNET));
        }
    }
}
