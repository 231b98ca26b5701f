/*
 * Covers the sign-in screen that Main's money tab starts, against the stub server's user 1001. The
 * tests cover signing once, which adds one point and swaps the sign button for the signed label,
 * plus the rules dialog, the history list, the refusal to withdraw below the least points, and a
 * cash-out that lowers the stored points. Amounts are read as exact texts from tv_money and the
 * dialogs, so a change in number formatting breaks these tests.
 */
package com.quaratia.xfsc.app.activity.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.activity.MainActivity;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;
import com.quaratia.xfsc.app.widget.dialog.SignRuleDialog;
import com.quaratia.xfsc.app.widget.dialog.SignSuccessDialog;
import com.quaratia.xfsc.stubserver.MallServer;
import com.quaratia.xfsc.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Daily sign-in from Main's middle tab: sign once a day, rules, history, and cashing out signed points. */
@RunWith(RobolectricTestRunner.class)
public class SignMoneyActivityTest {
    private Activity sign;

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1001", "tok1001", "张三");
        SharedPreferencesUtil.write(RuntimeEnvironment.getApplication(), "CID_KEY", "110100");
        MyApp.cid = "110100";
    }

    /** Main's middle tab opens the sign-in screen, which shows the signed points (null: not waited for). */
    private void openFromMiddleTab(String points) {
        Activity main = Robolectric.buildActivity(MainActivity.class,
                AppIntent.getMainActivity(RuntimeEnvironment.getApplication())).setup().get();
        main.findViewById(R.id.Btn_tab_money).performClick();
        // The tab starts SignMoneyActivity at once, so its intent is taken without idling.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SignMoneyActivity.class.getName(), next.getComponent().getClassName());
        sign = Robolectric.buildActivity(SignMoneyActivity.class, next).setup().get();
        if (points != null) {
            TestSupport.idleUntil(() -> points.equals(text(sign, R.id.tv_money)));
        }
    }

    /**
     * Pops the next intent started by the given activity, checks its target class, and builds that
     * activity with setup.
     */
    private Activity next(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected.asSubclass(Activity.class), next).setup().get();
    }

    private static Dialog shown(Class<? extends Dialog> kind) {
        // Every dialog shown so far is searched, not only the latest, so the lookup still works
        // after another dialog has appeared. If none of that kind was shown, the test fails.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (kind.isInstance(d)) {
                return d;
            }
        }
        throw new AssertionError(kind.getSimpleName() + " not shown");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void signsOnceADayShowsTheRulesAndListsTheSignIn() {
        openFromMiddleTab("12.0");
        sign.findViewById(R.id.tv_btn_sign).performClick();
        // Worked example: the screen starts at 12.0, and one sign-in adds 1, giving 13.0 on screen
        // and 13 in the store's signPoints.
        TestSupport.idleUntil(() -> "13.0".equals(text(sign, R.id.tv_money)));
        assertEquals("￥1", ((TextView) shown(SignSuccessDialog.class).findViewById(R.id.tv_money)).getText().toString());
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, sign.findViewById(R.id.tv_btn_sign).getVisibility());
        assertEquals(View.VISIBLE, sign.findViewById(R.id.tv_had_sign).getVisibility());
        assertEquals(13, MallServer.store().userByUid("1001").signPoints, 0.001);

        // below the least points, withdrawing is refused on the screen
        sign.findViewById(R.id.tv_withdrawals).performClick();
        // At 13 points, below the 100 named in the toast, the tap only shows a toast and starts no
        // activity.
        assertEquals("满100.0积分才可提现哦", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(sign).getNextStartedActivity());

        sign.findViewById(R.id.ll_rule).performClick();
        String rules = ((TextView) shown(SignRuleDialog.class).findViewById(R.id.tv_content)).getText().toString();
        assertTrue(rules, rules.startsWith("1. 每天签到一次，可获得1积分；\n\n2. 签到积分满100可提现到支付宝；"));

        sign.findViewById(R.id.tv_detail).performClick();
        Activity list = next(sign, SignListActivity.class);
        TestSupport.idleUntil(() -> TestSupport.shows(list.getWindow().getDecorView(), "+1积分"));
    }

    @Test
    public void rulesAndShareTappedBeforeTheSignCheckRepliesDoNothing() {
        // Both taps happen while the lock is held, before any reply. Afterwards, no shown dialog
        // may be a rules dialog.
        synchronized (MallServer.class) { // the server replies to nothing until the taps are done
            openFromMiddleTab(null);
            sign.findViewById(R.id.ll_rule).performClick();
            sign.findViewById(R.id.nav_right).performClick();
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof SignRuleDialog);
        }
    }

    @Test
    public void cashesOutSignedPointsAndKeepsThemOutOfTheSignInHistory() {
        Store.User me = MallServer.store().userByUid("1001");
        // Worked example: from 250 points, cashing out 120 leaves 250 − 120 = 130 in the store.
        me.signPoints = 250;
        openFromMiddleTab("250.0");
        sign.findViewById(R.id.tv_withdrawals).performClick();
        Activity cash = next(sign, SignWithdrawalsActivity.class);
        ((EditText) cash.findViewById(R.id.et_alipy)).setText("zhangsan@alipay.example");
        ((EditText) cash.findViewById(R.id.et_money)).setText("120");
        cash.findViewById(R.id.tv_btn_sign).performClick();
        TestSupport.idleUntil(cash::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals(130, me.signPoints, 0.001);
        assertEquals("138****0001 提现了120积分", MallServer.store().signCashList.get(0));

        sign.findViewById(R.id.tv_detail).performClick();
        Activity list = next(sign, SignListActivity.class);
        TestSupport.idleUntil(() -> TestSupport.shows(list.getWindow().getDecorView(), "+1积分"));
        // The history must still show the sign-in entry but must not list the cash-out as a
        // negative entry.
        assertFalse(TestSupport.shows(list.getWindow().getDecorView(), "+-120积分"));
    }
}
