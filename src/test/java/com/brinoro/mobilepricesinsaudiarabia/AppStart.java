package com.brinoro.mobilepricesinsaudiarabia;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import pricing.PricingServer;

/**
 * Starts the app from its launcher activity against the stand-in pricing server, as a device
 * would, and prints what the home screen then shows. Not part of the test run: the README names
 * the command that runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        PricingServer.start();
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        CategoryActivity home = Screens.follow(CategoryActivity.class);
        List<View> rows = Screens.rows((RecyclerView) home.findViewById(R.id.recyclerView));
        System.out.println("Home screen: " + home.getTitle());
        for (String row : Screens.texts(rows, R.id.name)) {
            System.out.println("  " + row);
        }
    }
}
