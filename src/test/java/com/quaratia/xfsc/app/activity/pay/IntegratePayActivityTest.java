/*
 * Tests checkout of the market cart against the test server's store. checkout signs in a buyer,
 * writes the phone, puts one cart line of two units at 59.90 in the local database and goes from
 * the cart screen to the pay screen. One test pays from the balance and follows the returned
 * intent into Main. Another picks an address and binds a new phone, feeding each screen's result
 * back with receiveResult, then pays with the third-party option alone. The last uses a buyer with
 * no address and checks that submit is refused. Results are checked in the server store and the
 * local cart.
 */
package com.quaratia.xfsc.app.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.activity.MainActivity;
import com.quaratia.xfsc.app.activity.integrate.OrderDetailActivityTest;
import com.quaratia.xfsc.app.activity.score.CartMarketActivity;
import com.quaratia.xfsc.app.activity.user.MyAddressActivity;
import com.quaratia.xfsc.app.bean.CartItemBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.database.DBManager;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;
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

/** Job 6: checkout of the market cart: address, phone, balance or a third party, and the return to Main. */
@RunWith(RobolectricTestRunner.class)
public class IntegratePayActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private Intent next;

    @Before
    public void setUp() {
        TestSupport.server();
        SharedPreferencesUtil.write(app, "CID_KEY", "110100");
        MyApp.cid = "110100";
    }

    @Test
    public void balancePaymentPaysTheOrderAndLandsOnMainsOrdersTab() {
        IntegratePayActivity pay = checkout("1001", "tok1001", "13800000001");
        // The balance option turns selected once the buyer's balance is known to cover the amount.
        TestSupport.idleUntil(pay.findViewById(R.id.tv_choose_pay)::isSelected);
        // moneyTxt shows the balance of 1000, which falls to 880.2 after paying here and stays at
        // 1000 in the unpaid test.
        assertEquals("1000", ((TextView) pay.findViewById(R.id.moneyTxt)).getText().toString());
        pay.findViewById(R.id.submitBtn).performClick();
        TestSupport.idleUntil(() -> (next = shadowOf(pay).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The flags are compared exactly: CLEAR_TOP together with SINGLE_TOP sends the intent to
        // an existing Main through onNewIntent, which newIntent replays below.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, next.getFlags());
        Store.Order order = MallServer.store().orders.get(0);
        assertEquals(2, order.status);
        // Worked numbers: 2 × 59.90 = 119.8, and 1000 − 119.8 = 880.2.
        assertEquals(119.8, order.totalPrice, 0.001);
        assertEquals(880.2, MallServer.store().userByUid("1001").balance, 0.001);
        // Paying from the balance empties the local market cart.
        assertTrue(DBManager.getInstance(app).getCartMarket().getCart().isEmpty());

        // Main is built first and then given the intent through newIntent, the route those flags
        // take when Main is already running.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, AppIntent.getMainActivity(app)).setup();
        main.newIntent(next);
        View root = main.get().getWindow().getDecorView();
        TestSupport.idleUntil(() -> TestSupport.shows(root, "订单号：" + order.orderNum));
        // The orders tab is selected and lists the new order by its number.
        assertTrue(main.get().findViewById(R.id.Btn_tab_order).isSelected());
    }

    @Test
    public void thirdPartyPaymentToAPickedAddressAndReboundPhoneLeavesTheOrderUnpaid() {
        IntegratePayActivity pay = checkout("1001", "tok1001", "13800000001");
        pay.findViewById(R.id.ll_address).performClick();
        Intent pick = shadowOf(pay).getNextStartedActivity();
        // KEY_ACTION 1 is the value the pay screen sends when it opens the address list for a
        // pick.
        assertEquals(1, pick.getIntExtra("KEY_ACTION", 0));
        MyAddressActivity addresses = Robolectric.buildActivity(MyAddressActivity.class, pick).setup().get();
        ListView list = (ListView) addresses.findViewById(R.id.xlistview);
        // This waits for at least one data row beyond the header and footer views.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        list.performItemClick(null, 1, 1);
        // The address screen's result intent is handed back by hand, as the framework would do
        // when that screen returns.
        shadowOf(pay).receiveResult(pick, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        assertEquals("建国路88号SOHO现代城A座1201", ((TextView) pay.findViewById(R.id.tv_address)).getText().toString());

        pay.findViewById(R.id.NewPhoneTxt).performClick();
        Intent bind = shadowOf(pay).getNextStartedActivity();
        BinDingActivity binding = Robolectric.buildActivity(BinDingActivity.class, bind).setup().get();
        ((EditText) binding.findViewById(R.id.EditText_phone)).setText("13900000012");
        binding.findViewById(R.id.Btn_acode).performClick();
        // The code is read from the store only after the send has been reported, so the wait for
        // the toast must come first.
        TestSupport.idleUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) binding.findViewById(R.id.EditText_acode)).setText(MallServer.store().smsCodes.get("13900000012"));
        binding.findViewById(R.id.Btn_OK).performClick();
        TestSupport.idleUntil(binding::isFinishing);
        // Both the result code and the result intent come from what the binding screen set before
        // finishing.
        shadowOf(pay).receiveResult(bind, shadowOf(binding).getResultCode(), shadowOf(binding).getResultIntent());
        // The masked number keeps the first three and the last four digits, and the store holds
        // the full new number.
        assertEquals("139****0012", ((TextView) pay.findViewById(R.id.PhoneTxt)).getText().toString());
        assertEquals("13900000012", MallServer.store().userByUid("1001").cellPhone);

        TextView useBalance = (TextView) pay.findViewById(R.id.tv_choose_pay);
        TestSupport.idleUntil(useBalance::isSelected);
        // A click toggles the balance option off.
        useBalance.performClick(); // Alipay alone, which the stand-in leaves unpaid
        pay.findViewById(R.id.submitBtn).performClick();
        TestSupport.idleUntil(() -> (next = shadowOf(pay).getNextStartedActivity()) != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // A failed payment starts a screen with KEY_ACTION 2.
        assertEquals(2, next.getIntExtra("KEY_ACTION", 0));
        Store.Order order = MallServer.store().orders.get(0);
        // The order stays at status 1, unlike the 2 of a paid order, with the picked address saved
        // and the balance untouched at 1000.
        assertEquals(1, order.status);
        assertEquals("建国路88号SOHO现代城A座1201", order.address);
        assertEquals(1000, MallServer.store().userByUid("1001").balance, 0.001);
    }

    @Test
    public void buyerWithoutAnAddressIsAskedForOne() {
        IntegratePayActivity pay = checkout("1003", "tok1003", "13800000003");
        // The count is taken before submit, so an equal count afterwards shows that no order was
        // created.
        int orders = MallServer.store().orders.size();
        pay.findViewById(R.id.submitBtn).performClick();
        // The toast is read right after the click with no wait, so this refusal happens before any
        // request.
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, MallServer.store().orders.size());
    }

    /** Signs in, puts two bags of rice in the market cart and checks it out from the cart screen. */
    private IntegratePayActivity checkout(String uid, String u, String phone) {
        TestSupport.signIn(app, uid, u, "买家");
        SharedPreferencesUtil.write(app, "CELL_PHONE", phone);
        // The cart line is id 111 and spec 11101, priced as the String "59.90", with quantity 2,
        // for a total of 119.8.
        CartItemBean d = new CartItemBean();
        d.setId(111);
        d.setTitle("有机大米");
        d.setSpecid("11101");
        d.setSpecname("5kg装");
        d.setPrice("59.90");
        d.setSellerid("7");
        d.setNum(2);
        // Clearing first makes this line the only one in the cart, so the totals asserted above
        // hold.
        DBManager.getInstance(app).getCartMarket().clearCart();
        DBManager.getInstance(app).getCartMarket().addCartItem(d);
        CartMarketActivity cart = Robolectric.buildActivity(CartMarketActivity.class).setup().get();
        cart.findViewById(R.id.Btn_submit).performClick();
        // The pay intent is awaited because it can start after the cart screen's submit has been
        // handled.
        TestSupport.idleUntil(() -> (next = shadowOf(cart).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(IntegratePayActivity.class, next).setup().get();
    }
}
