/*
 * Shows short toasts whose view is built in code: a white-text TextView placed in a RelativeLayout
 * and handed to Toast.setView. show_neutral draws a wrap-content blue label with a 25 px bottom
 * margin and centres the toast vertically on screen. showerror and showsuccess differ only in
 * colour, red and green, and both draw a full-width bar 116 px tall at the bottom of the screen,
 * so a layout change to one should be copied to the other.
 */
package com.zennorel.tofoz.Utils;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

public class CustomToast   {


    public static void show_neutral(Context context, String message) {
        RelativeLayout layout = new RelativeLayout(context);
        TextView toastMessage = new TextView(context);
        toastMessage.setText(message);
        toastMessage.setBackgroundColor(ContextCompat.getColor(context, android.R.color.holo_blue_dark));
        toastMessage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        toastMessage.setTextColor(ContextCompat.getColor(context, android.R.color.white));
        // Padding and margin values are raw pixels, not dp, so the label takes less physical space
        // on denser screens.
        toastMessage.setPadding(15, 15, 15, 15);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.setMargins(0, 0, 0, 25);
        // A TextView made in code has no id, so getId() returns View.NO_ID, which is -1 and equal
        // to RelativeLayout.TRUE; these calls therefore switch the boolean rules on rather than
        // anchoring to another view.
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, toastMessage.getId());
        param.addRule(RelativeLayout.CENTER_HORIZONTAL, toastMessage.getId());
        layout.addView(toastMessage, param);
        Toast toast = new Toast(context);
        // CENTER_VERTICAL puts this toast in the middle of the screen height, unlike the other
        // two, which sit at the bottom.
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }


    public  static void showerror(Context context, String message) {
        RelativeLayout layout = new RelativeLayout(context);
        TextView toastMessage = new TextView(context);
        toastMessage.setText(message);
        toastMessage.setBackgroundColor(ContextCompat.getColor(context, android.R.color.holo_red_dark));
        toastMessage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        toastMessage.setTextColor(ContextCompat.getColor(context, android.R.color.white));
        toastMessage.setGravity(Gravity.CENTER);
        toastMessage.setPadding(20, 20, 20, 20);
        // Full width and a fixed 116 px height; with CENTER gravity on the TextView the text sits
        // in the middle of that bar.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 116);
        param.setMargins(0, 0, 0, 0);
        param.addRule(RelativeLayout.ALIGN_PARENT_END, toastMessage.getId());
        param.addRule(RelativeLayout.CENTER_HORIZONTAL, toastMessage.getId());
        layout.addView(toastMessage, param);
        Toast toast = new Toast(context);
        // FILL_HORIZONTAL stretches the toast across the screen width so the MATCH_PARENT bar
        // spans it.
        toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Same layout as showerror; only the background colour differs.
     */
    public static void showsuccess(Context context, String message) {
        RelativeLayout layout = new RelativeLayout(context);
        TextView toastMessage = new TextView(context);
        toastMessage.setText(message);
        toastMessage.setBackgroundColor(ContextCompat.getColor(context, android.R.color.holo_green_dark));
        toastMessage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        toastMessage.setTextColor(ContextCompat.getColor(context, android.R.color.white));
        toastMessage.setGravity(Gravity.CENTER);
        toastMessage.setPadding(20, 20, 20, 20);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 116);
        param.setMargins(0, 0, 0, 0);
        param.addRule(RelativeLayout.ALIGN_PARENT_END, toastMessage.getId());
        param.addRule(RelativeLayout.CENTER_HORIZONTAL, toastMessage.getId());
        layout.addView(toastMessage, param);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();

    }


}
