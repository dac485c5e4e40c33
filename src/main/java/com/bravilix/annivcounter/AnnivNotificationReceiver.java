/*
 * Posts a notification built from the "notification_title" and "notification_message" extras of
 * the broadcast that triggers this receiver. Nothing is posted unless POST_NOTIFICATIONS is
 * granted. On each delivery the high-importance channel is created again before posting. The
 * notification id comes from NotifUtil, so whether notifications stack or replace each other
 * depends on the ids it returns.
 */
package com.bravilix.annivcounter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bravilix.annivcounter.util.NotifUtil;

public class AnnivNotificationReceiver extends BroadcastReceiver {
    private static final String TAG = "AnnivNotificationReceiver";

    /**
     * The builder uses the same id, and on Android 8 and later a notification posted to a channel
     * that was never created is not shown.
     */
    private static final String CHANNEL_ID = "ANNIV_COUNTER_NOTIFICATION_CHANNEL";

    //The user-visible name of the channel
    private static final String CHANNEL_NAME = "Anniv Counter Notifications";

    @Override
    public void onReceive(Context context, Intent intent) {
        //Retrieve data from intent
        String title = intent.getStringExtra("notification_title");
        // A missing extra gives null, which leaves the notification without that title or text.
        String message = intent.getStringExtra("notification_message");
        showNotification(context, title, message);
    }

    private void showNotification(Context context, String title, String message) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        // The permission is checked at posting time; if it is denied, the broadcast is dropped
        // without any notice.
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            // Create notification channel
            NotificationManager notifManager = context.getSystemService(NotificationManager.class);
            if (notifManager != null) {
                // Creating a channel whose id already exists does not change its importance, so
                // changing IMPORTANCE_HIGH here has no effect on installs that already have the
                // channel.
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
                        CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                notifManager.createNotificationChannel(notificationChannel);
            }

            // setPriority only matters before Android 8, where channels do not exist;
            // setAutoCancel removes the notification when it is tapped, and the group key puts all
            // of these notifications in one group.
            Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setGroup("GROUP_KEY_EXAMPLE")
                    .setChannelId(CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.ic_dialog_info)
                    .setPriority(NotificationCompat.PRIORITY_HIGH) // Set high priority
                    .setAutoCancel(true)
                    .build();

            notificationManager.notify(NotifUtil.generateUniqueNotificationId(), notification);
        }
    }
}
