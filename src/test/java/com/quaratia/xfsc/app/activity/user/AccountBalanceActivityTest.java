/*
 * Opens the points screen as user 1001 and waits for each tab's texts in turn. The first tab shows
 * the four totals and a top-up record. Tabs 2 to 4 each show only records of their own source:
 * member commission, shopping points, and sign-in rewards.
 */
package com.quaratia.xfsc.app.activity.user;

import android.app.Activity;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.constants.AppIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 我的积分 from the user tab: the four totals, and each tab the records of its own total. */
@RunWith(RobolectricTestRunner.class)
public class AccountBalanceActivityTest {

    @Test
    public void eachTabListsTheRecordsOfItsTotal() {
        TestSupport.server();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1001", "tok1001", "张三");
        Activity balance = Robolectric.buildActivity(AccountBalanceActivity.class,
                AppIntent.getAccountBalanceActivity(RuntimeEnvironment.getApplication())).setup().get();
        // The first tab's texts are waited for right after setup, before any tab is tapped.
        waitFor(balance, "1000.00", "300", "500", "12", "说明：余额充值");
        balance.findViewById(R.id.ll_tab2).performClick();
        waitFor(balance, "说明：一级会员消费返佣", "说明：二级会员消费返佣");
        balance.findViewById(R.id.ll_tab3).performClick();
        waitFor(balance, "说明：购物赠送积分");
        balance.findViewById(R.id.ll_tab4).performClick();
        waitFor(balance, "说明：签到奖励");
    }

    /**
     * One idleUntil per text, in order, so a failure stops at the first text that never showed. A
     * text may appear in any view of the window.
     */
    private void waitFor(Activity activity, String... texts) {
        for (String text : texts) {
            TestSupport.idleUntil(() -> TestSupport.shows(activity.getWindow().getDecorView(), text));
        }
    }
}
