/*
 * Drives a buyer through the shop application from start to finish. The user tab's store row
 * starts AuthenActivity. Its form gets text fields, a location from the wheel dialog, a shop type
 * from two nested StoreStyleActivity screens, and three photos, and is then submitted. Each screen
 * here is built by the test itself, so results of screens started for a result are handed back by
 * hand with receiveResult, innermost first. The final checks read the seller record that
 * MallServer's store holds for user 1001, which links them to the sign-in done in setUp.
 */
package com.quaratia.xfsc.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;
import com.quaratia.xfsc.stubserver.MallServer;
import com.quaratia.xfsc.stubserver.Store;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A buyer applies to open a shop from the user tab's store row. */
@RunWith(RobolectricTestRunner.class)
public class AuthenActivityTest {
    /**
     * This is a field rather than a local because the idleUntil lambdas assign it, and a lambda
     * cannot assign a local variable.
     */
    private Intent next;

    @Before
    public void setUp() {
        // The stub server is set up before any activity is built, since the screens send requests
        // while being set up and the test waits on their replies.
        TestSupport.server();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1001", "tok1001", "张三");
        MyApp.cid = "110100";
    }

    @Test
    public void theApplicationWithCityTypeAndPhotosIsStored() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class,
                AppIntent.getMainActivity(RuntimeEnvironment.getApplication())).setup().get();
        main.findViewById(R.id.Btn_tab_user).performClick();
        TestSupport.idleUntil(() -> "500".equals(SharedPreferencesUtil.read(main, "totalPoints"))); // user_me has come back
        main.findViewById(R.id.Row_store).performClick();
        TestSupport.idleUntil(() -> (next = shadowOf(main).getNextStartedActivity()) != null);
        Activity authen = Robolectric.buildActivity(AuthenActivity.class, next).setup().get();

        // Submitting the empty form first checks the first validation message, for the name. The
        // activity stays open for the real submission later.
        authen.findViewById(R.id.submit).performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        type(authen, R.id.name_input, "张三");
        type(authen, R.id.phone_input, "13800000001");
        type(authen, R.id.address_input, "东城区王府井大街1号");
        type(authen, R.id.identity_input, "11010119900307123X");

        authen.findViewById(R.id.location_Btn).performClick();
        // The test waits until the latest dialog holds its wheel_p view, then presses OK with
        // whatever the wheels preselected. The chosen text is kept for the region check at the
        // end.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.wheel_p) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        String place = ((TextView) authen.findViewById(R.id.location_txt)).getText().toString();

        authen.findViewById(R.id.Style_Btn).performClick();
        ShadowActivity.IntentForResult style = shadowOf(authen).getNextStartedActivityForResult();
        Activity types = Robolectric.buildActivity(StoreStyleActivity.class, style.intent).setup().get();
        Activity kinds = Robolectric.buildActivity(StoreStyleActivity.class, firstRow(types).intent).setup().get();
        firstRow(kinds);
        // Results go back in reverse order. The inner screen's result goes to the types screen,
        // and the types screen's own result then goes to AuthenActivity. Skipping the middle step
        // would leave nothing for the second hand-back to forward.
        shadowOf(types).receiveResult(kinds.getIntent(), Activity.RESULT_OK, shadowOf(kinds).getResultIntent());
        shadowOf(authen).receiveResult(style.intent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("火锅", ((TextView) authen.findViewById(R.id.style_txt)).getText().toString());

        // The album path needs a file URI, so a 64×40 JPEG is written to a temp file. The camera
        // path gets a bitmap in the "data" extra instead.
        File picture = File.createTempFile("idcard", ".jpg");
        ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        // The last argument is the running image count in the store: 1 after the front, 2 after
        // the verso, 3 after the business slot. So each photo must upload exactly one image.
        photo(authen, R.id.front_icon, 0, new Intent().setData(Uri.fromFile(picture)), 1);
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        photo(authen, R.id.verso_icon, 1, shot, 2);
        photo(authen, R.id.business_icon, 1, shot, 3);

        authen.findViewById(R.id.agree_txt).performClick();
        // Started intents are popped until one carries KEY_URL, which passes over any earlier
        // intents still in the queue.
        TestSupport.idleUntil(() -> (next = shadowOf(authen).getNextStartedActivity()) != null && next.hasExtra("KEY_URL"));
        assertTrue(next.getStringExtra("KEY_URL").endsWith("/page/protocol2"));

        authen.findViewById(R.id.submit).performClick();
        TestSupport.idleUntil(authen::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        Store.Seller applied = MallServer.store().sellerOf(MallServer.store().userByUid("1001"));
        assertEquals(1, applied.auditStatus);
        assertEquals(11, applied.tid);
        // The location text must begin with the title of the region the server saved as
        // provinceId. This ties the dialog's default pick to the stored seller.
        assertTrue(place.startsWith(MallServer.store().region(applied.provinceId).title));
        assertTrue(applied.idFrontImg.startsWith("http://app.mall.example/img/"));
        assertTrue(applied.licenceImg.startsWith("http://app.mall.example/img/"));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the type list and taps its first row; returns what the tap started. */
    private static ShadowActivity.IntentForResult firstRow(Activity types) {
        ListView rows = types.findViewById(R.id.listview);
        TestSupport.idleUntil(() -> rows.getCount() > 0);
        // Robolectric does not lay out the ListView, so it has no child views to click until
        // populateItems fills them. The wait before it ensures the adapter already has rows.
        shadowOf(rows).populateItems();
        rows.getChildAt(0).performClick();
        return shadowOf(types).getNextStartedActivityForResult();
    }

    /** Picks a photo for a slot from the album (0) or the camera (1) and waits for its upload to end. */
    private static void photo(Activity authen, int slot, int way, Intent result, int uploads) {
        authen.findViewById(slot).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(way);
        ShadowActivity.IntentForResult picker = shadowOf(authen).getNextStartedActivityForResult();
        shadowOf(authen).receiveResult(picker.intent, Activity.RESULT_OK, result);
        // After the result arrives, the latest dialog is the upload dialog. Its closing marks the
        // end of the upload, and only then is the store's image count checked.
        Dialog uploading = ShadowDialog.getLatestDialog();
        TestSupport.idleUntil(() -> !uploading.isShowing());
        assertEquals(uploads, MallServer.store().images.size());
    }
}
