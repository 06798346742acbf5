/*
 * Receives Firebase Cloud Messaging messages. For any message with a notification payload, it
 * shows a toast, stores the title and body in the "SpinToWin" preferences under notTitle and
 * notBody, and posts a system notification that opens MainActivity. Messages without a
 * notification payload are ignored.
 */
package com.dalrevan.spinandwin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MessagingService extends FirebaseMessagingService {

    /**
     * Channel id used by both the builder and the channel created on Android O and later; the two
     * must match, or the notification is not shown on those versions.
     */
    private static final String CHANNEL_ID = "money_spot";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        if (remoteMessage.getNotification() != null) {
            displayNotification(remoteMessage.getNotification().getBody(),remoteMessage.getNotification().getTitle());
        }
    }

    public void displayNotification(final String body, final String title) {
        Intent intent = new Intent(this,MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,0,intent,0);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Money Spot")
                .setContentIntent(pendingIntent)
                .setContentText(body)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .build();
        SharedPreferences sharedPref = getSharedPreferences("SpinToWin", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // onMessageReceived runs off the main thread, so the toast is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(),title+"\n"+body,Toast.LENGTH_LONG).show();
            }
        });
        // Only the latest message is kept, because each new one overwrites both keys.
        editor.putString("notTitle",title);
        editor.putString("notBody",body);
        editor.apply();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Money Spot", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // With the fixed id 0, a new notification replaces the previous one instead of stacking.
        // The notification's title is always "Money Spot"; the message title appears only in the
        // toast and in preferences.
        notificationManager.notify(0,notification);
    }
}
