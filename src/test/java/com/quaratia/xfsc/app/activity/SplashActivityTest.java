/*
 * Checks where SplashActivity goes after launch. On a first run it opens the slides and records
 * SILDE_KEY. Later runs open Main with the city found for the location, or the city list when no
 * location or city is known. Nothing opens if the user backs out during the delay. launch() builds
 * the splash from a launcher intent, waits for its next activity, and requires the splash to be
 * finishing.
 */
package com.quaratia.xfsc.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.activity.location.LocationActivity;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Intent next;

    @Before
    public void setUp() {
        TestSupport.server();
    }

    private Intent launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        final Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // The next activity is started after setup returns, so the test waits for it instead of
        // reading it at once.
        TestSupport.idleUntil(() -> (next = shadowOf(splash).getNextStartedActivity()) != null);
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void firstRunShowsTheSlidesOnce() {
        assertEquals(SlideActivity.class.getName(), launch().getComponent().getClassName());
        assertTrue(SharedPreferencesUtil.readBoolean(RuntimeEnvironment.getApplication(), "SILDE_KEY"));
    }

    @Test
    public void laterRunFindsTheCityOfTheFixAndOpensMain() {
        SharedPreferencesUtil.writeBoolean(RuntimeEnvironment.getApplication(), "SILDE_KEY", true);
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals("110100", MyApp.cid);
        // The found city is saved under CID_KEY and CITY_NAME as well as in MyApp.cid.
        assertEquals("110100", SharedPreferencesUtil.read(RuntimeEnvironment.getApplication(), "CID_KEY"));
        assertEquals("北京市", SharedPreferencesUtil.read(RuntimeEnvironment.getApplication(), "CITY_NAME"));
    }

    @Test
    public void laterRunWithoutAKnownCityOpensTheCityList() {
        SharedPreferencesUtil.writeBoolean(RuntimeEnvironment.getApplication(), "SILDE_KEY", true);
        // Work already posted to the main looper runs first, so nothing queued during setup can
        // refill the location after the fields are cleared below.
        shadowOf(Looper.getMainLooper()).idle();
        MyApp.Longitude = 0;
        MyApp.Latitude = 0;
        MyApp.city_name = null;
        assertEquals(LocationActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void backDuringTheDelayOpensNothingLater() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        controller.get().onBackPressed();
        // The activity goes through pause, stop and destroy. Then two seconds of looper time run,
        // so any delayed start still queued would fire before the assertion.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
