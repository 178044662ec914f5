package com.brinoro.mobilepricesinsaudiarabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.brinoro.example.util.ApplicationContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pricing.PricingServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    PricingServer server;

    @Before
    public void setUp() throws Exception {
        server = PricingServer.start();
    }

    @Test
    public void launcherStartsWithTheApplicationAndReachesHome() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationContextHolder);
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        CategoryActivity home = Screens.follow(CategoryActivity.class);
        assertEquals("Mobile Prices in Saudi Arabia", home.getTitle().toString());
    }
}
