/*
 * Takes RechargeActivity through three submits for user 1001: an empty amount, an amount of 100
 * whose Alipay payment fails, and the same amount after PayTask.nextResultStatus is set so the
 * payment goes through. The store shows that each paid attempt adds a recharge record, and only
 * the paid one changes status and balance.
 */
package com.quaratia.xfsc.app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.stubserver.MallServer;
import com.quaratia.xfsc.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Recharge by Alipay, as the user tab's recharge row opens it: only a paid recharge credits the balance. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    @Test
    public void anUnpaidRechargeCreditsNothingAndAPaidOneCredits() {
        TestSupport.server();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1001", "tok1001", "张三");
        Activity recharge = Robolectric.buildActivity(RechargeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class)).setup().get();
        // Held once and read again after each submit, so the later balance checks see the store's
        // changes to this object.
        Store.User me = MallServer.store().userByUid("1001");

        // An empty amount is refused on screen with a toast and no request, so the assertion needs
        // no wait.
        recharge.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());

        ((EditText) recharge.findViewById(R.id.et_money)).setText("100");
        recharge.findViewById(R.id.tv_submit).performClick();
        // Without a status set, the payment fails: the screen stays open, one record exists with
        // status 0, and the balance stays at 1000.
        TestSupport.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(recharge.isFinishing());
        assertEquals(1, MallServer.store().recharges.size());
        assertEquals(0, MallServer.store().recharges.get(0).status);
        assertEquals(1000, me.balance, 0.001);

        // Sets the status PayTask reports next; with it, the second submit succeeds.
        PayTask.nextResultStatus = "9000";
        recharge.findViewById(R.id.tv_submit).performClick();
        TestSupport.idleUntil(recharge::isFinishing);
        assertEquals("支付成功 ！", ShadowToast.getTextOfLatestToast());
        // The second attempt adds a record at index 1 with status 1, and the balance becomes 1000
        // + 100 = 1100.
        assertEquals(1, MallServer.store().recharges.get(1).status);
        assertEquals(1100, me.balance, 0.001);
    }
}
