/*
 * On each resume, the splash screen checks for a network connection and, if one is found, fetches
 * an ad configuration JSON in the background through MyTask. If there is no connection, it goes
 * straight to CategoryActivity. The parsed values are written into static Constant fields and into
 * the AppC holder, and then the splash either shows an interstitial from the configured network or
 * opens CategoryActivity. Closing the ad, or any ad failure, leads to openHome. The apprunning
 * flag, set in onResume and cleared in onPause, is shared with the ad callbacks so that an ad is
 * shown only while this screen is in the foreground.
 */
package com.brinoro.mobilepricesinsaudiarabia;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brinoro.example.util.ApplicationContextHolder;
import com.brinoro.example.util.Constant;
import com.brinoro.example.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    private static final int SPLASH_DURATION = 0;
    /**
     * Set by onBackPressed and read in onPostExecute, so a fetch that finishes after the user
     * pressed Back opens nothing.
     */
    private boolean mIsBackButtonPressed;
    private InterstitialAd interstitialAd;
    private com.facebook.ads.InterstitialAd interstitialAdfb;
    /**
     * Assigned in onResume before the fetch starts; showAd's fallback branch and onPostExecute
     * both depend on it already being set.
     */
    private ApplicationContextHolder AppC;
    /**
     * True between onResume and onPause. The ad load callbacks check it, so an ad that loads while
     * the screen is in the background is not displayed.
     */
    boolean apprunning = true;


    @Override
    public void onBackPressed() {
        mIsBackButtonPressed = true;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

    }

    /**
     * Chooses the network by an exact string match on Constant.splash_ads_on_type, which
     * onPostExecute has just set from "splash_ads_on_type". "Admob" and "Facebook" load an
     * interstitial, and any other value opens home directly. If an ad loads while the screen is
     * paused, it is not shown and no callback moves on, but the next onResume starts a fresh
     * fetch.
     */
    public void showAd(){


        if(Constant.splash_ads_on_type.equals("Admob")){

            /***ADMOB INTERSTILTIAL**/
            interstitialAd = new InterstitialAd(this);
            // The unit ID comes from "admob_interstitial_id_splash" in the fetched configuration.
            interstitialAd.setAdUnitId(Constant.admob_interstitial_id_splash);
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);


            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The ad is shown only if the activity has not been paused since the load was
                    // requested.
                    if(apprunning){
                        interstitialAd.show();
                    }
                }
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    openHome();
                }
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // A failed load falls through to the home screen, so the user is never stuck
                    // on the splash.
                    openHome();
                }

            });

        }else if(Constant.splash_ads_on_type.equals("Facebook")){//facebook
            /***FACEBOOK INTERSTILTIAL**/
            interstitialAdfb = new com.facebook.ads.InterstitialAd(this, Constant.facebook_interstitial_id_splash);
            // The placement ID comes from "facebook_interstitial_id_splash" in the fetched
            // configuration.
            interstitialAdfb.loadAd();
            interstitialAdfb.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                }
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    openHome();
                }
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    openHome();
                }
                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    if(apprunning){
                        interstitialAdfb.show();
                    }
                }
                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }
                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });
        }else {
            // Both branches open home, so any splash type other than the two matched strings
            // simply skips the splash ad.
            if(AppC.getWhichInterstitial().equals("Off")){
                openHome();

            }else{
                openHome();
            }
        }

    }
        /**
         * Finishing after starting CategoryActivity removes the splash from the back stack, so
         * Back from home does not return here.
         */
        public void openHome(){
        startActivity(new Intent(getApplicationContext(), CategoryActivity.class));
        finish();
     }


    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }


    @Override
    protected void onResume() {
        // The holder is fetched before the task runs so that onPostExecute can persist the
        // settings through it.
        AppC = ApplicationContextHolder.getAppInstance();
        super.onResume();
        apprunning = true;
        /**Check Network Connection**/
        if (JsonUtils.isNetworkAvailable(this)) {
            // A new task is created on every resume because an AsyncTask instance can run only
            // once.
            MyTask task = new MyTask();
            task.execute("http://pricing.example/mobile-app-pricing/api_ads.php?appid=1");


        }else{//internet lost
            // With no connection, the configuration fetch and the splash ad are both skipped.
            openHome();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        apprunning = false;
        interstitialAd = null;
    }

    //MY TASK
    private class MyTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Returns the raw response text; onPostExecute treats a null or empty result as a
            // server error.
            return JsonUtils.getJSONString(params[0]);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result != null && result.length() != 0) {

                try {
                    JSONObject mainJson = new JSONObject(result);

                    // Each array element overwrites the same fields, so the last element wins. An
                    // empty array leaves the earlier values unchanged and still reaches the ad
                    // decision.
                    JSONArray jsonArray = mainJson.getJSONArray("product_price_app");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject objJson = jsonArray.getJSONObject(i);

                        AppC.saveWhichBanner(objJson.getString("banner_ads_type"));
                        AppC.saveIsBanner(objJson.getBoolean("banner_ads_on_off"));
                        Constant.listing_ads_on_off = objJson.getBoolean("interstitial_ads_on_off");
                        Constant.listing_ads_on_type = objJson.getString("interstitial_ads_type");
                        // The click count arrives as a string and is parsed, so "3" becomes the
                        // int 3.
                        Constant.listing_ads_count = Integer.parseInt(objJson.getString("interstitial_ads_num_click"));
                        AppC.saveIsInterstitial(Constant.listing_ads_on_off);
                        AppC.saveWhichInterstitial(Constant.listing_ads_on_type);
                        AppC.saveInterstitialCount(Constant.listing_ads_count);



                        AppC.saveIsNative(objJson.getBoolean("native_ads_on_off"));
                        AppC.saveNativeCount(Integer.parseInt(objJson.getString("native_ads_number_item")));

                        // These category interstitial settings are kept only in Constant and are
                        // not saved through AppC.
                        Constant.category_ads_on_off = objJson.getBoolean("interstitial2_ads_on_off");
                        Constant.category_ads_on_type = objJson.getString("interstitial2_ads_type");
                        Constant.category_ads_count = Integer.parseInt(objJson.getString("interstitial2_ads_num_click"));

                        // The "interstitial3_*" keys are stored through AppC's "2" setters.
                        AppC.saveIsInterstitial2(objJson.getBoolean("interstitial3_ads_on_off"));
                        AppC.saveInterstitialCount2(Integer.parseInt(objJson.getString("interstitial3_ads_num_click")));
                        AppC.saveWhichInterstitial2(objJson.getString("interstitial3_ads_type"));

                        Constant.admob_banner_id = objJson.getString("admob_banner_id");
                        Constant.admob_interstitial_id_category = objJson.getString("admob_interstitial_id_catrgory");
                        Constant.admob_interstitial_id_listing = objJson.getString("admob_interstitial_id_listing");

                        Constant.facebook_banner_id = objJson.getString("facebook_banner_id");
                        Constant.facebook_interstitial_id_category = objJson.getString("facebook_interstitial_id_catrgory");
                        Constant.facebook_interstitial_id_listing = objJson.getString("facebook_interstitial_id_listing");

                        // The splash fields are read last, and they drive the decision below and
                        // the branch taken in showAd.
                        Constant.splash_ads_on_off =  objJson.getBoolean("splash_ads_on_off");
                        Constant.splash_ads_on_type =   objJson.getString("splash_ads_on_type");
                        Constant.admob_interstitial_id_splash =   objJson.getString("admob_interstitial_id_splash");
                        Constant.facebook_interstitial_id_splash =   objJson.getString("facebook_interstitial_id_splash");

                    }

                } catch (JSONException e) {
                    // A missing key or a wrong type stops parsing at that field. Fields already
                    // assigned keep their new values, later ones keep their old values, and the
                    // flow still continues to the splash decision.
                    e.printStackTrace();
                }

                // A splash that the user left with Back, or that has already moved on (a fetch
                // from a later resume, such as after its ad closed), opens nothing more.
                if (mIsBackButtonPressed || isFinishing()) {
                    return;
                }

                // For example, if "splash_ads_on_off" is false, the ad is skipped and home opens
                // immediately.
                if(Constant.splash_ads_on_off){
                    showAd();
                }else{
                   openHome();
                }

            } else {
                // After a failed fetch, the splash stays open and opens nothing; the next resume
                // tries again.
                showToast("Server Connection Error");
            }
        }


    }
    /******END MY TASK*****/
}
