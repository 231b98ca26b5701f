/*
 * Drives the product list screen under Robolectric against the test server. It opens the list with
 * a category id, title and position in the intent extras, then waits until both the product grid
 * and the category panel hold five entries. It picks the fourth category and checks that the grid
 * narrows to three products, with the category name and a product name on screen. It then taps the
 * first product and checks that the started intent targets the product detail screen and carries
 * that product's id.
 */
package com.quaratia.xfsc.app.activity.integrate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.bean.LoveMarketBean;
import com.quaratia.xfsc.app.constants.AppIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the home grid's "购物" category opens the product list; its category panel filters it. */
@RunWith(RobolectricTestRunner.class)
public class IProductListActivityTest {

    @Test
    public void categoryPanelFiltersTheGridAndATileOpensItsDetail() {
        TestSupport.server();
        Intent intent = AppIntent.getIProductListActivity(RuntimeEnvironment.getApplication());
        intent.putExtra("KEY_TID", 10);
        intent.putExtra("KEY_TITLE", "购物");
        intent.putExtra("KEY_POSITION", 6);
        IProductListActivity screen = Robolectric.buildActivity(IProductListActivity.class, intent).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.xlistview);
        ListView cates = (ListView) screen.findViewById(R.id.ListView_cate);
        // Both counts are awaited together because the grid and the category list fill from
        // separate replies, and clicking the panel before its rows arrive would hit an empty list.
        TestSupport.idleUntil(() -> grid.getAdapter().getCount() == 5 && cates.getAdapter().getCount() == 5);

        // The panel is opened with its button before a row is picked, the same as a user would do.
        screen.findViewById(R.id.Btn_cate).performClick();
        // Position and id are both 3, the fourth row, as the trailing names count from 0.
        cates.performItemClick(null, 3, 3); // 全部, 数码家电, 服饰鞋包, 食品生鲜
        // The count falls from 5 to 3, so this wait can only end on the filtered reply.
        TestSupport.idleUntil(() -> grid.getAdapter().getCount() == 3);
        View root = screen.getWindow().getDecorView();
        TestSupport.idleUntil(() -> TestSupport.shows(root, "食品生鲜") && TestSupport.shows(root, "有机大米"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nav_right).getVisibility());

        // The bean is read before the click, so the expected id comes from the same filtered
        // adapter the click uses; getPid returns a String, hence parseInt.
        LoveMarketBean first = (LoveMarketBean) grid.getAdapter().getItem(0);
        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(IProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Integer.parseInt(first.getPid()), next.getIntExtra("PID_KEY", -1));
    }
}
