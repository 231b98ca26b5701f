/*
 * Runs the promotion payment screen under Robolectric, one test per path: paying by balance, a
 * balance that is too low, rebinding the phone, the default online payment, and UnionPay. Each
 * test first calls open, which writes a signed-in user to shared preferences and to the MyApp
 * statics, then builds the screen with the promotion bean as extras. The checks read both the
 * screen's views and the MallServer store. A hand-off to another screen is traced by taking the
 * next started intent from the shadow. Where a result is needed, the test builds that activity and
 * passes its result back with receiveResult.
 */
package com.quaratia.xfsc.app.activity.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.MainActivity;
import com.quaratia.xfsc.app.activity.pay.BinDingActivity;
import com.quaratia.xfsc.app.bean.AvailablePromotionBean;
import com.quaratia.xfsc.app.bean.UserBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;
import com.quaratia.xfsc.stubserver.MallServer;
import com.quaratia.xfsc.stubserver.Store;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 3: paying the bill of 120 at 老北京涮肉馆 (满100减20: 100 to pay), as AvailablePromotionActivity sends it. */
@RunWith(RobolectricTestRunner.class)
public class PromotionSubmitActivityTest {
    /**
     * Set by open, so every test must call open before it touches the screen.
     */
    private Activity submit;

    @Before
    public void setUp() {
        // Called before each test so that each one starts its requests against a server the test
        // controls.
        TestSupport.server();
    }

    /**
     * The uid picks the server-side account, so the balance each test expects depends on it: 1000
     * for 1001 and 50 for 1003.
     */
    private void open(String uid, String cellPhone) {
        UserBean user = new UserBean();
        user.setUid(uid);
        user.setU("tok" + uid);
        user.setCellPhone(cellPhone);
        SharedPreferencesUtil.writeUser(RuntimeEnvironment.getApplication(), user);
        // Writes the same uid and token to the MyApp statics as well as to preferences, so
        // whichever one the screen reads finds the user.
        MyApp.uid = uid;
        MyApp.u = "tok" + uid;
        Intent intent = AppIntent.getPromotionSubmitActivity(RuntimeEnvironment.getApplication());
        intent.putExtra("KEY_SID", 1);
        intent.putExtra("KEY_TITLE", "老北京涮肉馆");
        // The bean is parsed from JSON by Gson, so its fields keep the strings the promotion list
        // would hand over; totalPrice 100.00 is the 120.00 amount less the 20.00 minus.
        intent.putExtra("KEY_DATA", new Gson().fromJson(
                "{promotionId:'901',title:'满100减20',minus:'20.00',amount:'120.00',totalPrice:'100.00'}", AvailablePromotionBean.class));
        // setup runs create, start and resume, so the screen's first requests are already queued
        // when open returns.
        submit = Robolectric.buildActivity(PromotionSubmitActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) submit.findViewById(id)).getText().toString();
    }

    /** Waits for the screen to send the user back to Main, and checks the intent it sends. */
    private void backToMain() {
        // The submit click starts asynchronous work, so the test runs the loopers until an
        // activity has been started rather than checking at once.
        TestSupport.idleUntil(() -> shadowOf(submit).peekNextStartedActivity() != null);
        Intent main = shadowOf(submit).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // These two extras are what MainActivity receives, so a change on either side breaks this
        // assertion.
        assertEquals(2, main.getIntExtra("KEY_ACTION", 0));
        assertEquals(1, main.getIntExtra("KEY_CHILD_ACTION", 0));
    }

    private static Store.Order lastOrder() {
        // Reads index 0, so it depends on the order this test placed being the first one in the
        // store.
        return MallServer.store().orders.get(0);
    }

    @Test
    public void paysByBalanceThenGoesBackToMain() {
        open("1001", "13800000001");
        assertEquals("订单金额：￥100.00", text(R.id.priceTxt));
        submit.findViewById(R.id.YE_pay).performClick();
        // Waits for the balance request to fill in moneyTxt before submitting; a submit click
        // before that would check against an unknown balance.
        TestSupport.idleUntil(() -> text(R.id.moneyTxt).equals("1000元"));
        submit.findViewById(R.id.submitBtn).performClick();
        backToMain();
        // 1000 minus the 100.00 to pay leaves 900; status 4 and promotion 901 show the order was
        // recorded as paid under this promotion.
        assertEquals(900, MallServer.store().userByUid("1001").balance, 0.001);
        assertEquals(4, lastOrder().status);
        assertEquals(901, lastOrder().promotionId);
    }

    @Test
    public void balanceShortOfTheBillIsRefused() {
        open("1003", "13800000003");
        submit.findViewById(R.id.YE_pay).performClick();
        TestSupport.idleUntil(() -> text(R.id.moneyTxt).equals("50元"));
        submit.findViewById(R.id.submitBtn).performClick();
        // Account 1003 holds 50, less than 100, so the screen refuses on the client side: no
        // activity is started and the server balance stays at 50.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(submit).getNextStartedActivity());
        assertEquals(50, MallServer.store().userByUid("1003").balance, 0.001);
    }

    @Test
    public void phoneIsReboundThroughBinDing() {
        open("1001", "13800000001");
        // The stored number is shown masked, with the middle four digits replaced by asterisks.
        assertEquals("138****0001", text(R.id.PhoneTxt));
        submit.findViewById(R.id.NewPhoneTxt).performClick();
        Intent bind = shadowOf(submit).getNextStartedActivity();
        Activity binding = Robolectric.buildActivity(BinDingActivity.class, bind).setup().get();
        ((EditText) binding.findViewById(R.id.EditText_phone)).setText("13900000000");
        binding.findViewById(R.id.Btn_acode).performClick();
        TestSupport.idleUntil(() -> MallServer.store().smsCodes.containsKey("13900000000"));
        ((EditText) binding.findViewById(R.id.EditText_acode)).setText(MallServer.store().smsCodes.get("13900000000"));
        binding.findViewById(R.id.Btn_OK).performClick();
        TestSupport.idleUntil(binding::isFinishing);
        // Robolectric does not carry a result between activities built on their own, so BinDing's
        // result code and intent are passed back by hand.
        shadowOf(submit).receiveResult(bind, shadowOf(binding).getResultCode(), shadowOf(binding).getResultIntent());
        assertEquals("139****0000", text(R.id.PhoneTxt));
    }

    @Test
    public void onlinePayByAlipayIsLeftUnpaidAsTheStandInAnswers() {
        open("1001", "13800000001");
        // No payment option is clicked, so the screen's default online method is used.
        submit.findViewById(R.id.submitBtn).performClick();
        backToMain();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // Status 1 with the balance unchanged at 1000 means the order exists but was not paid.
        assertEquals(1, lastOrder().status);
        assertEquals(1000, MallServer.store().userByUid("1001").balance, 0.001);
    }

    @Test
    public void paidUnionPayIsRecordedAsUnionPay() {
        open("1001", "13800000001");
        submit.findViewById(R.id.pay_btn_yl).performClick();
        // Set before the submit click so that the PayActivity built from the started intent
        // reports success.
        UPPayAssistEx.nextPayResult = "success";
        submit.findViewById(R.id.submitBtn).performClick();
        TestSupport.idleUntil(() -> shadowOf(submit).peekNextStartedActivity() != null);
        Intent pay = shadowOf(submit).getNextStartedActivity();
        Activity plugin = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        // The plugin's result reaches the submit screen only through this manual receiveResult.
        shadowOf(submit).receiveResult(pay, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        backToMain();
        assertEquals("支付成功 ！", ShadowToast.getTextOfLatestToast());
        assertEquals(4, lastOrder().status);
        // The pay alias is taken from the chosen method, which separates this order from a balance
        // payment that also ends in status 4.
        assertEquals("银联支付", lastOrder().payAlias);
    }
}
