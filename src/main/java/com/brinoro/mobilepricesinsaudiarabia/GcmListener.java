/*
 * Turns incoming GCM messages that carry a "Notice" field into a system notification. Tapping it
 * opens DetailsActivity for the message's product_id, with the notice text as the title. The
 * notification icon is looked up by name in the package stored in the "wp_gcm" preferences, and
 * two user preferences decide whether it is posted and whether it vibrates.
 */
package com.brinoro.mobilepricesinsaudiarabia;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;

public class GcmListener extends GcmListenerService {
    String LOG_TAG = "WP GCM Lib";
    NotificationManager mNotificationManager;
    SharedPreferences prefs;
    String pkg;
    int icon;



    @Override
    public void onMessageReceived(String from, Bundle data) {
        prefs = getSharedPreferences("wp_gcm", MODE_PRIVATE);
        pkg = prefs.getString("pkg", null);
        // Resolves the drawable by name at runtime. The result is 0 if the name is not found in
        // pkg.
        icon = getResources().getIdentifier("gcm_notification_icon", "drawable", pkg);
        if (!data.isEmpty()) {  // has effect of unparcelling Bundle
            Log.e(LOG_TAG, "Message received, evaluating now");
            // Messages without a Notice value are ignored.
            if(data.getString("Notice")!=null) {
                sendMessageNotification(data.getString("Notice"),data.getString("product_id"));
            }
        }
    }

    private void sendMessageNotification(String message,String id) {
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, DetailsActivity.class);
        intent.putExtra("_id",id);
        intent.putExtra("name",message);
        // Marks the launch so DetailsActivity's back button goes to CategoryActivity.
        intent.putExtra("isNotification",true);

        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent, so only the
        // newest product's extras stay live.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,intent, PendingIntent.FLAG_CANCEL_CURRENT);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Both settings default to true when the user never changed them.
        boolean notificationBol = prefs.getBoolean("notifications", true);
        boolean vibrateBol = prefs.getBoolean("notifications_vibrate", true);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), icon);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setLargeIcon(largeIcon)
                        .setSmallIcon(icon)
                        .setSound(defaultSoundUri)
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setContentText(message)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentIntent(contentIntent);
        // Notify id 0 replaces any shown notification. With notifications off, nothing is posted.
        // Vibration only adds DEFAULT_VIBRATE.
        if(vibrateBol && notificationBol)
        {
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
            mNotificationManager.notify(0, mBuilder.build());
        }else if(!vibrateBol && notificationBol)
        {
            mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
            mNotificationManager.notify(0, mBuilder.build());
        }
    }
}
