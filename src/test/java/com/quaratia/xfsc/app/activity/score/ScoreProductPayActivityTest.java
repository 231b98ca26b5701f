/*
 * Tests points checkout from two places, buy now on a product page and the points cart. setUp
 * empties the cart and adds one row for product 402 (price 99.00, 500 points). next waits for and
 * takes the started intent, and start builds the activity it names. Each test then drives the pay
 * screen and checks the server's store orders, the user's points, and whether the local cart was
 * cleared.
 */
package com.quaratia.xfsc.app.activity.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.activity.user.MyAddressActivity;
import com.quaratia.xfsc.app.activity.user.MyExchangeActivity;
import com.quaratia.xfsc.app.bean.CartItemBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.database.CartHandler;
import com.quaratia.xfsc.app.database.DBManager;
import com.quaratia.xfsc.app.wxapi.WXPayEntryActivity;
import com.quaratia.xfsc.stubserver.MallServer;
import com.quaratia.xfsc.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Points checkout, from the good's buy now and from the points cart. */
@RunWith(RobolectricTestRunner.class)
public class ScoreProductPayActivityTest {
    /**
     * Read after checkout to see whether the pay screen cleared the cart: it keeps its row for buy
     * now and is emptied after cart checkout.
     */
    private CartHandler cart;

    @Before
    public void setUp() {
        TestSupport.server();
        cart = DBManager.getInstance(RuntimeEnvironment.getApplication()).getCartHandler();
        cart.clearCart();
        CartItemBean row = new CartItemBean();
        row.setId(402);
        row.setTitle("多功能料理机");
        row.setPrice("99.00");
        row.setPoint("500");
        row.setSpecid("40201");
        row.setSpecname("标准款");
        row.setNum(1);
        // This row is the only cart content, so cart checkout always sends product 402 with count
        // 1.
        cart.addCartItem(row);
    }

    /** The activity that a started, once it is started. */
    private static Intent next(Activity a) {
        // Polls the loopers first because the click that starts the activity may wait on a
        // request.
        TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * setup runs the full create, start and resume cycle, so the screen's first requests are
     * issued.
     */
    private static Activity start(Class<? extends Activity> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Activity checkoutFromTheCart() {
        Activity cartScreen = start(CartActivity.class, AppIntent.getCartActivity(RuntimeEnvironment.getApplication()));
        cartScreen.findViewById(R.id.Btn_submit).performClick();
        // Both cart tests go through the real cart screen, so the pay screen gets the intent that
        // screen builds, CLEAR flag included.
        return start(ScoreProductPayActivity.class, next(cartScreen));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void pointsOnlyBuyNowIsPaidAtOnceAndKeepsTheCart() {
        // Account 1001 holds 500 points, which is why tv_my_score reads 500.
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1001", "tok1001", "张三");
        Intent intent = AppIntent.getScoreProductDetailActivity(RuntimeEnvironment.getApplication());
        intent.putExtra("PID_KEY", "401");
        // laid out before its first request, as a phone does within a frame
        Activity detail = Robolectric.buildActivity(ScoreProductDetailActivity.class, intent)
                .create().start().visible().resume().get();
        View root = detail.getWindow().getDecorView();
        TestSupport.idleUntil(() -> TestSupport.shows(root, "4.8分"));
        detail.findViewById(R.id.submitBtn).performClick(); // 立即兑换
        detail.findViewById(R.id.Btn_submit).performClick();
        Activity pay = start(ScoreProductPayActivity.class, next(detail));
        assertEquals("500", text(pay, R.id.tv_my_score));
        // The payment type section is hidden for a points-only good, so submit pays at once
        // without a method.
        assertEquals(View.GONE, pay.findViewById(R.id.ll_payType).getVisibility());

        pay.findViewById(R.id.Btn_submit).performClick();
        Intent exchanges = next(pay);
        assertEquals(MyExchangeActivity.class.getName(), exchanges.getComponent().getClassName());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Store.StoreOrder order = MallServer.store().storeOrders.get(0);
        assertEquals(2, order.status);
        assertEquals(300, order.payPoints, 0);
        // 500 points less the 300 paid leaves 200; status 2 marks the order paid.
        assertEquals(200, MallServer.store().userByUid("1001").points, 0);
        // Buy now does not clear the cart, so the row added in setUp remains.
        assertEquals(1, cart.getCart().size());
    }

    @Test
    public void cartCheckoutTakesThePickedAddressAndWeChatLeavesItUnpaid() {
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1001", "tok1001", "张三");
        Activity pay = checkoutFromTheCart();
        assertEquals("500", text(pay, R.id.tv_my_score));
        // The item money shows the 99.00 price without decimals.
        assertEquals("￥99", text(pay, R.id.TextView_item_money));

        pay.findViewById(R.id.Btn_defaultAddress).performClick();
        Intent pick = next(pay);
        // Action 1 opens the address list for picking, and the chosen address comes back as its
        // result.
        assertEquals(1, pick.getIntExtra("KEY_ACTION", 0));
        Activity addresses = start(MyAddressActivity.class, pick);
        ListView list = addresses.findViewById(R.id.xlistview);
        TestSupport.idleUntil(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // Position 1 is taken as the first address after one header row.
        list.performItemClick(null, 1, 1);
        // The address result is handed back by hand, since Robolectric does not pass results
        // between activities built on their own.
        shadowOf(pay).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());

        // Btn_after is clicked before submit to set the payment path used by this order.
        pay.findViewById(R.id.Btn_after).performClick();
        pay.findViewById(R.id.Btn_submit).performClick();
        assertEquals(WXPayEntryActivity.class.getName(), next(pay).getComponent().getClassName());
        Store.StoreOrder order = MallServer.store().storeOrders.get(0);
        // The order is created with status 1 and points stay at 500, so going to the WeChat pay
        // screen alone does not pay it.
        assertEquals(1, order.status);
        assertEquals("张三", order.userName);
        assertEquals(99, order.payPrice, 0);
        assertEquals(500, MallServer.store().userByUid("1001").points, 0);
        // The cart is emptied because this checkout came from the cart with CLEAR set.
        assertEquals(0, cart.getCart().size());
    }

    @Test
    public void noAddressIsAskedForAndNothingIsSent() {
        // Account 1003 has no address, so the screen shows its prompt in place of the user info.
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1003", "tok1003", "王五");
        Activity pay = checkoutFromTheCart();
        assertEquals("请选择地址", text(pay, R.id.TextView_userInfo));
        // The order count is saved before submit, so the test can show the refused submit added no
        // order.
        int orders = MallServer.store().storeOrders.size();

        pay.findViewById(R.id.Btn_submit).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, MallServer.store().storeOrders.size());
        // No activity is started, so the refusal happens on the client before any request.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

}
