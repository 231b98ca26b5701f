/*
 * Exercises the seller's promotion list and its editor against the stub server, signed in as a
 * seller. One test edits an existing promotion and checks its saved price cut and all-day flag,
 * then deletes through select all. The other test creates a promotion, first tripping the
 * rule-type and discount-range checks, then setting hours and dates. The helpers drive the
 * editor's widgets directly: the hour wheel through touch events and the date picker in a popup.
 */
package com.quaratia.xfsc.app.activity.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.stubserver.MallServer;
import com.quaratia.xfsc.stubserver.Store;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shop's promotions: listed, edited, added with the editor, and deleted. */
@RunWith(RobolectricTestRunner.class)
public class CouponManageActivityTest {
    private Activity list;

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1002", "tok1002", "李老板");
        list = Robolectric.buildActivity(CouponManageActivity.class,
                AppIntent.getCouponManageActivity(RuntimeEnvironment.getApplication())).setup().get();
        // The list loads from the server, so the test waits for the known promotion before
        // touching its rows.
        TestSupport.idleUntil(() -> TestSupport.shows(list.getWindow().getDecorView(), "满100减20"));
    }

    @Test
    public void editingAnAllDayPromotionKeepsItAllDayAndAllChosenRowsAreDeleted() {
        // Row 1 is the first promotion, and its edit icon opens the editor with the id 901 under
        // KEY_ID.
        row(1).findViewById(R.id.edit_img).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("901", next.getStringExtra("KEY_ID"));
        Activity edit = Robolectric.buildActivity(EditPromotionActivity.class, next).setup().get();
        // The editor fills from the server, and an end time of 24:00 shows the promotion loaded as
        // all-day.
        TestSupport.idleUntil(() -> "24:00".equals(text(edit, R.id.endTime_tv)));
        ((EditText) edit.findViewById(R.id.ed_cutPrice)).setText("30");
        edit.findViewById(R.id.submit_btn).performClick();
        TestSupport.idleUntil(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Store.Promotion saved = MallServer.store().promotion(901);
        assertEquals(30, saved.minusPrice, 0);
        // The store keeps isAllDay 0 here, while the timed promotion in the other test is saved
        // with 1.
        assertEquals(0, saved.isAllDay);

        list.findViewById(R.id.rightBtn).performClick();
        row(1).performClick();
        // With the row chosen, select all is pressed twice, which leaves nothing chosen, so delete
        // is refused with a toast.
        list.findViewById(R.id.selectAll_btn).performClick();
        list.findViewById(R.id.selectAll_btn).performClick();
        list.findViewById(R.id.delete_btn).performClick();
        assertEquals("请至少选择一个商品", ShadowToast.getTextOfLatestToast());
        // A third press chooses every row, so this delete removes promotion 901 and leaves the
        // list empty.
        list.findViewById(R.id.selectAll_btn).performClick();
        list.findViewById(R.id.delete_btn).performClick();
        TestSupport.idleUntil(() -> list.findViewById(R.id.contanierEmpty).getVisibility() == View.VISIBLE);
        assertNull(MallServer.store().promotion(901));
    }

    @Test
    public void aNewPromotionNeedsARuleTypeThenSavesItsHoursAndDates() {
        list.findViewById(R.id.release_shop).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        // A new promotion is opened with KEY_STATUS 1, while an existing one is opened by KEY_ID.
        assertEquals(1, next.getIntExtra("KEY_STATUS", 0));
        Activity edit = Robolectric.buildActivity(EditPromotionActivity.class, next).setup().get();
        // Counted before any submit, so the later check proves that exactly one promotion was
        // added.
        int before = MallServer.store().promotions.size();
        edit.findViewById(R.id.submit_btn).performClick();
        assertEquals("请选择规则类型", ShadowToast.getTextOfLatestToast());

        edit.findViewById(R.id.discount_radio).performClick();
        ((EditText) edit.findViewById(R.id.et_discount)).setText(".");
        edit.findViewById(R.id.submit_btn).performClick();
        assertEquals("折扣范围1~10之间", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_discount)).setText("8.5");
        pickTime(edit, R.id.startTime_view, 9);
        pickTime(edit, R.id.endTime_view, 21);
        pickDate(edit, R.id.startData_view, 0);
        pickDate(edit, R.id.endData_view, 30);
        // The wheel dragged up 9 rows reads 09:00, so each row is one hour counted from 00.
        assertEquals("09:00", text(edit, R.id.startTime_tv));
        edit.findViewById(R.id.submit_btn).performClick();
        TestSupport.idleUntil(edit::isFinishing);
        assertEquals(before + 1, MallServer.store().promotions.size());
        // The new promotion is expected at the head of the store's list.
        Store.Promotion saved = MallServer.store().promotions.get(0);
        // type 1 is the rule chosen through discount_radio.
        assertEquals(1, saved.type);
        assertEquals(8.5, saved.discountPercent, 0);
        assertEquals(1, saved.isAllDay);
        assertEquals("21:00", saved.endTime);
    }

    private View row(int position) {
        ListView rows = list.findViewById(R.id.xlistview);
        shadowOf(rows).populateItems();
        return rows.getChildAt(position);
    }

    /** Opens the time dialog, drags its hour wheel down the given rows and confirms. */
    private static void pickTime(Activity edit, int view, int hours) {
        edit.findViewById(view).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        View wheel = dialog.findViewById(R.id.hourView);
        // One wheel row's height in pixels, taken from the app's own dimension resource.
        int step = edit.getResources().getDimensionPixelSize(R.dimen.wheel_item_height);
        long t = android.os.SystemClock.uptimeMillis();
        // The press starts hours rows below y=10 and moves up one row every 500 ms, ending at
        // y=10. For example, with hours 9 it goes from 9 rows down through 8, 7 and so on to 10. A
        // last move repeats y=10 a second later, so the lift carries little speed.
        float y = hours * step + 10;
        touch(wheel, t, t, MotionEvent.ACTION_DOWN, y);
        for (int i = 1; i <= hours; i++) {
            touch(wheel, t, t + i * 500, MotionEvent.ACTION_MOVE, y - i * step);
        }
        touch(wheel, t, t + hours * 500 + 1000, MotionEvent.ACTION_MOVE, 10);
        touch(wheel, t, t + hours * 500 + 1100, MotionEvent.ACTION_UP, 10);
        dialog.findViewById(R.id.submitBtn).performClick();
    }

    private static void touch(View wheel, long down, long time, int action, float y) {
        // All events share the gesture's start time, down, while x stays at 10.
        MotionEvent ev = MotionEvent.obtain(down, time, action, 10, y, 0);
        wheel.dispatchTouchEvent(ev);
        // Returns the pooled event after dispatch.
        ev.recycle();
    }

    /** Opens the date popup, sets its picker days from today and confirms. */
    private static void pickDate(Activity edit, int view, int days) {
        edit.findViewById(view).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Calendar c = Calendar.getInstance();
        // Today plus days. Calendar months are zero-based, as DatePicker.updateDate expects.
        c.add(Calendar.DAY_OF_MONTH, days);
        ((DatePicker) popup.getContentView().findViewById(R.id.mDatePicker))
                .updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        popup.getContentView().findViewById(R.id.submitBtn).performClick();
        // Confirming must close the popup.
        assertTrue(!popup.isShowing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
