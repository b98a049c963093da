/*
 * UI tests for hot-style group buys and spells, business-circle moments, offline bills with their
 * merchants, invoices and goods, and the category pickers. Most tests log a seeded user in through
 * AppScreens.login and then build screens directly with Intents and extras. Helpers find the row
 * holding a text in the shown ListViews and tap or long-press it through the list's own item
 * listeners. pick completes a picker screen: it builds the started screen, taps a row and hands
 * the result back with receiveResult, since Robolectric does not pass results between screens by
 * itself. The 1600dp-tall qualifier lets lists lay out more rows as children.
 */
package merry.koreashopbuyer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zenvirix.module.explosion.ui.ExplosionGroupBuyRecordListActivity;
import com.zenvirix.module.explosion.ui.ExplosionIndexActivity;
import com.zenvirix.module.explosion.ui.ExplosionSpellListJoinActivity;
import com.zenvirix.module.explosion.ui.ExplosionSpellListLaunchActivity;
import com.zenvirix.module.explosion.ui.ExplosionUserGroupBuyListActivity;
import com.zenvirix.module.explosion.ui.ExplosionUserSpellListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.activity.basic.BasicUserAddressListActivity;
import merry.koreashopbuyer.activity.order.OrderBillAddStepsAddressChooseActivity;
import merry.koreashopbuyer.activity.order.OrderBillAddStepsUploadGoodsActivity;
import merry.koreashopbuyer.activity.order.OrderBillAddStepsUploadInvoiceActivity;
import merry.koreashopbuyer.activity.order.OrderBillGoodsInfoActivity;
import merry.koreashopbuyer.activity.order.OrderBillInvoiceListActivity;
import merry.koreashopbuyer.activity.order.OrderBillInvoiceListUpdateActivity;
import merry.koreashopbuyer.activity.order.OrderBillOfflineBillAddActivity;
import merry.koreashopbuyer.activity.order.OrderBillOfflineBillInfoActivity;
import merry.koreashopbuyer.activity.order.OrderBillOfflineBillListActivity;
import merry.koreashopbuyer.activity.hxconnect.HxConnectHxBusinessCircleListActivity;
import merry.koreashopbuyer.activity.hxconnect.HxConnectHxBusinessCircleListForSearchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Business-circle moments, offline bills, hot style and group buys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class BusinessCircleBillGroupBuyJobsTest {

    /**
     * Runs once before any test in the class; every test here shares what StandIn.start() set up.
     */
    @BeforeClass
    public static void backend() throws Exception {
        StandIn.start();
    }

    /**
     * Joins the shown texts with "|". The result serves both for substring checks and as the
     * failure message, so a check can also match part of a longer text.
     */
    private static String shown(Activity a) {
        return String.join("|", AppScreens.texts(a.getWindow().getDecorView()));
    }

    /**
     * Only shown ListViews are collected, so rows in GridViews or RecyclerViews are never found by
     * row(). Hidden groups are still walked, but their lists fail isShown.
     */
    private static void lists(View v, List<ListView> out) {
        if (v instanceof ListView && v.isShown()) {
            out.add((ListView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                lists(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The shown row holding the text, in any list of the screen. */
    private static View row(Activity a, String text) {
        // Searches only the laid-out children of each list, not every adapter item, with a
        // substring match; the first list and the first row win. For example, "OB300" would return
        // whichever of the OB3004 and OB3002 rows comes first.
        List<ListView> found = new ArrayList<>();
        lists(a.getWindow().getDecorView(), found);
        for (ListView l : found) {
            for (int i = 0; i < l.getChildCount(); i++) {
                if (AppScreens.texts(l.getChildAt(i)).stream().anyMatch(t -> t.contains(text))) {
                    return l.getChildAt(i);
                }
            }
        }
        // The message carries the whole screen's text, so a failure shows what was on screen
        // instead.
        throw new AssertionError("no row " + text + " in " + shown(a));
    }

    private static void tapRow(Activity a, String text) {
        View r = row(a, text);
        // row() returns a direct child of a ListView, so the parent cast holds.
        ListView l = (ListView) r.getParent();
        // getPositionForView turns the on-screen child into its adapter position, which differs
        // from the child index once the list scrolls or has headers. The item click then runs the
        // list's OnItemClickListener as a real tap does.
        int position = l.getPositionForView(r);
        l.performItemClick(r, position, l.getItemIdAtPosition(position));
    }

    /** Runs the picker the screen started, taps the row and hands the picker's result back. */
    private static <T extends Activity> void pick(Activity from, Class<T> picker, String rowText) throws Exception {
        // Consumes the Intent the screen just started and checks that it targets the expected
        // picker.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(picker.getName(), started.getComponent().getClassName());
        T p = Robolectric.buildActivity(picker, started).setup().get();
        // Waits for the picker's list to load before tapping, because the rows come from a network
        // answer.
        assertTrue(AppScreens.waitFor(() -> shown(p).contains(rowText)));
        tapRow(p, rowText);
        // receiveResult delivers the picker's result code and data to the original screen's
        // onActivityResult with the same Intent it started, as a real return would.
        shadowOf(from).receiveResult(started, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    /** A VIP opens hot style: the group buys, then the spells tab; a row's record button opens its sign-ups. */
    @Test
    public void hotStyleIndexShowsGroupBuysAndSpells() throws Exception {
        StandIn.pay("1003");
        AppScreens.login("buyer03", "vip2024");
        ExplosionIndexActivity index = Robolectric.buildActivity(ExplosionIndexActivity.class).setup().get();
        assertTrue(shown(index), AppScreens.waitFor(() -> shown(index).contains("Wool coat")));
        assertTrue(shown(index).contains("Silk blouse"));
        // Linen dress is not on the group-buy tab at first; it shows only after switching tabs
        // below.
        assertFalse(shown(index).contains("Linen dress"));

        // The record button inside the row is clicked, not the row, and it starts the sign-up list
        // for that group goods.
        row(index, "Wool coat").findViewById(R.id.tv_group_buy_record).performClick();
        Intent records = shadowOf(index).getNextStartedActivity();
        assertEquals("61", records.getStringExtra("group_goods_id"));
        ExplosionGroupBuyRecordListActivity signups = Robolectric.buildActivity(ExplosionGroupBuyRecordListActivity.class, records).setup().get();
        assertTrue(AppScreens.waitFor(() -> shown(signups).contains("buyer02")));

        // Index 1 is the second RadioButton in the window, the spells tab.
        AppScreens.tabs(index).get(1).performClick();
        assertTrue(AppScreens.waitFor(() -> shown(index).contains("Linen dress")));
    }

    /** Joining a group buy needs an address and a shipping way, then signs the user up. */
    @Test
    public void joinAGroupBuy() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ExplosionSpellListJoinActivity.class).putExtra("goodsId", "62");
        ExplosionSpellListJoinActivity join = Robolectric.buildActivity(ExplosionSpellListJoinActivity.class, open).setup().get();
        // Submitting before choosing an address is refused with the "choose receive" hint toast.
        join.findViewById(R.id.tv_spell_list_sure).performClick();
        assertEquals(join.getString(R.string.mpec_choose_receive), AppScreens.toast());

        join.findViewById(R.id.tv_spell_list_address_select).performClick();
        pick(join, BasicUserAddressListActivity.class, "Kim");
        join.findViewById(R.id.tv_spell_list_delivery_select).performClick();
        // Both the address and the shipping way come back through pick, each from its own picker
        // screen.
        pick(join, ShopLogisticsWayListActivity.class, "Air");
        join.findViewById(R.id.iv_spell_list_launch_add).performClick();
        join.findViewById(R.id.tv_spell_list_sure).performClick();
        // The join screen finishes on success; the success toast is read only after that.
        assertTrue(AppScreens.waitFor(join::isFinishing));
        assertEquals("Joined the group buy", AppScreens.toast());

        // A fresh record list for goods 62 shows whether the sign-up reached the backend.
        Intent records = new Intent(RuntimeEnvironment.getApplication(), ExplosionGroupBuyRecordListActivity.class).putExtra("group_goods_id", "62");
        ExplosionGroupBuyRecordListActivity signups = Robolectric.buildActivity(ExplosionGroupBuyRecordListActivity.class, records).setup().get();
        assertTrue(AppScreens.waitFor(() -> shown(signups).contains("buyer01")));
    }

    /** A spell launched from an ordered goods item needs a deadline first, then shows among the user's spells. */
    @Test
    public void launchASpellFromAnOrderedGoodsItem() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ExplosionSpellListLaunchActivity.class).putExtra("orderGoodsId", "7101");
        ExplosionSpellListLaunchActivity launch = Robolectric.buildActivity(ExplosionSpellListLaunchActivity.class, open).setup().get();
        // Submitting before any deadline is set is refused with the deadline hint.
        launch.findViewById(R.id.tv_spell_list_submit).performClick();
        assertEquals(launch.getString(R.string.select_deadline), AppScreens.toast());

        launch.findViewById(R.id.tv_spell_list_deadline).performClick();
        // The deadline control opens an AlertDialog, and its positive button accepts the date as
        // the dialog shows it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        launch.findViewById(R.id.tv_spell_list_address_select).performClick();
        pick(launch, BasicUserAddressListActivity.class, "Kim");
        launch.findViewById(R.id.tv_spell_list_delivery_select).performClick();
        pick(launch, ShopLogisticsWayListActivity.class, "Sea");
        launch.findViewById(R.id.iv_spell_list_launch_target_add).performClick();
        launch.findViewById(R.id.tv_spell_list_submit).performClick();
        assertTrue(AppScreens.waitFor(launch::isFinishing));
        assertEquals("Spell launched", AppScreens.toast());

        // Built after the launch, so its first load already holds the new spell.
        ExplosionUserSpellListActivity mine = Robolectric.buildActivity(ExplosionUserSpellListActivity.class).setup().get();
        assertTrue(AppScreens.waitFor(() -> shown(mine).contains("Linen dress")));
    }

    /** The user's own group buys and spells; the launcher cancels a spell and it leaves the list. */
    @Test
    public void myGroupBuysAndCancellingMySpell() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        ExplosionUserGroupBuyListActivity buys = Robolectric.buildActivity(ExplosionUserGroupBuyListActivity.class).setup().get();
        assertTrue(AppScreens.waitFor(() -> shown(buys).contains("Silk blouse")));
        // The user's group buys hold Silk blouse but not Wool coat, which the hot-style index does
        // show.
        assertFalse(shown(buys).contains("Wool coat"));

        ExplosionUserSpellListActivity spells = Robolectric.buildActivity(ExplosionUserSpellListActivity.class).setup().get();
        assertTrue(AppScreens.waitFor(() -> shown(spells).contains("Cotton shirt")));
        // The cancel button lives inside the row. The toast and the list reload are awaited
        // separately, because the list changes only after the answer arrives.
        row(spells, "Cotton shirt").findViewById(R.id.tv_spell_list_cancel).performClick();
        assertTrue(AppScreens.waitFor(() -> "Spell cancelled".equals(AppScreens.toast())));
        assertTrue(AppScreens.waitFor(() -> !shown(spells).contains("Cotton shirt")));
    }

    /** Business-circle moments list; following a merchant from a moment's menu. */
    @Test
    public void businessCircleMomentsAndFollow() throws Exception {
        StandIn.pay("1003");
        AppScreens.login("buyer03", "vip2024");
        HxConnectHxBusinessCircleListActivity circle = Robolectric.buildActivity(HxConnectHxBusinessCircleListActivity.class).setup().get();
        assertTrue(AppScreens.waitFor(() -> shown(circle).contains("New spring knitwear in stock")));
        assertTrue(shown(circle).contains("Washed denim jackets, all sizes"));

        // The row's operation button opens a dialog, and getLatestDialog returns the most recently
        // shown one, whose follow entry is tapped.
        row(circle, "New spring knitwear in stock").findViewById(R.id.tv_fc_operation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hxcdhxbcl_attention_business).performClick();
        assertTrue(AppScreens.waitFor(() -> "Followed".equals(AppScreens.toast())));
    }

    /** Searching the moments shows only those whose text holds the words. */
    @Test
    public void searchBusinessCircleMoments() throws Exception {
        StandIn.pay("1003");
        AppScreens.login("buyer03", "vip2024");
        HxConnectHxBusinessCircleListForSearchActivity search =
                Robolectric.buildActivity(HxConnectHxBusinessCircleListForSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_its_search)).setText("denim");
        // The search runs on the sure button; typing alone sends nothing.
        search.findViewById(R.id.tv_its_sure).performClick();
        assertTrue(AppScreens.waitFor(() -> shown(search).contains("Washed denim jackets, all sizes")));
        assertFalse(shown(search).contains("New spring knitwear in stock"));
    }

    /** The offline bill list; an unsubmitted bill is deleted by a long press, a submitted one can't be. */
    @Test
    public void offlineBillListAndDelete() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        OrderBillOfflineBillListActivity bills = Robolectric.buildActivity(OrderBillOfflineBillListActivity.class).setup().get();
        // Both OB3004 and OB3002 must be loaded before the checks go on; OB3003 is expected to be
        // absent from the list.
        assertTrue(AppScreens.waitFor(() -> shown(bills).contains("OB3004") && shown(bills).contains("OB3002")));
        assertFalse(shown(bills).contains("OB3003"));

        // The long-press listener's return value is the check: false for the submitted bill, where
        // no delete is offered, and true for the unsubmitted one, which opens the confirm dialog
        // used next.
        assertFalse(longPress(bills, "OB3002"));
        assertTrue(longPress(bills, "OB3004"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        assertTrue(AppScreens.waitFor(() -> "Bill deleted".equals(AppScreens.toast())));
        assertTrue(AppScreens.waitFor(() -> !shown(bills).contains("OB3004") && shown(bills).contains("OB3002")));
    }

    /**
     * Calls the list's long-click listener directly, with the row's adapter position and item id,
     * and returns its consumed flag.
     */
    private static boolean longPress(Activity a, String text) {
        View r = row(a, text);
        ListView l = (ListView) r.getParent();
        int position = l.getPositionForView(r);
        return l.getOnItemLongClickListener().onItemLongClick(l, r, position, l.getItemIdAtPosition(position));
    }

    /** A bill's detail lists its merchants; a merchant opens its goods; the bill is submitted. */
    @Test
    public void offlineBillDetailGoodsAndSubmit() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OrderBillOfflineBillInfoActivity.class).putExtra("bill_id", "3001");
        OrderBillOfflineBillInfoActivity info = Robolectric.buildActivity(OrderBillOfflineBillInfoActivity.class, open).setup().get();
        assertTrue(AppScreens.waitFor(() -> shown(info).contains("Dongdaemun Knit")));
        assertTrue(shown(info).contains("Nami Shoes"));

        // Tapping the merchant row starts the goods screen and passes the merchant's id as
        // "bill_merchant_id".
        tapRow(info, "Dongdaemun Knit");
        Intent goodsIntent = shadowOf(info).getNextStartedActivity();
        assertEquals("3101", goodsIntent.getStringExtra("bill_merchant_id"));
        OrderBillGoodsInfoActivity goods = Robolectric.buildActivity(OrderBillGoodsInfoActivity.class, goodsIntent).setup().get();
        assertTrue(AppScreens.waitFor(() -> shown(goods).contains("Grey cardigan") && shown(goods).contains("Navy vest")));

        // a long press removes a merchant while the bill is unsubmitted
        View nami = row(info, "Nami Shoes");
        ListView merchants = (ListView) nami.getParent();
        // The listener is called directly with the row's position, and the confirm dialog it opens
        // is found next among the windows.
        merchants.getOnItemLongClickListener().onItemLongClick(merchants, nami, merchants.getPositionForView(nami), 0);
        // The confirm button lives in a separate window, so inWindows finds it in the newest shown
        // window that holds it.
        AppScreens.inWindows(R.id.tv_dialog_sure).performClick();
        assertTrue(AppScreens.waitFor(() -> "Merchant removed".equals(AppScreens.toast())));
        assertTrue(AppScreens.waitFor(() -> !shown(info).contains("Nami Shoes")));
        assertTrue(shown(info).contains("Dongdaemun Knit"));

        info.findViewById(R.id.tv_bill_info_submit).performClick();
        assertTrue(AppScreens.waitFor(() -> "Bill submitted".equals(AppScreens.toast())));
        // Once the bill is submitted, the submit button is no longer shown.
        assertFalse(info.findViewById(R.id.tv_bill_info_submit).isShown());
    }

    /** A submitted bill's invoices are read-only; an open bill's are edited: one removed, one added, saved. */
    @Test
    public void offlineBillInvoicesListAndEdit() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        // bill_state decides which list the top-right button opens: "2" opens the read-only
        // invoice list and "1" opens the editable one.
        Intent closed = new Intent(RuntimeEnvironment.getApplication(), OrderBillGoodsInfoActivity.class)
                .putExtra("bill_merchant_id", "3101").putExtra("bill_state", "2");
        OrderBillGoodsInfoActivity goods = Robolectric.buildActivity(OrderBillGoodsInfoActivity.class, closed).setup().get();
        goods.findViewById(R.id.hh_ll_top_more).performClick();
        // next builds the screen named in the started Intent; the assignment fixes its type.
        OrderBillInvoiceListActivity readOnly = AppScreens.next(goods);
        // The grid appears only after the answer loads, so the null check has to come before the
        // count.
        assertTrue(AppScreens.waitFor(() -> readOnly.findViewById(R.id.gv_order_bill_invoice) != null
                && ((GridView) readOnly.findViewById(R.id.gv_order_bill_invoice)).getCount() == 2));

        // Changes the extra on the goods screen's own Intent, so its next tap reads state "1"
        // without rebuilding the screen.
        goods.getIntent().putExtra("bill_state", "1");
        goods.findViewById(R.id.hh_ll_top_more).performClick();
        OrderBillInvoiceListUpdateActivity edit = AppScreens.next(goods);
        // Three cells are the two saved invoices plus the add cell, which a bill with no invoices
        // shows alone (count 1 at the end of this test).
        assertTrue(AppScreens.waitFor(() -> edit.findViewById(R.id.gv_oaobilu) != null
                && ((GridView) edit.findViewById(R.id.gv_oaobilu)).getCount() == 3));
        GridView grid = edit.findViewById(R.id.gv_oaobilu);
        // a saved invoice opens full screen with its own picture
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Tapping a saved invoice starts the image viewer, whose list travels under
        // "flag_image_list".
        ArrayList<?> viewed = (ArrayList<?>) shadowOf(edit).getNextStartedActivity().getSerializableExtra("flag_image_list");
        assertEquals("https://bill.example/invoice/3301.jpg", ((com.albetia.hhbaseutils.imp.HHSmallBigImageImp) viewed.get(0)).getBigImage());
        // Saving before anything changed is refused with the upload hint.
        edit.findViewById(R.id.hh_ll_top_more).performClick();
        assertEquals(edit.getString(R.string.oabsui_upload_invoice_hint), AppScreens.toast());
        // The delete icon inside the first cell removes that invoice, so the count falls from 3 to
        // 2.
        grid.getChildAt(0).findViewById(R.id.img_wjh_isi_del).performClick();
        assertTrue(AppScreens.waitFor(() -> grid.getCount() == 2));
        // Position 1 is now the add cell; its picker's result is given by hand as one temp file
        // path under "flag_result".
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        java.io.File photo = java.io.File.createTempFile("invoice", ".jpg");
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("flag_result", new ArrayList<>(java.util.Collections.singletonList(photo.getPath()))));
        // The new photo joins the grid at once: 2 + 1 = 3.
        assertEquals(3, grid.getCount());
        // Saving now succeeds, and the edit screen finishes.
        edit.findViewById(R.id.hh_ll_top_more).performClick();
        assertTrue(AppScreens.waitFor(edit::isFinishing));

        // The read-only list built again with the "2" Intent shows 2 invoices: one removed and one
        // added leave the count where it started.
        OrderBillInvoiceListActivity after = Robolectric.buildActivity(OrderBillInvoiceListActivity.class, closed).setup().get();
        assertTrue(AppScreens.waitFor(() -> after.findViewById(R.id.gv_order_bill_invoice) != null
                && ((GridView) after.findViewById(R.id.gv_order_bill_invoice)).getCount() == 2));

        // an open bill without invoices gets its first one: the grid holds only the add cell
        Intent none = new Intent(RuntimeEnvironment.getApplication(), OrderBillInvoiceListUpdateActivity.class)
                .putExtra("bill_merchant_id", "3102").putExtra("bill_state", "1");
        OrderBillInvoiceListUpdateActivity first = Robolectric.buildActivity(OrderBillInvoiceListUpdateActivity.class, none).setup().get();
        assertTrue(AppScreens.waitFor(() -> first.findViewById(R.id.gv_oaobilu) != null
                && ((GridView) first.findViewById(R.id.gv_oaobilu)).getCount() == 1));
    }

    /** A subclass opened and left keeps the shown subclasses for the next tap. */
    @Test
    public void aSubclassLeftKeepsTheShownSubclasses() throws Exception {
        Intent men = new Intent(RuntimeEnvironment.getApplication(), MainClassSecondActivity.class)
                .putExtra("class_id", "2").putExtra("fromPublishPurchase", true);
        MainClassSecondActivity subclasses = Robolectric.buildActivity(MainClassSecondActivity.class, men).setup().get();
        assertTrue(AppScreens.waitFor(() -> shown(subclasses).contains("Jackets")));
        tapRow(subclasses, "Jackets");
        // peek leaves the Intent queued, so the next line can take it and check it opens the
        // third-level screen.
        assertTrue(AppScreens.waitFor(() -> shadowOf(subclasses).peekNextStartedActivity() != null));
        assertEquals(MainClassThirdActivity.class.getName(), shadowOf(subclasses).getNextStartedActivity().getComponent().getClassName());
        // After that return, the same list still shows its subclasses; tapping Suits ends the
        // screen with the chosen name under "name".
        tapRow(subclasses, "Suits");
        assertTrue(AppScreens.waitFor(subclasses::isFinishing));
        assertEquals("Suits", shadowOf(subclasses).getResultIntent().getStringExtra("name"));
    }

    /** A new offline bill: address and shipping, then a merchant found by name, then the invoices; each step checks its input. */
    @Test
    public void createAnOfflineBillInSteps() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        OrderBillOfflineBillAddActivity add = Robolectric.buildActivity(OrderBillOfflineBillAddActivity.class).setup().get();
        add.findViewById(R.id.tv_oboba_create_new_bill).performClick();
        // Creating a bill before choosing an address is refused with the address hint.
        assertEquals(add.getString(R.string.oboba_choose_address_hint), AppScreens.toast());
        add.findViewById(R.id.tv_oboba_choose_address).performClick();
        pick(add, BasicUserAddressListActivity.class, "Kim");
        add.findViewById(R.id.tv_oboba_choose_logistics).performClick();
        pick(add, ShopLogisticsWayListActivity.class, "Air");
        add.findViewById(R.id.tv_oboba_create_new_bill).performClick();
        // The next step starts only after the bill is created from the backend's answer, so the
        // wait peeks before taking the Intent.
        assertTrue(AppScreens.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null));
        Intent merchantStep = shadowOf(add).getNextStartedActivity();
        assertEquals(OrderBillAddStepsAddressChooseActivity.class.getName(), merchantStep.getComponent().getClassName());

        OrderBillAddStepsAddressChooseActivity choose = Robolectric.buildActivity(OrderBillAddStepsAddressChooseActivity.class, merchantStep).setup().get();
        choose.findViewById(R.id.tv_oabst_next_step).performClick();
        // The merchant step refuses to go on until a merchant is chosen.
        assertEquals(choose.getString(R.string.oabst_choose_merchant_hint), AppScreens.toast());
        EditText search = choose.findViewById(R.id.et_oabst_search);
        search.setText("red");
        // The search runs on the keyboard's send action, not on every typed letter.
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(AppScreens.waitFor(() -> shown(choose).contains("Red Shop")));
        tapRow(choose, "Red Shop");
        choose.findViewById(R.id.tv_oabst_next_step).performClick();
        assertTrue(AppScreens.waitFor(() -> shadowOf(choose).peekNextStartedActivity() != null));
        Intent invoiceStep = shadowOf(choose).getNextStartedActivity();

        OrderBillAddStepsUploadInvoiceActivity invoices = Robolectric.buildActivity(OrderBillAddStepsUploadInvoiceActivity.class, invoiceStep).setup().get();
        invoices.findViewById(R.id.tv_oabsui_sure).performClick();
        assertEquals(invoices.getString(R.string.oabsui_upload_invoice_hint), AppScreens.toast());
        GridView grid = invoices.findViewById(R.id.gv_oabsui);
        // Cell 0 of the empty grid opens the photo picker, whose result here carries two temp
        // files.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent picker = shadowOf(invoices).getNextStartedActivity();
        java.io.File photo = java.io.File.createTempFile("invoice", ".jpg");
        java.io.File back = java.io.File.createTempFile("invoice", ".jpg");
        shadowOf(invoices).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("flag_result", new ArrayList<>(java.util.Arrays.asList(photo.getPath(), back.getPath()))));
        invoices.findViewById(R.id.tv_oabsui_sure).performClick();
        // After the invoices are sent, the next step is started and a toast confirms the upload.
        assertTrue(AppScreens.waitFor(() -> shadowOf(invoices).peekNextStartedActivity() != null));
        Intent goodsStep = shadowOf(invoices).getNextStartedActivity();
        assertEquals(OrderBillAddStepsUploadGoodsActivity.class.getName(), goodsStep.getComponent().getClassName());
        // The merchant id set by the merchant step is passed on unchanged to the goods step.
        assertEquals(invoiceStep.getStringExtra("bill_merchant_id"), goodsStep.getStringExtra("bill_merchant_id"));
        assertEquals("Invoices uploaded", AppScreens.toast());

        OrderBillAddStepsUploadGoodsActivity goods = Robolectric.buildActivity(OrderBillAddStepsUploadGoodsActivity.class, goodsStep).setup().get();
        goods.findViewById(R.id.tv_adbsug_sure).performClick();
        // Sending the goods form without a photo is refused with the image hint.
        assertEquals(goods.getString(R.string.adbsug_upload_imgs_hint), AppScreens.toast());
        // First goods: price 12345, count 2.
        uploadGoods(goods, photo, "12345", "2");
        // The goods screen sets RESULT_OK after a successful upload.
        assertEquals(Activity.RESULT_OK, shadowOf(goods).getResultCode());
        // once more for the same merchant, then done: the bill list
        AppScreens.inWindows(R.id.tv_adbsug_upload_current_shop_again).performClick();
        // Second goods: price 9000, count 1, so the bill holds 2 + 1 = 3 goods and 2 × 12345 +
        // 9000 = 33690 won.
        uploadGoods(goods, back, "9000", "1");
        AppScreens.inWindows(R.id.tv_adbsug_upload_finish).performClick();

        // the new bill lists with its number and its goods' total in won and, at the held rate, in yuan (each price to the cent); its merchant counts the three goods; it is submitted
        OrderBillOfflineBillListActivity bills = AppScreens.next(goods);
        // The bill number is "OB" followed by the bill_id the merchant step received, formatted
        // with bill_num.
        String number = bills.getString(R.string.bill_num, "OB" + merchantStep.getStringExtra("bill_id"));
        assertTrue(AppScreens.waitFor(() -> shown(bills).contains(number)));
        // Checks the total line inside the bill's own row: 33690 won and 185.3 yuan at the rate
        // the app holds.
        assertTrue(shown(bills), AppScreens.texts(row(bills, number)).contains(bills.getString(R.string.bill_total_amount, "33690", "185.3")));
        tapRow(bills, number);
        OrderBillOfflineBillInfoActivity info = AppScreens.next(bills);
        // The detail counts 3 goods, the 2 + 1 uploaded above.
        assertTrue(AppScreens.waitFor(() -> shown(info).contains(info.getString(R.string.billtake_total_num, "0", "3"))));
        info.findViewById(R.id.tv_bill_info_submit).performClick();
        assertTrue(AppScreens.waitFor(() -> "Bill submitted".equals(AppScreens.toast())));
        OrderBillOfflineBillListActivity again = Robolectric.buildActivity(OrderBillOfflineBillListActivity.class).setup().get();
        assertTrue(AppScreens.waitFor(() -> shown(again).contains(number)));
        String submitted = String.join("|", AppScreens.texts(row(again, number)));
        // Once submitted, the row shows the goods count and the submit time as yyyy-MM-dd HH:mm
        // after the label that bill_submit_time gives for an empty argument.
        assertTrue(submitted, submitted.contains(again.getString(R.string.bill_total_num, "0", "3"))
                && submitted.matches(".*" + again.getString(R.string.bill_submit_time, "") + "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d.*"));
    }

    /** Fills the goods form of a bill (a photo, price, count, Women > Dresses, an existing goods) and sends it. */
    private static void uploadGoods(OrderBillAddStepsUploadGoodsActivity goods, java.io.File photo, String price, String num) throws Exception {
        // Cell 0 of the goods grid opens the photo picker, and its result is given by hand with
        // one file path.
        GridView goodsGrid = goods.findViewById(R.id.gv_adbsug);
        goodsGrid.performItemClick(goodsGrid.getChildAt(0), 0, 0);
        shadowOf(goods).receiveResult(shadowOf(goods).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("flag_result", new ArrayList<>(java.util.Collections.singletonList(photo.getPath()))));
        ((EditText) goods.findViewById(R.id.et_adbsug_price)).setText(price);
        ((EditText) goods.findViewById(R.id.et_adbsug_num)).setText(num);
        // the two-level category picker: Women, then Dresses (a leaf) goes back as the goods type
        goods.findViewById(R.id.tv_adbsug_type).performClick();
        // Results climb back from the inner screen outward: the subclass screen's result goes to
        // the top-level picker, then the picker's result goes to the goods form. The picker's
        // result is read only after it has received its child's.
        Intent top = shadowOf(goods).getNextStartedActivity();
        WjhGoodsClassifyActivity classes = Robolectric.buildActivity(WjhGoodsClassifyActivity.class, top).setup().get();
        assertTrue(AppScreens.waitFor(() -> shown(classes).contains("Women")));
        tapRow(classes, "Women");
        Intent second = shadowOf(classes).getNextStartedActivity();
        MainClassSecondActivity subclasses = Robolectric.buildActivity(MainClassSecondActivity.class, second).setup().get();
        assertTrue(AppScreens.waitFor(() -> shown(subclasses).contains("Dresses")));
        tapRow(subclasses, "Dresses");
        assertTrue(AppScreens.waitFor(subclasses::isFinishing));
        shadowOf(classes).receiveResult(second, shadowOf(subclasses).getResultCode(), shadowOf(subclasses).getResultIntent());
        shadowOf(goods).receiveResult(top, shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());
        // The chosen leaf's name now shows on the goods form.
        assertTrue(shown(goods).contains("Dresses"));
        goods.findViewById(R.id.tv_adbsug_schedule_time).performClick();
        // the popup comes 100 ms after the keyboard is hidden
        assertTrue(AppScreens.waitFor(() -> {
            // idleFor moves the paused main looper's clock on by 150 ms, past the 100 ms delay, so
            // the delayed popup task runs; idling alone runs only tasks already due.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150));
            return AppScreens.inWindows(R.id.tv_order_bill_schedule_existing_goods) != null;
        }));
        // The popup's existing-goods choice is tapped before sending the form.
        AppScreens.inWindows(R.id.tv_order_bill_schedule_existing_goods).performClick();
        goods.findViewById(R.id.tv_adbsug_sure).performClick();
        // Returns once the after-upload popup shows; the caller then picks "again" or "finish"
        // from it.
        assertTrue(AppScreens.waitFor(() -> AppScreens.inWindows(R.id.tv_adbsug_upload_finish) != null));
    }
}
