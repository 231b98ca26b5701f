/*
 * Submits a feedback text as user 1001 and checks three things: the screen finishes, the thank-you
 * toast shows, and the stub server's last stored feedback is this one.
 */
package com.quaratia.xfsc.app.activity.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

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

/** Feedback from the user tab's row: sent, kept by the server, and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void sendsTheFeedbackAndCloses() {
        TestSupport.server();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1001", "tok1001", "张三");
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                AppIntent.getFeedbackActivity(RuntimeEnvironment.getApplication())).setup().get();
        ((EditText) feedback.findViewById(R.id.EditText_content)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.Btn_submit).performClick();
        TestSupport.idleUntil(feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The server keeps each feedback as "uid: content", so the newest entry must be user
        // 1001's text.
        assertEquals("1001: 希望增加夜间模式", MallServer.store().feedbacks.get(MallServer.store().feedbacks.size() - 1));
    }
}
