/*
 * Opens the settled screen as user 1001 and waits until its sales and commission totals and one
 * settled withdrawal, with its amount, all show in the window.
 */
package com.quaratia.xfsc.app.activity.user;

import android.app.Activity;

import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.constants.AppIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 已结算 from the user tab: the withdrawal totals and the user's settled withdrawals (user_checkoutList). */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailActivityTest {

    @Test
    public void listsTheTotalsAndTheSettledWithdrawals() {
        TestSupport.server();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1001", "tok1001", "张三");
        Activity detail = Robolectric.buildActivity(AccountDetailActivity.class,
                AppIntent.getAccountDetailActivity(RuntimeEnvironment.getApplication())).setup().get();
        // Each string only has to appear somewhere in the window, so the loop idles on each one
        // rather than reading a particular view.
        for (String text : new String[] {"销售：￥0.00", "佣金：￥100.00", "事业积分提现（已到账）", "￥90.00"}) {
            TestSupport.idleUntil(() -> TestSupport.shows(detail.getWindow().getDecorView(), text));
        }
    }
}
