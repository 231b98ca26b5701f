/*
 * Checks that both news items and the user tab's 关于我们 row open AboutUsActivity on the expected
 * page. A news item is found by its title text and tapped through HomeFragmentTest.tap, which
 * returns the intent started. The about-us row is reached by switching MainActivity to its user
 * tab. page builds AboutUsActivity from an intent and reads the last URL its WebView loaded.
 */
package com.quaratia.xfsc.app.activity.user;

import static com.quaratia.xfsc.app.fragment.HomeFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.activity.MainActivity;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The news list and "关于我们" open their pages in AboutUsActivity. */
@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest {

    @Test
    public void aNewsItemAndAboutUsOpenTheirPages() {
        TestSupport.server();
        SharedPreferencesUtil.write(RuntimeEnvironment.getApplication(), "CID_KEY", "110100");
        // The city id is set both in preferences and in MyApp.cid before either screen is built.
        MyApp.cid = "110100";
        Activity news = Robolectric.buildActivity(NewsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class)).setup().get();
        TestSupport.idleUntil(() -> TestSupport.shows(news.getWindow().getDecorView(), "商家入驻免费开放，快来开通您的店铺"));
        // tap finds the view showing this text, clicks it, and returns the intent that click
        // started.
        Intent next = tap(news, "商家入驻免费开放，快来开通您的店铺");
        assertEquals(AboutUsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://app.mall.example/page/news-3", page(next));

        Activity main = Robolectric.buildActivity(MainActivity.class,
                AppIntent.getMainActivity(RuntimeEnvironment.getApplication())).setup().get();
        main.findViewById(R.id.Btn_tab_user).performClick();
        TestSupport.idleUntil(() -> main.findViewById(R.id.Row_aboutus) != null);
        // Clearing the queue first means the next intent peeked is the about-us one, not one
        // started earlier by the main screen.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.Row_aboutus).performClick();
        TestSupport.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        next = shadowOf(main).getNextStartedActivity();
        // The row passes the page title in the TITLE extra.
        assertEquals("关于我们", next.getStringExtra("TITLE"));
        assertEquals("http://app.mall.example/page/aboutus", page(next));
    }

    /** The page AboutUsActivity loads for this intent. */
    private static String page(Intent intent) {
        // The page is read from the WebView's last loaded URL once the activity has been set up.
        Activity about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
        return shadowOf((WebView) about.findViewById(R.id.WebView)).getLastLoadedUrl();
    }
}
