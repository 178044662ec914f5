package com.brinoro.mobilepricesinsaudiarabia;

import android.app.IntentService;
import android.content.Intent;

/**
 * Started on a token refresh. Keeps the app's package under "pkg" in the "wp_gcm" preferences,
 * where GcmListener looks up its notification icon. No server is named to send the token to, so
 * none is sent.
 */
public class GcmRegisterIntent extends IntentService {

    public GcmRegisterIntent() {
        super("GcmRegisterIntent");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        getSharedPreferences("wp_gcm", MODE_PRIVATE).edit().putString("pkg", getPackageName()).apply();
    }
}
