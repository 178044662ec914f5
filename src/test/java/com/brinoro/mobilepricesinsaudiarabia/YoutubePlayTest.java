/*
 * Robolectric tests that drive the video player screen against a fresh local pricing server. They
 * check four things: opening a product's thumbnail plays that product's video, every second video
 * open shows the Facebook interstitial, a failed player start is reported in a toast, and leaving
 * while an ad loads dismisses the loading dialog. The player and ad libraries are stubs, so
 * results show up as view text and toasts, and they arrive through tasks posted to the main
 * looper. Tests wait with Screens.await for those tasks rather than asserting at once.
 */
package com.brinoro.mobilepricesinsaudiarabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brinoro.example.util.Constant;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import pricing.PricingServer;

@RunWith(RobolectricTestRunner.class)
public class YoutubePlayTest {

    PricingServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server on unchanged data, so ad settings changed by one test
        // never leak into the next.
        server = PricingServer.start();
        // The field is static, so its value would carry over between tests in the same JVM;
        // resetting it to 0 gives the ad test the same starting count every time.
        Constant.AD_COUNT_VIDEO = 0;
    }

    private static YoutubePlay play(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoutubePlay.class).putExtra("id", id);
        return Screens.open(YoutubePlay.class, intent);
    }

    @Test
    public void thumbnailPlaysTheProductsVideo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("_id", "1");
        DetailsActivity details = Screens.open(DetailsActivity.class, intent);
        // The thumbnail is clicked only after the product name is filled, so the product's data
        // has arrived before the click.
        Screens.await(() -> ((TextView) details.findViewById(R.id.txt_name)).length() > 0);
        details.findViewById(R.id.yt_image).performClick();

        YoutubePlay player = Screens.follow(YoutubePlay.class);
        TextView view = player.findViewById(R.id.youtube_view);
        // The stub player starts on a posted task and then writes "Playing video " plus the id it
        // was given, so the text is empty until that task runs.
        Screens.await(() -> view.length() > 0);
        assertEquals("Playing video fx1video", view.getText().toString());
    }

    @Test
    public void everySecondVideoOpenShowsTheVideoAd() throws Exception {
        // The ad settings must be in the server data before Screens.home() and the opens that
        // follow, or requests made then would not see them.
        server.data().getJSONObject("ads").put("interstitial3_ads_on_off", true)
                .put("interstitial3_ads_type", "Facebook").put("interstitial3_ads_num_click", "2");
        Screens.home();

        TextView first = play("fx1video").findViewById(R.id.youtube_view);
        Screens.await(() -> first.length() > 0);
        // With a click count of "2", the first open must show no toast and the second must; the
        // Facebook stub's show() builds the toast from "Interstitial ad " plus the placement id.
        assertNull(Screens.latestToast());
        play("fx1video");
        Screens.await(() -> Screens.latestToast() != null);
        assertEquals("Interstitial ad fb-listing", Screens.latestToast());
    }

    @Test
    public void failedInitializationIsToldToTheUser() {
        YoutubePlay player = play("fx1video");
        // The stub player fails only on an empty developer key, so the failure callback is called
        // directly to reach this path.
        player.onInitializationFailure((YouTubePlayerView) player.findViewById(R.id.youtube_view), YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
        assertEquals("The video could not be played: DEVELOPER_KEY_INVALID", Screens.latestToast());
    }

    @Test
    public void leavingTheVideoWhileItLoadsClosesTheLoadingDialog() throws Exception {
        server.data().getJSONObject("ads").put("interstitial3_ads_on_off", true);
        Screens.home();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoutubePlay.class).putExtra("id", "fx1video");
        ActivityController<YoutubePlay> player = Robolectric.buildActivity(YoutubePlay.class, intent).setup();
        // setup() takes the activity through create, start and resume; with ads on, the newest
        // dialog is the loading one shown during that time.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        player.pause().stop().destroy();
        assertFalse(loading.isShowing());
        // Posted tasks, such as an ad stub's load report, run here after the activity is
        // destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
