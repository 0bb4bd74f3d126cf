/*
 * Lists cuisines in a RecyclerView, with each row_product row showing a CuisineModelRes name.
 * Tapping a row's ll_cart container saves that row's name and id as strings in shared preferences.
 * The hosting DashboardActivity then clears its back stack and shows a new ProductDetailsFragment.
 * The preferences are written before the fragment switch, so they already hold the tapped row's
 * values when the fragment is shown. The context passed in must therefore be a DashboardActivity.
 */
package com.zennorel.tofoz.Adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.tofoz.Activity.DashboardActivity;
import com.zennorel.tofoz.Fragment.ProductDetailsFragment;
import com.zennorel.tofoz.Model.CuisineModelRes;
import com.zennorel.tofoz.R;
import com.zennorel.tofoz.Utils.MySharedPreferences;

import java.util.ArrayList;

public class ProductListAdpter extends RecyclerView.Adapter<ProductListAdpter.MyViewHolder> {
    ArrayList<CuisineModelRes> al_list = new ArrayList<>();
    private LayoutInflater inflater;
     Context mContext;
    MySharedPreferences mySharedPreferences;

    public ProductListAdpter(Context mContext, ArrayList<CuisineModelRes> al_list) {
        this.inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.al_list = al_list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.row_product, parent, false);
        MyViewHolder holder = new MyViewHolder(itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Each bind replaces the field, and the click listener uses whichever helper the field
        // holds when the click happens.
        mySharedPreferences = new MySharedPreferences(mContext);


            holder.tv_name.setText(al_list.get(position).getName());

            // The listener captures the bind-time position (hence final), but it reads the name
            // and id from al_list only when the row is tapped.
            holder.ll_cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String Product_name = al_list.get(position).getName();
                    // The numeric id is turned into a string because the helper stores values
                    // through insertString.
                    String Product_Id = String.valueOf(al_list.get(position).getId());
                    // The keys are spelled "productnamae" and "cuisneid", and readers must use
                    // these exact spellings.
                    mySharedPreferences.insertString("productnamae", Product_name);
                    mySharedPreferences.insertString("cuisneid", Product_Id);
                    ((DashboardActivity) mContext).clearBackStack();
                    ((DashboardActivity) mContext).changeFragment(new ProductDetailsFragment(), "ProductDetailsFragment");
                }
            });


    }

    @Override
    public int getItemCount() {
        return al_list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        ImageView iv_arrow;
        LinearLayout ll_cart;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_arrow = itemView.findViewById(R.id.iv_arrow);
            ll_cart = itemView.findViewById(R.id.ll_cart);

        }
    }
}
