/*
 * Signs in seller 1002 and sets the tidianScale preference to 0.1. It then fills LineOrderActivity
 * for a customer: title, quantity 2, unit price 150 and a password. After the confirm dialog, the
 * order, the seller's balance and the customer's userRights are checked in MallServer.store().
 * Finally the order is found in UnderLineActivity with TYPE "1" and opened in
 * UnderLineDetailActivity.
 */
package com.quaratia.xfsc.app.order;

import static com.quaratia.xfsc.app.order.ExchangeListActivityTest.text;
import static com.quaratia.xfsc.app.order.ExchangeListActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;
import com.quaratia.xfsc.app.widget.dialog.SureDialog;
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

/** Offline orders, as the store screen opens them: a seller orders for a customer from the balance, then lists and opens it. */
@RunWith(RobolectricTestRunner.class)
public class LineOrderActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1002", "tok1002", "李老板");
        // The scale sets the order's charge: 2 × 150 = 300, and 300 × 0.1 = 30.0, the value
        // tv_charge must show.
        SharedPreferencesUtil.write(RuntimeEnvironment.getApplication(), "tidianScale", "0.1");
    }

    @Test
    public void ordersForACustomerFromTheBalanceThenListsAndOpensTheOrder() {
        Activity order = Robolectric.buildActivity(LineOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LineOrderActivity.class)).setup().get();
        // The seller's balance of 500 loads before any field is typed.
        TestSupport.idleUntil(() -> "500".equals(text(order, R.id.moneyTxt)));
        type(order, R.id.et_phone, "13800000001");
        // Typing the phone number starts a lookup; the customer's name appearing shows the buyer
        // was found.
        TestSupport.idleUntil(() -> "张三".equals(text(order, R.id.tv_name_msg)));
        type(order, R.id.et_title, "门店消费-火锅");
        type(order, R.id.et_num, "2");
        type(order, R.id.et_price, "150");
        type(order, R.id.et_pass, "123456");
        // The charge is computed as the fields change, before anything is submitted.
        assertEquals("30.0", text(order, R.id.tv_charge));
        order.findViewById(R.id.tv_submit).performClick();
        SureDialog sure = (SureDialog) ShadowDialog.getLatestDialog();
        sure.findViewById(R.id.tv_true).performClick();
        TestSupport.idleUntil(order::isFinishing);
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        Store.DownOrder placed = MallServer.store().downOrders.get(0);
        // Worked numbers: the total is 2 × 150 = 300.0 and the buyer is uid 1001; the status is
        // checked as 2.
        assertEquals("门店消费-火锅 1001 300.0 2", placed.productName + " " + placed.buyerUid + " " + placed.totalPrice + " " + placed.status);
        // The seller's balance goes from 500 to 470, so only the 30 charge is taken, not the 300
        // total.
        assertEquals(470, MallServer.store().userByUid("1002").balance, 0.001);
        assertEquals(500, MallServer.store().userByUid("1001").userRights, 0.001);

        Activity list = Robolectric.buildActivity(UnderLineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UnderLineActivity.class).putExtra("TYPE", "1")).setup().get();
        TestSupport.idleUntil(() -> TestSupport.shows(list.getWindow().getDecorView(), "订单号：" + placed.orderNum));
        ListView rows = (ListView) list.findViewById(R.id.xlistview);
        // Clicks through the list as in AmountListActivityTest; child 1 and position 1 agree while
        // the list is unscrolled.
        rows.performItemClick(rows.getChildAt(1), 1, rows.getAdapter().getItemId(1));
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        // The order id travels as a String extra, so it is compared with String.valueOf of the
        // stored int.
        assertEquals(String.valueOf(placed.oid), toDetail.getStringExtra("OID"));
        Activity detail = Robolectric.buildActivity(UnderLineDetailActivity.class, toDetail).setup().get();
        TestSupport.idleUntil(() -> placed.orderNum.equals(text(detail, R.id.tv_code)));
        assertEquals("￥300.00", text(detail, R.id.tv_money));
        // The detail reports the balance as the payment method, matching how the order was paid.
        assertEquals("余额支付", text(detail, R.id.pay_type));
    }
}
