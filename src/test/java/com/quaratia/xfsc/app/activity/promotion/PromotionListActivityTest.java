/*
 * Tests the list of stores with promotions. Opened for category 3, the list shows one store;
 * picking the first category row widens it to four stores, and picking sort row 2 reorders them.
 * Tapping the first store opens its page, which is checked for a rule, a product, the comment
 * count and the average price. The map, call and bill buttons are then checked by the intents they
 * start. Row names are read from the wrapped adapter, because this list's adapter is a
 * HeaderViewListAdapter.
 */
package com.quaratia.xfsc.app.activity.promotion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.bean.PromotionListSellBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.map.NGMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 1: the stores with promotions (home's 丽人 tile), sorted nearest first, and a store's page. */
@RunWith(RobolectricTestRunner.class)
public class PromotionListActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
        MyApp.cid = "110100";
    }

    private static void tapRow(ListView list, int row) {
        // Adding the header count turns a data index into a list position, and the id passed is
        // whatever the adapter reports at that position.
        list.performItemClick(null, row + list.getHeaderViewsCount(), list.getAdapter().getItemId(row + list.getHeaderViewsCount()));
    }

    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        // The wrapped adapter counts only data rows, so headers and footers never show up among
        // the names.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++)
            names.add(((PromotionListSellBean) adapter.getWrappedAdapter().getItem(i)).getSname());
        return names;
    }

    @Test
    public void listsStoresNearestFirstAndOpensOnesPage() {
        Intent intent = AppIntent.getPromotionListActivity(RuntimeEnvironment.getApplication());
        intent.putExtra("KEY_TID", 3);
        intent.putExtra("KEY_TITLE", "丽人");
        Activity list = Robolectric.buildActivity(PromotionListActivity.class, intent).setup().get();
        View root = list.getWindow().getDecorView();
        ListView sellers = list.findViewById(R.id.xlistview);
        // The names come first and then the average-price text, with each in its own wait.
        TestSupport.idleUntil(() -> rows(sellers).equals(Arrays.asList("丝域美发沙龙")));
        TestSupport.idleUntil(() -> TestSupport.shows(root, "人均：￥150"));

        ListView cates = list.findViewById(R.id.ListView_cate);
        // This waits for more than one category row before the panel is used.
        TestSupport.idleUntil(() -> cates.getCount() > 1);
        list.findViewById(R.id.Btn_cate).performClick();
        tapRow(cates, 0);
        // Row 0 of the categories lists all four stores in this order.
        TestSupport.idleUntil(() -> rows(sellers).equals(Arrays.asList("老北京涮肉馆", "蜀香川菜馆", "丝域美发沙龙", "足道养生馆")));
        list.findViewById(R.id.Btn_sort).performClick();
        tapRow(list.findViewById(R.id.ListView_sort), 2);
        // Sort row 2 swaps the second and third stores and leaves the first and last where they
        // were.
        TestSupport.idleUntil(() -> rows(sellers).equals(Arrays.asList("老北京涮肉馆", "丝域美发沙龙", "蜀香川菜馆", "足道养生馆")));

        tapRow(sellers, 0);
        Intent page = shadowOf(list).getNextStartedActivity();
        // The store page is opened with the first store's id, 1.
        assertEquals(1, page.getIntExtra("SID_KEY", 0));
        Activity seller = Robolectric.buildActivity(PromotionSellerDetailActivity.class, page).setup().get();
        View sroot = seller.getWindow().getDecorView();
        TestSupport.idleUntil(() -> TestSupport.shows(sroot, "满100减20") && TestSupport.shows(sroot, "双人涮肉套餐")
                && TestSupport.shows(sroot, "2人评价"));
        TestSupport.idleUntil(() -> TestSupport.shows(sroot, "人均：￥88"));

        seller.findViewById(R.id.MapView).performClick();
        Intent map = shadowOf(seller).getNextStartedActivity();
        assertEquals(NGMap.class.getName(), map.getComponent().getClassName());
        // LAT_KEY carries both coordinates as one comma-joined String.
        assertEquals("116.4103,39.9155", map.getStringExtra("LAT_KEY"));
        seller.findViewById(R.id.callIcon).performClick();
        // Calling goes through a confirm dialog, and idling the main looper lets the work posted
        // after the click run before the started intent is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dial intent carries the store's phone number as a tel: URI.
        assertEquals("tel:010-65120001", shadowOf(seller).getNextStartedActivity().getDataString());

        seller.findViewById(R.id.Btn_promotion).performClick();
        Intent bill = shadowOf(seller).getNextStartedActivity();
        assertEquals(AvailablePromotionActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals(1, bill.getIntExtra("SID_KEY", 0));
        // The bill intent carries SID_KEY and KEY_TITLE, the same extras that
        // AvailablePromotionActivityTest sets in its setUp.
        assertEquals("老北京涮肉馆", bill.getStringExtra("KEY_TITLE"));
    }
}
