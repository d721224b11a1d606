package com.pt.mobileCharge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;

import com.pt.mobileCharge.activity.MainActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Shared steps of the tests: a screen shown in the main activity, and waiting for requests. */
final class Screens {

    static MainActivity show(Fragment fragment) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.replaceFragment(fragment, main.getFragmentManager());
        idle();
        return main;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, as an AsyncTask's result arrives from its thread. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }
}
