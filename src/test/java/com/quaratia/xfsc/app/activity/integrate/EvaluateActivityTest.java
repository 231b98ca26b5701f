/*
 * Rates a received order from start to finish. OrderDetailActivity for order 3004 offers 立即评价 once
 * the order loads. EvaluateActivity refuses an empty comment, then submits a four-star rating, and
 * the store moves the order to status 5. The new comment is then looked for in the product's and
 * the seller's comment lists, each opened with its own id and star value.
 */
package com.quaratia.xfsc.app.activity.integrate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.stubserver.MallServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 8: a received order's products are rated; the order is done and the comments are listed. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void ratingAReceivedOrderCompletesItAndListsTheComment() {
        TestSupport.server();
        TestSupport.signIn(app, "1001", "tok1001", "张三");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                AppIntent.getOrderDetailActivity(app).putExtra("KEY_OID", 3004)).setup().get();
        TextView button = (TextView) detail.findViewById(R.id.tv_btn);
        // The button label comes from the loaded order, so the test waits for it before clicking.
        TestSupport.idleUntil(() -> "立即评价".equals(button.getText().toString()));
        button.performClick();
        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();

        ((RatingBar) evaluate.findViewById(R.id.ratingBar)).setRating(4);
        evaluate.findViewById(R.id.Btn_evaluate).performClick();
        // A rating alone is refused without text, and the activity stays open for the second tap.
        assertEquals("请输入您的评价！", ShadowToast.getTextOfLatestToast());
        ((EditText) evaluate.findViewById(R.id.EditText_content)).setText("代金券当天就能用。");
        evaluate.findViewById(R.id.Btn_evaluate).performClick();
        TestSupport.idleUntil(evaluate::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals(5, MallServer.store().order(3004).status);

        Intent product = AppIntent.getEvaluateDetailActivity(app).putExtra("PID_KEY", 103).putExtra("KEY_EVALSTAR", "4");
        comments(product, "1人评价");
        Intent seller = AppIntent.getEvaluateDetailActivity(app).putExtra("SID_KEY", 1).putExtra("KEY_EVALSTAR", "4.3");
        // The seller's list counts 3 raters, so it holds older comments besides this one; the new
        // text must still appear in it.
        comments(seller, "3人评价");
    }

    /** Opens a comment list and waits for the new comment and the count. */
    private static void comments(Intent intent, String count) {
        EvaluateDetailActivity list = Robolectric.buildActivity(EvaluateDetailActivity.class, intent).setup().get();
        View root = list.getWindow().getDecorView();
        // Both texts are required in the same check, so the wait ends only once the list and its
        // count have both loaded.
        TestSupport.idleUntil(() -> TestSupport.shows(root, "代金券当天就能用。") && TestSupport.shows(root, count));
    }
}
