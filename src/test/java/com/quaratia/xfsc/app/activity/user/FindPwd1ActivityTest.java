/*
 * Walks the three-step password reset for phone 13800000003, starting from Login's forgot link,
 * with no user signed in. Each step's activity is built from the intent the previous step started.
 * The image code is read through TestSupport.captcha, and the SMS code is read from the stub
 * server. Afterwards the old password must be refused and the new one must sign in as uid 1003.
 */
package com.quaratia.xfsc.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.stubserver.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Forgotten password from Login's link: image code and SMS, the code, the new password. */
@RunWith(RobolectricTestRunner.class)
public class FindPwd1ActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
        // Clears the signed-in uid so the final assertion can only pass if the new-password login
        // sets it.
        MyApp.uid = null;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Fills phone 13800000003 and the given password, then taps login without waiting. Each caller
     * waits for its own outcome, an error toast or the screen finishing.
     */
    private static Activity login(String pwd) {
        Activity login = Robolectric.buildActivity(LoginActivity.class,
                AppIntent.getLoginActivity(RuntimeEnvironment.getApplication())).setup().get();
        type(login, R.id.EditText_phone, "13800000003");
        type(login, R.id.EditText_pwd, pwd);
        login.findViewById(R.id.Btn_login).performClick();
        return login;
    }

    @Test
    public void resetPasswordLogsInAndTheOldOneNoLonger() {
        Activity login = Robolectric.buildActivity(LoginActivity.class,
                AppIntent.getLoginActivity(RuntimeEnvironment.getApplication())).setup().get();
        login.findViewById(R.id.Btn_forget_pwd).performClick();
        Activity find1 = Robolectric.buildActivity(FindPwd1Activity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        type(find1, R.id.EditText_phone, "13800000003");
        // The image code is read off the captcha view, so the form passes the image check before
        // the SMS is requested.
        type(find1, R.id.et_image_code, TestSupport.captcha(find1.findViewById(R.id.image_code)));
        find1.findViewById(R.id.Btn_submit).performClick();
        // Step one finishes only after its request succeeds, and it then starts the step-two
        // screen built next.
        TestSupport.idleUntil(find1::isFinishing);

        Activity find2 = Robolectric.buildActivity(FindPwd2Activity.class, shadowOf(find1).getNextStartedActivity()).setup().get();
        // The stub server keeps each issued SMS code keyed by phone, so the test types the one it
        // sent.
        type(find2, R.id.EditText_acode, MallServer.store().smsCodes.get("13800000003"));
        find2.findViewById(R.id.Btn_submit).performClick();
        Intent next = shadowOf(find2).getNextStartedActivity();
        assertEquals(FindPwd3Activity.class.getName(), next.getComponent().getClassName());

        Activity find3 = Robolectric.buildActivity(FindPwd3Activity.class, next).setup().get();
        type(find3, R.id.EditText_pwd, "newpw1");
        find3.findViewById(R.id.Btn_submit).performClick();
        TestSupport.idleUntil(find3::isFinishing);
        // After the new password is saved, step three sends the user back to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(find3).getNextStartedActivity().getComponent().getClassName());

        login("123456");
        // The old password 123456 must now fail with the wrong-credentials toast.
        TestSupport.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        Activity ok = login("newpw1");
        TestSupport.idleUntil(ok::isFinishing);
        // 1003 is the uid behind phone 13800000003 in the stub store.
        assertEquals("1003", MyApp.uid);
    }
}
