/*
 * Tests the points product page against the server. setUp signs in and empties the points cart,
 * and open builds the page and waits for its data. One test picks a spec in the dialog, raises the
 * count, and adds to the cart. It then checks the cart row, the badge and the sum, and uses the
 * dialog's buy to reach checkout. The other test uses buy now on a points-only product and checks
 * the item JSON and the bean that checkout receives.
 */
package com.quaratia.xfsc.app.activity.score;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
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
import org.robolectric.shadows.ShadowDialog;

/** A points good's page: the spec dialog adds to the points cart, buy now goes to checkout. */
@RunWith(RobolectricTestRunner.class)
public class ScoreProductDetailActivityTest {
    /**
     * The points cart that the page's add action writes to; the tests read it back by spec id.
     */
    private CartHandler cart;

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1001", "tok1001", "张三");
        cart = DBManager.getInstance(RuntimeEnvironment.getApplication()).getCartHandler();
        // The cart is emptied first, so the size of 1 asserted after the add counts only the row
        // this test added.
        cart.clearCart();
    }

    private static Activity open(String pid) {
        Intent intent = AppIntent.getScoreProductDetailActivity(RuntimeEnvironment.getApplication());
        intent.putExtra("PID_KEY", pid);
        // laid out before its first request, as a phone does within a frame
        Activity detail = Robolectric.buildActivity(ScoreProductDetailActivity.class, intent)
                .create().start().visible().resume().get();
        // The page is judged loaded once the decor view shows 4.8分, after which the clicks act on
        // filled views.
        View root = detail.getWindow().getDecorView();
        TestSupport.idleUntil(() -> TestSupport.shows(root, "4.8分"));
        return detail;
    }


    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void specDialogAddsTheChosenSpecToTheCartAndItsBuyGoesToCheckout() {
        Activity detail = open("407");
        detail.findViewById(R.id.tv_show_dialog).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.flowlayout)).getChildAt(1).findViewById(R.id.textview).performClick(); // 白色
        dialog.findViewById(R.id.dialog_shop_up).performClick();
        // dialog_shop_up raises the count from 1 to 2 before the add, which is why the cart row
        // and the badge both read 2.
        dialog.findViewById(R.id.dialog_team_add).performClick();

        assertEquals(2, cart.getCartItemBySpec("40702").getNum());
        assertEquals(1, cart.getCart().size());
        assertEquals("2", text(detail, R.id.TextView_cart_count));
        // The sum is for two units of the chosen spec: ¥98.0 plus 800.0 points.
        assertEquals("￥98.0+800.0积分", text(detail, R.id.TextView_sum));

        detail.findViewById(R.id.tv_show_dialog).performClick();
        // Clicks buy on the dialog captured earlier rather than looking it up again after the
        // second show.
        dialog.findViewById(R.id.dialog_team_buy).performClick();
        TestSupport.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ScoreProductPayActivity.class.getName(), next.getComponent().getClassName());
        // The assertions pin the exact JSON and bean that checkout receives: spec 40701, its name,
        // count 2 and 800 points.
        assertEquals("[{\"pid\":407,\"num\":2,\"specId\":40701}]", next.getStringExtra("KEY_PITEMS"));
        ScoreSubmitCartBean bean = (ScoreSubmitCartBean) next.getSerializableExtra("KEY_BEAN");
        assertEquals("800", bean.getObj().getPayPoint());
        assertEquals("黑色", bean.getPlist().get(0).getSpecsName());
    }

    @Test
    public void buyNowOnAPointsOnlyGoodTotalsItsPointsAndGoesToCheckout() {
        Activity detail = open("401");
        // Product 401 is worth 300 points at a price of 0, so the sum reads ¥0.0+300.0积分.
        detail.findViewById(R.id.submitBtn).performClick(); // 立即兑换
        assertEquals("￥0.0+300.0积分", text(detail, R.id.TextView_sum));

        detail.findViewById(R.id.Btn_submit).performClick();
        TestSupport.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent next = shadowOf(detail).getNextStartedActivity();
        // With no spec chosen, the item JSON has no specId field.
        assertEquals("[{\"pid\":401,\"num\":1}]", next.getStringExtra("KEY_PITEMS"));
        ScoreSubmitCartBean bean = (ScoreSubmitCartBean) next.getSerializableExtra("KEY_BEAN");
        assertEquals("300", bean.getObj().getPayPoint());
        // The bean keeps a pay price of 0.00 for a good paid in points only.
        assertEquals("0.00", bean.getObj().getPayPrice());
    }
}
