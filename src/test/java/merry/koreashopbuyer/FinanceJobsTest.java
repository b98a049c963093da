/*
 * Drives the buyer app's recharge, withdrawal, points, cash-back, bill and membership screens
 * under Robolectric against a backend started once for the class, then reads the results back
 * through the record lists. Each test logs in through AppScreens, builds a screen, acts on its
 * views, and polls with AppScreens.waitFor until a toast, balance or row count shows the server's
 * answer. Pay hand-offs are followed only as far as the started intent or the failure toast, and
 * payByHx captures what would be handed to the HX app. Server data persist between tests, so tests
 * that change a balance or a record count use their own accounts or expect counts that include
 * earlier changes.
 */
package merry.koreashopbuyer;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import merry.koreashopbuyer.activity.RechargeActivity;
import merry.koreashopbuyer.activity.RechargeByCardActivity;
import merry.koreashopbuyer.hhapi.HHPayEntryActivity;

import static merry.koreashopbuyer.PackageJobsTest.count;
import static merry.koreashopbuyer.PackageJobsTest.list;
import static merry.koreashopbuyer.PackageJobsTest.rowTexts;
import static merry.koreashopbuyer.PackageJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge (pay hand-offs end at the SDK stand-ins, which answer unpaid), records and finance lists. */
@RunWith(RobolectricTestRunner.class)
public class FinanceJobsTest {

    /**
     * Runs once before any test in the class; every test's login and data rely on it.
     */
    @BeforeClass
    public static void backend() throws Exception {
        // The server state it starts is shared by all tests here, so balances and record counts
        // changed in one test remain for the next, whatever order JUnit picks.
        StandIn.start();
    }

    /**
     * Defaults to buyer01, whose balance the tests expect to stay at 150000 because no test here
     * pays into that account.
     */
    private static RechargeActivity openRecharge() throws InterruptedException {
        return openRecharge("buyer01", "pass1234", "150000");
    }

    /** Logs in and opens the recharge page once it shows this balance. */
    private static RechargeActivity openRecharge(String user, String password, String balance) throws InterruptedException {
        // Logs in first so the screen's requests carry this user's session.
        AppScreens.login(user, password);
        // setup() drives the activity through create, start and resume, so its first server
        // request is already under way when this returns.
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // The null check guards the cast while the view is not yet found, and the message is the
        // expected balance so a timeout names it.
        assertTrue(balance, AppScreens.waitFor(() -> a.findViewById(R.id.tv_wjh_recharge_balance) != null
                && balance.equals(((TextView) a.findViewById(R.id.tv_wjh_recharge_balance)).getText().toString())));
        return a;
    }

    /** Installs the HX app in a version that pays, taps the pay button and returns the pay string's fields handed to that app. */
    static java.util.Map<?, ?> payByHx(Activity from, int sure) throws Exception {
        // as in a new app process: HHPayTools keeps the context of the first screen that paid, here one of an earlier test
        java.lang.reflect.Field tools = merry.koreashopbuyer.utils.HHPayTools.class.getDeclaredField("tools");
        // The field is static, so setting it to null clears the cached instance for every later
        // caller and forces the next payment to build a fresh one on this screen.
        tools.setAccessible(true);
        tools.set(null, null);
        // Registering this package with the shadow package manager makes the app see the HX app as
        // installed; version 120 is the version this helper treats as one that pays.
        android.content.pm.PackageInfo hx = new android.content.pm.PackageInfo();
        hx.packageName = "com.albetia.business.im";
        hx.versionCode = 120;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(hx);
        // The pay button first makes the order at the server, so the hand-off intent appears only
        // after a wait.
        from.findViewById(sure).performClick();
        // A one-element array because the lambda can only capture effectively final locals and
        // must still pass the found intent out.
        Intent[] toHx = new Intent[1];
        // Each poll consumes one started activity, so any earlier intents started by the screen
        // are skipped until one targets the HX agent class; the non-null component check avoids a
        // null dereference on implicit intents.
        assertTrue(AppScreens.waitFor(() -> (toHx[0] = shadowOf(from).getNextStartedActivity()) != null && toHx[0].getComponent() != null
                && "com.albetia.business.im.tools.common.AgentActivity".equals(toHx[0].getComponent().getClassName())));
        // The cast fails with ClassCastException if the extra is not a Map, which fails the
        // calling test.
        return (java.util.Map<?, ?>) toHx[0].getSerializableExtra("param");
    }

    /**
     * Covers input checking, order creation, the unpaid answer and the stored record in one pass
     * on buyer01.
     */
    @Test
    public void rechargeByAlipayMakesTheOrderAndTheUnpaidAnswerKeepsThePage() throws Exception {
        // Starts at buyer01's balance of 150000.
        RechargeActivity a = openRecharge();
        // an empty amount is caught before anything is sent
        a.findViewById(R.id.tv_wjh_sure_recharge).performClick();
        // The toast is read right after the click without waiting, so this check runs before
        // anything goes to the server.
        assertEquals(a.getString(R.string.hint_recharge_money), toast());

        ((TextView) a.findViewById(R.id.tv_recharge_count)).setText("20000");
        // Choosing the Alipay radio button before the sure button decides which pay path the order
        // takes.
        a.findViewById(R.id.rb_recharge_alipay).performClick();
        a.findViewById(R.id.tv_wjh_sure_recharge).performClick();
        // the order goes to the server, its pay info to the Alipay stand-in, which answers unpaid
        assertTrue(AppScreens.waitFor(() -> a.getString(R.string.common_pay_failed).equals(toast())));
        // An unpaid answer must leave the page open so the user can retry.
        assertFalse(a.isFinishing());
        // the order is stored: the recharge records now list it
        WjhMyRechargeRecordActivity records = Robolectric.buildActivity(WjhMyRechargeRecordActivity.class).setup().get();
        // Three rows: the 20000 order just made plus the 100000 Alipay and 50000 HX records the
        // account already holds.
        assertTrue(AppScreens.waitFor(() -> count(list(records)) == 3));
        // every row shows its number, its time and its pay way, the new order's as well
        List<String> rows = rowTexts(list(records));
        // The pay way is read from the app's own string resource, so the check does not depend on
        // the locale.
        String alipay = records.getString(R.string.ali_pay);
        // Row texts are matched whole against the formatted resource, so a changed format string
        // or pay way label fails the test; the last two clauses fail if any row's number or time
        // is formatted from an empty value.
        assertTrue(rows.toString(), rows.contains(records.getString(R.string.format_recharge_money_and_way, "20000", alipay))
                && rows.contains(records.getString(R.string.format_recharge_money_and_way, "100000", alipay))
                && rows.contains(records.getString(R.string.format_recharge_money_and_way, "50000", records.getString(R.string.hx_pay)))
                && !rows.contains(records.getString(R.string.item_recharge_account, "")) && !rows.contains(records.getString(R.string.item_recharge_time, "")));
    }

    /**
     * Skips the HX app itself and opens its answer screen directly with the extras that app would
     * send.
     */
    @Test
    public void hxPayResultFromTheHxAppReachesTheRechargePage() throws Exception {
        RechargeActivity a = openRecharge();
        // the HX app opens the entry screen with its answer; the entry broadcasts it and closes
        Intent answer = new Intent().putExtra("command_type", 2).putExtra("result", "cancel");
        HHPayEntryActivity entry = Robolectric.buildActivity(HHPayEntryActivity.class, answer).setup().get();
        // The entry screen finishes during setup, before it is ever shown.
        assertTrue(entry.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the latest broadcast is checked, so earlier broadcasts from other tests in the list
        // do not matter.
        assertEquals("ddm_pay_state_cancel", sent.get(sent.size() - 1).getAction());
        // The wait's result is not asserted; the assertEquals that follows checks the toast, so a
        // timeout reports expected and actual text instead of a bare false.
        AppScreens.waitFor(() -> false == a.isFinishing() && a.getString(R.string.wx_pay_cancel).equals(toast()));
        assertEquals(a.getString(R.string.wx_pay_cancel), toast());
        // A cancelled payment leaves the recharge page open.
        assertFalse(a.isFinishing());

        // A second entry with result fail must give the generic pay-failed toast, again without
        // closing the page.
        Robolectric.buildActivity(HHPayEntryActivity.class,
                new Intent().putExtra("command_type", 2).putExtra("result", "fail")).setup();
        // As above, the wait is unasserted and the next line reports the mismatch.
        AppScreens.waitFor(() -> a.getString(R.string.common_pay_failed).equals(toast()));
        assertEquals(a.getString(R.string.common_pay_failed), toast());
        assertFalse(a.isFinishing());
    }

    /**
     * Card recharges change the balance for good, so they run on buyer03 and each step is
     * confirmed by reopening the recharge page until the new balance shows.
     */
    @Test
    public void rechargeByCardChecksTheCardAtTheServerAndAddsItToTheBalance() throws Exception {
        // buyer03, so that buyer01's balance stays as the other tests read it
        RechargeActivity r = openRecharge("buyer03", "vip2024", "150000");
        r.findViewById(R.id.tv_recharge_card).performClick();
        // The card page's intent is kept and reused below to open fresh card pages with the same
        // extras.
        Intent next = shadowOf(r).getNextStartedActivity();
        // Building the card page from the captured intent gives it whatever extras the recharge
        // page passed.
        RechargeByCardActivity a = Robolectric.buildActivity(RechargeByCardActivity.class, next).setup().get();
        ((EditText) a.findViewById(R.id.et_rechar_account)).setText("CARD-1001");
        ((EditText) a.findViewById(R.id.et_rechrage_psw)).setText("0000");
        // The wrong password goes to the server and comes back as an error toast, so this needs a
        // wait.
        a.findViewById(R.id.tv_recharge_sure).performClick();
        assertTrue(AppScreens.waitFor(() -> "Card number or password is wrong".equals(toast())));
        // A wrong card keeps the page open for another try.
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.et_rechrage_psw)).setText("7788");
        a.findViewById(R.id.tv_recharge_sure).performClick();
        // A good card closes the page once the server accepts it.
        assertTrue(AppScreens.waitFor(a::isFinishing));
        assertEquals("Card recharged", toast());
        // 150000 plus this card's amount gives 180000, so CARD-1001 adds 30000.
        openRecharge("buyer03", "vip2024", "180000");
        // a used card adds nothing; another card adds its own amount
        String[][] cards = {{"CARD-1001", "7788", "This card has been used", "180000"}, {"CARD-1002", "4455", "Card recharged", "200000"}};
        for (String[] c : cards) {
            // A new page per card, since the previous one finished on success.
            RechargeByCardActivity again = Robolectric.buildActivity(RechargeByCardActivity.class, next).setup().get();
            ((EditText) again.findViewById(R.id.et_rechar_account)).setText(c[0]);
            ((EditText) again.findViewById(R.id.et_rechrage_psw)).setText(c[1]);
            again.findViewById(R.id.tv_recharge_sure).performClick();
            // The card number is the assertion message so a failure says which card.
            assertTrue(c[0], AppScreens.waitFor(() -> c[2].equals(toast())));
            // Reopening the recharge page checks the balance the server now reports after this
            // card.
            openRecharge("buyer03", "vip2024", c[3]);
        }
    }

    /**
     * Logs in as buyer01 and checks the claim flow end to end.
     */
    @Test
    public void claimPoints() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        WjhReceivePointsActivity a = Robolectric.buildActivity(WjhReceivePointsActivity.class).setup().get();
        // contains rather than equals, since the count is only part of the view's text; 35 is the
        // claimable amount the server gives buyer01.
        assertTrue(AppScreens.waitFor(() -> a.findViewById(R.id.tv_wjh_rp_can_receive_count) != null
                && ((TextView) a.findViewById(R.id.tv_wjh_rp_can_receive_count)).getText().toString().contains("35")));
        // The toast after the click shows the server accepted the claim.
        a.findViewById(R.id.tv_wjh_rp_sure).performClick();
        assertTrue(AppScreens.waitFor(() -> "Points claimed".equals(toast())));
    }

    /**
     * Withdraws buyer01's whole shown balance and checks that the request lands in the withdrawal
     * records.
     */
    @Test
    public void withdrawTheBalanceAndSeeTheRequestInTheRecords() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        com.zenvirix.module.user.activity.UserWithdrawActivity a =
                Robolectric.buildActivity(com.zenvirix.module.user.activity.UserWithdrawActivity.class).setup().get();
        // The page must first load the balance of 150000 from the server.
        assertTrue(AppScreens.waitFor(() -> a.findViewById(R.id.tv_withdraw_balance) != null
                && "150000".equals(((TextView) a.findViewById(R.id.tv_withdraw_balance)).getText().toString())));
        // the account is checked before anything is sent
        a.findViewById(R.id.tv_withdraw_sure).performClick();
        // The empty account is refused without a wait, so it is checked before any request.
        assertEquals(a.getString(R.string.user_withdraw_alipay_account_input), toast());
        ((EditText) a.findViewById(R.id.et_withdraw_alipay_account)).setText("kim@alipay.example");
        ((EditText) a.findViewById(R.id.et_withdraw_alipay_account_owner)).setText("Kim");
        a.findViewById(R.id.tv_withdraw_sure).performClick();
        // A successful request closes the page, and only then is the toast read.
        assertTrue(AppScreens.waitFor(a::isFinishing));
        assertEquals("Withdrawal requested", toast());
        // the request is stored with the amounts the page showed: the records list it beside the two earlier ones
        List<String> rows = rowsOf(com.zenvirix.module.user.activity.UserWithdrawRecordListActivity.class, 3);
        // The new row carries the full 150000 balance as its amount.
        assertTrue(rows.toString(), rows.contains("150000"));
        // the earlier requests show their own dates
        assertTrue(rows.toString(), rows.contains(a.getString(R.string.user_withdraw_record_time_yesterday_format, "2024-03-01"))
                && rows.contains(a.getString(R.string.user_withdraw_record_time_yesterday_format, "2024-04-01")));
    }

    /** Opens a record screen as its caller does (no extras) and waits for its rows. */
    private static <T extends Activity> List<String> rowsOf(Class<T> screen, int rows) throws InterruptedException {
        // Built with no intent, so the screen must load everything from the logged-in session.
        T a = Robolectric.buildActivity(screen).setup().get();
        // The screen's simple name is the message so a timeout names the list that fell short.
        assertTrue(screen.getSimpleName(), AppScreens.waitFor(() -> count(list(a)) == rows));
        // Rows are read after the count is reached, so all expected rows are present.
        return rowTexts(list(a));
    }

    /**
     * Each record screen must load buyer01's rows from the server; the expected counts and texts
     * come from the account's stored records.
     */
    @Test
    public void financeRecordListsShowTheUsersRecords() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        // A row for order OD-7002 must be among the two settlement rows.
        assertTrue(rowsOf(JieSuanActivity.class, 2).toString().contains("OD-7002"));
        String changes = rowsOf(AccountChangeActivity.class, 2).toString();
        // The 1970 check fails if any time is formatted from a zero timestamp, since that would
        // print the epoch year.
        assertTrue(changes, changes.contains("Recharge RC-0002") && changes.contains("2024-04-15") && !changes.contains("1970"));
        // Built separately, since the check below waits on row text instead of a row count.
        WjhReturnMoneyTizXianListActivity takes = Robolectric.buildActivity(WjhReturnMoneyTizXianListActivity.class).setup().get();
        // The list is read twice, each time after the latest load, so both kinds of cash-back must
        // be present together.
        assertTrue(AppScreens.waitFor(() -> rowTexts(list(takes)).toString().contains("Buyer show cash-back")
                && rowTexts(list(takes)).toString().contains("Purchase cash-back")));
        // The remaining lists each hold two rows and must contain this account's specific record.
        assertTrue(rowsOf(WjhHxReturnListActivity.class, 2).toString().contains("Rebate for RC-0001"));
        assertTrue(rowsOf(WjhPurchaseSaveActivity.class, 2).toString().contains("Order OD-7001"));
        assertTrue(rowsOf(merry.koreashopbuyer.activity.basic.BasicUserRechargeBondReturnRecordListActivity.class, 2)
                .toString().contains("Bond return for RC-0001"));
    }

    /** Runs the page's own web client as the web view would when the page has loaded. */
    private static void pageLoaded(android.webkit.WebView web) {
        // Robolectric does not load pages, so the finished callback is driven by hand with the URL
        // the screen asked for.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }

    /**
     * The withdraw button must stay hidden until the help page has loaded, then open the
     * withdrawal screen.
     */
    @Test
    public void withdrawExplanationLoadsTheHelpPageThenLeadsToTheRequest() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        com.zenvirix.module.user.activity.UserWithdrawExplainActivity a = Robolectric.buildActivity(
                com.zenvirix.module.user.activity.UserWithdrawExplainActivity.class).setup().get();
        // The address is not known at build time; the screen asks the server first, hence the wait
        // below.
        android.webkit.WebView web = a.findViewById(R.id.wv_custom_service);
        // the page's address comes from the server's helper entry 35
        assertTrue(AppScreens.waitFor(() -> "https://article.buyer.example/helper.html?ht=35".equals(shadowOf(web).getLastLoadedUrl())));
        // Hidden before the page has loaded, so the user cannot skip the explanation.
        assertEquals(android.view.View.INVISIBLE, a.findViewById(R.id.tv_withdraw_sure).getVisibility());
        // After this the button is expected to be usable, since the click below must start the
        // next screen.
        pageLoaded(web);
        // The click only starts an intent; checking its class name confirms where it leads without
        // building that screen.
        a.findViewById(R.id.tv_withdraw_sure).performClick();
        assertEquals(com.zenvirix.module.user.activity.UserWithdrawActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Checks the HRTB help page, its link handling and the coin recharge that follows it.
     */
    @Test
    public void hrtbRechargePageShowsTheUsersHelpAndSendsLinksToABrowser() throws Exception {
        RechargeActivity r = openRecharge();
        r.findViewById(R.id.fl_recharge_hrtb).performClick();
        // The same intent is reused below for the coin page, keeping its rate extra.
        Intent next = shadowOf(r).getNextStartedActivity();
        // The rate travels as the string "0.2", which the coin page uses to convert coins into
        // won.
        assertEquals("0.2", next.getStringExtra("hrtb_exchange_rate"));
        merry.koreashopbuyer.activity.index.RechargeHrtbActivity a =
                Robolectric.buildActivity(merry.koreashopbuyer.activity.index.RechargeHrtbActivity.class, next).setup().get();
        android.webkit.WebView web = a.findViewById(R.id.wv_brb_hrtb_explain);
        // The page loads the server's helper entry 381001 during setup, so no wait is needed.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("ht=381001"));
        // An https page must not pull in any plain http resources.
        assertEquals("the https page loads no http parts", android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // a link in the page goes to a browser; with none installed the page says so
        String link = "https://coin.example/buy";
        // Calls the client directly, as the web view would when a link in the page is tapped.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        // With nothing registered to handle a view intent, the page shows a toast instead of
        // starting an activity.
        assertEquals(a.getString(R.string.no_useable_browse), toast());
        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link));
        // A ResolveInfo with an activity is what the package manager returns for a matching
        // browser.
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser.example";
        browser.activityInfo.name = "Browser";
        // Registering it for this exact intent makes the link resolvable on the second try.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(view, browser);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        // Now the link is started as an outside intent whose data is the link itself.
        assertEquals(link, shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.iv_close).performClick();
        // The close icon finishes the help page.
        assertTrue(a.isFinishing());

        // the coin-to-coin page, opened with the same rate: an empty account is caught, each recharge is stored in won
        AppScreens.login("buyer02", "secret99");
        // Each row holds coins entered, coin account and expected won: 500 times 0.2 is 100 and
        // 1200 times 0.2 is 240.
        for (String[] coins : new String[][] {{"500", "Hrtb-A", "100"}, {"1200", "Hrtb-B", "240"}}) {
            // A copy of the earlier intent keeps its extras, including the rate, but targets the
            // coin page.
            merry.koreashopbuyer.activity.RechargeByHrtbActivity byCoin = Robolectric.buildActivity(merry.koreashopbuyer.activity.RechargeByHrtbActivity.class,
                    new Intent(next).setClass(a, merry.koreashopbuyer.activity.RechargeByHrtbActivity.class)).setup().get();
            ((EditText) byCoin.findViewById(R.id.et_brb_hrtb_amount)).setText(coins[0]);
            // The won amount is shown as soon as the coins are typed, before anything is sent.
            assertEquals(byCoin.getString(R.string.pr_format_transform_hb, coins[2]), ((TextView) byCoin.findViewById(R.id.tv_brb_hrtb_money_hb)).getText().toString());
            byCoin.findViewById(R.id.tv_brb_hrtb_submit).performClick();
            // The empty account is refused at once, so no wait is needed.
            assertEquals(byCoin.getString(R.string.brb_hrtb_account_hint), toast());
            ((EditText) byCoin.findViewById(R.id.et_brb_hrtb_account)).setText(coins[1]);
            ((EditText) byCoin.findViewById(R.id.et_brb_hrtb_pwd)).setText("coin-pass");
            byCoin.findViewById(R.id.tv_brb_hrtb_submit).performClick();
            // A good account and password close the page once the server stores the recharge.
            assertTrue(AppScreens.waitFor(byCoin::isFinishing));
            assertEquals("HRTB coins recharged", toast());
        }
        // The record list is opened fresh after both coin recharges.
        WjhMyRechargeRecordActivity records = Robolectric.buildActivity(WjhMyRechargeRecordActivity.class).setup().get();
        // HRTB recharges show an empty pay way, so the expected rows use "" for the way;
        // containsAll needs both recharges present.
        assertTrue(AppScreens.waitFor(() -> rowTexts(list(records)).containsAll(java.util.Arrays.asList(
                records.getString(R.string.format_recharge_money_and_way, "100", ""), records.getString(R.string.format_recharge_money_and_way, "240", "")))));
        // with their numbers and times
        List<String> rows = rowTexts(list(records));
        // No row may show an empty number or time.
        assertFalse(rows.toString(), rows.contains(records.getString(R.string.item_recharge_account, "")) || rows.contains(records.getString(R.string.item_recharge_time, "")));
    }

    /**
     * Opens the bill centre and waits until all four bill pages have loaded their first rows.
     */
    @Test
    public void billCentreShowsTheFourKindsOfBills() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        merry.koreashopbuyer.activity.index.TransferCenterActivity a =
                Robolectric.buildActivity(merry.koreashopbuyer.activity.index.TransferCenterActivity.class).setup().get();
        // The decor view covers every page the screen holds, so text on any of them can be found.
        android.view.View page = a.getWindow().getDecorView();
        // all four pages are kept: recharge, purchase (after its filter data), tracking and other bills
        assertTrue(AppScreens.texts(page).toString(), AppScreens.waitFor(() -> {
            String shown = AppScreens.texts(page).toString();
            // One marker per kind: a recharge number, a purchase type, a tracking number and a fee
            // name.
            return shown.contains("Recharge RC-0001") && shown.contains(", Purchase,") && shown.contains("WB3003")
                    && shown.contains("Storage fee");
        }));
        // The purchase page's filter data must have loaded, giving this range label.
        assertTrue(AppScreens.texts(page).contains("Last 30 days"));
        // a bill's time is its hour and minute
        String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(1714600000L * 1000));
        assertTrue(AppScreens.texts(page).toString(), AppScreens.texts(page).toString().contains(time));
        // each list sits inside its pull-to-refresh layout, which shows no empty-content text
        assertFalse(AppScreens.texts(page).contains(a.getString(R.string.srl_content_empty)));
    }

    /**
     * Runs the cash-back list through filtering, choosing, withdrawing and narrowing by date on
     * buyer01.
     */
    @Test
    public void cashBackRecordsAreChosenAndWithdrawn() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        // returnType "1" selects buyer show cash-back, whose title resource the next checks
        // expect.
        merry.koreashopbuyer.WjhReturnMoneyListActivity a = Robolectric.buildActivity(merry.koreashopbuyer.WjhReturnMoneyListActivity.class,
                new Intent().putExtra("returnType", "1")).setup().get();
        // The list must load both of the account's buyer show records.
        assertTrue(AppScreens.waitFor(() -> count(list(a)) == 2));
        assertTrue(AppScreens.texts(a.getWindow().getDecorView()).contains(a.getString(R.string.buyer_show_return_money)));
        // The total line reflects the server's sum for this type, 5300 won.
        assertEquals("Buyer show cash-back: 5300 won", ((TextView) a.findViewById(R.id.tv_wjh_hpsr)).getText().toString());
        // the filter's OK without dates hands back empty dates and the list loads again
        a.findViewById(R.id.hh_ll_top_more).performClick();
        // The captured intent is needed below to route the filter's result back to this list.
        Intent toFilter = shadowOf(a).getNextStartedActivity();
        WjhReturnMoneyListFilterActivity filter = Robolectric.buildActivity(WjhReturnMoneyListFilterActivity.class, toFilter).setup().get();
        filter.findViewById(R.id.hh_ll_top_more).performClick();
        assertTrue(filter.isFinishing());
        // Without dates picked, the filter returns an empty start time instead of leaving it out.
        assertEquals("", shadowOf(filter).getResultIntent().getStringExtra("startTime"));
        // Delivering the result by hand triggers the list's reload, since Robolectric does not
        // route results between built activities.
        shadowOf(a).receiveResult(toFilter, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // The unfiltered reload must give the same two rows back.
        assertTrue(AppScreens.waitFor(() -> count(list(a)) == 2));
        ListView lv = list(a);
        // nothing chosen: nothing is sent
        a.findViewById(R.id.tv_wjh_rml_ti_xian).performClick();
        // With nothing chosen, the refusal is immediate and nothing is sent.
        assertEquals(a.getString(R.string.please_choose_ti_xian_record), toast());
        // a record already withdrawn can't be chosen again
        AppScreens.clickItem(lv, String.format(a.getString(R.string.format_goods_name), "Silk scarf"));
        assertEquals(a.getString(R.string.current_already_ti_xian), toast());
        // Wool coat can still be withdrawn, so it becomes the chosen record.
        AppScreens.clickItem(lv, String.format(a.getString(R.string.format_goods_name), "Wool coat"));
        a.findViewById(R.id.tv_wjh_rml_ti_xian).performClick();
        // The request goes to the server; the toast shows it was accepted.
        assertTrue(AppScreens.waitFor(() -> "Withdrawal requested".equals(toast())));
        // the request is stored: the withdrawal records list it
        WjhReturnMoneyTizXianListActivity takes = Robolectric.buildActivity(WjhReturnMoneyTizXianListActivity.class).setup().get();
        // The withdrawal records must now include the cash-back request.
        assertTrue(AppScreens.waitFor(() -> rowTexts(list(takes)).toString().contains("Cash-back withdrawal")));
        // with its amount and its apply time
        List<String> take = PackageJobsTest.texts(PackageJobsTest.row(list(takes), 2));
        // LocalDate's text is the yyyy-MM-dd form, so today's date must match how the apply time
        // begins.
        String today = String.format(a.getString(R.string.format_apply_time), java.time.LocalDate.now());
        // The new row must show 3500 and 20 in the money format, and a line that starts with
        // today's apply date.
        assertTrue(take.toString(), take.contains(String.format(a.getString(R.string.format_ti_xian_money), "3500", "20"))
                && take.stream().anyMatch(t -> t.startsWith(today)));
        // the filter's date pickers narrow the records to those days: Wool coat alone, now taken
        a.findViewById(R.id.hh_ll_top_more).performClick();
        // A second filter trip, this time with dates picked.
        Intent toDays = shadowOf(a).getNextStartedActivity();
        WjhReturnMoneyListFilterActivity days = Robolectric.buildActivity(WjhReturnMoneyListFilterActivity.class, toDays).setup().get();
        // Month is zero-based in DatePicker, so 4 here means May: the field then reads 2024-05-01,
        // as the next assertion checks.
        pickDate(days, R.id.tv_rmlf_start_time, 2024, 4, 1);
        pickDate(days, R.id.tv_rmlf_end_time, 2024, 4, 2);
        assertEquals("2024-05-01", ((TextView) days.findViewById(R.id.tv_rmlf_start_time)).getText().toString());
        // OK returns the picked days to the list.
        days.findViewById(R.id.hh_ll_top_more).performClick();
        // Again the result is delivered by hand so the list reloads with the date range.
        shadowOf(a).receiveResult(toDays, shadowOf(days).getResultCode(), shadowOf(days).getResultIntent());
        // Only Wool coat falls in these two days.
        assertTrue(AppScreens.waitFor(() -> count(list(a)) == 1));
        AppScreens.clickItem(list(a), String.format(a.getString(R.string.format_goods_name), "Wool coat"));
        // Now withdrawn, Wool coat is refused like Silk scarf was.
        assertEquals(a.getString(R.string.current_already_ti_xian), toast());
    }

    /** Taps a date field of a filter page and picks the day (month from 0) in the date picker it opens. */
    static void pickDate(Activity filter, int field, int year, int month, int day) {
        // The tap opens a popup holding the date picker; the newest popup in the app is taken as
        // that one.
        filter.findViewById(field).performClick();
        android.widget.PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The first DatePicker in the popup's views takes the date directly, without touching its
        // wheels.
        PackageJobsTest.first(picker.getContentView(), android.widget.DatePicker.class).updateDate(year, month, day);
        // All text views in the popup are gathered so the OK button can be found by its label.
        List<TextView> buttons = new java.util.ArrayList<>();
        AppScreens.collect(picker.getContentView(), TextView.class, buttons);
        // Matches against the platform's OK string; findFirst().get() throws if the popup has no
        // such button, failing the caller.
        buttons.stream().filter(b -> filter.getString(android.R.string.ok).contentEquals(b.getText())).findFirst().get().performClick();
    }

    /**
     * Checks the transfer form's input order and then both sides of the points records.
     */
    @Test
    public void transferPointsAndSeeThemInTheRecords() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        merry.koreashopbuyer.TrunsPointsActivity a = Robolectric.buildActivity(merry.koreashopbuyer.TrunsPointsActivity.class).setup().get();
        a.findViewById(R.id.tv_turns_sure).performClick();
        // The target user is checked first, before the amount.
        assertEquals(a.getString(R.string.hint_to_user_id), toast());
        ((EditText) a.findViewById(R.id.et_turns_id)).setText("1002");
        a.findViewById(R.id.tv_turns_sure).performClick();
        // With a user but no amount, the amount check comes next.
        assertEquals(a.getString(R.string.hint_turns_points), toast());
        ((EditText) a.findViewById(R.id.et_turns_points)).setText("15");
        a.findViewById(R.id.tv_turns_sure).performClick();
        // A complete form is sent and the page closes on success.
        assertTrue(AppScreens.waitFor(a::isFinishing));
        assertEquals("Points transferred", toast());
        // The out record must show the 15 points just sent; the in record for buyer01 holds one
        // row containing 40.
        assertTrue(rowsOf(merry.koreashopbuyer.PointsOutRecordActivity.class, 1).toString().contains("15"));
        assertTrue(rowsOf(merry.koreashopbuyer.PointsInRecordActivity.class, 1).toString().contains("40"));
    }

    /**
     * Checks how buyer01's expired membership screen loads and how each package's order is handed
     * to payment.
     */
    @Test
    public void membershipPackagesOfAnUnpaidAccountAndTheOrderEndsAtTheHxStandIn() throws Exception {
        // as the VIP-expired dialog opens it (no extras)
        AppScreens.login("buyer01", "pass1234");
        merry.koreashopbuyer.activity.basic.BasicUserAccountPackageInfoActivity a = Robolectric.buildActivity(
                merry.koreashopbuyer.activity.basic.BasicUserAccountPackageInfoActivity.class).setup().get();
        // The account name appears once the user's data load, which gates the checks below.
        assertTrue(AppScreens.waitFor(() -> a.findViewById(R.id.tv_buapi_account) != null
                && "buyer01".equals(((TextView) a.findViewById(R.id.tv_buapi_account)).getText().toString())));
        assertEquals(a.getString(R.string.account_expire), ((TextView) a.findViewById(R.id.tv_buapi_expire_time)).getText().toString());
        // The server offers three packages.
        assertEquals(3, ((android.widget.GridView) a.findViewById(R.id.gv_buapi_package)).getAdapter().getCount());
        // the consume line reads the user's record: spent so far against the free-renewal bound, no free renewal
        assertEquals(a.getString(R.string.user_current_consume_format1, "86000", "0"), ((TextView) a.findViewById(R.id.tv_buapi_current_consume)).getText().toString());
        // The bound for a free renewal is 300000.
        assertEquals("300000", ((TextView) a.findViewById(R.id.tv_buapi_free_renew_amount)).getText().toString());
        // the first package is chosen; its order is made, then the HX pay stand-in (no HX app) keeps it unpaid
        assertEquals(String.format(a.getString(R.string.format_at_once_renew), "99000"),
                ((TextView) a.findViewById(R.id.tv_buapi_sure)).getText().toString());
        a.findViewById(R.id.tv_buapi_sure).performClick();
        // Without the HX app installed, a dialog showing the not-installed text is expected after
        // the order is made.
        assertTrue(AppScreens.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && AppScreens.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())
                        .contains(a.getString(R.string.not_installed_hx))));
        // The expire line is unchanged, since nothing was paid.
        assertEquals(a.getString(R.string.account_expire), ((TextView) a.findViewById(R.id.tv_buapi_expire_time)).getText().toString());
        // with the HX app present, package 3's order goes to it with the order's number and the package's price
        ((android.widget.GridView) a.findViewById(R.id.gv_buapi_package)).performItemClick(null, 2, 0);
        // payByHx installs the HX app first, so this time the order is handed over.
        java.util.Map<?, ?> hx = payByHx(a, R.id.tv_buapi_sure);
        // The regex wants an order number of AO plus digits, directly followed by the third
        // package's price of 249000.
        assertTrue(hx.toString(), hx.get("biz_content").toString().matches(".*\"out_trade_no\":\"AO\\d+\",\"total_amount\":\"249000\".*"));
    }

    @Test
    public void olderRechargePageAsksForAnAmountThenTheAlipayStandInLeavesItUnpaidAndTheHxAppGetsThePayString() throws Exception {
        // the older recharge page, opened directly (its callers pass no extras)
        AppScreens.login("buyer01", "pass1234");
        // Starts once the page shows buyer01's balance of 150000 in the balance format.
        WjhPayRechargeActivity a = openOlderRecharge("150000");
        a.findViewById(R.id.rb_recharge_alipay).performClick();
        a.findViewById(R.id.tv_wjh_sure_recharge).performClick();
        // Choosing Alipay with no amount is refused at once.
        assertEquals(a.getString(R.string.hint_recharge_money), toast());
        ((EditText) a.findViewById(R.id.et_wjh_recharge_count)).setText("100");
        a.findViewById(R.id.tv_wjh_sure_recharge).performClick();
        // 100 is sent as an Alipay recharge, and the unpaid answer comes back as the failure
        // toast.
        assertTrue(AppScreens.waitFor(() -> a.getString(R.string.common_pay_failed).equals(toast())));
        // The page stays open after the unpaid answer.
        assertFalse(a.isFinishing());
        // by HX with the HX app present: the recharge order's pay string goes to it
        a.findViewById(R.id.rb_recharge_hx).performClick();
        ((EditText) a.findViewById(R.id.et_wjh_recharge_count)).setText("250");
        // With HX chosen and 250 entered, the recharge order's pay string goes to the HX app.
        java.util.Map<?, ?> pay = payByHx(a, R.id.tv_wjh_sure_recharge);
        // The HX pay string must carry 250 as total_amount.
        assertTrue(pay.toString(), pay.get("biz_content").toString().contains("\"total_amount\":\"250\""));
        // its card entry: a card with its password adds its amount (buyer08, whose balance no other test reads)
        AppScreens.login("buyer08", "pass0808");
        WjhPayRechargeActivity mine = openOlderRecharge("0");
        // The older page's card entry starts the card screen in the base package, not the one
        // under activity.
        mine.findViewById(R.id.tv_wjh_recharge_card).performClick();
        // That screen is built from the intent the older page started, keeping whatever it passed.
        merry.koreashopbuyer.RechargeActivity card = Robolectric.buildActivity(merry.koreashopbuyer.RechargeActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        ((EditText) card.findViewById(R.id.et_rechar_account)).setText("CARD-1003");
        ((EditText) card.findViewById(R.id.et_rechrage_psw)).setText("6622");
        card.findViewById(R.id.tv_recharge_sure).performClick();
        // The page closes when the server accepts the card.
        assertTrue(AppScreens.waitFor(card::isFinishing));
        assertEquals(card.getString(R.string.recharge_su), toast());
        // Reopening shows 0 plus the card's amount, so CARD-1003 adds 10000.
        openOlderRecharge("10000");
    }

    /** Opens the older recharge page once it shows this balance. */
    private static WjhPayRechargeActivity openOlderRecharge(String balance) throws InterruptedException {
        // Built with no intent, as its callers open it.
        WjhPayRechargeActivity a = Robolectric.buildActivity(WjhPayRechargeActivity.class).setup().get();
        // The shown text is the balance inside the current-balance format, so the expected string
        // is built the same way.
        String shown = String.format(RuntimeEnvironment.getApplication().getString(R.string.format_current_balance), balance);
        assertTrue(shown, AppScreens.waitFor(() -> a.findViewById(R.id.tv_wjh_recharge_balance) != null
                && shown.equals(((TextView) a.findViewById(R.id.tv_wjh_recharge_balance)).getText().toString())));
        // Returned only once the server's balance is shown, so later clicks act on a loaded page.
        return a;
    }

    @Test
    public void rechargeByWeChatOrHxEndsAtTheirStandIns() throws Exception {
        // buyer02, so that buyer01's recharge records keep their count
        AppScreens.login("buyer02", "secret99");
        // Opened without openRecharge because buyer02's balance is 0, which the next lines wait
        // for directly.
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        assertTrue(AppScreens.waitFor(() -> a.findViewById(R.id.tv_wjh_recharge_balance) != null
                && "0".equals(((TextView) a.findViewById(R.id.tv_wjh_recharge_balance)).getText().toString())));
        ((TextView) a.findViewById(R.id.tv_recharge_count)).setText("20000");
        // WeChat: the order is made; the WeChat stand-in reports no paying WeChat app, so nothing is paid
        a.findViewById(R.id.rb_recharge_wx).performClick();
        a.findViewById(R.id.tv_wjh_sure_recharge).performClick();
        // That refusal comes after the server round trip, so it is waited for.
        assertTrue(AppScreens.waitFor(() -> a.getString(R.string.wx_pay_not_support).equals(toast())));
        // HX: the HX stand-in reports its app not installed; the page offers the download page instead
        a.findViewById(R.id.rb_recharge_hx).performClick();
        a.findViewById(R.id.tv_wjh_sure_recharge).performClick();
        // The not-installed dialog must be open and showing its text, which offers the download
        // page.
        assertTrue(AppScreens.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && AppScreens.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())
                        .contains(a.getString(R.string.not_installed_hx))));
        // Neither refusal closes the recharge page.
        assertFalse(a.isFinishing());
    }
}
