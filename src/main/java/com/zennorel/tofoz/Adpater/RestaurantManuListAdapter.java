/*
 * Shows restaurant menu items in a RecyclerView and keeps each row's quantity stepper in line with
 * a local cart store. onBindViewHolder shows availability, the price (with a percentage discount
 * when one is set), the veg marker, the description and the image. It then reads the item's cart
 * quantity to choose between the add button and the plus/minus stepper. Binding also writes the
 * old, new and saving prices onto the item model, and the click handlers later pass that model to
 * setCartModel, so a row must be bound before its buttons act. Every cart change ends with a call
 * to the ProductOrderAmount listener.
 */
package com.zennorel.tofoz.Adpater;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.tofoz.Interface.ProductOrderAmount;
import com.zennorel.tofoz.Model.HoteldetailsModelRes;
import com.zennorel.tofoz.Model.RestaurantManuListModelRes;
import com.zennorel.tofoz.R;
import com.zennorel.tofoz.Sqlitedatabase.DataBaseHelper;
import com.zennorel.tofoz.Sqlitedatabase.MyTofozDataBaseHelper;
import com.zennorel.tofoz.Sqlitedatabase.ProductMaster;
import com.zennorel.tofoz.Utils.MySharedPreferences;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RestaurantManuListAdapter extends RecyclerView.Adapter<RestaurantManuListAdapter.MyViewHolder> {

    /**
     * Items shown, one row per entry; positions index it and getItemCount returns its size.
     */
    private ArrayList<HoteldetailsModelRes> al_list;
    private ArrayList<RestaurantManuListModelRes> al_lists;
    Context mContext;
    MySharedPreferences mySharedPreferences;
    private int newcounts;
    DataBaseHelper dataBaseHelper;
    ProductMaster productMaster;
    /**
     * Cart store queried for quantities and written by the stepper handlers; created once in the
     * constructor.
     */
    private MyTofozDataBaseHelper tofozDataBaseHelper;
    /**
     * Listener called after every quantity change, once the cart has been written.
     */
    ProductOrderAmount productOrderAmount;
    ArrayList<String> al_listss = new ArrayList<>();

    public RestaurantManuListAdapter(Context mContext, ArrayList<HoteldetailsModelRes> al_list, ProductOrderAmount productOrderAmount) {
        this.mContext = mContext;
        this.al_list = al_list;
        this.productOrderAmount = productOrderAmount;
        tofozDataBaseHelper = new MyTofozDataBaseHelper(mContext);
    }

    /**
     * Caches the row_newmenu views, including the two quantity layouts that toggleZeroQtyLayout
     * switches between.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_title, tv_newprice, tv_rupees, tv_veg, tv_desc, tv_oldprices, tv_oldrupees, tv_saveprices, tv_saverupees;
        LinearLayout ll_add, ll_addcustomize, ll_save;
        ImageView iv_img, iv_red, iv_green;
        TextView tv_counts, tv_plus, tv_minus, tv_unavailable;
        TextView tv_productQty, tv_plusQty, tv_minusQty;
        LinearLayout ll_nonZeroQtyLayout, ll_zeroQtyLayout;
        RelativeLayout relative_available_unavailable;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tv_name = itemView.findViewById(R.id.tv_name);
            this.tv_title = itemView.findViewById(R.id.tv_title);
            this.tv_newprice = itemView.findViewById(R.id.tv_newprice);
            this.tv_rupees = itemView.findViewById(R.id.tv_rupees);
            this.iv_img = itemView.findViewById(R.id.iv_img);
            this.iv_red = itemView.findViewById(R.id.iv_red);
            this.iv_green = itemView.findViewById(R.id.iv_green);
            this.tv_veg = itemView.findViewById(R.id.tv_veg);
            this.tv_desc = itemView.findViewById(R.id.tv_desc);
            this.tv_oldrupees = itemView.findViewById(R.id.tv_oldrupees);
            this.tv_oldprices = itemView.findViewById(R.id.tv_oldprices);
            this.tv_saveprices = itemView.findViewById(R.id.tv_saveprices);
            this.tv_saverupees = itemView.findViewById(R.id.tv_saverupees);
            this.ll_save = itemView.findViewById(R.id.ll_save);
            this.tv_unavailable = itemView.findViewById(R.id.tv_unavailable);

            this.tv_plusQty = itemView.findViewById(R.id.tv_li_plusQty);
            this.tv_minusQty = itemView.findViewById(R.id.tv_li_minusQty);
            this.tv_productQty = itemView.findViewById(R.id.tv_li_productQty);
            this.ll_nonZeroQtyLayout = itemView.findViewById(R.id.ll_li_nonZeroQtyLayout);
            this.ll_zeroQtyLayout = itemView.findViewById(R.id.ll_li_zeroQtyLayout);
            this.relative_available_unavailable = itemView.findViewById(R.id.relative_available_unavailable);

        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.row_newmenu, viewGroup, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Recreated on every bind; setCartModel reads the promo code, store id and discount
        // through this field, so it needs a bind to have run first.
        mySharedPreferences = new MySharedPreferences(mContext);
        dataBaseHelper = new DataBaseHelper(mContext);
        productMaster = new ProductMaster(mContext);

        HoteldetailsModelRes hoteldetailsModelRes = al_list.get(position);
        // Only the exact strings "available" and "unavailable" change visibility; any other status
        // leaves these views as a recycled row last set them.
        if (hoteldetailsModelRes.getStatus().equals("available")) {
            holder.tv_unavailable.setVisibility(View.GONE);
            holder.relative_available_unavailable.setVisibility(View.VISIBLE);
        } else if (hoteldetailsModelRes.getStatus().equals("unavailable")) {
            holder.tv_unavailable.setVisibility(View.VISIBLE);
            holder.relative_available_unavailable.setVisibility(View.GONE);
        }

        Log.d(String.valueOf(mContext), "onBindViewHolder:fdfgbfgb v "+al_listss.size());

        al_lists = (ArrayList<RestaurantManuListModelRes>) productMaster.getAllData();

        // The stored quantity picks the layout: 0 shows the add button, while 3 shows the stepper
        // labelled "3".
        int productQty = tofozDataBaseHelper.getCartItemQty(hoteldetailsModelRes.getId());
        if (productQty > 0) {
            toggleZeroQtyLayout(false, holder);
            holder.tv_productQty.setText(String.valueOf(productQty));
        } else {
            toggleZeroQtyLayout(true, holder);
        }

        holder.tv_minusQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap reads the quantity from the cart store rather than from the label, so
                // the store decides the new value.
                int currentQty = tofozDataBaseHelper.getCartItemQty(hoteldetailsModelRes.getId());
                // At 1 the item is removed and the add button comes back; otherwise, for example,
                // 3 becomes 2 and the cart gets a model carrying quantity 2.
                if (currentQty == 1) {
                    toggleZeroQtyLayout(true, holder);
                    tofozDataBaseHelper.removeProductFromCart(hoteldetailsModelRes.getId());
                } else {
                    holder.tv_productQty.setText(String.valueOf(currentQty - 1));
                    tofozDataBaseHelper.addItemToCart(setCartModel(hoteldetailsModelRes, currentQty - 1));
                }
                productOrderAmount.TotalQty();
            }
        });

        holder.tv_plusQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds one to the stored quantity: 2 becomes 3, and the model carries 3 and a
                // total of three times the new price.
                int currentQty = tofozDataBaseHelper.getCartItemQty(hoteldetailsModelRes.getId());
                toggleZeroQtyLayout(false, holder);
                holder.tv_productQty.setText(String.valueOf(currentQty + 1));
                tofozDataBaseHelper.addItemToCart(setCartModel(hoteldetailsModelRes, currentQty + 1));
                productOrderAmount.TotalQty();
            }
        });

        holder.ll_zeroQtyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the add layout starts the item at the stored quantity plus one, which is
                // 1 when the item is not yet in the cart.
                int currentQty = tofozDataBaseHelper.getCartItemQty(hoteldetailsModelRes.getId());
                toggleZeroQtyLayout(false, holder);
                holder.tv_productQty.setText(String.valueOf(currentQty + 1));
                tofozDataBaseHelper.addItemToCart(setCartModel(hoteldetailsModelRes, currentQty + 1));
                productOrderAmount.TotalQty();
            }
        });

        String title = al_list.get(position).getName();
        holder.tv_name.setText(title);

        // The old-price labels are struck through on every bind, even when the branch below hides
        // them.
        strikeThroughText(holder.tv_oldprices);
        strikeThroughText(holder.tv_oldrupees);

        String offerprice = String.valueOf(al_list.get(position).getDiscountamount());
        Log.d(String.valueOf(mContext), "onBindViewHolder: " + offerprice);
        // A missing discount reaches this check as the text "null", because String.valueOf turns a
        // null object into that word.
        if (offerprice.equals("null") || offerprice.isEmpty()) {
            holder.tv_oldprices.setVisibility(View.GONE);
            holder.tv_oldrupees.setVisibility(View.GONE);
            holder.ll_save.setVisibility(View.GONE);
            String amount = String.valueOf(al_list.get(position).getAmount());
            holder.tv_newprice.setText(amount);
            // Without a discount the item is paid at its amount and saves nothing.
            hoteldetailsModelRes.setOldpirce(al_list.get(position).getAmount());
            hoteldetailsModelRes.setNewprice(al_list.get(position).getAmount());
            hoteldetailsModelRes.setSavingprice(0);
        } else if (!offerprice.equals("null")) {
            holder.tv_oldprices.setVisibility(View.VISIBLE);
            holder.tv_oldrupees.setVisibility(View.VISIBLE);
            holder.ll_save.setVisibility(View.VISIBLE);
            String oldamounts = String.valueOf(al_list.get(position).getAmount());
            holder.tv_oldprices.setText(oldamounts);

            // The discount amount is a percentage of the original price
            String discountamounts = String.valueOf(al_list.get(position).getDiscountamount());
            // A discount that is not numeric throws NumberFormatException here, and nothing in
            // this method catches it.
            double discountrate = Double.parseDouble(discountamounts);
            double oldamount = Double.parseDouble(oldamounts);
            // Example: amount 200 with discount 10 gives 200 - (10 * 200) / 100 = 180.0 and a
            // saving of 20.0; the labels show "180.0" and "20.0".
            double newpayamount = oldamount - ((discountrate * oldamount) / 100);
            double saveprices = oldamount - newpayamount;

            String newpayamounts = String.valueOf(newpayamount);
            String saveprice = String.valueOf(saveprices);

            holder.tv_newprice.setText(newpayamounts);
            holder.tv_saveprices.setText(saveprice);

            int round = (int) Math.round(newpayamount);
            // The amount stays the original price, so binding the row again gives the same price.
            Log.d(String.valueOf(mContext), "onBindViewHolder: " + newpayamount);
            Log.d(String.valueOf(mContext), "onBindViewHolder: " + saveprices);

            // setCartModel reads the old, new and saving prices from these fields; the branch above
            // sets them for items without a discount.
            hoteldetailsModelRes.setOldpirce(oldamount);
            hoteldetailsModelRes.setNewprice(newpayamount);
            hoteldetailsModelRes.setSavingprice(saveprices);
        }

        String veg_type = al_list.get(position).getFoodtype();
        holder.tv_veg.setText(veg_type);
        // Only the exact text "Veg" shows the green marker; any other food type, including a
        // different case, shows the red one.
        if (veg_type.equals("Veg")) {
            holder.iv_green.setVisibility(View.VISIBLE);
            holder.iv_red.setVisibility(View.GONE);
        } else {
            holder.iv_green.setVisibility(View.GONE);
            holder.iv_red.setVisibility(View.VISIBLE);
        }

        String desc = al_list.get(position).getDescription();
        holder.tv_desc.setText(desc);

        String img = al_list.get(position).getImg();
        // A null or empty path loads the bundled gallery icon, which also serves as placeholder
        // and error image for remote loads.
        if (img == null || img.equals("") || img == "") {
            Picasso.with(mContext).load(R.drawable.ic_gallery).placeholder
                    (R.drawable.ic_gallery).error(R.drawable.ic_gallery).into(holder.iv_img);
        } else if (img != null || !img.equals("") || img != "") {

            // A non-empty image path is appended to a fixed base address to form the URL Picasso
            // loads.
            String updateimages = "http://images.example" + img;

            Picasso.with(mContext).load(updateimages).placeholder
                    (R.drawable.ic_gallery).error(R.drawable.ic_gallery).into(holder.iv_img);
        }
    }

    /**
     * Builds the cart row for an item at quantity qty from the prices stored on the model during
     * binding and from the store values kept in shared preferences. Any exception is caught and
     * the model is returned as filled so far.
     */
    private RestaurantManuListModelRes setCartModel(HoteldetailsModelRes hoteldetailsModelRes, int qty) {
        RestaurantManuListModelRes cartModel = new RestaurantManuListModelRes();
        try {
            cartModel.setId(String.valueOf(hoteldetailsModelRes.getId()));
            cartModel.setName(hoteldetailsModelRes.getName());
            cartModel.setOldprice(hoteldetailsModelRes.getOldpirce());
            cartModel.setNewprice(hoteldetailsModelRes.getNewprice());
            cartModel.setSaveprice(hoteldetailsModelRes.getSavingprice());
            cartModel.setDesc(hoteldetailsModelRes.getDescription());
            cartModel.setVegtype(hoteldetailsModelRes.getFoodtype());
            cartModel.setProductQtyAmount((double) qty);
            cartModel.setPromocode(mySharedPreferences.getMyString("hotelpromocode"));
            cartModel.setStoreid(mySharedPreferences.getMyString("hotelid"));
            // A missing or non-integer stored discount makes parseInt throw; the catch then leaves
            // the image, status and totals unset on the returned model.
            cartModel.setDiscount(Integer.parseInt(mySharedPreferences.getMyString("hoteldiscount")));
            cartModel.setImg(hoteldetailsModelRes.getImg());
            cartModel.setStatus(hoteldetailsModelRes.getStatus());

            // The total is the discounted price times the quantity, for example 180.0 * 2 = 360.0;
            // the same value is used for both amount fields.
            double totalAmount = hoteldetailsModelRes.getNewprice() * qty;
            cartModel.setPerproductpayableamt(totalAmount);
            cartModel.setTotalamount(totalAmount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cartModel;
    }

    /**
     * Passing true shows the add button and hides the stepper, and false does the reverse, so
     * exactly one of the two layouts is visible.
     */
    private void toggleZeroQtyLayout(boolean show, MyViewHolder holder) {
        if (show) {
            holder.ll_nonZeroQtyLayout.setVisibility(View.GONE);
            holder.ll_zeroQtyLayout.setVisibility(View.VISIBLE);
        } else {
            holder.ll_nonZeroQtyLayout.setVisibility(View.VISIBLE);
            holder.ll_zeroQtyLayout.setVisibility(View.GONE);}
    }

    private void strikeThroughText(TextView textView) {
        // OR-ing the flag keeps the label's other paint flags, and setting it again on a rebind
        // changes nothing.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public int getItemCount() {
        return al_list.size();
    }
}
