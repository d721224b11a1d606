/*
 * Provides two steps shared by the tests: opening any fragment inside a started MainActivity, and
 * stepping the main looper until a condition holds. Robolectric's main looper is paused, so queued
 * work runs only when idle is called.
 */
package com.pt.mobileCharge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;

import com.pt.mobileCharge.activity.MainActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the tests: a screen shown in the main activity, and waiting for requests. */
final class Screens {

    /** Messages is the first screen here, as it sends no request that could end after it is gone. */
    static MainActivity show(Fragment fragment) {
        Intent messages = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("notification", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, messages).setup().get();
        // The swap is made after setup, so the messages screen is replaced. idle runs the commit,
        // so the new fragment's views exist on return.
        main.replaceFragment(fragment, main.getFragmentManager());
        idle();
        return main;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, as an AsyncTask's result arrives from its thread. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Runs at most 400 rounds with 25 ms real sleeps, about 10 seconds. The final assert then
        // fails the test if done still does not hold.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }
}
