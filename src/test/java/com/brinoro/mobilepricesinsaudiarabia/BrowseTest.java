/*
 * Tests the screens reached past home against the pricing server's data: sub-categories, brands,
 * product listings, search, the drawer's rate entry and the interstitial shown on a category tap.
 * Each test starts the server in setUp, walks from home into its first category with mobilePhones,
 * taps rows, and opens each activity the app starts with Screens.follow before reading the rows'
 * texts. Tests that turn the ad on edit the server's "ads" object before mobilePhones runs the
 * splash, because the splash fetches those settings and later edits would not be seen.
 */
package com.brinoro.mobilepricesinsaudiarabia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoro.example.adapter.ListingAdapter;
import com.brinoro.example.util.ApplicationContextHolder;
import com.brinoro.example.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import pricing.PricingServer;

/**
 * Sub-categories, brands, product listings, search and the drawer, reached from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Assigned in setUp; a test changes its data() before opening any screen, so that the app's
     * requests see the change.
     */
    PricingServer server;

    @Before
    public void setUp() throws Exception {
        server = PricingServer.start();
        // AD_COUNT is a static field, so a value left by an earlier test would carry over; zeroing
        // it gives each test the same starting count.
        Constant.AD_COUNT = 0;
    }

    /**
     * The server lists Mobile Phones as the first home row, and that row opens the sub-category
     * screen that is followed here.
     */
    private SubCategoryActivity mobilePhones() throws Exception {
        CategoryActivity home = Screens.home();
        // Screens.rows waits for the adapter and lays the list out, since an unlaid list has no
        // child views to click.
        Screens.rows((RecyclerView) home.findViewById(R.id.recyclerView)).get(0).performClick();
        return Screens.follow(SubCategoryActivity.class);
    }

    /**
     * The row view comes from Screens.rows so that the list has been laid out, and the position
     * doubles as the item id.
     */
    private static void tap(ListView list, int position) throws Exception {
        List<View> rows = Screens.rows(list);
        list.performItemClick(rows.get(position), position, position);
    }

    /**
     * Product names in a listing or search screen, read from txt_name in each laid-out row.
     */
    private static List<String> products(ListingActivity listing) throws Exception {
        return Screens.texts(Screens.rows((RecyclerView) listing.findViewById(R.id.recyclerView)), R.id.txt_name);
    }

    @Test
    public void subCategoryRowsShowAndABrandRowOpensTheBrands() throws Exception {
        SubCategoryActivity subCategories = mobilePhones();
        ListView list = subCategories.findViewById(R.id.lsv_latest);
        // Row 0 (Smartphones) leads to a brand screen, while row 1 (Basic Phones) opens a product
        // listing directly, as the next test shows.
        assertEquals(Arrays.asList("Smartphones", "Basic Phones"), Screens.texts(Screens.rows(list), R.id.name));

        tap(list, 0);
        BrandActivity brands = Screens.follow(BrandActivity.class);
        assertEquals("Smartphones", brands.getTitle().toString());
        assertEquals(Arrays.asList("Falcon", "Oasis"),
                Screens.texts(Screens.rows((ListView) brands.findViewById(R.id.lsv_latest)), R.id.name));
    }

    @Test
    public void listingRowReachesItsProductsThroughTheAdmobAd() throws Exception {
        // A click count of "1" makes the very first tap an ad turn, and the ad shows up under test
        // as the toast checked below.
        server.data().getJSONObject("ads").put("interstitial_ads_on_off", true)
                .put("interstitial_ads_type", "Admob").put("interstitial_ads_num_click", "1");
        SubCategoryActivity subCategories = mobilePhones();

        tap((ListView) subCategories.findViewById(R.id.lsv_latest), 1);
        ListingActivity listing = Screens.follow(ListingActivity.class);
        // After the ad, the listing still opens with the tapped row's title and its one product.
        assertEquals("Interstitial ad admob-category", Screens.latestToast());
        assertEquals("Basic Phones", listing.getTitle().toString());
        assertEquals(Arrays.asList("Dune Classic"), products(listing));
    }

    @Test
    public void brandRowOpensTheBrandsProducts() throws Exception {
        SubCategoryActivity subCategories = mobilePhones();
        tap((ListView) subCategories.findViewById(R.id.lsv_latest), 0);
        BrandActivity brands = Screens.follow(BrandActivity.class);

        tap((ListView) brands.findViewById(R.id.lsv_latest), 0);
        ListingActivity listing = Screens.follow(ListingActivity.class);
        List<View> rows = Screens.rows((RecyclerView) listing.findViewById(R.id.recyclerView));
        assertEquals(Arrays.asList("Falcon X1", "Falcon Lite"), Screens.texts(rows, R.id.txt_name));
        // The store count is given per product: Falcon X1 has 2 shops and Falcon Lite has 1.
        assertEquals(Arrays.asList("2 Online Shops", "1 Online Shops"), Screens.texts(rows, R.id.txt_store));

        rows.get(0).performClick();
        DetailsActivity details = Screens.follow(DetailsActivity.class);
        // The row passes its product id as the "_id" extra; Falcon X1 is id 1, the same id that
        // DetailsActivityTest opens.
        assertEquals("1", details.getIntent().getStringExtra("_id"));
    }

    @Test
    public void searchListsOnlyTheMatchingProducts() throws Exception {
        SubCategoryActivity subCategories = mobilePhones();
        Toolbar toolbar = subCategories.findViewById(R.id.toolbar_main);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();
        // The second argument submits the query. The lower-case "falcon l" still finds "Falcon
        // Lite", and "Falcon X1" is not among the results.
        search.setQuery("falcon l", true);

        SearchActivity results = Screens.follow(SearchActivity.class);
        assertEquals("falcon l", results.getTitle().toString());
        assertEquals(Arrays.asList("Falcon Lite"), products(results));
    }

    @Test
    public void rateFallsBackToTheWebLinkWithoutAStore() throws Exception {
        SubCategoryActivity subCategories = mobilePhones();
        // The web address that the rate entry falls back to when nothing handles the store link.
        String web = "http://play.google.com/store/apps/details?id=" + subCategories.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // A browser activity is registered for the web link only, so that is the only intent here
        // that resolves.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checkActivities on, starting an intent that nothing resolves fails, so the store
        // intent is refused and the app has to use the web link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        // The rate entry is the last item in the drawer ("rate:Rate App" in CategoryActivityTest).
        tap((ListView) subCategories.findViewById(R.id.left_drawer), Constant.leftDrawerList.size() - 1);
        assertEquals(web, Screens.nextStarted().getDataString());
    }

    @Test
    public void adTurnTapWhoseAdFailedToLoadStillOpensTheListing() throws Exception {
        // Empty ad ids for both networks make the category ad fail to load, and with a count of
        // "1" every tap below is an ad turn that must still reach its listing.
        server.data().getJSONObject("ads").put("interstitial_ads_on_off", true)
                .put("interstitial_ads_type", "Admob").put("interstitial_ads_num_click", "1")
                .put("admob_interstitial_id_catrgory", "").put("facebook_interstitial_id_catrgory", "");
        SubCategoryActivity subCategories = mobilePhones();
        ListView list = subCategories.findViewById(R.id.lsv_latest);
        tap(list, 1);
        assertEquals("Basic Phones", Screens.follow(ListingActivity.class).getTitle().toString());

        tap(list, 0);
        BrandActivity brands = Screens.follow(BrandActivity.class);
        tap((ListView) brands.findViewById(R.id.lsv_latest), 0);
        assertEquals("Falcon", Screens.follow(ListingActivity.class).getTitle().toString());

        // Switches the stored interstitial type to "Facebook" and reopens the brand screen, so the
        // third tap goes through the other network with the same empty id.
        ApplicationContextHolder.getAppInstance().saveWhichInterstitial("Facebook");
        brands = Screens.open(BrandActivity.class, brands.getIntent());
        tap((ListView) brands.findViewById(R.id.lsv_latest), 1);
        assertEquals("Oasis", Screens.follow(ListingActivity.class).getTitle().toString());
    }

    @Test
    public void listingRowRecycledForAnUnratedProductShowsNoStars() throws Exception {
        // Set by hand because this test skips home and opens listing "1" directly.
        Constant.VIEW_WHICH = "listing";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListingActivity.class).putExtra("_id", "1");
        RecyclerView list = Screens.open(ListingActivity.class, intent).findViewById(R.id.recyclerView);
        Screens.rows(list);
        ListingAdapter.ViewHolder falconX1 = (ListingAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        // The holder at position 0 shows Falcon X1, which is rated 4.5.
        assertEquals(4.5f, falconX1.ratingView.getRating(), 0);

        ((ListingAdapter) list.getAdapter()).bindViewHolder(falconX1, 2);
        // The holder has just been rebound to position 2, Oasis Pro, as a recycled row would be;
        // since that product has no rating, its stars must drop to 0 instead of keeping 4.5.
        assertEquals("Oasis Pro", falconX1.name.getText().toString());
        assertEquals(0, falconX1.ratingView.getRating(), 0);
    }
}
