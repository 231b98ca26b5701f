/*
 * Opens MainActivity's seller tab with city 110100 and a location fix set through the
 * stub.location system property. It then sorts by nearest, narrows to a category and subcategory,
 * and opens a seller. The class hooks save the property's previous value and put it back after the
 * class has run.
 */
package com.quaratia.xfsc.app.fragment;

import static com.quaratia.xfsc.app.fragment.HomeFragmentTest.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.activity.MainActivity;
import com.quaratia.xfsc.app.activity.integrate.ISellerDetailActivity;
import com.quaratia.xfsc.app.bean.IProductListBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The seller tab: the city's group-buy sellers, sorted by distance, filtered by category. */
@RunWith(RobolectricTestRunner.class)
public class SellerFragmentTest {
    /**
     * Value the property held before this class set it, as returned by System.setProperty.
     */
    private static String fix;

    /** The location stand-in's fix: by the KTV in Haidian. */
    @BeforeClass
    public static void locateInHaidian() {
        // Longitude comes first and latitude second, the order that NGMapTest's label shows for
        // its LAT_KEY value.
        fix = System.setProperty("stub.location", "116.31,39.983");
    }

    @AfterClass
    public static void restoreFix() {
        System.setProperty("stub.location", fix);
    }

    @Test
    public void nearestFirstThenACategoryThenASellerOpens() {
        TestSupport.server();
        SharedPreferencesUtil.write(RuntimeEnvironment.getApplication(), "CID_KEY", "110100");
        MyApp.cid = "110100";
        Activity main = Robolectric.buildActivity(MainActivity.class,
                AppIntent.getMainActivity(RuntimeEnvironment.getApplication())).setup().get();
        main.findViewById(R.id.Btn_tab_seller).performClick();
        View root = main.getWindow().getDecorView();
        TestSupport.idleUntil(() -> TestSupport.shows(root, "老北京涮肉馆"));
        ListView list = null, subcates = null;
        // Home also uses the xlistview id, so the views are taken from SellerFragment's own view
        // and not from whichever layout findViewById on the activity would reach first.
        for (android.support.v4.app.Fragment tab : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            if (tab instanceof SellerFragment) {
                list = (ListView) tab.getView().findViewById(R.id.xlistview);
                subcates = (ListView) tab.getView().findViewById(R.id.ListView_subcate);
            }
        }

        main.findViewById(R.id.Btn_sort).performClick();
        TestSupport.idleUntil(() -> TestSupport.shows(root, "离我最近"));
        tap(main, "离我最近");
        // Copied into a local because list is reassigned in the loop and so cannot be captured by
        // the lambda; firstSubcates below exists for the same reason.
        ListView sellers = list;
        // The sort reloads the list; the wait ends when position 1 holds the seller nearest the
        // fix, and position 2 must hold the next nearest.
        TestSupport.idleUntil(() -> "欢乐颂KTV".equals(((IProductListBean) sellers.getItemAtPosition(1)).getSname()));
        assertEquals("金牌自助餐厅", ((IProductListBean) sellers.getItemAtPosition(2)).getSname());
        assertEquals("离我最近", ((TextView) main.findViewById(R.id.TextView_sort)).getText().toString());

        main.findViewById(R.id.Btn_cate).performClick();
        TestSupport.idleUntil(() -> TestSupport.shows(root, "美食"));
        ListView firstSubcates = subcates;
        // The subcategory list is filled only after the category panel's data arrives, so it must
        // have rows before a category is tapped.
        TestSupport.idleUntil(() -> firstSubcates.getCount() > 0);
        tap(main, "美食");
        TestSupport.idleUntil(() -> TestSupport.shows(root, "火锅"));
        tap(main, "火锅");
        TestSupport.idleUntil(() -> !TestSupport.shows(root, "欢乐颂KTV"));
        // getCount includes any header and footer views the list adds, not only seller rows.
        assertEquals(1 + 1 + 1, list.getCount());

        // The hot-pot seller survives the filter and opens its detail with SID_KEY 1.
        Intent next = tap(main, "老北京涮肉馆");
        assertEquals(ISellerDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("SID_KEY", 0));
    }
}
