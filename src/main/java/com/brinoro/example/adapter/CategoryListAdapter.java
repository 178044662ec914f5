/*
 * Binds each ItemCategory to a row of the ListView. getView inflates a new row only when the list
 * passes no recycled view, then sets the row's name text and has Picasso load the image into it.
 */
package com.brinoro.example.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.brinoro.example.item.ItemCategory;
import com.brinoro.example.util.Constant;
import com.brinoro.mobilepricesinsaudiarabia.R;

import java.util.List;

/**
 * Shows the name and the uploaded image of each sub-category or brand row in a ListView.
 */
public class CategoryListAdapter extends ArrayAdapter<ItemCategory> {

    /**
     * Kept so that getView can reach the layout inflater when it has to build a new row.
     */
    private Activity activity;

    public CategoryListAdapter(Activity act, List<ItemCategory> objects) {
        super(act, R.layout.row_lsv_category, objects);
        this.activity = act;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.row_lsv_category, parent, false);
        }
        ItemCategory objAllBean = getItem(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(objAllBean.getName());
        // The item holds only a path, so the server prefix is joined here. For example, a path
        // "a.png" loads Constant.IMAGE_PATH followed by "a.png".
        Picasso.with(activity).load(Constant.IMAGE_PATH + objAllBean.getImageUrl())
                .into((ImageView) convertView.findViewById(R.id.image));
        return convertView;
    }
}
