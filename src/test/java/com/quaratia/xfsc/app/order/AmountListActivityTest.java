/*
 * Signs in user 1002 and opens AmountListActivity with TYPE "2". It waits for the record row built
 * from an offline order's title, then clicks that row. The check is that UnderLineDetailActivity
 * opens and, once loaded, shows the order's number, title and amount. The text helper comes from
 * ExchangeListActivityTest.
 */
package com.quaratia.xfsc.app.order;

import static com.quaratia.xfsc.app.order.ExchangeListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The seller's base-points records, as the user tab's 基点 row opens them. */
@RunWith(RobolectricTestRunner.class)
public class AmountListActivityTest {

    @Test
    public void aBasePointsRowOpensTheOfflineOrderItComesFrom() {
        TestSupport.server();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1002", "tok1002", "李老板");
        Activity amounts = Robolectric.buildActivity(AmountListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AmountListActivity.class).putExtra("TYPE", "2")).setup().get();
        // The row text joins a label with the order title, so the wait matches the whole string
        // exactly.
        TestSupport.idleUntil(() -> TestSupport.shows(amounts.getWindow().getDecorView(), "代客下单 门店消费-涮肉"));
        ListView rows = (ListView) amounts.findViewById(R.id.xlistview);
        // Clicks through the list so the item listener fires as it would for a tap; child index 1
        // and position 1 name the same row while the list is unscrolled.
        rows.performItemClick(rows.getChildAt(1), 1, rows.getAdapter().getItemId(1));
        Intent toDetail = shadowOf(amounts).getNextStartedActivity();
        assertEquals(UnderLineDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(UnderLineDetailActivity.class, toDetail).setup().get();
        // The detail screen fetches its order after opening, so the order code is awaited before
        // title and money are read.
        TestSupport.idleUntil(() -> "D202406053801".equals(text(detail, R.id.tv_code)));
        assertEquals("门店消费-涮肉", text(detail, R.id.tv_title));
        // The amount is shown with two decimals after the "￥" sign, so 200 reads "￥200.00".
        assertEquals("￥200.00", text(detail, R.id.tv_money));
    }
}
