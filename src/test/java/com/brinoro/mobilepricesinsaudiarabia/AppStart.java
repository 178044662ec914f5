package com.brinoro.mobilepricesinsaudiarabia;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        RecyclerView rows = home.findViewById(R.id.recyclerView);
        Screens.await(() -> rows.getAdapter() != null);
        Screens.layout(home);
        System.out.println("Home screen: " + home.getTitle());
        for (int i = 0; i < rows.getChildCount(); i++) {
            System.out.println("  " + ((TextView) rows.getChildAt(i).findViewById(R.id.name)).getText());
        }
    }
}
