/*
 * Covers both withdrawal record lists: ExchangeListActivity for points and
 * ExchangeListOtherActivity for commission. Each test reads the running total, taps apply to reach
 * MyWithdrawActivity with the list's KEY_TYPE and drives the form. The server's store then
 * confirms what was or was not recorded. The type and text helpers are package-visible and static,
 * so other tests in this package import them.
 */
package com.quaratia.xfsc.app.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.activity.user.MyWithdrawActivity;
import com.quaratia.xfsc.stubserver.MallServer;
import com.quaratia.xfsc.stubserver.Store;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Withdrawals: the records list, its apply button, and the withdraw form checked against the balance. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeListActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1001", "tok1001", "张三");
    }

    @Test
    public void withdrawsPointsToTheDefaultCardWithImageAndSmsCodes() {
        // The controller is kept, not just the activity, so the test can later pause and resume
        // the list to refresh it.
        ActivityController<ExchangeListActivity> list = Robolectric.buildActivity(ExchangeListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExchangeListActivity.class)).setup();
        // User 1001 starts with nothing withdrawn, so the total reads 0.
        TestSupport.idleUntil(() -> "累计提现：0".equals(text(list.get(), R.id.tv_tip1)));
        Activity form = apply(list.get(), 2);
        // The amount and the default card's bank load separately, hence two waits before typing.
        TestSupport.idleUntil(() -> "积分   500".equals(text(form, R.id.amount_Txt)));
        TestSupport.idleUntil(() -> "中国工商银行".equals(text(form, R.id.bankName)));

        // Fills the verification step for this phone through TestSupport before any submit.
        TestSupport.smsCode(form, "13800000001");

        // 600 is more than the 500 points available, so submit ends in the shortage toast and
        // nothing is recorded.
        type(form, R.id.EditText_item_con, "600");
        form.findViewById(R.id.Btn_Sub).performClick();
        TestSupport.idleUntil(() -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast()));
        type(form, R.id.EditText_item_con, "150");
        // The payout updates as the text changes, with no submit: 150 typed shows ￥135.0, which is
        // 90 percent of the amount.
        assertEquals("￥135.0", text(form, R.id.tv_get_money));
        form.findViewById(R.id.Btn_Sub).performClick();
        // A successful submit finishes the form; the toast and the stored record are checked after
        // that.
        TestSupport.idleUntil(form::isFinishing);
        assertEquals("提现申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        Store.Cash cash = MallServer.store().cashes.get(0);
        // One string comparison covers uid, type 2 (the KEY_TYPE passed in), amount and the bound
        // account.
        assertEquals("1001 2 150.0 6222020200112233445", cash.uid + " " + cash.type + " " + cash.amount + " " + cash.bindAccount);
        // Worked numbers: 500 − 150 = 350, so the full amount is deducted, not the 135 payout.
        assertEquals(350, MallServer.store().userByUid("1001").points, 0.001);

        // The new total of 150 is expected to appear only after a pause and resume of the list, so
        // the test relies on the list reloading when it resumes.
        list.pause().resume();
        TestSupport.idleUntil(() -> "累计提现：150".equals(text(list.get(), R.id.tv_tip1)));
        TestSupport.idleUntil(() -> TestSupport.shows(list.get().getWindow().getDecorView(), "提现积分：150"));
    }

    @Test
    public void otherListShowsCommissionWithdrawalsAndItsFormWantsAPhone() {
        Activity list = Robolectric.buildActivity(ExchangeListOtherActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExchangeListOtherActivity.class)).setup().get();
        // The other list starts with one record of 100, which is also its running total.
        TestSupport.idleUntil(() -> TestSupport.shows(list.getWindow().getDecorView(), "提现积分：100"));
        assertEquals("累计提现：100", text(list, R.id.tv_tip1));
        Activity form = apply(list, 1);
        // A type 1 form shows 300 commission points.
        TestSupport.idleUntil(() -> "事业积分  300".equals(text(form, R.id.amount_Txt)));
        type(form, R.id.EditText_item_con, "150");
        form.findViewById(R.id.Btn_Sub).performClick();
        // With no phone entered, the toast is checked right after the click without waiting, and
        // commission stays at 300, so nothing reached the server.
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        assertEquals(300, MallServer.store().userByUid("1001").commision, 0.001);
    }

    /** Taps the list's apply button and opens the withdraw form it starts. */
    private static Activity apply(Activity list, int type) {
        list.findViewById(R.id.tv_apply).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(MyWithdrawActivity.class.getName(), next.getComponent().getClassName());
        // KEY_TYPE picks the balance to withdraw: 2 from the points list and 1 from the commission
        // list.
        assertEquals(type, next.getIntExtra("KEY_TYPE", 0));
        return Robolectric.buildActivity(MyWithdrawActivity.class, next).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Reads a TextView's current text as a String; a view with another id type would fail the
     * cast.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
