/*
 * Shows the favourites table as a list. onCreate wires the views and the click handler once. Each
 * onResume reads every saved row from DatabaseHelper again and sets a new FavouriteAdapter, so
 * changes made on other screens appear on return. The click handler reads arrayOfItem, which
 * onResume replaces together with the adapter, so a tapped position matches the row shown.
 */
package com.brinoro.mobilepricesinsaudiarabia;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brinoro.example.adapter.FavouriteAdapter;
import com.brinoro.example.database.DatabaseHelper;
import com.brinoro.example.item.ItemList;

import java.util.List;

/**
 * Lists the saved favourites, read again each time the screen shows. A row opens the product's
 * details.
 */
public class FavouriteActivity extends AppCompatActivity {

    ListView listView;
    List<ItemList> arrayOfItem;
    DatabaseHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);

        Toolbar toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The application context keeps the helper from holding a reference to this activity.
        dbHelper = new DatabaseHelper(getApplicationContext());
        listView = findViewById(R.id.lsv_favourite);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list that the current adapter was built from.
                ItemList objBean = arrayOfItem.get(position);
                Intent intent = new Intent(FavouriteActivity.this, DetailsActivity.class);
                // Only the id and the name are passed on; the saved image is not.
                intent.putExtra("_id", objBean.getProductId());
                intent.putExtra("name", objBean.getProductName());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the whole table on every resume.
        arrayOfItem = dbHelper.getAllData();
        listView.setAdapter(new FavouriteAdapter(this, R.layout.row_lsv_category, arrayOfItem));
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
