/*
 * Builds a RecyclerView list of checkbox rows from the row_extraorder layout. Each holder looks up
 * its CheckBox once when it is created. Binding only makes a fresh preferences helper and sets
 * nothing on the row.
 */
package com.zennorel.tofoz.Adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.tofoz.R;
import com.zennorel.tofoz.Utils.MySharedPreferences;

import java.util.ArrayList;

public class ExtraOrderAdpter extends RecyclerView.Adapter<ExtraOrderAdpter.MyViewHolder> {
    ArrayList<String> al_list = new ArrayList<>();
    private LayoutInflater inflater;
    Context mContext;
    MySharedPreferences mySharedPreferences;

    public ExtraOrderAdpter(Context mContext, ArrayList<String> al_list) {
        this.inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.al_list = al_list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.row_extraorder, parent, false);
        MyViewHolder holder = new MyViewHolder(itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A new MySharedPreferences is made on every bind and stored in the field, replacing the
        // one from the previous bind.
        mySharedPreferences = new MySharedPreferences(mContext);
    }

    @Override
    public int getItemCount() {
        // The row count is the constant 2, independent of how many strings al_list holds.
        return 2;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        CheckBox cb_order;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so recycled rows reuse this reference.
            cb_order = itemView.findViewById(R.id.cb_order);

        }
    }
}
