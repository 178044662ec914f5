/*
 * Stand-in for OneSignal's notification payload (see OneSignal): its custom data.
 */
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;
}
