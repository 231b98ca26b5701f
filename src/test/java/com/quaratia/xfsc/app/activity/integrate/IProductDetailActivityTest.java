/*
 * Opens product 111 with an emptied market cart and uses the spec dialog twice. First it picks
 * 10kg装, raises the count and adds to the cart; the stored line must keep that spec's id and
 * price. Then it picks 5kg装 and buys at once, which must start IntegratePayActivity with a
 * PayDetailBean and CLEAR set to false. The dialog is opened through the same submit button each
 * time.
 */
package com.quaratia.xfsc.app.activity.integrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.activity.pay.IntegratePayActivity;
import com.quaratia.xfsc.app.bean.CartItemBean;
import com.quaratia.xfsc.app.bean.PayDetailBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.database.DBManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: a product's spec dialog adds the chosen spec to the market cart, or buys it at once. */
@RunWith(RobolectricTestRunner.class)
public class IProductDetailActivityTest {

    @Test
    public void chosenSpecGoesToTheCartAtItsPriceAndBuyNowOpensCheckout() {
        TestSupport.server();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1001", "tok1001", "张三");
        Intent intent = AppIntent.getIProductDetailActivity(RuntimeEnvironment.getApplication());
        intent.putExtra("PID_KEY", 111);
        // The cart is emptied before the screen is built, so a size of 1 later means this test's
        // add alone.
        DBManager.getInstance(RuntimeEnvironment.getApplication()).getCartMarket().clearCart();
        IProductDetailActivity screen = Robolectric.buildActivity(IProductDetailActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        TestSupport.idleUntil(() -> TestSupport.shows(root, "有机大米"));

        Dialog dialog = openSpecs(screen, "10kg装");
        // One tap on dialog_shop_up raises the count, so the cart line holds 2 and the badge shows
        // "2".
        dialog.findViewById(R.id.dialog_shop_up).performClick();
        dialog.findViewById(R.id.dialog_team_add).performClick();
        List<CartItemBean> cart = DBManager.getInstance(screen).getCartMarket().getCart();
        assertEquals(1, cart.size());
        assertEquals("11102", cart.get(0).getSpecid());
        assertEquals(2, cart.get(0).getNum());
        assertEquals("109.00", cart.get(0).getPrice());
        assertEquals("2", ((TextView) screen.findViewById(R.id.TextView_cart_count)).getText().toString());

        dialog = openSpecs(screen, "5kg装");
        dialog.findViewById(R.id.dialog_team_buy).performClick();
        // This is a one-element array because the idleUntil lambda assigns it, and a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        TestSupport.idleUntil(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(IntegratePayActivity.class.getName(), next[0].getComponent().getClassName());
        assertFalse(next[0].getBooleanExtra("CLEAR", true));
        PayDetailBean bean = (PayDetailBean) next[0].getSerializableExtra("KEY_BEAN");
        // Worked example: with 2 units, 119.8 / 2 gives a 5kg price of 59.90.
        assertEquals(119.8f, bean.getTotalPrice(), 0.001f); // the count field keeps 2
        assertEquals("5kg装", bean.getItems().get(0).getSpecsName());
    }

    /** Taps 立即抢购 and picks a spec tag in the dialog it shows. */
    private static Dialog openSpecs(IProductDetailActivity screen, String spec) {
        screen.findViewById(R.id.submitBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View tag = find(dialog.getWindow().getDecorView(), spec);
        tag.performClick();
        return dialog;
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null when none matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
