/*
 * Tests the order detail screen against the test server's store. A city id, a signed-in user and a
 * phone are written before each test. One test goes from Main's orders tab to the unpaid filter,
 * opens an order, pays it again from the balance and checks the stored status and balance. Others
 * cancel or delete an unpaid order through a confirm dialog, check a paid order's codes, and
 * confirm receipt of a shipped one. Each test waits for the screen's own reaction before reading
 * the store, since the store is only updated once the request has been handled.
 */
package com.quaratia.xfsc.app.activity.integrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.activity.MainActivity;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.fragment.OrderFragment;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;
import com.quaratia.xfsc.stubserver.MallServer;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 7: an order from the orders tab: pay again, cancel, delete, confirm receipt, consume codes. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * This is a field and not a local so that the lambda waiting on the pay screen can assign it,
     * because locals captured by lambdas must be effectively final.
     */
    private Intent next;

    @Before
    public void setUp() {
        TestSupport.server();
        // The city id is written both to preferences and to the static MyApp.cid, which are two
        // separate copies.
        SharedPreferencesUtil.write(app, "CID_KEY", "110100");
        MyApp.cid = "110100";
        TestSupport.signIn(app, "1001", "tok1001", "张三");
        SharedPreferencesUtil.write(app, "CELL_PHONE", "13800000001");
    }

    @Test
    public void unpaidOrderFromTheOrdersTabIsPaidAgainFromTheBalance() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppIntent.getMainActivity(app)).setup().get();
        main.findViewById(R.id.Btn_tab_order).performClick();
        View root = main.getWindow().getDecorView();
        // the first tab's list has come back (else its reply could land after the next tab's)
        TestSupport.idleUntil(() -> TestSupport.shows(root, "订单号：202406123002"));
        // After the first tab's list is in, this opens the unpaid filter.
        main.findViewById(R.id.obligation_Btn).performClick();
        // orders starts as null and is set from each OrderFragment found, so the last match among
        // the attached fragments wins.
        ListView orders = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderFragment) {
                orders = (ListView) f.getView().findViewById(R.id.xlistview);
            }
        }
        // This waits for the unpaid order to appear and for the other one to be gone, so the list
        // holds only the filtered reply.
        TestSupport.idleUntil(() -> TestSupport.shows(root, "订单号：202406113001") && !TestSupport.shows(root, "订单号：202406123002"));
        orders.performItemClick(null, 1, 1);
        next = shadowOf(main).getNextStartedActivity();
        // The id extra confirms that the tapped position maps to order 3001.
        assertEquals(3001, next.getIntExtra("KEY_OID", 0));

        OrderDetailActivity detail = open(next);
        detail.findViewById(R.id.giveok).performClick();
        Intent again = shadowOf(detail).getNextStartedActivity();
        IPayAgainActivity pay = Robolectric.buildActivity(IPayAgainActivity.class, again).setup().get();
        // findViewById runs once, when the method reference is built, and the wait then polls
        // isSelected on that view.
        TestSupport.idleUntil(pay.findViewById(R.id.tv_choose_pay)::isSelected); // the balance covers it
        pay.findViewById(R.id.submitBtn).performClick();
        // The assignment inside the lambda keeps each poll's result, so the wait ends on the first
        // started intent, which is then left in next.
        TestSupport.idleUntil(() -> (next = shadowOf(pay).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The store marks this order as paid with status 2, while the tests below expect 6 after a
        // cancel and 4 after confirming receipt.
        assertEquals(2, MallServer.store().order(3001).status);
        assertEquals(832, MallServer.store().userByUid("1001").balance, 0.001);
    }

    @Test
    public void unpaidOrderIsCancelled() {
        OrderDetailActivity detail = open(3001);
        detail.findViewById(R.id.cancle).performClick();
        confirm();
        // Hiding ll_btn is the screen's sign that the cancel was handled, so the store is read
        // only after it.
        TestSupport.idleUntil(() -> detail.findViewById(R.id.ll_btn).getVisibility() == View.GONE);
        assertEquals(6, MallServer.store().order(3001).status);
    }

    @Test
    public void unpaidOrderIsDeleted() {
        OrderDetailActivity detail = open(3001);
        detail.findViewById(R.id.delete1).performClick();
        confirm();
        // A delete closes the detail screen, so the wait polls isFinishing before the store's
        // deleted flag is read.
        TestSupport.idleUntil(detail::isFinishing);
        assertTrue(MallServer.store().order(3001).deleted);
    }

    @Test
    public void paidOrderShowsItsCodesAndAShippedOneIsConfirmedReceived() {
        OrderDetailActivity paid = open(3002);
        View root = paid.getWindow().getDecorView();
        assertTrue(TestSupport.shows(root, "20481632") && TestSupport.shows(root, "未消费"));
        // For a paid order with unused codes, tv_btn is disabled; for the shipped order the same
        // view shows the receipt label and takes the click.
        assertFalse(paid.findViewById(R.id.tv_btn).isEnabled());

        OrderDetailActivity shipped = open(3003);
        TextView button = (TextView) shipped.findViewById(R.id.tv_btn);
        assertEquals("确定收货", button.getText().toString());
        button.performClick();
        TestSupport.idleUntil(shipped::isFinishing);
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4, MallServer.store().order(3003).status);
    }

    private OrderDetailActivity open(int oid) {
        // The order id goes into KEY_OID, the same extra the orders tab sends.
        return open(AppIntent.getOrderDetailActivity(app).putExtra("KEY_OID", oid));
    }

    /** Opens the order's detail and waits for it. */
    private static OrderDetailActivity open(Intent intent) {
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        TextView number = (TextView) detail.findViewById(R.id.order_id);
        // Before the reply, order_id does not start with the prefix every order number in these
        // tests shares, so this marks that the detail has loaded.
        TestSupport.idleUntil(() -> number.getText().toString().startsWith("2024"));
        return detail;
    }

    private static void confirm() {
        // This clicks the positive button of the dialog shown most recently, so it must directly
        // follow the click that raised that dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
