/*
 * Tests the points mall list screen and the product page it opens, with the server supplying the
 * data. waitFor polls the decor view until a text appears, and pick waits until a list's adapter
 * holds the position before clicking it. The first test filters by category and subcategory, sorts
 * by sales, and checks the grid and the detail intent. The second test loads a product page and
 * follows it to its comments screen.
 */
package com.quaratia.xfsc.app.activity.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.bean.ScoreProductListBean;
import com.quaratia.xfsc.app.constants.AppIntent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The points mall's grid, its category and sort panels, and the good's detail page it opens. */
@RunWith(RobolectricTestRunner.class)
public class ScoreProductListActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /**
     * Waits on the whole decor view, so the text may appear in any view on the screen.
     */
    private static void waitFor(Activity a, String text) {
        View root = a.getWindow().getDecorView();
        TestSupport.idleUntil(() -> TestSupport.shows(root, text));
    }

    private static void pick(Activity a, int listId, int position) {
        ListView list = a.findViewById(listId);
        // Waits for the adapter count rather than for layout, because performItemClick needs only
        // the adapter to hold that position.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() > position);
        // A null view is passed because the screen's click handlers use the position and id, not
        // the row view.
        list.performItemClick(null, position, position);
    }

    @Test
    public void categoryAndSortFilterTheGridAndATileOpensItsDetail() {
        Activity list = Robolectric.buildActivity(ScoreProductListActivity.class,
                AppIntent.getScoreProductListActivity(RuntimeEnvironment.getApplication())).setup().get();
        waitFor(list, "不锈钢保温杯");
        // The subcategory list has to be filled before the category panel is opened, or the pick
        // at position 2 has nothing to choose.
        TestSupport.idleUntil(() -> ((ListView) list.findViewById(R.id.ListView_subcate)).getCount() > 0);

        list.findViewById(R.id.Btn_cate).performClick();
        pick(list, R.id.ListView_cate, 2); // 数码电器
        pick(list, R.id.ListView_subcate, 2); // 小家电
        waitFor(list, "蓝牙音箱");
        AdapterView<?> grid = list.findViewById(R.id.xlistview);
        // The filtered grid holds 2 goods, and the earlier default item is no longer shown
        // anywhere on screen.
        assertEquals(2, grid.getAdapter().getCount());
        assertFalse(TestSupport.shows(list.getWindow().getDecorView(), "不锈钢保温杯"));

        list.findViewById(R.id.Btn_sort).performClick();
        pick(list, R.id.ListView_sort, 1); // 销量最高
        // The sort reloads the grid, so the test waits until the new first item comes back before
        // it checks the order.
        TestSupport.idleUntil(() -> grid.getAdapter().getCount() == 2
                && "多功能料理机".equals(((ScoreProductListBean) grid.getAdapter().getItem(0)).getTitle()));
        // The sort button's label changes to the chosen sort.
        waitFor(list, "销量最高");

        // Position 1 is the second good after sorting, whose detail carries pid 407 as a string
        // extra.
        grid.performItemClick(null, 1, 1);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ScoreProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("407", next.getStringExtra("PID_KEY"));
    }

    @Test
    public void detailShowsTheGoodItsSpecPointsAndComments() {
        Intent intent = AppIntent.getScoreProductDetailActivity(RuntimeEnvironment.getApplication());
        intent.putExtra("PID_KEY", "401");
        // laid out before its first request, as a phone does within a frame
        Activity detail = Robolectric.buildActivity(ScoreProductDetailActivity.class, intent)
                .create().start().visible().resume().get();
        waitFor(detail, "不锈钢保温杯");
        waitFor(detail, "保温效果很好。");
        // The three waits cover the title, a comment's text and the comment count, which may
        // arrive in separate responses.
        waitFor(detail, "1人评价");

        detail.findViewById(R.id.ll_onclickComment).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ScoreEvaluateDetailActivity.class.getName(), next.getComponent().getClassName());
        // The comments screen is built from the started intent, so the product id it loads comes
        // from the detail page.
        Activity comments = Robolectric.buildActivity(ScoreEvaluateDetailActivity.class, next).setup().get();
        waitFor(comments, "王五");
        waitFor(comments, "4.8分");
    }
}
