/*
 * Tests the points cart screen, with rows seeded straight into the local cart database. setUp
 * signs in, gets the CartHandler and empties it, and each test then adds rows through add before
 * building CartActivity. The tests click the per-row plus and minus buttons, then check the
 * database rows, the total label, and the intent that checkout starts. Clearing is confirmed
 * through the alert dialog, and the empty cart is checked to block checkout.
 */
package com.quaratia.xfsc.app.activity.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.bean.CartItemBean;
import com.quaratia.xfsc.app.bean.ScoreSubmitCartBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.database.CartHandler;
import com.quaratia.xfsc.app.database.DBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The points cart: +/- per row by spec, clear, and the cart's checkout. */
@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {
    /**
     * The same CartHandler the screen uses, so rows the test writes appear on screen and clicks on
     * screen can be checked here.
     */
    private CartHandler cart;

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1001", "tok1001", "张三");
        cart = DBManager.getInstance(RuntimeEnvironment.getApplication()).getCartHandler();
        // Clearing comes before any test adds rows, so rows left by an earlier test cannot change
        // the counts or the totals.
        cart.clearCart();
    }

    /**
     * Every row uses product 401; only the spec, the spec name, the points and the count differ,
     * so rows are told apart by spec id.
     */
    private void add(String specid, String specname, String point, int num) {
        CartItemBean row = new CartItemBean();
        row.setId(401);
        row.setTitle("不锈钢保温杯");
        row.setPrice("0.00");
        row.setPoint(point);
        row.setSpecid(specid);
        row.setSpecname(specname);
        row.setNum(num);
        cart.addCartItem(row);
    }

    /** The list's row for this cart row, once shown. */
    private static View row(Activity a, int index) {
        ListView list = a.findViewById(R.id.xlistview);
        // Waits until the list has laid out enough children to cover the headers plus the wanted
        // row.
        TestSupport.idleUntil(() -> list.getChildCount() > list.getHeaderViewsCount() + index);
        // Child indexes are relative to the first visible position, so with one header, index 1
        // and first visible 0, it returns child 2.
        return list.getChildAt(list.getHeaderViewsCount() + index - list.getFirstVisiblePosition());
    }

    @Test
    public void plusAndMinusWriteTheirOwnSpecAndTheCartChecksOut() {
        add("40101", "500ml", "300", 1);
        add("40102", "750ml", "380", 2);
        Activity a = Robolectric.buildActivity(CartActivity.class,
                AppIntent.getCartActivity(RuntimeEnvironment.getApplication())).setup().get();

        // The plus on row 1 raises 40102 from 2 to 3; the minus on row 0 takes 40101 from 1 to 0,
        // which deletes that row.
        row(a, 1).findViewById(R.id.ImageView_item_add).performClick();
        row(a, 0).findViewById(R.id.ImageView_item_minus).performClick();
        assertEquals(3, cart.getCartItemBySpec("40102").getNum());
        assertNull(cart.getCartItemBySpec("40101"));
        // Only 40102 is left: 3 × 380 = 1140 points, and a price of 0.00 gives ¥0.0.
        assertEquals("￥0.0+1140.0积分", ((TextView) a.findViewById(R.id.TextView_totalPrice)).getText().toString());

        a.findViewById(R.id.Btn_submit).performClick();
        TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ScoreProductPayActivity.class.getName(), next.getComponent().getClassName());
        // The item JSON carries only the remaining spec with its new count, so the minus really
        // removed 40101.
        assertEquals("[{\"pid\":401,\"num\":3,\"specId\":40102}]", next.getStringExtra("KEY_PITEMS"));
        // CLEAR true tells the checkout screen that this order came from the cart.
        assertTrue(next.getBooleanExtra("CLEAR", false));
        assertEquals("1140", ((ScoreSubmitCartBean) next.getSerializableExtra("KEY_BEAN")).getObj().getPayPoint());
    }

    @Test
    public void clearEmptiesTheCartAndAnEmptyCartIsNotSent() {
        add("40101", "500ml", "300", 1);
        Activity a = Robolectric.buildActivity(CartActivity.class,
                AppIntent.getCartActivity(RuntimeEnvironment.getApplication())).setup().get();
        // Waits for the row to be shown, so the clear runs on a loaded list.
        row(a, 0);

        a.findViewById(R.id.nav_right).performClick();
        // The clear goes through a confirmation dialog; only its positive button empties the cart.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> cart.getCart().isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.contanierEmpty).getVisibility());

        a.findViewById(R.id.Btn_submit).performClick();
        // Once the cart is empty, the submit click shows a toast and starts nothing.
        assertEquals("兑换车为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
