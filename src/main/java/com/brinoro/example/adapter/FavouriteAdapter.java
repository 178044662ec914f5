/*
 * Feeds a ListView of saved products from a list of ItemList, showing each product's name and
 * featured image loaded with Picasso. Rows are recycled, and a holder is stored as each view's
 * tag.
 */
package com.brinoro.example.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.brinoro.example.item.ItemList;
import com.brinoro.mobilepricesinsaudiarabia.R;

import java.util.List;

public class FavouriteAdapter extends ArrayAdapter<ItemList> {

    private List<ItemList> itemsLatest;
    private int row;
    private ItemList objBean;
    private Activity activity;

    public FavouriteAdapter(Activity act, int row, List<ItemList> objects) {
        super(act, row, objects);
        this.activity = act;
        this.row = row;
        this.itemsLatest = objects;
    }

    /**
     * Inflates a row only when no recycled view is given. Otherwise it reuses that view's holder
     * from its tag.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(row, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null list or a position past its end returns the row unbound, so a recycled row keeps
        // its earlier content.
        if ((itemsLatest == null) || ((position + 1) > itemsLatest.size()))
            return convertView;

        objBean = itemsLatest.get(position);
        // The views are looked up again on every call, not only when the row is inflated.
        holder.image = convertView.findViewById(R.id.image);
        holder.name = convertView.findViewById(R.id.name);
        holder.name.setText(objBean.getProductName());
        // The image address is the upload base followed by the stored featured image name.
        Picasso.with(activity).load("http://pricing-host.example/mobile-app-pricing/upload/" + objBean.getProductFeaturedImage())
                .into(holder.image);
        return convertView;
    }

    public class ViewHolder {
        public TextView name;
        public ImageView image;
    }
}
