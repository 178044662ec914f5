/*
 * Shows the brands of one sub category as a list downloaded as JSON, and opens the price listing
 * for a tapped brand, sometimes after an interstitial ad. onCreate reads the "_id" and "name"
 * extras and starts MyTask, which downloads on a background thread; its onPostExecute fills
 * arrayOfItem and binds it to the list. Each tap with interstitials enabled advances the shared
 * Constant.AD_COUNT, and a tap that reaches AppC.getInterstitialCount() resets it and tries the
 * AdMob or Facebook ad that onResume built. A toolbar search box and a left navigation drawer
 * built from Constant.leftDrawerList lead to other screens.
 */
package com.brinoro.mobilepricesinsaudiarabia;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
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

public class BrandActivity extends AppCompatActivity {

	/**
	 * Brand list; hidden while MyTask is downloading and shown again when it finishes.
	 */
	ListView listView;
	CategoryAdapter adapter;
	/**
	 * Sub category id from the "_id" extra, sent as the sub_cat_id query parameter.
	 */
	String _id;
	ProgressBar pbar;
	/**
	 * App-wide settings holder; its values decide whether interstitials are used, which provider,
	 * and after how many taps.
	 */
	ApplicationContextHolder AppC;
    /**
     * AdMob interstitial, replaced with a new object in each onResume when the provider is
     * "Admob"; it is never assigned under any other provider.
     */
    com.google.android.gms.ads.InterstitialAd mInterstitial;
    /**
     * Facebook interstitial, replaced with a new object in each onResume when the provider is
     * "Facebook".
     */
    private InterstitialAd interstitialAdfb;
	/**
	 * Brands parsed from the response, in the same order as the list rows, so a row position
	 * indexes it directly.
	 */
	List<ItemCategory> arrayOfItem;
    /**
     * Last chosen item, written by both the list and drawer listeners; ad callbacks read it only
     * when they fire, so they use whatever item it holds at that moment.
     */
    ItemCategory objAllBean;
    Toolbar toolbar;

	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerToggle;
	private ListView drawerLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcategory);

        toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);

        pbar = findViewById(R.id.progressBar1);
        listView = findViewById(R.id.lsv_latest);
        arrayOfItem = new ArrayList<ItemCategory>();
        // Must be set before onResume and the click listener, which both read the interstitial
        // settings from it.
        AppC = ApplicationContextHolder.getAppInstance();

        Intent intent = getIntent();
        // If the extra is missing, _id is null and string concatenation puts the text "null" into
        // the request URL.
        _id = intent.getStringExtra("_id");

        // Screen title comes from the "name" extra supplied by the caller.
        setTitle(intent.getStringExtra("name"));

        // Without a network connection no request is made, a toast is shown, and the list stays
        // without an adapter.
        if (JsonUtils.isNetworkAvailable(BrandActivity.this)) {
            // appid is fixed at 1; only sub_cat_id varies with the chosen sub category.
            new MyTask().execute("http://prices.example/mobile-app-pricing/mpa_api.php?appid="+ 1 + "&sub_cat_id=" + _id );
        }
        else {
            showToast(getString(R.string.conn_msg3));
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes arrayOfItem, which is the same list the adapter shows.
                objAllBean = arrayOfItem.get(position);
                // With interstitials disabled, the tap skips to the final else and opens the
                // listing without touching AD_COUNT.
                if (AppC.getIsInterstitial()) {
                    // Incremented before the comparison: with an interstitial count of 3 and
                    // AD_COUNT at 0, taps one and two open the listing directly, and tap three
                    // reaches the ad branch and resets AD_COUNT to 0.
                    Constant.AD_COUNT++;
                    // Exact string match; a provider value other than "Admob", "Facebook" or "Off"
                    // matches no branch, so the tap only increments the counter.
                    if (AppC.getWhichInterstitial().equals("Admob")) {
                        if (Constant.AD_COUNT == AppC.getInterstitialCount()) {

                            Constant.AD_COUNT = 0;

                            // An ad that has loaded already is shown now, and the listing opens
                            // inside this listener, when the ad is closed. An ad that is still
                            // loading, or failed to, is skipped this cycle: the listing opens now.
                            if (mInterstitial.isLoaded()) {
                                mInterstitial.show();
                            } else {
                                // Every path into ListingActivity first sets Constant.VIEW_WHICH
                                // to "brand" and passes the brand id and name as the same "_id"
                                // and "name" extras this activity reads.
                                Constant.VIEW_WHICH = "brand";
                                Intent intent = new Intent(BrandActivity.this, ListingActivity.class);
                                intent.putExtra("_id", objAllBean.getId());
                                intent.putExtra("name", objAllBean.getName());
                                // If ListingActivity is already on the back stack, the activities
                                // above it are cleared and that instance receives the intent.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                // Returning here skips registering the ad listener below.
                                return;
                            }
                            // Listener attached to the AdMob ad; its callbacks are what open the
                            // listing on this path.
                            mInterstitial.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();

                                    if (mInterstitial.isLoaded()) {
                                        mInterstitial.show();
                                    } else {
                                        Constant.VIEW_WHICH = "brand";
                                        Intent intent = new Intent(BrandActivity.this,ListingActivity.class);
                                        intent.putExtra("_id", objAllBean.getId());
                                        intent.putExtra("name", objAllBean.getName());
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    Constant.VIEW_WHICH = "brand";
                                    Intent intent = new Intent(BrandActivity.this,ListingActivity.class);
                                    intent.putExtra("_id", objAllBean.getId());
                                    intent.putExtra("name", objAllBean.getName());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            // Taps below the threshold open the listing at once.
                            Constant.VIEW_WHICH = "brand";
                            Intent intent = new Intent(BrandActivity.this, ListingActivity.class);
                            intent.putExtra("_id", objAllBean.getId());
                            intent.putExtra("name", objAllBean.getName());
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    } else if (AppC.getWhichInterstitial().equals("Facebook")) {
                        if (Constant.AD_COUNT == AppC.getInterstitialCount()) {

                            Constant.AD_COUNT = 0;

                            // If the ad has already loaded it is shown here, and the user reaches
                            // ListingActivity on its dismissal. An ad that is still loading, or
                            // failed to, is skipped this cycle: the listing opens now.
                            if (interstitialAdfb.isAdLoaded()) {
                                interstitialAdfb.show();
                            } else {
                                Constant.VIEW_WHICH = "brand";
                                Intent intent = new Intent(BrandActivity.this, ListingActivity.class);
                                intent.putExtra("_id", objAllBean.getId());
                                intent.putExtra("name", objAllBean.getName());
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                return;
                            }

                            // Both onInterstitialDismissed and onError end in ListingActivity, so
                            // a failed ad still takes the user on; onError also shows the SDK
                            // message as a toast.
                            interstitialAdfb.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {

                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    Constant.VIEW_WHICH = "brand";
                                    Intent intent = new Intent(BrandActivity.this, ListingActivity.class);
                                    intent.putExtra("_id", objAllBean.getId());
                                    intent.putExtra("name", objAllBean.getName());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    Toast.makeText(BrandActivity.this, "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                                    Constant.VIEW_WHICH = "brand";
                                    Intent intent = new Intent(BrandActivity.this,ListingActivity.class);
                                    intent.putExtra("_id", objAllBean.getId());
                                    intent.putExtra("name", objAllBean.getName());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    // Shows the ad as soon as a load finishes while this listener
                                    // is attached.
                                    interstitialAdfb.show();
                                }

                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {

                                }
                            });
                        } else {
                            Constant.VIEW_WHICH = "brand";
                            Intent intent = new Intent(BrandActivity.this,ListingActivity.class);
                            intent.putExtra("_id", objAllBean.getId());
                            intent.putExtra("name", objAllBean.getName());
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    } else if (AppC.getWhichInterstitial().equals("Off")) {
                        // "Off" navigates straight away, though AD_COUNT has already been
                        // incremented above.
                        Constant.VIEW_WHICH = "brand";
                        Intent intent = new Intent(BrandActivity.this,ListingActivity.class);
                        intent.putExtra("_id", objAllBean.getId());
                        intent.putExtra("name", objAllBean.getName());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                } else {
                    Constant.VIEW_WHICH = "brand";
                    Intent intent = new Intent(BrandActivity.this,ListingActivity.class);
                    intent.putExtra("_id", objAllBean.getId());
                    intent.putExtra("name", objAllBean.getName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });

        setupDrawer();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs after onCreate and on every return to the foreground, for example back
        // from ListingActivity, so a fresh ad starts loading each time, ready for the next
        // threshold tap.
        if (AppC.getWhichInterstitial().equals("Admob")) {

            mInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
            if (!mInterstitial.isLoaded()) {
                // The ad unit id is set before loadAd is called on this new object.
                mInterstitial.setAdUnitId(Constant.admob_interstitial_id_category);
                mInterstitial.loadAd(new AdRequest.Builder().build());
            }
        } else if (AppC.getWhichInterstitial().equals("Facebook")) {

            // The Facebook ad starts loading at once; isAdLoaded in the click handler stays false
            // until that load completes.
            interstitialAdfb = new InterstitialAd(this, Constant.facebook_interstitial_id_category);
            interstitialAdfb.loadAd();
        }
    }

    /**
     * Long toast shown on this activity.
     */
    public void showToast(String msg) {
        Toast.makeText(BrandActivity.this, msg, Toast.LENGTH_LONG).show();
    }


    /**
     * Takes the URL as its first argument, downloads the body off the UI thread, and parses it on
     * the UI thread in onPostExecute.
     */
    private class MyTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // before the network request begins, show a progress indicator
            super.onPreExecute();

            pbar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            // Only params[0] is used; the returned string, possibly null, is handed to
            // onPostExecute.
            return JsonUtils.getJSONString(params[0]);

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // INVISIBLE keeps the progress bar's layout space, unlike the GONE used for the list
            // earlier.
            pbar.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);

            // A null or empty body shows the no-data toast and leaves the list without an adapter.
            if (s == null || s.length() == 0) {

                showToast(getString(R.string.nodata));

            } else {

                try {
                    // Expects a top-level object with a "product_price_app" array whose elements
                    // each have brand_id, brand_name, brand_image and next_view; any missing key
                    // throws JSONException.
                    JSONObject mainJson = new JSONObject(s);
                    JSONArray jsonArray = mainJson
                            .getJSONArray("product_price_app");

                    JSONObject objJson;

                    for (int i = 0; i < jsonArray.length(); i++) {
                        objJson = jsonArray.getJSONObject(i);

                        ItemCategory objItem = new ItemCategory();
                        objItem.setId(objJson.getString("brand_id"));
                        objItem.setName(objJson.getString("brand_name"));
                        objItem.setImageUrl(objJson.getString("brand_image"));
                        objItem.setType(objJson.getString("next_view"));

                        // Items are appended, never replaced; the list is created once in
                        // onCreate.
                        arrayOfItem.add(objItem);
                    }

                } catch (JSONException e1) {
                    // A parse failure is only logged; items added before it stay. If the third
                    // element lacks brand_name, the first two brands are still shown.
                    e1.printStackTrace();
                }

                // Runs even after a partial parse, binding whatever was collected.
                setAdapterToListview();
            }
        }
    }

    /**
     * Builds a new adapter over the same arrayOfItem list on each call.
     */
    public void setAdapterToListview() {
        listView.setAdapter(new CategoryListAdapter(this, arrayOfItem));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);

        final MenuItem searchMenuItem = menu.findItem(R.id.menu_search);

        // The search box lives in the action view of the menu_search item.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the box loses focus it collapses and clears, returning the toolbar to its
                // normal state.
                if (!hasFocus) {
                    MenuItemCompat.collapseActionView(searchMenuItem);
                    searchView.setQuery("", false);
                }
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Collapsed and cleared before leaving, so the box is empty when the user comes
                // back.
                MenuItemCompat.collapseActionView(searchMenuItem);
                searchView.setQuery("", false);
                searchView.setIconified(true);

                Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
                // The query text goes to SearchActivity as the "search" extra.
                intent.putExtra("search", query);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Returning false tells SearchView it may also run its default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does nothing; results appear only on submit.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home button behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Called at the end of onCreate; it relies on toolbar already being found there, because the
     * drawer toggle is tied to it.
     */
    private void setupDrawer() {

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLeft = findViewById(R.id.left_drawer);

        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // syncState on each open and close keeps the toolbar's drawer indicator matching the
        // drawer's state.
        drawerToggle = new ActionBarDrawerToggle(BrandActivity.this, drawerLayout,toolbar,R.string.drawer_open,R.string.drawer_close) {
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
        drawerLayout.closeDrawers();

        // Drawer rows come from the shared Constant.leftDrawerList, so a row position indexes that
        // list.
        LeftNavAdapter adapter = new LeftNavAdapter(BrandActivity.this, R.layout.left_nav_item, Constant.leftDrawerList);
        drawerLeft.setAdapter(adapter);

        drawerLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

                drawerLayout.closeDrawers();

                // Drawer choices also overwrite objAllBean, the field the list and ad callbacks
                // read.
                objAllBean = Constant.leftDrawerList.get(position);

                // The item's type string picks the target; a type matching none of these branches
                // only closes the drawer.
                if(objAllBean.getType().equals("sub_category")) {

                    // Sub category and listing entries set Constant.VIEW_WHICH before starting
                    // their screen; the other entries leave it as it is.
                    Constant.VIEW_WHICH = "sub_category";

                    Intent intent = new Intent(BrandActivity.this, SubCategoryActivity.class);
                    intent.putExtra("_id", objAllBean.getId());
                    intent.putExtra("name", objAllBean.getName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if(objAllBean.getType().equals("listing")) {

                    Constant.VIEW_WHICH = "listing";

                    Intent intent = new Intent(BrandActivity.this, ListingActivity.class);
                    intent.putExtra("_id", objAllBean.getId());
                    intent.putExtra("name", objAllBean.getName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else if(objAllBean.getType().equals("fav")) {

                    Intent intent = new Intent(BrandActivity.this, FavouriteActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if(objAllBean.getType().equals("share")) {

                    shareApp();
                } else if(objAllBean.getType().equals("rate")) {

                    rateApp();
                } else if(objAllBean.getType().equals("home")) {

                    Intent intent = new Intent(BrandActivity.this, CategoryActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

            }
        });
    }

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after onCreate, so drawerToggle exists; syncing here makes the indicator match the
		// drawer state restored with the activity.
		drawerToggle.syncState();
	}

    private void shareApp() {

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        // The shared text is the shareapp string with this app's package name appended.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.shareapp) + getPackageName());
        sharingIntent.setType("text/plain");
        // Started directly as an ACTION_SEND intent, with no chooser wrapped around it.
        startActivity(sharingIntent);
    }

    private void rateApp() {

        String str = getPackageName();
        try {
            // The market: scheme opens an installed store app; if no app handles it,
            // ActivityNotFoundException is thrown and caught.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ str)); startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            // Fallback opens the same store page as a web address in any app that handles
            // ACTION_VIEW for it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + str)); startActivity(intent);
        }

    }
}
