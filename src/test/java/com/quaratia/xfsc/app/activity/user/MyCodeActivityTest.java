/*
 * Opens the main screen as signed-in uid 1001 with a city set, switches to the user tab, and taps
 * the QR code row. It then builds MyCodeActivity from the intent that tap started and checks which
 * page its WebView loaded, a page that carries the user's invite code.
 */
package com.quaratia.xfsc.app.activity.user;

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

/** My QR code from the user tab's row: user_QRCode, then its link shown. */
@RunWith(RobolectricTestRunner.class)
public class MyCodeActivityTest {

    @Test
    public void userTabRowShowsTheCodesLink() {
        TestSupport.server();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1001", "tok1001", "张三");
        // The city id is written both to preferences and to MyApp.cid before MainActivity is
        // built, so the two hold the same value.
        SharedPreferencesUtil.write(RuntimeEnvironment.getApplication(), "CID_KEY", "110100");
        MyApp.cid = "110100";
        Activity main = Robolectric.buildActivity(MainActivity.class,
                AppIntent.getMainActivity(RuntimeEnvironment.getApplication())).setup().get();
        main.findViewById(R.id.Btn_tab_user).performClick();
        // The user tab's rows may not exist right after the tab click, so the test waits for the
        // row.
        TestSupport.idleUntil(() -> main.findViewById(R.id.Row_code) != null);
        main.findViewById(R.id.Row_code).performClick();
        // Peeking does not consume the intent, so the wait leaves it queued for
        // getNextStartedActivity.
        TestSupport.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null
                && MyCodeActivity.class.getName().equals(shadowOf(main).peekNextStartedActivity().getComponent().getClassName()));
        Intent next = shadowOf(main).getNextStartedActivity();
        Activity code = Robolectric.buildActivity(MyCodeActivity.class, next).setup().get();
        WebView web = (WebView) code.findViewById(R.id.webview);
        assertEquals("http://app.mall.example/page/invite?code=HN1001", shadowOf(web).getLastLoadedUrl());
    }
}
