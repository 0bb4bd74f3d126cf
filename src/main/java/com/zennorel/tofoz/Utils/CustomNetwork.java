/*
 * Reports whether the device has an active network that is currently connected; with no active
 * network it returns false.
 */
package com.zennorel.tofoz.Utils;

import android.content.Context;
import android.net.ConnectivityManager;

public class CustomNetwork  {
    public static String TAG = "TAG";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

}
