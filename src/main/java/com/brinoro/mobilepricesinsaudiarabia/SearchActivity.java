package com.brinoro.mobilepricesinsaudiarabia;

import android.net.Uri;
import android.os.Bundle;

import com.brinoro.example.util.Constant;

/**
 * Lists the products that match the text of the toolbar's search box, which arrives in the
 * "search" extra, as ListingActivity lists a category's.
 */
public class SearchActivity extends ListingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("search"));
    }

    @Override
    protected String getUrl() {
        return Constant.SEARCH_URL + Uri.encode(getIntent().getStringExtra("search"));
    }
}
