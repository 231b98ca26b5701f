/*
 * Opens the commission withdrawal screen as user 1001. It checks the five totals once the first
 * one loads, and that the submit button starts MyWithdrawActivity with KEY_TYPE 1. It then
 * switches to the records tab and waits for a commission record and its amount.
 */
package com.quaratia.xfsc.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.constants.AppIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 事业积分提现: the commission totals (user_commision), the withdraw button, the records tab. */
@RunWith(RobolectricTestRunner.class)
public class CommissionWithdrawActivityTest {

    @Test
    public void showsTheTotalsWithdrawsAndListsTheRecords() {
        TestSupport.server();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1001", "tok1001", "张三");
        Activity commission = Robolectric.buildActivity(CommissionWithdrawActivity.class,
                AppIntent.getCommissionWithdrawActivity(RuntimeEnvironment.getApplication())).setup().get();
        // The withdrawable total shows without decimals ("300"), while the other totals keep two
        // ("300.00"), so each is compared exactly as displayed.
        TestSupport.idleUntil(() -> "300".equals(text(commission, R.id.tv_Cancarry)));
        assertEquals("300.00", text(commission, R.id.tv_Havemoney));
        assertEquals("100.00", text(commission, R.id.tv_paid));
        assertEquals("0.00", text(commission, R.id.tv_authstr));
        assertEquals("0.00", text(commission, R.id.tv_invalid));

        commission.findViewById(R.id.Btn_Sub).performClick();
        Intent next = shadowOf(commission).getNextStartedActivity();
        assertEquals(MyWithdrawActivity.class.getName(), next.getComponent().getClassName());
        // KEY_TYPE 1 is the extra this button passes; the withdraw screen itself is not built.
        assertEquals(1, next.getIntExtra("KEY_TYPE", 0));

        commission.findViewById(R.id.Btn_tab_2).performClick();
        TestSupport.idleUntil(() -> TestSupport.shows(commission.getWindow().getDecorView(), "一级会员消费返佣"));
        // The record's label and its amount are waited for separately, since either may be drawn
        // after the other.
        TestSupport.idleUntil(() -> TestSupport.shows(commission.getWindow().getDecorView(), "+120.00"));
    }

    private static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
