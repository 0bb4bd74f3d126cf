/*
 * Inflates a promo-code list screen, records its TAG in shared preferences and binds a
 * PromocodeAdapter over al_list to a vertical RecyclerView. The back arrow removes the stored
 * "promocodestatus" value, empties the DashboardActivity back stack and shows ViewCartFragment in
 * its place.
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
import com.zennorel.tofoz.Adpater.PromocodeAdapter;
import com.zennorel.tofoz.R;
import com.zennorel.tofoz.Utils.MySharedPreferences;

import java.util.ArrayList;

public class PromoCoddeListFragment extends Fragment {
    Context mContext;
    MySharedPreferences mySharedPreferences;
    public static final String TAG = "PromoCoddeListFragment";
    ImageView iv_arrow;
    RecyclerView rv_data;
    TextView tv_error;
    ArrayList<String> al_list = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promo_codde_list, container, false);
        mContext = getActivity();
        mySharedPreferences=new MySharedPreferences(mContext);
        // The value is kept under the shared key "TAG", which the other fragments here overwrite
        // with their own TAG when their views are created, so it names whichever of them was
        // created last.
        mySharedPreferences.insertString("TAG",TAG);
        iv_arrow=view.findViewById(R.id.iv_arrow);
        rv_data=view.findViewById(R.id.rvData);
        tv_error=view.findViewById(R.id.tv_error);



        // The host activity is cast to DashboardActivity, so this fragment only works inside that
        // activity; the back stack is cleared before the cart fragment is shown.
        iv_arrow.setOnClickListener(v -> {
            mySharedPreferences.remove("promocodestatus");
            ((DashboardActivity)getActivity()).clearBackStack();
            ((DashboardActivity) getActivity()).changeFragment(new ViewCartFragment(), "ViewCartFragment");
        });


        PromocodeAdapter promocodeAdapter=new PromocodeAdapter(mContext,al_list);
        rv_data.setLayoutManager(new LinearLayoutManager(mContext));
        rv_data.setAdapter(promocodeAdapter);
        return view;
    }


}
