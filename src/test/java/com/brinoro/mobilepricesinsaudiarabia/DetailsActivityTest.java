/*
 * Tests the product details screen, fed by the server's "products" data: price and currency,
 * specs, gallery, stores, the favourites toggle, sending a rating, and a reply that lacks a key.
 * The details helper opens the screen with the extras a listing row sends, waits until the name is
 * filled in, then lays the screen out so that views have sizes for clicks and touches. The server
 * starts fresh in setUp, and one test edits a product before opening the screen.
 */
package com.brinoro.mobilepricesinsaudiarabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brinoro.example.util.Constant;
import com.brinoro.example.util.JsonUtils;
import com.github.ornolfr.ratingview.RatingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import pricing.PricingServer;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    PricingServer server;

    @Before
    public void setUp() throws Exception {
        server = PricingServer.start();
    }

    /** Opens a product's details as a listing row does, and waits for them. */
    private static DetailsActivity details(String id) throws Exception {
        // The "name" extra is "product " + id, not the server's name, so the "Falcon X1" checked
        // later shows that the screen displays fetched data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("_id", id).putExtra("name", "product " + id);
        DetailsActivity details = Screens.open(DetailsActivity.class, intent);
        // An empty name means the fetch has not finished yet.
        Screens.await(() -> text(details, R.id.txt_name).length() > 0);
        // The rating test below touches the rating view at its measured width, which needs this
        // layout.
        Screens.layout(details.getWindow().getDecorView());
        return details;
    }

    private static String text(DetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProductWithItsGalleryAndStores() throws Exception {
        DetailsActivity details = details("1");
        assertEquals("Falcon X1", text(details, R.id.txt_name));
        // A priced product shows its number together with a visible currency label.
        assertEquals("2499", text(details, R.id.txt_price));
        assertEquals(View.VISIBLE, details.findViewById(R.id.currency_txt).getVisibility());
        assertEquals("6.1 inch, 128 GB", text(details, R.id.txt_version));
        assertEquals("Screen", text(details, R.id.txt_1));
        assertEquals("4000 mAh", text(details, R.id.txt_4_value));
        assertEquals(View.VISIBLE, details.findViewById(R.id.Video).getVisibility());

        LinearLayout gallery = details.findViewById(R.id.gallery);
        // Product 1 has two gallery images, while product 3 below has one.
        assertEquals(2, gallery.getChildCount());
        // The second image is loaded in the background, so its drawable is awaited.
        Screens.await(() -> ((ImageView) gallery.getChildAt(1)).getDrawable() != null);
        LinearLayout stores = details.findViewById(R.id.stores);
        // Child 1 is the one read and tapped; its price, 2550, differs from the product's own
        // price of 2499.
        assertEquals(2, stores.getChildCount());
        assertEquals("Red Sea Store", ((TextView) stores.getChildAt(1).findViewById(R.id.name)).getText().toString());
        assertEquals("2550", ((TextView) stores.getChildAt(1).findViewById(R.id.txt_price)).getText().toString());

        stores.getChildAt(1).performClick();
        assertEquals("http://redsea-store.example/falcon-x1", Screens.nextStarted().getDataString());
    }

    @Test
    public void unpricedProductIsComingSoonWithoutCurrency() throws Exception {
        DetailsActivity details = details("3");
        // Product 3 has no price: it reads "Coming soon", and the currency label, the store box
        // and the video are all hidden.
        assertEquals("Coming soon", text(details, R.id.txt_price));
        assertEquals(View.GONE, details.findViewById(R.id.currency_txt).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.ContainerStore).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.Video).getVisibility());
        assertEquals(1, ((LinearLayout) details.findViewById(R.id.gallery)).getChildCount());
    }

    @Test
    public void favouriteToggleAddsAndRemovesWhatFavouritesList() throws Exception {
        DetailsActivity details = details("2");
        // Product 2, Falcon Lite, starts out of the favourites, so the first tap adds it.
        details.findViewById(R.id.image_fav).performClick();
        assertEquals("Added to Favorite", Screens.latestToast());

        // The controller is kept so that the favourites screen can be paused and resumed after the
        // removal.
        ActivityController<FavouriteActivity> favourites = Robolectric.buildActivity(FavouriteActivity.class).setup();
        ListView list = favourites.get().findViewById(R.id.lsv_favourite);
        assertEquals(Arrays.asList("Falcon Lite"), Screens.texts(Screens.rows(list), R.id.name));
        // Tapping the favourite opens details again with the same id, "2".
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = Screens.nextStarted();
        assertEquals(DetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("_id"));

        // A second tap on the same details screen removes the product again.
        details.findViewById(R.id.image_fav).performClick();
        assertEquals("Removed from Favorite", Screens.latestToast());
        // The favourites screen is paused and resumed, as when the user comes back to it, before
        // its adapter is checked for zero rows.
        favourites.pause().resume();
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void ratingGoesToTheServerWhichKeepsIt() throws Exception {
        DetailsActivity details = details("1");
        RatingView rating = details.findViewById(R.id.ratingView);
        rating.performClick();
        long now = SystemClock.uptimeMillis();
        // The touch lands at the right edge, at width - 1, after the click.
        rating.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, rating.getWidth() - 1, 1, 0));

        Screens.await(() -> "Thank you for rating this product".equals(Screens.latestToast()));
        // Fetching product 1 again, as the app does through DETAILS_URL, shows that the server
        // kept the rating: its average now reads 4.7.
        String reply = JsonUtils.getJSONString(Constant.DETAILS_URL + "1");
        assertTrue(reply, reply.contains("\"product_rate_avg\":\"4.7\""));
    }

    @Test
    public void replyMissingAKeyShowsNoDataAndNoProduct() throws Exception {
        // Product 0's reply will lack "product_text"; the screen must show "No data found" and
        // leave the name empty instead of showing part of the product.
        server.data().getJSONArray("products").getJSONObject(0).remove("product_text");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("_id", "1");
        // The name is not awaited here because it stays empty; the toast is awaited instead.
        DetailsActivity details = Screens.open(DetailsActivity.class, intent);
        Screens.await(() -> "No data found".equals(Screens.latestToast()));
        assertEquals("", text(details, R.id.txt_name));
    }
}
