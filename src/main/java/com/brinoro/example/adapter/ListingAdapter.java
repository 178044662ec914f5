/*
 * Binds product rows in a RecyclerView on a listing screen, showing name, price or a coming-soon
 * label, featured image, star rating, online-shop count and version text. Tapping a row opens
 * DetailsActivity with the product id and name. Price, rate and store count are compared with
 * equals, so none of them may be null.
 */
package com.brinoro.example.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.ornolfr.ratingview.RatingView;
import com.squareup.picasso.Picasso;
import com.brinoro.example.item.ItemList;
import com.brinoro.mobilepricesinsaudiarabia.DetailsActivity;
import com.brinoro.mobilepricesinsaudiarabia.R;

import java.util.ArrayList;

public class ListingAdapter extends RecyclerView.Adapter<ListingAdapter.ViewHolder> {

    public static final int CONTENT = 0;

    private ArrayList<ItemList> data;
    private Context context;

    public ListingAdapter(Context context, ArrayList<ItemList> list){
        this.context = context;
        data =list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_listing_new, parent, false);

        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Declared final so the click listener opens the product bound at this moment.
        final ItemList singleitem = data.get(position);

        holder.name.setText(singleitem.getProductName());
        // An empty price or "0" counts as no price: the coming-soon string takes its place and the
        // currency label is hidden. Any other string, such as "1299", is shown as it is, with the
        // currency visible. Both branches set visibility because rows are recycled.
        if(!singleitem.getProductPrice().equals("") && !singleitem.getProductPrice().equals("0")) {
            holder.currency.setVisibility(View.VISIBLE);
            holder.price.setText(singleitem.getProductPrice());
        }else{
            holder.price.setText(context.getResources().getString(R.string.coming_soon));
            holder.currency.setVisibility(View.GONE);
        }
        Picasso.with(context).load("http://pricing-host.example/mobile-app-pricing/upload/"+singleitem.getProductFeaturedImage())
                .into(holder.image);

        // An empty rate shows no stars, as recycled rows keep their earlier rating. Any other value
        // must parse as a float, such as "4.5", or Float.parseFloat throws.
        if (!singleitem.getProductRate().equals("")){
            holder.ratingView.setRating(Float.parseFloat(singleitem.getProductRate()));
        }else{
            holder.ratingView.setRating(0);
        }

        // Only the exact string "0" hides the shop line. A count of "5" shows "5 Online Shops",
        // and each branch sets visibility so recycled rows stay correct.
        if(singleitem.getStoreCount().equals("0")){
            holder.store.setVisibility(View.GONE);
        }else {
            holder.store.setVisibility(View.VISIBLE);
            holder.store.setText(singleitem.getStoreCount()+" Online Shops");
        }

        holder.ratingView.setIsIndicator(true);
        holder.version.setText(singleitem.getProductText());
        // The tap opens the product details, passing the id and display name as extras.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, DetailsActivity.class);
                i.putExtra("_id", singleitem.getProductId());
                i.putExtra("name", singleitem.getProductName());
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing DetailsActivity in the task, closing
                // the activities above it.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount(){
        // Row count follows the list passed in, which must not be null.
        return data.size();
    }

    /**
     * Finds every row view once, when the row is created, and reuses them across binds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView image;
        LinearLayout linearLayout;
        public TextView name,price,version,store,currency;
        public RatingView ratingView;

        public ViewHolder(View view){
            super(view);
            linearLayout = view.findViewById(R.id.linearListing);
            image = view.findViewById(R.id.image);
            name = view.findViewById(R.id.txt_name);
            price = view.findViewById(R.id.txt_price);
            version = view.findViewById(R.id.txt_version);
            store = view.findViewById(R.id.txt_store);
            currency = view.findViewById(R.id.currency_txt);
            ratingView = view.findViewById(R.id.ratingView);
        }
    }

}
