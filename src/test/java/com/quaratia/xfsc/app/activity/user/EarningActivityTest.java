/*
 * Opens the income screen as seller 1002 and waits for the income totals on the first page. It
 * moves the pager to page 1 to wait for an order income record, then taps the income tab and
 * checks that the pager is back on page 0.
 */
package com.quaratia.xfsc.app.activity.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.constants.AppIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 店铺收益: the income totals (user_income); swiped to the second page, the income records (user_incomeList); its tab back. */
@RunWith(RobolectricTestRunner.class)
public class EarningActivityTest {

    @Test
    public void showsTheSellersIncomeAndItsRecordsAndTabsBackAfterASwipe() {
        TestSupport.server();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1002", "tok1002", "李老板");
        Activity earning = Robolectric.buildActivity(EarningActivity.class,
                AppIntent.getEarningActivity(RuntimeEnvironment.getApplication())).setup().get();
        waitFor(earning, "￥1200.00", "可提现：￥1200.00", "已提现：￥0.00");
        ViewPager pager = (ViewPager) earning.findViewById(R.id.viewpager);
        // setCurrentItem(1) moves the pager as a swipe would, and the income records are then
        // waited for on that page.
        pager.setCurrentItem(1);
        waitFor(earning, "订单收入 202406173007", "+336.00");
        earning.findViewById(R.id.earn_Btn).performClick();
        // No wait is needed here: the tab click sets the pager's page at once, so the check reads
        // page 0 directly.
        assertEquals(0, pager.getCurrentItem());
    }

    private void waitFor(Activity activity, String... texts) {
        for (String text : texts) {
            TestSupport.idleUntil(() -> TestSupport.shows(activity.getWindow().getDecorView(), text));
        }
    }
}
