/*
 * Covers user 1001's profile on the main screen's user tab and the account screen's actions. These
 * are a camera avatar upload, QQ binding, a nickname update, and a login and pay password change
 * after an SMS code. Each test builds activities from the intents the previous screen started,
 * using the next helper. It then checks the stub server's User record, held in me, and the values
 * written to SharedPreferences. Most steps wait for a screen to finish, because that is when the
 * server reply has been handled.
 */
package com.quaratia.xfsc.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The user tab's profile, and the account screen: avatar, binding, basic info and passwords. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    /**
     * The stub server's record for user 1001; the tests read it after acting to see what the
     * screens changed on the server.
     */
    private Store.User me;

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1001", "tok1001", "张三");
        // The login phone is stored with the sign-in; it is the same phone the SMS code is
        // requested for in the password test.
        SharedPreferencesUtil.write(RuntimeEnvironment.getApplication(), "LOGIN_NAME", "13800000001");
        me = MallServer.store().userByUid("1001");
    }

    private static Activity account() {
        return Robolectric.buildActivity(AccountActivity.class,
                AppIntent.getAccountActivity(RuntimeEnvironment.getApplication())).setup().get();
    }

    /**
     * Clicks the button and builds the activity from the exact intent it started, so the new
     * screen gets the extras the app passed.
     */
    private static Activity next(Activity from, int button, Class<? extends Activity> type) {
        from.findViewById(button).performClick();
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Looks up numTxt inside the given row, since several rows share one layout and only the row
     * id tells them apart.
     */
    private static String num(Activity a, int row) {
        return ((TextView) a.findViewById(row).findViewById(R.id.numTxt)).getText().toString();
    }

    @Test
    public void userTabShowsTheProfileAndOpensTheAccount() {
        // The city id is both persisted and set on MyApp before MainActivity is built.
        SharedPreferencesUtil.write(RuntimeEnvironment.getApplication(), "CID_KEY", "110100");
        MyApp.cid = "110100";
        Activity main = Robolectric.buildActivity(MainActivity.class,
                AppIntent.getMainActivity(RuntimeEnvironment.getApplication())).setup().get();
        main.findViewById(R.id.Btn_tab_user).performClick();
        // The balance comes from the server, so the wait keys on it; the name and member counts
        // are checked only after it shows.
        TestSupport.idleUntil(() -> "500".equals(((TextView) main.findViewById(R.id.balance_Text)).getText().toString()));
        assertEquals("张三", ((TextView) main.findViewById(R.id.loginName)).getText().toString());
        assertEquals("2", num(main, R.id.Row_one_member));
        assertEquals("1", num(main, R.id.Row_two_member));
        main.findViewById(R.id.headImg).performClick();
        assertEquals(AccountActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void uploadsTheCameraPhotoAsAvatarAndBindsQq() {
        Activity account = account();
        account.findViewById(R.id.tv_upHead).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(account).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(account).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // HEAD_ICON stays null until the upload reply is stored, so its appearance ends the wait.
        // The server's logo for 1001 must then equal it and contain the upload path "/img/up".
        TestSupport.idleUntil(() -> SharedPreferencesUtil.read(account, "HEAD_ICON") != null);
        assertEquals(me.logo, SharedPreferencesUtil.read(account, "HEAD_ICON"));
        assertTrue(me.logo.contains("/img/up"));

        account.findViewById(R.id.ll_qq).performClick();
        // Binding needs no further input here. The screen finishes after the reply, and the server
        // then holds "QQ_openid" for user 1001.
        TestSupport.idleUntil(account::isFinishing);
        assertEquals("QQ_openid", me.qqOpenid);
        assertEquals("1", SharedPreferencesUtil.read(account, "isBindingQQ"));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savesTheNicknameAndKeepsTheEmailNotSent() {
        Activity update = next(account(), R.id.Btn_update_info, UpdateAccountActivity.class);
        assertEquals("张三", ((EditText) update.findViewById(R.id.EditText_userName)).getText().toString());
        type(update, R.id.EditText_userName, "张三丰");
        update.findViewById(R.id.Btn_update).performClick();
        TestSupport.idleUntil(update::isFinishing);
        assertEquals("张三丰", me.userName);
        // The seeded email must be unchanged after the save, which shows the update left it alone.
        assertEquals("user1001@mall.example", me.email);
        assertEquals("张三丰", SharedPreferencesUtil.read(update, "USER_NAME"));
    }

    @Test
    public void changesTheLoginAndPayPasswordsAfterTheSmsCode() {
        // Hashes captured before the change; the asserts only need them to differ afterwards, not
        // to match known values.
        String pwd = me.pwdHash, pay = me.payPwdHash;
        Activity update = next(account(), R.id.Btn_update_password, UpdatePwdActivity.class);
        // Requests and fills the SMS code for the login phone before the password fields are
        // typed.
        TestSupport.smsCode(update, "13800000001");
        type(update, R.id.EditText_oldPwd, "pw7777");
        type(update, R.id.EditText_newPwd, "pw7777");
        type(update, R.id.et_pass_deal1, "888888");
        type(update, R.id.et_pass_deal2, "888888");
        update.findViewById(R.id.Btn_update).performClick();
        TestSupport.idleUntil(update::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertNotEquals(pwd, me.pwdHash);
        assertNotEquals(pay, me.payPwdHash);
        // An empty smsCodes map after saving shows the change used up the code.
        assertTrue(MallServer.store().smsCodes.isEmpty());
    }
}
