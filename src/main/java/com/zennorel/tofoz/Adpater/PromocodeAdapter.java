/*
 * Shows a single promo-code card in a RecyclerView, filled entirely from shared preferences rather
 * than from the string list given to the constructor. Binding reads the code, discount, cap and
 * minimum order amount as strings and writes them into four TextViews. Tapping Apply stores an
 * "apply" status, and the hosting DashboardActivity then clears its back stack and opens a new
 * ProductDetailsFragment. The context must be a DashboardActivity for that cast to succeed.
 */
package com.zennorel.tofoz.Adpater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.tofoz.Activity.DashboardActivity;
import com.zennorel.tofoz.Fragment.ProductDetailsFragment;
import com.zennorel.tofoz.R;
import com.zennorel.tofoz.Utils.MySharedPreferences;

import java.util.ArrayList;

public class PromocodeAdapter extends RecyclerView.Adapter<PromocodeAdapter.MyViewHolder> {
    ArrayList<String> al_list = new ArrayList<>();
    private LayoutInflater inflater;
    Context mContext;
    MySharedPreferences mySharedPreferences;

    public PromocodeAdapter(Context mContext, ArrayList<String> al_list) {
        this.inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.al_list = al_list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.row_promocode, parent, false);
        MyViewHolder holder = new MyViewHolder(itemView);

        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        mySharedPreferences = new MySharedPreferences(mContext);

        // Four values are read by key: the code from "hotelpromocode", the minimum order from
        // "finalamount", the discount percent from "hoteldiscount" and the cap from
        // "hotelminiumamout".
        final String promocode = mySharedPreferences.getMyString("hotelpromocode");
        final String MinimumamountPromocode = mySharedPreferences.getMyString("finalamount");
        final String Hotelpromcodedicsount = mySharedPreferences.getMyString("hoteldiscount");
        final String Hotelpromcodeminiumamout = mySharedPreferences.getMyString("hotelminiumamout");

        holder.tv_percentoff.setText("Get  " +Hotelpromcodedicsount + "% OFF up to \u20B9" +Hotelpromcodeminiumamout);
       // With finalamount "200", this line reads "Valid on orders above  ₹200".
       holder.tv_valid.setText("Valid on orders above  \u20B9" + MinimumamountPromocode );
       // The log tag is the context's toString value.
       Log.d(String.valueOf(mContext), "onBindViewHolder: "+MinimumamountPromocode+"----"+Hotelpromcodeminiumamout);
       holder.tv_promocode.setText(promocode);
       holder.tv_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is stored before the fragment switch, so it is already saved when
                // ProductDetailsFragment is shown.
                mySharedPreferences.insertString("promocodestatus", "apply");
                ((DashboardActivity) mContext).clearBackStack();
                ((DashboardActivity) mContext).changeFragment(new ProductDetailsFragment(), "ProductDetailsFragment");

            }
        });
    }

    @Override
    public int getItemCount() {
        // Exactly one row is shown, whatever al_list contains.
        return 1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_apply,tv_promocode,tv_percentoff,tv_valid;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_apply = itemView.findViewById(R.id.tv_apply);
            tv_promocode = itemView.findViewById(R.id.tv_promocode);
            tv_percentoff = itemView.findViewById(R.id.tv_percentoff);
            tv_valid = itemView.findViewById(R.id.tv_valid);

        }
    }
}
