/*
 * Turns each incoming Firebase Cloud Message into a system notification that opens Splash when
 * tapped. The title is fixed, and the body comes from the notification payload when there is one.
 * Every message is posted under the same notification ID, so a new message replaces the previous
 * one instead of stacking.
 */
package drametec.news.thearunachaltimes18;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFireBaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Intent intent=new Intent(MyFireBaseMessagingService.this,Splash.class);
        // If Splash is already in the task, the activities above it are cleared and it is brought
        // to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pendingIntent=PendingIntent.getActivity(MyFireBaseMessagingService.this,0,intent,PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder notificationBuilder=new NotificationCompat.Builder(MyFireBaseMessagingService.this);
        notificationBuilder.setSmallIcon(R.drawable.the_arunachal_times);
        notificationBuilder.setContentTitle("Anandabazar");
        // getNotification() returns null for data-only messages, which get no text.
        if (remoteMessage.getNotification() != null)
            notificationBuilder.setContentText(remoteMessage.getNotification().getBody());
        // Tapping the notification also dismisses it.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // The fixed ID 0 makes each notify replace the one already shown.
        notificationManager.notify(0,notificationBuilder.build());
    }
}
