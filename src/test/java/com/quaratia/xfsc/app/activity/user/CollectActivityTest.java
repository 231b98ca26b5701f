/*
 * Tests favourites as user 1001 with a fixed location set. One test toggles product 102's
 * favourite button on the detail screen three times, checking the server after each toast. It then
 * opens the favourites list, checks the row's title and distance format, and deletes the row
 * through its swipe menu. The other test toggles seller 2 off and on. Each button tap waits for
 * the toast that confirms the server's reply before checking the stub store.
 */
package com.quaratia.xfsc.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.activity.integrate.IProductDetailActivity;
import com.quaratia.xfsc.app.activity.integrate.ISellerDetailActivity;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.stubserver.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Favourites: the product detail's favourite button, then the list with distance and swipe delete. */
@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1001", "tok1001", "张三");
        // A fixed position lets the list compute a distance for each favourite.
        MyApp.Latitude = 39.91;
        MyApp.Longitude = 116.40;
    }

    /**
     * Reads the stub server's favourites directly. Type 2 is used for products and 1 for sellers,
     * matched on uid 1001 and the item id.
     */
    private static boolean collected(int type, int item) {
        return MallServer.store().collects.stream().anyMatch(c -> c.uid.equals("1001") && c.type == type && c.itemId == item);
    }

    /** Taps the favourite button and waits for the server's toast. */
    private static void tapFavourite(Activity detail, String toast) {
        // Clearing toasts first keeps an earlier toast with the same text, such as the first 收藏成功,
        // from ending the wait early.
        ShadowToast.reset();
        detail.findViewById(R.id.collectIcon).performClick();
        TestSupport.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void productFavouriteIsListedAndSwipedAway() {
        // Warm-up on an unknown product (refused, nothing to show): a cold JVM builds its first
        // detail screen so slowly that the reply comes before the screen's only row is laid out.
        Robolectric.buildActivity(IProductDetailActivity.class, AppIntent.getIProductDetailActivity(RuntimeEnvironment.getApplication())).setup();
        Intent intent = AppIntent.getIProductDetailActivity(RuntimeEnvironment.getApplication()).putExtra("PID_KEY", 102);
        Activity product = Robolectric.buildActivity(IProductDetailActivity.class, intent).setup().get();
        TestSupport.idleUntil(() -> TestSupport.shows(product.getWindow().getDecorView(), "四人豪华涮肉套餐"));
        tapFavourite(product, "收藏成功");
        assertTrue(collected(2, 102));
        // The second tap on the same button removes the favourite, and the third tap below adds it
        // back for the list.
        tapFavourite(product, "已取消收藏");
        assertTrue(!collected(2, 102));
        tapFavourite(product, "收藏成功");

        Activity list = Robolectric.buildActivity(CollectActivity.class,
                AppIntent.getCollectActivity(RuntimeEnvironment.getApplication())).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.smlistview);
        // Counts the wrapped adapter so header rows are left out. A count of 2 means product 101,
        // already a favourite, plus 102 just added.
        TestSupport.idleUntil(() -> ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() == 2);
        // Position 1 of the header-wrapped adapter is the row checked to be product 102.
        ViewGroup row = (ViewGroup) rows.getAdapter().getView(1, null, rows);
        assertEquals("四人豪华涮肉套餐", ((TextView) row.findViewById(R.id.title_tv)).getText().toString());
        // The distance text must be digits and dots followed by m or km, for example "850m" or
        // "1.2km". Its value depends on the position set in setUp.
        assertTrue(((TextView) row.findViewById(R.id.distance_tv)).getText().toString().matches("[\\d.]+k?m"));

        ((ViewGroup) row.getChildAt(row.getChildCount() - 1)).getChildAt(0).performClick();
        // The click above hits the first child of the row's last child, the delete button of the
        // swipe menu. The count dropping to 1 shows the delete went through, and the asserts show
        // only 102 left the server.
        TestSupport.idleUntil(() -> ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() == 1);
        assertTrue(!collected(2, 102));
        assertTrue(collected(2, 101));
    }

    @Test
    public void sellerFavouriteIsUncollectedAndCollectedAgain() {
        // Seller 2 starts as a favourite, so the first tap removes it.
        Intent intent = AppIntent.getISellerDetailActivity(RuntimeEnvironment.getApplication()).putExtra("SID_KEY", 2);
        Activity seller = Robolectric.buildActivity(ISellerDetailActivity.class, intent).setup().get();
        TestSupport.idleUntil(() -> TestSupport.shows(seller.getWindow().getDecorView(), "蜀香川菜馆"));
        tapFavourite(seller, "已取消收藏");
        assertTrue(!collected(1, 2));
        tapFavourite(seller, "收藏成功");
        assertTrue(collected(1, 2));
    }
}
