/*
 * Checks the home grid's second-level screens against the stub server. Tapping 购物 on the main
 * screen opens a sub-category screen titled 购物, and its 服饰鞋包 entry starts the product list with a
 * type id and two positions. Tapping 全部分类 opens the all-categories screen, and its 火锅 entry starts
 * the product list with a type id and a title. The city is set both in shared preferences and in
 * MyApp.cid before the main screen is built.
 */
package com.quaratia.xfsc.app.activity.seclevel;

import static com.quaratia.xfsc.app.fragment.HomeFragmentTest.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.activity.MainActivity;
import com.quaratia.xfsc.app.activity.integrate.IProductListActivity;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home grid's second levels: 购物's sub-categories and all categories, each opening its product list. */
@RunWith(RobolectricTestRunner.class)
public class SLevelActivityTest {

    @Test
    public void shoppingAndAllCategoriesOpenThePickedList() {
        TestSupport.server();
        SharedPreferencesUtil.write(RuntimeEnvironment.getApplication(), "CID_KEY", "110100");
        MyApp.cid = "110100";
        Activity main = Robolectric.buildActivity(MainActivity.class,
                AppIntent.getMainActivity(RuntimeEnvironment.getApplication())).setup().get();
        // The grid is filled from the server, so taps must wait until 全部分类 is drawn.
        TestSupport.idleUntil(() -> TestSupport.shows(main.getWindow().getDecorView(), "全部分类"));

        Intent next = tap(main, "购物");
        assertEquals(SLevelActivity.class.getName(), next.getComponent().getClassName());
        Activity level = Robolectric.buildActivity(SLevelActivity.class, next).setup().get();
        assertEquals("购物", level.<android.widget.TextView>findViewById(R.id.Nav_Title).getText().toString());
        // The sub-categories load after the screen is set up, so the test waits for 服饰鞋包 before
        // tapping it.
        TestSupport.idleUntil(() -> TestSupport.shows(level.getWindow().getDecorView(), "服饰鞋包"));
        next = tap(level, "服饰鞋包");
        assertEquals(IProductListActivity.class.getName(), next.getComponent().getClassName());
        // Besides the type id 102, the list gets 6 under KEY_POSITION and 2 under
        // KEY_TWO_POSITION.
        assertEquals(102, next.getIntExtra("KEY_TID", 0));
        assertEquals(6, next.getIntExtra("KEY_POSITION", 0));
        assertEquals(2, next.getIntExtra("KEY_TWO_POSITION", 0));

        // Under Robolectric, starting an activity only records its intent, so the main screen is
        // still live and can be tapped again.
        next = tap(main, "全部分类");
        assertEquals(MoreSLevelActivity.class.getName(), next.getComponent().getClassName());
        Activity all = Robolectric.buildActivity(MoreSLevelActivity.class, next).setup().get();
        TestSupport.idleUntil(() -> TestSupport.shows(all.getWindow().getDecorView(), "火锅"));
        next = tap(all, "火锅");
        assertEquals(IProductListActivity.class.getName(), next.getComponent().getClassName());
        // The all-categories entry passes both the type id 11 and its own label as the title.
        assertEquals(11, next.getIntExtra("KEY_TID", 0));
        assertEquals("火锅", next.getStringExtra("KEY_TITLE"));
    }
}
