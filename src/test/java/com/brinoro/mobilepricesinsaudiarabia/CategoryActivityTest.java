/*
 * Tests the home screen: its category rows, the navigation drawer that it fills in the static
 * Constant.leftDrawerList, the toasts shown when there are no rows, and the category interstitial
 * set by the "interstitial2_*" keys of the server's ads object. Ad settings are put on the server
 * before Screens.home runs the splash, which fetches them. Tests that must act before the rows
 * arrive use homeAgain, which holds the app's AsyncTask fetches while its callback runs and then
 * releases them.
 */
package com.brinoro.mobilepricesinsaudiarabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoro.example.item.ItemCategory;
import com.brinoro.example.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pricing.PricingServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    PricingServer server;

    @Before
    public void setUp() throws Exception {
        server = PricingServer.start();
        // AD_COUNT is static, so each test resets it rather than inheriting the previous test's
        // count.
        Constant.AD_COUNT = 0;
    }

    @Test
    public void listsTheCategoriesAndFillsTheDrawer() throws Exception {
        CategoryActivity home = Screens.home();
        List<View> rows = Screens.rows((RecyclerView) home.findViewById(R.id.recyclerView));
        // The order matters to the other tests: row 0, Mobile Phones, opens sub-categories, and
        // row 1, Tablets, opens a listing directly.
        assertEquals(Arrays.asList("Mobile Phones", "Tablets"), Screens.texts(rows, R.id.name));

        List<String> drawer = new ArrayList<>();
        for (ItemCategory entry : Constant.leftDrawerList) {
            drawer.add(entry.getType() + ":" + entry.getName());
        }
        // Each entry is type:name. Every category is added with the type of screen it opens, such
        // as sub_category for Mobile Phones and listing for Tablets, placed between Home and
        // Favourites.
        assertEquals(Arrays.asList("home:Home", "sub_category:Mobile Phones", "listing:Tablets",
                "fav:Favourites", "share:Share App", "rate:Rate App"), drawer);
    }

    @Test
    public void homeWithoutRowsSaysWhy() throws Exception {
        // With this proxy port the category fetch brings no rows, and the first screen reports
        // that as "No data found".
        System.setProperty("http.proxyPort", "1");
        Robolectric.buildActivity(CategoryActivity.class).setup();
        Screens.await(() -> "No data found".equals(Screens.latestToast()));

        Context app = RuntimeEnvironment.getApplication();
        // With no active network the second screen does not fetch at all; it shows its toast
        // during setup, so no await is needed.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(CategoryActivity.class).setup();
        assertEquals("No internet connection", Screens.latestToast());
    }

    @Test
    public void subCategoryRowOpensItsSubCategories() throws Exception {
        CategoryActivity home = Screens.home();
        Screens.rows((RecyclerView) home.findViewById(R.id.recyclerView)).get(0).performClick();
        SubCategoryActivity screen = Screens.follow(SubCategoryActivity.class);
        assertEquals("1", screen.getIntent().getStringExtra("_id"));
        assertEquals("Mobile Phones", screen.getTitle().toString());
    }

    @Test
    public void everySecondListingTapGoesThroughTheCategoryAd() throws Exception {
        server.data().getJSONObject("ads").put("interstitial2_ads_on_off", true)
                .put("interstitial2_ads_type", "Admob").put("interstitial2_ads_num_click", "2");
        CategoryActivity home = Screens.home();
        View tablets = Screens.rows((RecyclerView) home.findViewById(R.id.recyclerView)).get(1);

        tablets.performClick();
        // nextStarted consumes the first start, so follow below sees only the second.
        Intent first = Screens.nextStarted();
        assertEquals(ListingActivity.class.getName(), first.getComponent().getClassName());
        assertNull(Screens.latestToast());

        tablets.performClick();
        ListingActivity listing = Screens.follow(ListingActivity.class);
        assertEquals("Interstitial ad admob-category", Screens.latestToast());
        // Tablets has id "2", and its listing holds the single product Falcon Tab 10.
        assertEquals("2", listing.getIntent().getStringExtra("_id"));
        assertEquals(Arrays.asList("Falcon Tab 10"),
                Screens.texts(Screens.rows((RecyclerView) listing.findViewById(R.id.recyclerView)), R.id.txt_name));
    }

    /** Opens home again with its fetch held, so that the test acts before the rows arrive. */
    private static CategoryActivity homeAgain(Runnable beforeTheRows) throws Exception {
        // From here on, the app's AsyncTasks are queued in this list instead of run, so setup
        // returns while the fetch is still pending.
        List<Runnable> fetches = Screens.holdFetches();
        CategoryActivity home = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        beforeTheRows.run();
        // Each fetch now runs on its own thread; its reply still waits for the main looper, which
        // the caller drives.
        Screens.release(fetches);
        return home;
    }

    @Test
    public void adTurnTapOpensTheListingWhenTheRowsArrivedOffline() throws Exception {
        // A count of "1" makes this single tap an ad turn.
        server.data().getJSONObject("ads").put("interstitial2_ads_on_off", true)
                .put("interstitial2_ads_type", "Admob").put("interstitial2_ads_num_click", "1");
        // The first home runs the splash so that the ad settings are stored; homeAgain then opens
        // a second home whose fetch is held.
        Screens.home();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network goes away while the fetch is held, so the rows arrive while the app is
        // offline.
        CategoryActivity home = homeAgain(() -> shadowOf(connectivity).setActiveNetworkInfo(null));

        Screens.rows((RecyclerView) home.findViewById(R.id.recyclerView)).get(1).performClick();
        assertEquals(ListingActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void adTurnTapWhileTheAdLoadsOpensTheListingOnceThoughTheLoadFails() throws Exception {
        // The same case is run once for each ad type, and the server's ads are set again on each
        // pass.
        for (String network : Arrays.asList("Admob", "Facebook")) {
            server.data().getJSONObject("ads").put("interstitial2_ads_on_off", true)
                    .put("interstitial2_ads_type", network).put("interstitial2_ads_num_click", "1")
                    .put("admob_interstitial_id_catrgory", "").put("facebook_interstitial_id_catrgory", "");
            Screens.home();
            CategoryActivity home = homeAgain(() -> { });
            RecyclerView list = home.findViewById(R.id.recyclerView);
            // Only up to the rows, so the ad that their adapter asked for is still loading.
            while (list.getAdapter() == null) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            // The screen is laid out directly and not through Screens.rows, because its await
            // would idle the looper and let the ad load finish first.
            Screens.layout(home.getWindow().getDecorView());

            list.getChildAt(1).performClick();
            assertEquals(ListingActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
            // Twenty more main-looper tasks give the failed load time to report back, and any
            // second start of the listing would then show in nextStarted.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            // Null means the listing was started only once for this ad type, which is named in the
            // failure message.
            assertNull(network, Screens.nextStarted());
        }
    }
}
