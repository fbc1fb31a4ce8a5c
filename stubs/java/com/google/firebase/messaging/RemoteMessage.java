// Stand-in for Firebase Messaging's message, made from a Bundle. Its notification part is a
// nested Bundle under "notification" holding "body"; getNotification() is null without one.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public Notification getNotification() {
        Bundle notification = bundle.getBundle("notification");
        return notification == null ? null : new Notification(notification);
    }

    public static class Notification {

        private final String body;

        private Notification(Bundle notification) {
            this.body = notification.getString("body");
        }

        public String getBody() {
            return body;
        }
    }
}
