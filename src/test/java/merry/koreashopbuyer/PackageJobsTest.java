/*
 * Exercises the package, bundle, merge and invoice screens under Robolectric, after StandIn.start
 * and a login through AppScreens. The static helpers read a screen without a window. list finds
 * the first ListView, rows unwraps a header adapter, row makes a row view from the adapter, texts
 * collects visible TextView texts, and indexOf finds a row by its text. toast reads the latest
 * custom toast, and clickSure confirms the latest dialog. Each test builds its activity with the
 * extras its callers pass and waits with AppScreens.waitFor until an answer fills a list, finishes
 * a page or shows a toast. Several tests then reopen or reload a list to show that the change
 * held.
 */
package merry.koreashopbuyer;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.activity.basic.BasicUserAddressListActivity;
import merry.koreashopbuyer.activity.order.OrderMergePackageActivity;
import merry.koreashopbuyer.activity.order.OrderPackageDetailsActivity;
import merry.koreashopbuyer.activity.order.OrderPackageListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My packages, merging them and a package's details, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PackageJobsTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once for the whole class, before any screen is built.
        StandIn.start();
    }

    /** The list view of a screen (the first one found) and its rows as the adapter makes them. */
    static ListView list(Activity a) {
        // Searches from the decor view each time, so a ListView that joins the page later is found
        // on a later call. Callers that wait for a first load must call list again inside the
        // wait.
        return first(a.getWindow().getDecorView(), ListView.class);
    }

    static Adapter rows(ListView lv) {
        ListAdapter ad = lv.getAdapter();
        // A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter.
        // Unwrapping it makes counts and positions cover data rows only.
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    static int count(ListView lv) {
        // Gives 0 while the list or its adapter is still missing, so a wait on count never throws
        // before the first answer arrives.
        return lv == null || lv.getAdapter() == null ? 0 : rows(lv).getCount();
    }

    static View row(ListView lv, int position) {
        // Makes a fresh row view with no convertView, so it reflects the adapter's current data
        // even though the row is never attached.
        return rows(lv).getView(position, null, lv);
    }

    /**
     * Depth-first search: returns v itself if it matches, else the first match among the children
     * in order, else null.
     */
    static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = first(g.getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Joins the texts of every data row, in row order, for contains checks and assertion messages.
     */
    static List<String> rowTexts(ListView lv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(lv); i++) {
            out.addAll(texts(row(lv, i)));
        }
        return out;
    }

    /** The texts of the visible TextViews of a view not attached to a window (a list row). */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A hidden or gone view adds nothing, and neither do its children, because the recursion
        // stops here.
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty texts are skipped, so a blank label never shows up in the result.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(texts(g.getChildAt(i)));
            }
        }
        return out;
    }

    /** The text of the latest toast (the app's toasts carry their own view). */
    static String toast() {
        // Gives null while no toast has been shown.
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        // The app's toasts carry a custom view, so the text is read from its hh_tv_toast_content
        // child.
        TextView text = t.getView() == null ? null : t.getView().findViewById(R.id.hh_tv_toast_content);
        return text != null ? text.getText().toString() : toast();
    }

    static void clickSure() {
        // Taps the confirm button of the most recent dialog. It assumes a dialog with
        // tv_dialog_sure is showing.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_dialog_sure).performClick();
    }

    private static OrderPackageListActivity openPackages() throws InterruptedException {
        // buyer01's account must show three packages once the first load lands.
        AppScreens.login("buyer01", "pass1234");
        OrderPackageListActivity a = Robolectric.buildActivity(OrderPackageListActivity.class).setup().get();
        // the list view joins the page only when the first answer arrives (a slow first load): look it up each time
        assertTrue(AppScreens.waitFor(() -> count(list(a)) == 3));
        return a;
    }

    /** The page of the delivery centre's bundle tab; its list joins it when the first answer arrives. */
    private static View bundleTab(merry.koreashopbuyer.activity.MainDeliveryGoodsActivity a) {
        // Keeps the last OrderPackageExpressListFragment among the activity's fragments; that
        // fragment's view is the bundle tab's page.
        androidx.fragment.app.Fragment bundles = null;
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof merry.koreashopbuyer.frag.order.OrderPackageExpressListFragment) {
                bundles = f;
            }
        }
        return bundles.getView();
    }

    /** The goods count that the bundle tab lists for this bundle. */
    private static int listedGoodsNum(String packageName) throws Exception {
        // Opens a fresh delivery centre on each call, so the count reflects what the backend holds
        // now, not an older list.
        View page = bundleTab(Robolectric.buildActivity(merry.koreashopbuyer.activity.MainDeliveryGoodsActivity.class).setup().get());
        // The row label is format_package_number filled with the bundle name.
        String name = String.format(page.getContext().getString(R.string.format_package_number), packageName);
        assertTrue(AppScreens.waitFor(() -> rowTexts(first(page, ListView.class)).contains(name)));
        ListView lv = first(page, ListView.class);
        // format_goods_num with an empty argument gives the label's fixed prefix, and what follows
        // the prefix in a row text is the count. For example, prefix + "2" parses to 2.
        String prefix = page.getContext().getString(R.string.format_goods_num, "");
        // Only the first text that starts with the prefix is used; if the row has none, get()
        // throws.
        return Integer.parseInt(texts(row(lv, indexOf(lv, name))).stream().filter(t -> t.startsWith(prefix)).findFirst().get().substring(prefix.length()));
    }

    private static int indexOf(ListView lv, String packageName) {
        for (int i = 0; i < count(lv); i++) {
            // Matches on a substring of the row's joined texts, and the first matching row wins.
            if (texts(row(lv, i)).toString().contains(packageName)) {
                return i;
            }
        }
        // The failure message lists every row text, to show what the list held.
        throw new AssertionError(packageName + " not in " + rowTexts(lv));
    }

    @Test
    public void myPackagesSearchAndApplyToSend() throws Exception {
        OrderPackageListActivity a = openPackages();
        ListView lv = list(a);
        // search: the keyword is sent with Enter
        EditText search = a.findViewById(R.id.et_mpl_search);
        search.setText("Package 2");
        // The search is sent on the Enter key's up event; setting the text alone sends nothing.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // lv was captured after the first load, and the search refills that same list with the one
        // matching package.
        assertTrue(AppScreens.waitFor(() -> count(lv) == 1));
        View r = row(lv, 0);
        // an unsent package shows no waybill number and no copy action
        String waybill = a.getString(R.string.format_logistics_number, "");
        // The copy action's own text is read from the row, so the check below can show that it is
        // not among the visible texts.
        String copy = ((TextView) r.findViewById(R.id.tv_impl_wu_liu_no_copy)).getText().toString();
        assertTrue(texts(r).toString(), texts(r).stream().noneMatch(t -> t.startsWith(waybill) || t.equals(copy)));
        TextView first = r.findViewById(R.id.tv_impl_do_first);
        assertEquals(a.getString(R.string.mplf_apply_send), first.getText().toString());
        // Applying asks for confirmation first, and clickSure confirms it.
        first.performClick();
        clickSure();
        // row rebuilds the view from the adapter's current data on every poll. The first action
        // turns into restore default once the answer is in.
        assertTrue(AppScreens.waitFor(() -> a.getString(R.string.mplf_restore_default)
                .equals(((TextView) row(lv, 0).findViewById(R.id.tv_impl_do_first)).getText().toString())));
        // the answer's message shows on the row
        assertEquals("Applied to send", ((TextView) row(lv, 0).findViewById(R.id.tv_impl_msg)).getText().toString());
        // the stored state: the package now counts as applied when the list is read again, with the same message
        search.setText("");
        // An empty keyword sent with Enter reloads the full list of three.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(AppScreens.waitFor(() -> count(lv) == 3));
        // indexOf finds the package again, because its position in the full list is not the one it
        // had in the search result.
        View again = row(lv, indexOf(lv, "Package 2"));
        assertEquals(a.getString(R.string.mplf_restore_default), ((TextView) again.findViewById(R.id.tv_impl_do_first)).getText().toString());
        assertEquals("Applied to send", ((TextView) again.findViewById(R.id.tv_impl_msg)).getText().toString());
    }

    @Test
    public void changeAddressThroughThePickerAndEditTheMemo() throws Exception {
        OrderPackageListActivity a = openPackages();
        ListView lv = list(a);
        int i = indexOf(lv, "Package 1");
        // The more action opens a popup window, read back as the application's latest popup.
        row(lv, i).findViewById(R.id.tv_impl_more).performClick();
        // the more menu offers "change address", which opens the address book for a choice
        View menu = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.tv_ofoplwm_edit_address).performClick();
        // Change address opens the address list as a chooser, marked by the is_select extra.
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(BasicUserAddressListActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("is_select", false));
        // Address id 2 is returned as if picked, and the row then shows that address's text.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("id", "2"));
        assertTrue(AppScreens.waitFor(() -> rowTexts(lv).toString().contains("Busan, Haeundae 5")));

        // The position is looked up again, because the list was reloaded after the address change.
        int j = indexOf(lv, "Package 1");
        row(lv, j).findViewById(R.id.tv_impl_label).performClick();
        Dialog memo = ShadowDialog.getLatestDialog();
        ((EditText) memo.findViewById(R.id.et_odel_content)).setText("  fragile ");
        // The memo was entered with spaces around it. The row must show it trimmed, right after
        // the memo_self_use_hint prefix.
        memo.findViewById(R.id.tv_odel_sure).performClick();
        assertTrue(AppScreens.waitFor(() -> "Memo saved".equals(toast())));
        // The expected row text is memo_self_use_hint followed directly by "fragile".
        assertTrue(rowTexts(lv).toString(), rowTexts(lv).contains(a.getString(R.string.memo_self_use_hint) + "fragile"));
    }

    @Test
    public void trackingASentPackageOpensItsWaybillPage() throws Exception {
        OrderPackageListActivity a = openPackages();
        ListView lv = list(a);
        // a sent package offers tracking, which opens the logistics page of its waybill
        TextView track = row(lv, indexOf(lv, "Package 3")).findViewById(R.id.tv_impl_do_second);
        assertEquals(a.getString(R.string.mplf_look_wu_liu), track.getText().toString());
        // On a sent package, do_second is the tracking action and opens UsingHelpActivity.
        track.performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(UsingHelpActivity.class.getName(), web.getComponent().getClassName());
        // The page's url extra must end with the package's waybill number.
        assertTrue(web.getStringExtra("url").endsWith("/WB3003"));
    }

    @Test
    public void mergeTwoUnsentPackages() throws Exception {
        // buyer02 owns the packages merged here.
        AppScreens.login("buyer02", "secret99");
        // The extras name the package being merged into, by name and id.
        Intent in = new Intent().putExtra("package_name", "Package 4").putExtra("package_id", "3004");
        OrderMergePackageActivity merge = Robolectric.buildActivity(OrderMergePackageActivity.class, in).setup().get();
        // nothing chosen yet: the form asks for a package and sends nothing
        merge.findViewById(R.id.tv_omp_sure_merge).performClick();
        // The toast must be the choose hint, which shows that nothing was sent.
        assertEquals(merge.getString(R.string.choose_merge_package_hint), toast());

        merge.findViewById(R.id.tv_omp_choose_package).performClick();
        Intent choose = shadowOf(merge).getNextStartedActivity();
        // The chooser intent is built into a real CommonChooseListActivity, so the chooser's own
        // result can be fed back to the merge page.
        CommonChooseListActivity chooser = Robolectric.buildActivity(CommonChooseListActivity.class, choose).setup().get();
        // Two candidate packages must be offered.
        assertTrue(AppScreens.waitFor(() -> count(list(chooser)) == 2));
        ListView lv = list(chooser);
        assertTrue(rowTexts(lv).toString(), rowTexts(lv).contains("Package 5"));
        int p = indexOf(lv, "Package 5");
        // Follows ListView's convention: the position counts headers, while the id is the data
        // position.
        lv.performItemClick(row(lv, p), p + lv.getHeaderViewsCount(), p);
        // Picking a row finishes the chooser, and its result intent carries the choice.
        assertTrue(chooser.isFinishing());
        // The chooser's result is delivered to the merge page as the answer to the request that
        // started the chooser.
        shadowOf(merge).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        merge.findViewById(R.id.tv_omp_sure_merge).performClick();
        assertTrue(AppScreens.waitFor(merge::isFinishing));
        assertEquals("Packages merged", toast());
        // The merge page reports RESULT_OK to its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(merge).getResultCode());
        // the list shows the merged package without actions, and the other with its own
        OrderPackageListActivity a = Robolectric.buildActivity(OrderPackageListActivity.class).setup().get();
        // After the merge, buyer02's list holds two packages.
        assertTrue(AppScreens.waitFor(() -> count(list(a)) == 2));
        ListView packages = list(a);
        List<String> merged = texts(row(packages, indexOf(packages, "Package 4")));
        // The merged package shows neither the fourth action's text nor apply-to-send, while
        // Package 5 keeps apply-to-send.
        assertTrue(merged.toString(), !merged.contains("Impl do fourth") && !merged.contains(a.getString(R.string.mplf_apply_send)));
        assertTrue(texts(row(packages, indexOf(packages, "Package 5"))).contains(a.getString(R.string.mplf_apply_send)));
    }

    @Test
    public void packageDetailsCopyTheNumberAndAddGoodsToTheCart() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        OrderPackageDetailsActivity d = Robolectric.buildActivity(OrderPackageDetailsActivity.class,
                new Intent().putExtra("id", "3001")).setup().get();
        assertTrue(AppScreens.waitFor(() -> count(list(d)) == 2));
        ListView lv = list(d);
        assertEquals(String.format(d.getString(R.string.format_package_number), "Package 1"),
                ((TextView) d.findViewById(R.id.tv_ampdh_package_sn)).getText().toString());
        // Copy puts a text containing the package number on the clipboard.
        d.findViewById(R.id.tv_ampdh_copy_sn).performClick();
        ClipboardManager clip = (ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("Package 1"));

        // The cart action of the second goods row is confirmed only by the toast.
        row(lv, 1).findViewById(R.id.tv_ipd_shopcar).performClick();
        assertTrue(AppScreens.waitFor(() -> "Added to the cart".equals(toast())));

        // follow: source 1 shows where the goods came from, source 2 its reservation
        row(lv, 0).findViewById(R.id.tv_ipd_follow).performClick();
        // Each follow opens a dialog, and the wait looks for the field of that kind:
        // tv_dsod_order_num for the first row, tv_dsod_send_date for the second.
        assertTrue(AppScreens.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dsod_order_num) != null));
        // The first row's number uses the package-goods order format.
        assertEquals(d.getString(R.string.ai_format_order_sn_package_goods, "OD-7001"),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dsod_sn)).getText().toString());
        row(lv, 1).findViewById(R.id.tv_ipd_follow).performClick();
        assertTrue(AppScreens.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dsod_send_date) != null));
        // The second row's number uses the plain order format.
        assertEquals(d.getString(R.string.ai_format_order_sn, "6002"),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dsod_sn)).getText().toString());
    }

    @Test
    public void deliveryCentreListsBundlesSubmitsOneAndOffersANewBundle() throws Exception {
        // opened directly, as the older screens would, with its bundle tab
        AppScreens.login("buyer01", "pass1234");
        // Built with no extras, as the older screens open it.
        merry.koreashopbuyer.activity.MainDeliveryGoodsActivity a = Robolectric.buildActivity(
                merry.koreashopbuyer.activity.MainDeliveryGoodsActivity.class).setup().get();
        // The bundle tab's page. Its ListView joins the page after the first answer, so it is
        // looked up again inside the wait.
        View page = bundleTab(a);
        // Two bundles must be listed, and Bundle C must not be among them.
        assertTrue(AppScreens.waitFor(() -> count(first(page, ListView.class)) == 2));
        ListView lv = first(page, ListView.class);
        String name = String.format(a.getString(R.string.format_package_number), "Bundle A");
        assertTrue(rowTexts(lv).toString(), rowTexts(lv).contains(name) && !rowTexts(lv).toString().contains("Bundle C"));
        // On a bundle still to submit, do_second is the submit action.
        TextView submit = row(lv, indexOf(lv, name)).findViewById(R.id.tv_oipel_do_second);
        assertEquals(a.getString(R.string.mpelf_submit_package), submit.getText().toString());
        submit.performClick();
        assertTrue(AppScreens.waitFor(() -> "Bundle submitted".equals(toast())));
        // The row is rebuilt to read the new state and the swapped action text.
        View now = row(lv, indexOf(lv, name));
        assertEquals("Submitted", ((TextView) now.findViewById(R.id.tv_oipel_package_state)).getText().toString());
        assertEquals(a.getString(R.string.mpelf_cancel_submit), ((TextView) now.findViewById(R.id.tv_oipel_do_second)).getText().toString());
        // a sent bundle is tracked on the logistics page of its waybill
        row(lv, indexOf(lv, String.format(a.getString(R.string.format_package_number), "Bundle B"))).findViewById(R.id.tv_oipel_do_second).performClick();
        // On a sent bundle, do_second tracks it instead. The started intent's url must be the
        // logistics page for its waybill.
        assertEquals("https://logistics.example/logisbill/EX7002", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        // a new bundle: asked first, then the create page opens for a result to the bundle tab
        a.findViewById(R.id.img_mdg_add_express).performClick();
        // Adding a bundle asks for confirmation first, and only then opens the create page.
        clickSure();
        assertEquals(merry.koreashopbuyer.WjhMyPackageExpressCreatActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void createABundleAfterChoosingTheShippingWay() throws Exception {
        // the create page, as the delivery centre opens it (no extras)
        AppScreens.login("buyer01", "pass1234");
        // Built with no extras, as the delivery centre opens it.
        merry.koreashopbuyer.WjhMyPackageExpressCreatActivity a = Robolectric.buildActivity(
                merry.koreashopbuyer.WjhMyPackageExpressCreatActivity.class).setup().get();
        String receiver = String.format(a.getString(R.string.mpec_format_receive), "Kim");
        // The receiver line fills in once the default address loads. The view may still be missing
        // before that, hence the null check.
        assertTrue(AppScreens.waitFor(() -> a.findViewById(R.id.tv_mpec_receive_name) != null
                && receiver.equals(((TextView) a.findViewById(R.id.tv_mpec_receive_name)).getText().toString())));
        // no shipping way stored: the page asks for one and sends nothing
        a.findViewById(R.id.tv_mpec_sure).performClick();
        // No shipping way is chosen yet, so the toast asks for one.
        assertEquals(a.getString(R.string.mpec_choose_wu_liu), toast());
        a.findViewById(R.id.tv_mpec_choose_wu_liu_way).performClick();
        Intent ship = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopLogisticsWayListActivity.class.getName(), ship.getComponent().getClassName());
        // Shipping way id 2 is returned as if chosen from ShopLogisticsWayListActivity, together
        // with its name and description.
        shadowOf(a).receiveResult(ship, Activity.RESULT_OK, new Intent().putExtra("id", "2").putExtra("name", "Sea").putExtra("des", "20 days"));
        ((EditText) a.findViewById(R.id.et_mpec_memo)).setText("winter clothes");
        a.findViewById(R.id.tv_mpec_sure).performClick();
        assertTrue(AppScreens.waitFor(a::isFinishing));
        assertEquals("Bundle created", toast());
        // Creating finishes this page and starts the add-goods page with the new bundle's
        // package_id.
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(merry.koreashopbuyer.WjhMyPackageExpressAddGoodsActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("7004", add.getStringExtra("package_id"));
        // the new bundle has its number; goods are added with two photos
        merry.koreashopbuyer.WjhMyPackageExpressAddGoodsActivity goods = Robolectric.buildActivity(
                merry.koreashopbuyer.WjhMyPackageExpressAddGoodsActivity.class, add).setup().get();
        // The page's texts must include the bundle number, formatted with mpeag_format_package_sn.
        assertTrue(AppScreens.texts(goods.getWindow().getDecorView()).contains(String.format(a.getString(R.string.mpeag_format_package_sn), "Bundle 7004")));
        android.widget.GridView grid = goods.findViewById(R.id.gv_mpeag);
        // Tapping the first grid cell starts the photo picker. Its started intent is answered at
        // once with two photo paths under flag_result.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        shadowOf(goods).receiveResult(shadowOf(goods).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("flag_result",
                new ArrayList<>(List.of(UserCentreJobsTest.photo("coat.jpg").getPath(), UserCentreJobsTest.photo("label.jpg").getPath()))));
        // img_mpeag_add adds the goods with the chosen photos. Save-and-return then sends them and
        // finishes the page.
        goods.findViewById(R.id.img_mpeag_add).performClick();
        ((EditText) goods.findViewById(R.id.et_mpeag_memo)).setText("coat");
        goods.findViewById(R.id.tv_mpeag_save_return).performClick();
        // listedGoodsNum then opens a fresh delivery centre, so the count of 2 comes from the
        // stored bundle.
        assertTrue(AppScreens.waitFor(goods::isFinishing));
        // the bundle tab lists the pieces added
        assertEquals(2, listedGoodsNum("Bundle 7004"));
        // the bundle, opened as its list opens one still to submit, shows the chosen address's consignee; the goods open their edit with both photos
        merry.koreashopbuyer.WjhMyPackageExpressDetailsActivity d = Robolectric.buildActivity(merry.koreashopbuyer.WjhMyPackageExpressDetailsActivity.class,
                new Intent().putExtra("package_id", "7004").putExtra("package_sn", "Bundle 7004").putExtra("is_edit", true)).setup().get();
        // The detail intent passes is_edit true, as the bundle list does for a bundle still to
        // submit.
        assertTrue(AppScreens.waitFor(() -> count(list(d)) == 1));
        assertEquals(String.format(d.getString(R.string.mped_format_receive), "Kim", "1012345678"), ((TextView) d.findViewById(R.id.tv_mpedh_receive)).getText().toString());
        // The click on the one goods row starts its details screen, which AppScreens.next builds.
        list(d).performItemClick(row(list(d), 0), list(d).getHeaderViewsCount(), 0);
        Activity g = AppScreens.next(d);
        assertTrue(AppScreens.waitFor(() -> g.findViewById(R.id.gv_mpegd) != null));
        // hh_ll_top_more is tapped before the grid is read. The test expects three cells with the
        // two saved photos.
        g.findViewById(R.id.hh_ll_top_more).performClick();
        assertEquals(3, ((android.widget.GridView) g.findViewById(R.id.gv_mpegd)).getAdapter().getCount());
    }

    @Test
    public void bundleDetailsListItsGoodsAndAnEditableBundleDropsOne() throws Exception {
        // opened with the extras the bundle list passes for a bundle still to submit
        AppScreens.login("buyer01", "pass1234");
        // The bundle tab's total for Bundle A, taken before a goods row is removed.
        int total = listedGoodsNum("Bundle A");
        merry.koreashopbuyer.WjhMyPackageExpressDetailsActivity d = Robolectric.buildActivity(
                merry.koreashopbuyer.WjhMyPackageExpressDetailsActivity.class, new Intent().putExtra("package_id", "7001")
                        .putExtra("package_sn", "Bundle A").putExtra("is_edit", true)).setup().get();
        // Bundle 7001 must load with two goods rows.
        assertTrue(AppScreens.waitFor(() -> count(list(d)) == 2));
        assertEquals(String.format(d.getString(R.string.mped_format_address), "Seoul, Mapo 1"),
                ((TextView) d.findViewById(R.id.tv_mpedh_address)).getText().toString());
        assertEquals("Shoes for the winter", ((TextView) d.findViewById(R.id.tv_mpedh_package_info)).getText().toString());
        ListView lv = list(d);
        int headers = lv.getHeaderViewsCount();
        // The long-click listener is called directly with the header-adjusted position, in place
        // of a long press. The removal then asks for confirmation.
        lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, 0), headers, 0);
        clickSure();
        assertTrue(AppScreens.waitFor(() -> "Goods removed from the bundle".equals(toast())));
        // lv is the list captured before the removal, and its adapter now holds one row.
        assertEquals(1, count(lv));
        // The bundle tab's total must drop by exactly one.
        assertEquals(total - 1, listedGoodsNum("Bundle A"));
    }

    @Test
    public void addGoodsWithAPhotoToABundle() throws Exception {
        // the add-goods page with the extras the create page passes
        AppScreens.login("buyer01", "pass1234");
        merry.koreashopbuyer.WjhMyPackageExpressAddGoodsActivity a = Robolectric.buildActivity(
                merry.koreashopbuyer.WjhMyPackageExpressAddGoodsActivity.class, new Intent().putExtra("package_id", "7002")
                        .putExtra("package_sn", "Bundle B").putExtra("goods_num", "3")).setup().get();
        // no photo yet: the page asks for one and sends nothing
        a.findViewById(R.id.tv_mpeag_save_return).performClick();
        // With no photo yet, the page asks for one, and nothing is sent.
        assertEquals(a.getString(R.string.mpeag_please_add_goods_img), toast());
        android.widget.GridView grid = a.findViewById(R.id.gv_mpeag);
        // Tapping the first grid cell starts the picker, whose intent is answered below.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent pick = shadowOf(a).getNextStartedActivity();
        java.io.File img = java.io.File.createTempFile("goods", ".jpg");
        img.deleteOnExit();
        // The file is written so the page has a real, non-empty path to read. deleteOnExit removes
        // it when the test JVM ends.
        java.nio.file.Files.write(img.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(img.getPath());
        // The picker's answer lists the chosen path under flag_result.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("flag_result", chosen));
        a.findViewById(R.id.img_mpeag_add).performClick();
        ((EditText) a.findViewById(R.id.et_mpeag_memo)).setText("scarf");
        a.findViewById(R.id.tv_mpeag_save_return).performClick();
        assertTrue(AppScreens.waitFor(a::isFinishing));
        assertEquals("Goods added to the bundle", toast());
        // the bundle now holds the new goods
        merry.koreashopbuyer.WjhMyPackageExpressDetailsActivity d = Robolectric.buildActivity(
                merry.koreashopbuyer.WjhMyPackageExpressDetailsActivity.class, new Intent().putExtra("package_id", "7002")
                        .putExtra("package_sn", "Bundle B")).setup().get();
        // Bundle 7002 now lists two goods rows.
        assertTrue(AppScreens.waitFor(() -> count(list(d)) == 2));
    }

    @Test
    public void editTheGoodsOfABundle() throws Exception {
        // a goods row of an editable bundle, opened with the extras the bundle details pass
        AppScreens.login("buyer01", "pass1234");
        int total = listedGoodsNum("Bundle A");
        // The intent is kept, so the same goods row can be opened again after the edit.
        Intent in = new Intent().putExtra("package_goods_id", "7102").putExtra("is_edit", true);
        merry.koreashopbuyer.WjhMyPackageExpressGoodsDetailsActivity g = Robolectric.buildActivity(
                merry.koreashopbuyer.WjhMyPackageExpressGoodsDetailsActivity.class, in).setup().get();
        String memo = String.format(g.getString(R.string.mpegd_format_memo), "white sneakers");
        // The memo line appears once the goods row loads; until then the view may be missing.
        assertTrue(AppScreens.waitFor(() -> g.findViewById(R.id.tv_mpegd_memo) != null
                && memo.equals(((TextView) g.findViewById(R.id.tv_mpegd_memo)).getText().toString())));
        // The order of steps matters: the first hh_ll_top_more tap comes before img_mpegd_add and
        // the memo edit. After reopening, the count reads 2 and the bundle total rises by one.
        g.findViewById(R.id.hh_ll_top_more).performClick();
        g.findViewById(R.id.img_mpegd_add).performClick();
        ((EditText) g.findViewById(R.id.et_mpegd_memo)).setText("grey sneakers");
        // The second hh_ll_top_more tap sends the edit, and the page finishes when the answer
        // succeeds.
        g.findViewById(R.id.hh_ll_top_more).performClick();
        assertTrue(AppScreens.waitFor(g::isFinishing));
        assertEquals("Goods edited", toast());
        // Reopened from the same intent, so the count is read from the stored goods, not from the
        // edited page.
        merry.koreashopbuyer.WjhMyPackageExpressGoodsDetailsActivity again = Robolectric.buildActivity(
                merry.koreashopbuyer.WjhMyPackageExpressGoodsDetailsActivity.class, in).setup().get();
        String num = String.format(g.getString(R.string.mpegd_format_goods_num), "2");
        assertTrue(AppScreens.waitFor(() -> again.findViewById(R.id.tv_mpegd_show_goods_num) != null
                && num.equals(((TextView) again.findViewById(R.id.tv_mpegd_show_goods_num)).getText().toString())));
        // its bundle's total follows the edited count
        assertEquals(total + 1, listedGoodsNum("Bundle A"));
    }

    @Test
    public void olderMyPackagePageAppliesToSendAndItsButtonsFollowTheState() throws Exception {
        // the older my-package page, opened directly (its callers pass no extras)
        AppScreens.login("buyer01", "pass1234");
        // Built with no extras, as its callers open it.
        WJHMyPackageActivity a = Robolectric.buildActivity(WJHMyPackageActivity.class).setup().get();
        assertTrue(AppScreens.waitFor(() -> count(list(a)) == 3));
        // The hint shows the number of packages in the warehouse.
        assertEquals("3 packages in the warehouse", ((TextView) a.findViewById(R.id.tv_wjh_fmp_hint)).getText().toString());
        View send = a.findViewById(R.id.tv_wjh_fmp_send_goods);
        View restore = a.findViewById(R.id.tv_wjh_fmp_restore_default);
        // Before applying, only the send button shows and the restore button is gone.
        assertEquals(View.VISIBLE, send.getVisibility());
        assertEquals(View.GONE, restore.getVisibility());
        send.performClick();
        clickSure();
        assertTrue(AppScreens.waitFor(() -> a.getString(R.string.apply_su).equals(toast())));
        // the page reloads: an applied request offers restoring instead of applying again
        assertTrue(AppScreens.waitFor(() -> restore.getVisibility() == View.VISIBLE));
        // The reload swaps the two buttons: restore shows, and send is gone.
        assertEquals(View.GONE, send.getVisibility());
    }

    @Test
    public void uploadAnInvoiceImageOnlyOnceOneIsChosen() throws Exception {
        // opened directly with the order goods id and mark that the page reads
        AppScreens.login("buyer01", "pass1234");
        merry.koreashopbuyer.activity.order.OrderUploadInvoiceImageActivity a = Robolectric.buildActivity(
                merry.koreashopbuyer.activity.order.OrderUploadInvoiceImageActivity.class,
                new Intent().putExtra("id", "5001").putExtra("a_id", "1").putExtra("mark", "order")).setup().get();
        // Without an image, confirm only shows a hint, and the page stays open.
        a.findViewById(R.id.tv_ouii_sure).performClick();
        assertEquals(a.getString(R.string.ouii_upload_invoice_hint), toast());
        assertTrue(!a.isFinishing());

        a.findViewById(R.id.img_ouii_invoice).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        // The picker is asked to allow exactly one image.
        assertEquals(1, pick.getIntExtra("flag_select_count", 0));
        java.io.File img = java.io.File.createTempFile("invoice", ".jpg");
        img.deleteOnExit();
        java.nio.file.Files.write(img.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(img.getPath());
        // Only after an image is chosen does confirm upload and finish the page.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("flag_result", chosen));
        a.findViewById(R.id.tv_ouii_sure).performClick();
        assertTrue(AppScreens.waitFor(a::isFinishing));
        assertEquals("Invoice uploaded", toast());
    }

    @Test
    public void olderPackageListOpensAPackagesDetails() throws Exception {
        // the older my-package screen, opened as its callers do (no extras: the package tab)
        AppScreens.login("buyer01", "pass1234");
        // No extras opens the package tab.
        WjhMyPackageListActivity a = Robolectric.buildActivity(WjhMyPackageListActivity.class).setup().get();
        assertTrue(AppScreens.waitFor(() -> count(list(a)) == 3));
        ListView lv = list(a);
        String name = String.format(a.getString(R.string.format_package_number), "Package 1");
        assertTrue(rowTexts(lv).toString(), rowTexts(lv).contains(name));
        int i = indexOf(lv, name);
        // The click starts the package's details screen with its id, 3001, and the details page is
        // built from that intent.
        lv.performItemClick(row(lv, i), i + lv.getHeaderViewsCount(), i);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals("3001", open.getStringExtra("id"));
        WjhMyPackageDetailsActivity d = Robolectric.buildActivity(WjhMyPackageDetailsActivity.class, open).setup().get();
        assertTrue(AppScreens.waitFor(() -> d.findViewById(R.id.tv_ampdh_package_sn) != null
                && name.equals(((TextView) d.findViewById(R.id.tv_ampdh_package_sn)).getText().toString())));
        assertEquals(2, count(list(d)));
        // the package tab's own list: applying to keep a package shows the answer's message on its row
        ListView older = first(a.findViewById(R.id.vp_common), ListView.class);
        // The list inside vp_common is the package tab's own. It is found separately from the
        // first list that list(a) returns.
        assertTrue(AppScreens.waitFor(() -> count(older) == 3));
        int p2 = indexOf(older, "Package 2");
        ((TextView) row(older, p2).findViewById(R.id.tv_impl_second_do)).performClick();
        // second_do applies to keep the package. After confirmation, the answer's message shows on
        // the rebuilt row.
        clickSure();
        assertTrue(AppScreens.waitFor(() -> "Applied to keep".equals(((TextView) row(older, p2).findViewById(R.id.tv_impl_msg)).getText().toString())));
        // and restoring it shows the restore's message
        ((TextView) row(older, p2).findViewById(R.id.tv_impl_first_do)).performClick();
        // first_do restores the package, also after confirmation, and the row then shows the
        // restore's message.
        clickSure();
        assertTrue(AppScreens.waitFor(() -> "Restored to default".equals(((TextView) row(older, p2).findViewById(R.id.tv_impl_msg)).getText().toString())));
    }

    @Test
    public void offlineBillPackageDetailsShowSentAndUnsentPackages() throws Exception {
        // opened with the bill package's id, as the offline-bill list passes it
        AppScreens.login("buyer01", "pass1234");
        merry.koreashopbuyer.activity.order.OrderPackageOfflineBillDetailsActivity d = Robolectric.buildActivity(
                merry.koreashopbuyer.activity.order.OrderPackageOfflineBillDetailsActivity.class, new Intent().putExtra("id", "8101")).setup().get();
        // Bill package 8101 must load with two rows.
        assertTrue(AppScreens.waitFor(() -> count(list(d)) == 2));
        assertEquals(String.format(d.getString(R.string.format_package_number), "Bill package 1"),
                ((TextView) d.findViewById(R.id.tv_ampdh_package_sn)).getText().toString());
        // This package counts as sent, shown by the mplf_send_yes state text.
        assertEquals(d.getString(R.string.mplf_send_yes), ((TextView) d.findViewById(R.id.tv_ampdh_package_state)).getText().toString());
        assertEquals("Seoul, Mapo 1", ((TextView) d.findViewById(R.id.tv_ampdh_receive_address)).getText().toString());
        d.findViewById(R.id.tv_ampdh_copy_sn).performClick();
        ClipboardManager clip = (ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE);
        // Here the clipboard holds exactly the package number.
        assertEquals("Bill package 1", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // Bill package 8102 has one row, and its state reads as not sent.
        merry.koreashopbuyer.activity.order.OrderPackageOfflineBillDetailsActivity unsent = Robolectric.buildActivity(
                merry.koreashopbuyer.activity.order.OrderPackageOfflineBillDetailsActivity.class, new Intent().putExtra("id", "8102")).setup().get();
        assertTrue(AppScreens.waitFor(() -> count(list(unsent)) == 1));
        assertEquals(unsent.getString(R.string.mplf_send_no), ((TextView) unsent.findViewById(R.id.tv_ampdh_package_state)).getText().toString());
    }
}
