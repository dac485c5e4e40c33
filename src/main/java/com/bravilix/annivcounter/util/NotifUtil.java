package com.bravilix.annivcounter.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.bravilix.annivcounter.AnnivNotificationReceiver;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

public class NotifUtil {
    /**
     * Days before the anniv for each slot of notifyArray, in the order cbD1, cbD2, cbD3, cbD7.
     */
    private static final int[] DAYS_BEFORE = {1, 2, 3, 7};
    private static final AtomicInteger lastId =
            new AtomicInteger((int) (System.currentTimeMillis() / 1000));

    /**
     * Schedules one alarm per chosen slot, at dateMillis less that many days, each a broadcast to
     * AnnivNotificationReceiver. Times already past are skipped.
     */
    public static void setNotification(Context context, String title, long dateMillis,
                                       boolean[] notifyArray) {
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        for (int i = 0; i < DAYS_BEFORE.length; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dateMillis);
            calendar.add(Calendar.DAY_OF_MONTH, -DAYS_BEFORE[i]);
            if (!notifyArray[i] || calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                continue;
            }
            Intent intent = new Intent(context, AnnivNotificationReceiver.class)
                    .putExtra("notification_title", title)
                    .putExtra("notification_message", DAYS_BEFORE[i]
                            + (DAYS_BEFORE[i] == 1 ? " day left" : " days left"));
            // A request code of its own, so no alarm replaces another.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                    generateUniqueNotificationId(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    public static String getNotificationString(boolean[] notifyArray) {
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < DAYS_BEFORE.length; i++) {
            if (notifyArray[i]) {
                days.append(days.length() > 0 ? ", " : "").append(DAYS_BEFORE[i]);
            }
        }
        return days.length() == 0 ? "No notification" : "Notify " + days + " day(s) before";
    }

    /**
     * Unique within the process; seeded from the clock so a restart does not reuse recent ids.
     */
    public static int generateUniqueNotificationId() {
        return lastId.incrementAndGet();
    }
}
