/*
 * Tests the launcher splash: it fetches the server's settings, stores the ad settings in the
 * ApplicationContextHolder application, may show a splash ad, then starts home and finishes. Other
 * cases cover no network, a reply without the "ads" object, back pressed while the fetch is
 * pending, and a resume after the splash ad that must not open home a second time.
 * Screens.holdFetches and release keep the splash's fetch pending so that the test can act first.
 */
package com.brinoro.mobilepricesinsaudiarabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.brinoro.example.util.ApplicationContextHolder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import pricing.PricingServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    PricingServer server;
    Context app;

    @Before
    public void setUp() throws Exception {
        server = PricingServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void launcherKeepsTheServersSettingsAndReachesHome() throws Exception {
        JSONObject ads = server.data().getJSONObject("ads");
        // The interstitial3_* keys given here are the ones read back below through the getters
        // ending in 2: "Admob" and 4.
        ads.put("interstitial_ads_on_off", true).put("interstitial_ads_type", "Facebook").put("interstitial_ads_num_click", "3");
        ads.put("interstitial3_ads_on_off", true).put("interstitial3_ads_type", "Admob").put("interstitial3_ads_num_click", "4");

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        // The app's application object is ApplicationContextHolder, whose getAppInstance returns
        // the settings checked below.
        assertTrue(app instanceof ApplicationContextHolder);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        CategoryActivity home = Screens.follow(CategoryActivity.class);

        assertEquals("Mobile Prices in Saudi Arabia", home.getTitle().toString());
        // The splash finishes once it has started home.
        assertTrue(splash.isFinishing());
        ApplicationContextHolder settings = ApplicationContextHolder.getAppInstance();
        assertTrue(settings.getIsInterstitial());
        assertEquals("Facebook", settings.getWhichInterstitial());
        assertEquals(3, settings.getInterstitialCount());
        assertTrue(settings.getIsInterstitial2());
        assertEquals("Admob", settings.getWhichInterstitial2());
        assertEquals(4, settings.getInterstitialCount2());
    }

    @Test
    public void splashAdIsShownBeforeHome() throws Exception {
        server.data().getJSONObject("ads").put("splash_ads_on_off", true).put("splash_ads_on_type", "Facebook");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash ad's toast appears before home is followed.
        Screens.await(() -> Screens.latestToast() != null);
        assertEquals("Interstitial ad fb-splash", Screens.latestToast());
        Screens.follow(CategoryActivity.class);
    }

    @Test
    public void offlineGoesStraightHome() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the splash starts home at once during setup, so nextStarted needs
        // no await.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(CategoryActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void emptyReplyShowsConnectionErrorAndStays() throws Exception {
        // Without "ads" the reply lacks the settings, so the splash shows a connection error,
        // starts nothing and stays open.
        server.data().remove("ads");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.await(() -> Screens.latestToast() != null);
        assertEquals("Server Connection Error", Screens.latestToast());
        assertNull(Screens.nextStarted());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void backBeforeTheSettingsArriveOpensNothing() throws Exception {
        List<Runnable> fetches = Screens.holdFetches();
        // Back is pressed while the fetch is held; once the reply runs on the looper, nothing may
        // start.
        Robolectric.buildActivity(SplashActivity.class).setup().get().onBackPressed();
        Screens.release(fetches);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Screens.nextStarted());
    }

    @Test
    public void resumeAfterTheSplashAdClosedOpensHomeOnlyOnce() throws Exception {
        server.data().getJSONObject("ads").put("splash_ads_on_off", true).put("splash_ads_on_type", "Admob");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.follow(CategoryActivity.class);
        assertEquals("Interstitial ad admob-splash", Screens.latestToast());

        // The fetches are held so that anything the resume asks for completes only after release,
        // as on a slow network.
        List<Runnable> fetches = Screens.holdFetches();
        splash.pause().resume();
        Screens.release(fetches);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Screens.nextStarted());
        // The only toast is the one from the splash ad, so the resume showed no second ad and
        // opened no second home.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
