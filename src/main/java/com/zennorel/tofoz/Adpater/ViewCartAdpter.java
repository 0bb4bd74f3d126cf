/*
 * Shows the cart's menu items as rows with name, old, new and saved price, description, a veg
 * marker, quantity and image, and lets the user change each quantity. The plus and minus buttons
 * read the item's current quantity from MyTofozDataBaseHelper and write the new one back through
 * setCartModel and addItemToCart. After each change they call productOrderAmount.TotalQty() so the
 * host can recompute its total. When minus is pressed at quantity 1, the item leaves the database
 * and the list, and if it was the last cart item the user is sent to ProductDetailsFragment.
 */
package com.zennorel.tofoz.Adpater;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.tofoz.Activity.DashboardActivity;
import com.zennorel.tofoz.Fragment.AddProductFragment;
import com.zennorel.tofoz.Fragment.ProductDetailsFragment;
import com.zennorel.tofoz.Interface.ProductOrderAmount;
import com.zennorel.tofoz.Model.CartModel;
import com.zennorel.tofoz.Model.HoteldetailsModelRes;
import com.zennorel.tofoz.Model.RestaurantManuListModelRes;
import com.zennorel.tofoz.R;
import com.zennorel.tofoz.Sqlitedatabase.DataBaseHelper;
import com.zennorel.tofoz.Sqlitedatabase.MyTofozDataBaseHelper;
import com.zennorel.tofoz.Sqlitedatabase.ProductMaster;
import com.zennorel.tofoz.Utils.MySharedPreferences;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are driven by al_list, and setCartModel changes its elements in place, so quantities and
 * amounts shown later come from those mutated objects.
 */
public class ViewCartAdpter extends RecyclerView.Adapter<ViewCartAdpter.MyViewHolder> {

    Context mContext;
    private ArrayList<HoteldetailsModelRes> al_lists;
    private ArrayList<RestaurantManuListModelRes> al_list;
    AddProductFragment addProductFragment;
    private int newcounts;
    DataBaseHelper myDataBaseHelper;
    MySharedPreferences mySharedPreferences;
    ProductMaster productMaster;
    ProductOrderAmount productOrderAmount;
    private List<CartModel> cartItemList;
    MyTofozDataBaseHelper myTofozDataBaseHelper;

    /**
     * The list is kept by reference, so removals made by the minus button also change the caller's
     * list; the helper built here serves every row's click handlers.
     */
    public ViewCartAdpter(Context mContext, ArrayList<RestaurantManuListModelRes> al_list, ProductOrderAmount productOrderAmount) {
        this.mContext = mContext;
        this.al_list = al_list;
        this.productOrderAmount = productOrderAmount;
        myTofozDataBaseHelper = new MyTofozDataBaseHelper(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.row_newviewcart, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myHolder, final int position) {
        myDataBaseHelper = new DataBaseHelper(mContext);
        mySharedPreferences = new MySharedPreferences(mContext);
        productMaster = new ProductMaster(mContext);

        // This element is captured by both click handlers below, so they update the same object
        // that this row shows.
        final RestaurantManuListModelRes restaurantManuListModelRes = al_list.get(position);
        String products_name = al_list.get(position).getName();
        myHolder.tv_name.setText(products_name);

        String oldprices = String.valueOf(al_list.get(position).getOldprice());
        myHolder.tv_oldprices.setText(oldprices);

        String newprice = String.valueOf(al_list.get(position).getNewprice());
        myHolder.tv_newprice.setText(newprice);

        String save_prices = String.valueOf(al_list.get(position).getSaveprice());
        myHolder.tv_saveprices.setText(save_prices);

        String desc = String.valueOf(al_list.get(position).getDesc());
        myHolder.tv_desc.setText(desc);

        String veg = String.valueOf(al_list.get(position).getVegtype());
        myHolder.tv_veg.setText(veg);

        // Only the exact text "Veg" shows the green marker; any other value, including "null" from
        // a missing type, shows the red one.
        if (veg.equals("Veg")) {
            myHolder.iv_green.setVisibility(View.VISIBLE);
            myHolder.iv_red.setVisibility(View.GONE);
        } else {
            myHolder.iv_green.setVisibility(View.GONE);
            myHolder.iv_red.setVisibility(View.VISIBLE);
        }

        // The quantity is held as a double and rounded for display, so 2.0 shows as "2".
        String newamount = String.valueOf(Math.round(al_list.get(position).getProductQtyAmount()));
        myHolder.tv_li_productQty1.setText(newamount);

        // Both the old price and its currency label are struck through, so the pair reads as a
        // crossed-out former price.
        strikeThroughText(myHolder.tv_oldprices);
        strikeThroughText(myHolder.tv_oldrupees);


        String imageURL = al_list.get(position).getImg();

        // A null or empty path falls back to the local gallery drawable rather than requesting a
        // bare base address.
        if (imageURL != null && !imageURL.equals("")) {
            // The stored image value is a relative path, joined to a fixed base address.
            String imgUrl = "http://media.example" + imageURL;
            Picasso.with(mContext)
                    .load(imgUrl)
                    .placeholder(R.drawable.ic_gallery)
                    .error(R.drawable.ic_gallery)
                    .into(myHolder.iv_img);
        } else {
            Picasso.with(mContext)
                    .load(R.drawable.ic_gallery)
                    .placeholder(R.drawable.ic_gallery)
                    .error(R.drawable.ic_gallery)
                    .into(myHolder.iv_img);
        }

        // Quantity Plus button click
        myHolder.tv_li_plusQty1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetch the current quantity from the cart database
                int currentQty = myTofozDataBaseHelper.getCartItemQty(restaurantManuListModelRes.getId());

                // Increment the quantity
                myHolder.tv_li_productQty1.setText(String.valueOf(currentQty + 1));

                // Update the cart database with the new quantity
                myTofozDataBaseHelper.addItemToCart(setCartModel(restaurantManuListModelRes, currentQty + 1));

                // Called only after the database write, so a total that reads stored quantities
                // sees the new value.
                productOrderAmount.TotalQty();
            }
        });

        // Quantity Minus button click
        myHolder.tv_li_minusQty1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetch the current quantity from the cart database
                int currentQty = myTofozDataBaseHelper.getCartItemQty(restaurantManuListModelRes.getId());
                // The count is taken before any removal, so a value of 1 means this item is the
                // last one in the cart.
                int count = myTofozDataBaseHelper.getCartItemCount();

                // At quantity 1 the item is removed instead of dropping to 0; for example quantity
                // 3 becomes 2, but quantity 1 goes to the else branch.
                if (currentQty > 1) {
                    // Decrement the quantity
                    myHolder.tv_li_productQty1.setText(String.valueOf(currentQty - 1));

                    // Update the cart database with the new quantity
                    myTofozDataBaseHelper.addItemToCart(setCartModel(restaurantManuListModelRes, currentQty - 1));

                } else {
                    // If quantity would drop to 0, remove the product from the cart
                    myTofozDataBaseHelper.removeProductFromCart(restaurantManuListModelRes.getId());

                    // Remove the item from the product list and update UI
                    al_list.remove(position);
                    // The handlers captured position when the row was bound; rebinding every row
                    // with notifyDataSetChanged gives the rows after the removed one their new
                    // positions.
                    notifyItemRemoved(position);
                    notifyDataSetChanged();

                    // If the cart is empty, navigate to ProductDetailsFragment
                    if (count == 1) {
                        // The context must be a DashboardActivity here, since it is cast to one to
                        // clear the back stack and switch fragments.
                        Toast.makeText(mContext, "Cart is empty", Toast.LENGTH_SHORT).show();
                        ((DashboardActivity) mContext).clearBackStack();
                        ((DashboardActivity) mContext).changeFragment(new ProductDetailsFragment(), "ProductDetailsFragment");
                    }
                }
                productOrderAmount.TotalQty();
            }
        });
    }

    /**
     * Returns the same object it receives after setting its quantity and both amounts to newprice
     * times quantity; for example newprice 120.0 and quantity 3 give 360.0 for the payable and
     * total amounts.
     */
    private RestaurantManuListModelRes setCartModel(RestaurantManuListModelRes data, int currentQty) {

        double price = data.getNewprice();
        double discount = data.getNewprice();

        data.setProductQtyAmount((double) currentQty);

        double discounted_price = price * currentQty;

        data.setPerproductpayableamt(discounted_price);
        data.setTotalamount(discounted_price);

        return data;
    }

    /**
     * The flag is ORed into the existing paint flags, so other flags on the view are kept.
     */
    private void strikeThroughText(TextView textprice) {
        textprice.setPaintFlags(textprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public int getItemCount() {
        // Follows al_list directly, so a removal made by the minus button shrinks the count at
        // once.
        return al_list.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name, tv_title, tv_newprice, tv_rupees, tv_veg, tv_desc, tv_plus, tv_minus, tv_counts, tv_li_minusQty1, tv_li_plusQty1, tv_li_productQty1, tv_oldprices, tv_saveprices, tv_saverupees, tv_oldrupees;
        ImageView iv_img, iv_red, iv_green;
        LinearLayout ll_add, ll_save, ll_li_zeroQtyLayout1, ll_li_nonZeroQtyLayout1;

        public MyViewHolder(View view) {
            super(view);

            tv_name = view.findViewById(R.id.tv_name);
            tv_title = view.findViewById(R.id.tv_title);
            tv_newprice = view.findViewById(R.id.tv_newprice);
            tv_rupees = view.findViewById(R.id.tv_rupees);
            iv_img = view.findViewById(R.id.iv_img);
            iv_red = view.findViewById(R.id.iv_red);
            iv_green = view.findViewById(R.id.iv_green);
            tv_veg = view.findViewById(R.id.tv_veg);
            tv_desc = view.findViewById(R.id.tv_desc);
            tv_oldrupees = view.findViewById(R.id.tv_oldrupees);
            tv_oldprices = view.findViewById(R.id.tv_oldprices);
            tv_saveprices = view.findViewById(R.id.tv_saveprices);
            tv_saverupees = view.findViewById(R.id.tv_saverupees);
            ll_save = view.findViewById(R.id.ll_save);
            ll_li_zeroQtyLayout1 = view.findViewById(R.id.ll_li_zeroQtyLayout1);
            ll_li_nonZeroQtyLayout1 = view.findViewById(R.id.ll_li_nonZeroQtyLayout1);
            tv_li_minusQty1 = view.findViewById(R.id.tv_li_minusQty1);
            tv_li_productQty1 = view.findViewById(R.id.tv_li_productQty1);
            tv_li_plusQty1 = view.findViewById(R.id.tv_li_plusQty1);


        }
    }


}
