/*
 * Keeps a static handle to the process-wide Application object, stores ad flags, counters and
 * choices in one private preferences file, and routes taps on push notifications. The constructor
 * publishes the instance, and onCreate starts the push library with the nested handler as its open
 * callback. Each save method opens the preferences file, writes one key and commits. Each matching
 * getter reopens the same file and reads that key, falling back to true for on/off flags, 0 for
 * counters and the empty string for choices. The handler reads the notification's extra data and
 * opens a product details screen, a browser or the splash screen.
 */
package com.brinoro.example.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.brinoro.mobilepricesinsaudiarabia.DetailsActivity;
import com.brinoro.mobilepricesinsaudiarabia.SplashActivity;

import org.json.JSONObject;

public class ApplicationContextHolder extends Application {

    /**
     * Assigned in the constructor, so it refers to the Application object once the system has
     * built it. Being public and non-final, it can also be reassigned from any class.
     */
    public static ApplicationContextHolder instance;

    /**
     * Holds whatever activity was last passed to setActivity. It is null until then, and nothing
     * here clears it.
     */
    Activity activity;

    /**
     * Returns null if called before the constructor has run.
     */
    public static ApplicationContextHolder getAppInstance() {
        return instance;
    }

    /**
     * Android builds the Application object once per process, so from this point getAppInstance
     * returns this object.
     */
    public ApplicationContextHolder() {
        instance = this;
    }

    /**
     * Names the preferences file that every getter and setter opens. Changing it leaves values
     * saved under the old name unread.
     */
    public  String prefName = "product";
    /**
     * Reassigned by every save and get call instead of being opened once, so it only holds the
     * most recently obtained handle.
     */
    public SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs in onCreate before any activity starts, so the push library has its open handler
        // whichever component the process starts for.
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new ExampleNotificationOpenedHandler())
                .init();

    }

    public void saveIsBanner(boolean bann) {
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("banner", bann);
        // commit writes synchronously and returns whether the write succeeded, but the result is
        // ignored here.
        editor.commit();
    }

    /**
     * Returns true when the "banner" key has never been written, so banner ads count as enabled by
     * default. It returns false only when the preferences handle is null.
     */
    public boolean getIsBanner() {
        boolean bann;
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        if (preferences != null) {
            bann = preferences.getBoolean("banner",  true);
        } else
            bann = false;
        return bann;
    }

    /**
     * Writes the "interstitial" key, which is separate from "interstitial1" and "interstitial2".
     * Each of the three flags is read independently and defaults to true.
     */
    public void saveIsInterstitial(boolean bann) {
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("interstitial", bann);
        editor.apply();
        editor.commit();
    }

    public boolean getIsInterstitial() {
        boolean bann;
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        if (preferences != null) {
            bann = preferences.getBoolean("interstitial",  true);
        } else
            bann = false;
        return bann;
    }

    public void saveIsInterstitial1(boolean bann) {
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("interstitial1", bann);
        editor.commit();
    }

    public boolean getIsInterstitial1() {
        boolean bann;
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        if (preferences != null) {
            bann = preferences.getBoolean("interstitial1",  true);
        } else
            bann = false;
        return bann;
    }

    public void saveIsInterstitial2(boolean bann) {
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("interstitial2", bann);
        editor.commit();
    }

    public boolean getIsInterstitial2() {
        boolean bann;
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        if (preferences != null) {
            bann = preferences.getBoolean("interstitial2",  true);
        } else
            bann = false;
        return bann;
    }

    /**
     * The "native" flag follows the same pattern and also reads back as true until it has been
     * saved.
     */
    public void saveIsNative(boolean bann) {
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("native", bann);
        editor.commit();
    }

    public boolean getIsNative() {
        boolean bann;
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        if (preferences != null) {
            bann = preferences.getBoolean("native",  true);
        } else
            bann = false;
        return bann;
    }

    /**
     * Counters are stored as ints under separate keys and read back as 0 until saved. Nothing here
     * increments them, so the caller does the read-modify-write, for example reading 2 and then
     * saving 3.
     */
    public void saveInterstitialCount(int count) {
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("inter_count", count);
        editor.commit();
    }

    public int getInterstitialCount() {
        int count;
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        if (preferences != null) {
            count = preferences.getInt("inter_count", 0);
        } else
            count = 0;
        return count;
    }

    public void saveInterstitialCount1(int count) {
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("inter_count1", count);
        editor.commit();
    }

    public int getInterstitialCount1() {
        int count;
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        if (preferences != null) {
            count = preferences.getInt("inter_count1", 0);
        } else
            count = 0;
        return count;
    }

    public void saveInterstitialCount2(int count) {
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("inter_count2", count);
        editor.commit();
    }

    public int getInterstitialCount2() {
        int count;
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        if (preferences != null) {
            count = preferences.getInt("inter_count2", 0);
        } else
            count = 0;
        return count;
    }

    /**
     * Stores the native counter under its own key, independent of the three interstitial counters.
     */
    public void saveNativeCount(int count) {
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("native_count", count);
        editor.commit();
    }

    public int getNativeCount() {
        int count;
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        if (preferences != null) {
            count = preferences.getInt("native_count", 0);
        } else
            count = 0;
        return count;
    }

    /**
     * Stores a free-form string. An unset key reads back as the empty string, so callers cannot
     * tell an unset choice from a saved empty string.
     */
    public void saveWhichBanner(String bann) {
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("which_banner", bann);
        editor.commit();
    }

    public String getWhichBanner() {
        String bann;
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        if (preferences != null) {
            bann = preferences.getString("which_banner",  "");
        } else
            bann = "";
        return bann;
    }

    public void saveWhichInterstitial(String bann) {
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("which_interstitial", bann);
        editor.commit();
    }

    public String getWhichInterstitial() {
        String bann;
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        if (preferences != null) {
            bann = preferences.getString("which_interstitial",  "");
        } else
            bann = "";
        return bann;
    }

    public void saveWhichInterstitial1(String bann) {
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("which_interstitial1", bann);
        editor.commit();
    }

    public String getWhichInterstitial1() {
        String bann;
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        if (preferences != null) {
            bann = preferences.getString("which_interstitial1",  "");
        } else
            bann = "";
        return bann;
    }

    public void saveWhichInterstitial2(String bann) {
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("which_interstitial2", bann);
        editor.commit();
    }

    public String getWhichInterstitial2() {
        String bann;
        preferences = getSharedPreferences(prefName, MODE_PRIVATE);
        if (preferences != null) {
            bann = preferences.getString("which_interstitial2",  "");
        } else
            bann = "";
        return bann;
    }




    /**
     * Stores only a reference, and the caller decides which activity counts as current.
     */
    public void setActivity(Activity act) {
        activity = act;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * It is an inner class so that it can use the enclosing Application as the Context for
     * building and starting intents.
     */
    private class ExampleNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            // additionalData carries the custom key/value pairs sent with the notification. When
            // it is null, control goes to the splash screen.
            JSONObject data = result.notification.payload.additionalData;
            if (data != null) {
                // With a null fallback, optString returns null for a missing key, and the branches
                // below test for that null.
                String productId = data.optString("product_id", null);
                String productName = data.optString("product_name", null);
                String externalLink = data.optString("external_link", null);
                if (productId != null) {
                    // A product_id of "0" is not opened as a product, and the external link
                    // decides instead. For example, "42" opens details for 42, "0" with a URL link
                    // opens that URL, and "0" with no link or "false" opens the splash screen.
                    if (!productId.equals("0")) {
                        Intent intent = new Intent(ApplicationContextHolder.this, DetailsActivity.class);
                        intent.putExtra("_id", productId);
                        intent.putExtra("name", productName);
                        intent.putExtra("isNotification", true);
                        // Starting an activity from a non-activity Context requires
                        // FLAG_ACTIVITY_NEW_TASK, and without it Android throws. The same flag is
                        // set on every intent in this handler.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        // The literal "false" is treated the same as an absent link.
                        if (externalLink != null && !externalLink.equals("false")) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(externalLink));
                            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(browserIntent);
                        } else {
                            Intent splash = new Intent(ApplicationContextHolder.this, SplashActivity.class);
                            splash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(splash);
                        }
                    }
                } else {
                    // A payload with no product_id key also falls back to the splash screen.
                    Intent splash = new Intent(ApplicationContextHolder.this, SplashActivity.class);
                    splash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(splash);
                }
            } else {
                Intent splash = new Intent(ApplicationContextHolder.this, SplashActivity.class);
                splash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(splash);
            }
        }
    }


}
