/*
 * Tests the seller's order list and order detail against the stub server. Each test opens the list
 * on a status tab, waits for a known order, opens that order's detail for a result, acts on it,
 * and hands RESULT_OK back, after which the list finishes. One test filters by part of an order
 * number, ships the order with a courier and a tracking number, then finds it on tab 3. The other
 * test closes an unpaid order.
 */
package com.quaratia.xfsc.app.activity.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.bean.OrderListBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.stubserver.MallServer;
import com.quaratia.xfsc.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shop's orders by status tab, and an order's detail: shipped or closed. */
@RunWith(RobolectricTestRunner.class)
public class OrderMangerActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1002", "tok1002", "李老板");
    }

    @Test
    public void aPaidOrderFoundByTheFilterIsShippedAndMovesToTheToReceiveTab() {
        Activity list = open(2, 91501);
        long opened = System.currentTimeMillis();
        TestSupport.idleUntil(() -> System.currentTimeMillis() > opened + 1500);
        list.findViewById(R.id.screen_Btn).performClick();
        ListView filters = list.findViewById(R.id.Screenlistview);
        TestSupport.idleUntil(() -> filters.getCount() > 0);
        shadowOf(filters).populateItems();
        ((EditText) filters.getChildAt(0).findViewById(R.id.key_input)).setText("9150");
        list.findViewById(R.id.screenItem_btn).performClick();
        TestSupport.idleUntil(() -> position(list, 91501) > 0 && position(list, 3007) == -1);
        Activity detail = detail(list, 91501, "待发货");
        detail.findViewById(R.id.tv_sure).performClick();
        Dialog express = ShadowDialog.getLatestDialog();
        express.findViewById(R.id.tv_true).performClick();
        // The courier name is required before the express dialog accepts.
        assertEquals("请输入物流名称", ShadowToast.getTextOfLatestToast());
        ((EditText) express.findViewById(R.id.et_msg)).setText("顺丰速运");
        ((EditText) express.findViewById(R.id.et_msg1)).setText("SF1234567890");
        express.findViewById(R.id.tv_true).performClick();
        TestSupport.idleUntil(detail::isFinishing);
        finishWithResult(list, detail);

        Store.Order shipped = MallServer.store().order(91501);
        assertEquals("SF1234567890", shipped.expressNum);
        // open waits until 91501 is listed on tab 3.
        open(3, 91501);
    }

    @Test
    public void anUnpaidOrderIsClosedFromItsDetail() {
        Activity list = open(1, 3001);
        Activity detail = detail(list, 3001, "待付款");
        detail.findViewById(R.id.tv_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(detail::isFinishing);
        finishWithResult(list, detail);
        // The stub store records the closed order as status 6.
        assertEquals(6, MallServer.store().order(3001).status);
    }

    /** Opens the order list on a tab, as the store home's tiles do, and waits for the order's row. */
    private static Activity open(int tab, int oid) {
        Intent intent = AppIntent.getOrderMangerActivity(RuntimeEnvironment.getApplication());
        intent.putExtra(OrderMangerActivity.PAYTYPE_KEY, tab);
        Activity list = Robolectric.buildActivity(OrderMangerActivity.class, intent).setup().get();
        TestSupport.idleUntil(() -> position(list, oid) > 0);
        return list;
    }

    private static int position(Activity list, int oid) {
        ListView rows = list.findViewById(R.id.xlistview);
        // Skips the list's first and last rows, and returns -1 while the order is absent so
        // callers can poll.
        for (int i = 1; i < rows.getCount() - 1; i++) {
            if (((OrderListBean) rows.getItemAtPosition(i)).getOid() == oid) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the order's row and opens the detail it starts. */
    private static Activity detail(Activity list, int oid, String state) {
        ListView rows = list.findViewById(R.id.xlistview);
        int at = position(list, oid);
        // A null view is enough for the list's item listener, which receives the position.
        rows.performItemClick(null, at, at);
        ShadowActivity.IntentForResult next = shadowOf(list).getNextStartedActivityForResult();
        // The list starts the detail for a result with request code 11.
        assertEquals(11, next.requestCode);
        assertEquals(oid, next.intent.getIntExtra(OrderShopDetailActivity.KEY_OID, 0));
        Activity detail = Robolectric.buildActivity(OrderShopDetailActivity.class, next.intent).setup().get();
        TestSupport.idleUntil(() -> state.equals(((TextView) detail.findViewById(R.id.constate)).getText().toString()));
        return detail;
    }

    /** Hands the detail's result back to the list, which closes on RESULT_OK. */
    private static void finishWithResult(Activity list, Activity detail) {
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // receiveResult matches the pending request by its intent, which is the intent the detail
        // was built from.
        shadowOf(list).receiveResult(detail.getIntent(), Activity.RESULT_OK, null);
        assertTrue(list.isFinishing());
    }
}
