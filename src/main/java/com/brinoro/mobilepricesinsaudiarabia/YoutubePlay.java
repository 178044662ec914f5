/*
 * Plays one YouTube video whose id comes from the "id" extra of the launching intent, in a
 * YouTubePlayerView set up with the app's API key. Before that, it asks PopUpAdsVideo to show an
 * interstitial and, when the holder's second interstitial flag is set, covers the screen with a
 * transparent loading dialog for one second. The player reports back through
 * onInitializationSuccess, which starts the video only on a fresh start.
 */
package com.brinoro.mobilepricesinsaudiarabia;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.brinoro.example.util.ApplicationContextHolder;
import com.brinoro.example.util.PopUpAdsVideo;

public class YoutubePlay extends YouTubeFailureRecoveryActivity {

    private String id;
    ApplicationContextHolder MyApp;
    Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube);

        MyApp = ApplicationContextHolder.getAppInstance();

        PopUpAdsVideo.showInterstitialAds(getApplicationContext());

        if (MyApp.getIsInterstitial2()) {
            showLoading();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDialog.dismiss();
                }
            }, 1000);
        }
        id = (String) getIntent().getExtras().get("id");

        // The id is written to the log at error level.
        Log.e("id", id);

        YouTubePlayerView youTubeView = findViewById(R.id.youtube_view);
        youTubeView.initialize(getString(R.string.youtube_api_key), this);

    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {
        // On a restore the player keeps its own video and position, so loading again would restart
        // it.
        if (!wasRestored) {
            player.loadVideo(id);
        }
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

    public void showLoading() {
        mDialog = new Dialog(this);
        final Window window = mDialog.getWindow();
        // The title bar is removed before the dialog gets its content, as Android requires.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.activity_loading);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();
    }

    @Override
    protected void onDestroy() {
        // The loading dialog closes with the screen, so the delayed dismiss finds it closed.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

}
