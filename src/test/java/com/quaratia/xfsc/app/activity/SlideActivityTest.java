/*
 * Runs the first-run slides with the stub server up. The test moves the pager to the third page,
 * taps the only page that has a click listener, and checks that Main is started with the city id
 * already set.
 */
package com.quaratia.xfsc.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlideActivityTest {
    /**
     * This is a field because the idleUntil lambda assigns it.
     */
    private Intent next;

    @Test
    public void tappingTheLastSlideFindsTheCityAndOpensMain() {
        TestSupport.server();
        final SlideActivity slide = Robolectric.buildActivity(SlideActivity.class).setup().get();
        ViewPager pager = (ViewPager) slide.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        // ViewPager builds its pages lazily, so the test waits until a page with a listener exists
        // after moving to index 2.
        TestSupport.idleUntil(() -> lastSlide(pager) != null);
        lastSlide(pager).performClick();
        TestSupport.idleUntil(() -> (next = shadowOf(slide).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("110100", MyApp.cid);
    }

    /** The page that takes a tap: only the last slide has a click listener. */
    private static View lastSlide(ViewPager pager) {
        // Children are scanned rather than indexed because a ViewPager's child order need not
        // match page order. Null means no such page exists yet.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }
}
