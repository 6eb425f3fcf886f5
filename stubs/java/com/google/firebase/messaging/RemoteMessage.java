// Stand-in for Firebase's RemoteMessage (not served from the registries), built from a message
// intent's extras: "from" is the sender, "gcm.notification.body" the notification's body, and
// every other string extra is a data entry.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    static final String FROM = "from";
    static final String NOTIFICATION_BODY = "gcm.notification.body";

    private final String from;
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle extras) {
        Bundle bundle = extras == null ? new Bundle() : extras;
        from = bundle.getString(FROM);
        String body = bundle.getString(NOTIFICATION_BODY);
        notification = body == null ? null : new Notification(body);
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Other gcm. and google. keys stay in data here; the SDK filters them out.
            if (!key.equals(FROM) && !key.equals(NOTIFICATION_BODY) && value instanceof String) {
                data.put(key, (String) value);
            }
        }
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
