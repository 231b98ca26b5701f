package com.quaratia.xfsc.app.activity.integrate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.activity.score.CartMarketActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 4: the charity market's shop list, searched by keyword, opens one shop's products. */
@RunWith(RobolectricTestRunner.class)
public class LoveMarketSellerActivityTest {

    @Test
    public void keywordFindsAShopWhoseProductsOpenTheirDetailAndTheCart() {
        TestSupport.server();
        MyApp.cid = "110100";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoveMarketSellerActivity.class);
        LoveMarketSellerActivity shops = Robolectric.buildActivity(LoveMarketSellerActivity.class, intent).setup().get();
        GridView grid = (GridView) shops.findViewById(R.id.xlistview);
        TestSupport.idleUntil(() -> grid.getAdapter().getCount() == 2);

        ((EditText) shops.findViewById(R.id.et_search)).setText("书屋");
        shops.findViewById(R.id.img_search).performClick();
        TestSupport.idleUntil(() -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(shops).getNextStartedActivity();
        assertEquals(LoveMarketActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8", next.getStringExtra("sid"));
        assertEquals("公益书屋", next.getStringExtra("title"));

        LoveMarketActivity shop = Robolectric.buildActivity(LoveMarketActivity.class, next).setup().get();
        GridView products = (GridView) shop.findViewById(R.id.xlistview);
        View root = shop.getWindow().getDecorView();
        TestSupport.idleUntil(() -> products.getAdapter().getCount() == 2 && TestSupport.shows(root, "儿童绘本套装"));
        products.performItemClick(null, 0, 0);
        Intent detail = shadowOf(shop).getNextStartedActivity();
        assertEquals(IProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(113, detail.getIntExtra("PID_KEY", -1));
        shop.findViewById(R.id.nav_right).performClick();
        assertEquals(CartMarketActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }
}
