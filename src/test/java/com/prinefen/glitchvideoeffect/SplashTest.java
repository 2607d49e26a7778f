/*
 * Drives Splash by advancing Robolectric's main-looper clock. Just under three seconds must leave
 * nothing started, and the last 100 ms must start MainActivity and finish Splash. The captured
 * intent then builds MainActivity, whose content views print depth first.
 */
package com.prinefen.glitchvideoeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.prinefen.glitchvideoeffect.adsconfig.AppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Starts the app as the launcher does (AppController, then Splash) and prints the screen that is
 * up after the splash. This is also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void splashOpensMainActivityAfterThreeSecondsAndFinishes() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        // setup() runs create through resume and makes the window visible, so anything Splash
        // posts while starting is now waiting on the looper.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        // 2900 ms is 100 short of 3000, and peek leaves the started-activity queue untouched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());

        // The clock now stands at exactly 3000 ms; getNextStartedActivity removes the intent it
        // returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        System.out.println("Screen up: " + main.get().getClass().getSimpleName());
        // android.R.id.content holds the layout set by setContentView, so the window decor above
        // it is not printed.
        print(main.get().getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " @" + view.getResources().getResourceEntryName(view.getId());
        System.out.println(indent + view.getClass().getSimpleName() + id
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        // Each level adds two spaces, so a view at depth d has 2(d+1) spaces: the root has 2 and
        // its children have 4.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
