/*
 * Drives the search screen against the stub server that TestSupport.server() starts. An empty
 * submit is refused with a toast. A hot keyword and a typed keyword each start the results screen
 * and are stored in the local search history. The clear button then empties that history. Finally,
 * the results screen built from the typed search's intent opens a product's detail.
 */
package com.quaratia.xfsc.app.activity.search;

import static com.quaratia.xfsc.app.fragment.HomeFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.activity.integrate.IProductDetailActivity;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.database.DBManager;
import com.quaratia.xfsc.app.database.SearchHandler;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Search: hot keywords and typed ones open the results and go to the history, which its button clears. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void keywordsOpenTheirResultsAndStayInTheHistoryUntilCleared() {
        TestSupport.server();
        MyApp.cid = "110100";
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class,
                AppIntent.getSearchActivity(RuntimeEnvironment.getApplication())).setup().get();
        View root = screen.getWindow().getDecorView();
        SearchHandler history = DBManager.getInstance(screen).getSearchHandler();
        // Wipes history left by earlier runs, so the later list holds only the two keywords
        // searched here.
        history.DelAll();
        // Hot keywords arrive from the server after setup, so tapping before 火锅 is drawn would
        // find no view to tap.
        TestSupport.idleUntil(() -> TestSupport.shows(root, "火锅"));

        screen.findViewById(R.id.submitBtn).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // No activity may start while the keyword field is empty.
        assertNull(shadowOf(screen).getNextStartedActivity());

        Intent next = tap(screen, "火锅");
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("火锅", next.getStringExtra(SearchResultActivity.KEYWORDS));
        ((EditText) screen.findViewById(R.id.keyEdit)).setText("涮肉");
        screen.findViewById(R.id.submitBtn).performClick();
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals("涮肉", next.getStringExtra(SearchResultActivity.KEYWORDS));
        // The newest search comes first: 涮肉 was submitted after 火锅, so it leads the list.
        assertEquals(Arrays.asList("涮肉", "火锅"), history.getSearchHistory());
        TestSupport.idleUntil(() -> TestSupport.shows(screen.findViewById(R.id.HistoryList), "涮肉"));

        screen.findViewById(R.id.clearBtn).performClick();
        assertTrue(history.getSearchHistory().isEmpty());
        // The list view is refreshed asynchronously after the table is cleared, so the test polls
        // until 涮肉 disappears.
        TestSupport.idleUntil(() -> !TestSupport.shows(screen.findViewById(R.id.HistoryList), "涮肉"));

        // The intent from the typed search is reused, so these are the results for 涮肉.
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, next).setup().get();
        View shown = results.getWindow().getDecorView();
        TestSupport.idleUntil(() -> TestSupport.shows(shown, "四人豪华涮肉套餐"));
        assertTrue(TestSupport.shows(shown, "双人涮肉套餐"));
        next = tap(results, "双人涮肉套餐");
        assertEquals(IProductDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail receives the tapped product's id under PID_KEY, and the stub data gives
        // 双人涮肉套餐 the id 101.
        assertEquals(101, next.getIntExtra("PID_KEY", 0));
    }
}
