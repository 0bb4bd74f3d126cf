/*
 * Lists stores as cards that can be searched by name, and opens a store when its card is tapped.
 * The list given to the constructor is kept both as the rows shown and as the full set that every
 * search scans. Binding fills each card with fallback text for missing values, and shows the offer
 * strip only for a promo code with a discount whose whole part is above zero. A tap on an
 * "available" store saves its fields to shared preferences and switches the dashboard to the store
 * details screen. getFilter and filterList replace the shown list and redraw all rows.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.tofoz.Activity.DashboardActivity;
import com.zennorel.tofoz.Fragment.RestaurantDetailsFragment;
import com.zennorel.tofoz.Model.CuisineModelRes;
import com.zennorel.tofoz.Model.HotelListModelRes;
import com.zennorel.tofoz.R;
import com.zennorel.tofoz.Utils.CustomToast;
import com.zennorel.tofoz.Utils.MySharedPreferences;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The context must be a DashboardActivity, since a tap casts it to change screens; any other
 * context throws ClassCastException on a tap.
 */
public class RestaurantListAdapter extends RecyclerView.Adapter<RestaurantListAdapter.MyViewHolder> implements Filterable {

    /**
     * Rows on screen now. Binding and getItemCount read this list, and the search or filterList
     * replaces it.
     */
    private ArrayList<HotelListModelRes> imageModelArrayList;
    private List<HotelListModelRes> list;
    Context mContext;
    private LayoutInflater inflater;
    private ArrayList<String> imageModelArrayList1;
    /**
     * Made again on each bind and used later by the card's click handler to save the chosen store.
     */
    MySharedPreferences mySharedPreferences;
    private ArrayList<CuisineModelRes> al_list = new ArrayList<>();
    List<String> arrayList = new ArrayList<>();
    List<String> mData;
    /**
     * Full list from the constructor. Searches always scan this list, so narrowing a query never
     * loses stores that an earlier query hid.
     */
    ArrayList<HotelListModelRes> mStringFilterList;
    /**
     * Built lazily by getFilter and kept for later calls.
     */
    ValueFilter valueFilter;

    /**
     * Both fields point to the same list object at first, so the shown rows and the search source
     * match until a filter runs.
     */
    public RestaurantListAdapter(Context ctx, ArrayList<HotelListModelRes> imageModelArrayList) {

        inflater = LayoutInflater.from(ctx);
        this.mContext = ctx;
        this.imageModelArrayList = imageModelArrayList;
        this.mStringFilterList = imageModelArrayList;


    }

    @Override
    public RestaurantListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false gives the row the parent's layout parameters
        // and leaves adding it to RecyclerView.
        View view = inflater.inflate(R.layout.row_hoelnewlist, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        mySharedPreferences = new MySharedPreferences(mContext);
        HotelListModelRes hotelModelRes = imageModelArrayList.get(position);
        holder.tv_name.setText(imageModelArrayList.get(position).getStorename());

        //minimum order
        String minimumorder = String.valueOf(imageModelArrayList.get(position).getOrderMinAmount());
        // String.valueOf gives the text "null" for a null amount, so that text counts as missing
        // and shows "NA".
        if (minimumorder.equals("null") || minimumorder.isEmpty()) {
            holder.tv_minimumorder.setText("NA");
        } else {

            holder.tv_minimumorder.setText(minimumorder);
        }
        //opening hour
        String openinghour = imageModelArrayList.get(position).getStoretime();
        if (openinghour == null || openinghour.isEmpty()) {
            holder.tv_openinghour.setText("open soon");
        } else {
            holder.tv_openinghour.setText(openinghour);
        }
        //Packing charges
        String packageCharges = String.valueOf(imageModelArrayList.get(position).getPackagingCharges());
        // A null charge becomes the text "null" here too, but it shows "0" instead of "NA".
        if (packageCharges.equals("null") || packageCharges.isEmpty()) {
            holder.tv_packingcharges.setText("0");
        } else {

            holder.tv_packingcharges.setText(packageCharges);
        }
        //Images
        String photo = imageModelArrayList.get(position).getStoreBannerPhoto();
        // A missing or empty path loads the gallery icon. Otherwise the path is joined to the
        // fixed base URL, and the icon covers the loading time and any failure.
        if (photo == null || photo.equals("")) {
            Picasso.with(mContext).load(R.drawable.ic_gallery).placeholder(R.drawable.ic_gallery)
                    .error(R.drawable.ic_gallery)
                    .into(holder.iv_img);
        } else {
            String imgurl = "http://cdn.example" + photo;
            Picasso.with(mContext).load(imgurl).placeholder(R.drawable.ic_gallery).error(R.drawable.ic_gallery)
                    .into(holder.iv_img);
        }

        //offers
        String promocode = imageModelArrayList.get(position).getPromocode();
        // Both branches set the offer strip's visibility. Without that, a recycled row could keep
        // showing the offer of an earlier store. A store without a discount shows no offer.
        if (promocode == null || promocode.isEmpty() || imageModelArrayList.get(position).getDiscount() == null) {
            holder.ll_offerss.setVisibility(View.GONE);
        } else {
            // intValue keeps only the whole part, so rounding changes nothing; a discount of 20
            // shows "20% " and the promo code.
            double discount = imageModelArrayList.get(position).getDiscount().intValue();
            int roundOff = (int) Math.round(discount);
            String roundof = String.valueOf(roundOff);
            // A discount can be present and still be 0; that case hides the strip just as a
            // missing discount does.
            if (roundOff > 0) {
                holder.ll_offerss.setVisibility(View.VISIBLE);
                holder.tv_percent.setText(roundof + "% ");
                holder.tv_promocode.setText(promocode);

            } else {
                holder.ll_offerss.setVisibility(View.GONE);
            }

        }
        Log.d(String.valueOf(mContext), "onBindViewHolder: " + imageModelArrayList.get(position).getStorename());

        hotelModelRes.getStoreid();
        // The listener is set anew on each bind, so a reused card does not act for its earlier
        // store.
        holder.cv_hotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact status "available" goes on; any other status shows the closed
                // message and writes nothing.
                if(imageModelArrayList.get(position).getStatus().equals("available")) {
                    String hotelname = imageModelArrayList.get(position).getStorename();
                    String hotelid = imageModelArrayList.get(position).getStoreid();
                    String promocode = imageModelArrayList.get(position).getPromocode();
                    // A store without a discount takes 0 off.
                    String discount = imageModelArrayList.get(position).getDiscount() == null ? "0" : String.valueOf(imageModelArrayList.get(position).getDiscount());
                    String storebannerphoto = String.valueOf(imageModelArrayList.get(position).getStoreBannerPhoto());
                    // A store without packing charges or a minimum order asks for 0.
                    String packingcharges = imageModelArrayList.get(position).getPackagingCharges() == null ? "0" : String.valueOf(imageModelArrayList.get(position).getPackagingCharges());
                    String miniumamount = imageModelArrayList.get(position).getOrderMinAmount() == null ? "0" : String.valueOf(imageModelArrayList.get(position).getOrderMinAmount());
                    String hoteladdress = imageModelArrayList.get(position).getAddress();
                    String contactno = imageModelArrayList.get(position).getContactno();
                    // Other code must use these fixed keys to read the chosen store back. Null
                    // promo code, address or contact values go to insertString unchanged.
                    mySharedPreferences.insertString("hotelname", hotelname);
                    mySharedPreferences.insertString("hotelid", hotelid);

                    mySharedPreferences.insertString("hotelpromocode", promocode);
                    mySharedPreferences.insertString("hoteldiscount", discount);
                    mySharedPreferences.insertString("hotelimg", storebannerphoto);
                    mySharedPreferences.insertString("packingcharges", packingcharges);
                    mySharedPreferences.insertString("hotelminiumamout", miniumamount);
                    mySharedPreferences.insertString("hoteladdress", hoteladdress);
                    mySharedPreferences.insertString("hotelcontact", contactno);

                    // Logs the saved promo code and discount, which lets you check what the
                    // details screen was given.
                    Log.d("mytag", "onClick: " + promocode + " " + discount);

                    ((DashboardActivity) mContext).clearBackStack();
                    ((DashboardActivity) mContext).changeFragment(new RestaurantDetailsFragment(), "RestaurantDetailsFragment");
                }
                else {
                    // Nothing is saved and the current screen stays, with only the closed message
                    // shown.
                    CustomToast.showerror(mContext, "Currently outlet is closed. " );
                }

            }
        });


    }

    @Override
    public int getItemCount() {

        // Size of the shown list, so after a search it equals the number of matches.
        return imageModelArrayList.size();
    }

    /**
     * Swaps only the shown rows; the search source keeps the constructor's list, so a later
     * getFilter query does not see this list.
     */
    public void filterList(ArrayList<HotelListModelRes> filterlist) {
        this.imageModelArrayList = filterlist;
        notifyDataSetChanged();
    }


    /**
     * Hands out the same ValueFilter for every query.
     */
    @Override
    public Filter getFilter() {
        if (valueFilter == null) {

            valueFilter = new ValueFilter();
        }

        return valueFilter;
    }

    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A match is a case-ignoring substring of the store name, since both sides are
            // upper-cased: "piz" finds "Pizza Hut".
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                ArrayList<HotelListModelRes> filterList = new ArrayList<>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    if ((mStringFilterList.get(i).getStorename().toUpperCase())
                            .contains(constraint.toString().toUpperCase())) {
                        filterList.add(mStringFilterList.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // A null or empty query returns the full source list itself, so clearing the
                // search shows every store again.
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // The result list becomes the shown list, and notifyDataSetChanged rebinds every row.
            imageModelArrayList = (ArrayList<HotelListModelRes>) results.values;
            notifyDataSetChanged();
        }

    }

    /**
     * Finds the row's child views once, when the holder is made, so later binds reuse them without
     * another lookup.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_rating, tv_time, tv_minorder, tv_opennow, tv_closed, tv_offer, tv_percent, tv_nooffer, tv_name3, tv_name1, tv_name2, tv_promocode, tv_minimumorder, tv_openinghour, tv_packingcharges;
        RecyclerView rv_data;
        ImageView iv_img, iv_nooffer, iv_offer;
        TextView tv_error;
        LinearLayout ll_offer, ll_offerss;
        CardView cv_hotel;

        public MyViewHolder(View view) {
            super(view);
            iv_img = view.findViewById(R.id.iv_img);
            tv_name = view.findViewById(R.id.tv_name);
            rv_data = view.findViewById(R.id.rvData);
            tv_error = view.findViewById(R.id.tv_error);
            tv_rating = view.findViewById(R.id.tv_rating);
            tv_time = view.findViewById(R.id.tv_time);
            tv_minorder = view.findViewById(R.id.tv_minorder);
            tv_opennow = view.findViewById(R.id.tv_opennow);
            tv_closed = view.findViewById(R.id.tv_closed);
            tv_offer = view.findViewById(R.id.tv_offer);
            tv_percent = view.findViewById(R.id.tv_percent);
            tv_nooffer = view.findViewById(R.id.tv_nooffer);
            iv_nooffer = view.findViewById(R.id.iv_nooffer);
            iv_offer = view.findViewById(R.id.iv_offer);
            ll_offer = view.findViewById(R.id.ll_offer);
            tv_name3 = view.findViewById(R.id.tv_name3);
            tv_name1 = view.findViewById(R.id.tv_name1);
            tv_name2 = view.findViewById(R.id.tv_name2);
            tv_promocode = view.findViewById(R.id.tv_promocode);
            tv_minimumorder = view.findViewById(R.id.tv_minimumorder);
            tv_openinghour = view.findViewById(R.id.tv_openinghour);
            tv_packingcharges = view.findViewById(R.id.tv_packingcharges);
            cv_hotel = view.findViewById(R.id.cv_hotel);
            ll_offerss = view.findViewById(R.id.ll_offerss);


        }
    }
}
