/*
 * Robolectric tests that drive the buyer app's self-help screens end to end: uploading one's own
 * goods through the simple, legacy and advanced cabinet flows, publishing and editing purchase
 * demands, brand plans, the identity-audit upload, and adding goods from business-circle moments.
 * Each test logs in through AppScreens, opens or taps screens, and then checks the toasts, texts
 * and started intents that come back, relying on the records that StandIn.start makes available
 * once for the class. Robolectric does not pass results between activities started on their own,
 * so the helpers choose, pick, answer and chooser hand each started-for-result request's answer
 * back to its caller by hand. Their calls must therefore follow the order in which the screens
 * open those requests. goodsItem, tapGoods, showsPicture, collectedThumb, pick and find are
 * package-visible; the other helpers are private to this class.
 */
package merry.koreashopbuyer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zenvirix.ddm.base.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.activity.goods.GoodsSelfHelpHighLevelChoosePartActivity;
import merry.koreashopbuyer.activity.goods.GoodsSelfHelpListActivity;

import static merry.koreashopbuyer.UserCentreJobsTest.click;
import static merry.koreashopbuyer.UserCentreJobsTest.shows;
import static merry.koreashopbuyer.UserCentreJobsTest.start;
import static merry.koreashopbuyer.UserCentreJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Self-help publishing against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SelfHelpJobsTest {

    /**
     * Runs once, before the first test of the class; no test below starts StandIn itself, so every
     * login and list load depends on this having run.
     */
    @BeforeClass
    public static void backend() throws Exception {
        StandIn.start();
    }

    /**
     * Tapping the second tab as a member whose membership is unpaid must neither switch tabs nor
     * start a screen: index 0 stays checked and only the expired-VIP dialog appears.
     */
    @Test
    public void replenishTabAsksTheUploadRightAndStopsAnUnpaidVip() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        MainActivity main = AppScreens.openMain(AppScreens.launch());
        // Clears Robolectric's record of dialogs, so getLatestDialog below can only return a
        // dialog shown during this test.
        ShadowDialog.reset();
        AppScreens.tabs(main).get(1).performClick();
        // Runs the main-thread work the tab click queued, so the checked state and any dialog are
        // settled before they are read.
        ShadowLooper.idleMainLooper();
        assertTrue("tab 1 does not switch", AppScreens.tabs(main).get(0).isChecked());
        // buyer01's membership is unpaid in the stand-in: the expired-VIP dialog comes instead of the list
        assertTrue(AppScreens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(main.getString(R.string.vip_expired_hint))));
        // The shadow's queue of started activities is empty, which proves the list screen was
        // never opened.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    /**
     * The list holds only the logged-in user's two goods and not another buyer's. Its add button
     * is refused at this member level, and in delete mode finish is refused until something is
     * marked. Marking the first shown mark then removes the cardigan and keeps the skirt.
     */
    @Test
    public void myUploadedGoodsListAndBatchDelete() throws Exception {
        android.content.Context app = AppScreens.login("buyer01", "pass1234");
        Activity list = start(new Intent(app, GoodsSelfHelpListActivity.class));
        assertTrue(AppScreens.waitFor(() -> shows(list, "Self knit cardigan") && shows(list, "Self denim skirt")));
        assertTrue(!shows(list, "Other buyer hat"));

        // a normal member may not start an upload
        list.findViewById(R.id.hh_tv_top_more).performClick();
        assertEquals(list.getString(R.string.level_too_low), toast());

        // The first tap on the shf_del text switches the list into delete mode; finishing straight
        // away with nothing marked must be refused with the shf_choose_del_goods toast.
        click(list, list.getString(R.string.shf_del), 0);
        click(list, list.getString(R.string.shf_finish), 0);
        assertEquals(list.getString(R.string.shf_choose_del_goods), toast());
        List<View> marks = new ArrayList<>();
        // find walks the tree parent-first and in child order, so marks.get(0) is the first
        // visible mark; the later asserts show that it belongs to the cardigan's cell.
        find(list.getWindow().getDecorView(), R.id.img_iml_collect, marks);
        assertTrue(marks.size() >= 2);
        marks.get(0).performClick();
        click(list, list.getString(R.string.shf_finish), 0);
        assertTrue(AppScreens.waitFor(() -> "Goods deleted".equals(toast())));
        assertTrue(!shows(list, "Self knit cardigan"));
        assertTrue(shows(list, "Self denim skirt"));
    }

    /** The item of the goods showing this text in a goods grid (not the grid's row). */
    static View goodsItem(Activity list, String text) {
        // Collects every view whose text contains this string, ignoring case, and takes the first
        // in tree order, so the text must single out one goods; found.get(0) throws
        // IndexOutOfBoundsException when nothing matches.
        ArrayList<View> found = new ArrayList<>();
        list.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View item = found.get(0);
        // A text view inside a cell is usually not clickable itself, so the loop climbs to the
        // nearest clickable ancestor, which is the cell whose click opens the goods.
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        return item;
    }

    /** Taps the goods showing this text in a goods grid and answers what it started. */
    static Intent tapGoods(Activity list, String text) {
        goodsItem(list, text).performClick();
        // Takes and removes the head of the list's started-intent queue; it is the intent this
        // click produced only if earlier starts were already taken.
        return shadowOf(list).getNextStartedActivity();
    }

    /** Whether the goods showing this text in a goods grid shows a loaded picture, not the default image. */
    static boolean showsPicture(Activity list, String text) {
        // A BitmapDrawable is present only once a loaded picture has been set on iv_main_goods, so
        // callers wait on this until the image arrives. findViewById searches only inside the
        // found cell, which keeps neighbouring goods out.
        return ((android.widget.ImageView) goodsItem(list, text).findViewById(R.id.iv_main_goods)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable;
    }

    /** The thumbnail that a goods detail hands on when its goods is collected. */
    static String collectedThumb(Activity detail) {
        // Tapping collect starts another screen; its intent is consumed here and its
        // goods_thumb_img extra is read without ever starting that screen.
        detail.findViewById(R.id.ll_gd_collect).performClick();
        return shadowOf(detail).getNextStartedActivity().getStringExtra("goods_thumb_img");
    }

    /**
     * The tall screen qualifier gives the list and the detail room to lay out enough rows that the
     * goods and buttons under test have views to find and tap.
     */
    @Test
    @Config(qualifiers = "w400dp-h2400dp")
    public void mySelfHelpGoodsOpenTheirDetailWhichCollectsAndAddsToTheCart() throws Exception {
        // my self-help list opens a goods' detail with db_index 3
        android.content.Context app = AppScreens.login("buyer01", "pass1234");
        Activity list = start(new Intent(app, GoodsSelfHelpListActivity.class));
        assertTrue(AppScreens.waitFor(() -> shows(list, "Self denim skirt")));
        // its list row has its picture and both prices (RMB at the seeded rate, then won)
        assertTrue(shows(list, list.getString(R.string.msf_format_price, "170.5", "31000")));
        assertTrue(AppScreens.waitFor(() -> showsPicture(list, "Self denim skirt")));
        Intent open = tapGoods(list, "Self denim skirt");
        // The index travels as a string extra under dbIndex, so it is compared with the string
        // "3".
        assertEquals("3", open.getStringExtra("dbIndex"));
        // The tapped intent is started here by hand, because Robolectric only records it.
        Activity detail = start(open);
        assertTrue(AppScreens.waitFor(() -> shows(detail, "Self denim skirt")));
        assertEquals("https://goods.example/9502-1s.jpg", collectedThumb(detail));
        // Choosing a size opens a dialog and then a second window; both sure buttons are looked up
        // among the open windows, in that order, before the add-to-cart toast.
        detail.findViewById(R.id.tv_gd_choose_size).performClick();
        AppScreens.inWindows(R.id.tv_dialog_sure).performClick();
        AppScreens.inWindows(R.id.tv_wcs_sure).performClick();
        assertTrue(AppScreens.waitFor(() -> "Added to the cart".equals(toast())));
        // the cart lists it, and its row opens the same detail
        MainActivity cart = CartOrderJobsTest.openCart("buyer01", "pass1234", "Self denim skirt");
        // The cart row of the skirt must show a quantity of one, so adding once put exactly one
        // piece in the cart.
        assertEquals("Num: 1", ((android.widget.TextView) CartOrderJobsTest.withText(cart.getWindow().getDecorView(), R.id.tv_shop_num, "Self denim skirt")).getText().toString());
        CartOrderJobsTest.withText(cart.getWindow().getDecorView(), R.id.ll_iscl_goods_info, "Self denim skirt").performClick();
        // Taken from the cart's started queue; tapping the row does not open the detail on its
        // own.
        Intent again = shadowOf(cart).getNextStartedActivity();
        // The cart row's intent carries the goods id and the same dbIndex that the self-help list
        // passed, so both routes reach one detail.
        assertEquals(List.of("9502", "3"), List.of(again.getStringExtra("id"), again.getStringExtra("dbIndex")));
    }

    /** buyer02 (purchasing approved) on the Me tab. */
    static MainActivity purchaserMe() throws Exception {
        // Logs in the user whose purchasing is approved, opens the main screen and taps the tab at
        // index 4.
        AppScreens.login("buyer02", "secret99");
        MainActivity main = AppScreens.openMain(AppScreens.launch());
        AppScreens.tabs(main).get(4).performClick();
        // Drains the main looper after the tab click so that the Me page is in place before
        // callers look up its menu items.
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * The user's published demands appear and another demand does not. The time filter's OK with
     * no dates returns empty strings, and with a date range the list reloads with only that
     * range's demands. A row then opens its detail by goods id.
     */
    @Test
    public void publishedDemandsListOpensTheirDetail() throws Exception {
        MainActivity main = purchaserMe();
        Activity list = UserCentreJobsTest.open(main, R.id.tv_per_already_publish_goods);
        assertTrue(AppScreens.waitFor(() -> shows(list, "Wanted: wool coat") && shows(list, "Wanted: rain boots")));
        assertTrue(!shows(list, "Wanted: scarf"));
        // the time filter's OK without dates hands back empty dates (the words on its date views are hints)
        list.findViewById(R.id.hh_tv_top_more).performClick();
        // The filter screen is only recorded by Robolectric, so its intent is started here to
        // drive it.
        Activity filter = start(shadowOf(list).getNextStartedActivity());
        filter.findViewById(R.id.hh_tv_top_more).performClick();
        // Pressing OK finishes the filter at once, with a result intent that can be read from its
        // shadow.
        assertTrue(filter.isFinishing());
        assertEquals("", shadowOf(filter).getResultIntent().getStringExtra("startTime"));
        // with dates, the list holds only the demands of those days
        list.findViewById(R.id.hh_tv_top_more).performClick();
        // Kept as a variable because receiveResult below must be given the very request intent the
        // list started.
        Intent toDates = shadowOf(list).getNextStartedActivity();
        Activity dates = start(toDates);
        FinanceJobsTest.pickDate(dates, R.id.ll_wjh_ft_start_time, 2024, 5, 6);
        FinanceJobsTest.pickDate(dates, R.id.ll_wjh_ft_end_time, 2024, 5, 7);
        dates.findViewById(R.id.hh_tv_top_more).performClick();
        // The date screen's result is not delivered by Robolectric; it is passed to the list here
        // with RESULT_OK and the date screen's result intent, which makes the list reload for the
        // chosen range.
        shadowOf(list).receiveResult(toDates, Activity.RESULT_OK, shadowOf(dates).getResultIntent());
        assertTrue(AppScreens.waitFor(() -> !shows(list, "Wanted: wool coat") && !shows(list, "Wanted: linen shirt")));
        assertTrue(shows(list, "Wanted: rain boots"));
        UserCentreJobsTest.tap(list, "Wanted: rain boots");
        Intent detail = shadowOf(list).getNextStartedActivity();
        // Tapping a row starts the published-demand detail, identified by the goodsId extra.
        assertEquals(WjhAlreadyPublishPurchaseGoodsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("8102", detail.getStringExtra("goodsId"));
        Activity shown = start(detail);
        // The assertion message prints every text on the detail, so a failure shows what the page
        // held instead.
        assertTrue(UserCentreJobsTest.texts(shown).toString(), AppScreens.waitFor(() -> shows(shown, "Wanted: rain boots") && shows(shown, "Tower A") && shows(shown, "240,250")));
    }

    /**
     * An empty publish form is refused. A demand the audit refused shows its reason and can be
     * edited. Deleting its photo and saving with an empty name are checked before a valid save,
     * and a reopened detail shows the new name.
     */
    @Test
    public void purchaseDemandPublishFormAndEditFromItsDetail() throws Exception {
        // buyer02's purchasing is approved: the Me tab opens the publish form, which checks its fields first
        MainActivity main = purchaserMe();
        Activity publish = UserCentreJobsTest.open(main, R.id.tv_per_publish_purchase);
        // The class check proves that the Me item opened the publish form itself and not a refusal
        // or another screen.
        assertEquals(WjhPublishPurchaseGoodsActivity.class, publish.getClass());
        assertTrue(AppScreens.waitFor(() -> publish.findViewById(R.id.hh_tv_top_more) != null));
        publish.findViewById(R.id.hh_tv_top_more).performClick();
        // The first field checked on submit is the goods name, so an untouched form is refused
        // with please_input_goods_name.
        assertEquals(publish.getString(R.string.please_input_goods_name), toast());

        // Opened directly with goodsId 8104 instead of through the list, so this part does not
        // depend on the list's order.
        Activity detail = start(new Intent(RuntimeEnvironment.getApplication(), WjhAlreadyPublishPurchaseGoodsDetailsActivity.class).putExtra("goodsId", "8104"));
        // format_not_pass_reason is filled with the audit's refusal text, so the detail must show
        // the whole formatted sentence.
        String reason = detail.getString(R.string.format_not_pass_reason, "Photo too dark");
        assertTrue(AppScreens.waitFor(() -> shows(detail, "Wanted: linen shirt") && shows(detail, reason)));
        // the audit refused it: editable
        detail.findViewById(R.id.hh_ll_top_more).performClick();
        // The edit screen's intent is taken from the detail's started queue and started by hand.
        Activity edit = start(shadowOf(detail).getNextStartedActivity());
        assertTrue(AppScreens.waitFor(() -> edit.findViewById(R.id.et_wjh_ppg_goods_name) != null
                && "Wanted: linen shirt".equals(((android.widget.EditText) edit.findViewById(R.id.et_wjh_ppg_goods_name)).getText().toString())));
        // its stored photo is deleted at the server
        List<View> delete = new ArrayList<>();
        // Only shown delete buttons are collected; the first one belongs to the first stored
        // photo.
        find(edit.getWindow().getDecorView(), R.id.img_wjh_isi_del, delete);
        delete.get(0).performClick();
        // The toast after the tap shows that the delete went to the server at once, not when the
        // form is saved.
        assertTrue(AppScreens.waitFor(() -> "Photo deleted".equals(toast())));
        android.widget.EditText name = edit.findViewById(R.id.et_wjh_ppg_goods_name);
        // Clearing the name proves that the edit form checks its fields before saving, as the
        // publish form does.
        name.setText("");
        edit.findViewById(R.id.hh_tv_top_more).performClick();
        assertEquals(edit.getString(R.string.please_input_goods_name), toast());
        name.setText("Wanted: white linen shirt");
        edit.findViewById(R.id.hh_tv_top_more).performClick();
        // A valid save finishes the edit screen, and its toast is read only after that.
        assertTrue(AppScreens.waitFor(edit::isFinishing));
        assertEquals("Demand saved", toast());
        // A fresh detail for the same goodsId must load the saved name, which shows the change was
        // stored.
        Activity again = start(new Intent(RuntimeEnvironment.getApplication(), WjhAlreadyPublishPurchaseGoodsDetailsActivity.class).putExtra("goodsId", "8104"));
        assertTrue(AppScreens.waitFor(() -> shows(again, "Wanted: white linen shirt")));
    }

    @Test
    public void purchaseDemandNewPublishThroughItsChoosers() throws Exception {
        // A new demand is filled in through the form's text fields and its chooser chain, is
        // refused until it has enough images, and is then published. It appears last in the
        // published list, where its detail shows the chosen shop and size.
        MainActivity main = purchaserMe();
        Activity form = UserCentreJobsTest.open(main, R.id.tv_per_publish_purchase);
        assertTrue(AppScreens.waitFor(() -> form.findViewById(R.id.et_wjh_ppg_goods_name) != null));
        ((android.widget.EditText) form.findViewById(R.id.et_wjh_ppg_goods_name)).setText("Wanted: denim vest");
        ((android.widget.EditText) form.findViewById(R.id.et_wjh_ppg_goods_price)).setText("52000");
        ((android.widget.EditText) form.findViewById(R.id.et_wjh_ppg_goods_introduce)).setText("Light blue, no holes");
        // the trader list is asked by building and floor, so it waits for both
        form.findViewById(R.id.tv_wjh_ppg_business).performClick();
        // The business chooser needs a building and floor first, so tapping it early only gives
        // the please_choose_building_name toast.
        assertEquals(form.getString(R.string.please_choose_building_name), toast());
        // The size chooser confirms with its top button; building, floor and business close on a
        // row tap, so their confirm is 0.
        choose(form, R.id.tv_wjh_ppg_goods_size, R.id.hh_tv_top_more, "M");
        choose(form, R.id.tv_wjh_ppg_building_name, 0, "Apm");
        choose(form, R.id.tv_wjh_ppg_floor, 0, "1F");
        choose(form, R.id.tv_wjh_ppg_business, 0, "Blue Shop");
        // The Women row of the classify chooser opens a second chooser. Both answers travel back,
        // and the field ends up showing the second-level name.
        choose(form, R.id.tv_wjh_ppg_goods_classify, 0, "Women", "Knitwear");
        assertEquals("Knitwear", ((android.widget.TextView) form.findViewById(R.id.tv_wjh_ppg_goods_classify)).getText().toString());
        form.findViewById(R.id.hh_tv_top_more).performClick();
        // Submit with no images is refused with upload_less_2_image.
        assertEquals(form.getString(R.string.upload_less_2_image), toast());

        // the only image tile is the add tile
        ((android.view.ViewGroup) ((android.view.ViewGroup) form.findViewById(R.id.hlv_wjh_ppg_goods_image_list)).getChildAt(0)).getChildAt(0).performClick();
        // Each pick answers the picker that the last tap opened, so taps and picks must alternate:
        // two gallery photos go to the add tile and one photo to the main image.
        pick(form, "side.jpg", "back.jpg");
        form.findViewById(R.id.img_wjh_ppg_goods_main_image).performClick();
        pick(form, "front.jpg");
        form.findViewById(R.id.hh_tv_top_more).performClick();
        // The publish_suc toast comes after the upload finishes, so it is waited for.
        assertTrue(AppScreens.waitFor(() -> form.getString(R.string.publish_suc).equals(toast())));
        // The published list is opened again from the same main screen, which is still alive.
        Activity list = UserCentreJobsTest.open(main, R.id.tv_per_already_publish_goods);
        assertTrue(AppScreens.waitFor(() -> shows(list, "Wanted: wool coat")));
        // the new demand comes last
        List<android.widget.ListView> rows = new ArrayList<>();
        AppScreens.collect(list.getWindow().getDecorView(), android.widget.ListView.class, rows);
        // Selecting the last position scrolls the new demand's row into the laid-out views, so
        // that clickItem can find it once the looper has run layout.
        rows.get(0).setSelection(rows.get(0).getCount() - 1);
        ShadowLooper.idleMainLooper();
        AppScreens.clickItem(list.getWindow().getDecorView(), "Wanted: denim vest");
        Activity detail = start(shadowOf(list).getNextStartedActivity());
        assertTrue(UserCentreJobsTest.texts(detail).toString(), AppScreens.waitFor(() -> shows(detail, "Wanted: denim vest") && shows(detail, "Blue Shop") && shows(detail, "M")));
    }

    /** Opens a chooser from the form, taps the row of each item (a row may open the next chooser), then the last one's confirm when given; the answers go back up. */
    private static void choose(Activity form, int field, int confirm, String... path) throws Exception {
        form.findViewById(field).performClick();
        java.util.Deque<Object[]> opened = new java.util.ArrayDeque<>();
        Activity from = form;
        for (String item : path) {
            // Consumes the acting screen's next started-for-result request; if the tap started
            // nothing, the call returns null and reading .intent throws.
            Intent asked = shadowOf(from).getNextStartedActivityForResult().intent;
            Activity chooser = start(asked);
            // The message lists the chooser's texts, so a missing item shows what loaded instead.
            assertTrue(UserCentreJobsTest.texts(chooser).toString(), AppScreens.waitFor(() -> shows(chooser, item)));
            AppScreens.clickItem(chooser.getWindow().getDecorView(), item);
            opened.push(new Object[] {from, asked, chooser});
            from = chooser;
        }
        // A confirm of 0 means the last row tap must finish the chooser by itself.
        if (confirm != 0) {
            from.findViewById(confirm).performClick();
        }
        // Only the last chooser is waited on; the earlier ones are expected to finish when they
        // receive their children's answers below.
        assertTrue(AppScreens.waitFor(from::isFinishing));
        // Results go back newest first. The innermost chooser's answer reaches its parent chooser
        // before that parent's result code and intent are read and handed on, so a chooser that
        // forwards its child's answer already has its own result set.
        while (!opened.isEmpty()) {
            Object[] o = opened.pop();
            shadowOf((Activity) o[0]).receiveResult((Intent) o[1], shadowOf((Activity) o[2]).getResultCode(), shadowOf((Activity) o[2]).getResultIntent());
        }
    }

    /** Answers the photo picker that the screen opened last with these photos. */
    static void pick(Activity screen, String... names) throws Exception {
        // The answer carries the file paths of the photos that UserCentreJobsTest.photo returns,
        // as a string list under flag_result.
        ArrayList<String> photos = new ArrayList<>();
        for (String name : names) {
            photos.add(UserCentreJobsTest.photo(name).getPath());
        }
        // Consumes the screen's latest started-for-result request; the picker must have been
        // opened before this call, or it throws.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        // the picker stands among the started screens too: it is taken from there as well, so that the screen the
        // answer leads to comes next
        if (asked.filterEquals(shadowOf(screen).peekNextStartedActivity())) {
            shadowOf(screen).getNextStartedActivity();
        }
        // Answered with RESULT_OK, so the screen treats the photos as chosen and may start its
        // next screen, which is now at the head of the started queue.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra("flag_result", photos));
    }

    @Test
    public void dealtDemandsList() throws Exception {
        // The approved purchaser's dealt-demands item lists both seeded dealt demands.
        MainActivity main = purchaserMe();
        Activity list = UserCentreJobsTest.open(main, R.id.tv_per_already_deal_goods);
        assertTrue(AppScreens.waitFor(() -> shows(list, "Wanted: wool coat") && shows(list, "Wanted: silk tie")));
    }

    /**
     * Photos, trader, category and price are chosen in steps, and the uploaded goods is then
     * checked in the user's list and detail. The gallery refuses to go on without photos; after
     * picking, next uploads them before the second step opens.
     */
    @Test
    @Config(qualifiers = "w400dp-h2400dp")
    public void uploadInStepsPhotosTraderCategoryAndPrice() throws Exception {
        android.content.Context app = AppScreens.login("buyer01", "pass1234");
        // the list's add button opens this screen for members of group 4 and up (buyer01 is below: see above)
        Activity gallery = start(new Intent(app, merry.koreashopbuyer.activity.goods.GoodsSelfHelpGalleryActivity.class));
        // The gallery's next button is refused while no photo is chosen.
        gallery.findViewById(R.id.hh_ll_top_more).performClick();
        assertEquals(gallery.getString(R.string.hint_add_goods_img), toast());

        android.widget.GridView grid = gallery.findViewById(R.id.gv_self_help);
        // Position 0 of the gallery grid is the add tile; its item click opens the picker that
        // pick answers.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        pick(gallery, "front.jpg", "back.jpg");
        gallery.findViewById(R.id.hh_ll_top_more).performClick();
        // Next uploads the photos first, so the second step's request is waited for; its map extra
        // carries the uploaded source image address under goods_img_str.
        assertTrue(AppScreens.waitFor(() -> shadowOf(gallery).peekNextStartedActivityForResult() != null));
        Intent stepTwo = shadowOf(gallery).getNextStartedActivityForResult().intent;
        java.util.Map<?, ?> map = (java.util.Map<?, ?>) stepTwo.getSerializableExtra("map");
        assertTrue(String.valueOf(map.get("goods_img_str")).startsWith("https://uploadimg.image-host.example/src/"));

        Activity two = start(stepTwo);
        two.findViewById(R.id.fl_gshst_search_brand).performClick();
        // The brand area opens the shop chooser, which is started by hand from the second step's
        // request.
        Activity shop = start(shadowOf(two).getNextStartedActivityForResult().intent);
        // the traders of the user's orders are offered first
        String red = shop.getString(R.string.shs_format_merchant_name, "Red Shop");
        // shs_format_merchant_name wraps each shop name, so the check uses the formatted text for
        // both offered shops.
        assertTrue(UserCentreJobsTest.texts(shop).toString(), AppScreens.waitFor(() -> shows(shop, red) && shows(shop, shop.getString(R.string.shs_format_merchant_name, "Blue Shop"))));
        UserCentreJobsTest.tap(shop, red);
        // Tapping the shop starts the first class level for result; its intent is started by hand.
        Activity first = start(shadowOf(shop).getNextStartedActivityForResult().intent);
        assertTrue(AppScreens.waitFor(() -> shows(first, "Women") && shows(first, "Men")));
        Activity up = classThenPrice(first, "Women", "Knitwear");
        up.findViewById(R.id.tv_self_up_sure).performClick();
        // The first sure, before any price is typed, is refused with the choose_money_type toast.
        assertEquals(up.getString(R.string.choose_money_type), toast());
        ((android.widget.EditText) up.findViewById(R.id.et_self_up_price)).setText("45");
        ((android.widget.EditText) up.findViewById(R.id.et_shu_memo)).setText("Grey knit vest");
        up.findViewById(R.id.tv_self_up_sure).performClick();
        // With a price and a memo the price page finishes after the upload, and the toast is read
        // only then.
        assertTrue(AppScreens.waitFor(up::isFinishing));
        assertEquals("Goods uploaded", toast());

        Activity mine = start(new Intent(app, GoodsSelfHelpListActivity.class));
        assertTrue(AppScreens.waitFor(() -> shows(mine, "Grey knit vest")));
        // typed under RMB: the price is RMB, and its won price is worked out at the seeded rate; the row has its first photo
        assertTrue(shows(mine, mine.getString(R.string.msf_format_price, "45", "8182")));
        assertTrue(AppScreens.waitFor(() -> showsPicture(mine, "Grey knit vest")));
        // its detail has the uploaded pictures (a collect hands on the first one's thumbnail) and the chosen shop's name
        Activity detail = start(tapGoods(mine, "Grey knit vest"));
        assertTrue(AppScreens.waitFor(() -> shows(detail, "Grey knit vest")));
        // The detail shows the chosen shop in format_shop_info and the won price through
        // pr_format_hb.
        assertTrue(shows(detail, detail.getString(R.string.format_shop_info, "Red Shop")) && shows(detail, detail.getString(R.string.pr_format_hb, "8182")));
        // The collected thumbnail is an uploaded thumbnail address, so the detail reads the goods'
        // own uploaded pictures.
        assertTrue(collectedThumb(detail).startsWith("https://uploadimg.image-host.example/thumb/"));
    }

    @Test
    public void advancedUploadFromTheTabPopupAddsAfterALocationFix() throws Exception {
        // buyer09 has the special upload right: for a paid member tab 1 offers both lists in a popup
        StandIn.pay("1009");
        android.content.Context app = AppScreens.login("buyer09", "pass0909");
        MainActivity main = AppScreens.openMain(AppScreens.launch());
        AppScreens.tabs(main).get(1).performClick();
        // The popup with both list entries appears after a load, so its advanced entry is waited
        // for.
        assertTrue(AppScreens.waitFor(() -> AppScreens.inWindows(R.id.tv_wcsht_self_help_high_level) != null));
        AppScreens.inWindows(R.id.tv_wcsht_self_help_high_level).performClick();
        // The advanced list is started by hand from the main screen's recorded intent.
        Activity list = start(shadowOf(main).getNextStartedActivity());
        assertEquals(merry.koreashopbuyer.activity.goods.GoodsSelfHelpHighLevelListActivity.class, list.getClass());
        assertTrue(AppScreens.waitFor(() -> shows(list, "Cabinet wool coat")));
        assertTrue(!shows(list, "Cabinet silk blouse"));

        // the add button waits for the device's location, which the test plays as the host would
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(merry.koreashopbuyer.activity.goods.GoodsSelfHelpHighLevelListActivity.locationPermissions);
        android.location.LocationManager places = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // The network provider must be enabled for the screen's location request to be accepted by
        // the shadowed LocationManager.
        shadowOf(places).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        list.findViewById(R.id.hh_tv_top_more).performClick();
        // After the click, the looper is drained so that every step that does not wait for a
        // position has run.
        ShadowLooper.idleMainLooper();
        // nothing goes on before the fix (the shared waiting dialog may be closed by another page's late answer)
        assertEquals("", merry.koreashopbuyer.util.UserPrefs.getValue(app, "lat"));
        android.location.Location here = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
        here.setLatitude(37.5512);
        here.setLongitude(126.9882);
        // The shadowed manager hands this location to the registered listeners, and the looper is
        // drained so that their handling finishes.
        shadowOf(places).simulateLocation(here);
        ShadowLooper.idleMainLooper();
        // The waiting dialog is closed once the position is handled, and lat is stored with the
        // latitude's text.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals("37.5512", merry.koreashopbuyer.util.UserPrefs.getValue(app, "lat"));
        // With the position stored, the add flow has opened the photo picker, and its answer leads
        // to the colour page.
        pick(list, "front.jpg", "back.jpg");
        Intent colours = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(merry.koreashopbuyer.activity.goods.GoodsSelfHelpHighLevelSettingColorActivity.class.getName(), colours.getComponent().getClassName());
        // The colour page's request carries both picked photo paths under choose_img_list.
        assertEquals(2, colours.getStringArrayListExtra("choose_img_list").size());
    }

    @Test
    public void legacySelfHelpTabListsMyUploadedGoods() throws Exception {
        android.content.Context app = AppScreens.login("buyer01", "pass1234");
        // posi 1 opens the older main screen on its self-help tab, which lists the user's own
        // goods.
        Activity main = start(new Intent(app, merry.koreashopbuyer.MainActivity.class).putExtra("posi", 1));
        assertTrue(AppScreens.waitFor(() -> shows(main, "Self knit cardigan") && main.findViewById(R.id.hh_ll_top_more) != null));
        // buyer01's user group (2) is below the upload level
        main.findViewById(R.id.hh_ll_top_more).performClick();
        // User group 2 is below the upload level, so the add button only shows level_too_low.
        assertEquals(main.getString(R.string.level_too_low), toast());
        // No screen was started for the refused upload.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void legacyUploadSearchesItsShopThenCategoryAndPrice() throws Exception {
        // A user of group 4 or more may upload from the older main screen. Photos are uploaded
        // before the shop search; the shop, category and price follow, and the new goods is batch
        // deleted again at the end.
        android.content.Context app = AppScreens.login("buyer03", "vip2024");
        // the older main screen's self-help tab: its add button opens the upload for a user group of 4 or more
        Activity main = start(new Intent(app, merry.koreashopbuyer.MainActivity.class).putExtra("posi", 1));
        assertTrue(AppScreens.waitFor(() -> main.findViewById(R.id.hh_ll_top_more) != null));
        main.findViewById(R.id.hh_ll_top_more).performClick();
        // The add button starts the upload screen for result; the class check proves that this
        // user was let through.
        Activity up = start(shadowOf(main).getNextStartedActivityForResult().intent);
        assertEquals(merry.koreashopbuyer.SelfHelpActivity.class, up.getClass());
        up.findViewById(R.id.hh_tv_top_more).performClick();
        // Next is refused while no photo is chosen.
        assertEquals(up.getString(R.string.hint_add_goods_img), toast());

        android.widget.GridView grid = up.findViewById(R.id.gv_self_help);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        pick(up, "front.jpg", "side.jpg");
        // Next uploads both photos, so the shop screen's request is waited for.
        up.findViewById(R.id.hh_tv_top_more).performClick();
        assertTrue(AppScreens.waitFor(() -> shadowOf(up).peekNextStartedActivityForResult() != null));
        Intent shop = shadowOf(up).getNextStartedActivityForResult().intent;
        assertEquals(merry.koreashopbuyer.SelfHelpShopActivity.class.getName(), shop.getComponent().getClassName());
        java.util.Map<?, ?> map = (java.util.Map<?, ?>) shop.getSerializableExtra("map");
        assertTrue(String.valueOf(map.get("goods_img_str")).startsWith("https://uploadimg.image-host.example/src/"));
        // Both the goods image and the gallery image addresses in the map are uploaded source
        // addresses.
        assertTrue(String.valueOf(map.get("gallery_img_str")).startsWith("https://uploadimg.image-host.example/src/"));

        // the shop is searched by name (one search, and the list leaves its loading state), then category and price
        Activity choice = start(shop);
        assertTrue(AppScreens.waitFor(() -> choice.findViewById(R.id.et_search_content) != null));
        android.widget.EditText key = choice.findViewById(R.id.et_search_content);
        android.widget.ListView found = choice.findViewById(R.id.lv_bsh_list);
        key.setText("Green");
        // Calling onEditorAction with IME_ACTION_SEARCH acts like the keyboard's search key, which
        // is what starts the search here.
        key.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // No shop matches the first name, so the search ends with the no_data toast.
        assertTrue(AppScreens.waitFor(() -> choice.getString(R.string.no_data).equals(toast())));
        for (String name : new String[] {"Red", "Blue"}) {
            key.setText(name);
            key.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
            // Each search must leave exactly two entries whose second one is the matching shop:
            // position 0 is the list's pull header, so the first shop sits at position 1.
            assertTrue(AppScreens.waitFor(() -> found.getCount() == 2 && ((merry.koreashopbuyer.imp.SelfHelpClazz) found.getItemAtPosition(1)).getName().startsWith(name)));
            // The list must have left its loading state after every search, not only after the
            // first.
            assertTrue(UserCentreJobsTest.texts(choice).toString(), !shows(choice, choice.getString(R.string.hh_loading)));
        }
        // the row lies below the list's pull header on this small screen: scrolled to, then tapped
        found.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertTrue(UserCentreJobsTest.texts(choice).stream().anyMatch(t -> t.contains("Blue Shop")));
        // After setSelection(1), the first laid-out child is the row at position 1, so that view
        // is passed together with position 1.
        found.performItemClick(found.getChildAt(0), 1, 0);
        Intent classes = shadowOf(choice).getNextStartedActivityForResult().intent;
        // The class step's map carries the chosen shop as merchant_id.
        assertEquals("501", ((java.util.Map<?, ?>) classes.getSerializableExtra("map")).get("merchant_id"));
        Activity price = classThenPrice(start(classes), "Women", "Dresses");
        ((android.widget.EditText) price.findViewById(R.id.et_self_up_price)).setText("38");
        ((android.widget.EditText) price.findViewById(R.id.et_shu_memo)).setText("Blue oxford shirt");
        price.findViewById(R.id.tv_self_up_sure).performClick();
        // The toast text is the assertion message, so a refused upload shows why.
        assertTrue(toast(), AppScreens.waitFor(price::isFinishing));
        Activity mine = start(new Intent(app, GoodsSelfHelpListActivity.class));
        assertTrue(AppScreens.waitFor(() -> shows(mine, "Blue oxford shirt")));
        // and batch deleted again: gone on reopening
        batchDelete(mine, "Blue oxford shirt");
        Activity again = start(new Intent(app, GoodsSelfHelpListActivity.class));
        // Either the empty-list text or the list itself shows that the reopened list has finished
        // loading.
        assertTrue(AppScreens.waitFor(() -> shows(again, again.getString(R.string.hh_no_data)) || again.findViewById(R.id.lv_goods_list) != null));
        assertTrue(!shows(again, "Blue oxford shirt"));
    }

    @Test
    public void legacyAuditStateOffersTheIdUpload() throws Exception {
        // A user who is not yet audited sees the state page, whose top button offers the identity
        // upload. The upload screen refuses to submit without an image, uploads one picked photo,
        // and the state page finishes on its result.
        android.content.Context app = AppScreens.login("buyer01", "pass1234");
        Activity state = start(new Intent(app, merry.koreashopbuyer.CheckStateActivity.class));
        assertTrue(AppScreens.waitFor(() -> shows(state, "Your identity has not been audited yet")));
        // not audited yet: the top button offers the upload
        android.widget.TextView more = state.findViewById(R.id.hh_tv_top_more);
        // The top button reads up_check only while the identity is unaudited.
        assertEquals(state.getString(R.string.up_check), more.getText().toString());
        more.performClick();
        Activity check = start(shadowOf(state).getNextStartedActivityForResult().intent);
        assertEquals(merry.koreashopbuyer.CheckActivity.class, check.getClass());
        check.findViewById(R.id.hh_tv_top_more).performClick();
        // Submitting without an image is refused with hint_add_img.
        assertEquals(check.getString(R.string.hint_add_img), toast());
        // Tapping the image opens the picker that pick answers with one photo.
        check.findViewById(R.id.img_self_help).performClick();
        pick(check, "id-card.jpg");
        check.findViewById(R.id.hh_tv_top_more).performClick();
        assertTrue(AppScreens.waitFor(check::isFinishing));
        assertEquals(check.getString(R.string.check_up_su), toast());
        // The result is handed back with the check screen's result code and no data; receiving it
        // makes the state page finish.
        shadowOf(state).receiveResult(new Intent(state, merry.koreashopbuyer.CheckActivity.class), shadowOf(check).getResultCode(), null);
        assertTrue(state.isFinishing());
    }

    @Test
    public void advancedUploadColoursThePhotosUploadsThemAndAddsTheCabinetGoods() throws Exception {
        // The colour page needs a colour on at least one photo, then uploads and passes the
        // colours on as JSON. The add page's fields are answered by hand, the trader is tested and
        // the price typed; the new cabinet goods must then read back with its picture in the list
        // and detail.
        android.content.Context app = AppScreens.login("buyer01", "pass1234");
        // the advanced list opens the colour page with the photos picked
        Activity colours = start(new Intent(app, merry.koreashopbuyer.activity.goods.GoodsSelfHelpHighLevelSettingColorActivity.class)
                .putStringArrayListExtra("choose_img_list", new ArrayList<>(java.util.Arrays.asList(UserCentreJobsTest.photo("cabinet.jpg").getPath()))));
        colours.findViewById(R.id.hh_ll_top_more).performClick();
        // Going on without any colour is refused with setting_least_one_img_color_hint.
        assertEquals(colours.getString(R.string.setting_least_one_img_color_hint), toast());
        List<View> setColour = new ArrayList<>();
        find(colours.getWindow().getDecorView(), R.id.tv_gishhlsc_setting_color, setColour);
        setColour.get(0).performClick();
        // The colour list lives in a dialog window, so it is waited for among the open windows.
        assertTrue(AppScreens.waitFor(() -> AppScreens.inWindows(R.id.lv_sdcc_coupon) != null));
        android.widget.ListView colourList = AppScreens.inWindows(R.id.lv_sdcc_coupon);
        // The row at position 2 is chosen without a view; the color_json check below shows that
        // this row is Navy.
        colourList.performItemClick(null, 2, 0);
        AppScreens.inWindows(R.id.tv_sdcc_sure).performClick();
        colours.findViewById(R.id.hh_ll_top_more).performClick();
        assertTrue(AppScreens.waitFor(() -> shadowOf(colours).peekNextStartedActivity() != null));
        Intent toAdd = shadowOf(colours).getNextStartedActivity();
        // The colour JSON pairs Navy with an uploaded big-image address, so the photo was uploaded
        // before the add page opened.
        assertTrue(toAdd.getStringExtra("color_json"), toAdd.getStringExtra("color_json").contains("\"goods_color_name\":\"Navy\",\"img_url\":\"https://uploadimg.image-host.example/big/"));

        Activity add = start(toAdd);
        // brand and sizes through their choosers; building, floor, class and part come back from theirs
        Activity brands = chooser(add, R.id.tv_gshhlag_brand_name, "Mono Line");
        answer(add, shadowOf(brands).getResultIntent());
        Activity sizes = chooser(add, R.id.tv_gshhlag_size, "L");
        // chooser already tapped L; M is tapped too before sure, so the answer carries the
        // selection after both taps.
        UserCentreJobsTest.tap(sizes, "M");
        sizes.findViewById(R.id.tv_its_sure).performClick();
        answer(add, shadowOf(sizes).getResultIntent());
        // The level model is built by hand with first-level and third-level names, because the
        // classify and part choosers are never opened.
        merry.koreashopbuyer.model.CommonChooseLevelModel level = new merry.koreashopbuyer.model.CommonChooseLevelModel(2, "0");
        level.setFirst_level_id("1");
        level.setFirst_level_name("Women");
        level.setThird_level_name("Collar");
        // Each field click starts its chooser, which is never shown; answer consumes that request
        // at once and returns the same intent with building, floor and level extras, so each field
        // reads the keys it needs.
        for (int field : new int[] {R.id.tv_gshhlag_building_name, R.id.tv_gshhlag_layer_name, R.id.tv_gshhlag_classify, R.id.tv_gshhlag_part}) {
            add.findViewById(field).performClick();
            answer(add, new Intent().putExtra("buildId", "1").putExtra("buildName", "Apm").putExtra("buildType", "1")
                    .putExtra("layerId", "11").putExtra("layerName", "1F").putExtra("model", level));
        }
        ((android.widget.EditText) add.findViewById(R.id.et_gshhlag_door_name)).setText("A-12");
        // Testing the merchant looks up the shop from the building, floor and door; the merchant
        // name field fills in once the answer arrives.
        add.findViewById(R.id.tv_gshhlag_testing_merchant).performClick();
        assertTrue(AppScreens.waitFor(() -> "Blue Shop".contentEquals(((android.widget.EditText) add.findViewById(R.id.et_gshhlag_merchant_name)).getText())));
        ((android.widget.EditText) add.findViewById(R.id.et_gshhlgp_goods_price)).setText("61000");
        ((android.widget.EditText) add.findViewById(R.id.et_gshhlgp_basic_price)).setText("55000");
        add.findViewById(R.id.tv_gshhlag_submit).performClick();
        // Submit with both prices finishes the add page after the upload, and its toast is read
        // only then.
        assertTrue(AppScreens.waitFor(add::isFinishing));
        assertEquals("Cabinet goods added", toast());
        Activity list = start(new Intent(app, merry.koreashopbuyer.activity.goods.GoodsSelfHelpHighLevelListActivity.class));
        // The list is checked by its price text, since that is what the test typed.
        assertTrue(AppScreens.waitFor(() -> UserCentreJobsTest.texts(list).toString().contains("61000")));
        // the goods reads back with its picture (files_json went out as a JSON list): its gallery count shows
        List<View> counts = new ArrayList<>();
        find(list.getWindow().getDecorView(), R.id.tv_iml_gallery_count, counts);
        // Only a shown count view reading 1 counts, so hidden counts on other cells cannot satisfy
        // the check.
        assertTrue(counts.stream().anyMatch(v -> v.isShown() && "1".contentEquals(((android.widget.TextView) v).getText())));
        // its detail reads the picture under the detail's names: a collect hands on its thumbnail
        Activity cabinet = start(tapGoods(list, "61000"));
        assertTrue(AppScreens.waitFor(() -> UserCentreJobsTest.texts(cabinet).toString().contains("61000")));
        // The collect thumbnail is an uploaded thumbnail address, so the detail reads the picture
        // under its own field names.
        assertTrue(collectedThumb(cabinet).startsWith("https://uploadimg.image-host.example/thumb/"));
    }

    @Test
    public void traderSearchOfAFloorFindsItsMerchantsByNameOrDoor() throws Exception {
        // The trader search of one floor finds the same merchant by name with type 2 and by door
        // with type 1; a tap returns its merchant_id.
        android.content.Context app = AppScreens.login("buyer01", "pass1234");
        // the layer choice opens it with the building and floor chosen, for a door ("1") or a name ("2")
        for (String[] search : new String[][] {{"2", "blue"}, {"1", "A-1"}}) {
            // The building and floor extras play the floor choice that normally opens this screen.
            Activity find = start(new Intent(app, merry.koreashopbuyer.activity.goods.GoodsSelfHelpAssociationSearchActivity.class)
                    .putExtra("building_id", "1").putExtra("layer_id", "11").putExtra("type", search[0]));
            ((android.widget.EditText) find.findViewById(R.id.et_its_search)).setText(search[1]);
            android.widget.ListView found = find.findViewById(R.id.lv_icl);
            // No search key is sent: typing alone must lead to exactly one result.
            assertTrue(AppScreens.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1));
            // The row view is built from the adapter, since the list's own children may not be
            // laid out yet.
            found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
            assertEquals("501", shadowOf(find).getResultIntent().getStringExtra("merchant_id"));
        }
    }

    /** Taps a field of the advanced add page and opens its chooser once it shows this entry, which is tapped. */
    private static Activity chooser(Activity add, int field, String entry) throws Exception {
        // Clicks a field of the advanced add page, starts the chooser from the peeked request once
        // it shows the entry, and taps that entry. The request stays queued, so answer must follow
        // to consume it.
        add.findViewById(field).performClick();
        Activity choose = start(shadowOf(add).peekNextStartedActivityForResult().intent);
        assertTrue(AppScreens.waitFor(() -> shows(choose, entry)));
        UserCentreJobsTest.tap(choose, entry);
        return choose;
    }

    /** Answers the chooser the advanced add page started last. */
    private static void answer(Activity add, Intent data) {
        // Consumes the add page's next started-for-result request and delivers data to it as
        // RESULT_OK; it throws if no chooser request is queued.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    @Test
    public void advancedUploadPartChoiceReturnsThePart() throws Exception {
        // The part chooser lists the seeded parts, not the one that is absent, and a tap finishes
        // it with goods_part_name.
        android.content.Context app = AppScreens.login("buyer01", "pass1234");
        Activity parts = start(new Intent(app, GoodsSelfHelpHighLevelChoosePartActivity.class));
        assertTrue(AppScreens.waitFor(() -> shows(parts, "Sleeve") && shows(parts, "Collar")));
        assertTrue(!shows(parts, "Cuff"));
        UserCentreJobsTest.tap(parts, "Collar");
        assertTrue(parts.isFinishing());
        assertEquals("Collar", shadowOf(parts).getResultIntent().getStringExtra("goods_part_name"));
    }

    /**
     * The list shows the user's plans. A new plan needs a photo, then a name and a part; once
     * saved, it appears last with its part's price and reopens with its part.
     */
    @Test
    public void brandPlanListAndCreate() throws Exception {
        android.content.Context app = AppScreens.login("buyer01", "pass1234");
        // the Me tab's brand-plan menu item opens it without extras
        Activity list = start(new Intent(app, merry.koreashopbuyer.activity.user.UserBrandPlanListActivity.class));
        assertTrue(UserCentreJobsTest.texts(list).toString(), AppScreens.waitFor(() -> shows(list, "Style tote") && shows(list, "Style cap")));
        assertTrue(!shows(list, "Style belt"));

        list.findViewById(R.id.hh_ll_top_more).performClick();
        // The top button starts the photo page without asking for a result; its intent is started
        // by hand.
        Activity photos = start(shadowOf(list).getNextStartedActivity());
        photos.findViewById(R.id.hh_ll_top_more).performClick();
        // Next is refused while no photo is chosen.
        assertEquals(photos.getString(R.string.brand_plan_please_choose_img), toast());
        android.widget.GridView grid = photos.findViewById(R.id.gv_self_help);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        pick(photos, "bag.jpg");
        photos.findViewById(R.id.hh_ll_top_more).performClick();
        assertTrue(AppScreens.waitFor(() -> shadowOf(photos).peekNextStartedActivity() != null));

        // Once the photo has uploaded, next starts the completion page, which is taken from the
        // started queue.
        Activity complete = start(shadowOf(photos).getNextStartedActivity());
        complete.findViewById(R.id.hh_ll_top_more).performClick();
        // A bare save is refused with the name hint first; the message shows the actual toast.
        assertTrue(toast(), AppScreens.waitFor(() -> complete.getString(R.string.bpc_goods_name_hint).equals(toast())));
        ((android.widget.EditText) complete.findViewById(R.id.et_bpc_name)).setText("Style scarf");
        ((android.widget.EditText) complete.findViewById(R.id.et_bpcanp_part_sn)).setText("0");
        ((android.widget.EditText) complete.findViewById(R.id.et_bpcanp_part_name)).setText("Fringe");
        ((android.widget.EditText) complete.findViewById(R.id.et_bpcanp_part_price)).setText("19850");
        complete.findViewById(R.id.hh_ll_top_more).performClick();
        // The toast text is the message if the completion page does not finish.
        assertTrue(toast(), AppScreens.waitFor(complete::isFinishing));
        assertEquals("Brand plan added", toast());

        Activity again = start(new Intent(app, merry.koreashopbuyer.activity.user.UserBrandPlanListActivity.class));
        assertTrue(AppScreens.waitFor(() -> shows(again, "Style tote")));
        android.widget.ListView rows = again.findViewById(R.id.lv_goods_list);
        // the new one comes last, on the second row of the two-column grid
        rows.setSelection(rows.getCount() - 1);
        ShadowLooper.idleMainLooper();
        // The message lists the page's texts, so a missing plan shows what loaded instead.
        assertTrue(UserCentreJobsTest.texts(again).toString(), shows(again, "Style scarf"));
        // its price is its part's, in yuan at the seeded rate too, to the cent
        assertTrue(shows(again, again.getString(R.string.msf_format_price, "109.18", "19850")));
        // reopened, it holds its photo and its part
        assertTrue(shows(openPlan(again, "Style scarf"), "Fringe"));
    }

    @Test
    public void brandPlanEditLoadsItsPhotosAndPartAndLooksANewPartUpByNumber() throws Exception {
        // Another user's plan opens with its photo, name and part. A second part is looked up by
        // its typed number when its field loses focus, and the saved plan then shows the summed
        // price and both parts.
        android.content.Context app = AppScreens.login("buyer02", "secret99");
        Activity list = start(new Intent(app, merry.koreashopbuyer.activity.user.UserBrandPlanListActivity.class));
        assertTrue(AppScreens.waitFor(() -> shows(list, "Style belt")));
        Activity complete = openPlan(list, "Style belt");
        // The stored part's name is already on the parts page when it opens.
        assertTrue(shows(complete, "Buckle"));
        // the plan's own name stands in its field
        assertEquals("Style belt", ((android.widget.EditText) complete.findViewById(R.id.et_bpc_name)).getText().toString());
        ((android.widget.EditText) complete.findViewById(R.id.et_bpcanp_part_name)).setText("Wide buckle");
        // Adds a second part row, so the second part-number field found below is the new one.
        complete.findViewById(R.id.tv_bpc_add_part).performClick();
        List<View> sns = new ArrayList<>();
        find(complete.getWindow().getDecorView(), R.id.et_bpcanp_part_sn, sns);
        ((android.widget.EditText) sns.get(1)).setText("BS-9001");
        // Losing focus starts the lookup of the typed number; the listener is called directly
        // because nothing moves focus here, and the found goods name and price fill in the new
        // part.
        sns.get(1).getOnFocusChangeListener().onFocusChange(sns.get(1), false);
        assertTrue(AppScreens.waitFor(() -> shows(complete, "Linen dress") && shows(complete, "32000")));
        ((android.widget.EditText) complete.findViewById(R.id.et_bpc_name)).setText("Style belt wide");
        complete.findViewById(R.id.hh_ll_top_more).performClick();
        assertTrue(AppScreens.waitFor(complete::isFinishing));
        assertEquals("Brand plan saved", toast());
        Activity again = start(new Intent(app, merry.koreashopbuyer.activity.user.UserBrandPlanListActivity.class));
        assertTrue(AppScreens.waitFor(() -> shows(again, "Style belt wide")));
        // its price is again the sum of its parts, the buckle's and the added one's
        assertTrue(shows(again, again.getString(R.string.msf_format_price, "192.5", "35000")));
        // reopened, it holds the edited part and the added one
        Activity reopened = openPlan(again, "Style belt wide");
        assertTrue(UserCentreJobsTest.texts(reopened).toString(), shows(reopened, "Wide buckle") && shows(reopened, "Linen dress"));
    }

    /** The parts page of a plan with one photo, opened from its cell in the plan list through its photo page. */
    private static Activity openPlan(Activity list, String name) throws Exception {
        // Finds the first TextView whose text equals the name exactly, climbs to the nearest
        // ancestor with a click listener and taps it; the photo page that starts is expected to
        // hold one photo.
        List<android.widget.TextView> names = new ArrayList<>();
        AppScreens.collect(list.getWindow().getDecorView(), android.widget.TextView.class, names);
        // contentEquals needs an exact match, unlike goodsItem's case-insensitive search; get
        // throws NoSuchElementException when no TextView matches.
        View item = names.stream().filter(v -> name.contentEquals(v.getText())).findFirst().get();
        // hasOnClickListeners is used instead of isClickable, so the climb stops at the view whose
        // listener opens the plan.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        Activity photos = start(shadowOf(list).getNextStartedActivity());
        // its one photo and the add tile (the grid joins the page only once the details have come)
        assertTrue(AppScreens.waitFor(() -> {
            android.widget.GridView grid = photos.findViewById(R.id.gv_self_help);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() == 2;
        }));
        photos.findViewById(R.id.hh_ll_top_more).performClick();
        assertTrue(AppScreens.waitFor(() -> shadowOf(photos).peekNextStartedActivity() != null));
        // After next, the parts page's intent is taken from the photo page's queue and started.
        return start(shadowOf(photos).getNextStartedActivity());
    }

    /** The upload's two class levels from the first, then the price page (it shows once its warning text has loaded). */
    private static Activity classThenPrice(Activity first, String top, String sub) throws Exception {
        // Taps the first class level, starts the second from its request, taps the second level,
        // then starts the price page, which is returned once its sure button exists.
        assertTrue(AppScreens.waitFor(() -> shows(first, top)));
        UserCentreJobsTest.tap(first, top);
        Activity second = start(shadowOf(first).getNextStartedActivityForResult().intent);
        assertTrue(AppScreens.waitFor(() -> shows(second, sub)));
        UserCentreJobsTest.tap(second, sub);
        // The price page is only requested after the second level's tap has finished its work, so
        // the request is waited for.
        assertTrue(AppScreens.waitFor(() -> shadowOf(second).peekNextStartedActivityForResult() != null));
        Activity price = start(shadowOf(second).getNextStartedActivityForResult().intent);
        // Waits for the sure button because the price page only shows once its warning text has
        // loaded.
        assertTrue(AppScreens.waitFor(() -> price.findViewById(R.id.tv_self_up_sure) != null));
        return price;
    }

    /** The self-help item of a moment's operation menu in the business circle. */
    private static merry.koreashopbuyer.activity.hxconnect.HxConnectHxBusinessCircleListActivity selfHelpOfMoment(String content) throws Exception {
        // Builds and sets up the business-circle activity in one go, so it is created, started and
        // resumed before its moments load.
        merry.koreashopbuyer.activity.hxconnect.HxConnectHxBusinessCircleListActivity circle = org.robolectric.Robolectric
                .buildActivity(merry.koreashopbuyer.activity.hxconnect.HxConnectHxBusinessCircleListActivity.class).setup().get();
        View page = circle.getWindow().getDecorView();
        assertTrue(AppScreens.waitFor(() -> AppScreens.texts(page).contains(content)));
        // Collects the shown operation buttons, taps the one whose row has this content, and opens
        // the self-help item of the menu dialog that the tap shows.
        List<View> ops = new ArrayList<>();
        find(page, R.id.tv_fc_operation, ops);
        for (View op : ops) {
            // The moment's text may sit in the button's parent or in its grandparent, so both are
            // searched; only the first match is tapped.
            if (AppScreens.texts((View) op.getParent()).contains(content) || AppScreens.texts((View) op.getParent().getParent()).contains(content)) {
                op.performClick();
                break;
            }
        }
        // The menu is read from the latest dialog, so the loop above must have tapped a button;
        // draining the looper afterwards lets the self-help item's handling finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hxcdhxbcl_self_help).performClick();
        ShadowLooper.idleMainLooper();
        return circle;
    }

    @Test
    public void businessCircleGoodsToMySelfHelpGoodsOnlyForAPaidVip() throws Exception {
        // An unpaid member is stopped with the expired-VIP dialog. After paying, goods 9002 needs
        // a colour and size and is added to the member's self-help goods with the moment's name,
        // shop and picture. Goods 9101 goes to the cart.
        AppScreens.login("buyer03", "vip2024");
        // Clears old dialogs so that the expired-VIP check reads one shown in this test.
        ShadowDialog.reset();
        merry.koreashopbuyer.activity.hxconnect.HxConnectHxBusinessCircleListActivity circle = selfHelpOfMoment("Washed denim jackets, all sizes");
        assertTrue(AppScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(circle.getString(R.string.vip_expired_hint)));
        // No photo-choice sure button shows for an unpaid member.
        assertEquals(null, AppScreens.inWindows(R.id.tv_moment_fc_sure));

        // Logging in again after StandIn.pay gives a session that sees the paid membership.
        StandIn.pay("1003");
        AppScreens.login("buyer03", "vip2024");
        circle = selfHelpOfMoment("Washed denim jackets, all sizes");
        // goods 9002 has a colour and a size: both must be chosen before it is added
        assertTrue(AppScreens.waitFor(() -> AppScreens.inWindows(R.id.tv_moment_ddm_sure) != null));
        AppScreens.inWindows(R.id.tv_moment_ddm_sure).performClick();
        String colourFirst = circle.getString(R.string.select_goods_color);
        // Sure without choices is refused with select_goods_color, so the colour is checked first.
        assertTrue(AppScreens.waitFor(() -> colourFirst.equals(toast())));
        ((android.view.ViewGroup) AppScreens.inWindows(R.id.fl_moment_ddm_color)).getChildAt(0).performClick();
        ((android.view.ViewGroup) AppScreens.inWindows(R.id.fl_moment_ddm_size)).getChildAt(0).performClick();
        AppScreens.inWindows(R.id.tv_moment_ddm_sure).performClick();
        assertTrue(AppScreens.waitFor(() -> "Added to my self-help goods".equals(toast())));
        Activity mine = start(new Intent(RuntimeEnvironment.getApplication(), GoodsSelfHelpListActivity.class));
        // A row ending in " 45000" shows that the goods arrived with its won price.
        assertTrue(UserCentreJobsTest.texts(mine).toString(), AppScreens.waitFor(() -> UserCentreJobsTest.texts(mine).stream().anyMatch(t -> t.endsWith(" 45000"))));
        // it lists under the moment's goods name, its detail has the moment's shop and picture, and a batch delete finds it
        Activity jacket = start(tapGoods(mine, "Washed denim jacket"));
        assertTrue(AppScreens.waitFor(() -> shows(jacket, "Washed denim jacket")));
        assertTrue(shows(jacket, jacket.getString(R.string.format_shop_info, "Blue Shop")));
        assertEquals("https://goods.example/9002-s.jpg", collectedThumb(jacket));
        // batchDelete removes the goods again, which also proves that the delete finds goods added
        // this way.
        batchDelete(mine, "Washed denim jacket");
        // goods 9101 has no extend info: its photo choice comes instead, and (a DDM goods) its sure fills the cart
        selfHelpOfMoment("New spring knitwear in stock");
        assertTrue(AppScreens.waitFor(() -> AppScreens.inWindows(R.id.tv_moment_fc_sure) != null));
        // The photo-choice dialog's sure adds this goods to the cart instead of the self-help
        // list.
        AppScreens.inWindows(R.id.tv_moment_fc_sure).performClick();
        assertTrue(AppScreens.waitFor(() -> "Added to the cart".equals(toast())));
    }

    /** Marks the goods of this name in my self-help goods list and batch deletes it. */
    private static void batchDelete(Activity mine, String name) throws Exception {
        // Enters delete mode, marks only the named goods by finding the mark inside its own cell,
        // and finishes. The cell comes from goodsItem, so the name must match a shown text.
        click(mine, mine.getString(R.string.shf_del), 0);
        goodsItem(mine, name).findViewById(R.id.img_iml_collect).performClick();
        click(mine, mine.getString(R.string.shf_finish), 0);
        // The finish only deletes after a server answer, so the toast is waited for.
        assertTrue(AppScreens.waitFor(() -> "Goods deleted".equals(toast())));
    }

    static void find(View v, int id, List<View> out) {
        // A view counts only if it has this id and is shown, meaning it and all its ancestors are
        // visible and it is attached; hidden rows are skipped.
        if (v.getId() == id && v.isShown()) {
            out.add(v);
        }
        // The walk goes parent before children, in child order, and appends to out, so matches
        // keep tree order and earlier contents of out are kept.
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                find(((android.view.ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }
}
