/*
 * Exercises the search history through DBManager's handler. Adding a term twice keeps one row and
 * moves it to the front, and DelItem removes only that term.
 */
package com.quaratia.xfsc.app.database;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchHandlerTest {

    @Test
    public void historyKeepsOneRowPerTextNewestFirst() throws Exception {
        SearchHandler history = DBManager.getInstance(RuntimeEnvironment.getApplication()).getSearchHandler();
        // The handler comes from DBManager.getInstance, so rows from earlier runs are cleared
        // first to make the expected lists exact.
        history.DelAll();
        history.AddSearchHistory("鲜花");
        // The pauses keep the three inserts apart in time, so the newest-first order the assertion
        // expects does not rest on ties.
        Thread.sleep(5);
        history.AddSearchHistory("蛋糕");
        Thread.sleep(5);
        history.AddSearchHistory("鲜花");
        assertEquals(Arrays.asList("鲜花", "蛋糕"), history.getSearchHistory());

        history.DelItem("鲜花");
        assertEquals(Arrays.asList("蛋糕"), history.getSearchHistory());
    }
}
