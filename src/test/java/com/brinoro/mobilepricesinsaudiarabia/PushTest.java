/*
 * Tests both push paths. For GCM, a token refresh starts registration and a RECEIVE message posts
 * a notification. For OneSignal, the opened handler starts the product, a link or the splash.
 * Services are built and driven by hand with Robolectric, and the activities and services they
 * start are read back from the shadow application. The last test presses back on a details screen
 * opened from a notification and checks that the home it reaches works.
 */
package com.brinoro.mobilepricesinsaudiarabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;

import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pricing.PricingServer;

/**
 * Push notifications by GCM and OneSignal. Each test class runs in a process of its own, so here
 * the splash has never run, as when a notification starts the app.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    Context app;
    NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        PricingServer.start();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A token refresh, as Instance ID tells of it, then a GCM message with a notice. */
    private void refreshTokenThenReceive(String notice, String productId) {
        // The listener service is expected to start GcmRegisterIntent, which is read back as the
        // next started service.
        Robolectric.buildService(InstanceIdListenerService.class).create().startCommand(0, 1);
        Intent register = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GcmRegisterIntent.class.getName(), register.getComponent().getClassName());
        // onHandleIntent is called directly with the same intent, so registration finishes on the
        // test thread before the message arrives.
        Robolectric.buildService(GcmRegisterIntent.class, register).create().get().onHandleIntent(register);

        // The message is built as GCM delivers it: the RECEIVE action with a sender, plus the
        // app's "Notice" and "product_id" extras.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "sender").putExtra("Notice", notice).putExtra("product_id", productId);
        Robolectric.buildService(GcmListener.class, message).create().startCommand(0, 1);
    }

    @Test
    public void gcmMessagePostsANotificationThatOpensTheProduct() {
        refreshTokenThenReceive("Falcon X1 now 2499", "1");

        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Mobile Prices in Saudi Arabia", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Falcon X1 now 2499", notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification's content intent opens details for the product id with the
        // isNotification flag set.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DetailsActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("1", opens.getStringExtra("_id"));
        assertTrue(opens.getBooleanExtra("isNotification", false));
    }

    @Test
    public void noNotificationWhenNotificationsAreOff() {
        // commit writes the preference at once, so it is already off when the message is handled.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notifications", false).commit();
        refreshTokenThenReceive("Falcon X1 now 2499", "1");
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void oneSignalOpensTheProductTheLinkOrTheSplash() throws Exception {
        // A real product id opens details, marked as coming from a notification.
        OneSignal.handleNotificationOpened(new JSONObject().put("product_id", "1").put("product_name", "Falcon X1"));
        Intent product = Screens.nextStarted();
        assertEquals(DetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("1", product.getStringExtra("_id"));
        assertTrue(product.getBooleanExtra("isNotification", false));

        // Product id "0" with a link opens the link with ACTION_VIEW.
        OneSignal.handleNotificationOpened(new JSONObject().put("product_id", "0").put("external_link", "http://offers.example/"));
        Intent link = Screens.nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://offers.example/", link.getDataString());

        // Product id "0" with the link "false" opens the splash instead.
        OneSignal.handleNotificationOpened(new JSONObject().put("product_id", "0").put("external_link", "false"));
        assertEquals(SplashActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void backFromANotifiedProductReachesAWorkingHome() throws Exception {
        Intent intent = new Intent(app, DetailsActivity.class).putExtra("_id", "1").putExtra("isNotification", true);
        DetailsActivity details = Screens.open(DetailsActivity.class, intent);
        details.onBackPressed();
        assertTrue(details.isFinishing());

        // Back from the notified product starts home. Tapping row 1, Tablets, must still start its
        // listing even though no splash has run.
        CategoryActivity home = Screens.follow(CategoryActivity.class);
        Screens.rows((RecyclerView) home.findViewById(R.id.recyclerView)).get(1).performClick();
        Screens.follow(ListingActivity.class);
    }
}
