package com.brinoro.mobilepricesinsaudiarabia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import java.util.function.BooleanSupplier;

/**
 * Drives the app as a device would: waits for its background work, and opens the screens that it
 * starts.
 */
final class Screens {

    private Screens() {
    }

    /** Lets time pass on the main looper until the condition holds, while background work runs. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Holds the fetches that the app starts from now on, as a slow network would. */
    static List<Runnable> holdFetches() {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    /** Runs the held fetches in the background; their replies then wait on the main looper. */
    static void release(List<Runnable> held) throws InterruptedException {
        ShadowPausedAsyncTask.overrideExecutor(null);
        for (Runnable fetch : held) {
            Thread thread = new Thread(fetch);
            thread.start();
            thread.join();
        }
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next activity that the app starts, checks it, and opens it. */
    static <T extends Activity> T follow(Class<T> screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = nextStarted()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return open(screen, next[0]);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        layout(activity.getWindow().getDecorView());
        return activity;
    }

    /** Starts the app from its splash, which fetches the server's settings, and opens home. */
    static CategoryActivity home() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return follow(CategoryActivity.class);
    }

    /** Waits for the list's rows and returns them as the screen lays them out. */
    static List<View> rows(ViewGroup list) throws InterruptedException {
        await(() -> list instanceof RecyclerView ? ((RecyclerView) list).getAdapter() != null
                : ((AdapterView<?>) list).getAdapter() != null);
        layout(list.getRootView());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The texts that the rows show in the view with this id. */
    static List<String> texts(List<View> rows, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Measures and lays out a screen, as a device's frame would. */
    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
