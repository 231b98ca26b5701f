/*
 * Checks the invitation screen for signed-in user 1001. The box fills with text that carries the
 * invite code "HN1001", and tapping submit raises no toast.
 */
package com.quaratia.xfsc.app.activity.user;

import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.constants.AppIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The invitation: its text from the server with the user's invite code, then shared. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void showsTheInvitationAndShares() {
        TestSupport.server();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1001", "tok1001", "张三");
        Activity share = Robolectric.buildActivity(ShareActivity.class,
                AppIntent.getShareActivity(RuntimeEnvironment.getApplication())).setup().get();
        EditText text = (EditText) share.findViewById(R.id.EditText_con);
        // The text arrives from the server after setup, so the test idles until the code appears
        // instead of reading the box at once.
        TestSupport.idleUntil(() -> text.getText().toString().contains("HN1001"));
        share.findViewById(R.id.submitBtn).performClick();
        // A null latest toast means submit showed no message; any toast at all, error or not,
        // fails this check.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
