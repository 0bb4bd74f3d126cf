/*
 * Handles incoming push message broadcasts: onReceive logs the intent extras as one JSON string,
 * then hands them to a background task. That task downloads the image named by the "image" extra
 * into a bitmap, then on the main thread plays the default notification sound and posts a
 * notification that opens SplashActivity. goAsync keeps the broadcast alive across the download,
 * and its result is finished at the end of onPostExecute. The notificationManager field is set in
 * onPostExecute just before setupChannels reads it, so that order must be kept.
 */
package com.zennorel.tofoz.Utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.zennorel.tofoz.Activity.SplashActivity;
import com.zennorel.tofoz.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

public class DataReceiverFirebase extends WakefulBroadcastReceiver {
    private SharedPreferences sharedPref = null;
    private static final String ADMIN_CHANNEL_ID = "admin_channel";
    private static final String IMAGE_URL_EXTRA = "imageUrl";
    private static final String NOTIFICATION_ID_EXTRA = "notificationId";
    /**
     * Assigned in onPostExecute; setupChannels registers the channel only once this is set.
     */
    private NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Work is done only when the receiving context belongs to the app's own package name;
        // otherwise onReceive returns without action.
        if (context.getPackageName().equals("com.zennorel.tofoz")) {
            Bundle data = intent.getExtras();
            String str = "";
            // JSONObject.wrap turns each extra into a JSON value. If the intent has no extras,
            // data is null and keySet throws; the catch leaves str empty, so the log line shows no
            // JSON.
            try {
                JSONObject json = new JSONObject();
                Set<String> keys = data.keySet();
                for (String key : keys) {
                    json.put(key, JSONObject.wrap(data.get(key)));
                }

                str = json.toString();
            } catch (Exception e) {
            }
            System.out.println("=>>>>>>>>>JSON " + str);
            // The download runs on a background thread. The notification is posted afterwards in
            // onPostExecute on the main thread, and the broadcast is held open until then.
            new getNetData(context, data).execute();


        }
    }


/////////////////////////////////////////////////////////////////////Image URL//////////////////////////////////////////////////////////////////////////////////////

    private class getNetData extends AsyncTask<Void, String, Object> {
        private Context cn;
        private Bundle bnd;
        private Bitmap bitmap = null;
        /**
         * Initialised while the task is constructed, which happens inside onReceive, where goAsync
         * is valid. The PendingResult must be finished once, which onPostExecute does.
         */
        private PendingResult pendingResult = goAsync();

        getNetData(Context cn, Bundle bnd) {
            this.cn = cn;
            this.bnd = bnd;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Object doInBackground(Void... params) {
            if (Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy =
                        new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            try {
                // A missing "image" extra makes getString return null and trim throw; the outer
                // catch then leaves bitmap null. Spaces become %20 after trimming, so " a b.png "
                // becomes "a%20b.png".
                String srvurl = "" + bnd.getString("image").trim().replaceAll(" ", "%20");
                URL url = new URL(srvurl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try {
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    // decodeStream returns null for data it cannot decode; in every failure case
                    // the notification is still posted.
                    bitmap = BitmapFactory.decodeStream(input);
                    input.close();
                } finally {
                    // In a finally block, so the connection is released even when reading or
                    // decoding throws.
                    connection.disconnect();
                }
            } catch (Exception e) {
            }
            // The downloaded image travels in the bitmap field, not through the return value.
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Plays the default notification sound directly; the channel is created with
            // IMPORTANCE_LOW, which posts without sound on API 26 and later. A failure to get or
            // play the ringtone is printed and ignored.
            try {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(cn, notification);
                r.play();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cn.getPackageName().equals("com.zennorel.tofoz")) {
                Intent intent = new Intent(cn, SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Random id from 0 to 59999; if two notifications draw the same value, the later
                // one replaces the earlier.
                int notifyId = new Random().nextInt(60000);
                // The notification's id as request code with FLAG_ONE_SHOT, so each notification has
                // its own pending intent that can be used once.
                PendingIntent pendingintent = PendingIntent.getActivity(cn, notifyId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                notificationManager = (NotificationManager) cn.getSystemService(Context.NOTIFICATION_SERVICE);

                // From API 26 a notification must name an existing channel, so the channel is
                // created before posting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    setupChannels();
                }

                // Title and body come from the message extras, and a missing key gives null text.
                // Tapping opens SplashActivity and auto-cancel then removes the notification.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(cn, ADMIN_CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(bnd.getString("gcm.notification.title"))
                        .setContentText(bnd.getString("gcm.notification.body"))
                        .setAutoCancel(true).setContentIntent(pendingintent);

                notificationManager.notify(notifyId, notificationBuilder.build());

            }
            // Reached on both branches of the package check, so the broadcast is released once the
            // task ends.
            pendingResult.finish();
        }


    }

    /**
     * Creating a channel whose id already exists does not reset the user's settings for it, so
     * calling this before every notification is harmless.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setupChannels() {
        CharSequence adminChannelName = "Global channel";
        String adminChannelDescription = "Notifications sent from the app admin";

        NotificationChannel adminChannel = new NotificationChannel(ADMIN_CHANNEL_ID, adminChannelName, NotificationManager.IMPORTANCE_LOW);
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.RED);
        adminChannel.enableVibration(true);
        // Null until onPostExecute assigns it; after that the channel is registered.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(adminChannel);
        }
    }


}
