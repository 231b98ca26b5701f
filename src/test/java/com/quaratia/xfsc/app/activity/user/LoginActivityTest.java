/*
 * Tests password login and logout for user 1001, and WeChat sign-in for an unknown user. That user
 * is routed through third-party registration and then signs in by WeChat directly. Both tests
 * start signed out because setUp clears MyApp.uid and MyApp.u. The asserts compare MyApp,
 * SharedPreferences and the stub server's User records, so each step's local and server effects
 * are checked together.
 */
package com.quaratia.xfsc.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.activity.MainActivity;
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

/** Password and third-party sign-in, and logout from the account screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
        // Both are cleared so each test starts signed out and later asserts can tell a fresh login
        // from a leftover one.
        MyApp.uid = null;
        MyApp.u = null;
    }

    private static Activity login() {
        return Robolectric.buildActivity(LoginActivity.class,
                AppIntent.getLoginActivity(RuntimeEnvironment.getApplication())).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void logsInAndLogsOutFromTheAccountScreen() {
        Activity login = login();
        type(login, R.id.EditText_phone, "13800000001");
        type(login, R.id.EditText_pwd, "123456");
        login.findViewById(R.id.Btn_login).performClick();
        TestSupport.idleUntil(login::isFinishing);
        assertEquals("1001", MyApp.uid);
        assertEquals("张三", SharedPreferencesUtil.read(login, "USER_NAME"));
        Store.User me = MallServer.store().userByUid("1001");
        // MyApp.u must equal the server's u for user 1001. After logout, the server clears that
        // field.
        assertEquals(me.u, MyApp.u);

        Activity account = Robolectric.buildActivity(AccountActivity.class,
                AppIntent.getAccountActivity(RuntimeEnvironment.getApplication())).setup().get();
        account.findViewById(R.id.Btn_logout).performClick();
        TestSupport.idleUntil(account::isFinishing);
        Intent main = shadowOf(account).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Logout starts MainActivity with KEY_ACTION 3.
        assertEquals(3, main.getIntExtra("KEY_ACTION", 0));
        assertNull(MyApp.uid);
        assertNull(SharedPreferencesUtil.read(account, "UID"));
        // The server's u for 1001 is null after logout, so logout reaches the server as well as
        // clearing MyApp.uid and the stored UID.
        assertNull(me.u);
    }

    @Test
    public void unknownWechatUserRegistersThenSignsInByWechat() {
        Activity login = login();
        login.findViewById(R.id.iv_wechat_login).performClick();
        TestSupport.idleUntil(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ThirdRegActivity.class.getName(), next.getComponent().getClassName());
        // No account holds this WeChat openid yet, so login finishes and opens ThirdRegActivity
        // with TYPE "2" and an OPENID extra.
        assertEquals("2", next.getStringExtra("TYPE"));

        Activity reg = Robolectric.buildActivity(ThirdRegActivity.class, next).setup().get();
        type(reg, R.id.EditText_phone, "13900091101");
        type(reg, R.id.et_image_code, TestSupport.captcha(reg.findViewById(R.id.image_code)));
        reg.findViewById(R.id.Btn_acode).performClick();
        // Waits until the server has issued a code for the new phone before reading it.
        TestSupport.idleUntil(() -> MallServer.store().smsCodes.containsKey("13900091101"));
        type(reg, R.id.EditText_acode, MallServer.store().smsCodes.get("13900091101"));
        type(reg, R.id.EditText_name, "微信用户");
        type(reg, R.id.EditText_password, "abc123");
        reg.findViewById(R.id.Btn_reg).performClick();
        TestSupport.idleUntil(reg::isFinishing);
        Store.User user = MallServer.store().userByLogin("13900091101");
        // The registered user must carry the openid that login passed to registration.
        assertEquals(next.getStringExtra("OPENID"), user.wechatOpenid);

        // Reset so the next assertion proves the second WeChat login set the uid.
        MyApp.uid = null;
        Activity again = login();
        again.findViewById(R.id.iv_wechat_login).performClick();
        TestSupport.idleUntil(again::isFinishing);
        assertEquals(user.uid, MyApp.uid);
        // No activity is started this time: a known openid signs in directly instead of going to
        // registration.
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
