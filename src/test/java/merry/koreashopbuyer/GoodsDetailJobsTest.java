/*
 * Robolectric tests that drive the goods detail screen and the collecting screens through their
 * real views, with every screen's data served by the backend that StandIn starts once for the
 * class. Helpers open screens the way the app's own lists do (openDetail, openShops) and then poll
 * with AppScreens.waitFor until the expected text appears, because data reaches each screen after
 * setup returns. Other helpers reach views inside dialogs, popups and list rows: clickChip,
 * swipeMenu and rowWith walk view trees, while shopRows and goodsIds build rows straight from list
 * adapters. Every test except the collect-record one logs in first. openDetail is also used by
 * other test classes.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.ddm.base.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods detail and collecting, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class GoodsDetailJobsTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once before any test in the class, so every screen opened below can load its data
        // from the started backend.
        StandIn.start();
    }

    /** Opens the goods detail as the goods lists do (id and dbIndex extras) and waits for its name. */
    static WJHGoodsDetailsActivity openDetail(String goodsId, String name) throws InterruptedException {
        // The extras match what the goods lists send: dbIndex as the string "1", and is_exclusive
        // false so the ordinary goods endpoint is asked rather than the exclusive one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WJHGoodsDetailsActivity.class);
        intent.putExtra("id", goodsId);
        intent.putExtra("dbIndex", "1");
        intent.putExtra("is_exclusive", false);
        // setup() takes the activity to the resumed state, but the detail data still arrives
        // later, which is why the wait below is needed.
        WJHGoodsDetailsActivity detail = Robolectric.buildActivity(WJHGoodsDetailsActivity.class, intent).setup().get();
        View page = detail.getWindow().getDecorView();
        // The boolean from waitFor is not checked here, so a detail that never shows the name is
        // still returned and the caller's own assertions fail instead.
        AppScreens.waitFor(() -> AppScreens.texts(page).contains(name));
        return detail;
    }

    /** Clicks the chip with this text in a flex/flow layout of the newest window holding the layout. */
    static void clickChip(int layoutId, String text) {
        // inWindows searches across open windows, so the chip layout may sit in a dialog; only its
        // direct children are checked, and only TextViews whose text is exactly equal match.
        ViewGroup chips = AppScreens.inWindows(layoutId);
        for (int i = 0; i < chips.getChildCount(); i++) {
            if (chips.getChildAt(i) instanceof TextView && text.equals(((TextView) chips.getChildAt(i)).getText().toString())) {
                chips.getChildAt(i).performClick();
                return;
            }
        }
        // A missing chip fails the test at once, so a misspelt option cannot pass as a silent
        // no-op.
        throw new AssertionError("no chip " + text);
    }

    @Test
    public void detailShowsGoodsMerchantStatisticsAndSimilarGoods() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        WJHGoodsDetailsActivity detail = openDetail("9001", "Linen dress");
        View page = detail.getWindow().getDecorView();
        // Similar goods load after the main detail, so this wait comes before the text snapshot
        // below; otherwise the snapshot could miss them.
        AppScreens.waitFor(() -> AppScreens.texts(page).contains("Wool coat"));
        List<String> texts = AppScreens.texts(page);
        // texts() yields whole TextView strings and containsAll needs exact matches, which is why
        // a label and its value appear run together with no separator.
        assertTrue(texts.toString(), texts.containsAll(List.of("BS-9001", "Dresses", "Soft linen, two colours.",
                "M: 90cm, L: 95cm", "Shop address signApm-1F-A-12", "Goods buy success rate92%", "buyer02", "Wool coat")));
        // the big-image page of exclusive goods opens the detail through the exclusive goods' own endpoint
        WJHGoodsDetailsActivity exclusive = Robolectric.buildActivity(WJHGoodsDetailsActivity.class, new Intent(detail, WJHGoodsDetailsActivity.class)
                .putExtra("id", "9002").putExtra("dbIndex", "1").putExtra("is_exclusive", true)).setup().get();
        // waitFor reports whether its condition came true, so asserting on it turns a load that
        // never finishes into a test failure.
        assertTrue(AppScreens.waitFor(() -> AppScreens.texts(exclusive.getWindow().getDecorView()).contains("RS-9002")));
    }

    @Test
    public void sizeDialogAddsTheChosenColourSizeAndQuantityToTheCart() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        WJHGoodsDetailsActivity detail = openDetail("9001", "Linen dress");
        detail.findViewById(R.id.tv_gd_choose_size).performClick();
        // listed more than 60 days ago: the detail asks first
        AppScreens.inWindows(R.id.tv_dialog_sure).performClick();
        // Colour before size: the dialog refuses a size chosen without a colour, as
        // sizeDialogWantsAColourFirst shows.
        clickChip(R.id.fl_moment_ddm_color, "Beige");
        clickChip(R.id.fl_moment_ddm_size, "L");
        ((TextView) AppScreens.inWindows(R.id.et_moment_ddm_num)).setText("4");
        AppScreens.inWindows(R.id.tv_moment_ddm_sure).performClick();
        // The toast is read from AppScreens.lastToast while polling, since the add-to-cart result
        // arrives after the click returns.
        assertTrue(AppScreens.waitFor(() -> "Added to the cart".equals(AppScreens.lastToast())));

        // The cart button starts the main screen with posi 3, and opening main with that intent
        // shows the cart, as the goods listed next confirm.
        detail.findViewById(R.id.fl_go_cart).performClick();
        Intent toCart = shadowOf(detail).getNextStartedActivity();
        assertEquals(3, toCart.getIntExtra("posi", 0));
        MainActivity main = AppScreens.openMain(toCart);
        View cart = main.getWindow().getDecorView();
        // The cart also holds other goods; waiting for one of them shows the cart list has loaded
        // before all its texts are read.
        assertTrue(AppScreens.waitFor(() -> AppScreens.texts(cart).contains("Cotton shirt")));
        String all = AppScreens.texts(cart).toString();
        // Both values are searched in the joined string of every text, so each may sit in any row
        // of the cart.
        assertTrue(all, all.contains("Beige") && all.contains("128000"));
    }

    @Test
    public void goodsWithoutAttributesCollectAndGoToTheCartWithTheirPicture() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        WJHGoodsDetailsActivity detail = openDetail("9105", "Linen skirt");
        // collectedThumb, shared with SelfHelpJobsTest, returns the picture the detail would
        // collect with; here it must be this goods' own picture URL.
        assertEquals("https://goods.example/9105-1s.jpg", SelfHelpJobsTest.collectedThumb(detail));
        // no colours or sizes: the picture picker adds the goods with its one picture
        detail.findViewById(R.id.tv_gd_choose_size).performClick();
        AppScreens.inWindows(R.id.tv_dialog_sure).performClick();
        // With no colour or size chips to pick, the picture picker is confirmed straight away
        // after the first dialog.
        AppScreens.inWindows(R.id.tv_wcs_sure).performClick();
        assertTrue(AppScreens.waitFor(() -> "Added to the cart".equals(AppScreens.lastToast())));
    }

    @Test
    public void sizeDialogWantsAColourFirst() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        WJHGoodsDetailsActivity detail = openDetail("9001", "Linen dress");
        detail.findViewById(R.id.tv_gd_choose_size).performClick();
        AppScreens.inWindows(R.id.tv_dialog_sure).performClick();
        // Only a size is picked before confirming, so the dialog must answer with the
        // select-colour toast instead of adding to the cart.
        clickChip(R.id.fl_moment_ddm_size, "L");
        AppScreens.inWindows(R.id.tv_moment_ddm_sure).performClick();
        assertEquals(detail.getString(R.string.select_goods_color), AppScreens.lastToast());
        // a fill colour, given by a photo, is the colour chosen
        clickChip(R.id.fl_moment_ddm_color, detail.getString(R.string.fill_color));
        // Choosing the fill colour starts a picker for a result; that same intent is fed back as
        // RESULT_OK with a flag_result list holding one photo path.
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        shadowOf(detail).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("flag_result", new java.util.ArrayList<>(List.of(HomeGoodsJobsTest.photo()))));
        // The info line then names the fill colour as the colour chosen.
        assertTrue(AppScreens.waitFor(() -> ((TextView) AppScreens.inWindows(R.id.tv_moment_ddm_info)).getText().toString()
                .contains(detail.getString(R.string.fill_color))));
    }

    @Test
    public void shopAddressShowsTheMerchantsStall() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        WJHGoodsDetailsActivity detail = openDetail("9001", "Linen dress");
        detail.findViewById(R.id.tv_gd_shop_address).performClick();
        // The address screen is started after the click returns, so the test waits until a start
        // is queued before AppScreens.next builds it.
        AppScreens.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        WJHShopAddressActivity address = AppScreens.next(detail);
        String all = AppScreens.texts(address.getWindow().getDecorView()).toString();
        assertTrue(all, all.contains("Blue Shop") && all.contains("Apm") && all.contains("A-12"));
    }

    @Test
    public void collectIntoAClipFolderThenRemoveFromTheDetail() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        WJHGoodsDetailsActivity detail = openDetail("9001", "Linen dress");
        // Not yet collected, the collect button opens the folder list rather than removing
        // anything.
        detail.findViewById(R.id.ll_gd_collect).performClick();
        UserGoodsCollectClipListActivity clips = AppScreens.next(detail);
        View page = clips.getWindow().getDecorView();
        assertTrue(AppScreens.waitFor(() -> AppScreens.texts(page).contains("Gifts")));
        // a folder made here lists with today's date
        String today = java.time.LocalDate.now().toString();
        clips.findViewById(R.id.hh_tv_top_more).performClick();
        UserAddGoodsClipActivity add = AppScreens.next(clips);
        ((android.widget.EditText) add.findViewById(R.id.tv_uagc_name)).setText("Travel");
        add.findViewById(R.id.hh_ll_top_more).performClick();
        assertTrue(AppScreens.waitFor(add::isFinishing));
        // The add screen's finish does not reach the folder list by itself here, so its RESULT_OK
        // is delivered with receiveResult, after which the list reloads and shows the new folder.
        shadowOf(clips).receiveResult(add.getIntent(), android.app.Activity.RESULT_OK, null);
        assertTrue(AppScreens.waitFor(() -> AppScreens.texts(page).contains("Travel")));
        // Any text that starts with today's ISO date string shows that the new folder is listed
        // with the date it was made.
        assertTrue(AppScreens.texts(page).stream().anyMatch(t -> t.startsWith(today)));
        // Picking a folder collects the goods into it, closes the list and shows the collected
        // toast.
        AppScreens.clickItem(page, "Gifts");
        assertTrue(AppScreens.waitFor(clips::isFinishing));
        assertEquals("Collected", AppScreens.lastToast());

        // the folder now holds the goods, collected today
        Intent folder = new Intent(detail, UserGoodsCollectListActivity.class).putExtra("catalog_id", "62");
        UserGoodsCollectListActivity goods = Robolectric.buildActivity(UserGoodsCollectListActivity.class, folder).setup().get();
        assertTrue(AppScreens.waitFor(() -> AppScreens.texts(goods.getWindow().getDecorView()).toString().contains("Linen dress")));
        // The collect-time format is filled with today's date alone, so a row collected today
        // starts with the result.
        String collectedToday = goods.getString(R.string.ugcl_format_collect_time, today);
        assertTrue(AppScreens.texts(goods.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith(collectedToday)));

        // back on the detail, collected: a second tap removes it
        shadowOf(detail).receiveResult(new Intent(detail, UserGoodsCollectClipListActivity.class), android.app.Activity.RESULT_OK, null);
        detail.findViewById(R.id.ll_gd_collect).performClick();
        assertTrue(AppScreens.waitFor(() -> "Removed from the collection".equals(AppScreens.lastToast())));
    }

    @Test
    public void swipeDeleteTakesTheGoodsOutOfItsFolder() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        // the folders show each one's count and thumbnails; a thumbnail opens its folder
        UserGoodsClipActivity clips = Robolectric.buildActivity(UserGoodsClipActivity.class).setup().get();
        // The name-and-count string holds HTML, so it is rendered with Html.fromHtml and compared
        // as plain text, e.g. the Summer folder with a count of 2.
        String summer = android.text.Html.fromHtml(clips.getString(R.string.ugc_format_name_count, "Summer", "2")).toString();
        assertTrue(AppScreens.waitFor(() -> AppScreens.texts(clips.getWindow().getDecorView()).contains(summer)));
        // Each folder row holds a grid of its goods' thumbnails; the grid's two items match the
        // count of 2.
        android.widget.GridView thumbs = rowWith(clips, summer).findViewById(R.id.aml_ugc_image);
        assertEquals(2, thumbs.getAdapter().getCount());
        // Tapping the first thumbnail starts that folder's goods list with the folder's
        // catalog_id, here 61.
        thumbs.performItemClick(thumbs.getChildAt(0), 0, 0);
        Intent folder = shadowOf(clips).getNextStartedActivity();
        assertEquals("61", folder.getStringExtra("catalog_id"));
        UserGoodsCollectListActivity goods = Robolectric.buildActivity(UserGoodsCollectListActivity.class, folder).setup().get();
        View page = goods.getWindow().getDecorView();
        assertTrue(AppScreens.waitFor(() -> AppScreens.texts(page).toString().contains("Wool coat")));
        // swipeMenu returns false when no row shows the goods or no menu item carries the del
        // title, so the assertion catches either.
        assertTrue(swipeMenu(page, "Wool coat", goods.getString(R.string.del)));
        AppScreens.inWindows(R.id.tv_dialog_sure).performClick();
        assertTrue(AppScreens.waitFor(() -> "Removed from the collection".equals(AppScreens.lastToast())));
        // A new list built from the same intent reloads from the backend; the other goods still
        // being there shows that only the deleted one left.
        UserGoodsCollectListActivity again = Robolectric.buildActivity(UserGoodsCollectListActivity.class, folder).setup().get();
        View reopened = again.getWindow().getDecorView();
        assertTrue(AppScreens.waitFor(() -> AppScreens.texts(reopened).toString().contains("Cotton shirt")));
        assertFalse(AppScreens.texts(reopened).toString().contains("Wool coat"));
    }

    /** Taps the swipe-menu item with this title on the list row that shows this text; false when there is none. */
    static boolean swipeMenu(View v, String row, String title) {
        // A view whose parent is an AdapterView is a list row; once the row holding the text is
        // reached, every TextView in it, the swipe-menu items among them, is searched for the
        // title.
        if (v.getParent() instanceof android.widget.AdapterView && AppScreens.texts(v).toString().contains(row)) {
            List<TextView> items = new java.util.ArrayList<>();
            AppScreens.collect(v, TextView.class, items);
            // performClick's result is returned, so a matching item without a click listener
            // counts as not found.
            return items.stream().filter(t -> title.contentEquals(t.getText())).findFirst().map(View::performClick).orElse(false);
        }
        // Otherwise the search goes depth first through children; a view that is not a ViewGroup
        // ends the loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (swipeMenu(((ViewGroup) v).getChildAt(i), row, title)) {
                return true;
            }
        }
        // No row in this subtree held both the text and the menu item.
        return false;
    }

    @Test
    public void batchCollectPutsEveryChosenGoodsIntoTheFolder() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        // as the goods list's batch mode sends the chosen goods: ids joined by commas
        Intent batch = new Intent(RuntimeEnvironment.getApplication(), UserGoodsCollectClipListActivity.class)
                .putExtra("id", "9001,9002").putExtra("is_batch_collect", true).putExtra("is_exclesive", false);
        // The folder list is opened straight away with the batch extras, keys spelt as they stand,
        // without going through a goods list.
        UserGoodsCollectClipListActivity clips = Robolectric.buildActivity(UserGoodsCollectClipListActivity.class, batch).setup().get();
        View page = clips.getWindow().getDecorView();
        assertTrue(AppScreens.waitFor(() -> AppScreens.texts(page).contains("Gifts")));
        // One tap on a folder collects every id in the comma-joined list and closes the folder
        // list.
        AppScreens.clickItem(page, "Gifts");
        assertTrue(AppScreens.waitFor(clips::isFinishing));
        assertEquals("Collected", AppScreens.lastToast());
        Intent folder = new Intent(clips, UserGoodsCollectListActivity.class).putExtra("catalog_id", "62");
        UserGoodsCollectListActivity goods = Robolectric.buildActivity(UserGoodsCollectListActivity.class, folder).setup().get();
        View list = goods.getWindow().getDecorView();
        // Both goods must then be listed in folder 62, and at least one row must carry a collect
        // time of today.
        assertTrue(AppScreens.waitFor(() -> AppScreens.texts(list).toString().contains("Cotton shirt")));
        assertTrue(AppScreens.texts(list).toString().contains("Linen dress"));
        String today = java.time.LocalDate.now().toString();
        String collectedToday = goods.getString(R.string.ugcl_format_collect_time, today);
        assertTrue(AppScreens.texts(list).stream().anyMatch(t -> t.startsWith(collectedToday)));
    }

    @Test
    public void translateShowsTheMemoInTheAppsLanguage() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        // The request locale is held by a singleton shared with other tests, so it is put back in
        // finally even when an assertion fails.
        merry.koreashopbuyer.network.RequestParams.getInstance().setLocale(java.util.Locale.CHINESE);
        try {
            WJHGoodsDetailsActivity detail = openDetail("9001", "Linen dress");
            detail.findViewById(R.id.iv_translate).performClick();
            TextView shown = detail.findViewById(R.id.tv_gd_translate);
            // The expected text is the goods memo in Chinese, matching the locale set above.
            assertTrue(AppScreens.waitFor(() -> "柔软亚麻，两种颜色。".equals(shown.getText().toString())));
            // Once the translation is shown, the translate button is hidden.
            assertEquals(View.GONE, detail.findViewById(R.id.iv_translate).getVisibility());
        } finally {
            merry.koreashopbuyer.network.RequestParams.getInstance().setLocale(java.util.Locale.getDefault());
        }
    }

    @Test
    public void similarGoodsAndBuyerShowsOpenFromTheDetail() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        WJHGoodsDetailsActivity detail = openDetail("9001", "Linen dress");
        detail.findViewById(R.id.tv_gd_similar_goods).performClick();
        // AppScreens.next builds the activity that the detail has just started, so the
        // similar-goods screen can be read.
        WJHSimilarGoodsActivity similar = AppScreens.next(detail);
        assertTrue(AppScreens.waitFor(() -> AppScreens.texts(similar.getWindow().getDecorView()).contains("Wool coat")));
        detail.findViewById(R.id.tv_gd_buyer_show).performClick();
        WjhLookGoodsBuyerShowActivity shows = AppScreens.next(detail);
        View page = shows.getWindow().getDecorView();
        assertTrue(AppScreens.waitFor(() -> AppScreens.texts(page).containsAll(List.of("buyer01", "buyer02"))));
    }

    @Test
    public void buyInTheMallAppHandsTheLinkedGoodsToIt() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        WJHGoodsDetailsActivity detail = openDetail("9002", "Cotton shirt");
        // This goods is linked to goods in the other app, so its buy button is visible; tapping it
        // starts that package with the linked goods' id, 77.
        View buy = detail.findViewById(R.id.tv_gd_buy);
        assertEquals(View.VISIBLE, buy.getVisibility());
        buy.performClick();
        Intent sent = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.albetia.business.im", sent.getComponent().getPackageName());
        assertEquals("77", sent.getStringExtra("id"));
    }

    @Test
    public void legacyCollectRecordShowsTheListItIsGiven() throws Exception {
        merry.koreashopbuyer.model.WJHGoodsCollectRecordModel a = new merry.koreashopbuyer.model.WJHGoodsCollectRecordModel();
        a.setCollect_title("Linen dress into Gifts");
        merry.koreashopbuyer.model.WJHGoodsCollectRecordModel b = new merry.koreashopbuyer.model.WJHGoodsCollectRecordModel();
        b.setCollect_title("Wool coat into Summer");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WJHGoodsCollectRecordActivity.class)
                .putExtra("list", new java.util.ArrayList<>(List.of(a, b)));
        WJHGoodsCollectRecordActivity record = Robolectric.buildActivity(WJHGoodsCollectRecordActivity.class, intent).setup().get();
        // No backend call is made: the records travel in the intent, so idling the main looper
        // once lets the adapter draw them without polling.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(AppScreens.texts(record.getWindow().getDecorView()).containsAll(List.of("Linen dress into Gifts", "Wool coat into Summer")));
    }

    @Test
    public void detailExtrasOpenTheCategoryListAndTheExplanationPage() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        WJHGoodsDetailsActivity detail = openDetail("9001", "Linen dress");
        // Each of these links starts a screen; getNextStartedActivity reads the intent without
        // building the target.
        detail.findViewById(R.id.tv_gd_goods_clazz).performClick();
        Intent category = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainGoodsListActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("3", category.getStringExtra("id"));
        detail.findViewById(R.id.tv_gd_explain).performClick();
        Intent explain = shadowOf(detail).getNextStartedActivity();
        assertEquals(UsingHelpActivity.class.getName(), explain.getComponent().getClassName());
        assertTrue(explain.getStringExtra("url").endsWith("ht=27"));
        // download all images: each gallery picture saved as the picture the image host sends
        detail.findViewById(R.id.tv_gd_down).performClick();
        // The toast starts with the down_finish_save_to text followed by where files went;
        // String.valueOf keeps the check from failing on a null toast while polling.
        assertTrue(AppScreens.waitFor(() -> String.valueOf(AppScreens.lastToast()).startsWith(detail.getString(R.string.down_finish_save_to))));
        for (String name : List.of("9001-1.jpg", "9001-2.jpg")) {
            // Each gallery picture is saved under getDownloadDir by its own file name.
            byte[] saved = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(com.zenvirix.ddm.util.FileUtils.getDownloadDir(), name));
            // The first two bytes, joined big-endian, must be 0xFFD8, the JPEG start-of-image
            // marker, so each file holds the image bytes the host sent.
            assertEquals(0xFFD8, (saved[0] & 0xFF) << 8 | saved[1] & 0xFF);
        }
    }

    /** The collected shops as the user centre opens them, once they are listed. */
    static WjhShopCollectActivity openShops() throws InterruptedException {
        // After setup this waits until shopRows yields a row; if the wait times out, the screen is
        // returned anyway with an empty list.
        WjhShopCollectActivity shops = Robolectric.buildActivity(WjhShopCollectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WjhShopCollectActivity.class)).setup().get();
        AppScreens.waitFor(() -> !shopRows(shops).isEmpty());
        return shops;
    }

    /** The rows of the collected-shops list as its adapter makes them. */
    static List<View> shopRows(WjhShopCollectActivity shops) {
        // Rows come from the adapter's getView with no convertView, so they are fresh views
        // whatever the list has laid out; header and footer positions are skipped.
        android.widget.ListView list = shops.findViewById(R.id.hlv_sc_left);
        List<View> rows = new java.util.ArrayList<>();
        // A missing list or adapter gives an empty result instead of throwing.
        for (int r = list == null ? 0 : list.getHeaderViewsCount(); list != null && list.getAdapter() != null && r < list.getAdapter().getCount() - list.getFooterViewsCount(); r++) {
            rows.add(list.getAdapter().getView(r, null, list));
        }
        return rows;
    }

    /**
     * The shop names in list order, read from each row's name view.
     */
    static List<String> shopNames(WjhShopCollectActivity shops) {
        List<String> names = new java.util.ArrayList<>();
        shopRows(shops).forEach(row -> names.add(((TextView) row.findViewById(R.id.tv_bisc_name)).getText().toString()));
        return names;
    }

    /** The list row that shows this text. */
    static View rowWith(android.app.Activity a, String text) {
        // Only TextViews that are shown and whose text is equal count; the first match is taken,
        // and get() throws when there is none.
        List<TextView> views = new java.util.ArrayList<>();
        AppScreens.collect(a.getWindow().getDecorView(), TextView.class, views);
        View row = views.stream().filter(v -> v.isShown() && text.contentEquals(v.getText())).findFirst().get();
        // Climbs parents until the view directly under an AdapterView, which is the row, so the
        // text must lie inside a list.
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void collectedShopsListTheUsersShops() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        WjhShopCollectActivity shops = openShops();
        assertEquals(List.of("Blue Shop", "Red Shop"), shopNames(shops));
        // un-collected, a shop stays away on reopening
        shopRows(shops).get(1).findViewById(R.id.ll_bisc_delete).performClick();
        assertTrue(AppScreens.waitFor(() -> shops.getString(R.string.discollect_success).equals(AppScreens.lastToast())));
        WjhShopCollectActivity again = openShops();
        assertEquals(List.of("Blue Shop"), shopNames(again));

        // searched for, it is collected again; a shop still collected is not collected twice
        again.findViewById(R.id.tv_bisct_search_more).performClick();
        WJHShopSearchActivity search = AppScreens.next(again);
        ((TextView) search.findViewById(R.id.et_search_content)).setText("shop");
        search.findViewById(R.id.tv_search_sure).performClick();
        assertTrue(AppScreens.waitFor(() -> AppScreens.texts(search.getWindow().getDecorView()).containsAll(List.of("Blue Shop", "Red Shop"))));
        rowWith(search, "Blue Shop").findViewById(R.id.tv_iss_collect).performClick();
        // Each collect asks for confirmation in a dialog before the request is sent.
        AppScreens.inWindows(R.id.tv_dialog_sure).performClick();
        assertTrue(AppScreens.waitFor(() -> search.getString(R.string.already_collect).equals(AppScreens.lastToast())));
        rowWith(search, "Red Shop").findViewById(R.id.tv_iss_collect).performClick();
        AppScreens.inWindows(R.id.tv_dialog_sure).performClick();
        assertTrue(AppScreens.waitFor(() -> search.getString(R.string.collect_success).equals(AppScreens.lastToast())));
        WjhShopCollectActivity last = openShops();
        assertEquals(List.of("Blue Shop", "Red Shop"), shopNames(last));
        // its time is the time it was collected
        String time = ((TextView) shopRows(last).get(1).findViewById(R.id.tv_bisc_update_time)).getText().toString();
        assertTrue(time, time.matches(last.getString(R.string.format_last_update_time, "") + "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void collectedShopsShowTheGoodsOfTheChosenShop() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        WjhShopCollectActivity shops = openShops();
        View page = shops.getWindow().getDecorView();
        // The first shop's goods show on opening with no tap; tapping the other shop replaces them
        // with its six goods.
        assertTrue(AppScreens.waitFor(() -> goodsIds(shops).equals(Arrays.asList("9001", "9101"))));
        AppScreens.clickItem(page, "Red Shop");
        assertTrue(AppScreens.waitFor(() -> goodsIds(shops).equals(Arrays.asList("9002", "9102", "9103", "9104", "9105", "9106"))));
    }

    /** The goods ids that the collected-shops screen's goods grid opens, tapping each cell in turn. */
    static List<String> goodsIds(WjhShopCollectActivity shops) {
        // Rows are built from the adapter and every cell with a click listener is tapped, so ids
        // are gathered in row-then-cell order.
        android.widget.ListView grid = shops.findViewById(R.id.hlv_sc_right);
        List<String> ids = new java.util.ArrayList<>();
        android.widget.ListAdapter rows = grid == null ? null : grid.getAdapter();
        for (int r = grid == null ? 0 : grid.getHeaderViewsCount(); rows != null && r < rows.getCount() - grid.getFooterViewsCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getView(r, null, grid);
            for (int c = 0; c < row.getChildCount(); c++) {
                if (row.getChildAt(c).hasOnClickListeners()) {
                    row.getChildAt(c).performClick();
                    // getNextStartedActivity takes each start off the queue, so every tapped cell
                    // pairs with exactly one id.
                    ids.add(shadowOf(shops).getNextStartedActivity().getStringExtra("id"));
                }
            }
        }
        return ids;
    }
}
