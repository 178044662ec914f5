/*
 * Stand-in for OneSignal's opened-notification result (see OneSignal).
 */
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
}
