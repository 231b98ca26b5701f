/*
 * Checks consumer-code lookup and activation against the stub server, signed in as a seller. An
 * empty code is refused with a toast. A found code opens the screen listing its order's codes, and
 * activating the chosen first code changes its status in the stub store while the other code keeps
 * its status.
 */
package com.quaratia.xfsc.app.activity.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A consumer code looked up, and the order's unused codes picked and activated. */
@RunWith(RobolectricTestRunner.class)
public class QueryCodeActivityTest {
    /**
     * A field rather than a local, so the polling lambda below can assign it.
     */
    private Intent next;

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1002", "tok1002", "李老板");
    }

    @Test
    public void aCodeFoundOpensItsOrdersCodesAndThePickedOneIsActivated() {
        Activity query = Robolectric.buildActivity(QueryCodeActivity.class,
                AppIntent.getQueryCodeActivity(RuntimeEnvironment.getApplication())).setup().get();
        query.findViewById(R.id.searchBtn).performClick();
        assertEquals("请输入消费码", ShadowToast.getTextOfLatestToast());
        ((EditText) query.findViewById(R.id.codeTxt)).setText("27182818");
        query.findViewById(R.id.searchBtn).performClick();
        // The lookup answers asynchronously, so the started intent is captured inside the wait
        // condition.
        TestSupport.idleUntil(() -> (next = shadowOf(query).getNextStartedActivity()) != null);
        assertEquals(ActiveCodeActivity.class.getName(), next.getComponent().getClassName());

        Activity active = Robolectric.buildActivity(ActiveCodeActivity.class, next).setup().get();
        assertEquals(true, TestSupport.shows(active.getWindow().getDecorView(), "购买人：王五"));
        ListView codes = active.findViewById(R.id.listView);
        shadowOf(codes).populateItems();
        // Order 3007 has two codes, each shown as one row.
        assertEquals(2, codes.getCount());
        codes.getChildAt(0).performClick();
        active.findViewById(R.id.active_btn).performClick();
        // The activate button asks for confirmation in a dialog, whose submit button sends the
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.submitBtn).performClick();
        TestSupport.idleUntil(active::isFinishing);
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
        // The chosen code ends with status 2, and the untouched second code stays at 1.
        assertEquals(2, MallServer.store().order(3007).codes.get(0).status);
        assertEquals(1, MallServer.store().order(3007).codes.get(1).status);
    }
}
