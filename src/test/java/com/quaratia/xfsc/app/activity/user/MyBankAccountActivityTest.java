/*
 * Tests the bank card list as the withdraw form opens it in pick mode, running against the stub
 * server. setUp signs in uid 1001, opens MyWithdrawActivity with KEY_TYPE 2, and waits for it to
 * show the default card. It then clicks the card row, keeps the for-result request, and builds
 * MyBankAccountActivity from that request's intent. The first test adds a card through the bank
 * list and the city picker, picks the card, and hands the result back to the withdraw form by
 * hand. The second test edits the seeded card and then deletes it through its swipe menu. myCards
 * reads the server store in store order, so the seeded card comes first.
 */
package com.quaratia.xfsc.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.TestSupport;
import com.quaratia.xfsc.app.bean.BindListBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;

/** Bank cards, opened in pick mode from the withdraw form's card row: add, edit, delete by swipe, pick. */
@RunWith(RobolectricTestRunner.class)
public class MyBankAccountActivityTest {
    private Activity withdraw;
    /**
     * The card list was started for a result, and this request is kept so the picked card can be
     * delivered back to the withdraw form later.
     */
    private IntentForResult toCards;
    private ActivityController<MyBankAccountActivity> cards;

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "1001", "tok1001", "张三");
        withdraw = Robolectric.buildActivity(MyWithdrawActivity.class,
                AppIntent.getMyWithdrawActivity(RuntimeEnvironment.getApplication()).putExtra("KEY_TYPE", 2)).setup().get();
        // The withdraw form loads its default card asynchronously, so the test waits for the bank
        // name before clicking the card row.
        TestSupport.idleUntil(() -> "中国工商银行".equals(text(withdraw, R.id.bankName)));
        withdraw.findViewById(R.id.ll_bindBankCard).performClick();
        toCards = shadowOf(withdraw).getNextStartedActivityForResult();
        // KEY_ACTION 1 is how the withdraw form opens the list in pick mode.
        assertEquals(1, toCards.intent.getIntExtra("KEY_ACTION", 0));
        cards = Robolectric.buildActivity(MyBankAccountActivity.class, toCards.intent).setup();
        // Waiting for the seeded card number means every test starts with the list loaded.
        waitFor(cards.get(), "6222020200112233445");
    }

    @Test
    public void addsACardFromTheBankListAndCityPickerAndPicksItForTheWithdrawal() {
        cards.get().findViewById(R.id.Btn_addNew).performClick();
        // next first checks that the button started AddBankAccountActivity, then builds that
        // screen.
        Activity add = next(cards.get(), AddBankAccountActivity.class);

        add.findViewById(R.id.ll_selectBank).performClick();
        IntentForResult toBanks = shadowOf(add).getNextStartedActivityForResult();
        Activity banks = Robolectric.buildActivity(BankListActivity.class, toBanks.intent).setup().get();
        ListView bankList = (ListView) banks.findViewById(R.id.listview);
        // Waits until the stub server's 7 banks have loaded into the list.
        TestSupport.idleUntil(() -> bankList.getCount() == 7);
        // Picking position 5 makes the bank list set its result and finish.
        bankList.performItemClick(null, 5, bankList.getAdapter().getItemId(5));
        assertTrue(banks.isFinishing());
        // Robolectric does not route results between activities, so the bank list's result intent
        // is passed to the add screen by hand.
        shadowOf(add).receiveResult(toBanks.intent, Activity.RESULT_OK, shadowOf(banks).getResultIntent());
        assertEquals("招商银行", text(add, R.id.TextView_bank_name));

        add.findViewById(R.id.ll_city).performClick();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
        // Confirming the city picker without scrolling keeps its first province and city.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals("北京北京市", text(add, R.id.tv_city));

        ((EditText) add.findViewById(R.id.EditText_item_name)).setText("张三");
        ((EditText) add.findViewById(R.id.EditText_item_account)).setText("6225880199887766");
        ((EditText) add.findViewById(R.id.et_bank_branch)).setText("北京国贸支行");
        add.findViewById(R.id.Btn_Sub).performClick();
        TestSupport.idleUntil(add::isFinishing);
        // The save toast is checked only once the screen is finishing, which is after the save
        // call has returned.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // myCards keeps store order, so the seeded card is at index 0 and the new card is appended
        // at index 1.
        Store.BankBind added = myCards().get(1);
        assertEquals("招商银行 6225880199887766 北京国贸支行 北京北京市",
                added.bankName + " " + added.bindAccount + " " + added.bankSubbranchName + " " + added.adress);

        // Pausing and resuming the list makes it fetch the cards again, so the new card appears.
        cards.pause().resume();
        waitFor(cards.get(), "6225880199887766");
        ListView list = (ListView) cards.get().findViewById(R.id.xlistview);
        // Position 0 is the header, position 1 the seeded card and position 2 the new card.
        list.performItemClick(null, 2, list.getAdapter().getItemId(2));
        assertTrue(cards.get().isFinishing());
        Intent picked = shadowOf(cards.get()).getResultIntent();
        assertEquals(added.bindId, ((BindListBean) picked.getSerializableExtra("KEY_DATA")).getBindId());
        // Picking a card also writes its id to shared preferences under BindId.
        assertEquals(added.bindId, SharedPreferencesUtil.read(cards.get(), "BindId"));
        // Delivering the result against the original request lets the withdraw form show the
        // picked card in place of the default.
        shadowOf(withdraw).receiveResult(toCards.intent, Activity.RESULT_OK, picked);
        assertEquals("招商银行", text(withdraw, R.id.bankName));
        assertEquals("6225880199887766", text(withdraw, R.id.bankAccount));
    }

    @Test
    public void editsACardAndDeletesItBySwipeMenu() {
        ListView list = (ListView) cards.get().findViewById(R.id.xlistview);
        // Child 0 is the header and child 1 the seeded card. Its edit icon starts the edit screen
        // with the card id 701 in the ID extra.
        list.getChildAt(1).findViewById(R.id.img_edit).performClick();
        Intent toEdit = shadowOf(cards.get()).getNextStartedActivity();
        assertEquals("701", toEdit.getStringExtra("ID"));
        Activity edit = Robolectric.buildActivity(AddBankAccountActivity.class, toEdit).setup().get();
        // The edit screen fills its fields asynchronously, so the test waits for the stored branch
        // name before typing over it.
        TestSupport.idleUntil(() -> "北京朝阳支行".equals(((EditText) edit.findViewById(R.id.et_bank_branch)).getText().toString()));
        ((EditText) edit.findViewById(R.id.et_bank_branch)).setText("北京望京支行");
        edit.findViewById(R.id.Btn_Sub).performClick();
        TestSupport.idleUntil(edit::isFinishing);
        // Only the branch field changed, and the seeded card keeps index 0.
        assertEquals("北京望京支行", myCards().get(0).bankSubbranchName);

        // the row's swipe menu holds the delete item, after the row's own view
        ViewGroup row = (ViewGroup) list.getChildAt(1);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The delete action asks for confirmation first, and the positive button sends the delete.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The seeded card was the only card in this test, so deleting it leaves uid 1001 with
        // none.
        assertTrue(myCards().isEmpty());
        // The list fetches again after the delete, and the test waits until the card number has
        // left the screen.
        TestSupport.idleUntil(() -> !TestSupport.shows(cards.get().getWindow().getDecorView(), "6222020200112233445"));
    }

    /**
     * Collects uid 1001's cards from the store in store order. The result is empty when that user
     * has no cards.
     */
    private static List<Store.BankBind> myCards() {
        List<Store.BankBind> mine = new ArrayList<>();
        for (Store.BankBind b : MallServer.store().bankBinds) {
            if (b.uid.equals("1001")) {
                mine.add(b);
            }
        }
        return mine;
    }

    private static Activity next(Activity from, Class<? extends Activity> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Checking the component name before building the activity makes a wrong target fail on a
        // clear assertion.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static void waitFor(Activity a, String text) {
        TestSupport.idleUntil(() -> TestSupport.shows(a.getWindow().getDecorView(), text));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
