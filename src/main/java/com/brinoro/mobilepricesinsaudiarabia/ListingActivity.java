/*
 * Fetches and shows a list of products. onCreate sets the title from the "name" extra and, when a
 * network is up, starts MyTask on the URL that getUrl returns. MyTask downloads the reply in the
 * background, then on the main thread parses each entry into an ItemList and attaches
 * ListingAdapter. getUrl is protected so a subclass can point the same fetch, parse and display
 * path at another request. The endpoint depends on the static Constant.VIEW_WHICH at the moment
 * onCreate runs, so it must be set before this screen starts.
 */
package com.brinoro.mobilepricesinsaudiarabia;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoro.example.adapter.ListingAdapter;
import com.brinoro.example.item.ItemList;
import com.brinoro.example.util.Constant;
import com.brinoro.example.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the products of the category, sub-category or brand whose id arrives in the "_id" extra;
 * Constant.VIEW_WHICH says which of the three it is. A row opens DetailsActivity.
 */
public class ListingActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    ArrayList<ItemList> arrayOfItem;
    ProgressBar pbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        Toolbar toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A subclass may replace this title once super.onCreate returns.
        setTitle(getIntent().getStringExtra("name"));

        pbar = findViewById(R.id.progressBar1);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        arrayOfItem = new ArrayList<>();

        if (JsonUtils.isNetworkAvailable(ListingActivity.this)) {
            // getUrl runs here, during onCreate, so an override can read the intent's extras.
            new MyTask().execute(getUrl());
        } else {
            showToast(getString(R.string.conn_msg3));
        }
    }

    /**
     * The request for this screen's products.
     */
    protected String getUrl() {
        String id = getIntent().getStringExtra("_id");
        // Calling equals on the constant avoids an exception when VIEW_WHICH is null. Any other
        // value, null included, falls through to the category URL.
        if (Constant.VIEW_SUB_LISTING.equals(Constant.VIEW_WHICH)) {
            // The id is appended as it stands; for example, id 12 gives LISTING_SUB_CAT_URL
            // followed by "12".
            return Constant.LISTING_SUB_CAT_URL + id;
        } else if (Constant.VIEW_BRAND.equals(Constant.VIEW_WHICH)) {
            return Constant.LISTING_URL + id;
        }
        return Constant.LISTING_CAT_URL + id;
    }

    public void showToast(String msg) {
        Toast.makeText(ListingActivity.this, msg, Toast.LENGTH_LONG).show();
    }

    private class MyTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pbar.setVisibility(View.VISIBLE);
            // The list is hidden while the spinner shows.
            recyclerView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pbar.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // A null result means the request failed or the status was not 200; an empty body is
            // treated the same way.
            if (null == result || result.length() == 0) {
                showToast(getString(R.string.nodata));
            } else {
                try {
                    // Expects an object whose Constant.ARRAY_NAME member holds the array of
                    // products.
                    JSONArray jsonArray = new JSONObject(result).getJSONArray(Constant.ARRAY_NAME);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objJson = jsonArray.getJSONObject(i);
                        ItemList objItem = new ItemList();
                        objItem.setProductId(objJson.getString(Constant.PRODUCT_ID));
                        objItem.setProductName(objJson.getString(Constant.PRODUCT_NAME));
                        objItem.setProductFeaturedImage(objJson.getString(Constant.PRODUCT_IMAGE));
                        objItem.setProductPrice(objJson.getString(Constant.PRODUCT_PRICE));
                        objItem.setProductRate(objJson.getString(Constant.PRODUCT_RATE));
                        // Each key is read with getString, so an entry that lacks any one of these
                        // seven keys throws and ends the parse there.
                        objItem.setStoreCount(objJson.getString(Constant.PRODUCT_STORE));
                        objItem.setProductText(objJson.getString(Constant.PRODUCT_TEXT));
                        arrayOfItem.add(objItem);
                    }
                } catch (JSONException e) {
                    // Products added before the failure stay and are shown; for example, a failure
                    // at the fifth entry shows four products.
                    e.printStackTrace();
                }
                // The adapter is set once per run of the task, and the task runs once per
                // onCreate.
                recyclerView.setAdapter(new ListingAdapter(ListingActivity.this, arrayOfItem));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts like Back, so it returns to whichever screen opened this one.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
