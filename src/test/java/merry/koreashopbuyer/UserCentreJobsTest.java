package merry.koreashopbuyer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.ddm.base.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** User centre: privacy, messages, articles, help, service, errors, questions, addresses. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreJobsTest {

    /**
     * Runs once before any test of the class, not before each one, so all tests here share a
     * single server state.
     */
    @BeforeClass
    public static void backend() throws Exception {
        // StandIn.start runs the stop and then the start command of stubs/backend/run.sh, so the
        // class begins from the seed data even if an earlier class changed it; a non-zero exit
        // fails the whole class with an IOException.
        StandIn.start();
    }

    /** Logs in as buyer01, opens the main screen from the launcher and shows the Me tab. */
    static MainActivity me() throws Exception {
        // The seeded user must be logged in before launch, so that the main screen and the Me tab
        // load this user's data.
        AppScreens.login("buyer01", "pass1234");
        MainActivity main = AppScreens.openMain(AppScreens.launch());
        // Index 4 is the fifth entry of AppScreens.tabs, which is clicked as the Me tab.
        AppScreens.tabs(main).get(4).performClick();
        // Runs the work the tab click posted to the main looper, so the Me tab's views exist
        // before callers search them.
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Clicks a view of the activity and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, int viewId) {
        View v = from.findViewById(viewId);
        // Fails with the missing id in the message instead of a NullPointerException on
        // performClick.
        assertNotNull("no view " + viewId, v);
        v.performClick();
        ShadowLooper.idleMainLooper();
        // The cast is unchecked: if the caller's T does not match the class that was actually
        // started, a ClassCastException is thrown at the caller's assignment, not here.
        return (T) start(shadowOf(from).getNextStartedActivity());
    }

    /**
     * Builds and shows the activity an intent names, so a screen reached through a click can be
     * tested like one started directly.
     */
    static Activity start(Intent intent) {
        // A null intent means the click started nothing, which fails here with a clear message.
        assertNotNull("nothing started", intent);
        try {
            // Needs an explicit component; asSubclass throws a ClassCastException if the named
            // class is not an Activity.
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the new activity through create, start and resume so that its views
            // are laid out and shown, which isShown-based searches rely on.
            Activity a = Robolectric.buildActivity(c, intent).setup().get();
            ShadowLooper.idleMainLooper();
            return a;
        } catch (ClassNotFoundException e) {
            // Wraps the checked exception so that a missing class fails the test as an assertion.
            throw new AssertionError(e);
        }
    }

    static List<String> texts(Activity a) {
        // Only the views of this activity's own window are read, so text inside a separate popup
        // or dialog window is not included.
        return AppScreens.texts(a.getWindow().getDecorView());
    }

    /**
     * Taps the first shown text as a person would: a row or cell of a list or grid is clicked through its
     * AdapterView, anything else through the view itself or its nearest clickable parent.
     */
    static void tap(Activity a, String text) {
        // Collects every shown match in depth-first order, and only the first one is tapped.
        List<TextView> found = new ArrayList<>();
        collect(a.getWindow().getDecorView(), text, found);
        // The failure message lists every text on the screen, which shows what was there instead.
        assertTrue("no '" + text + "' in " + texts(a), found.size() > 0);
        View v = found.get(0);
        // Climbs from the text until it finds an AdapterView; at that moment v is that list's
        // direct child, the row, which getPositionForView needs. A list ancestor wins over any
        // clickable view inside the row.
        while (v.getParent() instanceof View) {
            View parent = (View) v.getParent();
            if (parent instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                // Calls the list's item listener the way a touch on the row would; if the row is
                // not found, the position is AdapterView.INVALID_POSITION.
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                ShadowLooper.idleMainLooper();
                return;
            }
            v = parent;
        }
        // With no list above it, the search starts again from the text itself: for example, text
        // inside a clickable row layout clicks that layout, and if nothing is clickable the root
        // view is clicked.
        v = found.get(0);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The screen the activity started last, opened. */
    static Activity next(Activity from) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call returns
        // the next one started, and null once none are left.
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** Clicks the index-th shown TextView with this text. */
    static void click(Activity a, String text, int index) {
        // Unlike tap, this clicks the TextView itself, and index counts matches in tree order; for
        // example, index 1 of the delete labels is the second row's delete.
        List<TextView> found = new ArrayList<>();
        collect(a.getWindow().getDecorView(), text, found);
        // Needs more than index matches; index 2 with only two matches fails here.
        assertTrue("no '" + text + "' #" + index, found.size() > index);
        found.get(index).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void collect(View v, String text, List<TextView> out) {
        // Matches the whole text only, with contentEquals so that spanned text is compared by its
        // characters; isShown also requires every parent to be visible, so hidden rows are
        // skipped.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            out.add((TextView) v);
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Visits children in order after their parent, which fixes the order that click's
                // index counts in.
                collect(g.getChildAt(i), text, out);
            }
        }
    }

    /** The text of the app's last toast (MessageHelper shows it in its own view). */
    static String toast() {
        // Null when no toast has been shown; within a test, an earlier toast stays the latest
        // until another one replaces it.
        android.widget.Toast t = ShadowToast.getLatestToast();
        // The text is read from the toast's own view by the hh_tv_toast_content id, not from the
        // toast's standard message.
        return t == null ? null : ((TextView) t.getView().findViewById(com.albetia.hhbaseutils.R.id.hh_tv_toast_content)).getText().toString();
    }

    static boolean shows(Activity a, String text) {
        // A whole-text match against the shown texts; a substring such as "Sizes" does not match
        // "Sizes in Korea".
        return texts(a).contains(text);
    }

    @Test
    public void privacyTermsShowOnFirstRunLinkToThePolicyAndAreAskedOnce() throws Exception {
        // The app is launched without logging in first, and the terms dialog is expected to be
        // showing.
        MainActivity main = AppScreens.openMain(AppScreens.launch());
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView agree = dialog.findViewById(R.id.agreeTv);
        // The agree text holds ClickableSpans; calling the first span's onClick directly stands in
        // for a touch on the policy link.
        android.text.style.ClickableSpan[] link = ((android.text.Spanned) agree.getText())
                .getSpans(0, agree.getText().length(), android.text.style.ClickableSpan.class);
        link[0].onClick(agree);
        Intent policy = shadowOf(main).getNextStartedActivity();
        assertEquals(com.zenvirix.ddm.util.getui.PrivacyWebActivity.class.getName(), policy.getComponent().getClassName());
        Activity web = start(policy);
        // The policy page's WebView is taken as the first child of the content frame rather than
        // found by an id.
        android.webkit.WebView policyPage = (android.webkit.WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://article.shopbuyer.example/helper.html?ht=45", shadowOf(policyPage).getLastLoadedUrl());

        // The positive button accepts the terms and must close the dialog.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!dialog.isShowing());
        // Clears the dialogs Robolectric has recorded, so that getLatestDialog below only sees a
        // dialog from the second opening.
        org.robolectric.shadows.ShadowDialog.reset();
        AppScreens.openMain(new Intent());
        android.app.Dialog again = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Passes either when no dialog appears or when the dialog has no agree text, so the terms
        // are not asked a second time.
        assertTrue(again == null || again.findViewById(R.id.agreeTv) == null);
    }

    @Test
    public void announcementsListOpensTheNoticePage() throws Exception {
        MainActivity main = me();
        // The entry is found by its string resource, so the check follows the app's own label.
        tap(main, main.getString(R.string.notice_msg));
        Activity list = next(main);
        assertTrue(AppScreens.waitFor(() -> shows(list, "Spring sale rules") && shows(list, "New shipping fees")));
        tap(list, "New shipping fees");
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(UsingHelpActivity.class.getName(), page.getComponent().getClassName());
        // The notice's address reaches the page screen through the url extra.
        assertEquals("https://article.example/notice/2.html", page.getStringExtra("url"));
    }

    @Test
    public void domainNoticesOpenFromTheHomeMarquee() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        MainActivity main = AppScreens.openMain(AppScreens.launch());
        // The marquee text is filled only after the server answers, so the wait needs both the
        // view and its "Holiday" text.
        assertTrue(AppScreens.waitFor(() -> main.findViewById(R.id.tv_marquee) != null
                && ((TextView) main.findViewById(R.id.tv_marquee)).getText().toString().contains("Holiday")));
        Activity list = open(main, R.id.tv_marquee);
        assertTrue(AppScreens.waitFor(() -> shows(list, "Welcome") && shows(list, "Holiday")));
        tap(list, "Welcome");
        // A notice without a link queues no intent, so the queue stays empty.
        assertEquals("a notice without a link opens nothing", null, shadowOf(list).getNextStartedActivity());
        tap(list, "Holiday");
        assertEquals("https://article.example/notice/holiday.html", shadowOf(list).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void articlesFilteredByAChosenClassOpenWithShare() throws Exception {
        MainActivity main = me();
        Activity list = open(main, R.id.tv_per_article);
        assertTrue(AppScreens.waitFor(() -> shows(list, "Paying by card") && shows(list, "Sizes in Korea")));

        // The top more button starts the class chooser for a result, which is why the intent comes
        // from the ForResult queue.
        list.findViewById(R.id.hh_tv_top_more).performClick();
        Intent choose = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity classes = start(choose);
        assertTrue(AppScreens.waitFor(() -> shows(classes, "Buying") && shows(classes, "Shipping")));
        // back before the subclasses come: their late answer doesn't replace the classes shown
        tap(classes, "Buying");
        classes.findViewById(R.id.hh_tv_top_back).performClick();
        Thread.sleep(1000);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(shows(classes, "Shipping") && !shows(classes, "Sizes"));
        // A second tap without going back shows the subclasses in place of the top-level classes.
        tap(classes, "Buying");
        assertTrue(AppScreens.waitFor(() -> shows(classes, "Sizes") && !shows(classes, "Shipping")));
        // Choosing a leaf class finishes the chooser and sets its result.
        tap(classes, "Sizes");
        assertTrue(classes.isFinishing());
        // Robolectric does not pass results back between screens by itself, so the chooser's
        // result intent is handed to the list here; the list then reloads filtered to Sizes.
        shadowOf(list).receiveResult(choose, Activity.RESULT_OK, shadowOf(classes).getResultIntent());
        assertTrue(AppScreens.waitFor(() -> shows(list, "Sizes in Korea") && !shows(list, "Paying by card")));

        tap(list, "Sizes in Korea");
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals("https://article.shop.example/article/146.html", page.getStringExtra("url"));
        // The page intent carries mark 1 for an article, while the help test below uses mark 2 for
        // a goods detail.
        assertEquals(1, page.getIntExtra("mark", 0));
    }

    @Test
    public void helpPagesLoadTheirAddressAndCopyIt() throws Exception {
        MainActivity main = me();
        Activity help = open(main, R.id.img_per_novice_hand_book);
        assertEquals("https://article.buyer.example/helper.html?ht=31",
                shadowOf((android.webkit.WebView) help.findViewById(R.id.wv_uh_using_help)).getLastLoadedUrl());
        assertTrue(shows(help, main.getString(R.string.bhd_novice_handbook)));

        // goods detail opens its detail page with mark 2: the top button copies the address
        Intent intent = new Intent(main, UsingHelpActivity.class).putExtra("url", "https://goods.example/d/9001.html")
                .putExtra("title", "Details").putExtra("mark", 2);
        Activity page = start(intent);
        // With mark 2, the top more button copies the page's url extra to the clipboard.
        page.findViewById(R.id.hh_ll_top_more).performClick();
        android.content.ClipboardManager clip = (android.content.ClipboardManager) page.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("https://goods.example/d/9001.html", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void serviceCentreLoadsItsPageAndOpensTheDownloadPage() throws Exception {
        MainActivity main = me();
        tap(main, main.getString(R.string.service_center));
        Activity centre = next(main);
        // The service centre loads its page in its own WebView, wv_custom_service.
        assertEquals("https://article.shop.example/helper.html?ht=05",
                shadowOf((android.webkit.WebView) centre.findViewById(R.id.wv_custom_service)).getLastLoadedUrl());
        // The image on the centre screen opens another page screen, and its url extra is checked.
        Activity page = open(centre, R.id.iv_custom_service);
        assertEquals("http://download.service.example/down/service.html", page.getIntent().getStringExtra("url"));
    }

    /** The home entry "find error" (customer service index), as the home list shows it. */
    static Activity customerService() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        MainActivity main = AppScreens.openMain(AppScreens.launch());
        // The home list is built after the server answers, so the test waits until the find-error
        // entry exists before clicking it.
        assertTrue(AppScreens.waitFor(() -> main.findViewById(R.id.tv_imblt2_business_find_error) != null));
        return open(main, R.id.tv_imblt2_business_find_error);
    }

    @Test
    public void onlineServiceListsAgentsAndHandsAChatToTheMessenger() throws Exception {
        Activity index = customerService();
        Activity list = open(index, R.id.iv_cs_consult);
        assertTrue(AppScreens.waitFor(() -> shows(list, "Anna") && shows(list, "Bo")));
        // Tapping Bo must queue no activity, while Anna below hands off to the messenger.
        tap(list, "Bo");
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        tap(list, "Anna");
        Intent chat = shadowOf(list).getNextStartedActivity();
        // The chat opens a component in another package; its param extra is a Serializable map
        // holding the agent's target id and login name.
        assertEquals("com.albetia.business.im", chat.getComponent().getPackageName());
        java.util.Map<?, ?> param = (java.util.Map<?, ?>) chat.getSerializableExtra("param");
        assertEquals("77", param.get("targetId"));
        assertEquals("svc_anna", param.get("loginName"));
    }

    @Test
    public void merchantErrorsListMineAndAllAndAddOne() throws Exception {
        Activity index = customerService();
        Activity errors = open(index, R.id.iv_cs_error);
        // The first tab lists this user's own reports.
        assertTrue(AppScreens.waitFor(() -> shows(errors, "Blue Shop moved to A-14")));
        // the second tab lists every user's reports
        ((android.widget.RadioButton) errors.findViewById(R.id.rb_bel_new_error)).performClick();
        assertTrue(AppScreens.waitFor(() -> shows(errors, "Red Shop phone is wrong")));

        // The add form is started for a result, so the list can reload when the form finishes.
        errors.findViewById(R.id.hh_ll_top_more).performClick();
        Intent addIntent = shadowOf(errors).getNextStartedActivityForResult().intent;
        Activity add = start(addIntent);
        // Submitting the empty form shows please_add_correct_info and keeps the form open.
        add.findViewById(R.id.hh_tv_top_more).performClick();
        assertEquals(add.getString(R.string.please_add_correct_info), toast());
        assertTrue(!add.isFinishing());
        ((android.widget.EditText) add.findViewById(R.id.et_wjh_bfe_content)).setText("Green Shop closed");
        add.findViewById(R.id.hh_tv_top_more).performClick();
        assertTrue(AppScreens.waitFor(add::isFinishing));
        assertEquals("Error report sent", toast());
        // Only the result code is passed back, with no data, and that code makes the list reload
        // with the new report.
        shadowOf(errors).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
        assertTrue(AppScreens.waitFor(() -> shows(errors, "Green Shop closed")));
    }

    static java.io.File photo(String name) throws java.io.IOException {
        // Writes an 8x8 JPEG with the JVM's ImageIO into the app cache, so the upload path points
        // to a real, readable image.
        java.io.File f = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    @Test
    public void purchaseQuestionsListRepliesAddWithPhotosAndDelete() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        MainActivity main = AppScreens.openMain(AppScreens.launch());
        assertTrue(AppScreens.waitFor(() -> main.findViewById(R.id.tv_imblt2_buy_help) != null));
        Activity list = open(main, R.id.tv_imblt2_buy_help);
        assertTrue(AppScreens.waitFor(() -> shows(list, "Where is my dress order?") && shows(list, "Can I change the package address?")));
        // A follow-up must not appear at the top level; it shows only one level down.
        assertTrue(!shows(list, "Still not shipped"));
        // a question's follow-ups open in the same list, one level down
        Activity thread = open(list, R.id.tv_biuql_continue_question_info);
        assertTrue(AppScreens.waitFor(() -> shows(thread, "Still not shipped") && !shows(thread, "Where is my dress order?")));

        android.widget.ListView rows = list.findViewById(R.id.rlv_buql);
        // The row count is taken before adding, so that exactly one new row can be checked after
        // the reload.
        int before = rows.getAdapter().getCount();
        list.findViewById(R.id.img_biuqlt_add).performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity add = start(addIntent);
        ((android.widget.EditText) add.findViewById(R.id.et_buqa_reason_content)).setText("Two shirts missing");
        // The reason alone is not enough: a submit without the hx code shows its hint toast.
        add.findViewById(R.id.hh_ll_top_more).performClick();
        assertEquals(add.getString(R.string.buqa_hx_code_hint), toast());
        ((android.widget.EditText) add.findViewById(R.id.et_buqa_hx_code)).setText("hx1001");
        // the add tile opens the photo picker; it hands back two photos
        android.widget.GridView gallery = add.findViewById(R.id.gv_buqa_gallery);
        // Clicks the first grid cell, the add tile, with position 0 and id 0.
        gallery.performItemClick(gallery.getChildAt(0), 0, 0);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo("shirt1.jpg").getPath());
        paths.add(photo("shirt2.jpg").getPath());
        // The picker's answer is a string list under flag_result, here the paths of the two
        // written photos.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("flag_result", paths));
        add.findViewById(R.id.hh_ll_top_more).performClick();
        assertTrue(AppScreens.waitFor(add::isFinishing));
        assertEquals("Feedback sent", toast());
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, null);
        // Passing RESULT_OK back makes the list reload; the count must then be one more than
        // before.
        assertTrue(AppScreens.waitFor(() -> rows.getAdapter().getCount() == before + 1));
        android.widget.EditText search = list.findViewById(R.id.et_biuqlt_search);
        search.setText("shirts");
        // A key-up event for ENTER runs the search; the list must then show only questions that
        // match "shirts".
        search.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        assertTrue(texts(list).toString(), AppScreens.waitFor(() -> shows(list, "Two shirts missing") && !shows(list, "Where is my dress order?")));
    }

    /** Opens the region picker this screen started last, taps one region per level and hands its answer back. */
    static void pickRegions(Activity form, String... regions) throws Exception {
        // The picker is started without a result request, yet its result code and intent are still
        // read and handed to the form below.
        Intent asked = shadowOf(form).getNextStartedActivity();
        Activity picker = start(asked);
        for (String region : regions) {
            // Each level's regions come from the server, so the test waits for the region before
            // tapping it; the failure message lists what the picker shows.
            assertTrue(region + " in " + texts(picker), AppScreens.waitFor(() -> shows(picker, region)));
            tap(picker, region);
        }
        // Tapping a region with no lower level ends the pick and finishes the picker.
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the address form's sure and waits for the server's answer, which closes it. */
    private static void saved(Activity form, String answer) throws InterruptedException {
        form.findViewById(R.id.tv_rad_sure).performClick();
        // The form closes only after the server accepts the save, and the toast then holds the
        // server's answer.
        assertTrue(AppScreens.waitFor(form::isFinishing));
        assertEquals(answer, toast());
    }

    @Test
    public void addressesListDeleteAddFromAPastedAddressOrThePickerEditAndDelete() throws Exception {
        MainActivity main = me();
        tap(main, main.getString(R.string.receive_address));
        Activity list = next(main);
        assertTrue(AppScreens.waitFor(() -> shows(list, "Kim") && shows(list, "Lee")));
        // The second row's delete, counted in tree order.
        click(list, list.getString(R.string.del), 1);
        assertTrue(AppScreens.waitFor(() -> "Address deleted".equals(toast())));

        Activity add = open(list, R.id.tv_biualt_add);
        // Saving the empty form must leave it open.
        add.findViewById(R.id.tv_rad_sure).performClick();
        assertTrue(!add.isFinishing());
        android.widget.EditText paste = add.findViewById(R.id.et_rad_copy_address);
        // A pasted comma-separated line, in the order contact, phone, regions, street and zip
        // code.
        paste.setText("Park,1055556666,Seoul,Gangnam-gu,Yeoksam-dong,Teheran-ro 5,06236");
        ((merry.koreashopbuyer.view.ListenPasteEditText) paste).onTextContextMenuItem(android.R.id.paste);
        assertTrue(AppScreens.waitFor(() -> "Park".equals(((TextView) add.findViewById(R.id.et_rad_contact)).getText().toString())));
        add.findViewById(R.id.tv_rad_sure).performClick();
        // The form still refuses to save, because the calling code is not set yet.
        assertTrue(!add.isFinishing());
        // the calling code comes from the country list
        add.findViewById(R.id.tv_rad_country_code).performClick();
        // The country list's answer is given directly as areaNo 82, without opening that list.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("areaNo", "82"));
        saved(add, "Address added");

        // through the picker: Jung-gu has no lower regions, so the pick ends there
        Activity form = open(list, R.id.tv_biualt_add);
        ((TextView) form.findViewById(R.id.et_rad_contact)).setText("Choi");
        form.findViewById(R.id.tv_rad_country_code).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("areaNo", "82"));
        ((TextView) form.findViewById(R.id.et_rad_tel)).setText("1077778888");
        form.findViewById(R.id.tv_rad_address).performClick();
        pickRegions(form, "Korea", "Seoul", "Jung-gu");
        // The address field joins the chosen region names with no separator.
        assertEquals("KoreaSeoulJung-gu", ((TextView) form.findViewById(R.id.tv_rad_address)).getText().toString());
        ((TextView) form.findViewById(R.id.et_rad_address_details)).setText("Myeong-dong 3");
        ((TextView) form.findViewById(R.id.et_rad_zip_code)).setText("04536");
        saved(form, "Address added");
        tap(main, main.getString(R.string.receive_address));
        Activity again = next(main);
        // A list row shows the regions after the country, with the details appended, such as
        // SeoulJung-guMyeong-dong 3.
        assertTrue(texts(again).toString(), AppScreens.waitFor(() -> shows(again, "Choi") && shows(again, "SeoulJung-guMyeong-dong 3")));
        // the address book as the package list opens it: a package given the new address shows its consignee
        Activity packages = start(new Intent(main, merry.koreashopbuyer.activity.order.OrderPackageListActivity.class));
        // Uses PackageJobsTest's helpers and waits for the three packages in the seed data.
        assertTrue(AppScreens.waitFor(() -> PackageJobsTest.count(PackageJobsTest.list(packages)) == 3));
        PackageJobsTest.row(PackageJobsTest.list(packages), 0).findViewById(R.id.tv_impl_more).performClick();
        // The row's more button opens a popup window, and its edit-address entry opens the address
        // book.
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ofoplwm_edit_address).performClick();
        Intent pick = shadowOf(packages).getNextStartedActivity();
        Activity book = start(pick);
        assertTrue(AppScreens.waitFor(() -> shows(book, "Choi")));
        // Choosing Choi in the book sets the book's result, which is handed back to the package
        // list.
        tap(book, "Choi");
        shadowOf(packages).receiveResult(pick, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        // The package row must then show Choi formatted through format_receive.
        assertTrue(AppScreens.waitFor(() -> PackageJobsTest.rowTexts(PackageJobsTest.list(packages)).contains(packages.getString(R.string.format_receive, "Choi"))));

        // edited to a district a level lower, then deleted
        tap(again, "Choi");
        Activity edit = next(again);
        // The edit form starts with the region chain that was saved.
        assertEquals("KoreaSeoulJung-gu", ((TextView) edit.findViewById(R.id.tv_rad_address)).getText().toString());
        edit.findViewById(R.id.tv_rad_address).performClick();
        // This time the pick goes one level deeper, down to Yeoksam-dong.
        pickRegions(edit, "Korea", "Seoul", "Gangnam-gu", "Yeoksam-dong");
        ((TextView) edit.findViewById(R.id.et_rad_address_details)).setText("Teheran-ro 9");
        saved(edit, "Address saved");
        tap(main, main.getString(R.string.receive_address));
        Activity edited = next(main);
        assertTrue(texts(edited).toString(), AppScreens.waitFor(() -> shows(edited, "SeoulGangnam-guYeoksam-dongTeheran-ro 9")));
        // Index 2 is taken as Choi's row; the final check that Choi is gone confirms it.
        click(edited, edited.getString(R.string.del), 2);
        assertTrue(AppScreens.waitFor(() -> "Address deleted".equals(toast())));
        tap(main, main.getString(R.string.receive_address));
        Activity after = next(main);
        assertTrue(AppScreens.waitFor(() -> shows(after, "Kim") && shows(after, "Park")));
        assertTrue(!shows(after, "Choi"));
    }

    @Test
    public void aboutUsOpensPrivacyAndChecksTheVersion() throws Exception {
        MainActivity main = me();
        Activity about = open(main, R.id.tv_per_about_us);
        Activity privacy = open(about, R.id.tv_uau_privacy);
        assertEquals("https://article.shopbuyer.example/helper.html?ht=45", privacy.getIntent().getStringExtra("url"));
        // The version check first shows a progress dialog, which is kept so that a different
        // dialog can be told apart.
        about.findViewById(R.id.tv_uau_check_new_version).performClick();
        android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // the check asks the server: either "latest version" or the update dialog follows
        assertTrue(AppScreens.waitFor(() -> about.getString(R.string.new_last_version).equals(toast())
                || org.robolectric.shadows.ShadowDialog.getLatestDialog() != progress
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void olderGuideDetailAndErrorReportScreensStillWork() throws Exception {
        android.content.Context app = AppScreens.login("buyer01", "pass1234");
        // The old guide detail screen is opened directly with helper_id 35, and its body text
        // comes from the server.
        Activity guide = start(new Intent(app, merry.koreashopbuyer.activity.basic.BasicHelperDetailsActivity.class).putExtra("helper_id", "35"));
        assertTrue(AppScreens.waitFor(() -> shows(guide, "Withdrawals are paid within 3 days.")));
        assertTrue(shows(guide, guide.getString(R.string.bhd_withdraw_explain)));

        // The older find-error screen is started on its own and must apply the same rule for empty
        // input.
        Activity report = start(new Intent(app, WjhBusinessFindErrorActivity.class));
        report.findViewById(R.id.hh_tv_top_more).performClick();
        assertEquals(report.getString(R.string.please_add_correct_info), toast());
        ((android.widget.EditText) report.findViewById(R.id.et_wjh_bfe_content)).setText("Yellow Shop sign missing");
        report.findViewById(R.id.hh_tv_top_more).performClick();
        assertTrue(AppScreens.waitFor(report::isFinishing));
        // A successful report shows the up_su toast and closes the screen.
        assertEquals(report.getString(R.string.up_su), toast());
    }

    @Test
    public void messagesListDeleteOneAndClearAll() throws Exception {
        MainActivity main = me();
        // The generic open returns the screen as UserNoticeListActivity.
        UserNoticeListActivity msgs = open(main, R.id.tv_per_msg);
        assertTrue(AppScreens.waitFor(() -> shows(msgs, "Order shipped") && shows(msgs, "Package packed")));
        // Messages for another user must not be listed.
        assertTrue(!shows(msgs, "Welcome buyer02"));

        // Deletes the first shown message, Order shipped, and leaves the others.
        click(msgs, msgs.getString(R.string.del), 0);
        assertTrue(AppScreens.waitFor(() -> !shows(msgs, "Order shipped")));
        assertTrue(shows(msgs, "Package packed"));
        assertEquals("Deleted", toast());

        // Clear removes every message; the list then shows the hh_no_data placeholder.
        click(msgs, msgs.getString(R.string.clear), 0);
        assertTrue(AppScreens.waitFor(() -> "Messages cleared".equals(toast())));
        assertTrue(shows(msgs, msgs.getString(com.albetia.hhbaseutils.R.string.hh_no_data)));
    }
}
