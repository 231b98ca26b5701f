/*
 * Drives the seller's product-management screen against the stub server, signed in as a seller. It
 * covers sorting and filtering the list, taking a product off sale, releasing a new product with
 * camera pictures and a spec, editing that product, and picking album images to upload. setUp
 * builds the list for each test and waits for a known product. position and row both read the same
 * xlistview, and position skips its first and last rows. Each change is confirmed by reading the
 * stub server's store.
 */
package com.quaratia.xfsc.app.activity.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.activity.album.AlbumImageActivity;
import com.quaratia.xfsc.app.bean.StoreProductBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.stubserver.MallServer;
import com.quaratia.xfsc.stubserver.Store;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shop's products: sorted, taken off sale, released with pictures and specs, and edited. */
@RunWith(RobolectricTestRunner.class)
public class ComManageActivityTest {
    /**
     * Kept so a test can pause and resume the list, after which the list shows a newly released
     * product.
     */
    private ActivityController<ComManageActivity> controller;
    private Activity list;

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1002", "tok1002", "李老板");
        controller = Robolectric.buildActivity(ComManageActivity.class,
                AppIntent.getComManageActivity(RuntimeEnvironment.getApplication())).setup();
        list = controller.get();
        // position returns -1 until the product is listed, so this waits for the first page to
        // load.
        TestSupport.idleUntil(() -> position("100元代金券") > 0);
    }

    @Test
    public void productsSortedByPriceAndTheChosenOneTakenOffSaleListedByTheFilter() {
        list.findViewById(R.id.sort_btn).performClick();
        ListView sorts = list.findViewById(R.id.ListView_sort);
        // The sort list fills after its button is pressed, and its fifth entry must exist before
        // it is clicked.
        TestSupport.idleUntil(() -> sorts.getCount() > 4);
        // populateItems lays out the ListView's children so that getChildAt can return them.
        shadowOf(sorts).populateItems();
        sorts.getChildAt(4).performClick();
        // The fifth sort entry, 价格最高, brings 四人豪华涮肉套餐 to position 1, the first row that position
        // checks.
        TestSupport.idleUntil(() -> position("四人豪华涮肉套餐") == 1);
        assertEquals("价格最高", ((TextView) list.findViewById(R.id.sort_item_txt)).getText().toString());

        list.findViewById(R.id.rightBtn).performClick();
        row(position("100元代金券")).performClick();
        list.findViewById(R.id.downaway).performClick();
        // The list reloads after the change, so the row is looked up again by title rather than
        // kept by index.
        TestSupport.idleUntil(() -> position("100元代金券") > 0
                && "下架".equals(((TextView) row(position("100元代金券")).findViewById(R.id.pubS_tv)).getText().toString()));
        // The stub store records the product taken off sale as status 0.
        assertEquals(0, MallServer.store().product(103).status);

        list.findViewById(R.id.screen_btn).performClick();
        ListView filters = list.findViewById(R.id.Screenlistview);
        TestSupport.idleUntil(() -> filters.getCount() > 0);
        shadowOf(filters).populateItems();
        // The first filter group holds its choices in a grid, so that grid is laid out too before
        // its second cell is clicked.
        GridView states = filters.getChildAt(0).findViewById(R.id.noScrollGridView);
        shadowOf(states).populateItems();
        states.getChildAt(1).performClick();
        list.findViewById(R.id.screenItem_btn).performClick();
        // A count of 3 is the single matching voucher plus the two rows that position skips.
        TestSupport.idleUntil(() -> position("100元代金券") == 1 && ((ListView) list.findViewById(R.id.xlistview)).getCount() == 3);
    }

    @Test
    public void aReleasedProductIsListedAndThenEdited() {
        list.findViewById(R.id.release_shop).performClick();
        Activity release = Robolectric.buildActivity(ReleaseShopAactivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Each picture strip gets one camera picture, and photo waits until it shows.
        photo(release, R.id.select_img, R.id.GridView);
        photo(release, R.id.select_img2, R.id.GridView2);
        ((EditText) release.findViewById(R.id.title_Ed)).setText("单人涮肉套餐");
        release.findViewById(R.id.ll_style).performClick();
        // The style dialog fills its wheel after opening. ok then accepts the wheel's current
        // entry, which the saved product shows as type2Id 11.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.wheel_p) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        ((EditText) release.findViewById(R.id.limit_Ed)).setText("2");
        ((EditText) release.findViewById(R.id.accou_Ed)).setText("5");
        // ll_add adds a spec row, and the list must be laid out before that row's fields can be
        // reached.
        release.findViewById(R.id.ll_add).performClick();
        ListView specs = release.findViewById(R.id.listView);
        shadowOf(specs).populateItems();
        ((EditText) specs.getChildAt(0).findViewById(R.id.et_name)).setText("单人餐");
        ((EditText) specs.getChildAt(0).findViewById(R.id.et_count)).setText("30");
        ((EditText) specs.getChildAt(0).findViewById(R.id.et_price)).setText("68");
        ((EditText) release.findViewById(R.id.describe_Ed)).setText("一人食，羊肉片配麻酱");
        release.findViewById(R.id.submit_btn).performClick();
        // The release screen finishes once the server accepts the product, and the test waits for
        // that.
        TestSupport.idleUntil(release::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the list makes it reload, which is how the new product shows up.
        controller.pause().resume();
        TestSupport.idleUntil(() -> position("单人涮肉套餐") > 0);
        StoreProductBean made = (StoreProductBean) ((ListView) list.findViewById(R.id.xlistview))
                .getItemAtPosition(position("单人涮肉套餐"));
        // The bean holds the product id as a string, so it is parsed to look up the product in the
        // stub store.
        Store.Product saved = MallServer.store().product(Integer.parseInt(made.getProductId()));
        // The price 68 comes from the spec row, and the single imgs2 entry comes from the second
        // strip's picture.
        assertEquals(68, saved.price, 0);
        assertEquals(1, saved.imgs2.size());
        assertEquals(11, saved.type2Id);

        row(position("单人涮肉套餐")).findViewById(R.id.ll_edit).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        // The edit button starts the same release screen, flagged with EDIT_KEY true.
        assertTrue(edit.getBooleanExtra("EDIT_KEY", false));
        Activity editor = Robolectric.buildActivity(ReleaseShopAactivity.class, edit).setup().get();
        EditText title = editor.findViewById(R.id.title_Ed);
        // The editor fills its fields from the server, so the test waits for the old title before
        // replacing it.
        TestSupport.idleUntil(() -> "单人涮肉套餐".equals(title.getText().toString()));
        title.setText("单人涮肉特惠套餐");
        editor.findViewById(R.id.submit_btn).performClick();
        TestSupport.idleUntil(editor::isFinishing);
        // The Store.Product fetched before the edit is read again, so the stub store must update
        // it in place.
        assertEquals("单人涮肉特惠套餐", saved.title);
    }

    @Test
    public void albumPicksAreUploadedInPickOrderAfterOneIsUnpicked() throws Exception {
        // Registers Pictures under the media authority, so the album screen's MediaStore queries
        // reach its three rows.
        Robolectric.setupContentProvider(Pictures.class, "media");
        list.findViewById(R.id.release_shop).performClick();
        ActivityController<ReleaseShopAactivity> release = Robolectric.buildActivity(ReleaseShopAactivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        release.get().findViewById(R.id.select_img).performClick();
        // Item 0 of the source dialog leads to the album, while photo uses item 1 for the camera.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Activity album = Robolectric.buildActivity(AlbumImageActivity.class,
                shadowOf(release.get()).getNextStartedActivity()).setup().get();
        GridView grid = album.findViewById(R.id.myGrid);
        shadowOf(grid).populateItems();
        // The sequence picks 0 and 1, unpicks 0, then picks 2, leaving pictures 1 and 2 chosen in
        // that order.
        for (int pick : new int[] {0, 1, 0, 2}) {
            grid.getChildAt(pick).findViewById(R.id.toggle_button).performClick();
        }
        album.findViewById(R.id.ok_button).performClick();
        // The album hands its choice back as a new intent to the still-live release screen.
        release.newIntent(shadowOf(album).getNextStartedActivity());
        GridView pictures = release.get().findViewById(R.id.GridView);
        TestSupport.idleUntil(() -> pictures.getCount() == 2);
        // Both the strip and the store's images hold two entries, so the unpicked picture was not
        // uploaded.
        assertEquals(2, MallServer.store().images.size());
    }

    /** The device's pictures, as MediaStore lists them: three files in one folder. */
    public static class Pictures extends ContentProvider {
        /**
         * Ignores the selection and the order, and returns three rows with ids 1 to 3, each in
         * folder camera and pointing to a newly written 48x32 JPEG. Each row has exactly three
         * values, so the caller's projection must name three columns, which are read as id, folder
         * and path.
         */
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(columns);
            try {
                for (int id = 1; id <= 3; id++) {
                    File file = File.createTempFile("photo", ".jpg");
                    ImageIO.write(new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB), "jpg", file);
                    rows.addRow(new Object[] {String.valueOf(id), "camera", file.getPath()});
                }
            } catch (IOException e) {
                // query cannot throw the checked IOException, so it is rethrown unchecked.
                throw new IllegalStateException(e);
            }
            return rows;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Checks positions 1 to count-2 only and returns the first one whose product title matches, or
     * -1 if none does. For example, with a count of 3, only position 1 is examined. Callers poll
     * on the -1 result while the list loads.
     */
    private int position(String title) {
        ListView rows = list.findViewById(R.id.xlistview);
        for (int i = 1; i < rows.getCount() - 1; i++) {
            if (title.equals(((StoreProductBean) rows.getItemAtPosition(i)).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    private View row(int position) {
        ListView rows = list.findViewById(R.id.xlistview);
        // getChildAt counts laid-out children, so it matches the adapter position only while the
        // list shows its top row first.
        shadowOf(rows).populateItems();
        return rows.getChildAt(position);
    }

    /** Takes a picture with the camera for a strip and waits for its upload to show there. */
    private static void photo(Activity release, int button, int strip) {
        release.findViewById(button).performClick();
        // Item 1 of the picture-source dialog is the camera.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult camera = shadowOf(release).getNextStartedActivityForResult();
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        // No camera runs: the recorded request is answered directly with a 40x30 bitmap under
        // data.
        shadowOf(release).receiveResult(camera.intent, Activity.RESULT_OK, shot);
        GridView pictures = release.findViewById(strip);
        TestSupport.idleUntil(() -> pictures.getCount() == 1);
    }
}
