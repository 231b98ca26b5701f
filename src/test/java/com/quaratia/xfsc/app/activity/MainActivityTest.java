package com.quaratia.xfsc.app.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Main's four tabs, each opened on its real layout and filled from the server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Activity main;

    @Before
    public void setUp() {
        TestSupport.server();
        SharedPreferencesUtil.write(RuntimeEnvironment.getApplication(), "CID_KEY", "110100");
        MyApp.cid = "110100";
    }

    private void open(int tab) {
        main = Robolectric.buildActivity(MainActivity.class,
                AppIntent.getMainActivity(RuntimeEnvironment.getApplication())).setup().get();
        if (tab != 0) {
            main.findViewById(tab).performClick();
        }
    }

    private void waitFor(String text) {
        final View root = main.getWindow().getDecorView();
        TestSupport.idleUntil(() -> TestSupport.shows(root, text));
    }

    @Test
    public void homeTabShowsTheCitysCategoriesAndHotGoods() {
        open(0);
        waitFor("美食");
        waitFor("双人涮肉套餐");
    }

    @Test
    public void sellerTabListsTheCitysSellers() {
        open(R.id.Btn_tab_seller);
        waitFor("老北京涮肉馆");
    }

    @Test
    public void orderTabListsTheSignedInUsersOrders() {
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1001", "tok1001", "张三");
        open(R.id.Btn_tab_order);
        waitFor("订单号：202406113001");
    }

    @Test
    public void userTabShowsTheSignedInUsersPoints() {
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1001", "tok1001", "张三");
        open(R.id.Btn_tab_user);
        waitFor("张三");
        TestSupport.idleUntil(() -> "500".equals(SharedPreferencesUtil.read(main, "totalPoints")));
        assertEquals(View.VISIBLE, main.findViewById(R.id.Row_store).getVisibility());
    }
}
