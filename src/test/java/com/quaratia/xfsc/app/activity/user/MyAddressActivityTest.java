/*
 * Drives the address book screen against the stub mall server and checks both what the screen
 * shows and what the server's in-memory store holds. Each test signs in uid 1001, opens
 * MyAddressActivity through open, and waits for its single seeded address to load. The first test
 * adds an address through AddAddressActivity and its region picker, edits it, then deletes it,
 * tracking how the default flag moves between the two addresses. The second test opens the list in
 * pick mode and reads back the address it returns. The row helpers use the controller and list
 * fields that open sets, so open must run before rows or row.
 */
package com.quaratia.xfsc.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.activity.user.address.AddAddressActivity;
import com.quaratia.xfsc.app.bean.AddrBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.stubserver.MallServer;
import com.quaratia.xfsc.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** My addresses: add with the region picker, edit, delete with confirm, and pick for checkout. */
@RunWith(RobolectricTestRunner.class)
public class MyAddressActivityTest {
    /**
     * Kept across the test so the same activity can be paused and resumed, which makes it fetch
     * its list again.
     */
    private ActivityController<MyAddressActivity> controller;
    private ListView list;

    @Before
    public void setUp() {
        // The stub server comes up first, because sign-in and every screen built later talk to it.
        TestSupport.server();
        // Every store lookup below filters or relies on this uid, 1001.
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1001", "tok1001", "张三");
    }

    /**
     * setup() runs create, start and resume. The method then waits for exactly one address, so it
     * assumes uid 1001 starts with a single seeded address.
     */
    private MyAddressActivity open(Intent intent) {
        controller = Robolectric.buildActivity(MyAddressActivity.class, intent).setup();
        list = (ListView) controller.get().findViewById(R.id.xlistview);
        rows(1);
        return controller.get();
    }

    /** Waits for the list to hold n addresses (plus its header). */
    private void rows(int n) {
        // The list has a header, so getAdapter returns a HeaderViewListAdapter. Counting the
        // wrapped adapter leaves the header out, which means n is the number of addresses alone.
        TestSupport.idleUntil(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == n);
    }

    private View row(int index) {
        // Position 0 is the header, so address index i sits at adapter position i + 1. Passing a
        // null convertView builds a new row view that can be clicked without being laid out on
        // screen.
        return list.getAdapter().getView(index + 1, null, list);
    }

    private static Store.Address address(String name) {
        // Searches every user's addresses and returns the first one whose name matches. When no
        // name matches it returns null, and the caller's field access then throws.
        for (Store.Address a : MallServer.store().addresses) if (a.name.equals(name)) return a;
        return null;
    }

    @Test
    public void addsEditsAndDeletesAnAddress() {
        MyAddressActivity mine = open(AppIntent.getMyAddressActivity(RuntimeEnvironment.getApplication()));
        mine.findViewById(R.id.Btn_addNew).performClick();
        // Robolectric only records the intent the button fired, so the add screen is built from
        // that intent by hand.
        Activity add = Robolectric.buildActivity(AddAddressActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.EditText_name)).setText("张小三");
        ((EditText) add.findViewById(R.id.EditText_phone)).setText("13900091102");
        ((EditText) add.findViewById(R.id.EditText_addr)).setText("朝阳门内大街1号");
        add.findViewById(R.id.tv_address).performClick();
        // The picker dialog fills its data asynchronously, so the test waits until the dialog
        // exists and its ok button has been inflated.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // Confirming without scrolling keeps the picker's first province, city and district, and
        // the field shows them joined without separators.
        assertEquals("北京北京市东城区", ((TextView) add.findViewById(R.id.tv_address)).getText().toString());
        ((CheckBox) add.findViewById(R.id.cb_default)).setChecked(true);
        add.findViewById(R.id.Btn_save).performClick();
        // The add screen finishes only after the save call returns, so isFinishing marks the point
        // where the store has been updated.
        TestSupport.idleUntil(add::isFinishing);
        Store.Address added = address("张小三");
        // The area id stored for the new address is the one taken from the picker's selection.
        assertEquals("110101", added.areaId);
        assertEquals(1, added.isDef);
        // Saving the new address as default clears the flag on the seeded address, so only one
        // address is ever the default.
        assertEquals(0, address("张三").isDef);

        controller.pause().resume();
        // Seeing two rows after resume shows the list was fetched again.
        rows(2);
        // row(1) is the second address, the one just added.
        row(1).findViewById(R.id.ll_edit).performClick();
        Activity edit = Robolectric.buildActivity(AddAddressActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        EditText street = (EditText) edit.findViewById(R.id.EditText_addr);
        // The edit screen loads the address asynchronously, so typing before the street text
        // arrives would be overwritten.
        TestSupport.idleUntil(() -> "朝阳门内大街1号".equals(street.getText().toString()));
        ((EditText) edit.findViewById(R.id.EditText_name)).setText("张小四");
        edit.findViewById(R.id.Btn_save).performClick();
        TestSupport.idleUntil(edit::isFinishing);
        // The street and area fields were left alone, so they keep their values while only the
        // name changes.
        assertEquals("朝阳门内大街1号", added.address);
        assertEquals("张小四", added.name);
        assertEquals("110101", added.areaId);

        row(1).findViewById(R.id.ll_delete).performClick();
        // Deleting asks for confirmation first, and the positive button is what sends the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        rows(1);
        // Exactly one address is left for uid 1001.
        assertEquals(1, MallServer.store().addresses.stream().filter(a -> a.uid.equals("1001")).count());
        // Deleting the default address passes the default flag back to the remaining address.
        assertEquals(1, address("张三").isDef);
    }

    @Test
    public void pickModeReturnsTheTappedAddress() {
        Intent intent = AppIntent.getMyAddressActivity(RuntimeEnvironment.getApplication());
        // KEY_ACTION 1 opens the list in pick mode.
        intent.putExtra("KEY_ACTION", 1);
        MyAddressActivity pick = open(intent);
        // Position 1 is the first address after the header, and row(0) is the view for it.
        list.performItemClick(row(0), 1, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        AddrBean picked = (AddrBean) shadowOf(pick).getResultIntent().getSerializableExtra(MyAddressActivity.KEY_DATA);
        assertEquals("601", picked.getAid());
        assertEquals("建国路88号SOHO现代城A座1201", picked.getAddress());
    }
}
