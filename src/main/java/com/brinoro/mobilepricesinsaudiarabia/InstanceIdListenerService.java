/*
 * When the instance ID token is refreshed, starts the GcmRegisterIntent service.
 */
package com.brinoro.mobilepricesinsaudiarabia;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class InstanceIdListenerService extends InstanceIDListenerService {
    @Override
    public void onTokenRefresh() {
        Intent i = new Intent(this, GcmRegisterIntent.class);
        startService(i);
    }
}
