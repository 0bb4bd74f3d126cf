/*
 * Shows each cuisine's name in a row_type layout, one row per entry of the caller's list; rows
 * have no click handling.
 */
package com.zennorel.tofoz.Adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.tofoz.Model.CuisineModelRes;
import com.zennorel.tofoz.R;
import com.zennorel.tofoz.Utils.MySharedPreferences;

import java.util.ArrayList;

public class CuisioneListAdapter extends RecyclerView.Adapter<CuisioneListAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    /**
     * The empty list set here is replaced by the constructor's argument.
     */
    ArrayList<CuisineModelRes> al_list=new ArrayList<>();
    Context mContext;
    MySharedPreferences mySharedPreferences ;

    public CuisioneListAdapter(Context ctx, ArrayList<CuisineModelRes> al_list){

        inflater = LayoutInflater.from(ctx);
        this.mContext=ctx;
        this.al_list=al_list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_type, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // A new MySharedPreferences is made on each bind.
        mySharedPreferences = new MySharedPreferences(mContext);
        holder.tv_name.setText(al_list.get(position).getName());


    }

    @Override
    public int getItemCount() {
        // The caller's list is kept by reference, so its size gives the row count once the adapter
        // is notified of changes.
        return al_list.size();
    }

    /**
     * Holds the name view found once at creation, so binds skip the lookup.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_name=itemView.findViewById(R.id.tv_name);


        }
    }
}
