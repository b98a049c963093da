/*
 * Drives the app's agent-application, purchasing-role, fee pay-back, live-shop and master/student
 * screens under Robolectric and checks what each screen shows, the toasts it raises and the
 * intents it starts. Each test logs in through AppScreens, builds an activity with
 * Robolectric.buildActivity(...).setup(), clicks views by id and follows each started intent by
 * building the next activity from it. Picker results are fed back with receiveResult, as the
 * system would deliver them. The helpers read text out of the view tree and find list rows, so
 * tests can click by visible text instead of by position. Steps inside a test depend on their
 * order, because each one reads back the data earlier steps changed.
 */
package merry.koreashopbuyer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvirix.module.user.activity.LiveApplyActivity;
import com.zenvirix.module.user.activity.LiveAuthActivity;
import com.zenvirix.module.user.activity.LiveHelpActivity;
import merry.koreashopbuyer.activity.basic.BasicUserAccountPackageInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Agent applications, purchasing role, zero purchasing fee, live-streaming guide, masters and students. */
@RunWith(RobolectricTestRunner.class)
public class AgentPurchasingLiveJobsTest {

    /**
     * Runs StandIn.start() once before any test. Nothing in this class restarts or resets it, so
     * data one test changes stays changed for tests JUnit runs after it.
     */
    @BeforeClass
    public static void backend() throws Exception {
        StandIn.start();
    }

    /**
     * Joins every text AppScreens.texts finds under the window's decor view with "|". A single
     * contains() can then check the whole screen, and a match only spans two views if the searched
     * text itself holds the separator.
     */
    private static String shown(Activity a) {
        return String.join("|", AppScreens.texts(a.getWindow().getDecorView()));
    }

    /**
     * Depth-first search that returns the first ListView in child order. An outer list wins over
     * one nested inside it because it is tested before its children are visited.
     */
    private static ListView list(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = list(g.getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        // Returns null when no list is found. Callers that dereference the result, such as tapRow
        // and row, assume the screen has a list.
        return null;
    }

    /** The list shows the user's applications; a row opens its detail; an unaudited one can be deleted. */
    @Test
    public void agentApplicationListDetailAndDelete() throws Exception {
        // Login comes before building the screen because the list loads the logged-in user's
        // applications.
        AppScreens.login("buyer01", "pass1234");
        WjhAgentApplyListActivity listScreen = Robolectric.buildActivity(WjhAgentApplyListActivity.class).setup().get();
        // The rows arrive asynchronously after setup(), so the test waits for text instead of
        // asserting straight away.
        assertTrue(AppScreens.waitFor(() -> shown(listScreen).contains("Busan")));
        assertTrue(shown(listScreen).contains("Jung-gu"));
        // At this point the user has Busan and Jung-gu applications but no Seoul one; the edit
        // further down turns Busan into Seoul.
        assertFalse(shown(listScreen).contains("Seoul"));

        ListView rows = list(listScreen.getWindow().getDecorView());
        // ListView positions count header views, so the first data row sits at
        // getHeaderViewsCount(). Reusing that index for getChildAt only matches while the list is
        // scrolled to the top.
        int first = rows.getHeaderViewsCount();
        rows.performItemClick(rows.getChildAt(first), first, 0);
        // getNextStartedActivity removes the recorded intent, so each started intent can be taken
        // only once.
        Intent open = shadowOf(listScreen).getNextStartedActivity();
        assertEquals(WjhAgentApplyDetailsActivity.class.getName(), open.getComponent().getClassName());

        // Building the detail from the list's intent hands it the extras that identify the tapped
        // application.
        WjhAgentApplyDetailsActivity detail = Robolectric.buildActivity(WjhAgentApplyDetailsActivity.class, open).setup().get();
        assertTrue(AppScreens.waitFor(() -> shown(detail).contains("Jung-gu")));
        // For the unaudited application the bottom button deletes, after a confirmation dialog;
        // ShadowDialog.getLatestDialog returns the most recently shown dialog.
        detail.findViewById(R.id.tv_wjh_aad_sure).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_dialog_sure).performClick();
        // The detail screen finishing after the confirmation is the sign that the delete went
        // through.
        assertTrue(AppScreens.waitFor(detail::isFinishing));

        // A new list instance fetches again, so the deleted Jung-gu row must be gone while Busan
        // stays.
        WjhAgentApplyListActivity again = Robolectric.buildActivity(WjhAgentApplyListActivity.class).setup().get();
        assertTrue(AppScreens.waitFor(() -> shown(again).contains("Busan")));
        assertFalse(shown(again).contains("Jung-gu"));

        // a refused one (502, a province agent in Busan) is edited to Seoul from its detail; the list reads it back
        tapRow(again, again.getString(R.string.format_district_name, "Busan"));
        // The row is found by the exact format_district_name label, not by any text containing
        // Busan.
        WjhAgentApplyDetailsActivity refused = Robolectric.buildActivity(WjhAgentApplyDetailsActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        // On the refused application the same button reads edit_agent_info and opens the apply
        // form instead of deleting.
        assertTrue(AppScreens.waitFor(() -> shown(refused).contains(refused.getString(R.string.edit_agent_info))));
        refused.findViewById(R.id.tv_wjh_aad_sure).performClick();
        WjhApplyAgentAcitivity edit = Robolectric.buildActivity(WjhApplyAgentAcitivity.class, shadowOf(refused).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.tv_wjh_aa_district_name).performClick();
        // The region intent is kept because answer needs the exact intent to route the picker's
        // result back to the form.
        Intent regionIntent = shadowOf(edit).getNextStartedActivity();
        WJHChooseThirdAddressActivity region = Robolectric.buildActivity(WJHChooseThirdAddressActivity.class, regionIntent).setup().get();
        assertTrue(AppScreens.waitFor(() -> shown(region).contains("Seoul")));
        // The application is a province agent, and the result is handed back right after this tap,
        // so the province row alone is the answer here. The city-agent flow below goes one level
        // deeper.
        tapRow(region, "Seoul");
        // The form now holds the chosen region, so submitting it from the top bar sends the edit.
        answer(edit, regionIntent, region);
        edit.findViewById(R.id.hh_ll_top_more).performClick();
        // The form finishing is the sign that the server accepted the edit.
        assertTrue(AppScreens.waitFor(edit::isFinishing));
        // The new list shows Seoul and no Busan, so the edit replaced the row rather than adding
        // one.
        WjhAgentApplyListActivity edited = Robolectric.buildActivity(WjhAgentApplyListActivity.class).setup().get();
        assertTrue(AppScreens.waitFor(() -> shown(edited).contains("Seoul")));
        assertFalse(shown(edited).contains("Busan"));
    }

    /** Taps the row showing the text in the screen's list (the lowest, when several do). */
    private static void tapRow(Activity a, String text) {
        // Scans the visible children from last to first, so the lowest matching row is the one
        // tapped.
        ListView rows = list(a.getWindow().getDecorView());
        for (int i = rows.getChildCount() - 1; i >= 0; i--) {
            View row = rows.getChildAt(i);
            if (AppScreens.texts(row).contains(text)) {
                // getChildAt indexes only visible children, so adding getFirstVisiblePosition
                // turns the index into an adapter position, headers included. For example, the
                // third child with two rows scrolled off gives position 4.
                int position = rows.getFirstVisiblePosition() + i;
                // The id passed on comes from the adapter at that position, as a real tap would
                // pass it.
                rows.performItemClick(row, position, rows.getItemIdAtPosition(position));
                return;
            }
        }
        // Puts the whole screen's text into the failure message so a missing row can be diagnosed.
        throw new AssertionError("no row " + text + " in " + shown(a));
    }

    /** Runs the screen the activity started and hands its result back, as the system does. */
    private static Intent answer(Activity from, Intent started, Activity picker) {
        // Reads what the picker passed to setResult, so the picker must already have set its
        // result before this is called.
        Intent result = shadowOf(picker).getResultIntent();
        // receiveResult delivers the result to the starting activity's onActivityResult under the
        // request that sent the given intent.
        shadowOf(from).receiveResult(started, shadowOf(picker).getResultCode(), result);
        // The result intent is returned so callers can assert on its extras, such as agentTypeId
        // or regionId.
        return result;
    }

    /** The number of rows the user's agent application list shows. */
    private static int applications() throws Exception {
        // Each call builds a fresh list screen, so the count always reflects the server's current
        // rows.
        WjhAgentApplyListActivity screen = Robolectric.buildActivity(WjhAgentApplyListActivity.class).setup().get();
        // A one-element array lets the lambda store the count; -1 means no list has been found
        // yet.
        int[] n = {-1};
        assertTrue(AppScreens.waitFor(() -> {
            ListView l = list(screen.getWindow().getDecorView());
            // getCount includes headers and footers, so both are subtracted to leave the data
            // rows; for example 1 header, 3 rows and 0 footers give 4 - 1 - 0 = 3.
            n[0] = l == null ? -1 : l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
            // The wait only succeeds on a positive count, so an account with no applications makes
            // the assertTrue fail; the before + 1 check relies on at least one row being seeded.
            return n[0] > 0;
        }));
        return n[0];
    }

    private static String newPhoto() throws Exception {
        // Creates the file in the default temp directory, and its path is passed to the forms as
        // if a photo had been picked.
        java.io.File f = java.io.File.createTempFile("proof", ".jpg");
        // Writes four fixed bytes so the upload has a small, non-empty file to send.
        java.nio.file.Files.write(f.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        return f.getPath();
    }

    /** Apply as city agent: type and region pickers, trade document, submit; an empty form is refused first. */
    @Test
    public void applyToBeAnAgent() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        int before = applications();
        WjhApplyAgentAcitivity apply = Robolectric.buildActivity(WjhApplyAgentAcitivity.class).setup().get();
        // Submitting the blank form is refused, and the first field checked is the agent type,
        // which the toast names.
        apply.findViewById(R.id.hh_ll_top_more).performClick();
        assertEquals(apply.getString(R.string.please_choose_agent_type), AppScreens.toast());

        apply.findViewById(R.id.tv_wjh_aa_agent_type).performClick();
        // The type picker's intent is kept so its result can be routed back through answer.
        Intent typeIntent = shadowOf(apply).getNextStartedActivity();
        WjhChooseAgentTypeActivity type = Robolectric.buildActivity(WjhChooseAgentTypeActivity.class, typeIntent).setup().get();
        type.findViewById(R.id.tv_wjh_ct_city).performClick();
        // Choosing the city option returns agentTypeId "2" to the form.
        assertEquals("2", answer(apply, typeIntent, type).getStringExtra("agentTypeId"));

        apply.findViewById(R.id.tv_wjh_aa_district_name).performClick();
        Intent regionIntent = shadowOf(apply).getNextStartedActivity();
        // the agent's picker starts at the provinces, where back closes it
        WJHChooseThirdAddressActivity left = Robolectric.buildActivity(WJHChooseThirdAddressActivity.class, regionIntent).setup().get();
        assertTrue(AppScreens.waitFor(() -> shown(left).contains("Busan")));
        // At the province level, back closes the picker instead of stepping up a level. The
        // finished instance hands nothing back, so a new picker is built from the same intent.
        left.findViewById(R.id.hh_tv_top_back).performClick();
        assertTrue(left.isFinishing());
        // The intent was already taken from the queue, but its extras are all the new picker
        // needs.
        WJHChooseThirdAddressActivity region = Robolectric.buildActivity(WJHChooseThirdAddressActivity.class, regionIntent).setup().get();
        assertTrue(AppScreens.waitFor(() -> shown(region).contains("Busan")));
        // For a city agent, Seoul is not final: the same screen goes on to list its districts.
        tapRow(region, "Seoul");
        // a district without lower regions is the agent's region as well
        assertTrue(AppScreens.waitFor(() -> shown(region).contains("Jung-gu")));
        tapRow(region, "Jung-gu");
        // Tapping a district with no lower regions finishes the picker at once, without waiting,
        // and the result carries regionId "111".
        assertTrue(region.isFinishing());
        assertEquals("111", answer(apply, regionIntent, region).getStringExtra("regionId"));

        // The photo picker itself is never built; the test makes up its result as a "flag_result"
        // list holding one file path.
        apply.findViewById(R.id.img_wjh_aa_upload_trade_document).performClick();
        Intent pick = shadowOf(apply).getNextStartedActivity();
        Intent picked = new Intent().putStringArrayListExtra("flag_result", new java.util.ArrayList<>(java.util.Arrays.asList(newPhoto())));
        // RESULT_OK together with the original pick intent routes the fake selection to the same
        // request the form made.
        shadowOf(apply).receiveResult(pick, Activity.RESULT_OK, picked);

        apply.findViewById(R.id.hh_ll_top_more).performClick();
        // With type, region and document set, submit now passes every check and the form finishes.
        assertTrue(AppScreens.waitFor(apply::isFinishing));
        assertEquals("Application submitted", AppScreens.toast());
        // The count is read again from a fresh list screen and must have grown by exactly one.
        assertEquals(before + 1, applications());
        // it lists with the region chosen (below the seeded Jung-gu one) and opens with the time it was sent, today
        WjhAgentApplyListActivity mine = Robolectric.buildActivity(WjhAgentApplyListActivity.class).setup().get();
        assertTrue(AppScreens.waitFor(() -> shown(mine).contains("Jung-gu")));
        // tapRow takes the lowest matching row, which the comment above places as the new
        // application below the seeded Jung-gu one.
        tapRow(mine, mine.getString(R.string.format_district_name, "Jung-gu"));
        WjhAgentApplyDetailsActivity sent = Robolectric.buildActivity(WjhAgentApplyDetailsActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        // The pattern needs the apply-time label with an empty argument, then today's date as
        // LocalDate prints it (yyyy-MM-dd), a space and HH:mm. The first argument of assertTrue is
        // the screen text, shown on failure.
        assertTrue(shown(sent), AppScreens.waitFor(() -> shown(sent).matches(".*" + sent.getString(R.string.format_apply_time, "")
                + java.time.LocalDate.now() + " \\d\\d:\\d\\d.*")));
        // The detail must also show the country code 82 through format_country_code.
        assertTrue(shown(sent), shown(sent).contains(sent.getString(R.string.format_country_code, "82")));
    }

    /** A buyer who has not applied picks a selfie and applies for the purchasing role; without a photo it is refused. */
    @Test
    public void applyForThePurchasingRole() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        // The "state" extra "3" opens the screen in the not-yet-applied mode, where a selfie can
        // be uploaded.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WjhApplyPurchaseActivity.class).putExtra("state", "3");
        WjhApplyPurchaseActivity apply = Robolectric.buildActivity(WjhApplyPurchaseActivity.class, open).setup().get();
        apply.findViewById(R.id.hh_ll_top_more).performClick();
        // Submitting without a selfie is refused with please_upload_selfie_photo before anything
        // is sent.
        assertEquals(apply.getString(R.string.please_upload_selfie_photo), AppScreens.toast());

        apply.findViewById(R.id.img_wjh_ap_upload_self).performClick();
        Intent pick = shadowOf(apply).getNextStartedActivity();
        // The selfie comes back through the same "flag_result" list of paths used for the trade
        // document.
        shadowOf(apply).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("flag_result", new java.util.ArrayList<>(java.util.Arrays.asList(newPhoto()))));
        apply.findViewById(R.id.hh_ll_top_more).performClick();
        // The screen finishing is the sign the application was accepted; the toast that follows
        // confirms it awaits audit.
        assertTrue(AppScreens.waitFor(apply::isFinishing));
        assertEquals("Application submitted, waiting for audit", AppScreens.toast());
    }

    /** A refused application shows the reason the server gives. */
    @Test
    public void refusedPurchasingApplicationShowsTheReason() throws Exception {
        AppScreens.login("buyer02", "secret99");
        // With "state" "2" the screen opens for a refused application and loads the server's
        // reason asynchronously, hence the wait.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WjhApplyPurchaseActivity.class).putExtra("state", "2");
        WjhApplyPurchaseActivity apply = Robolectric.buildActivity(WjhApplyPurchaseActivity.class, open).setup().get();
        assertTrue(AppScreens.waitFor(() -> shown(apply).contains("Selfie is blurred")));
    }

    /** An approved buyer reads the pay-back terms and applies for the pay-back. */
    @Test
    public void applyForZeroPurchasingFeePayBack() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        WjhZeroPurchaseFeeActivity fee = Robolectric.buildActivity(WjhZeroPurchaseFeeActivity.class).setup().get();
        // The apply_back_money text appears only once the screen has loaded the approved status.
        assertTrue(AppScreens.waitFor(() -> shown(fee).contains(fee.getString(R.string.apply_back_money))));
        fee.findViewById(R.id.tv_wjh_zpf_sure).performClick();
        Intent next = shadowOf(fee).getNextStartedActivity();
        // msgType "2" is the extra the fee screen passes to the terms screen it opens.
        assertEquals("2", next.getStringExtra("msgType"));

        WjhZeroPurchaseFeeNextActivity terms = Robolectric.buildActivity(WjhZeroPurchaseFeeNextActivity.class, next).setup().get();
        assertTrue(AppScreens.waitFor(() -> shown(terms).contains("The saved purchasing fees are paid back to your balance after review.")));
        // Confirming on the terms screen sends the pay-back application; success finishes the
        // screen and shows apply_su.
        terms.findViewById(R.id.tv_wjh_zpfn_sure).performClick();
        assertTrue(AppScreens.waitFor(terms::isFinishing));
        assertEquals(terms.getString(R.string.apply_su), AppScreens.toast());
    }

    /** A paid member whose live shop is approved goes from the guide to the authorisation page. */
    @Test
    public void liveGuideLeadsAnApprovedShopToItsAuthorisation() throws Exception {
        // StandIn.pay runs before login, so the session that follows already sees the account as a
        // paid member.
        StandIn.pay("1003");
        AppScreens.login("buyer03", "vip2024");
        LiveHelpActivity help = Robolectric.buildActivity(LiveHelpActivity.class).setup().get();
        help.findViewById(R.id.tv_uh_live_apply).performClick();
        // The guide starts the next screen only after an asynchronous check.
        // peekNextStartedActivity waits without taking the intent, and getNextStartedActivity then
        // takes it.
        assertTrue(AppScreens.waitFor(() -> shadowOf(help).peekNextStartedActivity() != null));
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(LiveAuthActivity.class.getName(), next.getComponent().getClassName());

        LiveAuthActivity auth = Robolectric.buildActivity(LiveAuthActivity.class, next).setup().get();
        assertTrue(AppScreens.waitFor(() -> shown(auth).contains("https://download.example/live/daily.html")));
        // The authorisation page also shows the live_matrix_auth_gold level text.
        assertTrue(shown(auth).contains(auth.getString(R.string.live_matrix_auth_gold)));
    }

    /** The live application form checks its fields in order and sends a complete one. */
    @Test
    public void liveApplicationFormChecksAndSubmits() throws Exception {
        StandIn.pay("1003");
        AppScreens.login("buyer03", "vip2024");
        // The "state" extra "0" opens an empty form for a new live application.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LiveApplyActivity.class).putExtra("state", "0");
        LiveApplyActivity apply = Robolectric.buildActivity(LiveApplyActivity.class, open).setup().get();
        ((EditText) apply.findViewById(R.id.et_live_platform_name)).setText("TB Live");
        // With only the platform name filled, the first complaint is the shop address, so the
        // address is checked before the shop name.
        apply.findViewById(R.id.tv_live_apply).performClick();
        assertEquals(apply.getString(R.string.live_input_shop_address), AppScreens.toast());
        ((EditText) apply.findViewById(R.id.et_live_shop_address)).setText("https://shop.example/new-room");
        ((EditText) apply.findViewById(R.id.et_live_shop_name)).setText("New Room");
        // With address and name filled in too, the form passes its checks, submits and finishes.
        apply.findViewById(R.id.tv_live_apply).performClick();
        assertTrue(AppScreens.waitFor(apply::isFinishing));
        assertEquals("Live application submitted", AppScreens.toast());
    }

    /** A member whose membership is unpaid is sent to the membership page instead. */
    @Test
    public void liveGuideAsksAnUnpaidMemberToRenew() throws Exception {
        // This account has not paid, so the guide shows a dialog instead of starting the
        // authorisation page.
        AppScreens.login("buyer01", "pass1234");
        LiveHelpActivity help = Robolectric.buildActivity(LiveHelpActivity.class).setup().get();
        help.findViewById(R.id.tv_uh_live_apply).performClick();
        // Confirming that dialog starts BasicUserAccountPackageInfoActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        assertEquals(BasicUserAccountPackageInfoActivity.class.getName(),
                shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }

    /** The row of the screen's list that shows this text. */
    private static View row(Activity a, String text) {
        // Unlike tapRow, takes the first matching row from the top and returns the row view, so
        // callers can click a button inside it rather than the item itself.
        ListView rows = list(a.getWindow().getDecorView());
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (String.join("|", AppScreens.texts(rows.getChildAt(i))).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        // Only visible children are searched, so a matching row scrolled out of view also ends
        // here.
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Older version, no route: the master's menu opens the applications (agree, refuse), the students (expel),
     * the apprentices' comments and the profits, each listing the stand-in's rows as the actions leave them.
     */
    @Test
    public void masterMenuActsOnApplicationsAndStudents() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        MasterActivity menu = Robolectric.buildActivity(MasterActivity.class).setup().get();
        menu.findViewById(R.id.tv_master_application).performClick();
        // AppScreens.next turns the screen the menu just started into an activity the test can act
        // on.
        StudentApplyActivity applies = AppScreens.next(menu);
        assertTrue(AppScreens.waitFor(() -> shown(applies).contains("Name: buyer21")));
        // buyer02 is missing from the applications because the account is already a student, as
        // the students list below shows.
        assertFalse(shown(applies).contains("Name: buyer02"));
        // Agreeing removes the applicant's row from this list; the wait covers the server round
        // trip.
        row(applies, "buyer07").findViewById(R.id.tv_stu_app_agree).performClick();
        assertTrue(AppScreens.waitFor(() -> !shown(applies).contains("buyer07")));
        // Refusing also removes the row, but the applicant does not become a student.
        row(applies, "buyer21").findViewById(R.id.tv_stu_app_refuse).performClick();
        assertTrue(AppScreens.waitFor(() -> !shown(applies).contains("buyer21")));

        menu.findViewById(R.id.tv_master_take_apprentice).performClick();
        // The students are shown by the same StudentApplyActivity class as the applications,
        // opened from a different menu item.
        StudentApplyActivity students = AppScreens.next(menu);
        assertTrue(AppScreens.waitFor(() -> shown(students).contains("Name: buyer07")));
        assertTrue(shown(students).contains("Name: buyer02"));
        // buyer07, agreed above, is now a student, and buyer21, refused, is not.
        assertFalse(shown(students).contains("buyer21"));
        // On the students list the refuse button expels the student.
        row(students, "buyer07").findViewById(R.id.tv_stu_app_refuse).performClick();
        assertTrue(AppScreens.waitFor(() -> !shown(students).contains("buyer07")));
        // The list is opened again to confirm that the server, not only the open screen, dropped
        // the expelled student.
        menu.findViewById(R.id.tv_master_take_apprentice).performClick();
        StudentApplyActivity again = AppScreens.next(menu);
        assertTrue(AppScreens.waitFor(() -> shown(again).contains("Name: buyer02")));
        assertFalse(shown(again).contains("buyer07"));

        menu.findViewById(R.id.tv_master_apprentice_comment).performClick();
        StudentCommentActivity comments = AppScreens.next(menu);
        assertTrue(AppScreens.waitFor(() -> shown(comments).contains("Shows me the best stalls")));
        menu.findViewById(R.id.tv_master_view_profit).performClick();
        MasterDiscountActivity profits = AppScreens.next(menu);
        // Profits are shown as the profit_money label directly followed by the amount.
        assertTrue(AppScreens.waitFor(() -> shown(profits).contains(menu.getString(R.string.profit_money) + "1200")));
    }

    /**
     * Publishing a recruitment (its fee shown, the QQ asked for) adds it to the recruit list, once per master; expanding
     * the apprentice places needs a published one and then changes its count there.
     */
    @Test
    public void masterPublishesAndExpandsRecruitment() throws Exception {
        // buyer02 acts as a master here and, in the student test, as a student.
        AppScreens.login("buyer02", "secret99");
        MasterActivity menu = Robolectric.buildActivity(MasterActivity.class).setup().get();
        menu.findViewById(R.id.tv_master_add_count).performClick();
        ExpandStudentActivity expand = AppScreens.next(menu);
        assertTrue(AppScreens.waitFor(() -> shown(expand).contains("Each extra place costs 30 points")));
        ((EditText) expand.findViewById(R.id.et_expand_student)).setText("6");
        expand.findViewById(R.id.tv_expand_sure).performClick();
        // Expanding places before any recruitment is published is refused with publish_frist.
        assertTrue(AppScreens.waitFor(() -> menu.getString(R.string.publish_frist).equals(AppScreens.lastToast())));

        menu.findViewById(R.id.tv_master_publish).performClick();
        PublishStudentActivity publish = AppScreens.next(menu);
        // The recruitment fee, 80, is loaded asynchronously before the form is filled in.
        assertTrue(AppScreens.waitFor(() -> shown(publish).contains("80")));
        ((EditText) publish.findViewById(R.id.et_pub_stu_request)).setText("Teaches the morning markets");
        publish.findViewById(R.id.tv_pub_stu_publish).performClick();
        // With the requirement filled but the contact number empty, publishing is refused with
        // input_qq.
        assertEquals(menu.getString(R.string.input_qq), AppScreens.lastToast());
        ((EditText) publish.findViewById(R.id.et_pub_stu_qq)).setText("10021002");
        publish.findViewById(R.id.tv_pub_stu_publish).performClick();
        // With both fields set, publishing succeeds and the screen finishes.
        assertTrue(AppScreens.waitFor(publish::isFinishing));
        // one recruitment per master: a second one is refused
        menu.findViewById(R.id.tv_master_publish).performClick();
        PublishStudentActivity twice = AppScreens.next(menu);
        assertTrue(AppScreens.waitFor(() -> shown(twice).contains("80")));
        ((EditText) twice.findViewById(R.id.et_pub_stu_request)).setText("Teaches the evening markets");
        ((EditText) twice.findViewById(R.id.et_pub_stu_qq)).setText("10021002");
        twice.findViewById(R.id.tv_pub_stu_publish).performClick();
        // A second recruitment by the same master is refused with has_been_released.
        assertTrue(AppScreens.waitFor(() -> menu.getString(R.string.has_been_released).equals(AppScreens.lastToast())));

        // The expand screen opened earlier is still alive with 6 in its field; now that a
        // recruitment exists, the same confirm succeeds.
        expand.findViewById(R.id.tv_expand_sure).performClick();
        assertTrue(AppScreens.waitFor(expand::isFinishing));
        RecruitStudentActivity recruits = Robolectric.buildActivity(RecruitStudentActivity.class).setup().get();
        View page = recruits.getWindow().getDecorView();
        // Waits until the list holds at least three data rows, because the new recruitment is
        // expected as the third.
        assertTrue(AppScreens.waitFor(() -> list(page) != null && list(page).getCount() > list(page).getHeaderViewsCount() + 2));
        ListView rows = list(page);
        // getItemAtPosition counts headers, so header count + 2 is the third data row; with one
        // header that is position 3.
        merry.koreashopbuyer.model.RecruitListModel mine = (merry.koreashopbuyer.model.RecruitListModel) rows.getItemAtPosition(rows.getHeaderViewsCount() + 2);
        assertEquals("Teaches the morning markets", mine.getRecruit_apprentice_requirment());
        // The count shows the 6 places set through the expand screen, so the expansion changed
        // this recruitment.
        assertEquals("6", mine.getMaster_have_apprentice_num());
    }

    /**
     * Older version, no route: the student's menu lists the discounts, shows the master (who can be commented
     * on) and the recruitments, where a qualified student applies to one; the master detail then shows that application.
     */
    @Test
    public void studentMenuShowsMasterAndAppliesToRecruitment() throws Exception {
        AppScreens.login("buyer02", "secret99");
        StudentActivity menu = Robolectric.buildActivity(StudentActivity.class).setup().get();
        menu.findViewById(R.id.tv_student_discount).performClick();
        DiscountActivity discounts = AppScreens.next(menu);
        // Discounts are shown as the discount_money label directly followed by the amount.
        assertTrue(AppScreens.waitFor(() -> shown(discounts).contains(menu.getString(R.string.discount_money) + "300")));

        menu.findViewById(R.id.tv_student_master).performClick();
        MasterDetailActivity master = AppScreens.next(menu);
        // The student's current master, 1001, is shown with the state Agreed.
        assertTrue(AppScreens.waitFor(() -> shown(master).contains(menu.getString(R.string.master_number) + "1001")));
        assertTrue(shown(master).contains(menu.getString(R.string.master_state) + "Agreed"));
        // The top-bar action on the master detail opens the comment screen.
        master.findViewById(R.id.hh_tv_top_more).performClick();
        CommentMasterActivity comment = AppScreens.next(master);
        comment.findViewById(R.id.tv_comment_master_submit).performClick();
        // An empty comment is refused with input_content before anything is sent.
        assertEquals(menu.getString(R.string.input_content), AppScreens.lastToast());
        ((EditText) comment.findViewById(R.id.et_comment_master_content)).setText("Patient and fair");
        comment.findViewById(R.id.tv_comment_master_submit).performClick();
        assertTrue(AppScreens.waitFor(comment::isFinishing));

        menu.findViewById(R.id.tv_student_check).performClick();
        RecruitStudentActivity recruits = AppScreens.next(menu);
        assertTrue(AppScreens.waitFor(() -> shown(recruits).contains(menu.getString(R.string.recruit_request) + "Knows the Dongdaemun night markets")));
        // Clicks the apply button inside the recruitment row rather than the row itself.
        row(recruits, "night markets").findViewById(R.id.tv_recruit_apprentice).performClick();
        // The apprentice screen is started only after an asynchronous qualification check, so the
        // test waits for the intent without taking it.
        assertTrue(AppScreens.waitFor(() -> shadowOf(recruits).peekNextStartedActivity() != null));
        ApprenticeActivity apprentice = AppScreens.next(recruits);
        // The recruitment's id, "2", reaches the apprentice screen as the "id" extra.
        assertEquals("2", apprentice.getIntent().getStringExtra("id"));
        apprentice.findViewById(R.id.tv_apprentice_submit).performClick();
        assertTrue(AppScreens.waitFor(apprentice::isFinishing));
        // the master detail shows the newest relation, the application just sent
        MasterDetailActivity applied = Robolectric.buildActivity(MasterDetailActivity.class).setup().get();
        // A fresh detail screen now shows master 1008 and the state Applied from the application
        // just sent, no longer the earlier master 1001.
        assertTrue(AppScreens.waitFor(() -> shown(applied).contains(menu.getString(R.string.master_number) + "1008")));
        assertTrue(shown(applied).contains(menu.getString(R.string.master_state) + "Applied"));
        assertTrue(shown(applied).contains(menu.getString(R.string.master_level) + "5"));

        // that master sees the applicant's name, QQ and fee; the first master sees the comment with its time
        AppScreens.login("buyer08", "pass0808");
        // After logging in as the recruiting master, the application list shows the applicant with
        // contact number and purchase fee.
        MasterActivity recruiter = Robolectric.buildActivity(MasterActivity.class).setup().get();
        recruiter.findViewById(R.id.tv_master_application).performClick();
        StudentApplyActivity applies = AppScreens.next(recruiter);
        assertTrue(AppScreens.waitFor(() -> shown(applies).contains("Name: buyer02")));
        String applicant = String.join("|", AppScreens.texts(row(applies, "buyer02")));
        // The row's texts are joined first so both labels can be checked together, and the joined
        // text is the failure message.
        assertTrue(applicant, applicant.contains("Qq: 10021002") && applicant.contains("Purchase fee: 4"));
        // Logging back in as the first master shows the comment the student left.
        AppScreens.login("buyer01", "pass1234");
        MasterActivity commented = Robolectric.buildActivity(MasterActivity.class).setup().get();
        commented.findViewById(R.id.tv_master_apprentice_comment).performClick();
        StudentCommentActivity comments = AppScreens.next(commented);
        assertTrue(AppScreens.waitFor(() -> shown(comments).contains("Patient and fair")));
        String sent = String.join("|", AppScreens.texts(row(comments, "Patient and fair")));
        // The comment row must carry a yyyy-MM-dd HH:mm time next to the text.
        assertTrue(sent, sent.matches(".*\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d.*"));
    }

    /**
     * A student whose application is open relieves it and one with a master reports the master's breach, after
     * which the master detail shows no master; a student not audited is refused the apprenticeship.
     */
    @Test
    public void studentRelievesOrReportsMasterAndUnauditedIsRefused() throws Exception {
        // This account has an open application to master 1008, which it relieves.
        AppScreens.login("buyer03", "vip2024");
        MasterDetailActivity master = Robolectric.buildActivity(MasterDetailActivity.class).setup().get();
        assertTrue(AppScreens.waitFor(() -> shown(master).contains(master.getString(R.string.master_number) + "1008")));
        master.findViewById(R.id.tv_student_master_relieve).performClick();
        assertTrue(AppScreens.waitFor(() -> master.getString(R.string.relieve_suc).equals(AppScreens.lastToast())));
        // A fresh detail screen shows the state Relieved and the nothing text in place of a master
        // number.
        MasterDetailActivity relieved = Robolectric.buildActivity(MasterDetailActivity.class).setup().get();
        assertTrue(AppScreens.waitFor(() -> shown(relieved).contains(master.getString(R.string.master_state) + "Relieved")));
        assertTrue(shown(relieved).contains(master.getString(R.string.master_number) + master.getString(R.string.nothing)));

        RecruitStudentActivity recruits = Robolectric.buildActivity(RecruitStudentActivity.class).setup().get();
        assertTrue(AppScreens.waitFor(() -> shown(recruits).contains(master.getString(R.string.recruit_request) + "Buys at least twice a month")));
        // Applying to another recruitment is refused with not_approved because this student has
        // not been audited.
        row(recruits, "twice a month").findViewById(R.id.tv_recruit_apprentice).performClick();
        assertTrue(AppScreens.waitFor(() -> master.getString(R.string.not_approved).equals(AppScreens.lastToast())));

        // This account has master 1003, so the detail offers the breach report instead.
        AppScreens.login("buyer08", "pass0808");
        MasterDetailActivity mine = Robolectric.buildActivity(MasterDetailActivity.class).setup().get();
        assertTrue(AppScreens.waitFor(() -> shown(mine).contains(master.getString(R.string.master_number) + "1003")));
        mine.findViewById(R.id.tv_student_master_break).performClick();
        // After the report the open screen updates in place to show no master number.
        assertTrue(AppScreens.waitFor(() -> shown(mine).contains(master.getString(R.string.master_number) + master.getString(R.string.nothing))));
        MasterDetailActivity reported = Robolectric.buildActivity(MasterDetailActivity.class).setup().get();
        // A fresh detail screen confirms the relation's state is now Reported.
        assertTrue(AppScreens.waitFor(() -> shown(reported).contains(master.getString(R.string.master_state) + "Reported")));
    }

    /** An approved application still to be paid leads to the payment screen, which uploads the proof. */
    @Test
    public void agentApplicationPaymentProof() throws Exception {
        AppScreens.login("buyer02", "secret99");
        // The "agentId" extra alone picks application 504 for the detail screen.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WjhAgentApplyDetailsActivity.class).putExtra("agentId", "504");
        WjhAgentApplyDetailsActivity detail = Robolectric.buildActivity(WjhAgentApplyDetailsActivity.class, open).setup().get();
        assertTrue(AppScreens.waitFor(() -> shown(detail).contains(detail.getString(R.string.pay_moeny))));
        // The reason line is built with String.format on format_not_pass_reason, so it must match
        // what the screen formats exactly.
        assertTrue(shown(detail).contains(String.format(detail.getString(R.string.format_not_pass_reason), "Agent fee not paid yet")));
        detail.findViewById(R.id.tv_wjh_aad_sure).performClick();
        Intent payIntent = shadowOf(detail).getNextStartedActivity();
        // The payment screen is started with the same agentId, so the proof is attached to this
        // application.
        assertEquals("504", payIntent.getStringExtra("agentId"));

        WjhApplyAgentPayActivity pay = Robolectric.buildActivity(WjhApplyAgentPayActivity.class, payIntent).setup().get();
        // without a photo, confirm opens the photo picker instead of sending an empty file part
        pay.findViewById(R.id.tv_wjh_aap_sure).performClick();
        Intent pick = shadowOf(pay).getNextStartedActivity();
        // With no photo chosen, confirm starts HHSelectPhotoActivity, and the test then answers
        // that start with a made-up pick.
        assertEquals(com.albetia.hhbaseutils.ui.HHSelectPhotoActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(pay).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("flag_result", new java.util.ArrayList<>(java.util.Arrays.asList(newPhoto()))));
        // The second confirm has a photo to send, so it uploads the proof and the screen finishes.
        pay.findViewById(R.id.tv_wjh_aap_sure).performClick();
        assertTrue(AppScreens.waitFor(pay::isFinishing));
        assertEquals("Image uploaded", AppScreens.toast());
    }
}
