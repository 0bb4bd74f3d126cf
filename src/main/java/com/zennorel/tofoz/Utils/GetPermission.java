package com.zennorel.tofoz.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class GetPermission {
    /**
     * Request code that the activity's onRequestPermissionsResult receives to identify this
     * request.
     */
    public static final int MY_PERMISSIONS_REQUEST = 123;


    /**
     * Returns true when every permission is already granted, false when it asks for them. The
     * user's answer then arrives later in the activity's permission result callback.
     */
    public static boolean checkPermission(final Context context){
        // Runtime permission requests exist only from API 23 (M). Below that, permissions are
        // granted at install time.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

            int currentAPIVersion = Build.VERSION.SDK_INT;
            if(currentAPIVersion>=Build.VERSION_CODES.M)
            {

                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) + ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                        + ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) + ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)  != PackageManager.PERMISSION_GRANTED) {
                    // The context must be an Activity here, otherwise the cast throws
                    // ClassCastException. The rationale check looks only at READ_EXTERNAL_STORAGE.
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        // Show an explanation to the user *asynchronously* -- don't block
                        // this thread waiting for the user's response! After the user
                        // sees the explanation, try again to request the permission.
                        final AlertDialog.Builder alert =new AlertDialog.Builder(context);
                        alert.setCancelable(true);
                        alert.setTitle("Permission necessary");
                        alert.setMessage("location and Camera permissions are necessary");
                        // Permissions are requested only when the user taps yes. Cancelling the
                        // dialog requests nothing until this method runs again.
                        alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ActivityCompat.requestPermissions((Activity) context,new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.CAMERA
                                        ,Manifest.permission.READ_EXTERNAL_STORAGE,  Manifest.permission.WRITE_EXTERNAL_STORAGE} ,MY_PERMISSIONS_REQUEST);
                            }
                        });

                        final AlertDialog dialog = alert.create();
                        dialog.show();

                    } else {
                        // No explanation needed, we can request the permission.
                        ActivityCompat.requestPermissions((Activity) context,new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.CAMERA
                                ,Manifest.permission.READ_EXTERNAL_STORAGE,  Manifest.permission.WRITE_EXTERNAL_STORAGE} ,MY_PERMISSIONS_REQUEST);
                    }
                    return false;
                }
            }
        }

        return true;
    }
}
