/*
 * Stand-in for OneSignal's 3.x API, a push service whose served 3.x releases do not resolve here.
 * startInit(...).setNotificationOpenedHandler(...).init() registers the handler, and
 * handleNotificationOpened is the entry by which the push side hands a tapped notification's
 * additional data to it.
 */
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class OneSignal {

    private static NotificationOpenedHandler openedHandler;

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void handleNotificationOpened(JSONObject additionalData) {
        if (openedHandler == null) {
            return;
        }
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = additionalData;
        openedHandler.notificationOpened(result);
    }

    public static class Builder {

        private NotificationOpenedHandler handler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            openedHandler = handler;
        }
    }
}
