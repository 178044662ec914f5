/*
 * Feeds the navigation drawer list with category entries, each showing a name and an icon. The
 * icon comes from one of two sources depending on the entry's type. Rows are recycled through a
 * holder kept as the view's tag.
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
import com.brinoro.example.item.ItemCategory;
import com.brinoro.mobilepricesinsaudiarabia.R;

import java.util.List;

public class LeftNavAdapter extends ArrayAdapter<ItemCategory> {

    private List<ItemCategory> itemsAllNav;
    private int row;
    private ItemCategory objAllBean;
    private Activity activity;

    public LeftNavAdapter(Activity act, int row, List<ItemCategory> objects) {
        super(act, row, objects);
        this.activity = act;
        this.row = row;
        this.itemsAllNav = objects;
    }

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
        // A null list or a position past its end returns the row unbound, leaving any recycled
        // content in place.
        if ((itemsAllNav == null) || ((position + 1) > itemsAllNav.size()))
            return convertView;

        objAllBean = itemsAllNav.get(position);
        holder.image = convertView.findViewById(R.id.image);
        holder.txt = convertView.findViewById(R.id.name);
        holder.txt.setText(objAllBean.getName());
        // Entries of type sub_category or listing load their image from the upload base. Any other
        // type treats getImageUrl as the name of a drawable in this app's package, resolved with
        // getIdentifier, so it must match a drawable's resource name. getIdentifier returns 0 when
        // no drawable has that name.
        if (objAllBean.getType().equals("sub_category") || objAllBean.getType().equals("listing")) {
            Picasso.with(activity).load("http://pricing-host.example/mobile-app-pricing/upload/" + objAllBean.getImageUrl()).into(holder.image);
        } else {
            Picasso.with(activity).load(activity.getResources().getIdentifier(objAllBean.getImageUrl(), "drawable", activity.getPackageName())).into(holder.image);
        }

        return convertView;
    }

    public class ViewHolder {
        public TextView txt;
        public ImageView image;
    }
}
