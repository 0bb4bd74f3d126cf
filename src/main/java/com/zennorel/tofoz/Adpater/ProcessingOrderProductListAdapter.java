/*
 * Lists the products of an order in a RecyclerView, with each row_menuorder row showing a product
 * name and its quantity. Rows are inflated and their two TextViews looked up once per holder. Each
 * bind then reads the ProductOrderListModelRes at that position from al_list. The row count
 * follows al_list's size.
 */
package com.zennorel.tofoz.Adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.tofoz.Model.ProductOrderListModelRes;
import com.zennorel.tofoz.R;
import com.zennorel.tofoz.Utils.MySharedPreferences;

import java.util.ArrayList;

public class ProcessingOrderProductListAdapter extends RecyclerView.Adapter<ProcessingOrderProductListAdapter.MyViewHolder> {
    ArrayList<ProductOrderListModelRes> al_list = new ArrayList<>();
    private LayoutInflater inflater;
     private Context mContext;
    MySharedPreferences mySharedPreferences;

    /**
     * The caller's list is kept by reference, replacing the empty list the field started with.
     */
    public ProcessingOrderProductListAdapter(Context mContext, ArrayList<ProductOrderListModelRes> al_list) {
        this.inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.al_list = al_list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.row_menuorder, parent, false);
        MyViewHolder holder = new MyViewHolder(itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A fresh preferences helper is built on each bind and stored in the field, but this
        // method reads nothing from it.
        mySharedPreferences = new MySharedPreferences(mContext);

          // Math.round rounds half up: 2.5 shows 3, 2.0 shows 2, -2.5 shows -2.
          holder.tv_orderlist.setText(al_list.get(position).getProductname());

           // quantity is shown as a whole number
           holder.tv_orderlistqty.setText(String.valueOf((int)Math.round(al_list.get(position).getQty())));
    }

    @Override
    public int getItemCount() {
        // Positions passed to onBindViewHolder come from this count, so they index al_list
        // directly.
        return al_list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_orderlist,tv_orderlistqty;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_orderlist = itemView.findViewById(R.id.tv_orderlist);
            tv_orderlistqty = itemView.findViewById(R.id.tv_orderlistqty);
        }
    }
}
