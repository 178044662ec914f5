/*
 * Decides on each call whether to show a video interstitial, using settings and a counter held
 * outside this class. When the feature flag is off, it returns at once. Otherwise it increments
 * the shared counter, and when the counter equals the configured count it resets it and creates an
 * ad for the chosen network. That ad's load listener shows the ad as soon as loading finishes.
 */
package com.brinoro.example.util;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * The video interstitial. It follows the interstitial3 settings that the splash keeps
 * (getIsInterstitial2, getWhichInterstitial2, getInterstitialCount2), counts video opens in
 * Constant.AD_COUNT_VIDEO and on every Nth open loads and shows that network's ad. Constant holds
 * no video ad id, so the listing ids serve.
 */
public class PopUpAdsVideo {

    public static void showInterstitialAds(Context context) {
        ApplicationContextHolder AppC = ApplicationContextHolder.getAppInstance();
        // With the feature off the counter is left untouched, so turning the feature on later
        // resumes counting from its current value.
        if (!AppC.getIsInterstitial2()) {
            return;
        }
        Constant.AD_COUNT_VIDEO++;
        // This is an equality test, not a modulo. With a count of 3, calls 1 and 2 return here,
        // and call 3 goes on to load an ad and reset the counter to 0.
        if (Constant.AD_COUNT_VIDEO != AppC.getInterstitialCount2()) {
            return;
        }
        // The counter is reset before loading, so a load that fails still starts a new cycle.
        Constant.AD_COUNT_VIDEO = 0;
        // A network name other than these two shows no ad, but the counter has already been reset.
        if (AppC.getWhichInterstitial2().equals("Admob")) {
            final com.google.android.gms.ads.InterstitialAd mInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
            mInterstitial.setAdUnitId(Constant.admob_interstitial_id_listing);
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The ad shows only once loading completes; a load that fails shows nothing.
                    mInterstitial.show();
                }
            });
            mInterstitial.loadAd(new AdRequest.Builder().build());
        } else if (AppC.getWhichInterstitial2().equals("Facebook")) {
            final InterstitialAd interstitialAdfb = new InterstitialAd(context, Constant.facebook_interstitial_id_listing);
            interstitialAdfb.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                }

                // Load errors are ignored, so the next attempt waits for a full cycle of calls.
                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Shown from the load callback, in the same way as on the AdMob path.
                    interstitialAdfb.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            interstitialAdfb.loadAd();
        }
    }
}
