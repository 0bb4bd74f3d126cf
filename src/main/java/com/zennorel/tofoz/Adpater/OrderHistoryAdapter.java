/*
 * Shows a RecyclerView of past orders, with one custom_my_orders_list_item row per
 * OrderHistoryModel in the list handed to the constructor. onCreateViewHolder inflates a row, and
 * the holder resolves its TextViews once. onBindViewHolder then copies the model at the given
 * position into those views. The row count follows the list's size, so the positions RecyclerView
 * asks for map onto list entries.
 */
package com.zennorel.tofoz.Adpater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.tofoz.Model.OrderHistoryModel;
import com.zennorel.tofoz.R;

import java.util.ArrayList;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.MyOrderHistoryViewHolder> {

    ArrayList<OrderHistoryModel> orderHistoryModelArrayList;
    Context context;
    private LayoutInflater inflater;

    public OrderHistoryAdapter(Context context, ArrayList<OrderHistoryModel> orderHistoryModelArrayList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.orderHistoryModelArrayList = orderHistoryModelArrayList;
    }

    /**
     * Caches the row's TextView references so that binding does no view lookups.
     */
    public class MyOrderHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView tv_li_orderDate,tv_li_storeName,tv_li_storeAddres,tv_li_deliveryAddress,
                tv_li_totalItem,tv_li_totalAmount, tv_li_orderStatus;

        public MyOrderHistoryViewHolder(View itemView) {
            super(itemView);
            tv_li_orderDate = itemView.findViewById(R.id.tv_li_orderDate);
            tv_li_storeName = itemView.findViewById(R.id.tv_li_storeName);
            tv_li_storeAddres = itemView.findViewById(R.id.tv_li_storeAddres);
            tv_li_deliveryAddress = itemView.findViewById(R.id.tv_li_deliveryAddress);
            tv_li_totalItem = itemView.findViewById(R.id.tv_li_totalItem);
            tv_li_totalAmount = itemView.findViewById(R.id.tv_li_totalAmount);

        }
    }

    @Override
    public MyOrderHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.custom_my_orders_list_item, parent, false);
        MyOrderHistoryViewHolder holder = new MyOrderHistoryViewHolder(itemView);
        return holder;
    }

    /**
     * SetTextI18n is suppressed because the amount text is built by string concatenation rather
     * than from a formatted resource.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(MyOrderHistoryViewHolder holder, int position) {
        // position comes from RecyclerView within 0..getItemCount()-1, so get stays in range while
        // the list is not changed underneath it.
        OrderHistoryModel orderHistoryModel = orderHistoryModelArrayList.get(position);
        holder.tv_li_orderDate.setText(orderHistoryModel.getPlacedate());
        holder.tv_li_storeName.setText(orderHistoryModel.getStorename());
        holder.tv_li_storeAddres.setText(orderHistoryModel.getStoreaddress());
        holder.tv_li_deliveryAddress.setText(orderHistoryModel.getDeliveryaddress());
        holder.tv_li_totalItem.setText(orderHistoryModel.getCustomerName());
        // The amount follows the R.string.Rs resource text and one space; for an amount of 250 the
        // view shows that string, a space, then 250.
        holder.tv_li_totalAmount.setText(context.getResources().getString(R.string.Rs)+" "+orderHistoryModel.getAmount());
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so the caller must notify the adapter after changing the list.
        return orderHistoryModelArrayList.size();
    }
}
