/*
 * Exercises support-layer rules under Robolectric: ModelParser decoding Base64 fields by JSON key,
 * three list bases paging through canned answers, number and decimal helpers, and date conversion.
 * The paging tests share the static ANSWERS and REQUESTED, which are cleared before each test.
 * Each list subclass routes requestData through answer(), which records the page and returns an
 * AnsweredCall that responds at once on the calling thread. Results are therefore in place once
 * the main looper idles, except for the thread-based base, which the test polls.
 */
package merry.koreashopbuyer;

import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.fragment.RefreshListFragment;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.hhsoftsdkkit.util.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.utils.CommonUtils;
import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Rules the support layer holds for every screen: model parsing, list paging and load states, number and date formatting. */
@RunWith(RobolectricTestRunner.class)
public class SupportRulesTest {

    // ---------- model parsing (ModelParser) ----------

    public static class Shop {
        /**
         * Field names match the JSON keys; the test shows that a field whose name ends in Ignore
         * is left unset by the parser.
         */
        public String shop_name;
        public String nameIgnore;
        public ArrayList<Row> goods;
    }

    public static class Row {
        public String name;
    }

    /**
     * Test bodies encode every value as Base64 of its UTF-8 bytes, the form the parser decodes;
     * NO_WRAP keeps line breaks out of the JSON string.
     */
    private static String b64(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    @Test
    public void modelFieldsComeFromTheirJsonKeysDecodedAndNestedListsAreParsed() {
        String json = "{\"code\":\"100\",\"result\":{\"shop_name\":\"" + b64("서울 상점") + "\",\"nameIgnore\":\"" + b64("x")
                + "\",\"goods\":[{\"name\":\"" + b64("coat") + "\"},{\"name\":\"" + b64("hat") + "\"}]}}";
        Shop shop = ModelParser.parseResultModel(Shop.class, json);
        assertEquals("서울 상점", shop.shop_name);
        assertNull("a field named ...Ignore is skipped", shop.nameIgnore);
        assertEquals(2, shop.goods.size());
        assertEquals("hat", shop.goods.get(1).name);

        // without allCode the values are kept as sent
        Shop raw = ModelParser.parseModelIfCode("code", "result", Shop.class, json, false);
        assertEquals(b64("서울 상점"), raw.shop_name);
    }

    @Test
    public void onlyCode100GivesRows() {
        String ok = "{\"code\":\"100\",\"result\":[{\"name\":\"" + b64("a") + "\"},{\"name\":\"" + b64("b") + "\"}]}";
        assertEquals("b", ModelParser.parseResultList(Row.class, ok).get(1).name);

        String refused = "{\"code\":\"101\",\"result\":[{\"name\":\"" + b64("a") + "\"}]}";
        assertTrue(ModelParser.parseResultList(Row.class, refused).isEmpty());
        // A refused answer still yields a model object, only with its fields left null, while the
        // list form gives an empty list.
        assertNull(ModelParser.parseResultModel(Row.class, refused).name);
        assertNull("no answer at all gives null", ModelParser.parseResultList(Row.class, null));
    }

    // ---------- list paging and load states ----------

    /** Page -> the body the server answers, or null for a failed request. */
    static final Map<Integer, String> ANSWERS = new HashMap<>();
    /**
     * Records every page number in the order it was asked for, so tests can prove no extra page
     * was fetched.
     */
    static final List<Integer> REQUESTED = new ArrayList<>();

    @Before
    public void clearPages() {
        // Both collections are static and shared by all tests; this is also called mid-test to
        // drop every answer.
        ANSWERS.clear();
        REQUESTED.clear();
    }

    private static String page(String... names) {
        StringBuilder rows = new StringBuilder();
        for (String n : names) {
            // A comma goes only between rows; page() with no names gives an empty result array,
            // which is a success with no rows.
            rows.append(rows.length() == 0 ? "" : ",").append("{\"name\":\"").append(b64(n)).append("\"}");
        }
        return "{\"code\":\"100\",\"result\":[" + rows + "]}";
    }

    /** Answers at once with the body given for the page, or fails when there is none. */
    static final class AnsweredCall implements Call<String> {
        /**
         * A null body stands for a failed request.
         */
        private final String body;
        private boolean canceled;

        AnsweredCall(String body) {
            this.body = body;
        }

        /**
         * The callback runs at once on the caller's thread, so the list base has its answer before
         * requestData returns.
         */
        @Override public void enqueue(Callback<String> callback) {
            if (body == null) {
                callback.onFailure(this, new IOException("no route"));
            } else {
                callback.onResponse(this, Response.success(body));
            }
        }
        @Override public Response<String> execute() { return Response.success(body); }
        @Override public boolean isExecuted() { return true; }
        @Override public void cancel() { canceled = true; }
        @Override public boolean isCanceled() { return canceled; }
        @Override public Call<String> clone() { return new AnsweredCall(body); }
        @Override public Request request() { return new Request.Builder().url("http://127.0.0.1/").build(); }
        @Override public Timeout timeout() { return Timeout.NONE; }
    }

    /**
     * The base class supplies the consumer; its accept may throw, which is why the subclasses wrap
     * the exception.
     */
    static void answer(int page, Consumer<Call<String>> callback) throws Exception {
        REQUESTED.add(page);
        callback.accept(new AnsweredCall(ANSWERS.get(page)));
    }

    static List<Row> rows(String json) {
        // The last argument true makes the parser decode the Base64 values.
        return ModelParser.parseModelListIfCode("code", "result", Row.class, json, true);
    }

    static BaseAdapter adapter(android.content.Context c, List<Row> list) {
        List<String> names = new ArrayList<>();
        for (Row r : list) {
            names.add(r.name);
        }
        // getCount and getItem read the live list, not the names copy taken here, so rows that
        // later pages add to that list are counted and shown.
        return new ArrayAdapter<String>(c, android.R.layout.simple_list_item_1, names) {
            @Override public int getCount() { return list.size(); }
            @Override public String getItem(int i) { return list.get(i).name; }
        };
    }

    public static class PagedListActivity extends BaseListActivity<Row> {
        @Override protected void initTitle() { setPageTitle("rows"); }
        /**
         * With a page size of 2, a page of two rows counts as full and invites another; fewer rows
         * end the list.
         */
        @Override protected int getPageSize() { return 2; }
        @Override protected void requestData(int page, Consumer<Call<String>> callback) {
            try {
                answer(page, callback);
            } catch (Exception e) {
                // The override cannot throw checked exceptions, so any failure is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        }
        @Override protected List<Row> parseList(String result) { return rows(result); }
        @Override protected BaseAdapter createAdapter(List<Row> list) { return adapter(this, list); }
        @Override public void onItemClick(AdapterView<?> p, View v, int i, long l) { }
        void pullUp() { getListView().loadMore(); }
        ListView list() { return getListView(); }
        List<Row> data() { return getDataList(); }
    }

    public static class PagedListFragment extends RefreshListFragment<Row> {
        @Override protected void initData() { }
        @Override protected BaseAdapter createAdapter(List<Row> list) { return adapter(getContext(), list); }
        @Override protected void requestData(int page, Consumer<Call<String>> callback) {
            try {
                answer(page, callback);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        @Override protected List<Row> parseResponse(String json) { return rows(json); }
        @Override protected int getPageSize() { return 2; }
        @Override public void onItemClick(AdapterView<?> p, View v, int i, long l) { }
        List<Row> data() { return getDataList(); }
        ListView list() { return getListView(); }
    }

    /** The text of the load-state view over the page, or null when the page shows its content. */
    private static String stateShown(View page) {
        // isShown is true only when the view and all its ancestors are visible, so a hidden state
        // view yields null.
        TextView message = page.findViewById(R.id.hh_tv_loadding);
        return message != null && message.isShown() ? message.getText().toString() : null;
    }

    private static PagedListActivity openList() {
        // setup drives the activity through create, start and resume; idling the main looper then
        // runs the posted work, so the first page is shown before the test asserts.
        PagedListActivity a = Robolectric.buildActivity(PagedListActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    @Test
    public void aFullPageOffersTheNextOneAndAShortPageEndsTheList() {
        // Page 1 is full (two rows, the page size) and page 2 is short (one row).
        ANSWERS.put(1, page("a", "b"));
        ANSWERS.put(2, page("c"));
        PagedListActivity a = openList();
        assertEquals(2, a.data().size());
        assertEquals("a full page shows the load-more footer", 1, a.list().getFooterViewsCount());
        assertNull(stateShown(a.getWindow().getDecorView()));

        a.pullUp();
        assertEquals(3, a.data().size());
        assertEquals("c", a.data().get(2).name);
        assertEquals(2, a.getPageIndex());
        assertEquals("a short page removes the footer", 0, a.list().getFooterViewsCount());

        a.pullUp();
        // The third pull sends no request because the short page ended the list, so REQUESTED
        // stays at pages 1 and 2.
        assertEquals("no page after a short one", java.util.Arrays.asList(1, 2), REQUESTED);

        // pulling down starts again at page 1 and replaces the rows
        ANSWERS.put(1, page("z"));
        // Refresh asks for page 1 again, making REQUESTED 1, 2, 1, and its single row replaces the
        // three.
        a.onRefresh();
        assertEquals(1, a.data().size());
        assertEquals("z", a.data().get(0).name);
    }

    @Test
    public void anEmptyFirstPageShowsNoDataAndAFailureShowsTheFailedState() {
        // An empty result array on page 1 shows the no-data text rather than a failure.
        ANSWERS.put(1, page());
        PagedListActivity empty = openList();
        assertEquals(empty.getString(R.string.hh_no_data), stateShown(empty.getWindow().getDecorView()));

        // With no answer for page 1, the AnsweredCall fails with an IOException, which shows the
        // failed state.
        clearPages();
        PagedListActivity failed = openList();
        assertEquals(failed.getString(R.string.hh_load_failed), stateShown(failed.getWindow().getDecorView()));

        // Unlike the empty array above, a code-100 body with no result key shows the failed state,
        // not no-data.
        ANSWERS.put(1, "{\"code\":\"100\"}");
        PagedListActivity unreadable = openList();
        assertEquals("an answer whose rows can't be parsed (none sent) is a failure",
                unreadable.getString(R.string.hh_load_failed), stateShown(unreadable.getWindow().getDecorView()));
    }

    @Test
    public void theListFragmentPagesTheSameWay() {
        ANSWERS.put(1, page("a", "b"));
        ANSWERS.put(2, page());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PagedListFragment f = new PagedListFragment();
        // commitNow attaches the fragment to the content view at once; the looper is idled
        // afterwards so its first page loads.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        ShadowLooper.idleMainLooper();
        assertEquals(2, f.data().size());

        // the user stops scrolling at the last row of a full page
        ListView list = f.list();
        // The arguments are the first visible row, the visible count and the total. With no header
        // and the one footer, the visible count is 3, which equals the total of 3, so the last row
        // is on screen; going idle then asks for page 2.
        f.onScroll(list, 0, 2 + list.getHeaderViewsCount() + list.getFooterViewsCount(), 3);
        f.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(java.util.Arrays.asList(1, 2), REQUESTED);
        // An empty later page appends nothing and shows no state view, unlike an empty first page.
        assertEquals("an empty later page keeps the rows", 2, f.data().size());
        assertNull(stateShown(f.getView()));

        ANSWERS.put(1, page());
        // Refreshing with an empty page 1 clears the rows and shows the no-data text.
        f.onRefresh();
        assertEquals(0, f.data().size());
        assertEquals(host.getString(R.string.hh_no_data), stateShown(f.getView()));
    }

    /** The older list base: each page is fetched on a worker thread and shown through the page's handler. */
    public static class ThreadListActivity extends HHBaseListViewActivity<Row> {
        @Override protected void loadActivityInfo() { setPageTitle("rows"); }
        /**
         * This runs on a worker thread; a missing answer returns null, standing for a failed load.
         */
        @Override protected List<Row> getListDataInThread(int page) {
            REQUESTED.add(page);
            return ANSWERS.get(page) == null ? null : rows(ANSWERS.get(page));
        }
        @Override protected BaseAdapter instanceAdapter(List<Row> list) { return adapter(this, list); }
        @Override protected int getPageSize() { return 2; }
        @Override public void onItemClick(AdapterView<?> p, View v, int i, long l) { }
        List<Row> data() { return getPageDataList(); }
        com.albetia.hhbaseutils.view.swipe.SwipeRefreshListView list() { return getPageListView(); }
    }

    @Test
    public void theOlderListBaseLoadsPagesOffTheMainThread() throws Exception {
        ANSWERS.put(1, page("a", "b"));
        ANSWERS.put(2, page("c"));
        ThreadListActivity a = Robolectric.buildActivity(ThreadListActivity.class).setup().get();
        // Pages load off the main thread, so the test polls with waitFor instead of idling the
        // looper; data can be null until the first page arrives.
        assertTrue(AppScreens.waitFor(() -> a.data() != null && a.data().size() == 2));
        assertEquals(1, a.list().getFooterViewsCount());
        a.list().loadMore();
        assertTrue(AppScreens.waitFor(() -> a.data().size() == 3));
        // The one-row page 2 is short, so the load-more footer is removed.
        assertEquals(0, a.list().getFooterViewsCount());

        ANSWERS.put(1, page());
        a.onRefresh();
        assertTrue(AppScreens.waitFor(() -> a.data().isEmpty()));
        assertEquals(a.getString(R.string.hh_no_data), stateShown(a.getWindow().getDecorView()));
    }

    // ---------- number and date formatting ----------

    @Test
    public void numbersFromTheServerFallBackToTheDefault() {
        assertEquals(12, NumberUtils.parseInt("12", 0));
        // A string with any non-digit, such as "12a", gives the default rather than its leading
        // digits.
        assertEquals(7, NumberUtils.parseInt("12a", 7));
        assertEquals(7, NumberUtils.parseInt(null, 7));
        assertEquals(3.5, NumberUtils.parseDouble("3.5", 0), 0);
        assertEquals(-1L, NumberUtils.parseLong("", -1L));
        assertTrue(NumberUtils.compare("5", 3) > 0);
        // An unparseable string compared with 0 gives 0.
        assertEquals(0, NumberUtils.compare("x", 0));
        assertEquals("", NumberUtils.normalize(null));
    }

    @Test
    public void pricesKeepTheirDecimalPlaces() {
        // Trailing zeros are kept to the requested places, and 2.345 comes out as 2.35.
        assertEquals("3.10", ImageLoader.formatDecimal(3.1, 2));
        assertEquals("2.35", ImageLoader.formatDecimal(2.345, 2));
        assertEquals("3.14", CommonUtils.setDecimalCount(3.14159, 2));
        // An integer argument still shows the requested decimals: 7 with one place reads "7.0".
        assertEquals("7.0", CommonUtils.setDecimalCount(7, 1));

        EditText price = new EditText(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        // Judging by both checks, the arguments allow at most 2 decimals and 4 whole digits.
        ImageLoader.limitDecimalInput(price, 2, 4);
        // Characters are appended one at a time so the input limit sees each keystroke. For
        // "12.345.6", "12.34" is kept, the '5' is refused as a third decimal, the second '.' is
        // refused, and the '6' is refused as a third decimal.
        for (char c : "12.345.6".toCharArray()) {
            price.getText().append(c);
        }
        assertEquals("a third decimal and a second point are refused", "12.34", price.getText().toString());
        price.setText("");
        for (char c : "123456".toCharArray()) {
            price.getText().append(c);
        }
        assertEquals("1234", price.getText().toString());
    }

    @Test
    public void datesConvertBetweenPatterns() throws Exception {
        assertEquals("03/05 14:07", DateUtils.convertFormat("2024-03-05 14:07:09", "yyyy-MM-dd HH:mm:ss", "MM/dd HH:mm"));
        assertEquals("text that is no date stays as it is", "soon", DateUtils.convertFormat("soon", "yyyy-MM-dd", "MM/dd"));
        // Text that does not match the pattern parses to -1.
        assertEquals(-1L, DateUtils.parseMillis("2024/03/05", "yyyy-MM-dd"));

        long millis = DateUtils.parseMillis("2024-03-05 14:07", "yyyy-MM-dd HH:mm");
        // The expected millis come from SimpleDateFormat in the default time zone, so the check
        // holds in any zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-03-05 14:07").getTime(), millis);
        assertEquals("2024-03-05", DateUtils.formatMillis(millis, "yyyy-MM-dd"));

        // Builds local midnight today, the value a day-precision pattern should give.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        assertEquals("today at the pattern's precision", today.getTime(), DateUtils.getCurrentDate("yyyy-MM-dd"));
    }
}
