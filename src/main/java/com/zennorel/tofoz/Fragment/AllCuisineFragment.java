/*
 * Shows every cuisine from the server in a three-column grid, fetched each time the view is built.
 * onCreateView records its TAG, wires the back arrow and starts getCuisineListWS. A successful
 * reply replaces al_list and sets a new adapter on it. A non-success code or a failed call hides
 * the grid and shows the no-data text instead.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.tofoz.Activity.DashboardActivity;
import com.zennorel.tofoz.Adpater.AllCusineListAdapter;
import com.zennorel.tofoz.Model.CuisinesnewListModelRes;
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
 * Every cuisine the server has; a tap opens the stores of that cuisine.
 */
public class AllCuisineFragment extends Fragment {
    public static final String TAG = "AllCuisineFragment";
    Context mContext;
    MySharedPreferences mySharedPreferences;
    ImageView iv_arrow;
    RecyclerView rv_data;
    TextView tv_error;
    ArrayList<CuisinesnewListModelRes> al_list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_cuisine, container, false);
        mContext = getActivity();
        mySharedPreferences = new MySharedPreferences(mContext);
        // Every screen writes its own TAG under this one key, so the value names the screen built
        // most recently.
        mySharedPreferences.insertString("TAG", TAG);
        iv_arrow = view.findViewById(R.id.iv_arrow);
        rv_data = view.findViewById(R.id.rvData);
        tv_error = view.findViewById(R.id.tv_error);

        // Clearing the stack before showing Home means Back from Home does not lead here again.
        iv_arrow.setOnClickListener(v -> {
            ((DashboardActivity) getActivity()).clearBackStack();
            ((DashboardActivity) getActivity()).changeFragment(new HomeFragment(), "HomeFragment");
        });

        // Runs on every view creation, so returning to this screen fetches the list again.
        getCuisineListWS();
        return view;
    }

    public void getCuisineListWS() {
        if (CustomNetwork.isNetworkAvailable(mContext)) {
            CustomProgress.showProgress(mContext);
            // The progress dialog shown above is hidden in both callbacks, so it closes however
            // the call ends.
            Call<ArrayList<CuisinesnewListModelRes>> call = ApiHelperClass.getClient().create(ApiWebservices.class).getcuisinellistWS();
            call.enqueue(new Callback<ArrayList<CuisinesnewListModelRes>>() {
                @Override
                public void onResponse(Call<ArrayList<CuisinesnewListModelRes>> call, Response<ArrayList<CuisinesnewListModelRes>> response) {
                    CustomProgress.hideprogress();
                    // Any success code counts, so an empty body gives an empty grid, not the
                    // no-data text.
                    if (response.isSuccessful()) {
                        al_list = response.body();
                        // The layout manager is only set once data has arrived.
                        rv_data.setLayoutManager(new GridLayoutManager(mContext, 3));
                        rv_data.setAdapter(new AllCusineListAdapter(mContext, al_list));
                    } else {
                        // A non-success code is handled like a failed call: grid hidden, message
                        // shown.
                        rv_data.setVisibility(View.GONE);
                        tv_error.setVisibility(View.VISIBLE);
                        tv_error.setText(mContext.getString(R.string.nodatafound));
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<CuisinesnewListModelRes>> call, Throwable t) {
                    CustomProgress.hideprogress();
                    rv_data.setVisibility(View.GONE);
                    tv_error.setVisibility(View.VISIBLE);
                    tv_error.setText(mContext.getString(R.string.nodatafound));
                }
            });
        } else {
            // Offline, only a toast shows; the grid and error text stay as inflated.
            CustomToast.showerror(mContext, mContext.getString(R.string.NOINTERNET));
        }
    }
}
