/*
 * Home screen that fetches the main categories once, in onCreate. When a network is up, MyTask
 * downloads the reply off the main thread. Then, on the main thread, it parses the array into
 * arrayOfItem, builds the drawer list from it and attaches CategoryAdapter. Without a network the
 * screen shows only a toast, and the list and the drawer stay unset. Because the drawer list is
 * written to a static field, other screens see it only after a fetch here has returned data.
 */
package com.brinoro.mobilepricesinsaudiarabia;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoro.example.adapter.CategoryAdapter;
import com.brinoro.example.item.ItemCategory;
import com.brinoro.example.util.Constant;
import com.brinoro.example.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home screen: lists the main categories through CategoryAdapter, and fills
 * Constant.leftDrawerList, the drawer that the sub-category and brand screens show.
 */
public class CategoryActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * Filled only by MyTask's parse. setLeftDrawerList copies its items, so it has to run after
     * parsing.
     */
    ArrayList<ItemCategory> arrayOfItem;
    ProgressBar pbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        Toolbar toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);

        pbar = findViewById(R.id.progressBar1);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        arrayOfItem = new ArrayList<>();

        // This checks only for an active connection; an unreachable server still reaches
        // onPostExecute, as a null result.
        if (JsonUtils.isNetworkAvailable(CategoryActivity.this)) {
            new MyTask().execute(Constant.MAIN_CATEGORY_URL);
        } else {
            showToast(getString(R.string.conn_msg3));
        }
    }

    public void showToast(String msg) {
        Toast.makeText(CategoryActivity.this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * An inner class, so that its main-thread callbacks can reach the activity's views and its
     * toast helper.
     */
    private class MyTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pbar.setVisibility(View.VISIBLE);
            // The list is hidden while loading, so only the spinner shows.
            recyclerView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // INVISIBLE hides the spinner but keeps its space in the layout, unlike GONE.
            pbar.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // A null result comes from getJSONString when the request fails or the status is not
            // 200.
            if (null == result || result.length() == 0) {
                showToast(getString(R.string.nodata));
            } else {
                try {
                    // Expects an object whose Constant.ARRAY_NAME member holds the array of
                    // categories.
                    JSONArray jsonArray = new JSONObject(result).getJSONArray(Constant.ARRAY_NAME);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objJson = jsonArray.getJSONObject(i);
                        ItemCategory objItem = new ItemCategory();
                        objItem.setId(objJson.getString(Constant.CATEGORY_ID));
                        objItem.setName(objJson.getString(Constant.CATEGORY_NAME));
                        objItem.setImageUrl(objJson.getString(Constant.CATEGORY_IMAGE));
                        // The type is kept so that a tap can choose the next screen.
                        objItem.setType(objJson.getString(Constant.TYPE));
                        arrayOfItem.add(objItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setLeftDrawerList();
                recyclerView.setAdapter(new CategoryAdapter(CategoryActivity.this, arrayOfItem));
            }
        }
    }

    /**
     * Home, the categories as fetched, favourites, share and rate. The fixed entries name the
     * drawables that LeftNavAdapter loads by name.
     */
    private void setLeftDrawerList() {
        // Home comes first, then the fetched categories, then Favourites, Share and Rate; for
        // example, 4 categories give 8 drawer rows.
        ArrayList<ItemCategory> list = new ArrayList<>();
        list.add(drawerEntry("home", "Home", "ic_home"));
        list.addAll(arrayOfItem);
        list.add(drawerEntry("fav", "Favourites", "ic_fav"));
        list.add(drawerEntry("share", "Share App", "ic_share"));
        list.add(drawerEntry("rate", "Rate App", "ic_rate"));
        // The static list is replaced outright rather than appended to, so running this again does
        // not duplicate entries.
        Constant.leftDrawerList = list;
    }

    /**
     * Fixed entries have no id, so their type alone identifies them, and their image is a drawable
     * name rather than a server path.
     */
    private static ItemCategory drawerEntry(String type, String name, String image) {
        ItemCategory item = new ItemCategory();
        item.setType(type);
        item.setName(name);
        item.setImageUrl(image);
        return item;
    }
}
