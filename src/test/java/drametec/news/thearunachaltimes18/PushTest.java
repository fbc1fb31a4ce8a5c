/*
 * Drives the app's two Firebase services under Robolectric. A push is delivered by starting the
 * messaging service with an Intent whose extras are the message, and the test then reads the
 * notification held under id 0. The token service is started the same way and checked only for
 * reaching its own stopSelf.
 */
package drametec.news.thearunachaltimes18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void pushMessagePostsANotificationThatOpensSplash() {
        // The nested Bundle under "notification" with a "body" is what makes
        // RemoteMessage.getNotification() non-null; that body must become the content text.
        Bundle notification = new Bundle();
        notification.putString("body", "Assembly session begins today");
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("notification", notification);
        Robolectric.buildService(MyFireBaseMessagingService.class, message).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(0);
        assertEquals("Assembly session begins today", shadowOf(posted).getContentText().toString());
        assertNotNull(posted.getSmallIcon());
        // The PendingIntent's saved Intent shows where a tap on the notification leads, and it
        // must name Splash as its component.
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(Splash.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void dataOnlyMessagePostsANotificationWithoutText() {
        // There is only a plain extra and no "notification" Bundle, so getNotification() gives
        // null, yet a notification must still be posted under id 0, without content text.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("section", "state-news");
        Robolectric.buildService(MyFireBaseMessagingService.class, message).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(shadowOf(manager).getNotification(0)).getContentText());
    }

    @Test
    public void tokenRefreshTakesTheNewToken() {
        ServiceController<MyFirebaseInstanceIDService> service = Robolectric.buildService(
                MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"));
        service.create().startCommand(0, 1);
        // onStartCommand calls onTokenRefresh() and then stopSelf, so this holds once the app's
        // onTokenRefresh() returns without throwing.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
