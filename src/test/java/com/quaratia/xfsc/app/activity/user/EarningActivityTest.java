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

/** 店铺收益: the income totals (user_income) and, on the second page, the income records (user_incomeList). */
@RunWith(RobolectricTestRunner.class)
public class EarningActivityTest {

    @Test
    public void showsTheSellersIncomeAndItsRecords() {
        TestSupport.server();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1002", "tok1002", "李老板");
        Activity earning = Robolectric.buildActivity(EarningActivity.class,
                AppIntent.getEarningActivity(RuntimeEnvironment.getApplication())).setup().get();
        waitFor(earning, "￥1200.00", "可提现：￥1200.00", "已提现：￥0.00");
        earning.findViewById(R.id.detail_Btn).performClick();
        waitFor(earning, "订单收入 202406173007", "+336.00");
    }

    private void waitFor(Activity activity, String... texts) {
        for (String text : texts) {
            TestSupport.idleUntil(() -> TestSupport.shows(activity.getWindow().getDecorView(), text));
        }
    }
}
