/*
 * Drives CityPickerDialog and StylePickerDialog with a small province, city and county tree,
 * moving their wheels by touch and reading the rows back. Each wheel change must refill the wheels
 * below it. shown reads a wheel's row texts. dragUpOneRow sends one slow drag through touch and
 * then lets the wheel settle, so each drag moves the choice by one row.
 */
package com.quaratia.xfsc.app.widget.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.order.bean.CityBean;
import com.quaratia.xfsc.app.widget.WheelView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pickers' linked wheels: the city picker as AuthenActivity uses it, and the style picker. */
@RunWith(RobolectricTestRunner.class)
public class CityPickerDialogTest {

    /**
     * There are two provinces with two cities each, and each city has one or two counties, so a
     * change in the county count shows that the county wheel was refilled. A cid starts with its
     * parent's cid, for example 2, then 22, then 221.
     */
    private static final String ITEMS = "["
            + "{\"cid\":\"1\",\"title\":\"浙江省\",\"list\":["
            + "{\"cid\":\"11\",\"title\":\"杭州市\",\"list\":[{\"cid\":\"111\",\"title\":\"西湖区\"},{\"cid\":\"112\",\"title\":\"滨江区\"}]},"
            + "{\"cid\":\"12\",\"title\":\"宁波市\",\"list\":[{\"cid\":\"121\",\"title\":\"海曙区\"}]}]},"
            + "{\"cid\":\"2\",\"title\":\"江苏省\",\"list\":["
            + "{\"cid\":\"21\",\"title\":\"南京市\",\"list\":[{\"cid\":\"211\",\"title\":\"玄武区\"}]},"
            + "{\"cid\":\"22\",\"title\":\"苏州市\",\"list\":[{\"cid\":\"221\",\"title\":\"姑苏区\"},{\"cid\":\"222\",\"title\":\"吴中区\"}]}]}]";

    @Test
    public void provinceThenCityThenOkReportsTheThree() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<CityBean> temp = new Gson().fromJson(ITEMS, new TypeToken<List<CityBean>>() {
        }.getType());
        final String[] picked = new String[6];
        CityPickerDialog picker = new CityPickerDialog(activity, temp, 3);
        picker.show();
        // An anonymous class can only capture a final local, so onSure copies its six values into
        // the final array picked.
        picker.setCallback(new CityPickerDialog.OnClickCallback() {
            @Override
            public void onSure(String province, String city, String county, String cid1, String cid2, String cid3) {
                String[] r = { province, city, county, cid1, cid2, cid3 };
                System.arraycopy(r, 0, picked, 0, 6);
            }

            @Override
            public void onCancel() {
            }
        });
        // Runs the main thread's queued work so the wheels are filled before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        WheelView provinces = (WheelView) picker.dialog.findViewById(R.id.wheel_p);
        WheelView cities = (WheelView) picker.dialog.findViewById(R.id.wheel_c);
        WheelView counties = (WheelView) picker.dialog.findViewById(R.id.wheel_x);
        // Right after show, the first province is picked, so the wheels list its cities and the
        // counties of its first city.
        assertEquals(Arrays.asList("杭州市", "宁波市"), shown(cities));
        assertEquals(Arrays.asList("西湖区", "滨江区"), shown(counties));

        // Moving to 江苏省 refills the cities and puts the city wheel on 南京市, so the counties follow
        // that first city.
        dragUpOneRow(provinces);
        assertEquals(Arrays.asList("南京市", "苏州市"), shown(cities));
        assertEquals(Arrays.asList("玄武区"), shown(counties));

        dragUpOneRow(cities);
        assertEquals(Arrays.asList("姑苏区", "吴中区"), shown(counties));

        // The county wheel was never moved, so it stays on its first row, 姑苏区, and OK reports the
        // three names and then the three cids.
        picker.dialog.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[] { "江苏省", "苏州市", "姑苏区", "2", "22", "221" }, picked);
        assertFalse(picker.dialog.isShowing());
    }

    @Test
    public void stylePickerWithItsCountyWheelShowsTheCountiesOfThePickedCity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<CityBean> temp = new Gson().fromJson(ITEMS, new TypeToken<List<CityBean>>() {
        }.getType());
        StylePickerDialog picker = new StylePickerDialog(activity, temp, 3);
        picker.show();
        shadowOf(Looper.getMainLooper()).idle();

        WheelView counties = (WheelView) picker.dialog.findViewById(R.id.wheel_x);
        assertEquals(Arrays.asList("西湖区", "滨江区"), shown(counties));
        // Here the city wheel moves first: 宁波市 has one county. The province move that follows
        // brings the city back to the first city, 南京市.
        dragUpOneRow((WheelView) picker.dialog.findViewById(R.id.wheel_c));
        assertEquals(Arrays.asList("海曙区"), shown(counties));
        dragUpOneRow((WheelView) picker.dialog.findViewById(R.id.wheel_p));
        assertEquals(Arrays.asList("玄武区"), shown(counties));
    }

    /** The titles a wheel holds, top to bottom. */
    private static List<String> shown(WheelView wheel) {
        // A wheel's first child holds one TextView per row. Rows with empty text are left out, so
        // only titles remain.
        ViewGroup rows = (ViewGroup) wheel.getChildAt(0);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            String text = ((TextView) rows.getChildAt(i)).getText().toString();
            if (!text.isEmpty()) {
                titles.add(text);
            }
        }
        return titles;
    }

    /** A finger drags the wheel up by one row, slowly, lets go, and the wheel settles. */
    private static void dragUpOneRow(WheelView wheel) {
        int row = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight();
        // The first move is one pixel past the touch slop, so the gesture counts as a drag. The
        // second move then covers exactly one row height.
        int slop = ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() - 1;
        long t = SystemClock.uptimeMillis();
        touch(wheel, t, t, MotionEvent.ACTION_DOWN, x, y);
        touch(wheel, t, t + 100, MotionEvent.ACTION_MOVE, x, y - slop - 1);
        touch(wheel, t, t + 200, MotionEvent.ACTION_MOVE, x, y - slop - 1 - row);
        // Holding still for a second before lifting leaves no speed to measure, so the wheel does
        // not fling past one row.
        touch(wheel, t, t + 1200, MotionEvent.ACTION_MOVE, x, y - slop - 1 - row);
        touch(wheel, t, t + 1300, MotionEvent.ACTION_UP, x, y - slop - 1 - row);
        // Lets the wheel's settling and any refill posted by it finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void touch(WheelView wheel, long down, long time, int action, float x, float y) {
        // obtain takes an event from Android's pool, and recycle returns it after dispatch.
        MotionEvent ev = MotionEvent.obtain(down, time, action, x, y, 0);
        wheel.dispatchTouchEvent(ev);
        ev.recycle();
    }
}
