/*
 * Each test builds MainActivity on city "110100", may tap a bottom tab, and waits until the window
 * shows a text from the stub server's data. A pass shows that the request, the parsing and the
 * layout of that tab all worked. Two tests check dialogs that appear at start-up: an update offer
 * when the installed version is set below the server's, and an image popup added to the store
 * before launch. Signed-in state is set per test, so only the order and user tab tests run as user
 * 1001.
 */
package com.quaratia.xfsc.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.activity.score.ScoreProductDetailActivity;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;
import com.quaratia.xfsc.app.widget.dialog.HomeImageDialog;
import com.quaratia.xfsc.app.widget.dialog.UpdateDialog;
import com.quaratia.xfsc.stubserver.MallServer;
import com.quaratia.xfsc.stubserver.Store;

import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Main's four tabs, each opened on its real layout and filled from the server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Activity main;
    /**
     * This is a field because the idleUntil lambda assigns it, and a lambda cannot assign a local
     * variable.
     */
    private Intent next;

    @Before
    public void setUp() {
        TestSupport.server();
        // The city is written to preferences as well as to MyApp.cid, so it is present whichever
        // of the two the screens read.
        SharedPreferencesUtil.write(RuntimeEnvironment.getApplication(), "CID_KEY", "110100");
        MyApp.cid = "110100";
    }

    /**
     * A tab of 0 keeps the home tab; any other value is a view id that is clicked once setup is
     * done.
     */
    private void open(int tab) {
        main = Robolectric.buildActivity(MainActivity.class,
                AppIntent.getMainActivity(RuntimeEnvironment.getApplication())).setup().get();
        if (tab != 0) {
            main.findViewById(tab).performClick();
        }
    }

    private void waitFor(String text) {
        // The search covers the activity's whole decor view, so the text may sit in any part of
        // the current tab's layout.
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
        // The row's visibility is checked only after the points reply has been stored.
        assertEquals(View.VISIBLE, main.findViewById(R.id.Row_store).getVisibility());
    }

    @Test
    public void anOlderAppIsOfferedTheNewestPackageAndHandsItToTheInstaller() throws Exception {
        // Setting versionName to "0.9" makes the installed app older than the server's version
        // record, so the version check finds a newer release.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
        open(0);
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals(MallServer.store().version.content, ((TextView) update.findViewById(R.id.MessageTxt)).getText().toString());
        update.findViewById(R.id.PromptlyBtn).performClick();
        TestSupport.idleUntil(() -> (next = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("application/vnd.android.package-archive", next.getType());
        // The intent's data is a file path. Opening it as a zip and finding AndroidManifest.xml
        // shows that a complete package file was saved.
        try (ZipFile apk = new ZipFile(next.getData().getPath())) {
            assertNotNull(apk.getEntry("AndroidManifest.xml"));
        }
    }

    @Test
    public void theUserTabSaysWhenTheAppIsTheNewest() {
        open(R.id.Btn_tab_user);
        // This test does not sign in, and it waits until the user tab's layout holds Row_update
        // before tapping it.
        TestSupport.idleUntil(() -> main.findViewById(R.id.Row_update) != null);
        main.findViewById(R.id.Row_update).performClick();
        TestSupport.idleUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }

    @Test
    public void theStartPopupOpensThePointsProduct() {
        Store.IndexImg popup = new Store.IndexImg();
        popup.type = 6;
        popup.url = "http://app.mall.example/img/popup.png";
        // The popup entry is added before Main is built, so the first index request already
        // returns it.
        MallServer.store().indexImgs.add(popup);
        open(0);
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof HomeImageDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.img_sign).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(ScoreProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("402", next.getStringExtra("PID_KEY"));
        assertFalse(dialog.isShowing());
    }
}
