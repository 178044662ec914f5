/*
 * Binds category rows in a RecyclerView and routes taps: sub-category items open
 * SubCategoryActivity, and listing items open ListingActivity, sometimes after a full-screen
 * interstitial ad. The ad provider comes from Constant.category_ads_on_type, either "Admob" or
 * "Facebook". The interstitial is either built and loaded by the first constructor or handed in by
 * one of the other two. Taps share the static counter Constant.AD_COUNT, so the timing of ads
 * carries across adapter instances. Before each navigation, Constant.VIEW_WHICH is set to the kind
 * of screen being opened.
 */
package com.brinoro.example.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.squareup.picasso.Picasso;
import com.brinoro.example.item.ItemCategory;
import com.brinoro.example.util.Constant;
import com.brinoro.example.util.JsonUtils;
import com.brinoro.mobilepricesinsaudiarabia.ListingActivity;
import com.brinoro.mobilepricesinsaudiarabia.R;
import com.brinoro.mobilepricesinsaudiarabia.SubCategoryActivity;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    /**
     * The caller's list is kept by reference, not copied, so the caller must call a notify method
     * after changing it.
     */
    private ArrayList<ItemCategory> data;
    /**
     * Used for Picasso, toasts and starting activities. The first constructor casts it to
     * Activity, so there it must be one.
     */
    private Context context;
    /**
     * At most one of the two ad fields is set, chosen by the constructor and the provider string.
     * The other stays null, which the tap handler checks before showing.
     */
    private InterstitialAd interstitialAdfb;
    private com.google.android.gms.ads.InterstitialAd mInterstitial;

    /**
     * Builds the interstitial and starts loading it only when the network is available. Offline,
     * or with any other provider string, both ad fields stay null and every listing tap opens the
     * listing without an ad.
     */
    public CategoryAdapter(Context context, ArrayList<ItemCategory> category){
        this.context = context;
        data =category;
        if (JsonUtils.isNetworkAvailable((Activity) context)) {
            if (Constant.category_ads_on_type.equals("Admob")) {
                mInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
                if (!mInterstitial.isLoaded()) {
                    mInterstitial.setAdUnitId(Constant.admob_interstitial_id_category);
                    mInterstitial.loadAd(new AdRequest.Builder().build());
                }
            } else if (Constant.category_ads_on_type.equals("Facebook")) {
                // The Facebook ad is built with the category placement id and starts loading at
                // once. No listener is attached until a tap shows it.
                interstitialAdfb = new InterstitialAd(context, Constant.facebook_interstitial_id_category);
                interstitialAdfb.loadAd();
            }
        }
    }


    /**
     * Reuses an AdMob interstitial built elsewhere. Nothing is loaded here, so the caller is
     * responsible for loading it, and the Facebook field stays null.
     */
    public CategoryAdapter(Context context, com.google.android.gms.ads.InterstitialAd interstitial, ArrayList<ItemCategory> category){
        this.context = context;
        data =category;
        mInterstitial=interstitial;
    }

    /**
     * Reuses a Facebook interstitial built elsewhere. Loading it is left to the caller, and the
     * AdMob field stays null.
     */
    public CategoryAdapter(Context context, InterstitialAd interstitial,ArrayList<ItemCategory> category){
        this.context = context;
        data =category;
        interstitialAdfb=interstitial;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_lsv_category, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Declared final so that the click listener and the ad callbacks below all act on the item
        // bound at this moment.
        final ItemCategory singleitem = data.get(position);

        holder.name.setText(singleitem.getName());
        // The image address is the fixed upload base followed by the item's relative image name.
        Picasso.with(context).load("http://pricing-host.example/mobile-app-pricing/upload/" + singleitem.getImageUrl())
                .into(holder.image);
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getType must not return null. Items whose type is neither sub_category nor
                // listing do nothing when tapped.
                if (singleitem.getType().equals("sub_category")) {
                    Constant.VIEW_WHICH = "sub_category";

                    Intent intent = new Intent(context, SubCategoryActivity.class);
                    intent.putExtra("_id", singleitem.getId());
                    intent.putExtra("name", singleitem.getName());
                    // FLAG_ACTIVITY_CLEAR_TOP brings back an existing instance in the task and
                    // closes the activities above it, instead of stacking a new copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);

                } else if (singleitem.getType().equals("listing")) {
                    // When category ads are off, the listing opens directly and the counter is
                    // left unchanged.
                    if (Constant.category_ads_on_off) {
                        // Each listing tap with ads on counts toward the threshold. With
                        // category_ads_count at 3, taps one and two open the listing straight
                        // away. Tap three resets the counter to 0 and tries the ad, so the next ad
                        // is due on tap six.
                        Constant.AD_COUNT++;
                        if (Constant.AD_COUNT == Constant.category_ads_count) {
                            if (Constant.category_ads_on_type.equals("Admob")) {
                                Constant.AD_COUNT = 0;
                                // If no ad is loaded yet (none was made offline), the listing
                                // opens straight away and the ad is skipped for this cycle.
                                if (mInterstitial != null && mInterstitial.isLoaded()) {
                                    // For this tap, opening the listing is deferred to onAdClosed,
                                    // which is attached just below.
                                    mInterstitial.show();
                                } else {
                                    Constant.VIEW_WHICH = "listing";

                                    Intent intent = new Intent(context, ListingActivity.class);
                                    intent.putExtra("_id", singleitem.getId());
                                    intent.putExtra("name", singleitem.getName());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intent);
                                    // Returning here skips the listener setup, which needs an ad
                                    // object that exists.
                                    return;
                                }

                                // The listener is replaced on every tap that shows the ad. Its
                                // callbacks capture this row's item, so the listing that opens
                                // after the ad is the one tapped.
                                mInterstitial.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        // Code to be executed when an ad finishes loading.
                                        super.onAdLoaded();
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        // Load the next interstitial.
                                        mInterstitial.loadAd(new AdRequest.Builder().build());

                                        // Navigation happens after the ad closes, so the user
                                        // lands on the listing they tapped.
                                        Constant.VIEW_WHICH = "listing";
                                        Intent intent = new Intent(context, ListingActivity.class);
                                        intent.putExtra("_id", singleitem.getId());
                                        intent.putExtra("name", singleitem.getName());
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);
                                    }

                                });

                            } else if (Constant.category_ads_on_type.equals("Facebook")) {
                                // As in the AdMob branch, the counter resets whether or not an ad
                                // turns out to be loaded.
                                Constant.AD_COUNT = 0;


                                if (interstitialAdfb != null && interstitialAdfb.isAdLoaded()) {
                                    // Opening the listing is deferred to onInterstitialDismissed
                                    // once the user closes the ad.
                                    interstitialAdfb.show();
                                } else {
                                    Constant.VIEW_WHICH = "listing";

                                    Intent intent = new Intent(context, ListingActivity.class);
                                    intent.putExtra("_id", singleitem.getId());
                                    intent.putExtra("name", singleitem.getName());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intent);
                                    // Returning here avoids attaching a listener to an ad object
                                    // that may be null.
                                    return;
                                }

                                // Navigation after the ad happens in the dismiss callback, and
                                // an error is only told. The other callbacks are left empty.
                                interstitialAdfb.setAdListener(new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {

                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {

                                        // The reload keeps this listener. A later dismissal opens
                                        // this row's item unless another showing tap replaces the
                                        // listener first.
                                        interstitialAdfb.loadAd();

                                        Constant.VIEW_WHICH = "listing";
                                        Intent intent = new Intent(context, ListingActivity.class);
                                        intent.putExtra("_id", singleitem.getId());
                                        intent.putExtra("name", singleitem.getName());
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);
                                    }

                                    @Override
                                    public void onError(Ad ad, AdError adError) {

                                        // Only the reload after a dismissal can fail here, and
                                        // the listing is open by then.
                                        Toast.makeText(context, "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {

                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {

                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {

                                    }
                                });

                            }

                        } else {
                            // The counter is still below the threshold, so the listing opens with
                            // no ad.
                            Constant.VIEW_WHICH = "listing";

                            Intent intent = new Intent(context, ListingActivity.class);
                            intent.putExtra("_id", singleitem.getId());
                            intent.putExtra("name", singleitem.getName());
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                    } else {
                        Constant.VIEW_WHICH = "listing";

                        Intent intent = new Intent(context, ListingActivity.class);
                        intent.putExtra("_id", singleitem.getId());
                        intent.putExtra("name", singleitem.getName());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }

                }
            }
        });
    }

    @Override
    public int getItemCount(){
        // Row count follows the shared list, which must not be null.
        return data.size();
    }

    /**
     * Finds the row's views once, when the row is created, and reuses them on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout linearLayout;
        ImageView image;
        TextView name;

        public ViewHolder(View view){
            super(view);
            // The whole row layout is the click target, not only the image or the name.
            linearLayout = view.findViewById(R.id.linearCategory);
            image = view.findViewById(R.id.image);
            name = view.findViewById(R.id.name);

        }
    }

}
