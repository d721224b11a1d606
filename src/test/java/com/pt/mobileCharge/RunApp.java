/*
 * Exercises the real start-up path without asserting anything. It builds SplashActivity and
 * advances the main looper until the splash starts another activity or about 25 simulated seconds
 * pass. It then builds that activity from the recorded intent, lets it settle and prints every
 * visible text in its window. The printing is a recursive walk over the decor view that expands
 * adapter views row by row.
 */
package com.pt.mobileCharge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pt.mobileCharge.activity.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric: the splash screen, then the screen it opens, whose texts
 * are printed. Run with: mvn test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Runs up to 50 rounds of 500 ms of looper time, 25 s in all. The real 50 ms sleep gives
        // background work, such as an AsyncTask's request, time to post its result before the next
        // idle.
        for (int i = 0; i < 50 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            next = shadowOf(screen).getNextStartedActivity();
            Thread.sleep(50);
        }
        if (next != null) {
            // The next screen is rebuilt from the class name in the recorded intent, with that
            // intent as its launch intent, so extras such as notification reach it.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            // Twenty rounds of 100 ms, with real sleeps, let requests started by the new screen
            // come back before printing.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
        }
        System.out.println("=== " + screen.getClass().getSimpleName() + " ===");
        print(screen.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A view that is invisible or gone is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // A TextView with no text prints its hint in brackets and is skipped when it has no
            // hint. EditText is a TextView, so empty inputs appear as their hints.
            boolean empty = text.getText().length() == 0;
            if (!empty || text.getHint() != null) {
                System.out.println(indent + (empty ? "[" + text.getHint() + "]" : text.getText()));
            }
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            // Rows are built fresh from the adapter with no recycled view, so the output lists
            // every item, not only the rows the list has laid out. A null adapter prints no rows.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                System.out.println(indent + "- row " + (i + 1));
                print(list.getAdapter().getView(i, null, list), indent + "  ");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
