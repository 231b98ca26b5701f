/*
 * Drives the home tab of MainActivity against server data. setUp pins the city to 110100 with no
 * user signed in, builds the activity and drops any screen started at launch. Each test then waits
 * for sections to render, taps them and checks the Intent each one starts. tap and find locate a
 * shown TextView by its exact text and click it the way a finger reaches it, using an item click
 * when the nearest clickable ancestor is a list; other test classes import them statically. The
 * first test also edits the server's category data and pulls the list to see a reload, and the
 * second switches area.
 */
package com.quaratia.xfsc.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.activity.InnerWebActivity;
import com.quaratia.xfsc.app.activity.MainActivity;
import com.quaratia.xfsc.app.activity.integrate.IProductDetailActivity;
import com.quaratia.xfsc.app.activity.integrate.IProductListActivity;
import com.quaratia.xfsc.app.activity.integrate.ISellerDetailActivity;
import com.quaratia.xfsc.app.activity.integrate.LoveMarketActivity;
import com.quaratia.xfsc.app.activity.score.ScoreProductDetailActivity;
import com.quaratia.xfsc.app.activity.user.NewsListActivity;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;
import com.quaratia.xfsc.stubserver.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home tab: its sections from the server, the screens their taps open, and the city switch. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * The MainActivity that setUp builds afresh for each test.
     */
    private Activity main;
    /**
     * Decor view of main, the root that every text search in these tests starts from.
     */
    private View root;

    @Before
    public void setUp() {
        TestSupport.server();
        // The city goes both into preferences and into MyApp.cid, so the stored and in-memory
        // values agree; a null uid means no one is signed in.
        SharedPreferencesUtil.write(RuntimeEnvironment.getApplication(), "CID_KEY", "110100");
        SharedPreferencesUtil.write(RuntimeEnvironment.getApplication(), "CITY_NAME", "北京市");
        MyApp.cid = "110100";
        MyApp.uid = null;
        main = Robolectric.buildActivity(MainActivity.class,
                AppIntent.getMainActivity(RuntimeEnvironment.getApplication())).setup().get();
        root = main.getWindow().getDecorView();
        // Drops the Intents started during setup, so the first getNextStartedActivity in a test
        // returns the screen its own tap opened.
        shadowOf(main).clearNextStartedActivities();
    }

    @Test
    public void homeShowsEachSectionItsTapsOpenTheirScreensAndAPullReloadsIt() {
        // Each section loads on its own, so the test waits for every label before tapping
        // anything.
        for (String text : new String[] {"美食", "双人涮肉套餐", "多功能料理机", "爱心助农小店"}) {
            TestSupport.idleUntil(() -> TestSupport.shows(root, text));
        }
        ImageView shop = (ImageView) main.findViewById(R.id.img_home_shop);
        // The shop image is set apart from the text sections, so the test waits for its drawable
        // separately.
        TestSupport.idleUntil(() -> shop.getDrawable() != null);

        Intent next = tap("美食");
        assertEquals(IProductListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("KEY_TID", 0));
        assertEquals("美食", next.getStringExtra("KEY_TITLE"));
        assertEquals(1, next.getIntExtra("KEY_POSITION", 0));
        // Product ids come in two forms: an int extra for a regular product (101) and a String
        // extra for a score product ("402"). Each one is read with the matching getter, because
        // the wrong getter returns its default.
        next = tap("双人涮肉套餐");
        assertEquals(IProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("PID_KEY", 0));
        next = tap("多功能料理机");
        assertEquals(ScoreProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("402", next.getStringExtra("PID_KEY"));
        next = tap("爱心助农小店");
        assertEquals(LoveMarketActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("sid"));
        // The current child of the TextSwitcher holds the headline on show, so the wait reads that
        // child until the server's news text appears.
        TextSwitcher ticker = (TextSwitcher) main.findViewById(R.id.textMsg);
        TestSupport.idleUntil(() -> ((TextView) ticker.getCurrentView()).getText().toString().startsWith("积分商城"));
        ticker.performClick();
        assertEquals(NewsListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The floating button opens the same score product detail as the tile above, with pid
        // "402".
        main.findViewById(R.id.btn_float).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(ScoreProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("402", next.getStringExtra("PID_KEY"));

        ViewPager banner = (ViewPager) main.findViewById(R.id.viewpager);
        // Banner pages fill in asynchronously, and both pages are clicked below: page 0 opens a
        // seller with id 1, and page 1 opens the in-app web screen.
        TestSupport.idleUntil(() -> banner.getChildCount() > 1);
        banner.getChildAt(0).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(ISellerDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("SID_KEY", 0));
        banner.getChildAt(1).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(InnerWebActivity.class.getName(), next.getComponent().getClassName());
        // The web activity is built from the captured Intent, which checks that the URL passed by
        // the banner is the one its WebView loads.
        Activity web = Robolectric.buildActivity(InnerWebActivity.class, next).setup().get();
        assertEquals("http://app.mall.example/page/activity",
                shadowOf((WebView) web.findViewById(R.id.WebView)).getLastLoadedUrl());

        // Renaming the first category in the server's data makes a successful reload visible as
        // new text on screen.
        MallServer.store().categories.get(0).title = "美食天地";
        View list = main.findViewById(R.id.xlistview);
        // A finger-like drag down the list: a press at y 10, moves in 60-pixel steps to 600, then
        // a release at 600. That is a 590-pixel pull from the top, which should make the home
        // reload.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 600; y += 60) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 600, 0));
        // The renamed title can only appear if the home data was fetched again after the pull.
        TestSupport.idleUntil(() -> TestSupport.shows(root, "美食天地"));
    }

    @Test
    public void pickingAnAreaReloadsTheHomeForIt() {
        // Waits for the city-wide home first, so the later check that its product has vanished
        // means something.
        TestSupport.idleUntil(() -> TestSupport.shows(root, "双人涮肉套餐"));
        // nav_left opens the area picker; its entries load before "朝阳区" can be tapped.
        main.findViewById(R.id.nav_left).performClick();
        TestSupport.idleUntil(() -> TestSupport.shows(root, "朝阳区"));
        tap("朝阳区");
        // Both conditions must hold, so a screen that still shows the old product next to the new
        // one does not pass.
        TestSupport.idleUntil(() -> TestSupport.shows(root, "足疗60分钟") && !TestSupport.shows(root, "双人涮肉套餐"));
        // Picking an area updates three places: MyApp.cid, the AREAID_KEY preference and the
        // cityName label.
        assertEquals("110105", MyApp.cid);
        assertEquals("110105", SharedPreferencesUtil.read(main, "AREAID_KEY"));
        assertEquals("朝阳区", ((TextView) main.findViewById(R.id.cityName)).getText().toString());
    }

    private Intent tap(String text) {
        return tap(main, text);
    }

    /** Taps the shown row or cell with this text, as a finger would, and returns the screen it starts (other screens' tests use it too). */
    public static Intent tap(Activity main, String text) {
        // find returns null when no shown TextView matches, and the loop below then throws;
        // callers wait for the text before tapping.
        View v = find(main.getWindow().getDecorView(), text);
        // Climbs from the matched text toward the root until a view has an OnClickListener. It
        // stops early at an AdapterView parent, because list rows respond through the list's item
        // listener rather than their own.
        while (!v.hasOnClickListeners()) {
            // The cast throws ClassCastException if the climb passes the decor view, whose parent
            // is not a ViewGroup; that happens when nothing above the text is clickable.
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                // The position comes from the list rather than the child index, so it stays
                // correct when rows are scrolled.
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return shadowOf(main).getNextStartedActivity();
            }
            v = parent;
        }
        v.performClick();
        // Returns null if the click started no activity.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Depth-first, parent before children: the first match in child order wins when two views
     * share a label. Only shown views with exactly equal text count, and isShown also requires
     * every ancestor to be visible.
     */
    public static View find(View v, String text) {
        if (v.isShown() && v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
