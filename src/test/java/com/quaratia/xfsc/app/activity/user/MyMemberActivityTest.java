/*
 * Opens MyMemberActivity with the title and type extras the user tab's first-level member row
 * passes, and checks the member rows it loads. Tapping a member starts MemberLineActivity titled
 * with that member's name. On that screen the first tab is empty and the second tab lists offline
 * orders. Tapping an order starts UnderLineDetailActivity with the order id in OID.
 */
package com.quaratia.xfsc.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.order.MemberLineActivity;
import com.quaratia.xfsc.app.order.UnderLineDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Members by level, as the user tab's member rows open them, and one member's offline orders. */
@RunWith(RobolectricTestRunner.class)
public class MyMemberActivityTest {

    @Test
    public void listsTheFirstLevelAndOpensAMembersOfflineOrders() {
        TestSupport.server();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1001", "tok1001", "张三");
        // KEY_TYPE 1 selects first-level members, and KEY_TITLE becomes the screen's title.
        Intent intent = AppIntent.getMyMemberActivity(RuntimeEnvironment.getApplication())
                .putExtra("KEY_TITLE", "一级普通会员").putExtra("KEY_TYPE", 1);
        Activity members = Robolectric.buildActivity(MyMemberActivity.class, intent).setup().get();
        View root = members.getWindow().getDecorView();
        TestSupport.idleUntil(() -> TestSupport.shows(root, "昵称：王五"));
        assertEquals("一级普通会员", ((TextView) members.findViewById(R.id.Nav_Title)).getText().toString());
        ListView list = (ListView) members.findViewById(R.id.xlistview);
        // Child 0 is the list header, so child 1 is the first member row, which shows its
        // referrer.
        assertEquals("推荐上级：张三", ((TextView) list.getChildAt(1).findViewById(R.id.TextView_item_recommend)).getText().toString());

        // The title extra passed to the next screen is the tapped member's name.
        list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));
        Intent toLine = shadowOf(members).getNextStartedActivity();
        assertEquals(MemberLineActivity.class.getName(), toLine.getComponent().getClassName());
        assertEquals("李老板", toLine.getStringExtra("TITLE"));
        Activity line = Robolectric.buildActivity(MemberLineActivity.class, toLine).setup().get();
        // The first tab loads nothing for this member and shows the empty view.
        TestSupport.idleUntil(() -> line.findViewById(R.id.contanierEmpty).getVisibility() == View.VISIBLE);

        // The second tab lists the member's offline orders.
        line.findViewById(R.id.tv_tab2).performClick();
        TestSupport.idleUntil(() -> TestSupport.shows(line.getWindow().getDecorView(), "订单号：D202406053801"));
        ListView orders = (ListView) line.findViewById(R.id.xlistview);
        // Child 1 is the first order after the header.
        orders.performItemClick(orders.getChildAt(1), 1, orders.getAdapter().getItemId(1));
        Intent toDetail = shadowOf(line).getNextStartedActivity();
        assertEquals(UnderLineDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals("3801", toDetail.getStringExtra("OID"));
    }
}
