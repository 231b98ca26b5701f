/*
 * Tests the seller's goods money screen for uid 1002, opened the way the store screen's row opens
 * it. setUp signs in, builds StoreMainActivity, waits for the shop to load, clicks the goods money
 * row, and builds MyLoanMoneyActivity from the intent that click started. Tests then switch to the
 * withdraw tab through withdrawPage. One test withdraws 200 and checks that the seller's balance
 * and the store's cash records change. The other test asks for more than the balance and is
 * refused with nothing changed.
 */
package com.quaratia.xfsc.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.activity.store.StoreMainActivity;
import com.quaratia.xfsc.stubserver.MallServer;
import com.quaratia.xfsc.stubserver.Store;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The seller's goods money: its records (points_list type 4) and its withdraw page (type 3). */
@RunWith(RobolectricTestRunner.class)
public class MyLoanMoneyActivityTest {
    /**
     * The one screen under test, built fresh in each setUp.
     */
    private Activity loan;

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1002", "tok1002", "李老板");
        Activity store = Robolectric.buildActivity(StoreMainActivity.class).setup().get();
        TestSupport.idleUntil(() -> TestSupport.shows(store.getWindow().getDecorView(), "老北京涮肉馆"));
        store.findViewById(R.id.Row_loan_money).performClick();
        Intent intent = shadowOf(store).getNextStartedActivity();
        loan = Robolectric.buildActivity(MyLoanMoneyActivity.class, intent).setup().get();
        // Waiting for the balance means every test starts after the first fetch has landed.
        waitFor("货款   1200");
    }

    private void waitFor(String text) {
        TestSupport.idleUntil(() -> TestSupport.shows(loan.getWindow().getDecorView(), text));
    }

    /** Opens the withdraw page once it shows the default card, whose id the submit sends. */
    private void withdrawPage() {
        // Tab 2 switches the screen from the records to the withdraw form.
        loan.findViewById(R.id.Btn_tab_2).performClick();
        waitFor("招商银行");
    }

    private void fill(int id, String text) {
        ((EditText) loan.findViewById(id)).setText(text);
    }

    private Store.User seller() {
        return MallServer.store().userByUid("1002");
    }

    @Test
    public void listsTheGoodsMoneyAndWithdrawsFromIt() {
        waitFor("货款  1200");
        // Each record line carries its source, here an order income with its order number.
        waitFor("说明：订单收入 202406173007");
        withdrawPage();
        fill(R.id.EditText_item_con, "200");
        TestSupport.smsCode(loan, "13800000002");
        loan.findViewById(R.id.Btn_Sub).performClick();
        TestSupport.idleUntil(loan::isFinishing);
        assertEquals("提现申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        // The balance of 1200 drops by the 200 requested to 1000 as soon as the request is
        // submitted, before any review.
        assertEquals(1000, seller().productPoints, 0);
        // The request is stored as a cash record of type 3 for uid 1002 with amount 200.
        assertTrue(MallServer.store().cashes.stream().anyMatch(c -> "1002".equals(c.uid) && c.type == 3 && c.amount == 200));
    }

    @Test
    public void refusesMoreThanTheGoodsMoney() {
        withdrawPage();
        fill(R.id.EditText_item_con, "5000");
        fill(R.id.etPhone, "13800000002");
        fill(R.id.etCode, "0000");
        loan.findViewById(R.id.Btn_Sub).performClick();
        // The refusal arrives as a toast after the request, and the screen stays open.
        TestSupport.idleUntil(() -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // A refused request leaves the balance at 1200.
        assertEquals(1200, seller().productPoints, 0);
    }
}
