/*
 * Shows the cart products stored in DataBaseHelper, their total, a delivery address and a payment
 * type choice. On creation it loads the product list into al_list and calls TotalQty, which fills
 * the total field and stores a "qty" value in shared preferences. The add-item button builds a
 * JSON array from values kept in shared preferences. It checks the address and the payment type,
 * then logs every collected field. The back arrow and the view-cart button replace this screen
 * through DashboardActivity.
 */
package com.zennorel.tofoz.Fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.tofoz.Activity.DashboardActivity;
import com.zennorel.tofoz.Interface.ProductOrderAmount;
import com.zennorel.tofoz.Model.OrderInsertModelRes;
import com.zennorel.tofoz.Model.RestaurantManuListModelRes;
import com.zennorel.tofoz.R;
import com.zennorel.tofoz.Sqlitedatabase.DataBaseHelper;
import com.zennorel.tofoz.Utils.CustomToast;
import com.zennorel.tofoz.Utils.MySharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ProductOrderAmount so TotalQty can also be reached through that interface; the
 * productOrderAmount field points back at this fragment.
 */
public class AddProductFragment extends Fragment implements ProductOrderAmount {
    public static final String TAG = "AddProductFragment";
    ImageView iv_arrow,iv_red,iv_green;
    TextView tv_name, tv_oldprice, tv_veg, tv_newprice, tv_minus, tv_counts, tv_plus,tv_totalamount,tv_additem,tv_viewcart,tv_desc,tv_error,tv_error1;
    RecyclerView rv_data,rv_data1;
    Context mContext;
    ProductOrderAmount productOrderAmount;
    /**
     * Replaced by the database list in onCreateView, and TotalQty sums whatever this holds.
     */
    ArrayList<RestaurantManuListModelRes> al_list = new ArrayList<>();
    /**
     * position keeps the spinner index last selected.
     */
    private int position,newcounts=0;
    RestaurantManuListModelRes restaurantManuListModelRes;
    EditText et_deliveryaddress;
    Spinner sp_paymenttype;
    String selectpaymenttype;
    List<String> paymenttype = new ArrayList<>();
    MySharedPreferences mySharedPreferences;
    DataBaseHelper myDataBaseHelper;
    private OrderInsertModelRes modelRes;
    /**
     * Rebuilt on every add-item click, so it never holds entries from earlier clicks.
     */
    JSONArray jsonArray = new JSONArray();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_product, container, false);
        mContext = getActivity();
        mySharedPreferences = new MySharedPreferences(getActivity());
        myDataBaseHelper = new DataBaseHelper(mContext);
        productOrderAmount = this;

        // Records this fragment's name under the "TAG" key in shared preferences.
        mySharedPreferences.insertString("TAG", "AddProductFragment");
        iv_arrow = view.findViewById(R.id.iv_arrow);
        iv_red = view.findViewById(R.id.iv_red);
        iv_green = view.findViewById(R.id.iv_green);
        tv_name = view.findViewById(R.id.tv_name);
        tv_oldprice = view.findViewById(R.id.tv_oldprice);
        tv_veg = view.findViewById(R.id.tv_veg);
        tv_newprice = view.findViewById(R.id.tv_newprice);
        tv_minus = view.findViewById(R.id.tv_minus);
        tv_counts = view.findViewById(R.id.tv_counts);
        tv_plus = view.findViewById(R.id.tv_plus);
        tv_totalamount = view.findViewById(R.id.tv_totalamount);
        tv_additem = view.findViewById(R.id.tv_additems);
        tv_viewcart = view.findViewById(R.id.tv_viewcart);
        tv_desc = view.findViewById(R.id.tv_desc);
        tv_error = view.findViewById(R.id.tv_error);
        tv_error1 = view.findViewById(R.id.tv_error1);
        rv_data = view.findViewById(R.id.rvData);
        rv_data1 = view.findViewById(R.id.rvData1);
        et_deliveryaddress = view.findViewById(R.id.et_deliveryaddress);
        sp_paymenttype = view.findViewById(R.id.sp_paymenttype);
        strikeThroughText(tv_oldprice);
        iv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DashboardActivity) getActivity()).clearBackStack();
                ((DashboardActivity) getActivity()).changeFragment(new RestaurantDetailsFragment(), "RestaurantDetailsFragment");
            }
        });

        // A stored address of the text "null" is rejected later by the same check that rejects an
        // empty address.
        String delivery=mySharedPreferences.getMyString("loc_address");
        et_deliveryaddress.setText(delivery);

        // Index 0 is a prompt entry; the check on add-item rejects it, so only "Cash" or "Online
        // Payment" pass.
        paymenttype.add("Payment Type");
        paymenttype.add("Cash");
        paymenttype.add("Online Payment");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, paymenttype);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_paymenttype.setAdapter(dataAdapter);
        sp_paymenttype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectpaymenttype = parent.getItemAtPosition(position).toString();
                AddProductFragment.this.position = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        String id = mySharedPreferences.getMyString("addproductid");
        String name = mySharedPreferences.getMyString("addproductname");
        String names = mySharedPreferences.getMyString("productnamae");
        String price = mySharedPreferences.getMyString("addproductPrice");
        String vegtype = mySharedPreferences.getMyString("addproductvegtype");
        String desc = mySharedPreferences.getMyString("addproductdesc");

        // TotalQty runs after the total field and the preferences helper are set up, because it
        // writes to both.
        al_list = myDataBaseHelper.getProductList();
        TotalQty();
        Log.d(TAG, "onCreateView: "+al_list.size());


        tv_viewcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DashboardActivity) getActivity()).clearBackStack();
                ((DashboardActivity) getActivity()).changeFragment(new ViewCartFragment(), "ViewCartFragment");
            }
        });

        tv_additem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds the list anew, with this product's entry. Each put has its own
                // try, so one failure does not skip the others.
                jsonArray = new JSONArray();
                // Product id, price and quantity come from shared preferences; "qty" is the value
                // TotalQty last wrote.
                JSONObject object = new JSONObject();
                try {
                    object.put("productid", mySharedPreferences.getMyString("addproductid"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    object.put("productprice", mySharedPreferences.getMyString("addproductPrice"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    object.put("quantites", mySharedPreferences.getMyString("qty"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(object);

                String userid = mySharedPreferences.getMyString("Regid");
                // Reads the text TotalQty set, for example "100.00", rather than summing again.
                String totalamount = tv_totalamount.getText().toString();
                String promo = mySharedPreferences.getMyString("hotelpromocode");
                String discount = mySharedPreferences.getMyString("hoteldiscount");
                String hotelid = mySharedPreferences.getMyString("hotelid");
                String paytype = selectpaymenttype;
                String paystatus="";
                String address = et_deliveryaddress.getText().toString();

                // Online payment is marked "Paid" and cash "Unpaid"; any other choice leaves the
                // status empty.
                if (paytype.equals("Online Payment")) {
                    paystatus="Paid";
                } else if (paytype.equals("Cash")) {
                    paystatus="Unpaid";
                }

                // The payment type is only checked once an address is present, so a click shows at
                // most one error toast.
                if (address.isEmpty() || address.equals("null")) {
                    CustomToast.showerror(mContext, "Please Enter Your Order Delivery Address?");
                }else{
                    if (paytype.isEmpty() || paytype.equals("Payment Type") || paytype.equals("null")) {
                        CustomToast.showerror(mContext, "Please Select any Payment Type?");
                    }
                }

                // The collected order fields are logged together on one line.
                Log.d(TAG, "onClick:jsonObject "+jsonArray+"---"+userid+"---"+totalamount+"---"+promo+"---"+discount+"---"+
                        hotelid+"---"+paystatus+"---"+paytype+"---"+address);

            }
        });

        return view;
    }

    private void strikeThroughText(TextView textprice) {
        textprice.setPaintFlags(textprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Sums newprice times quantity over items whose quantity is not null; items (50.0, 2.0) and
     * (30.0, null) give "100.00". Each item overwrites "qty" in shared preferences, so after the
     * loop it holds the last item's quantity, or "null" when that is missing.
     */
    @Override
    public void TotalQty() {
        Double total = 0.0;
        for (RestaurantManuListModelRes data : al_list) {
            // The null check keeps a missing quantity from being unboxed in the multiplication.
            if (data.getProductQtyAmount()!=null){
                total += (data.getNewprice() * data.getProductQtyAmount());
                tv_totalamount.setText(String.format("%.2f", total));
                mySharedPreferences.insertString("qty",String.valueOf(data.getProductQtyAmount()));
                Log.d(TAG, "TotalQty:iiii"+total);
            }else {
                tv_totalamount.setText(String.format("%.2f", total));
                mySharedPreferences.insertString("qty",String.valueOf(data.getProductQtyAmount()));
            }
        }
        // Runs after the loop as well, so an empty list still shows "0.00".
        tv_totalamount.setText(String.format("%.2f", total));

    }
}
