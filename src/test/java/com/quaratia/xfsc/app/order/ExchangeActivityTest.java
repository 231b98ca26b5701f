/*
 * Reaches ExchangeActivity the way the user tab does. setUp signs in user 1001 in city 110100,
 * opens the user tab, waits until the points total is saved and taps the exchange row. Each
 * exchange is typed, submitted and confirmed in a dialog, then checked through the toast and the
 * user's points and balance in MallServer.store(). One test also follows the record link to
 * MyScoreActivity.
 */
package com.quaratia.xfsc.app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.activity.MainActivity;
import com.quaratia.xfsc.app.activity.user.MyScoreActivity;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;
import com.quaratia.xfsc.stubserver.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 积分兑换 from the user tab: the points shown are the points exchanged; 兑换记录 lists their use. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {
    /**
     * Built from the Intent the row tap started, so it gets whatever extras the user tab passes.
     */
    private Activity exchange;

    @Before
    public void setUp() {
        TestSupport.server();
        SharedPreferencesUtil.write(RuntimeEnvironment.getApplication(), "CID_KEY", "110100");
        MyApp.cid = "110100";
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1001", "tok1001", "张三");
        Activity main = Robolectric.buildActivity(MainActivity.class,
                AppIntent.getMainActivity(RuntimeEnvironment.getApplication())).setup().get();
        main.findViewById(R.id.Btn_tab_user).performClick();
        // The exchange screen is opened only after the user tab has saved a total of 500; the
        // screen is then expected to show that same 500.
        TestSupport.idleUntil(() -> "500".equals(SharedPreferencesUtil.read(main, "totalPoints")));
        main.findViewById(R.id.Row_jfdh).performClick();
        exchange = Robolectric.buildActivity(ExchangeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Submit alone only asks for confirmation, so the helper also presses the confirm button in
     * the newest dialog.
     */
    private void exchangePoints(String points) {
        ((EditText) exchange.findViewById(R.id.et_input)).setText(points);
        exchange.findViewById(R.id.tv_sure).performClick();
        // getLatestDialog returns null if submit opened no dialog, and this line then throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_true).performClick();
    }

    @Test
    public void exchangesThePointsShownAndListsTheirUse() {
        assertTrue(TestSupport.shows(exchange.getWindow().getDecorView(), "500"));
        exchangePoints("200");
        TestSupport.idleUntil(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // Worked numbers: 500 points minus 200 exchanged leaves 300, and the balance goes from
        // 1000 to 1200, one unit per point.
        assertEquals(300, MallServer.store().userByUid("1001").points, 0);
        assertEquals(1200, MallServer.store().userByUid("1001").balance, 0);

        // The record link opens MyScoreActivity showing the 300 left; its used tab then lists the
        // 200 exchanged.
        exchange.findViewById(R.id.tv_list).performClick();
        Intent next = shadowOf(exchange).getNextStartedActivity();
        Activity score = Robolectric.buildActivity(MyScoreActivity.class, next).setup().get();
        TestSupport.idleUntil(() -> TestSupport.shows(score.getWindow().getDecorView(), "300"));
        score.findViewById(R.id.hasUsed).performClick();
        TestSupport.idleUntil(() -> TestSupport.shows(score.getWindow().getDecorView(), "200"));
        assertFalse(TestSupport.shows(score.getWindow().getDecorView(), "1000"));
    }

    @Test
    public void refusesMoreThanThePointsShown() {
        // 600 is more than the 500 shown, so the exchange ends in the shortage toast and the
        // stored points stay at 500.
        exchangePoints("600");
        TestSupport.idleUntil(() -> "可兑换积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(500, MallServer.store().userByUid("1001").points, 0);
    }
}
