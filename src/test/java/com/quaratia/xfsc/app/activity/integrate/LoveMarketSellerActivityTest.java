/*
 * Tests the charity market's shop grid. A helper sets the city id, opens the shop list and waits
 * for its two shops. One test searches by keyword down to one shop, checks the extras sent to that
 * shop's product screen, replays them into it and checks that a product tap opens the product
 * detail and the top-right button opens the cart. The other test picks two sort rows in turn and
 * waits each time for the expected shop to come first.
 */
package com.quaratia.xfsc.app.activity.integrate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.activity.score.CartMarketActivity;
import com.quaratia.xfsc.app.bean.LoveMarketBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 4: the charity market's shop list, sorted or searched by keyword, opens one shop's products. */
@RunWith(RobolectricTestRunner.class)
public class LoveMarketSellerActivityTest {

    /** Opens the shop list of Beijing and waits for its two shops. */
    private static LoveMarketSellerActivity openWithBothShops() {
        TestSupport.server();
        // cid is static and other test classes set it to other values or to null, so it is set
        // here before the screen is built.
        MyApp.cid = "110100";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoveMarketSellerActivity.class);
        LoveMarketSellerActivity shops = Robolectric.buildActivity(LoveMarketSellerActivity.class, intent).setup().get();
        GridView grid = (GridView) shops.findViewById(R.id.xlistview);
        // Returning only after both shops are in means later waits, on a count of 1 or on a
        // changed first item, cannot be met by the first load.
        TestSupport.idleUntil(() -> grid.getAdapter().getCount() == 2);
        return shops;
    }

    @Test
    public void keywordFindsAShopWhoseProductsOpenTheirDetailAndTheCart() {
        LoveMarketSellerActivity shops = openWithBothShops();
        GridView grid = (GridView) shops.findViewById(R.id.xlistview);

        ((EditText) shops.findViewById(R.id.et_search)).setText("书屋");
        // The search runs on the icon click, not on typing; the count then drops from 2 to 1.
        shops.findViewById(R.id.img_search).performClick();
        TestSupport.idleUntil(() -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(shops).getNextStartedActivity();
        assertEquals(LoveMarketActivity.class.getName(), next.getComponent().getClassName());
        // The shop id travels as a String extra here, unlike the int PID_KEY that the product
        // screens use.
        assertEquals("8", next.getStringExtra("sid"));
        assertEquals("公益书屋", next.getStringExtra("title"));

        // The captured intent is replayed into a new activity, so the shop screen gets the same
        // sid and title the list sent.
        LoveMarketActivity shop = Robolectric.buildActivity(LoveMarketActivity.class, next).setup().get();
        GridView products = (GridView) shop.findViewById(R.id.xlistview);
        View root = shop.getWindow().getDecorView();
        // The count and a product title are awaited together, so the grid's rows are also drawn
        // before the tap.
        TestSupport.idleUntil(() -> products.getAdapter().getCount() == 2 && TestSupport.shows(root, "儿童绘本套装"));
        products.performItemClick(null, 0, 0);
        Intent detail = shadowOf(shop).getNextStartedActivity();
        assertEquals(IProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(113, detail.getIntExtra("PID_KEY", -1));
        // Only the class of the started intent is checked for the cart button.
        shop.findViewById(R.id.nav_right).performClick();
        assertEquals(CartMarketActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theChosenSortOrdersTheShops() {
        LoveMarketSellerActivity shops = openWithBothShops();
        GridView grid = (GridView) shops.findViewById(R.id.xlistview);
        ListView sorts = (ListView) shops.findViewById(R.id.ListView_sort);
        // 好评优先 (4.9 to 4.7), then 销量最高 (230 to 150): each first shop differs from the one before,
        // so each wait ends only with its own reply.
        String[] firsts = { "公益书屋", "爱心助农小店" };
        // row counts down from 2 to 1, so firsts[2 - row] maps row 2 to index 0 and row 1 to index
        // 1; for example, the first pass picks row 2 and expects the first name in the array.
        for (int row = 2; row >= 1; row--) {
            String first = firsts[2 - row];
            // The sort panel is opened again each round before a row is picked.
            shops.findViewById(R.id.Btn_sort).performClick();
            sorts.performItemClick(null, row, row);
            // The wait checks the first shop's name and not just the count, because the count
            // stays 2 through every reply.
            TestSupport.idleUntil(() -> grid.getAdapter().getCount() == 2
                    && first.equals(((LoveMarketBean) grid.getAdapter().getItem(0)).getSname()));
        }
    }
}
