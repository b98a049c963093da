/*
 * Robolectric tests drive the buyer app's home, goods-list, search, category, daily-new, building,
 * brand, follow, photo-search, scanner, chat and image-viewer screens against the StandIn backend.
 * Each test builds an activity with Robolectric, polls AppScreens.waitFor until asynchronously
 * loaded rows appear, then clicks views and reads the intents that
 * shadowOf(...).getNextStartedActivity() records, to check which screen would open and with which
 * extras. The helpers walk view trees: all gathers every view with an id in layout order, firstOf
 * finds the first view of a type, names keeps only goods-like texts, and tap climbs to a clickable
 * ancestor. Tests share process-wide state: the running backend, the user set by AppScreens.login
 * and the app's single progress dialog, which is closed after each test. Where a test needs a paid
 * member, StandIn.pay is called before AppScreens.login.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.ddm.base.MainActivity;
import com.zenvirix.module.goods.activity.GoodsOfficialListActivity;

import merry.koreashopbuyer.activity.goods.GoodsSearchListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** Home tab, goods browsing and search against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeGoodsJobsTest {

    /**
     * Runs once for the whole class, not per test, so every test below talks to the same running
     * backend.
     */
    @BeforeClass
    public static void backend() throws Exception {
        StandIn.start();
    }

    /** The app's progress dialog is one for the whole process; a test must not leave it to the next one. */
    @org.junit.After
    public void closeProgressDialog() {
        // JUnit runs an @After method after a failing test as well, so a dialog opened by a test
        // that failed midway is still closed.
        com.albetia.hhbaseutils.MessageHelper.getInstance().dismissDialog();
    }

    /** The main screen as the launcher opens it, once its home list has loaded. */
    private static MainActivity home() throws Exception {
        // The result of AppScreens.launch() is handed to openMain, so the main screen is reached
        // through the launcher path instead of being built directly.
        MainActivity main = AppScreens.openMain(AppScreens.launch());
        ListView list = main.findViewById(R.id.lv_main_list);
        // An adapter alone is not enough: the condition also needs more than one row. The boolean
        // from waitFor is ignored here, so a timeout shows up later as a failing assertion in the
        // caller.
        AppScreens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return main;
    }

    @Test
    public void homeShowsBannersEntriesSectionsNoticesAndBadges() throws Exception {
        // Login comes before home() so that the home list loads for this user.
        AppScreens.login("buyer01", "pass1234");
        MainActivity main = home();
        ListView list = main.findViewById(R.id.lv_main_list);
        // banner row, entry grid, then the style, recommended, new and hot-sale sections
        assertEquals(6, list.getAdapter().getCount());
        // The banner sits in the first row, so a lookup from the list finds it; two banner pages
        // are expected.
        assertEquals(2, ((com.youth.banner.Banner) list.findViewById(R.id.banner)).getRealCount());
        TextView marquee = main.findViewById(R.id.tv_marquee);
        // the marquee shows before the notices arrive: wait for their text
        assertTrue(marquee.getText().toString(), AppScreens.waitFor(() -> marquee.isShown() && marquee.getText().toString().matches("Welcome +Holiday")));
        TextView hotStyleBadge = main.findViewById(R.id.tv_imblt2_hot_style_count);
        // contentEquals compares the CharSequence without converting it first. The message
        // argument is the badge's current text, so a failure reports what was actually shown.
        assertTrue(hotStyleBadge.getText().toString(), AppScreens.waitFor(() -> hotStyleBadge.isShown() && "2".contentEquals(hotStyleBadge.getText())));
        // A ListView only creates views for rows on screen, so scrolling to position 2 is what
        // makes the section texts below exist.
        list.setSelection(2);
        // The result is ignored; the assertion two lines down reports a timeout instead.
        AppScreens.waitFor(() -> AppScreens.texts(list).contains("Wool coat"));
        assertTrue(AppScreens.texts(list).contains(main.getString(R.string.main_self_brand)));
        assertTrue(AppScreens.texts(list).contains("Wool coat"));

        // findViewById returns the first match among the list's current children, so which
        // section's button gets clicked depends on the scroll position set above.
        list.findViewById(R.id.img_imbl_more).performClick();
        // getNextStartedActivity removes the intent it returns, so a later call in this test only
        // sees activities started after this one.
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(MainGoodsListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(12, more.getIntExtra("mark", 0));

        // the hot-sale section's "more" lists the hot class
        list.setSelection(5);
        // With six rows, position 5 is the last one, the hot-sale section; waiting for its header
        // ensures its row has been created.
        AppScreens.waitFor(() -> AppScreens.texts(list).contains(main.getString(R.string.main_type_hot)));
        List<View> mores = all(list, R.id.img_imbl_more);
        // Because all returns views in layout order and the hot-sale section is the last row, the
        // last "more" button found belongs to it.
        mores.get(mores.size() - 1).performClick();
        Intent hot = shadowOf(main).getNextStartedActivity();
        assertEquals("80", hot.getStringExtra("id"));
        // goodsList starts the recorded intent as a real activity, and names then reads the goods
        // it loaded for class "80".
        assertEquals(java.util.Arrays.asList("Knit cardigan"), names(goodsList(hot)));
    }

    /** Opens a goods list the way its caller does and waits for its first page. */
    private static MainGoodsListActivity goodsList(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // first page request has already started when this returns.
        MainGoodsListActivity list = Robolectric.buildActivity(MainGoodsListActivity.class, intent).setup().get();
        // Waits for at least one name; if none arrives, waitFor gives up and callers get an empty
        // list from names, which their assertions then reject.
        AppScreens.waitFor(() -> !names(list).isEmpty());
        return list;
    }

    private static List<String> names(android.app.Activity a) {
        List<String> out = new java.util.ArrayList<>();
        ListView lv = a.findViewById(R.id.lv_goods_list);
        // An activity without this list yields an empty result, which lets callers poll before the
        // list exists.
        if (lv == null) {
            return out;
        }
        for (String t : AppScreens.texts(lv)) {
            // Keeps texts made of one capitalised word, a space and one lower-case word: "Linen
            // dress" is kept, while "Blue Shop" (second word capitalised) and "Recommend" (single
            // word) are dropped along with prices and labels.
            if (t.matches("[A-Z][a-z]+ [a-z]+")) {
                out.add(t);
            }
        }
        return out;
    }

    private static void clickInPopup(int id) {
        // Precondition: a popup has already been shown. The most recent popup is used, so this
        // must directly follow the click that opened the intended menu.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    @Test
    public void goodsListByModeSortsAndCollectsChosenGoods() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainGoodsListActivity.class);
        // Mark 14 together with a title is how this list is opened from its caller; the test
        // expects the recommended goods.
        intent.putExtra("mark", 14);
        intent.putExtra("title", "Recommend");
        MainGoodsListActivity list = goodsList(intent);
        // The first page comes in the default order, before any sorting is chosen.
        assertEquals(java.util.Arrays.asList("Cotton shirt", "Linen dress"), names(list));

        list.findViewById(R.id.hh_ll_top_more).performClick();
        // Choosing the hottest order reloads the list; the same two goods are expected in reverse
        // order.
        clickInPopup(R.id.tv_wmgl_hottest);
        // Both conditions matter: the size alone would also pass on the old page, so the new first
        // item is checked too.
        AppScreens.waitFor(() -> names(list).size() == 2 && names(list).get(0).equals("Linen dress"));
        assertEquals(java.util.Arrays.asList("Linen dress", "Cotton shirt"), names(list));

        list.findViewById(R.id.hh_ll_top_more).performClick();
        // The same top menu switches the list into batch-collect mode.
        clickInPopup(R.id.tv_wmgl_batch_collection);
        // The collect button is looked up by the literal id 3, not by a resource id; changing the
        // id the screen gives it breaks this lookup.
        View collect = list.findViewById(3);
        collect.performClick();
        // With nothing chosen, the click only shows a toast and starts no screen.
        assertEquals(list.getString(R.string.mgl_please_choose_goods), AppScreens.lastToast());
        // findViewById returns the first row's collect image, so exactly one goods item (id 9001)
        // gets chosen.
        list.findViewById(R.id.lv_goods_list).findViewById(R.id.img_iml_collect).performClick();
        collect.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(UserGoodsCollectClipListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9001", next.getStringExtra("id"));
        // The clip-list screen is told it is a batch collection; with one goods chosen its id
        // travels in the "id" extra.
        assertTrue(next.getBooleanExtra("is_batch_collect", false));
    }

    @Test
    public void shopPageShowsGoodsAndStatisticsFollowsAndDials() throws Exception {
        // The payment is recorded before the login below.
        StandIn.pay("1003"); // contact details and photo search are for paid members
        AppScreens.login("buyer03", "vip2024");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainGoodsListActivity.class);
        intent.putExtra("mark", 7);
        intent.putExtra("title", "Blue Shop");
        // Mark 7 with a merchant id opens the list as one shop's page rather than a plain goods
        // list.
        intent.putExtra("merchant_id", "501");
        MainGoodsListActivity shop = goodsList(intent);
        assertEquals(java.util.Arrays.asList("Wool coat", "Linen dress"), names(shop));
        TextView buyRate = shop.findViewById(R.id.tv_gd_buy_rate);
        // The shop's buy rate arrives separately from its goods, so it is awaited on its own.
        AppScreens.waitFor(() -> buyRate.getText().toString().endsWith("92%"));
        assertEquals("Blue Shop", ((TextView) shop.findViewById(R.id.tv_wjh_hmgl_business_name)).getText().toString());

        TextView follow = shop.findViewById(R.id.tv_hmgl_collect);
        assertEquals(shop.getString(R.string.add_attention), follow.getText().toString());
        follow.performClick();
        assertTrue(AppScreens.waitFor(() -> follow.getText().toString().equals(shop.getString(R.string.attention_yes))));
        follow.performClick();
        // Following and then unfollowing leaves the shop as the test found it, with the
        // add-attention label shown again.
        assertTrue(AppScreens.waitFor(() -> follow.getText().toString().equals(shop.getString(R.string.add_attention))));

        shop.findViewById(R.id.tv_merchant_contact_way).performClick();
        // The contact button opens a dialog; its phone-call entry is the one tapped.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_contact_way_phone_call).performClick();
        Intent dial = shadowOf(shop).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-1234-5678", dial.getDataString());
    }

    /** The views with this id under root, in layout order. */
    private static List<View> all(View root, int id) {
        List<View> out = new java.util.ArrayList<>();
        // The root itself is included when it matches, so a search starting at a matching leaf
        // returns that leaf.
        if (root.getId() == id) {
            out.add(root);
        }
        // Children are visited in index order after their parent, so rows come out top to bottom,
        // as the hot-sale check above relies on.
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((android.view.ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    /** Taps a grid cell: the nearest view around v that takes clicks. */
    private static void tap(View v) {
        // Precondition: some ancestor of v has an OnClickListener; the climb stops at the nearest
        // one, usually the grid cell around an image.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    @Test
    public void searchFindsGoodsOrShopsByKeyword() throws Exception {
        MainTopSearchActivity search = Robolectric.buildActivity(MainTopSearchActivity.class).setup().get();
        // The search is tried first with an empty keyword.
        search.findViewById(R.id.tv_search_sure).performClick();
        assertEquals(search.getString(R.string.hint_key_search), AppScreens.lastToast());
        // An empty keyword must not open any result screen, only the hint toast.
        assertEquals(null, shadowOf(search).getNextStartedActivity());

        ((android.widget.EditText) search.findViewById(R.id.et_search_content)).setText("DRESS");
        search.findViewById(R.id.tv_search_sure).performClick();
        Intent goodsIntent = shadowOf(search).getNextStartedActivity();
        GoodsSearchListActivity goods = Robolectric.buildActivity(GoodsSearchListActivity.class, goodsIntent).setup().get();
        View goodsPage = goods.getWindow().getDecorView();
        // The result page's search images appear once the results are bound; one image per result
        // is expected.
        AppScreens.waitFor(() -> !all(goodsPage, R.id.img_iisl_search).isEmpty());
        assertEquals(1, all(goodsPage, R.id.img_iisl_search).size());
        tap(all(goodsPage, R.id.img_iisl_search).get(0));
        assertEquals("9001", shadowOf(goods).getNextStartedActivity().getStringExtra("id"));

        ((android.widget.RadioButton) search.findViewById(R.id.rb_mts_shop)).setChecked(true);
        ((android.widget.EditText) search.findViewById(R.id.et_search_content)).setText("shop");
        search.findViewById(R.id.tv_search_sure).performClick();
        WjhSearchShopActivity shops = Robolectric.buildActivity(WjhSearchShopActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        View page = shops.getWindow().getDecorView();
        // The texts are joined with "|" so that one string can be checked for order.
        AppScreens.waitFor(() -> String.join("|", AppScreens.texts(page)).contains("Red Shop"));
        // The pattern requires "Blue Shop" to come before "Red Shop": a joined string like
        // "...Blue Shop|...|Red Shop..." matches, the reverse order does not.
        assertTrue(String.join("|", AppScreens.texts(page)).matches(".*Blue Shop.*\\|.*Red Shop.*"));
    }

    @Test
    public void categoriesOpenTheirGoodsOrTheOfficialList() throws Exception {
        merry.koreashopbuyer.activity.basic.BasicGoodsClassifyListActivity classes =
                Robolectric.buildActivity(merry.koreashopbuyer.activity.basic.BasicGoodsClassifyListActivity.class).setup().get();
        View page = classes.getWindow().getDecorView();
        // "Official" is awaited as the last class to appear, after which the other class names are
        // checked.
        AppScreens.waitFor(() -> AppScreens.texts(page).contains("Official"));
        assertTrue(AppScreens.texts(page).containsAll(java.util.Arrays.asList("Women", "Dresses", "Coats", "Men", "Shirts")));

        // The first "more" belongs to the first top class; it opens a goods list with mark 2 and
        // that class's id "1".
        all(page, R.id.img_imgcl_more).get(0).performClick();
        Intent women = shadowOf(classes).getNextStartedActivity();
        assertEquals(2, women.getIntExtra("mark", 0));
        assertEquals("1", women.getStringExtra("id"));
        // a sub-class opens its goods; one with sub-classes of its own (Dresses) shows them first
        AppScreens.clickItem(page, "Coats");
        // A sub-class without children starts a goods list at once, and that list shows its single
        // goods.
        assertEquals(java.util.Arrays.asList("Trench coat"), names(goodsList(shadowOf(classes).getNextStartedActivity())));
        AppScreens.clickItem(page, "Dresses");
        // A sub-class with children first shows them on the same page, so "Linen" only exists
        // after this wait.
        AppScreens.waitFor(() -> AppScreens.texts(page).contains("Linen"));
        AppScreens.clickItem(page, "Linen");
        assertEquals(java.util.Arrays.asList("Linen skirt"), names(goodsList(shadowOf(classes).getNextStartedActivity())));
        // The third "more" belongs to the official class, which opens the official list instead of
        // a goods list.
        all(page, R.id.img_imgcl_more).get(2).performClick();
        Intent official = shadowOf(classes).getNextStartedActivity();
        assertEquals(com.zenvirix.module.goods.activity.GoodsOfficialListActivity.class.getName(), official.getComponent().getClassName());

        com.zenvirix.module.goods.activity.GoodsOfficialListActivity days =
                Robolectric.buildActivity(com.zenvirix.module.goods.activity.GoodsOfficialListActivity.class, official).setup().get();
        View dayPage = days.getWindow().getDecorView();
        // The official list shows two day rows once loaded.
        AppScreens.waitFor(() -> all(dayPage, R.id.tv_idnl_date_count).size() == 2);
        // The first row carries the later day; the second row, opened below, carries the earlier
        // one.
        assertTrue(((TextView) all(dayPage, R.id.tv_idnl_date_count).get(0)).getText().toString().contains("2024-05-03"));
        all(dayPage, R.id.tv_idnl_all).get(1).performClick();
        Intent day = shadowOf(days).getNextStartedActivity();
        // The day's "all" button passes its day as the "time" extra, which the goods list uses for
        // its request.
        assertEquals("2024-05-01", day.getStringExtra("time"));
        // the day lists the official goods it counts
        assertEquals(java.util.Arrays.asList("Linen dress"), names(goodsList(day)));
    }

    @Test
    public void dailyNewListsDaysAndFiltersTheirGoodsByPrice() throws Exception {
        WjhDailyNewListActivity days = Robolectric.buildActivity(WjhDailyNewListActivity.class).setup().get();
        View dayPage = days.getWindow().getDecorView();
        // Three day rows are expected before any row is inspected.
        AppScreens.waitFor(() -> all(dayPage, R.id.tv_idnl_date_count).size() == 3);
        // a row shown again for a day without goods keeps none of the other day's pictures
        List<ListView> lists = new java.util.ArrayList<>();
        AppScreens.collect(dayPage, ListView.class, lists);
        // The adapter's positions include header views, so a day's position is offset by the
        // header count: with one header, the days sit at positions 1, 2 and 3.
        android.widget.ListAdapter dayAdapter = lists.get(0).getAdapter();
        int firstDay = lists.get(0).getHeaderViewsCount();
        // Passing null as convertView makes the adapter build a fresh row for the first day.
        android.view.ViewGroup row = (android.view.ViewGroup) dayAdapter.getView(firstDay, null, lists.get(0));
        // The first day's row holds goods thumbnails.
        assertTrue(((android.view.ViewGroup) row.findViewById(R.id.ll_idnl_goods)).getChildCount() > 0);
        ((merry.koreashopbuyer.model.WjhDailyNewListModel) dayAdapter.getItem(firstDay + 1)).setGoodslist(new java.util.ArrayList<>());
        // Binding the next day into the same row imitates the ListView recycling it; the day was
        // given an empty goods list just above.
        dayAdapter.getView(firstDay + 1, row, lists.get(0));
        assertEquals(0, ((android.view.ViewGroup) row.findViewById(R.id.ll_idnl_goods)).getChildCount());
        // The first day's "all" opens that day's goods.
        all(dayPage, R.id.tv_idnl_all).get(0).performClick();
        Intent dayIntent = shadowOf(days).getNextStartedActivity();
        assertEquals("2024-05-03", dayIntent.getStringExtra("time"));

        com.zenvirix.module.goods.activity.IndexDailyNewGoodsListActivity goods = Robolectric.buildActivity(
                com.zenvirix.module.goods.activity.IndexDailyNewGoodsListActivity.class, dayIntent).setup().get();
        AppScreens.waitFor(() -> names(goods).size() == 2);
        // The day's goods in the order the list shows them.
        assertEquals(java.util.Arrays.asList("Cotton shirt", "Silk blouse"), names(goods));

        ((android.view.ViewGroup) goods.findViewById(R.id.hh_ll_top_more)).getChildAt(2).performClick();
        // The third child of the top bar opens the filter popup, which lists the classes.
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(AppScreens.texts(filter).containsAll(java.util.Arrays.asList("Women", "Dresses", "Men")));
        ((android.widget.EditText) filter.findViewById(R.id.et_filter_price_min)).setText("20000");
        // Only a minimum price is set; confirming reloads the list.
        filter.findViewById(R.id.tv_filter_sure).performClick();
        AppScreens.waitFor(() -> names(goods).size() == 1);
        // Of the two goods, only the pricier one passes the 20000 minimum.
        assertEquals(java.util.Arrays.asList("Silk blouse"), names(goods));

        // another day, filtered by a class
        all(dayPage, R.id.tv_idnl_all).get(1).performClick();
        // The daily list activity is still alive, so its second day's "all" can be clicked after
        // the first goods screen was opened.
        com.zenvirix.module.goods.activity.IndexDailyNewGoodsListActivity first = Robolectric.buildActivity(
                com.zenvirix.module.goods.activity.IndexDailyNewGoodsListActivity.class, shadowOf(days).getNextStartedActivity()).setup().get();
        AppScreens.waitFor(() -> names(first).contains("Wool coat"));
        ((android.view.ViewGroup) first.findViewById(R.id.hh_ll_top_more)).getChildAt(2).performClick();
        View classes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Clicking a class with children shows them in the popup; clickText only picks shown
        // views, so "Linen" can only be found after this click.
        clickText(classes, "Dresses");
        clickText(classes, "Linen");
        classes.findViewById(R.id.tv_filter_sure).performClick();
        AppScreens.waitFor(() -> names(first).size() == 1);
        // The class filter leaves the one goods of that sub-class.
        assertEquals(java.util.Arrays.asList("Linen skirt"), names(first));
    }

    private static void clickText(View root, String text) {
        List<TextView> views = new java.util.ArrayList<>();
        AppScreens.collect(root, TextView.class, views);
        // isShown skips hidden copies of the same text; if no shown view carries the text, get()
        // throws and the test fails there.
        views.stream().filter(v -> v.isShown() && text.contentEquals(v.getText())).findFirst().get().performClick();
    }

    @Test
    public void buildingsShowTheirGoodsAndOpenTheBuildingList() throws Exception {
        WjhMainBuildingListActivity buildings = Robolectric.buildActivity(WjhMainBuildingListActivity.class).setup().get();
        View page = buildings.getWindow().getDecorView();
        // The last building name is awaited, so both names are present before the check.
        AppScreens.waitFor(() -> AppScreens.texts(page).contains("Nyzzam"));
        assertTrue(AppScreens.texts(page).containsAll(java.util.Arrays.asList("Apm", "Nyzzam")));
        Intent intent = null;
        // Every building's "all" button is clicked and only the intent of the last one is kept;
        // since each call removes its intent, the value left is the one the last click started.
        for (View v : all(page, R.id.ll_imbl_all)) {
            v.performClick();
            intent = shadowOf(buildings).getNextStartedActivity();
        }
        // Mark 11 with id "2" is what the last building's button passes.
        assertEquals(11, intent.getIntExtra("mark", 0));
        assertEquals("2", intent.getStringExtra("id"));
        MainGoodsListActivity goods = goodsList(intent);
        // That building's goods in list order.
        assertEquals(java.util.Arrays.asList("Cotton shirt", "Silk blouse"), names(goods));
    }

    @Test
    public void brandCentreListsBrandsByBuildingAndSearchesThem() throws Exception {
        merry.koreashopbuyer.activity.index.BrandCenterActivity centre =
                Robolectric.buildActivity(merry.koreashopbuyer.activity.index.BrandCenterActivity.class).setup().get();
        View page = centre.getWindow().getDecorView();
        AppScreens.waitFor(() -> AppScreens.texts(page).contains("Blue Shop"));
        // The brand centre groups its brands under the two building names checked here.
        assertTrue(AppScreens.texts(page).containsAll(java.util.Arrays.asList("Apm", "Nyzzam")));

        // The search box on this page only opens the separate search screen.
        page.findViewById(R.id.tv_search_content).performClick();
        merry.koreashopbuyer.activity.index.BrandCenterSearchActivity search = Robolectric.buildActivity(
                merry.koreashopbuyer.activity.index.BrandCenterSearchActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        android.widget.EditText words = search.findViewById(R.id.et_search_content);
        words.setText("red");
        // onEditorAction with IME_ACTION_SEARCH stands for the keyboard's search key; the screen
        // has no confirm button for this.
        words.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        View found = search.getWindow().getDecorView();
        AppScreens.waitFor(() -> String.join("|", AppScreens.texts(found)).contains("Red Shop"));
        // The lower-case keyword matches the red shop only, so the blue one must be gone from the
        // results.
        assertFalse(String.join("|", AppScreens.texts(found)).contains("Blue Shop"));
    }

    /** Opens a people list (designers or join-buyers), follows its first person and comes back to it. */
    private static void followFirst(Class<? extends android.app.Activity> screen, String first, String second) throws Exception {
        // Following needs a logged-in member, so every caller of this helper runs as buyer03.
        AppScreens.login("buyer03", "vip2024");
        android.app.Activity people = Robolectric.buildActivity(screen).setup().get();
        View page = people.getWindow().getDecorView();
        // Waiting for the second name ensures the whole list has loaded, not just its first row.
        AppScreens.waitFor(() -> AppScreens.texts(page).contains(second));
        assertTrue(AppScreens.texts(page).contains(first));
        // The first row's follow label is taken before settle() lets the follow states that were
        // asked for on loading arrive.
        TextView follow = (TextView) all(page, R.id.tv_idl_attention_state).get(0);
        settle(); // the follow states asked for on loading arrive first
        assertEquals(people.getString(R.string.add_attention), follow.getText().toString());
        follow.performClick();
        // The label is looked up again on each poll instead of reusing follow, so the check still
        // works if the list rebuilds its rows after the change.
        assertTrue(AppScreens.waitFor(() -> ((TextView) all(page, R.id.tv_idl_attention_state).get(0)).getText().toString()
                .equals(people.getString(R.string.attention_yes))));

        // A new instance of the same screen loads the follow states afresh from the backend, so
        // the first person must now show as followed.
        android.app.Activity again = Robolectric.buildActivity(screen).setup().get();
        View againPage = again.getWindow().getDecorView();
        // The list must have exactly two rows before the first one's label is compared.
        assertTrue(AppScreens.waitFor(() -> all(againPage, R.id.tv_idl_attention_state).size() == 2
                && ((TextView) all(againPage, R.id.tv_idl_attention_state).get(0)).getText().toString().equals(people.getString(R.string.attention_yes))));
        // Only the person clicked is followed; the second one keeps the add-attention label.
        assertEquals(people.getString(R.string.add_attention), ((TextView) all(againPage, R.id.tv_idl_attention_state).get(1)).getText().toString());
    }

    @Test
    public void designersCanBeFollowed() throws Exception {
        // Designer names are given as first and second row, in list order.
        followFirst(WjhDesignerListActivity.class, "Min Park", "Ara Lee");
    }

    @Test
    public void joinBuyersCanBeFollowed() throws Exception {
        // Join-buyer names are given as first and second row, in list order.
        followFirst(WjhBuyerListActivity.class, "Jun Choi", "Hana Kim");
    }

    @Test
    public void bigBrandAllianceShowsStallsDesignersAndBuyers() throws Exception {
        merry.koreashopbuyer.activity.basic.BasicBigJoinActivity join =
                Robolectric.buildActivity(merry.koreashopbuyer.activity.basic.BasicBigJoinActivity.class).setup().get();
        View page = join.getWindow().getDecorView();
        List<String> names = java.util.Arrays.asList("Blue Shop", "Min Park", "Ara Lee", "Jun Choi", "Hana Kim");
        // The alliance page collects the shop, both designers and both join-buyers on one screen;
        // all five names must appear.
        assertTrue(AppScreens.waitFor(() -> AppScreens.texts(page).containsAll(names)));
    }

    /** A small picture file, as the photo picker or the camera leaves one. */
    static String photo() throws Exception {
        // A temporary file whose name ends in .jpg gives the tests a real path to hand over as a
        // picked or taken photo.
        java.io.File f = java.io.File.createTempFile("photo", ".jpg");
        java.nio.file.Files.write(f.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // The path, not the file, is returned, since that is what the picker result and the photo
        // event carry.
        return f.getPath();
    }

    @Test
    public void galleryPhotoSearchIsForVipsAndListsSimilarGoods() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        MainActivity plain = home();
        // For a user without a paid membership the camera button starts no screen.
        plain.findViewById(R.id.img_main_camera).performClick();
        assertEquals(null, shadowOf(plain).getNextStartedActivity());
        List<View> windows = AppScreens.windows();
        // The hint appears in the topmost window, which is the last one in the list
        // AppScreens.windows returns.
        assertTrue(AppScreens.texts(windows.get(windows.size() - 1)).contains(plain.getString(R.string.vip_expired_hint)));

        // The payment is recorded before the paid member logs in; the screen is then opened fresh.
        StandIn.pay("1003"); // contact details and photo search are for paid members
        AppScreens.login("buyer03", "vip2024");
        MainActivity main = home();
        main.findViewById(R.id.img_main_camera).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // Other for-result starts may come before the photo picker, so they are skipped until the
        // picker's intent is found.
        while (pick != null && !pick.intent.getComponent().getClassName().endsWith("HHSelectPhotoActivity")) {
            pick = shadowOf(main).getNextStartedActivityForResult();
        }
        assertEquals(com.albetia.hhbaseutils.ui.HHSelectPhotoActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker is asked for exactly one photo.
        assertEquals(1, pick.intent.getIntExtra("flag_select_count", 0));
        Intent picked = new Intent().putStringArrayListExtra("flag_result", new java.util.ArrayList<>(java.util.Arrays.asList(photo())));
        // receiveResult delivers the picked path to the home screen as if the picker had returned
        // with RESULT_OK.
        shadowOf(main).receiveResult(pick.intent, android.app.Activity.RESULT_OK, picked);
        // Handling the result starts the image-search screen, whose intent is read here.
        Intent searchIntent = shadowOf(main).getNextStartedActivity();
        merry.koreashopbuyer.activity.ImageSearchListActivity search =
                Robolectric.buildActivity(merry.koreashopbuyer.activity.ImageSearchListActivity.class, searchIntent).setup().get();
        // The grid may not exist or have an adapter until the search answer arrives, so both are
        // polled.
        assertTrue(AppScreens.waitFor(() -> search.findViewById(R.id.gv_isl) != null
                && ((android.widget.GridView) search.findViewById(R.id.gv_isl)).getAdapter() != null));
        android.widget.GridView grid = search.findViewById(R.id.gv_isl);
        assertEquals(3, grid.getAdapter().getCount());
        // performItemClick runs the grid's item listener for position 0, which opens the first
        // similar goods, id 9001.
        grid.performItemClick(null, 0, 0);
        assertEquals("9001", shadowOf(search).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void takenPhotoSearchListsGoodsAboveTheThreshold() throws Exception {
        AppScreens.login("buyer03", "vip2024");
        MainActivity main = home();
        // The photo arrives as an event on the default EventBus; the next intent is read from
        // main, so the home screen is what reacts to it.
        org.greenrobot.eventbus.EventBus.getDefault().post(new merry.koreashopbuyer.event.TakePhotoEvent(photo()));
        Intent searchIntent = shadowOf(main).getNextStartedActivity();
        merry.koreashopbuyer.activity.index.ImageSearchGoodsListActivity search = Robolectric.buildActivity(
                merry.koreashopbuyer.activity.index.ImageSearchGoodsListActivity.class, searchIntent).setup().get();
        // firstOf walks the page depth-first and returns the first RecyclerView it meets.
        androidx.recyclerview.widget.RecyclerView list = firstOf(search.getWindow().getDecorView(), androidx.recyclerview.widget.RecyclerView.class);
        AppScreens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Two goods pass the search's threshold.
        assertEquals(2, list.getAdapter().getItemCount());
        // A RecyclerView creates no child views until measured and laid out: measure(0, 0) passes
        // UNSPECIFIED specs, and layout gives it 1000 by 2000 pixels, room for its first rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Without the layout above, getChildAt(0) would have no row to click.
        list.getChildAt(0).performClick();
        assertEquals("9001", shadowOf(search).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void scanIconAsksForTheCameraThenOpensTheScanner() throws Exception {
        MainActivity main = home();
        // No camera permission is granted yet, so the first click only asks for it.
        main.findViewById(R.id.img_main_scan).performClick();
        // Robolectric records a permission request as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        // The camera permissions are granted on the application, so the second click finds them in
        // place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(com.albetia.hhbaseutils.constants.PermissionConstants.cameraPermissions);
        main.findViewById(R.id.img_main_scan).performClick();
        // With permission, the scan icon opens the ZXing capture screen.
        assertEquals(com.google.zxing.client.android.CaptureActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void huaChatSelectionListsAndHandsOverToTheChat() throws Exception {
        merry.koreashopbuyer.activity.index.HuaChatSelectActivity select =
                Robolectric.buildActivity(merry.koreashopbuyer.activity.index.HuaChatSelectActivity.class).setup().get();
        View page = select.getWindow().getDecorView();
        // The second goods name is awaited before the first is checked.
        AppScreens.waitFor(() -> AppScreens.texts(page).contains("Wide jeans"));
        assertTrue(AppScreens.texts(page).contains("Knit cardigan"));
        androidx.recyclerview.widget.RecyclerView list = firstOf(page, androidx.recyclerview.widget.RecyclerView.class);
        // The second row is tapped; its detail pop-up carries the chat button.
        list.getChildAt(1).performClick();
        // The chat button may sit in a popup or in another window, and it appears only after the
        // tap is handled, so it is polled for.
        AppScreens.waitFor(() -> submit() != null);
        submit().performClick();
        Intent chat = shadowOf(select).getNextStartedActivity();
        // The chat screen belongs to another package, and the intent carries a map in "param"
        // whose "loginName" identifies whom to chat with.
        assertEquals("com.albetia.business.im", chat.getComponent().getPackageName());
        assertEquals("HX2002", ((java.util.HashMap<?, ?>) chat.getSerializableExtra("param")).get("loginName"));
    }

    /** Runs the main looper for a second, so answers already on their way arrive. */
    private static void settle() throws InterruptedException {
        // waitFor keeps running the looper while it polls, so a condition that only turns true
        // after a second lets everything due in that second run.
        long end = System.currentTimeMillis() + 1000;
        AppScreens.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The chat button of the HuaChat detail pop-up, in whichever window shows it. */
    private static View submit() {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A popup is used only if it holds the chat button; the latest popup may be an older one
        // without it.
        View inPopup = popup == null ? null : popup.getContentView().findViewById(R.id.tv_submit);
        // Otherwise the button is searched in the open windows; null means it is not shown yet,
        // which the caller polls on.
        return inPopup != null ? inPopup : AppScreens.inWindows(R.id.tv_submit);
    }

    private static <T extends View> T firstOf(View root, Class<T> type) {
        // The root itself counts, so a root of the wanted type is returned without looking at
        // children.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                // Children are searched in index order and the first hit ends the search; null
                // means no view of that type under root.
                T found = firstOf(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        // Reached for leaves of another type and for groups with no match below them.
        return null;
    }

    // Older screens: nothing in the current program opens them; each is opened with the extras its old callers pass.

    @Test
    public void oldCategoryListOpensACategorysGoods() throws Exception {
        // This older class list is opened directly, with no extras.
        WjhMainGoodsClassifyListActivity classes = Robolectric.buildActivity(WjhMainGoodsClassifyListActivity.class).setup().get();
        View page = classes.getWindow().getDecorView();
        AppScreens.waitFor(() -> AppScreens.texts(page).contains("Men"));
        assertTrue(AppScreens.texts(page).containsAll(java.util.Arrays.asList("Women", "Dresses", "Coats")));
        // The second "more" belongs to the second top class; it passes that class's id "2" and
        // mark 2.
        all(page, R.id.img_imgcl_more).get(1).performClick();
        Intent men = shadowOf(classes).getNextStartedActivity();
        assertEquals("2", men.getStringExtra("id"));
        assertEquals(2, men.getIntExtra("mark", 0));
        // the official class's "more" and a cell under it open the official list
        all(page, R.id.img_imgcl_more).get(2).performClick();
        assertEquals(GoodsOfficialListActivity.class.getName(), shadowOf(classes).getNextStartedActivity().getComponent().getClassName());
        List<TextView> cells = new java.util.ArrayList<>();
        AppScreens.collect(page, TextView.class, cells);
        // The official class shows a cell named "Official picks"; its text view is found first.
        View cell = cells.stream().filter(v -> "Official picks".contentEquals(v.getText())).findFirst().get();
        // The climb stops at the view whose parent is the GridView, so the click goes to the grid
        // cell and not to the inner text.
        while (!(cell.getParent() instanceof android.widget.GridView)) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        // A cell under the official class also opens the official list rather than a goods list.
        assertEquals(GoodsOfficialListActivity.class.getName(), shadowOf(classes).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oldBrandCentreListsBrandsAndSearchesThem() throws Exception {
        WjhBrandActivity brands = Robolectric.buildActivity(WjhBrandActivity.class).setup().get();
        View page = brands.getWindow().getDecorView();
        AppScreens.waitFor(() -> String.join("|", AppScreens.texts(page)).contains("Red Shop"));
        // Both brands appear once the list has loaded.
        assertTrue(String.join("|", AppScreens.texts(page)).contains("Blue Shop"));

        // The brand search screen is opened on its own, without extras.
        com.zenvirix.module.goods.activity.IndexBrandSearchActivity search = Robolectric.buildActivity(
                com.zenvirix.module.goods.activity.IndexBrandSearchActivity.class).setup().get();
        ((android.widget.EditText) search.findViewById(R.id.et_its_search)).setText("blue");
        // Confirming with the lower-case keyword keeps the blue shop and drops the red one.
        search.findViewById(R.id.tv_its_sure).performClick();
        View found = search.getWindow().getDecorView();
        AppScreens.waitFor(() -> String.join("|", AppScreens.texts(found)).contains("Blue Shop"));
        assertFalse(String.join("|", AppScreens.texts(found)).contains("Red Shop"));
    }

    @Test
    public void oldKeywordSearchListsMatchingGoods() throws Exception {
        // The keyword goes in through the "keywords" extra that this screen reads.
        merry.koreashopbuyer.activity.goods.GoodsSearchGoodsByKeywordsListActivity list = Robolectric.buildActivity(
                merry.koreashopbuyer.activity.goods.GoodsSearchGoodsByKeywordsListActivity.class,
                new Intent().putExtra("keywords", "shirt")).setup().get();
        View page = list.getWindow().getDecorView();
        AppScreens.waitFor(() -> !all(page, R.id.img_iisl_search).isEmpty());
        assertEquals(1, all(page, R.id.img_iisl_search).size());
        // The search image itself takes no clicks; tap climbs to the row that does.
        tap(all(page, R.id.img_iisl_search).get(0));
        // The single match opens its details with id 9002.
        assertEquals("9002", shadowOf(list).getNextStartedActivity().getStringExtra("id"));
    }

    /** Older version, no route: the brand list, searched by its box, and the class list; a row opens its goods. */
    @Test
    public void oldSelfBrandAndClassListsOpenTheirGoods() throws Exception {
        SelfBrandActivity brand = Robolectric.buildActivity(SelfBrandActivity.class).setup().get();
        View brands = brand.getWindow().getDecorView();
        // All three brands are listed before any search.
        assertTrue(AppScreens.waitFor(() -> AppScreens.texts(brands).containsAll(List.of("Seoul Closet", "Gangnam Denim", "Mapo Knit"))));
        ((TextView) brand.findViewById(R.id.et_search_content)).setText("denim");
        brand.findViewById(R.id.tv_search_sure).performClick();
        // After searching "denim" the first brand is no longer shown.
        assertTrue(AppScreens.waitFor(() -> !AppScreens.texts(brands).contains("Seoul Closet")));
        AppScreens.clickItem(brands, "Gangnam Denim");
        // The brand row starts a goods list, which shows the brand's one goods.
        MainGoodsListActivity denim = goodsList(shadowOf(brand).getNextStartedActivity());
        assertEquals(List.of("Silk blouse"), names(denim));
        // The brand name appears on the goods list page as well.
        assertTrue(AppScreens.texts(denim.getWindow().getDecorView()).contains("Gangnam Denim"));

        SelfClazzActivity clazz = Robolectric.buildActivity(SelfClazzActivity.class).setup().get();
        assertTrue(AppScreens.waitFor(() -> AppScreens.texts(clazz.getWindow().getDecorView()).contains("Nyzzam")));
        AppScreens.clickItem(clazz.getWindow().getDecorView(), "Nyzzam");
        // A class row starts a goods list with that class's two goods in list order.
        assertEquals(List.of("Cotton shirt", "Silk blouse"), names(goodsList(shadowOf(clazz).getNextStartedActivity())));
    }

    @Test
    public void oldBigImagesShowTheGalleryAndAddToTheCart() throws Exception {
        // Adding to the cart is done as a logged-in user.
        AppScreens.login("buyer01", "pass1234");
        java.util.ArrayList<merry.koreashopbuyer.model.WjhDailyNewGoodsListModel> goods = new java.util.ArrayList<>();
        // Two goods models stand for the images the viewer pages through; each gets a thumbnail
        // and a big image built from its id.
        for (String id : new String[]{"9001", "9002"}) {
            merry.koreashopbuyer.model.WjhDailyNewGoodsListModel g = new merry.koreashopbuyer.model.WjhDailyNewGoodsListModel();
            g.setGoods_id(id);
            g.setDb_index("1");
            g.setGoods_thumb_img("https://goods.example/" + id + "-1s.jpg");
            g.setGoods_big_img("https://goods.example/" + id + "-1.jpg");
            goods.add(g);
        }
        // The viewer reads the default image, the goods list and the start position from these
        // extras.
        Intent intent = new Intent().putExtra("flag_default_image_id", R.drawable.default_image)
                .putExtra("flag_image_list", goods).putExtra("flag_image_position", 0);
        MainBigImageActivity big = Robolectric.buildActivity(MainBigImageActivity.class, intent).setup().get();
        // The album button shows the thumbnail strip.
        big.findViewById(R.id.hh_tv_brower_album).performClick();
        merry.koreashopbuyer.view.HorizontalListView thumbs = big.findViewById(R.id.hh_lv_brower_imgs);
        // The strip is expected to hold exactly three entries once its adapter is set.
        assertTrue(AppScreens.waitFor(() -> thumbs.getAdapter() != null && thumbs.getAdapter().getCount() == 3));
        big.findViewById(R.id.hh_tv_brower_menu).performClick();
        ((android.view.ViewGroup) big.findViewById(R.id.hh_ll_brower_container)).getChildAt(1).performClick();
        // The toast is polled for, since the cart answer arrives asynchronously.
        assertTrue(AppScreens.waitFor(() -> "Added to the cart".equals(AppScreens.lastToast())));
    }

    /** The second viewer: opened as the home list does for a self-brand item; a tap on the image closes it. */
    @Test
    public void oldSecondBigImageOpensOnTheTappedGoodsAndClosesOnATap() {
        java.util.ArrayList<merry.koreashopbuyer.model.MainBaseDataListModel> goods = new java.util.ArrayList<>();
        for (String id : new String[]{"9001", "9002"}) {
            merry.koreashopbuyer.model.MainBaseDataListModel g = new merry.koreashopbuyer.model.MainBaseDataListModel();
            g.setGoods_id(id);
            g.setGoods_big_img("https://goods.example/" + id + "-1.jpg");
            goods.add(g);
        }
        Intent intent = new Intent().putExtra("flag_default_image_id", R.drawable.default_image)
                .putExtra("flag_image_list", goods).putExtra("flag_image_position", 1);
        MainBigImageSecondActivity big = Robolectric.buildActivity(MainBigImageSecondActivity.class, intent).setup().get();
        androidx.viewpager.widget.ViewPager pager = big.getViewPager();
        // The pager starts on the item chosen by the position extra, out of two.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, pager.getAdapter().getCount());
        // This viewer hides the base top bar.
        assertEquals(View.GONE, big.getBaseTopLayout().getVisibility());
        // The page shows only these three texts, in this order.
        assertEquals(java.util.Arrays.asList("Image info", "Image collect", "Image close"),
                AppScreens.texts(big.getWindow().getDecorView()));
        java.util.List<View> info = new java.util.ArrayList<>();
        // findViewsWithText takes an ArrayList, so the list, created as one, is cast back.
        big.getWindow().getDecorView().findViewsWithText((java.util.ArrayList<View>) info, "Image info", View.FIND_VIEWS_WITH_TEXT);
        info.get(0).performClick();
        Intent detail = org.robolectric.Shadows.shadowOf(big).getNextStartedActivity();
        assertEquals(WJHGoodsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The info entry opens the details of the goods currently shown, the second one.
        assertEquals("9002", detail.getStringExtra("id"));
        // A tap on a page's image finishes the viewer.
        pager.getChildAt(0).performClick();
        assertTrue(big.isFinishing());
    }
}
