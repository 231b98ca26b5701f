/*
 * Tests the city picker, with the system property "stub.location" set to a coordinate pair and a
 * city name before every test in the class and set back afterwards. One test taps a city row and
 * checks that Main opens and the city id is stored in MyApp.cid and in preferences, along with the
 * city name. The other clears the city and checks that back is refused with a toast and nothing
 * starts. It then touches the bottom edge of the letter index to show the tip letter, and taps the
 * located city.
 */
package com.quaratia.xfsc.app.activity.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.activity.MainActivity;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {
    /**
     * This holds the value the property had before the tests, as returned by setProperty, so that
     * restoreFix can put it back.
     */
    private static String fix;
    private Intent next;

    /** The location stand-in's fix for these tests: a place in Hangzhou, with its city. */
    @BeforeClass
    public static void locateInHangzhou() {
        // The value is three comma-separated parts, and the third is the city that the second test
        // expects to see as the located one.
        fix = System.setProperty("stub.location", "120.15,30.28,杭州市");
    }

    @AfterClass
    public static void restoreFix() {
        System.setProperty("stub.location", fix);
    }

    @Test
    public void pickingACityStoresItAndOpensMain() {
        TestSupport.server();
        Intent intent = AppIntent.getLocationActivity(RuntimeEnvironment.getApplication());
        final LocationActivity screen = Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.ListView);
        // row returns null until the adapter has a row with this text, so the wait polls it, and
        // the row is then looked up again for the click.
        TestSupport.idleUntil(() -> row(list, "上海市") != null);
        row(list, "上海市").performClick();
        TestSupport.idleUntil(() -> (next = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The picked city's id lands in the static field and in preferences, and its name goes
        // under CITY_NAME.
        assertEquals("310100", MyApp.cid);
        assertEquals("310100", SharedPreferencesUtil.read(screen, "CID_KEY"));
        assertEquals("上海市", SharedPreferencesUtil.read(screen, "CITY_NAME"));
    }

    @Test
    public void backWaitsForACityAndTheLettersAndLocatedCityLeadToOne() {
        TestSupport.server();
        // Clearing cid leaves no city chosen, which the back-key check relies on.
        MyApp.cid = null;
        Intent intent = AppIntent.getLocationActivity(RuntimeEnvironment.getApplication());
        final LocationActivity screen = Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.ListView);
        TestSupport.idleUntil(() -> row(list, "杭州市") != null);

        // onKeyDown is called directly: true means the key was used, and with no city chosen the
        // screen shows a toast and starts nothing.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        View letters = screen.findViewById(R.id.LetterListView);
        // One pixel above the bottom keeps the touch inside the view, on its last letter, which
        // the test expects to be S.
        float bottom = letters.getHeight() - 1;
        // The arguments are obtain(downTime, eventTime, action, x, y, metaState), so this is a
        // press at x 1 on the bottom row.
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bottom, 0));
        TextView tip = (TextView) screen.findViewById(R.id.ContainerTip);
        assertEquals("S", tip.getText().toString());
        assertEquals(View.VISIBLE, tip.getVisibility());

        TextView located = (TextView) screen.findViewById(R.id.cityName);
        assertEquals("杭州市", located.getText().toString());
        // The located city shown in cityName can be tapped like a row, and it stores that city's
        // id.
        located.performClick();
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("330100", SharedPreferencesUtil.read(screen, "CID_KEY"));
    }

    private static View row(ListView list, String title) {
        ListAdapter adapter = list.getAdapter();
        // The null check lets the wait poll before the adapter is set; getView is given null, so a
        // new view is built for each row.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, list);
            // Only rows whose view is itself a TextView with exactly this text match.
            if (v instanceof TextView && title.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        return null;
    }
}
