/*
 * Walks through registration from the login screen's register button. On the phone step, a wrong
 * image code is refused and the real one is accepted. RegActivity is then checked for its terms
 * link, and the SMS code, name, password and invite code are submitted. Checks end in the server
 * store and in the app's signed-in state.
 */
package com.quaratia.xfsc.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.activity.InnerWebActivity;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;
import com.quaratia.xfsc.stubserver.MallServer;
import com.quaratia.xfsc.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register from Login's link: phone and image code, then the SMS code, name and password. */
@RunWith(RobolectricTestRunner.class)
public class RegPhoneActivityTest {
    /**
     * The phone number the new account registers with and later signs in with.
     */
    private static final String PHONE = "13900091100";

    @Before
    public void setUp() {
        TestSupport.server();
        // Clearing the static sign-in state means the later asserts on MyApp.uid can only pass if
        // registration signed the new user in.
        MyApp.uid = null;
        MyApp.u = null;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void registersWithTheSmsCodeAndSignsIn() {
        Activity login = Robolectric.buildActivity(LoginActivity.class,
                AppIntent.getLoginActivity(RuntimeEnvironment.getApplication())).setup().get();
        login.findViewById(R.id.Btn_reg).performClick();
        Activity phone = Robolectric.buildActivity(RegPhoneActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // The captcha helper reads the code the image view was given.
        String captcha = TestSupport.captcha(phone.findViewById(R.id.ImgCode));

        type(phone, R.id.EditText_phone, PHONE);
        // Any code that differs from the real one works for the wrong attempt, so the test picks
        // 1111 when the real code is 0000 and 0000 otherwise.
        type(phone, R.id.EditCodeText, captcha.equals("0000") ? "1111" : "0000");
        phone.findViewById(R.id.Btn_reg).performClick();
        TestSupport.idleUntil(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(phone, R.id.EditCodeText, captcha);
        phone.findViewById(R.id.Btn_reg).performClick();
        // The phone step finishes and starts RegActivity, passing the phone number in KEY_PHONE.
        TestSupport.idleUntil(phone::isFinishing);
        Intent next = shadowOf(phone).getNextStartedActivity();
        assertEquals(PHONE, next.getStringExtra(RegActivity.KEY_PHONE));

        Activity reg = Robolectric.buildActivity(RegActivity.class, next).setup().get();
        // Tapping the agreement text opens the terms page in InnerWebActivity.
        reg.findViewById(R.id.agree_txt).performClick();
        TestSupport.idleUntil(() -> shadowOf(reg).peekNextStartedActivity() != null);
        Intent terms = shadowOf(reg).getNextStartedActivity();
        assertEquals(InnerWebActivity.class.getName(), terms.getComponent().getClassName());
        assertTrue(terms.getStringExtra("KEY_URL").endsWith("/page/protocol1"));

        // The SMS code is read from the store's map, keyed by the phone it was sent to.
        type(reg, R.id.EditText_acode, MallServer.store().smsCodes.get(PHONE));
        type(reg, R.id.EditText_name, "新用户");
        type(reg, R.id.EditText_password, "abc123");
        // The invite code links the new user to uid 1001, which the parentUid check below
        // confirms.
        type(reg, R.id.EditText_inviteCode, "HN1001");
        reg.findViewById(R.id.Btn_reg).performClick();
        TestSupport.idleUntil(reg::isFinishing);

        Store.User user = MallServer.store().userByLogin(PHONE);
        assertEquals("新用户", user.userName);
        assertEquals("1001", user.parentUid);
        assertEquals(user.uid, MyApp.uid);
        // Signing in also stores the user's U value and name in shared preferences.
        assertEquals(user.u, SharedPreferencesUtil.read(reg, "U"));
        assertEquals("新用户", SharedPreferencesUtil.read(reg, "USER_NAME"));
    }
}
