/*
 * Checks the seller page when the seller's reply is handled before the first layout. The activity
 * is taken to resumed but not made visible, and the test waits for the favourite icon's drawable
 * to change as the sign that the reply was handled. Only then is the window shown, and the test
 * waits for the product count, a product title, the comment count and a comment text. Next it
 * clicks a product cell, expecting the product detail intent with its id, and the comment view.
 * That view's intent is replayed into the comment list screen to check both comments and the
 * total.
 */
package com.quaratia.xfsc.app.activity.integrate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.constants.AppIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 3: a seller's page (products, comment preview) leads to a product and to all its comments. */
@RunWith(RobolectricTestRunner.class)
public class ISellerDetailActivityTest {

    @Test
    public void sellerShownWhenItsReplyComesBeforeTheFirstLayoutThenProductsAndCommentsOpen() {
        TestSupport.server();
        Intent intent = AppIntent.getISellerDetailActivity(RuntimeEnvironment.getApplication());
        intent.putExtra("SID_KEY", 1);
        ActivityController<ISellerDetailActivity> controller =
                Robolectric.buildActivity(ISellerDetailActivity.class, intent).create().start().postCreate(null).resume();
        ISellerDetailActivity screen = controller.get();
        ImageView fav = (ImageView) screen.findViewById(R.id.collectIcon);
        // The drawable is captured so the wait can compare by identity and end once a different
        // drawable object has been set.
        Drawable before = fav.getDrawable();
        TestSupport.idleUntil(() -> fav.getDrawable() != before); // buySeller_view handled, list not laid out yet
        // The window becomes visible only now, so layout happens after the data is already in
        // place, which is the order this test exists to cover.
        controller.visible();
        View root = screen.getWindow().getDecorView();
        TestSupport.idleUntil(() -> TestSupport.shows(root, "商品 (3)") && TestSupport.shows(root, "四人豪华涮肉套餐")
                && TestSupport.shows(root, "2人评价") && TestSupport.shows(root, "服务热情。"));

        // cell returns the grid's item view that holds the title, and the click is made on that
        // view rather than on the title text.
        cell(root, "四人豪华涮肉套餐").performClick();
        Intent product = shadowOf(screen).getNextStartedActivity();
        assertEquals(IProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(102, product.getIntExtra("PID_KEY", -1));

        // The comment view leads to the full comment list and carries the same seller id the page
        // was opened with.
        screen.findViewById(R.id.CommView).performClick();
        Intent all = shadowOf(screen).getNextStartedActivity();
        assertEquals(1, all.getIntExtra("SID_KEY", -1));
        // The captured intent is replayed into a new activity, so the comment screen sees exactly
        // the extras the seller page sent.
        EvaluateDetailActivity comments = Robolectric.buildActivity(EvaluateDetailActivity.class, all).setup().get();
        View list = comments.getWindow().getDecorView();
        TestSupport.idleUntil(() -> TestSupport.shows(list, "老字号，环境干净。") && TestSupport.shows(list, "服务热情。"));
        assertEquals("2人评价", ((TextView) comments.findViewById(R.id.total)).getText().toString());
    }

    /** The grid cell that shows this title. */
    private static View cell(View v, String text) {
        // Depth-first search: the first shown TextView whose text equals the title wins, and its
        // ancestors are climbed until the parent is a GridView, which yields that grid's direct
        // child. isShown skips copies of the same text that are hidden.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            while (!(v.getParent() instanceof GridView)) {
                v = (View) v.getParent();
            }
            return v;
        }
        // Children are searched in order and the first non-null result returns; null means no
        // shown TextView in the subtree has this text.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = cell(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
