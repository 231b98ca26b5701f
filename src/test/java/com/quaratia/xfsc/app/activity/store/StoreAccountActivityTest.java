/*
 * Drives the seller's profile screen end to end as seller 1002. It waits for the stored shop name
 * to load, replaces the logo with a camera photo, picks opening hours from the half-hour list
 * dialog, checks that the style button launches StoreStyleActivity, then renames the shop and
 * saves. Every check reads either the activity's views, Robolectric shadows, or
 * MallServer.store().seller(1). The logo captured before the upload is what proves the saved logo
 * changed.
 */
package com.quaratia.xfsc.app.activity.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.activity.StoreStyleActivity;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.stubserver.MallServer;
import com.quaratia.xfsc.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shop profile: loaded, a new logo from the camera, opening hours, and saved. */
@RunWith(RobolectricTestRunner.class)
public class StoreAccountActivityTest {

    @Before
    public void setUp() {
        // Runs before signIn and before the activity is built, so the profile the screen loads
        // comes from the stub store that the final asserts read back.
        TestSupport.server();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1002", "tok1002", "李老板");
    }

    @Test
    public void theProfileIsEditedWithANewLogoAndHoursAndSaved() {
        Activity account = Robolectric.buildActivity(StoreAccountActivity.class,
                AppIntent.getStoreAccountActivity(RuntimeEnvironment.getApplication())).setup().get();
        EditText name = account.findViewById(R.id.shop_name);
        // setup() returns before the profile reply is shown, so the test idles until the name
        // field holds the stored shop name before touching anything else.
        TestSupport.idleUntil(() -> "老北京涮肉馆".equals(name.getText().toString()));
        // Captured before the upload so the last assertion can show that saving replaced the logo.
        String oldLogo = MallServer.store().seller(1).logo;

        account.findViewById(R.id.shop_logo).performClick();
        // Item 0 of the picker dialog is the camera choice, as the ACTION_IMAGE_CAPTURE check on
        // the next started intent confirms.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera reply carries a 40x40 bitmap under the "data" extra of the result intent.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        shadowOf(account).receiveResult(camera.intent, Activity.RESULT_OK, photo);
        // The dialog shown after the result is the upload progress. Waiting for it to close
        // ensures the logo upload has finished before the hours are edited.
        Dialog uploading = ShadowDialog.getLatestDialog();
        TestSupport.idleUntil(() -> !uploading.isShowing());

        account.findViewById(R.id.startTime_v).performClick();
        // Rows are half hours from midnight: row 20 is 20 x 30 min = 600 min = 10:00, which the
        // next assertion and the saved startTime both check.
        pickHour(ShadowDialog.getLatestDialog(), 20);
        account.findViewById(R.id.endTime_v).performClick();
        // Row 45 is 45 x 30 min = 1350 min = 22:30, the endTime checked after saving.
        pickHour(ShadowDialog.getLatestDialog(), 45);
        assertEquals("10:00", ((TextView) account.findViewById(R.id.startTime_txt)).getText().toString());
        account.findViewById(R.id.Style_Btn).performClick();
        // Only the launched intent's target is checked; StoreStyleActivity is never built here.
        assertEquals(StoreStyleActivity.class.getName(),
                shadowOf(account).getNextStartedActivityForResult().intent.getComponent().getClassName());

        name.setText("老北京涮肉馆（总店）");
        account.findViewById(R.id.shop_save).performClick();
        // The activity finishes once the save reply arrives, so isFinishing marks the end of the
        // round trip before the toast and stored fields are read.
        TestSupport.idleUntil(account::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Store.Seller saved = MallServer.store().seller(1);
        assertEquals("老北京涮肉馆（总店）", saved.sname);
        assertEquals("10:00", saved.startTime);
        assertEquals("22:30", saved.endTime);
        assertNotEquals(oldLogo, saved.logo);
    }

    /** Taps the half-hour row of the hours dialog's list. */
    private static void pickHour(Dialog dialog, int row) {
        ListView rows = dialog.findViewById(R.id.listview);
        // Builds the row view straight from the adapter instead of clicking a list item, so the
        // click goes to whatever listener the adapter attached to that row view.
        rows.getAdapter().getView(row, null, rows).performClick();
    }
}
