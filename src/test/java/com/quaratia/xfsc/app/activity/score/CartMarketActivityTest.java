/*
 * Tests the market cart screen in a single flow that continues from step to step. It seeds two
 * specs of one product into the CartMarket database and builds the screen. It then clicks minus
 * and plus on the rows found by their spec name, checking the database counts and the yuan total
 * after each click. Finally it checks the checkout intent and clears the cart through the dialog.
 * Each step depends on the state the step before it left.
 */
package com.quaratia.xfsc.app.activity.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.activity.pay.IntegratePayActivity;
import com.quaratia.xfsc.app.bean.CartItemBean;
import com.quaratia.xfsc.app.bean.PayDetailBean;
import com.quaratia.xfsc.app.database.CartMarket;
import com.quaratia.xfsc.app.database.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 5: the market cart's rows change by spec, its total shows in yuan, and it checks out. */
@RunWith(RobolectricTestRunner.class)
public class CartMarketActivityTest {

    @Test
    public void plusAndMinusChangeTheirOwnSpecRowThenTheCartChecksOutAndClears() {
        // Server, sign-in and an empty cart are set up inside the test because this class has only
        // the one test.
        TestSupport.server();
        Context app = RuntimeEnvironment.getApplication();
        TestSupport.signIn(app, "1001", "tok1001", "张三");
        CartMarket cart = DBManager.getInstance(app).getCartMarket();
        cart.clearCart();
        // Both rows share product 112 and seller 7 and differ by spec, so each plus or minus must
        // act on its own spec row.
        cart.addCartItem(item("11201", "5斤装", "39.90", 3));
        cart.addCartItem(item("11202", "10斤装", "69.90", 1));
        CartMarketActivity screen = Robolectric.buildActivity(CartMarketActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.xlistview);
        TextView sum = (TextView) screen.findViewById(R.id.TextView_totalPrice);
        // Waits for the row found by its label, since the list fills after the activity is set up.
        TestSupport.idleUntil(() -> row(list, "10斤装") != null);
        // 3 × 39.90 + 1 × 69.90 = 119.70 + 69.90 = 189.60.
        assertEquals("￥189.60", sum.getText().toString());

        // The 10斤装 row has count 1, so minus deletes it and the total drops to the 119.70 of the
        // other row.
        row(list, "10斤装").findViewById(R.id.ImageView_item_minus).performClick();
        assertNull(cart.getCartItemBySpec("11202"));
        assertEquals(3, cart.getCartItemBySpec("11201").getNum());
        assertEquals("￥119.70", sum.getText().toString());
        // Looks the row up again because the list is rebuilt after the delete, so the earlier view
        // may be gone.
        TestSupport.idleUntil(() -> row(list, "5斤装") != null);
        row(list, "5斤装").findViewById(R.id.ImageView_item_add).performClick();
        assertEquals(4, cart.getCartItemBySpec("11201").getNum());
        // 4 × 39.90 = 159.60.
        assertEquals("￥159.60", sum.getText().toString());

        screen.findViewById(R.id.Btn_submit).performClick();
        // A one-element array lets the lambda store the intent it polls, since a lambda can only
        // capture effectively final variables.
        Intent[] next = new Intent[1];
        TestSupport.idleUntil(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(IntegratePayActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra("CLEAR", false));
        PayDetailBean bean = (PayDetailBean) next[0].getSerializableExtra("KEY_BEAN");
        // The bean carries the same 159.60 total as float, so a tolerance is used.
        assertEquals(159.6f, bean.getTotalPrice(), 0.001f);
        assertEquals(4, bean.getItems().get(0).getNum());

        screen.findViewById(R.id.nav_right).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> cart.getCart().isEmpty());
        // An empty cart shows the total as ¥0.00, formatted with two decimals.
        assertEquals("￥0.00", sum.getText().toString());
    }

    private static CartItemBean item(String spec, String name, String price, int num) {
        CartItemBean d = new CartItemBean();
        d.setId(112);
        d.setTitle("新鲜红富士苹果");
        d.setSpecid(spec);
        d.setSpecname(name);
        d.setPrice(price);
        d.setPoint("0");
        d.setSellerid("7");
        d.setNum(num);
        return d;
    }

    /** The laid-out cart row that shows this spec. */
    private static View row(ListView list, String spec) {
        // Only children that are laid out are searched, so a row scrolled out of view returns
        // null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.TextView_item_content);
            // isShown skips views that are hidden, so only a visible row matches its spec label.
            if (name != null && name.isShown() && spec.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
