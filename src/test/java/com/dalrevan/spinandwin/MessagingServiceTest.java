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

    @Test
    public void pushMessageIsNotifiedOnMoneySpotAndKept() {
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "Bonus");
        data.putString("gcm.n.body", "50 coins are waiting");

        Robolectric.setupService(MessagingService.class).onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("money_spot"));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("money_spot", posted.get(0).getChannelId());
        assertEquals("50 coins are waiting", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Bonus\n50 coins are waiting", ShadowToast.getTextOfLatestToast());
        assertEquals("Bonus", prefs.getString("notTitle", null));
        assertEquals("50 coins are waiting", prefs.getString("notBody", null));
    }
}
