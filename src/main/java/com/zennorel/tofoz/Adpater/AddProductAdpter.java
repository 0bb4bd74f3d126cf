/*
 * Shows menu products in rows with a name, struck-through price texts and a plus and minus
 * quantity counter. A plus or minus tap writes the new count into both the row's count text and
 * the product model. That text change runs the row's TextWatcher, which stores the shown count as
 * the model's product quantity amount. For non-empty text the watcher also calls the
 * ProductOrderAmount callback's TotalQty(). The models belong to the caller's list, so counts and
 * amounts set here are visible to whoever holds that list.
 */
package com.zennorel.tofoz.Adpater;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.tofoz.Fragment.AddProductFragment;
import com.zennorel.tofoz.Interface.ProductOrderAmount;
import com.zennorel.tofoz.Model.RestaurantManuListModelRes;
import com.zennorel.tofoz.R;
import com.zennorel.tofoz.Sqlitedatabase.DataBaseHelper;

import java.util.ArrayList;

public class AddProductAdpter extends RecyclerView.Adapter<AddProductAdpter.MyViewHolder> {
    Context mContext;
    private ArrayList<RestaurantManuListModelRes> al_list;
    /**
     * Last count set by a plus or minus tap in any row. It is one value shared by the whole
     * adapter, not kept per row.
     */
    private int newcounts;
    DataBaseHelper myDataBaseHelper;
    AddProductFragment addProductFragment;
    /**
     * Callback whose TotalQty() runs after each non-empty change of a row's count text.
     */
    ProductOrderAmount productOrderAmount;

    /**
     * Keeps the caller's list itself rather than a copy, so count changes on its models reach the
     * caller.
     */
    public AddProductAdpter(Context mContext, ArrayList<RestaurantManuListModelRes> al_list, ProductOrderAmount productOrderAmount) {
        this.mContext = mContext;
        this.al_list = al_list;
        this.productOrderAmount=productOrderAmount;
    }
    @Override
    public AddProductAdpter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row view to the parent
        // itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_addproduct, parent, false);
        return new AddProductAdpter.MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final AddProductAdpter.MyViewHolder myHolder, final int position) {
        // A new helper is made on every bind.
        myDataBaseHelper = new DataBaseHelper(mContext);
        final RestaurantManuListModelRes model = al_list.get(position);

        String name = al_list.get(position).getName();
        myHolder.tv_name.setText(name);
        String offer_available = al_list.get(position).getStatus();
        // Both the old price and the rupees text get a line through them.
        strikeThroughText(myHolder.tv_oldprice);
        strikeThroughText(myHolder.tv_rupees);
        myHolder.tv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null Integer count turns into the text "null" here.
                final String qty = String.valueOf(model.getCount());
                String counts = myHolder.tv_counts.getText().toString();
                // An empty counter, shown as "null" or "0", starts over at 1 whatever the model
                // held.
                if (counts.equals("null") || counts.equals("0")) {
                    counts = "0";
                    int qtypluscount =Integer.parseInt(counts) + 1;
                    myHolder.tv_counts.setText("" + qtypluscount);
                    newcounts = qtypluscount;
                    model.setCount(qtypluscount);
                } else {
                    // Otherwise the next count comes from the model, not the text: a model count
                    // of 3 gives "4" on screen and 4 in the model. Setting the text runs the row's
                    // watcher at once, which copies "4" into the product amount.
                    int qtypluscount = Integer.parseInt(qty) + 1;
                    myHolder.tv_counts.setText("" + qtypluscount);
                    counts = myHolder.tv_counts.getText().toString();
                    int minusCounts = Integer.parseInt(counts) ;
                    int qty_counts = Integer.parseInt(qty);
                    newcounts = qtypluscount;
                    Log.d(String.valueOf(mContext), "onClick: counts"+ newcounts);

                    model.setCount(qtypluscount);
                }
            }

        });
        myHolder.tv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String qty = String.valueOf(model.getCount());

                // A null or zero count goes to the else branch and is reset to 0.
                if (!qty.equals("null") && !qty.equals("0")) {
                    int qtymin = Integer.parseInt(qty);
                    // Reached only for a negative count: the text shows 0 while the model keeps
                    // its value.
                    if (qtymin <= 0) {
                        String counts = "0";
                        myHolder.tv_counts.setText("" + counts);
                        counts = myHolder.tv_counts.getText().toString();
                        int minusCounts = Integer.parseInt(counts) / 1;
                        int qty_counts = Integer.parseInt(qty);
                        model.setCount(qtymin);
                    } else {
                        // One step down, e.g. 2 becomes 1 in both text and model.
                        int qtyminuscount = qtymin - 1;
                        myHolder.tv_counts.setText("" + qtyminuscount);
                        String counts = myHolder.tv_counts.getText().toString();
                        int minusCounts = Integer.parseInt(counts) ;
                        int qty_counts = Integer.parseInt(qty);
                        newcounts =qtyminuscount;
                        model.setCount(qtyminuscount);
                    }
                } else {
                    String counts = "0";
                    myHolder.tv_counts.setText(counts);
                    model.setCount(Integer.parseInt(counts));
                    newcounts = Integer.parseInt("0");
                    counts = "0";
                    myHolder.tv_counts.setText("" + counts);
                    model.setCount(Integer.parseInt(counts));

                }

            }
        });

        // A recycled row drops the watcher of the product it showed before and shows this
        // product's count before its own watcher is added.
        if (myHolder.countsWatcher != null) {
            myHolder.tv_counts.removeTextChangedListener(myHolder.countsWatcher);
        }
        // Written while no watcher is attached, so binding alone never changes the amount or calls
        // TotalQty.
        myHolder.tv_counts.setText(model.getCount() == null ? "0" : String.valueOf(model.getCount()));
        // Stored on the holder so the next bind of this row view can remove it.
        myHolder.countsWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String editextValue = editable.toString().trim();
                Log.d(String.valueOf(mContext), "afterTextChanged:Qty "+editextValue);
                String productname = al_list.get(position).getName();
                String qty = String.valueOf(newcounts);
                String productamount = String.valueOf(al_list.get(position).getProductQtyAmount());
                // Non-empty text is parsed as an int first, so it must hold a whole number. Text
                // of "3" is then stored as an amount of 3.0 before the totals are asked for.
                if (!editextValue.isEmpty()) {
                    int editextValues = Integer.parseInt(myHolder.tv_counts.getText().toString());
                    int new_coutns1 = newcounts;
                    double new_coutns = Double.parseDouble(myHolder.tv_counts.getText().toString());

                    model.setProductQtyAmount(new_coutns);
                    productOrderAmount.TotalQty();
                } else {
                    // Cleared text sets the amount to 0.0 without calling TotalQty.
                    model.setProductQtyAmount(0.0);
                }
            }
        };
        myHolder.tv_counts.addTextChangedListener(myHolder.countsWatcher);


    }

    /**
     * ORs in the flag so other paint flags stay; applying it again to a recycled view changes
     * nothing.
     */
    private void strikeThroughText(TextView price) {
        price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public int getItemCount() {
        return al_list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name,tv_newprice,tv_oldprice,tv_rupees,tv_counts,tv_minus,tv_plus;
        ImageView iv_red,iv_green;
        /**
         * The watcher last added to tv_counts.
         */
        TextWatcher countsWatcher;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_newprice=itemView.findViewById(R.id.tv_newprice);
            tv_oldprice=itemView.findViewById(R.id.tv_oldprice);
            iv_red=itemView.findViewById(R.id.iv_red);
            iv_green=itemView.findViewById(R.id.iv_green);
            tv_counts=itemView.findViewById(R.id.tv_counts);
            tv_rupees=itemView.findViewById(R.id.tv_rupees);
            tv_plus=itemView.findViewById(R.id.tv_plus);
            tv_minus=itemView.findViewById(R.id.tv_minus);
        }
    }


}
