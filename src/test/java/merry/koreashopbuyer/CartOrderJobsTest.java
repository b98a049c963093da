/*
 * Robolectric tests for the cart, orders, returns, defects, hot styles and buyer shows, each
 * starting from a login and a screen reached either through the launcher and main tabs or built
 * directly from an Intent with its caller's extras. Static helpers are shared by the tests:
 * openCart, openOrders and openFromCentre log in and wait for a known text, and pick and withText
 * find list rows by their text. Screens started for a result are opened with AppScreens.next or
 * Robolectric, and their answers are delivered back by hand with receiveResult, innermost screen
 * first. Tests run on a tall 400 by 2400 dp screen; withText only finds rows that are shown.
 */
package merry.koreashopbuyer;

import android.app.Activity;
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

import java.util.List;

import merry.koreashopbuyer.activity.order.OrderDetailActivity;
import merry.koreashopbuyer.activity.order.OrderListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cart and orders, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class CartOrderJobsTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Every test here reads and changes server data, so the backend must be up before the
        // first one.
        StandIn.start();
    }

    /** Logs in, starts the app from the launcher and opens the main screen's cart tab (index 3). */
    static MainActivity openCart() throws Exception {
        // The default account is one whose cart includes the cotton shirt.
        return openCart("buyer01", "pass1234", "Cotton shirt");
    }

    /**
     * The shows text is only waited for, not asserted; on a timeout the caller's own assertions
     * report the failure.
     */
    static MainActivity openCart(String user, String password, String shows) throws Exception {
        AppScreens.login(user, password);
        MainActivity main = AppScreens.openMain(AppScreens.launch());
        // Tab index 3 of the main screen is the cart.
        AppScreens.tabs(main).get(3).performClick();
        View page = main.getWindow().getDecorView();
        AppScreens.waitFor(() -> AppScreens.texts(page).contains(shows));
        return main;
    }

    /** In a picker started for a result: taps the row with this text and hands the picker's answer back. */
    static void pick(Activity from, String row) throws Exception {
        // Peeking leaves the request queued for AppScreens.next to open, while its intent is kept
        // for matching in receiveResult.
        Intent sent = shadowOf(from).peekNextStartedActivityForResult().intent;
        Activity picker = AppScreens.next(from);
        View page = picker.getWindow().getDecorView();
        // Rows match by substring, so a partial label such as a surname or a team code is enough;
        // the message lists every text seen.
        assertTrue(row + " in " + AppScreens.texts(page), AppScreens.waitFor(() -> AppScreens.texts(page).stream().anyMatch(t -> t.contains(row))));
        // Clicks the first text that contains the row string, so the row must be unambiguous among
        // the picker's texts.
        AppScreens.clickItem(page, AppScreens.texts(page).stream().filter(t -> t.contains(row)).findFirst().get());
        // Each picker used here must close on a single tap, with no confirm button.
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(sent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void cartTabListsOnlyTheUsersItemsWithTheirColourAndSize() throws Exception {
        MainActivity main = openCart();
        String all = AppScreens.texts(main.getWindow().getDecorView()).toString();
        // Blue is the colour of one of this user's items; the assertion message holds all screen
        // texts.
        assertTrue(all, all.contains("Linen dress") && all.contains("Cotton shirt") && all.contains("Blue"));
        // Beige must not appear, which shows that items belonging to other users are excluded.
        assertFalse(all, all.contains("Beige"));
    }

    @Test
    public void settleWithNothingChosenAsksToChooseGoods() throws Exception {
        MainActivity main = openCart();
        main.findViewById(R.id.tv_shop_car_add).performClick();
        // With nothing checked, settling only toasts, and no submit screen opens.
        assertEquals(main.getString(R.string.select_shop), AppScreens.lastToast());
    }

    @Test
    public void submitAnOrderFromTheCart() throws Exception {
        // buyer07's cart: the order takes the rows it is made of out of the cart
        MainActivity main = openCart("buyer07", "pass0707", "Silk blouse");
        // The select-all box checks every row of this user's cart.
        main.findViewById(R.id.cb_shop_car_all).performClick();
        main.findViewById(R.id.tv_shop_car_add).performClick();
        ShopOrderSubmitActivity submit = AppScreens.next(main);
        // The id extra joins the chosen cart ids with a dollar sign, here beginning with 5 and 6.
        assertTrue(submit.getIntent().getStringExtra("id").startsWith("5$6"));

        submit.findViewById(R.id.tv_order_submit).performClick();
        // The address is the first required field, so submitting with nothing chosen asks for it.
        assertEquals(submit.getString(R.string.hint_address), AppScreens.lastToast());

        submit.findViewById(R.id.ll_receiver).performClick();
        // Each row opens its own picker; pick taps the matching entry and returns it to the submit
        // screen.
        pick(submit, "Park");
        submit.findViewById(R.id.ll_logistics).performClick();
        pick(submit, "Sea");
        submit.findViewById(R.id.ll_order_duration).performClick();
        pick(submit, "Within 7 days");
        submit.findViewById(R.id.ll_order_team).performClick();
        pick(submit, "T-302");
        submit.findViewById(R.id.tv_order_submit).performClick();
        // The success message is in a dialog window, so it is found with inWindows rather than on
        // the page.
        assertTrue(AppScreens.waitFor(() -> AppScreens.inWindows(R.id.tv_dialog_msg) != null));
        assertEquals("The order is submitted", ((TextView) AppScreens.inWindows(R.id.tv_dialog_msg)).getText().toString());
        AppScreens.inWindows(R.id.tv_dialog_sure).performClick();
        // Confirming the dialog opens the order list.
        OrderListActivity orders = AppScreens.next(submit);
        View page = orders.getWindow().getDecorView();
        assertTrue(AppScreens.waitFor(() -> AppScreens.texts(page).toString().contains("OD7003")));
        String order = AppScreens.texts(page).toString();
        // The new order carries the chosen receiver, its total of 179000 and today's date from
        // LocalDate.now.
        assertTrue(order, order.contains("Park") && order.contains("179000") && order.contains(java.time.LocalDate.now().toString()));
        AppScreens.clickItem(page, orders.getString(R.string.order_sn, "OD7003"));
        OrderDetailActivity detail = AppScreens.next(orders);
        View goods = detail.getWindow().getDecorView();
        // Both goods numbers must be present, proving the order holds both checked cart rows.
        assertTrue(AppScreens.waitFor(() -> AppScreens.texts(goods).containsAll(List.of(
                detail.getString(R.string.goods_sn, "WC-9101"), detail.getString(R.string.goods_sn, "SB-9102")))));
        // The reopened cart is waited on until it shows its no-data text; the silk blouse must be
        // gone.
        MainActivity cart = openCart("buyer07", "pass0707", main.getString(R.string.hh_no_data));
        assertFalse(AppScreens.texts(cart.getWindow().getDecorView()).toString().contains("Silk blouse"));
    }

    /** The view with this id in the shown list row that shows this text. */
    static View withText(View v, int id, String text) {
        // A match is a shown view whose parent is an AdapterView, so it is a list row, and whose
        // texts include the text; the id is then looked up inside that row only and may be null if
        // the row lacks it.
        if (v.getParent() instanceof android.widget.AdapterView && v.isShown() && AppScreens.texts(v).contains(text)) {
            return v.findViewById(id);
        }
        // Depth-first over children in order, so the first matching row wins; leaf views fail the
        // ViewGroup test and end the loop.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), id, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static OrderListActivity openOrders() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        // Built directly, as the personal centre opens it, and waits until order OD7002 is listed.
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class)).setup().get();
        View page = orders.getWindow().getDecorView();
        AppScreens.waitFor(() -> AppScreens.texts(page).toString().contains("OD7002"));
        return orders;
    }

    @Test
    public void myOrdersConfirmAnUnconfirmedOrder() throws Exception {
        OrderListActivity orders = openOrders();
        // findViewById returns the first confirm button in layout order, so the first row is the
        // one confirmed.
        View sure = orders.findViewById(R.id.tv_order_sure);
        assertEquals(View.VISIBLE, sure.getVisibility());
        sure.performClick();
        assertTrue(AppScreens.waitFor(() -> "Order confirmed".equals(AppScreens.lastToast())));
        // the header's totals are read again: nothing is left to confirm, the balance stays
        assertTrue(AppScreens.waitFor(() -> orders.getString(R.string.pr_format_hb, "0").contentEquals(((android.widget.TextView) orders.findViewById(R.id.tv_oolh_confirm_total_fees)).getText())
                && orders.getString(R.string.pr_format_hb, "150000").contentEquals(((android.widget.TextView) orders.findViewById(R.id.tv_oolh_can_use_fees)).getText())));
    }

    @Test
    public void orderDetailListsTheGoodsAndPutsOneBackInTheCart() throws Exception {
        OrderListActivity orders = openOrders();
        View page = orders.getWindow().getDecorView();
        // Opens order OD7001 by the first text that contains its number.
        AppScreens.clickItem(page, AppScreens.texts(page).stream().filter(t -> t.contains("OD7001")).findFirst().get());
        OrderDetailActivity detail = AppScreens.next(orders);
        View goods = detail.getWindow().getDecorView();
        assertTrue(AppScreens.waitFor(() -> AppScreens.texts(goods).toString().contains("BS-9001")
                && AppScreens.texts(goods).toString().contains("RS-9002")));
        // the scheduled goods' progress
        withText(goods, R.id.tv_isod_track, detail.getString(R.string.goods_sn, "BS-9001")).performClick();
        assertTrue(AppScreens.waitFor(() -> AppScreens.inWindows(R.id.tv_dsod_sn) != null));
        // The progress dialog's five fields are compared in order with the schedule's number,
        // order and send dates, price and count.
        assertEquals(List.of(detail.getString(R.string.ai_format_order_sn, "6101"), detail.getString(R.string.ai_format_order_date, "2024-05-01"),
                detail.getString(R.string.ai_format_send_date, "2024-05-06"), detail.getString(R.string.ai_format_price, "32000"),
                detail.getString(R.string.ai_format_num, "2")), List.of(R.id.tv_dsod_sn, R.id.tv_dsod_order_date, R.id.tv_dsod_send_date,
                R.id.tv_dsod_price, R.id.tv_dsod_num).stream().map(id -> ((TextView) AppScreens.inWindows(id)).getText().toString()).collect(java.util.stream.Collectors.toList()));
        // This finds the first row's cart button; the confirmation dialog must be accepted before
        // the request is sent.
        detail.findViewById(R.id.tv_isod_shop_car).performClick();
        AppScreens.inWindows(R.id.tv_dialog_sure).performClick();
        assertTrue(AppScreens.waitFor(() -> "Added to the cart again".equals(AppScreens.lastToast())));
    }

    @Test
    public void clearTheCartInEditMode() throws Exception {
        MainActivity main = openCart("buyer02", "secret99", "Linen dress");
        // The top-right action switches the cart to edit mode, where delete clears all rows after
        // a confirmation.
        main.findViewById(R.id.hh_tv_top_more).performClick();
        main.findViewById(R.id.tv_shop_car_del).performClick();
        AppScreens.inWindows(R.id.tv_dialog_sure).performClick();
        assertTrue(AppScreens.waitFor(() -> "The cart is cleared".equals(AppScreens.lastToast())));
        // Texts are matched exactly here, so no label may still read the dress name.
        assertFalse(AppScreens.texts(main.getWindow().getDecorView()).contains("Linen dress"));
    }

    @Test
    public void editACartItemsQuantityFromItsMemo() throws Exception {
        MainActivity main = openCart();
        View cart = main.getWindow().getDecorView();
        // The memo button of the first cart row opens its edit screen.
        main.findViewById(R.id.tv_shop_memo).performClick();
        merry.koreashopbuyer.activity.order.OrderShopCarDetailActivity edit = AppScreens.next(main);
        AppScreens.waitFor(() -> edit.findViewById(R.id.tv_sci_sure) != null && edit.findViewById(R.id.tv_sci_sure).isShown());
        // the reference picture, looked at large, drawn on and uploaded, becomes the item's picture
        edit.findViewById(R.id.img_sci).performClick();
        // Requests are peeked so AppScreens.next can open each screen; the intents are kept so
        // results go back draw to big, then big to edit.
        Intent toBig = shadowOf(edit).peekNextStartedActivityForResult().intent;
        Activity big = AppScreens.next(edit);
        big.findViewById(R.id.tv_ooscdlbi_edit).performClick();
        Intent toDraw = shadowOf(big).peekNextStartedActivityForResult().intent;
        Activity draw = AppScreens.next(big);
        assertTrue(AppScreens.waitFor(() -> draw.findViewById(R.id.iv_draw) != null && draw.findViewById(R.id.iv_draw).isShown()));
        // Picks green and draws before saving; the save closes the draw screen with a toast.
        draw.findViewById(R.id.img_ooscdei_green).performClick();
        draw.findViewById(R.id.hh_ll_top_more).performClick();
        assertTrue(AppScreens.waitFor(draw::isFinishing));
        assertEquals("Picture saved", AppScreens.lastToast());
        shadowOf(big).receiveResult(toDraw, Activity.RESULT_OK, shadowOf(draw).getResultIntent());
        shadowOf(edit).receiveResult(toBig, Activity.RESULT_OK, shadowOf(big).getResultIntent());
        // Raises the quantity by one; the cart later shows the new total of 96000.
        edit.findViewById(R.id.img_sci_add).performClick();
        // the other-work chooser lists the contents the server offers
        edit.findViewById(R.id.tv_sci_other).performClick();
        // Here the request is taken, since the chooser is built directly from its intent.
        Intent toOther = shadowOf(edit).getNextStartedActivityForResult().intent;
        CommonChooseListActivity other = Robolectric.buildActivity(CommonChooseListActivity.class, toOther).setup().get();
        assertTrue(AppScreens.waitFor(() -> AppScreens.texts(other.getWindow().getDecorView()).containsAll(java.util.List.of("Gift wrap", "Check the seams"))));
        AppScreens.clickItem(other.getWindow().getDecorView(), "Gift wrap");
        other.findViewById(R.id.tv_its_sure).performClick();
        shadowOf(edit).receiveResult(toOther, Activity.RESULT_OK, shadowOf(other).getResultIntent());
        // The chosen content returns from the chooser and becomes the other-work label.
        assertEquals("Gift wrap", ((TextView) edit.findViewById(R.id.tv_sci_other)).getText().toString());
        edit.findViewById(R.id.tv_sci_sure).performClick();
        assertTrue(AppScreens.waitFor(edit::isFinishing));
        assertEquals("Cart item saved", AppScreens.lastToast());
        // After saving, the cart page refreshes and shows the new total.
        assertTrue(AppScreens.waitFor(() -> AppScreens.texts(cart).toString().contains("96000")));
        main.findViewById(R.id.tv_shop_memo).performClick();
        Intent reopened = shadowOf(main).getNextStartedActivity();
        // The item's thumbnail now points at the image host's upload address instead of the
        // original picture.
        assertTrue(((merry.koreashopbuyer.model.ShopCarListModel) reopened.getSerializableExtra("model")).getGoods_thumb_img().startsWith("https://uploadimg.image-host.example/src/"));
    }

    /** Opens a personal-centre screen as the centre's menu does (a plain Intent) once logged in. */
    static <T extends Activity> T openFromCentre(Class<T> screen, String shows) throws Exception {
        // Logs in as the default user, builds the screen with a plain Intent and waits for a text
        // known to be on it.
        AppScreens.login("buyer01", "pass1234");
        T page = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        AppScreens.waitFor(() -> AppScreens.texts(page.getWindow().getDecorView()).toString().contains(shows));
        return page;
    }

    @Test
    public void myReservationsListTheUsersBookings() throws Exception {
        UserReserveListActivity reserve = openFromCentre(UserReserveListActivity.class, "RS-9002");
        assertTrue(AppScreens.texts(reserve.getWindow().getDecorView()).toString().contains("BS-9001"));
        // a search that fails for want of the network closes its loading dialog
        StandIn.stop();
        try {
            reserve.findViewById(R.id.tv_search_sure).performClick();
            // Only a dismissed loading dialog is asserted, and getLatestDialog must be non-null at
            // this point.
            assertTrue(AppScreens.waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()));
        } finally {
            StandIn.start();
        }
    }

    @Test
    public void myReturnsThenEnterTheReturnLogisticsNumber() throws Exception {
        WJHMyReturnGoodsActivity returns = openFromCentre(WJHMyReturnGoodsActivity.class, "Too small");
        // The add-number button of the first return row opens the logistics entry screen.
        returns.findViewById(R.id.tv_imrg_add_sn).performClick();
        WJHAddSnActivity sn = AppScreens.next(returns);
        sn.findViewById(R.id.tv_as_sure).performClick();
        // An empty number only toasts its hint.
        assertEquals(sn.getString(R.string.hint_odd_sn), AppScreens.lastToast());
        ((TextView) sn.findViewById(R.id.et_as_order_sn)).setText("LN-7777");
        sn.findViewById(R.id.tv_as_sure).performClick();
        // Saving closes the entry screen.
        assertTrue(AppScreens.waitFor(sn::isFinishing));
        assertEquals("Logistics number saved", AppScreens.lastToast());
    }

    @Test
    public void myDefectiveGoodsList() throws Exception {
        merry.koreashopbuyer.activity.order.OrderMyBadListActivity bad =
                openFromCentre(merry.koreashopbuyer.activity.order.OrderMyBadListActivity.class, "Torn seam");
        assertTrue(AppScreens.texts(bad.getWindow().getDecorView()).toString().contains("Wrong colour"));
    }

    @Test
    public void cancelAnUnconfirmedOrder() throws Exception {
        OrderListActivity orders = openOrders();
        orders.findViewById(R.id.tv_order_cancel).performClick();
        assertTrue(AppScreens.waitFor(() -> "Order cancelled".equals(AppScreens.lastToast())));
    }

    @Test
    public void aGroupCartItemOpensTheHotStylesList() throws Exception {
        MainActivity main = openCart("buyer01", "pass1234", "Knit vest");
        // Tapping a group item's goods info opens the hot-styles list instead of the memo editor.
        withText(main.getWindow().getDecorView(), R.id.ll_iscl_goods_info, "Knit vest").performClick();
        merry.koreashopbuyer.activity.exclusive.ExclusiveHotStyleListActivity hot = AppScreens.next(main);
        View page = hot.getWindow().getDecorView();
        assertTrue(AppScreens.waitFor(() -> AppScreens.texts(page).contains("Silk scarf")));
        String all = AppScreens.texts(page).toString();
        // The row shows its group rule and progress, two of five pieces.
        assertTrue(all, all.contains("Knit vest") && all.contains("Five pieces cut 2000 each") && all.contains("2/5"));
        assertTrue(all, AppScreens.texts(page).contains(hot.getString(R.string.ehsl_go_together))
                && AppScreens.texts(page).contains(hot.getString(R.string.ehsl_together_su)));
        // Joining the group shows a quantity dialog; plus then sure adds the vest to the cart.
        withText(page, R.id.tv_eihs_sure, "Knit vest").performClick();
        AppScreens.inWindows(R.id.img_ewhsasc_add).performClick();
        AppScreens.inWindows(R.id.tv_ewhsasc_sure).performClick();
        assertTrue(AppScreens.waitFor(() -> "Added to the cart".equals(AppScreens.lastToast())));

        // a hot style of one's own: photos first, then where it is sold; the list shows it
        hot.findViewById(R.id.hh_ll_top_more).performClick();
        merry.koreashopbuyer.activity.exclusive.ExclusiveHotStyleAddActivity add = AppScreens.next(hot);
        // Saving with no photos only toasts the upload hint.
        add.findViewById(R.id.hh_ll_top_more).performClick();
        assertEquals(add.getString(R.string.ehs_upload_img_hint), AppScreens.lastToast());
        android.widget.GridView photos = add.findViewById(R.id.gv_ehsa);
        // The first grid cell asks for photos; the picker's answer is a flag_result list of paths.
        photos.performItemClick(null, 0, 0);
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("flag_result", new java.util.ArrayList<>(java.util.Arrays.asList(UserCentreJobsTest.photo("vest.jpg").getPath()))));
        ((TextView) add.findViewById(R.id.et_ehsa_from)).setText("Apm");
        ((TextView) add.findViewById(R.id.et_ehsa_url)).setText("https://goods.example/9104");
        ((TextView) add.findViewById(R.id.et_ehsa_sale_num)).setText("7");
        ((TextView) add.findViewById(R.id.et_ehsa_sale_price)).setText("28000");
        add.findViewById(R.id.hh_ll_top_more).performClick();
        assertTrue(AppScreens.waitFor(add::isFinishing));
        assertEquals("Hot style added", AppScreens.lastToast());
        // Built without an extras Intent, so the list loads afresh and must show the new style's
        // publisher line.
        merry.koreashopbuyer.activity.exclusive.ExclusiveHotStyleListActivity again = Robolectric.buildActivity(merry.koreashopbuyer.activity.exclusive.ExclusiveHotStyleListActivity.class).setup().get();
        // The empty third argument leaves that part of the format blank.
        assertTrue(AppScreens.waitFor(() -> AppScreens.texts(again.getWindow().getDecorView()).contains(again.getString(R.string.ehsl_format_from_publisher, "Apm", "7", ""))));
    }

    // ---- screens of the older version: opened directly with the extras their callers pass

    @Test
    public void legacyOrderListOpensAnOrdersGoods() throws Exception {
        // Builds the order list of the older version; it lists OD7002.
        ShopOrderListActivity list = openFromCentre(ShopOrderListActivity.class, "OD7002");
        View page = list.getWindow().getDecorView();
        AppScreens.clickItem(page, AppScreens.texts(page).stream().filter(t -> t.contains("OD7001")).findFirst().get());
        ShopOrderDetailActivity detail = AppScreens.next(list);
        // Opens the order with its bare id, without the OD prefix.
        assertEquals("7001", detail.getIntent().getStringExtra("id"));
        assertTrue(AppScreens.waitFor(() -> AppScreens.texts(detail.getWindow().getDecorView()).toString().contains("9001")));
    }

    @Test
    public void legacyMyBadList() throws Exception {
        WJHMyBadActivity bad = openFromCentre(WJHMyBadActivity.class, "Torn seam");
        assertTrue(AppScreens.texts(bad.getWindow().getDecorView()).toString().contains("Wrong colour"));
    }

    @Test
    public void legacyCartItemEditSavesTheQuantity() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        // The cart model is built by hand with the fields the cart list passes, including a fixing
        // memo, and sent as a serializable extra.
        merry.koreashopbuyer.model.ShopCarListModel item = new merry.koreashopbuyer.model.ShopCarListModel();
        item.setShopcar_id("2");
        item.setGoods_id("9002");
        item.setGoods_name("Cotton shirt");
        item.setBuy_num("3");
        item.setMemo("");
        item.setFixing_memo("31<Blue|41<M|0<None");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopCarDetailActivity.class).putExtra("model", item);
        ShopCarDetailActivity edit = Robolectric.buildActivity(ShopCarDetailActivity.class, intent).setup().get();
        // the colour chooser lists the colours the server offers; a chosen one comes back to the item
        edit.findViewById(R.id.tv_sci_color).performClick();
        // The request is taken, not peeked, because the chooser is built directly from its intent.
        Intent toColour = shadowOf(edit).getNextStartedActivityForResult().intent;
        CommonChooseListActivity colours = Robolectric.buildActivity(CommonChooseListActivity.class, toColour).setup().get();
        assertTrue(AppScreens.waitFor(() -> AppScreens.texts(colours.getWindow().getDecorView()).contains("Navy")));
        AppScreens.clickItem(colours.getWindow().getDecorView(), "Navy");
        shadowOf(edit).receiveResult(toColour, Activity.RESULT_OK, shadowOf(colours).getResultIntent());
        assertEquals("Navy", ((TextView) edit.findViewById(R.id.tv_sci_color)).getText().toString());
        edit.findViewById(R.id.img_sci_add).performClick();
        // The plus button raises the passed quantity of 3 to 4.
        assertEquals("4", ((TextView) edit.findViewById(R.id.tv_sci_num)).getText().toString());
        edit.findViewById(R.id.tv_sci_sure).performClick();
        assertTrue(AppScreens.waitFor(edit::isFinishing));
    }

    @Test
    public void applyToReturnGoodsWithItsValue() throws Exception {
        // from a sent package's goods
        AppScreens.login("buyer01", "pass1234");
        // The Intent has no component, and buildActivity sets it to the package details screen.
        merry.koreashopbuyer.activity.order.OrderPackageDetailsActivity pack = Robolectric.buildActivity(
                merry.koreashopbuyer.activity.order.OrderPackageDetailsActivity.class, new Intent().putExtra("id", "3003")).setup().get();
        View page = pack.getWindow().getDecorView();
        String silk = pack.getString(R.string.format_reserve_goods_no, "SB-9102");
        // Waits for the silk blouse row and its return button to load.
        assertTrue(AppScreens.waitFor(() -> withText(page, R.id.tv_ipd_return_goods, silk) != null));
        withText(page, R.id.tv_ipd_return_goods, silk).performClick();
        AppScreens.inWindows(R.id.tv_dialog_sure).performClick();
        // The apply screen starts only after the dialog's answer, so the test waits for it before
        // opening it.
        assertTrue(AppScreens.waitFor(() -> shadowOf(pack).peekNextStartedActivity() != null));
        WjhApplyReturnOrderGoodsActivity apply = AppScreens.next(pack);
        apply.findViewById(R.id.hh_ll_top_more).performClick();
        // Saving without a count only toasts that hint.
        assertEquals(apply.getString(R.string.input_return_goods_count), AppScreens.lastToast());
        ((TextView) apply.findViewById(R.id.et_wjh_arg_goods_counts)).setText("2");
        // Tapping the value field asks the server for the value of two pieces, which is 500.
        apply.findViewById(R.id.tv_wjh_arg_goods_values).performClick();
        TextView value = apply.findViewById(R.id.tv_wjh_arg_goods_values);
        assertTrue(AppScreens.waitFor(() -> "500".equals(value.getText().toString())));
        ((TextView) apply.findViewById(R.id.et_wjh_arg_return_reason)).setText("Too long");
        apply.findViewById(R.id.hh_ll_top_more).performClick();
        assertTrue(AppScreens.waitFor(apply::isFinishing));
        assertEquals("Return applied for", AppScreens.lastToast());
        // The address is still tappable after the page finishes; it opens a page whose html extra
        // is the return address.
        apply.findViewById(R.id.tv_wjh_arg_return_address).performClick();
        assertEquals("Seoul, Jung-gu 2", shadowOf(apply).getNextStartedActivity().getStringExtra("html"));

        // my returns list it with its order number and value
        WJHMyReturnGoodsActivity returns = openFromCentre(WJHMyReturnGoodsActivity.class, "OD6902");
        String all = AppScreens.texts(returns.getWindow().getDecorView()).toString();
        assertTrue(all, all.contains(returns.getString(R.string.format_order_number_s, "OD6902")) && all.contains(returns.getString(R.string.format_money, "500")));
        // (?s) lets the pattern span the joined texts; the return-time label must be followed by a
        // date and a minute-precise time.
        assertTrue(all, all.matches("(?s).*" + returns.getString(R.string.format_return_time, "") + "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d.*"));
    }

    @Test
    public void legacyOrderGoodsDetailPutsTheGoodsBackInTheCart() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        merry.koreashopbuyer.model.ShopOrderDetailModel goods = new merry.koreashopbuyer.model.ShopOrderDetailModel();
        goods.setOrder_goods_id("7102");
        goods.setGoods_id("9002");
        goods.setGoods_sn("RS-9002");
        goods.setMemo("");
        goods.setBuy_num("1");
        // A finished goods with a sold-out note, as the old detail list would pass it.
        goods.setIs_finish("1");
        // This note is shown on the detail page as it stands.
        goods.setGoods_dis_memo("※ Sold out, buy again");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), merry.koreashopbuyer.activity.order.OrderDetailsGoodsDetailsActivity.class)
                .putExtra("model", goods).putExtra("posi", 1);
        Activity detail = Robolectric.buildActivity(merry.koreashopbuyer.activity.order.OrderDetailsGoodsDetailsActivity.class, intent).setup().get();
        assertTrue(AppScreens.texts(detail.getWindow().getDecorView()).contains(detail.getString(R.string.goods_sn, "RS-9002")));
        detail.findViewById(R.id.tv_wjh_ogd_shop_car).performClick();
        AppScreens.inWindows(R.id.tv_dialog_sure).performClick();
        assertTrue(AppScreens.waitFor(() -> "Added to the cart again".equals(AppScreens.lastToast())));
    }

    @Test
    public void buyerShowPhotosShowTheAuditVerdict() throws Exception {
        OrderListActivity orders = openOrders();
        View page = orders.getWindow().getDecorView();
        AppScreens.clickItem(page, orders.getString(R.string.order_sn, "OD7001"));
        OrderDetailActivity detail = AppScreens.next(orders);
        View goods = detail.getWindow().getDecorView();
        // Waits for RS-9002's buyer-show button, since the goods rows load asynchronously.
        assertTrue(AppScreens.waitFor(() -> withText(goods, R.id.tv_isod_show_img, detail.getString(R.string.goods_sn, "RS-9002")) != null));
        withText(goods, R.id.tv_isod_show_img, detail.getString(R.string.goods_sn, "RS-9002")).performClick();
        WjhShowImageActivity show = AppScreens.next(detail);
        assertTrue(AppScreens.waitFor(() -> AppScreens.texts(show.getWindow().getDecorView()).contains("Photos are blurred")));
        // the refused show takes a new photo at its placeholder, and then another
        merry.koreashopbuyer.view.HorizontalListView photos = show.findViewById(R.id.hlv_wjh_si);
        for (String photo : new String[] {"again1.jpg", "again2.jpg"}) {
            // The count is read before each tap; the last child of the row's first child is the
            // placeholder, and each added photo grows the adapter by one.
            int count = photos.getAdapter().getCount();
            ((ViewGroup) photos.getChildAt(0)).getChildAt(count - 1).performClick();
            SelfHelpJobsTest.pick(show, photo);
            assertTrue(AppScreens.waitFor(() -> photos.getAdapter().getCount() == count + 1));
        }
        // a finished goods without a show: two photos are too few, with a third the show is sent; reopened, it is in audit with them
        String coat = detail.getString(R.string.goods_sn, "TC-9103");
        withText(goods, R.id.tv_isod_show_img, coat).performClick();
        WjhShowImageActivity add = AppScreens.next(detail);
        // The slots are the children of the list's first child; slot 0 starts the first pick.
        ViewGroup slots = (ViewGroup) ((ViewGroup) add.findViewById(R.id.hlv_wjh_si)).getChildAt(0);
        slots.getChildAt(0).performClick();
        SelfHelpJobsTest.pick(add, "show1.jpg", "show2.jpg");
        add.findViewById(R.id.hh_ll_top_more).performClick();
        // Two photos are below the minimum, so sending is refused.
        assertEquals(add.getString(R.string.less_than_three_pictures), AppScreens.lastToast());
        // With two photos in slots 0 and 1, slot 2 takes the third.
        slots.getChildAt(2).performClick();
        SelfHelpJobsTest.pick(add, "show3.jpg");
        add.findViewById(R.id.hh_ll_top_more).performClick();
        assertTrue(AppScreens.waitFor(add::isFinishing));
        assertEquals("Buyer show submitted for audit", AppScreens.lastToast());
        AppScreens.clickItem(page, orders.getString(R.string.order_sn, "OD7001"));
        OrderDetailActivity reopened = AppScreens.next(orders);
        View again = reopened.getWindow().getDecorView();
        assertTrue(AppScreens.waitFor(() -> withText(again, R.id.tv_isod_show_img, coat) != null));
        withText(again, R.id.tv_isod_show_img, coat).performClick();
        WjhShowImageActivity sent = AppScreens.next(reopened);
        assertTrue(AppScreens.waitFor(() -> AppScreens.texts(sent.getWindow().getDecorView()).contains(sent.getString(R.string.buyer_show_is_auditing))));
        // With three photos sent, the reopened audit view's adapter reports four items.
        assertEquals(4, ((merry.koreashopbuyer.view.HorizontalListView) sent.findViewById(R.id.hlv_wjh_si)).getAdapter().getCount());
        Intent passed = new Intent(RuntimeEnvironment.getApplication(), WjhShowImageActivity.class)
                .putExtra("isFinish", "2").putExtra("goodsId", "9001");
        WjhShowImageActivity ok = Robolectric.buildActivity(WjhShowImageActivity.class, passed).setup().get();
        assertTrue(AppScreens.waitFor(() -> AppScreens.texts(ok.getWindow().getDecorView()).contains(ok.getString(R.string.buyer_show_pass))));
    }
}
