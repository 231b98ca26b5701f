/*
 * Tests points-exchange orders against the stub server, checking both the screens and the store's
 * order status and user points. The first test goes from the list to an unpaid order's detail,
 * fails to pay it again, then cancels it. The second test confirms a received order, reviews it
 * with a rating and text, and finds the review on the product's comment page. The helpers share no
 * state: next waits for and consumes a started intent, waitFor polls the view tree for a piece of
 * text, and detail opens an order straight from its id.
 */
package com.quaratia.xfsc.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.activity.score.ScoreEvaluateActivity;
import com.quaratia.xfsc.app.activity.score.ScoreEvaluateDetailActivity;
import com.quaratia.xfsc.app.activity.score.ScoreProductAgainPayActivity;
import com.quaratia.xfsc.app.activity.score.ScoreProductDetailActivity;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.stubserver.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** My exchanges: the order list, an order's detail and what it offers by its status. */
@RunWith(RobolectricTestRunner.class)
public class MyExchangeActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1001", "tok1001", "张三");
    }

    private static Intent next(Activity a) {
        // Clicks often start the next screen only after an asynchronous call, so the helper waits
        // for the intent before consuming it.
        TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static void waitFor(Activity a, String text) {
        View root = a.getWindow().getDecorView();
        // The view tree is scanned again on every poll, so text that arrives late is still found.
        TestSupport.idleUntil(() -> TestSupport.shows(root, text));
    }

    /**
     * Opens the detail screen directly from an order id, skipping the list.
     */
    private static Activity detail(String oid) {
        Intent intent = AppIntent.getMyExchangeOrderDetailActivity(RuntimeEnvironment.getApplication());
        intent.putExtra(MyExchangeOrderDetailActivity.KEY_OID, oid);
        return Robolectric.buildActivity(MyExchangeOrderDetailActivity.class, intent).setup().get();
    }

    @Test
    public void unpaidOrderPaysAgainWithoutBeingPaidAndIsCancelled() {
        Activity list = Robolectric.buildActivity(MyExchangeActivity.class,
                AppIntent.getMyExchangeActivity(RuntimeEnvironment.getApplication())).setup().get();
        waitFor(list, "S202406133503");
        // Waiting for both the order number and the status label ensures the rows are filled
        // before the click.
        waitFor(list, "待付款");
        ListView rows = list.findViewById(R.id.xlistview);
        // Position 3 counts the header, and that row is order 3503.
        rows.performItemClick(null, 3, 3);
        Intent open = next(list);
        assertEquals("3503", open.getStringExtra(MyExchangeOrderDetailActivity.KEY_OID));

        Activity detail = Robolectric.buildActivity(MyExchangeOrderDetailActivity.class, open).setup().get();
        waitFor(detail, "立即付款");
        // giveok is the detail screen's main action, and for an unpaid order it reads 立即付款.
        detail.findViewById(R.id.giveok).performClick();
        Activity again = Robolectric.buildActivity(ScoreProductAgainPayActivity.class, next(detail)).setup().get();
        again.findViewById(R.id.Btn_submit).performClick();
        // Paying fails against the stub and shows a toast, and the screen then starts the exchange
        // list.
        TestSupport.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MyExchangeActivity.class.getName(), next(again).getComponent().getClassName());
        // Because the payment failed, the order stays at status 1.
        assertEquals(1, MallServer.store().storeOrder(3503).status);

        // Cancelling asks for confirmation, and the positive button sends the cancel.
        detail.findViewById(R.id.cancle).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Status 6 in the store and the hidden button bar together show the cancel has finished on
        // both sides.
        TestSupport.idleUntil(() -> MallServer.store().storeOrder(3503).status == 6
                && detail.findViewById(R.id.ll_btn).getVisibility() == View.GONE);
        // The third argument is the delta for a double comparison, so the points must be exactly
        // 500.
        assertEquals(500, MallServer.store().userByUid("1001").points, 0);
    }

    @Test
    public void receivedOrderIsConfirmedReviewedAndItsCommentShowsOnTheGood() {
        Activity detail = detail("3502");
        // Order 3502 has been received, so its action button reads 确认收货.
        waitFor(detail, "确认收货");
        detail.findViewById(R.id.giveok).performClick();
        // After the confirm returns, the comment entry becomes visible and the order moves to
        // status 5.
        TestSupport.idleUntil(() -> detail.findViewById(R.id.CommView).getVisibility() == View.VISIBLE);
        assertEquals("已确认收货", ShadowToast.getTextOfLatestToast());
        assertEquals(5, MallServer.store().storeOrder(3502).status);

        detail.findViewById(R.id.CommView).performClick();
        Intent review = next(detail);
        assertEquals(ScoreEvaluateActivity.class.getName(), review.getComponent().getClassName());
        Activity evaluate = Robolectric.buildActivity(ScoreEvaluateActivity.class, review).setup().get();
        evaluate.findViewById(R.id.Btn_evaluate).performClick();
        // Submitting with no rating or text shows this toast and leaves the screen open.
        assertEquals("请输入您的评价！", ShadowToast.getTextOfLatestToast());
        ((RatingBar) evaluate.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) evaluate.findViewById(R.id.EditText_content)).setText("坚果很香");
        evaluate.findViewById(R.id.Btn_evaluate).performClick();
        // The review screen finishes only after the submit succeeds.
        TestSupport.idleUntil(evaluate::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        Intent good = AppIntent.getScoreProductDetailActivity(RuntimeEnvironment.getApplication());
        good.putExtra("PID_KEY", "405");
        // laid out before its first request, as a phone does within a frame
        Activity product = Robolectric.buildActivity(ScoreProductDetailActivity.class, good)
                .create().start().visible().resume().get();
        waitFor(product, "坚果礼盒");
        // The product page shows the review count, and its comments page lists the review text
        // with the reviewer's name.
        waitFor(product, "2人评价");
        product.findViewById(R.id.ll_onclickComment).performClick();
        // Tapping the comment area starts ScoreEvaluateDetailActivity, which is built from that
        // intent.
        Activity comments = Robolectric.buildActivity(ScoreEvaluateDetailActivity.class, next(product)).setup().get();
        waitFor(comments, "坚果很香");
        waitFor(comments, "张三");
    }
}
