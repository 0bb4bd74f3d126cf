package com.zennorel.tofoz.Adpater;

import android.content.Context;
import android.graphics.Color;
import android.location.Address;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.tofoz.CallableAddressChange1;
import com.zennorel.tofoz.R;

import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.MyAddressViewHolder> {
    CallableAddressChange1 addressChange1;
    private LayoutInflater inflater;
    List<Address> address;
    /**
     * Position of the selected row; -1 means none is selected, so every row binds plain.
     */
    public int checkedPosition = -1;
    Context context;

    /**
     * The inflater is made once here from the given context and reused for every row.
     */
    public  AddressListAdapter(Context context, List<Address> address, CallableAddressChange1 addressChange1) {
        this.context = context;
        this.address = address;
        inflater = LayoutInflater.from(this.context);
        this.addressChange1 = addressChange1;
    }

    @NonNull
    @Override
    public MyAddressViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.custom_sub_cat_list, viewGroup, false);
        return new MyAddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyAddressViewHolder mViewHolder, final int position) {
        Address address1 = address.get(position);

        // A null part prints as the word null, since Java string concatenation turns null into
        // "null".
        mViewHolder.address_textview.setText(address1.getAddressLine(0) + "," + address1.getFeatureName() + "," + address1.getLocality());
        // Below API 16 (Jelly Bean) View.setBackground does not exist, so the older
        // setBackgroundDrawable is used; both branches give the same look.
        final int sdk = Build.VERSION.SDK_INT;
        if (checkedPosition == -1)
        {
            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                mViewHolder.card_address_cat.setBackgroundDrawable(ContextCompat.getDrawable(this.context, R.drawable.rect_oval_white));
                mViewHolder.address_textview.setTextColor(Color.parseColor("#000000"));
            } else {
                mViewHolder.card_address_cat.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rect_oval_white));
                mViewHolder.address_textview.setTextColor(Color.parseColor("#000000"));
            }

        }
        // Both colors are set in each case because a recycled row view may still carry the
        // highlight of the row it showed before.
        if (checkedPosition == position) {
            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                mViewHolder.card_address_cat.setBackgroundDrawable(ContextCompat.getDrawable(this.context, R.drawable.rect_oval_white1));
                mViewHolder.address_textview.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                mViewHolder.card_address_cat.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rect_oval_white1));
                mViewHolder.address_textview.setTextColor(Color.parseColor("#FFFFFF"));
            }
        } else {

            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                mViewHolder.card_address_cat.setBackgroundDrawable(ContextCompat.getDrawable(this.context, R.drawable.rect_oval_white));
                mViewHolder.address_textview.setTextColor(Color.parseColor("#000000"));
            } else {
                mViewHolder.card_address_cat.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rect_oval_white));
                mViewHolder.address_textview.setTextColor(Color.parseColor("#000000"));
            }
        }

        // The listener keeps the position this row had when it was bound.
        mViewHolder.address_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                    mViewHolder.card_address_cat.setBackgroundDrawable(ContextCompat.getDrawable(AddressListAdapter.this.context, R.drawable.rect_oval_white1));
                    mViewHolder.address_textview.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    mViewHolder.card_address_cat.setBackground(ContextCompat.getDrawable(AddressListAdapter.this.context, R.drawable.rect_oval_white1));
                    mViewHolder.address_textview.setTextColor(Color.parseColor("#FFFFFF"));
                }



                // The old row is marked changed before checkedPosition moves; its rebind runs
                // later, sees the new value and paints it plain. Example: with row 2 checked,
                // tapping row 5 repaints row 2 plain and sets checkedPosition to 5. Tapping the
                // checked row again skips this step and just sends the address again.
                if (checkedPosition != position) {
                    notifyItemChanged(checkedPosition);
                    checkedPosition = position;
                }
                // checkedPosition equals position here, so this is the tapped address.
                Address address = AddressListAdapter.this.address.get(checkedPosition);
                addressChange1.UserAddress(address.getAddressLine(0) + "," + address.getFeatureName() + "," + address.getLocality());
            }
        });
    }

    @Override
    public int getItemCount() {
        return address.size();
    }

    public class MyAddressViewHolder extends RecyclerView.ViewHolder {
        TextView address_textview;
        CardView card_address_cat;

        public MyAddressViewHolder(@NonNull View itemView) {
            super(itemView);
            address_textview = itemView.findViewById(R.id.address_textview);
            card_address_cat = itemView.findViewById(R.id.card_address_cat);
        }
    }
}
