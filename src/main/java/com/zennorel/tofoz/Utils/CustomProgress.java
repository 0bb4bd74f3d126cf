/*
 * Holds one static progress dialog for the whole app: each showProgress builds and shows a new
 * non-cancelable dialog and replaces the reference, so hideprogress dismisses only the latest one.
 */
package com.zennorel.tofoz.Utils;

import android.app.ProgressDialog;
import android.content.Context;

public class CustomProgress {
    private static ProgressDialog progressDialog;

    public static void showProgress(Context context, String message) {
        progressDialog = new ProgressDialog(context);
        // The message is appended with no separator, so "Loading" shows as "Please
        // Wait...Loading".
        progressDialog.setMessage("Please Wait..." + message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Needs a prior showProgress, since the static dialog is null until then.
     */
    public static void setMessage(String message) {
        progressDialog.setMessage(message);
    }

    public static void showProgress(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideprogress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
