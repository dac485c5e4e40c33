/*
 * Tests notification reminders from the editor to the posted notification: an entry saved with
 * reminders asks for POST_NOTIFICATIONS, alarms are scheduled only when it is granted, and firing
 * an alarm's PendingIntent posts a notification. The shadow AlarmManager and NotificationManager
 * expose what was scheduled and posted. Each alarm's saved intent carries the notification_title
 * and notification_message extras that end up as the notification's title and text.
 */
package com.bravilix.annivcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class RemindersTest extends AppTest {
    /** Saves an entry five days ahead with reminders 1, 3 and 7 days before, then answers the permission request. */
    private void saveWithRemindersAndAnswer(int answer) throws Exception {
        MainActivity main = launch();
        AnnivInputActivity editor = openEditor(main);
        fill(editor, "Concert", day(5));
        // Opens the reminder dialog and ticks the 1-, 3- and 7-day boxes before done() and the
        // save click.
        editor.findViewById(R.id.mcvNotificationOptions).performClick();
        for (int box : new int[] {R.id.cbD1, R.id.cbD3, R.id.cbD7}) {
            ((CheckBox) latestDialog().findViewById(box)).setChecked(true);
        }
        done();
        editor.findViewById(R.id.btnSave).performClick();

        // Saving must first ask for POST_NOTIFICATIONS and keep the editor open; the editor
        // finishes only once the answer arrives.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse("the editor waits for the answer", editor.isFinishing());
        // A grant is also given to the shadow application, so checks made after the answer see the
        // permission as held.
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(main.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        }
        editor.onRequestPermissionsResult(shadowOf(editor).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.POST_NOTIFICATIONS}, new int[] {answer});
        assertTrue(editor.isFinishing());
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf(context().getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    private List<Notification> notifications() {
        return shadowOf(context().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void grantedRemindersAreScheduledAndPostTheirNotification() throws Exception {
        saveWithRemindersAndAnswer(PackageManager.PERMISSION_GRANTED);

        List<ScheduledAlarm> alarms = alarms();
        // Only two alarms: with the date 5 days ahead, the 7-day reminder would fall 2 days in the
        // past and is not scheduled.
        assertEquals(2, alarms.size());
        for (ScheduledAlarm alarm : alarms) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            assertEquals("Concert", intent.getStringExtra("notification_title"));
            String message = intent.getStringExtra("notification_message");
            assertTrue(message, message.equals("1 day left") || message.equals("3 days left"));
            // The message's first digit gives the days before; for example, 3 days left must
            // trigger at midnight of day 5 - 3 = 2.
            assertEquals(midnight(5 - (message.charAt(0) - '0')), alarm.getTriggerAtMs());
        }
        assertTrue(alarms.get(0).getTriggerAtMs() != alarms.get(1).getTriggerAtMs());

        // Firing the first alarm's PendingIntent must post one notification whose title and text
        // match that alarm's extras.
        alarms.get(0).operation.send();
        idle();
        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals("Concert", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(shadowOf(alarms.get(0).operation).getSavedIntent().getStringExtra("notification_message"),
                notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void withoutPermissionNothingIsScheduledOrPosted() throws Exception {
        saveWithRemindersAndAnswer(PackageManager.PERMISSION_DENIED);
        // A denial shows a toast and schedules nothing.
        assertEquals("Notification permission denied", ShadowToast.getTextOfLatestToast());
        assertTrue(alarms().isEmpty());

        // Even a reminder broadcast sent straight to the receiver must post nothing while the
        // permission is missing.
        Intent reminder = new Intent(context(), AnnivNotificationReceiver.class)
                .putExtra("notification_title", "Concert").putExtra("notification_message", "1 day left");
        context().sendBroadcast(reminder);
        idle();
        assertTrue(notifications().isEmpty());
    }
}
