/*
 * Checks the push-message service. A message with a notification title and body must be posted on
 * the money_spot channel, shown as a toast and saved to preferences. A data-only message must post
 * nothing.
 */
package com.dalrevan.spinandwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class MessagingServiceTest extends JobTestSupport {
    /**
     * Taken from the same application the service runs in, so its shadow lists the notifications
     * the service posted.
     */
    private final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    /** Hands the message to the service on a worker thread, as Firebase Messaging does. */
    private static void deliver(Bundle data) throws Throwable {
        final MessagingService service = Robolectric.setupService(MessagingService.class);
        final RemoteMessage message = new RemoteMessage(data);
        final Throwable[] thrown = new Throwable[1];
        // Calling from a separate thread reproduces delivery off the main thread, so anything the
        // service must do on the main thread has to be posted there.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    service.onMessageReceived(message);
                } catch (Throwable t) {
                    // The exception is captured and rethrown after join, because an exception on
                    // the worker would otherwise not fail the test.
                    thrown[0] = t;
                }
            }
        });
        worker.start();
        worker.join();
        if (thrown[0] != null) {
            throw thrown[0];
        }
    }

    @Test
    public void pushMessageIsNotifiedOnMoneySpotAndKept() throws Throwable {
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "Bonus");
        data.putString("gcm.n.body", "50 coins are waiting");

        deliver(data);

        assertNotNull(manager.getNotificationChannel("money_spot"));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("money_spot", posted.get(0).getChannelId());
        assertEquals("50 coins are waiting", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The toast appears only after main-looper tasks run, which shows the service posts it to
        // the main thread instead of making it on the worker.
        idle(0);
        assertEquals("Bonus\n50 coins are waiting", ShadowToast.getTextOfLatestToast());
        assertEquals("Bonus", prefs.getString("notTitle", null));
        assertEquals("50 coins are waiting", prefs.getString("notBody", null));
    }

    @Test
    public void dataOnlyPushPostsNothing() throws Throwable {
        Bundle data = new Bundle();
        data.putString("coins", "50");
        deliver(data);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
