/*
 * Shows the sub-categories of one category, downloaded as JSON for the category id passed in the
 * launching intent, and sends each tap to a brand screen or a listing screen. onCreate reads the
 * id and title, starts MyTask to fetch and parse the rows into arrayOfItem, and MyTask then binds
 * them to the ListView through setAdapterToListview. Taps on "listing" rows pass through an
 * interstitial gate: a static counter in Constant counts such taps, and at the configured count
 * the ad prepared in onResume is shown, with the listing opening once the ad closes. A left drawer
 * and a toolbar search box add navigation to other screens, sharing and rating.
 */
package com.brinoro.mobilepricesinsaudiarabia;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.brinoro.example.adapter.CategoryAdapter;
import com.brinoro.example.adapter.CategoryListAdapter;
import com.brinoro.example.adapter.LeftNavAdapter;
import com.brinoro.example.item.ItemCategory;
import com.brinoro.example.util.ApplicationContextHolder;
import com.brinoro.example.util.Constant;
import com.brinoro.example.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCategoryActivity extends AppCompatActivity {

    ListView listView;
    /**
     * Rows parsed from the response, in response order; a list position is used directly as an
     * index here, so this list and the one given to the adapter must be the same.
     */
    List<ItemCategory> arrayOfItem;
    /**
     * Item of the last tap, written by both the list and the drawer click handlers. The ad
     * callbacks read it when they fire, not when they are registered.
     */
    ItemCategory objAllBean;
    CategoryAdapter adapter;
    /**
     * App-wide holder; the interstitial switch, ad network name and tap count all come from it.
     */
    ApplicationContextHolder AppC;
    ProgressBar pbar;
    Toolbar toolbar;
    /**
     * Category id from the intent, sent as the cat_id query parameter.
     */
    String _id;
    /**
     * Replaced with a new, loading ad on every onResume when the network is Admob.
     */
    com.google.android.gms.ads.InterstitialAd mInterstitial;
    /**
     * Replaced with a new, loading ad on every onResume when the network is Facebook.
     */
    private InterstitialAd interstitialAdfb;
    private DrawerLayout drawerLayout;
    private ListView drawerLeft;
    /**
     * Built in setupDrawer at the end of onCreate; onPostCreate depends on that, since it calls
     * syncState on it.
     */
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcategory);

        toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);

        pbar = findViewById(R.id.progressBar1);
        listView = findViewById(R.id.lsv_latest);

        AppC = ApplicationContextHolder.getAppInstance();

        // Created empty before the task starts, because onPostExecute only appends to it.
        arrayOfItem = new ArrayList<>();


        Intent i = getIntent();
        // A missing extra gives null, and string concatenation then puts the text null into the
        // URL.
        _id = i.getStringExtra("_id");
        setTitle(i.getStringExtra("name"));

        // Without a network no request is made, the list stays empty and only a toast appears.
        if (JsonUtils.isNetworkAvailable(SubCategoryActivity.this)) {
            // With _id "12" the query string ends in cat_id=12.
            new MyTask().execute("http://pricing.example/mobile-app-pricing/mpa_api.php?appid=1&cat_id=" + _id);
        } else {
            showToast(getString(R.string.conn_msg3));
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The row type was copied from the next_view field of the response; types other
                // than "brand" and "listing" match no branch, so such a tap does nothing.
                objAllBean = arrayOfItem.get(position);
                if (objAllBean.getType().equals("brand")) {
                    Constant.VIEW_WHICH = "brand";
                    Intent intent = new Intent(SubCategoryActivity.this, BrandActivity.class);
                    intent.putExtra("_id", objAllBean.getId());
                    intent.putExtra("name", objAllBean.getName());
                    // FLAG_ACTIVITY_CLEAR_TOP makes Android finish any activities above an
                    // existing instance of the target in the task rather than stacking another
                    // copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (objAllBean.getType().equals("listing")) {
                    // With interstitials switched off, the final else opens the listing at once
                    // and the counter is left alone.
                    if (AppC.getIsInterstitial()) {
                        // The counter goes up before the network is checked. With an interstitial
                        // count of 3, taps one and two open the listing directly and tap three
                        // resets the counter and tries the ad. A network name other than the three
                        // checked below matches no branch, so that tap opens nothing.
                        Constant.AD_COUNT++;
                        if (AppC.getWhichInterstitial().equals("Admob")) {
                            // Only exact equality triggers the ad; the reset to 0 starts the next
                            // cycle.
                            if (Constant.AD_COUNT == AppC.getInterstitialCount()) {
                                Constant.AD_COUNT = 0;
                                // An ad that has loaded already is shown now, and the listing
                                // opens when it closes. An ad that is still loading, or failed
                                // to, is skipped this cycle: the listing opens now.
                                if (mInterstitial.isLoaded()) {
                                    mInterstitial.show();
                                } else {
                                    Constant.VIEW_WHICH = "sublisting";
                                    Intent intent = new Intent(SubCategoryActivity.this, ListingActivity.class);
                                    intent.putExtra("_id", objAllBean.getId());
                                    intent.putExtra("name", objAllBean.getName());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    return;
                                }
                                // The listener is attached after show() and only its close
                                // callback opens the listing, using objAllBean as it is when the
                                // ad closes.
                                mInterstitial.setAdListener(new AdListener() {
                                    public void onAdLoaded() {
                                        super.onAdLoaded();
                                        if (mInterstitial.isLoaded()) {
                                            mInterstitial.show();
                                        } else {
                                            Constant.VIEW_WHICH = "sublisting";
                                            Intent intent = new Intent(SubCategoryActivity.this, ListingActivity.class);
                                            intent.putExtra("_id", objAllBean.getId());
                                            intent.putExtra("name", objAllBean.getName());
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                        }
                                    }

                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        Constant.VIEW_WHICH = "sublisting";
                                        Intent intent = new Intent(SubCategoryActivity.this, ListingActivity.class);
                                        intent.putExtra("_id", objAllBean.getId());
                                        intent.putExtra("name", objAllBean.getName());
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                Constant.VIEW_WHICH = "sublisting";
                                Intent intent = new Intent(SubCategoryActivity.this, ListingActivity.class);
                                intent.putExtra("_id", objAllBean.getId());
                                intent.putExtra("name", objAllBean.getName());
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        } else if (AppC.getWhichInterstitial().equals("Facebook")) {
                            if (Constant.AD_COUNT == AppC.getInterstitialCount()) {
                                Constant.AD_COUNT = 0;
                                // Same gate for the Facebook ad: a loaded ad is shown, otherwise
                                // the listing opens now and the method returns.
                                if (interstitialAdfb.isAdLoaded()) {
                                    interstitialAdfb.show();
                                } else {
                                    Constant.VIEW_WHICH = "sublisting";
                                    Intent intent = new Intent(SubCategoryActivity.this, ListingActivity.class);
                                    intent.putExtra("_id", objAllBean.getId());
                                    intent.putExtra("name", objAllBean.getName());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    return;
                                }
                                // A dismissed ad opens the listing. An error shows the SDK message
                                // and still opens the listing, so the tap is not lost.
                                interstitialAdfb.setAdListener(new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        Constant.VIEW_WHICH = "sublisting";
                                        Intent intent = new Intent(SubCategoryActivity.this, ListingActivity.class);
                                        intent.putExtra("_id", objAllBean.getId());
                                        intent.putExtra("name", objAllBean.getName());
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        Toast.makeText(SubCategoryActivity.this, "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                                        Constant.VIEW_WHICH = "sublisting";
                                        Intent intent = new Intent(SubCategoryActivity.this, ListingActivity.class);
                                        intent.putExtra("_id", objAllBean.getId());
                                        intent.putExtra("name", objAllBean.getName());
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {

                                    }

                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {

                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {

                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        // Shows the ad as soon as a load finishes while this
                                        // listener is attached.
                                        interstitialAdfb.show();
                                    }
                                });
                            } else {
                                Constant.VIEW_WHICH = "sublisting";
                                Intent intent = new Intent(SubCategoryActivity.this, ListingActivity.class);
                                intent.putExtra("_id", objAllBean.getId());
                                intent.putExtra("name", objAllBean.getName());
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        } else if (AppC.getWhichInterstitial().equals("Off")) {
                            Constant.VIEW_WHICH = "sublisting";
                            Intent intent = new Intent(SubCategoryActivity.this, ListingActivity.class);
                            intent.putExtra("_id", objAllBean.getId());
                            intent.putExtra("name", objAllBean.getName());
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    } else {
                        Constant.VIEW_WHICH = "sublisting";
                        Intent intent = new Intent(SubCategoryActivity.this, ListingActivity.class);
                        intent.putExtra("_id", objAllBean.getId());
                        intent.putExtra("name", objAllBean.getName());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }

            }
        });

        setupDrawer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs before any row can be tapped, so the click handler finds the ad object of
        // the chosen network. A new object each time means an ad shown earlier is never reused.
        if (AppC.getWhichInterstitial().equals("Admob")) {
            mInterstitial = new com.google.android.gms.ads.InterstitialAd(SubCategoryActivity.this);
            if (!mInterstitial.isLoaded()) {
                mInterstitial.setAdUnitId(Constant.admob_interstitial_id_category);
                mInterstitial.loadAd(new AdRequest.Builder().build());
            }
        } else if (AppC.getWhichInterstitial().equals("Facebook")) {
            interstitialAdfb = new InterstitialAd(SubCategoryActivity.this, Constant.facebook_interstitial_id_category);
            interstitialAdfb.loadAd();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(SubCategoryActivity.this, msg,
                Toast.LENGTH_LONG).show();
    }

    /**
     * Runs in three steps: onPreExecute hides the list behind the progress bar on the main thread,
     * doInBackground fetches the body off it, and onPostExecute parses it back on the main thread.
     */
    private class MyTask extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            pbar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);

        }

        @Override
        protected String doInBackground(String... params) {
            // Only the first URL passed to execute is fetched.
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The list is made visible again before the result is checked, so on failure an empty
            // list shows.
            pbar.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
            // A null or empty body counts as no data: a toast appears and no adapter is set.
            if (null == result || result.length() == 0) {
                showToast(getString(R.string.nodata));
            } else {
                try {
                    JSONObject mainJson = new JSONObject(result);
                    // The expected shape is an object whose array "product_price_app" holds
                    // entries with sub_cat_id, sub_category_name, sub_category_image and
                    // next_view; next_view becomes the row type the click handler branches on.
                    JSONArray jsonArray = mainJson.getJSONArray("product_price_app");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objJson = jsonArray.getJSONObject(i);
                        ItemCategory objItem = new ItemCategory();
                        objItem.setId(objJson.getString("sub_cat_id"));
                        objItem.setName(objJson.getString("sub_category_name"));
                        objItem.setImageUrl(objJson.getString("sub_category_image"));
                        objItem.setType(objJson.getString("next_view"));
                        arrayOfItem.add(objItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setAdapterToListview();
            }
        }
    }

    public void setAdapterToListview() {
        // Each call builds a new adapter over the same arrayOfItem.
        listView.setAdapter(new CategoryListAdapter(this, arrayOfItem));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);

        final MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);

        // When the search box loses focus it collapses and its text is cleared, so it reopens
        // empty.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    MenuItemCompat.collapseActionView(searchMenuItem);
                    searchView.setQuery("", false);
                }
            }
        });


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The box is collapsed, cleared and iconified before SearchActivity starts, so it
                // is closed when the user comes back.
                MenuItemCompat.collapseActionView(searchMenuItem);
                searchView.setQuery("", false);
                searchView.setIconified(true);
                Intent intent = new Intent(SubCategoryActivity.this.getApplicationContext(), SearchActivity.class);
                // The query is handed on in the extra "search".
                intent.putExtra("search", query);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Returning false leaves the SearchView free to run its own default handling after
                // this.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home button acts like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setupDrawer() {
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLeft = findViewById(R.id.left_drawer);

        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        // The toggle links the drawer to the toolbar's navigation button; calling syncState on
        // open and close keeps its icon in step with the drawer.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                syncState();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                syncState();
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
        // The drawer starts closed.
        drawerLayout.closeDrawers();

        LeftNavAdapter adapter = new LeftNavAdapter(this,
                R.layout.left_nav_item, Constant.leftDrawerList);
        drawerLeft.setAdapter(adapter);
        drawerLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawers();
                // Drawer rows come from the shared Constant.leftDrawerList, and the tapped row
                // overwrites objAllBean.
                objAllBean = Constant.leftDrawerList.get(position);
                // "sub_category" starts this same activity again with the new id and name.
                if (objAllBean.getType().equals("sub_category")) {
                    Constant.VIEW_WHICH = "sub_category";
                    Intent intent = new Intent(SubCategoryActivity.this, SubCategoryActivity.class);
                    intent.putExtra("_id", objAllBean.getId());
                    intent.putExtra("name", objAllBean.getName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (objAllBean.getType().equals("listing")) {
                    Constant.VIEW_WHICH = "listing";
                    Intent intent = new Intent(SubCategoryActivity.this, ListingActivity.class);
                    intent.putExtra("_id", objAllBean.getId());
                    intent.putExtra("name", objAllBean.getName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (objAllBean.getType().equals("fav")) {
                    Intent intent = new Intent(SubCategoryActivity.this, FavouriteActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (objAllBean.getType().equals("share")) {
                    shareApp();
                } else if (objAllBean.getType().equals("rate")) {
                    rateApp();
                } else if (objAllBean.getType().equals("home")) {
                    // "home" simply goes back a screen.
                    onBackPressed();
                }

            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after the restored state is applied makes the toggle icon match the drawer's
        // actual open or closed state.
        drawerToggle.syncState();
    }

    private void shareApp() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The text is the shareapp string with the package name appended.
        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.shareapp) + getPackageName());
        intent.setType("text/plain");
        startActivity(intent);
    }

    private void rateApp() {
        String package_name = getPackageName();
        try {
            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name));
            startActivity(in);
        } catch (ActivityNotFoundException anfe) {
            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + package_name));
            startActivity(in);
        }
    }
}
