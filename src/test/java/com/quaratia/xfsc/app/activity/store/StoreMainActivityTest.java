/*
 * Checks the path from the main screen's user tab to the seller's store home, then every link and
 * count tile on that home as seller 1002. The store row's click is awaited through a field,
 * because the lambda passed to idleUntil must assign the started intent. Each link must start its
 * matching screen. For each count tile, the test builds the order list with the intent the tile
 * started and compares the number of orders listed with the tile's count text.
 */
package com.quaratia.xfsc.app.activity.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.activity.MainActivity;
import com.quaratia.xfsc.app.constants.AppIntent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The seller's store home, opened from the user tab's store row, and its count tiles. */
@RunWith(RobolectricTestRunner.class)
public class StoreMainActivityTest {
    /**
     * A field rather than a local because the wait's lambda assigns it, and lambdas can only
     * capture effectively final locals.
     */
    private Intent next;

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1002", "tok1002", "李老板");
        // The city id is set on MyApp before MainActivity is built.
        MyApp.cid = "110100";
    }

    @Test
    public void sellersRowOpensTheStoreWhoseTilesOpenListsOfTheirCount() {
        Activity main = Robolectric.buildActivity(MainActivity.class,
                AppIntent.getMainActivity(RuntimeEnvironment.getApplication())).setup().get();
        main.findViewById(R.id.Btn_tab_user).performClick();
        // Waits for the user tab to show the store row's label before tapping Row_store.
        TestSupport.idleUntil(() -> TestSupport.shows(main.getWindow().getDecorView(), "我的店铺"));
        main.findViewById(R.id.Row_store).performClick();
        TestSupport.idleUntil(() -> (next = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(StoreMainActivity.class.getName(), next.getComponent().getClassName());

        Activity store = Robolectric.buildActivity(StoreMainActivity.class, next).setup().get();
        TestSupport.idleUntil(() -> "老北京涮肉馆".equals(text(store, R.id.loginName)));
        // The link and screen arrays are parallel: the link at index i must start screens[i].
        int[] links = {R.id.head_img, R.id.merchmanage_row, R.id.couponmanage_row, R.id.active_row, R.id.ordermanage_row};
        Class<?>[] screens = {StoreAccountActivity.class, ComManageActivity.class, CouponManageActivity.class,
            QueryCodeActivity.class, OrderMangerActivity.class};
        for (int i = 0; i < links.length; i++) {
            store.findViewById(links[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
        }
        int[] tiles = {R.id.obligation_v, R.id.disconsumption_v, R.id.alrconsumption_v};
        int[] counts = {R.id.obligation_txt, R.id.disconsumption_txt, R.id.alrconsumption_txt};
        // PAYTYPE_KEY values each tile must pass, in tile order: obligation_v 1, disconsumption_v
        // 2, alrconsumption_v 5.
        int[] tabs = {1, 2, 5};
        for (int i = 0; i < tiles.length; i++) {
            store.findViewById(tiles[i]).performClick();
            Intent list = shadowOf(store).getNextStartedActivity();
            assertEquals(tabs[i], list.getIntExtra(OrderMangerActivity.PAYTYPE_KEY, 0));
            Activity orders = Robolectric.buildActivity(OrderMangerActivity.class, list).setup().get();
            // Waits for either more than two rows or the empty view, so a tile whose count is zero
            // still ends the wait.
            TestSupport.idleUntil(() -> ((ListView) orders.findViewById(R.id.xlistview)).getCount() > 2
                    || orders.findViewById(R.id.contanierEmpty).getVisibility() == View.VISIBLE);
            ListView rows = orders.findViewById(R.id.xlistview);
            // The list holds two rows besides the orders, so the order count is getCount() - 2.
            // With 3 orders, getCount() is 5 and the tile must read "3".
            assertEquals(text(store, counts[i]), String.valueOf(rows.getCount() - 2));
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
