/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification that opens
 * Splash when tapped. The text comes from the message's notification part. Every notification is
 * posted with id 0, so a new message replaces the one before it instead of stacking.
 */
package digitalread18.news.thearunachaltimes18;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFireBaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Intent intent = new Intent(this,Splash.class);
        // CLEAR_TOP reuses a Splash already on the back stack and removes the activities above it;
        // FLAG_ONE_SHOT lets this pending intent fire only once.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(this);
        notification.setSmallIcon(R.drawable.the_arunachal_times);
        notification.setContentTitle("Anandabazar");
        // A data-only message has no notification part, so getNotification returns null and the
        // notification gets no text.
        if (remoteMessage.getNotification() != null)
            notification.setContentText(remoteMessage.getNotification().getBody());
        // Auto-cancel removes the notification once the user taps it.
        notification.setAutoCancel(true);
        notification.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(0,notification.build());

    }
}
