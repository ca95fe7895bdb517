/*
 * Checks MainActivity under Robolectric in three ways: the package's launcher intent must resolve
 * to it; volume-up must open RewardVideo at most once in three seconds while every key event still
 * reaches the focused view; and a configuration change must be passed on to the base context's
 * resources.
 */
package com.oblavex.lightning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;


import com.mintegral.sdk.demo.RewardVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity launch() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest as Robolectric's package manager reads it,
        // so the first test also checks that MainActivity is the launcher entry.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void opensFromTheLauncherIntent() {
        MainActivity activity = launch();
        assertEquals(MainActivity.class.getName(), activity.getIntent().getComponent().getClassName());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void volumeUpOpensTheVideoAtMostOnceInThreeSecondsAndPassesTheKeyOn() {
        MainActivity activity = launch();
        List<KeyEvent> passedOn = new ArrayList<>();
        View focused = new View(activity);
        focused.setFocusable(true);
        // The listener returns the result of add, which is true, so it consumes each event it
        // records.
        focused.setOnKeyListener((v, code, event) -> passedOn.add(event));
        activity.setContentView(focused);
        focused.requestFocus();
        // Runs pending main-looper work so the view is in place and focused before the first key
        // is sent.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(activity);

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(RewardVideo.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        // With the clock 2900 ms past the accepted press, the next press is refused. After 100 ms
        // more the clock reaches 3000 ms and a press opens the video again, so a refused press
        // does not restart the three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertNull(shadow.getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(RewardVideo.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Three downs and one up all reach the view, including the two downs that opened the
        // activity.
        assertEquals(4, passedOn.size());
    }

    @Test
    public void aConfigurationChangeReachesTheBaseContextsResources() {
        MainActivity activity = launch();
        // A copy, so the activity's current configuration is not changed before the call.
        Configuration changed = new Configuration(activity.getResources().getConfiguration());
        changed.orientation = Configuration.ORIENTATION_LANDSCAPE;
        changed.setLocale(Locale.FRENCH);

        activity.onConfigurationChanged(changed);

        // Read through the base context, which the change must reach, not only through the
        // activity's own resources.
        Configuration now = activity.getBaseContext().getResources().getConfiguration();
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, now.orientation);
        assertEquals(Locale.FRENCH, now.getLocales().get(0));
    }
}
