/*
 * Shows cuisines as cards with a name and image, capped at eight visible cards, and filters them
 * by name. The adapter shows imageModelArrayList, which filterList or the Filter can replace.
 * mStringFilterList keeps the constructor's list as the source every filter pass searches. Tapping
 * a card stores its name and id in MySharedPreferences under "cuisinename" and "cuisineid", clears
 * the DashboardActivity back stack and opens CuisineRestaruentDetailsFragment.
 */
package com.zennorel.tofoz.Adpater;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.tofoz.Activity.DashboardActivity;
import com.zennorel.tofoz.Fragment.CuisineRestaruentDetailsFragment;
import com.zennorel.tofoz.Model.CuisinesnewListModelRes;
import com.zennorel.tofoz.R;
import com.zennorel.tofoz.Utils.MySharedPreferences;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CuisionesnewListAdapter extends RecyclerView.Adapter<CuisionesnewListAdapter.MyViewHolder> implements Filterable {
    private LayoutInflater inflater;
    private ArrayList<CuisinesnewListModelRes> imageModelArrayList;
    private ArrayList<String> imageModelArrayList1;
    List<String> arrayList = new ArrayList<>();
    Context mContext;
    /**
     * Set only in the constructor here, so a new query searches all cuisines rather than the last
     * result.
     */
    ArrayList<CuisinesnewListModelRes> mStringFilterList ;
    /**
     * Created lazily by getFilter and reused.
     */
    ValueFilter valueFilter;
    List<String> mData;
    MySharedPreferences mySharedPreferences ;
    /**
     * The shown list and the filter source start as the same list object.
     */
    public CuisionesnewListAdapter(Context ctx, ArrayList<CuisinesnewListModelRes> imageModelArrayList){

        inflater = LayoutInflater.from(ctx);
        this.mContext=ctx;
        this.imageModelArrayList = imageModelArrayList;
        this.mStringFilterList = imageModelArrayList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_newcuisineslist, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Recreated on every bind.
        mySharedPreferences = new MySharedPreferences(mContext);
        holder.cv_cuisine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position from bind time against the list shown when tapped.
                String cuisineName = imageModelArrayList.get(position).getName();
                String cuisineID = String.valueOf(imageModelArrayList.get(position).getId());
                mySharedPreferences.insertString("cuisinename", cuisineName);
                mySharedPreferences.insertString("cuisineid", cuisineID);
                // mContext must be a DashboardActivity for the casts that follow, or they throw
                // ClassCastException.
                Log.d(String.valueOf(mContext), "onClick: "+cuisineID);
                ((DashboardActivity) mContext).clearBackStack();
                ((DashboardActivity) mContext).changeFragment(new CuisineRestaruentDetailsFragment(), "CuisineRestaruentDetailsFragment");

            }
        });
        holder.tv_name.setText(imageModelArrayList.get(position).getName());
        String url = imageModelArrayList.get(position).getImg();
        // A null or empty image path loads the gallery icon, which also serves as placeholder and
        // error image.
        if(url==null || url.equals(""))
        {
            Picasso.with(mContext).load(R.drawable.ic_gallery).placeholder(R.drawable.ic_gallery).error(R.drawable.ic_gallery).into((holder.iv_image));

        }
        else
        {
            // The relative image path is appended to a fixed host prefix.
            String url1="http://images.example"+url;
            Picasso.with(mContext).load(url1).placeholder(R.drawable.ic_gallery).error(R.drawable.ic_gallery).into((holder.iv_image));

        }


    }

    @Override
    public int getItemCount() {
        // Shows at most 8 cuisines
        if (imageModelArrayList.size()<8){
            return imageModelArrayList.size();
        }else {
            return 8;
        }

    }
    /**
     * Replaces the shown list directly, skipping the Filter and leaving mStringFilterList
     * unchanged.
     */
    public void filterList(ArrayList<CuisinesnewListModelRes> filteredList) {
        imageModelArrayList = filteredList;
        notifyDataSetChanged();
    }
    @Override
    public Filter getFilter() {
        if (valueFilter == null) {

            valueFilter = new ValueFilter();
        }

        return valueFilter;
    }

    class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Both name and query are upper-cased, so "thai" matches "Thai Curry"; a null or empty
            // query returns the full source list object.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<CuisinesnewListModelRes> filterList = new ArrayList<>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    if ((mStringFilterList.get(i).getName().toUpperCase())
                            .contains(constraint.toString().toUpperCase())) {

                        filterList.add(mStringFilterList.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;
        }


        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The filtered list replaces the shown one and the whole list is redrawn, still capped
            // at eight.
            imageModelArrayList = (ArrayList<CuisinesnewListModelRes>) results.values;
            notifyDataSetChanged();
        }


    }

    /**
     * Caches the card, name and image views once per row view.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        ImageView iv_image;
        CardView cv_cuisine;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_name=itemView.findViewById(R.id.tv_name);
            cv_cuisine=itemView.findViewById(R.id.cv_cuisine);
            iv_image=itemView.findViewById(R.id.iv_image);
        }
    }
}
