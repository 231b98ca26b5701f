/*
 * Tests the bill screen a store's page leads to. setUp signs in and opens the screen for store id
 * 1 with the store's title. The test waits for the store's rule text and checks that submitting
 * with no amount is refused. It types 120 and waits for a total of 100.00 and the 20.00 discount
 * line, then types 50, to which no rule applies. Finally it checks that the submit intent carries
 * the store id, the title and a bean whose amount and total are both 50.00 with an empty promotion
 * id.
 */
package com.quaratia.xfsc.app.activity.promotion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.bean.AvailablePromotionBean;
import com.quaratia.xfsc.app.constants.AppIntent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 2: the bill typed at a store's 立即买单 gets the rule that applies and its total. */
@RunWith(RobolectricTestRunner.class)
public class AvailablePromotionActivityTest {
    /**
     * The screen is built again before each test and shared with type.
     */
    private Activity bill;

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1001", "tok1001", "张三");
        Intent intent = AppIntent.getAvailablePromotionActivity(RuntimeEnvironment.getApplication());
        intent.putExtra("SID_KEY", 1);
        intent.putExtra("KEY_TITLE", "老北京涮肉馆");
        bill = Robolectric.buildActivity(AvailablePromotionActivity.class, intent).setup().get();
    }

    private void type(String amount, String total) {
        ((EditText) bill.findViewById(R.id.et_inputPrice)).setText(amount);
        // The wait compares the whole total string, currency sign and two decimals included, so it
        // ends only once this amount has been worked out.
        TestSupport.idleUntil(() -> total.equals(((TextView) bill.findViewById(R.id.price_tv)).getText().toString()));
    }

    @Test
    public void billGetsTheRuleThatAppliesOrIsPaidAsTyped() {
        View root = bill.getWindow().getDecorView();
        TestSupport.idleUntil(() -> TestSupport.shows(root, "满100减20"));
        bill.findViewById(R.id.Btn_submit).performClick();
        // With no amount typed, submit shows this toast.
        assertEquals("请输入到店消费总额", ShadowToast.getTextOfLatestToast());

        // Worked numbers: 120 reaches the 100 threshold of the rule shown, so 20 comes off, and
        // 120 − 20 gives 100.00.
        type("120", "￥100.00");
        TestSupport.idleUntil(() -> TestSupport.shows(root, "-￥20.00"));
        // 50 is below 100, so no rule applies and the total equals what was typed.
        type("50", "￥50.00");

        bill.findViewById(R.id.Btn_submit).performClick();
        Intent submit = shadowOf(bill).getNextStartedActivity();
        assertEquals(PromotionSubmitActivity.class.getName(), submit.getComponent().getClassName());
        assertEquals(1, submit.getIntExtra("KEY_SID", 0));
        assertEquals("老北京涮肉馆", submit.getStringExtra("KEY_TITLE"));
        AvailablePromotionBean data = (AvailablePromotionBean) submit.getSerializableExtra("KEY_DATA");
        // Amount and total are sent as Strings with two decimals.
        assertEquals("50.00", data.getAmount());
        assertEquals("50.00", data.getTotalPrice());
        // An empty promotion id goes with a bill that no rule was applied to.
        assertEquals("", data.getPromotionId());
    }
}
