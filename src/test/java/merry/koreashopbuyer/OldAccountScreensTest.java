/*
 * Exercises the older account screens in two ways: their fragments are hosted in a bare
 * FragmentActivity, and their activities are launched with the extras they read. StandIn is
 * started once for the class. The tests cover account and SMS login through the legacy fragments,
 * binding an HX user to an existing account, and the interconnect help page with its sync. They
 * also cover the account centre, where accounts are listed, opened, bought and paid for. Each
 * purchase goes through buy, which follows the account info screen to the pay screen and hands the
 * payment to FinanceJobsTest.payByHx. Results are read from UserPrefs, from started intents and
 * from toasts.
 */
package merry.koreashopbuyer;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import merry.koreashopbuyer.frag.WjhLoginAccountFragment;
import merry.koreashopbuyer.frag.WjhLoginTelFragment;
import merry.koreashopbuyer.util.UserPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older version's account screens: compiled and declared, opened directly as their callers would. */
@RunWith(RobolectricTestRunner.class)
public class OldAccountScreensTest {

    @BeforeClass
    public static void backend() throws Exception {
        StandIn.start();
    }

    /**
     * Puts f under android.R.id.content of a plain FragmentActivity; commitNow attaches it
     * synchronously, so its views can be found as soon as this returns.
     */
    private static FragmentActivity host(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    @Test
    public void legacyAccountLoginFragmentLogsInThroughTheOldDataManager() throws Exception {
        // The fragment finishing its host activity is the sign of a successful login; buyer02's
        // saved id must be "1002".
        FragmentActivity a = host(new WjhLoginAccountFragment());
        View page = a.getWindow().getDecorView();
        ((EditText) page.findViewById(R.id.tv_login_name)).setText("buyer02");
        ((EditText) page.findViewById(R.id.et_login_psw)).setText("secret99");
        page.findViewById(R.id.tv_login).performClick();
        assertTrue(AppScreens.waitFor(a::isFinishing));
        assertEquals("1002", UserPrefs.getUserId(a));
    }

    @Test
    public void legacySmsLoginFragmentLogsInWithTheIssuedCode() throws Exception {
        FragmentActivity a = host(new WjhLoginTelFragment());
        View page = a.getWindow().getDecorView();
        ((EditText) page.findViewById(R.id.et_flt_tel)).setText("13800000002");
        page.findViewById(R.id.tv_flt_get_verfy_code).performClick();
        String[] code = new String[1];
        // Polls until a code has been issued for this number, storing it in code[0].
        assertTrue(AppScreens.waitFor(() -> (code[0] = smsCode("13800000002")) != null));
        ((EditText) page.findViewById(R.id.et_flt_code)).setText(code[0]);
        page.findViewById(R.id.tv_flt_sure).performClick();
        assertTrue(AppScreens.waitFor(a::isFinishing));
        assertEquals("1002", UserPrefs.getUserId(a));
    }

    @Test
    public void hxUserBindsAnExistingDdmAccountByPhoneCode() throws Exception {
        // The bind screen reads its HX user from the hx_info_model extra; the phone number in the
        // model is the one typed below.
        android.content.Intent open = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), WjhBindDDMAccountActivity.class)
                .putExtra("hx_info_model", new merry.koreashopbuyer.model.HxLoginInfoModel("Hx Twenty", "HX2002", "", "1", "13800000008", "China", "86"));
        WjhBindDDMAccountActivity bind = Robolectric.buildActivity(WjhBindDDMAccountActivity.class, open).setup().get();
        ((EditText) bind.findViewById(R.id.et_bhxc_user_id)).setText("1008");
        ((EditText) bind.findViewById(R.id.et_login_tel)).setText("13800000008");
        // The first tap comes before any code is requested, so the screen only prompts with
        // input_verify_code.
        bind.findViewById(R.id.tv_sure_bind_ddm).performClick();
        assertEquals(bind.getString(R.string.input_verify_code), AppScreens.toast());
        bind.findViewById(R.id.tv_login_code).performClick();
        String[] code = new String[1];
        assertTrue(AppScreens.waitFor(() -> (code[0] = smsCode("13800000008")) != null));
        ((EditText) bind.findViewById(R.id.et_login_code)).setText(code[0]);
        bind.findViewById(R.id.tv_sure_bind_ddm).performClick();
        assertTrue(AppScreens.waitFor(bind::isFinishing));
        assertEquals("DDM account bound", AppScreens.toast());
        // After binding, the bound account 1008 becomes the logged-in user, and the main screen is
        // started next.
        assertEquals("the bound account is logged in", "1008", UserPrefs.getUserId(bind));
        assertEquals(com.zenvirix.ddm.base.MainActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        // The HX code is bound to the account now: logging in shows it.
        AppScreens.login("buyer08", "pass0808");
        // After this fresh login, msg_no in UserPrefs carries HX2002, the HX code that the bind
        // request sent.
        assertEquals("HX2002", UserPrefs.getValue(bind, "msg_no"));
    }

    @Test
    public void huaxinInterconnectShowsTheHelpPageAndSynchronisesTheAccount() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        WjhHuaXinInterconnectActivity sync = Robolectric.buildActivity(WjhHuaXinInterconnectActivity.class).setup().get();
        // Robolectric's WebView shadow records the last URL loaded, which must be the help page.
        assertEquals("https://article.example/helper.html?ht=011001",
                org.robolectric.Shadows.shadowOf((android.webkit.WebView) sync.findViewById(R.id.wv_wjh_hxi)).getLastLoadedUrl());
        sync.findViewById(R.id.tv_wjh_hxi_sure).performClick();
        // The sync reply arrives asynchronously, so the test waits for the synchro_su toast.
        assertTrue(AppScreens.waitFor(() -> sync.getString(R.string.synchro_su).equals(AppScreens.toast())));
    }

    /**
     * Searches depth first, children in index order, and returns the first ListView at or under
     * root, or null if there is none.
     */
    private static android.widget.ListView listIn(View root) {
        if (root instanceof android.widget.ListView) {
            return (android.widget.ListView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.widget.ListView l = listIn(((android.view.ViewGroup) root).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    @Test
    public void legacyAccountCentreListsAccountsAndShowsOneAndThePhonesRecords() throws Exception {
        android.content.Intent open = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), WjhAccountChooseCenterActivity.class)
                .putExtra("hx_info_model", new merry.koreashopbuyer.model.HxLoginInfoModel("Hx Nine", "HX1009", "", "1", "1055550009", "Korea", "82"));
        WjhAccountChooseCenterActivity centre = Robolectric.buildActivity(WjhAccountChooseCenterActivity.class, open).setup().get();
        View page = centre.getWindow().getDecorView();
        // Waits for at least three rows before tapping the first data row, which is at the header
        // count.
        assertTrue(AppScreens.waitFor(() -> listIn(page) != null && listIn(page).getAdapter() != null && listIn(page).getAdapter().getCount() >= 3));
        android.widget.ListView list = listIn(page);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        // Tapping a row starts the account info screen; its intent is taken here to build that
        // screen.
        android.content.Intent toInfo = org.robolectric.Shadows.shadowOf(centre).getNextStartedActivity();
        NCAccountInfoActivity info = Robolectric.buildActivity(NCAccountInfoActivity.class, toInfo).setup().get();
        assertTrue(((android.widget.TextView) info.findViewById(R.id.tv_account_num)).getText().toString().contains("D2001"));
        // firstUser keeps the id of the user created by the first purchase.
        String firstUser = buy(info, "D2001", "300000");

        // reopened, the bought account is reserved; another HX user finds D2005 by its number and buys it
        open.putExtra("hx_info_model", new merry.koreashopbuyer.model.HxLoginInfoModel("Hx Eleven", "HX1011", "", "1", "1055550011", "Korea", "82"));
        // The same intent now carries a different HX user, because putExtra replaced the earlier
        // model.
        WjhAccountChooseCenterActivity reopened = Robolectric.buildActivity(WjhAccountChooseCenterActivity.class, open).setup().get();
        View reopenedPage = reopened.getWindow().getDecorView();
        assertTrue(AppScreens.waitFor(() -> listIn(reopenedPage) != null && listIn(reopenedPage).getAdapter() != null && listIn(reopenedPage).getAdapter().getCount() >= 4));
        listIn(reopenedPage).performItemClick(null, listIn(reopenedPage).getHeaderViewsCount(), 0);
        // The first row, the account just bought, is now refused with hint_account_reserve and
        // opens nothing.
        assertEquals(reopened.getString(R.string.hint_account_reserve), AppScreens.toast());
        ((EditText) reopenedPage.findViewById(R.id.et_search_content)).setText("D2005");
        reopenedPage.findViewById(R.id.tv_search_sure).performClick();
        // The adapter count here includes header and footer views, so one result with one header
        // and no footer gives a count of 2.
        assertTrue(AppScreens.waitFor(() -> listIn(reopenedPage).getAdapter().getCount() == 1 + listIn(reopenedPage).getHeaderViewsCount() + listIn(reopenedPage).getFooterViewsCount()));
        listIn(reopenedPage).performItemClick(null, listIn(reopenedPage).getHeaderViewsCount(), 0);
        NCAccountInfoActivity second = Robolectric.buildActivity(NCAccountInfoActivity.class, org.robolectric.Shadows.shadowOf(reopened).getNextStartedActivity()).setup().get();
        // A different user id shows that the second purchase created its own user.
        assertTrue(!firstUser.equals(buy(second, "D2005", "120000")));

        // The first host only supplies a context for putValue; the second fragment is created
        // after mobile_tel is set, so it loads that phone's records.
        FragmentActivity records = host(new merry.koreashopbuyer.frag.NCRecordListFragment());
        UserPrefs.putValue(records, "mobile_tel", "13800000002");
        FragmentActivity again = host(new merry.koreashopbuyer.frag.NCRecordListFragment());
        View recordsPage = again.getWindow().getDecorView();
        assertTrue(AppScreens.waitFor(() -> listIn(recordsPage) != null && listIn(recordsPage).getAdapter() != null
                && listIn(recordsPage).getAdapter().getCount() >= 2));
    }

    /** Buys the account shown: the new account's user is saved and the pay page opens for its price. Returns the user id. */
    private static String buy(NCAccountInfoActivity info, String sellNo, String price) throws Exception {
        info.findViewById(R.id.tv_account_sure).performClick();
        android.content.Intent[] toPay = new android.content.Intent[1];
        // The pay screen starts only after an asynchronous reply, so the test polls for the
        // started intent.
        assertTrue(AppScreens.waitFor(() -> (toPay[0] = org.robolectric.Shadows.shadowOf(info).getNextStartedActivity()) != null));
        assertEquals(WjhPayChooseAccountActivity.class.getName(), toPay[0].getComponent().getClassName());
        // The pay screen receives the account's sell number as "id" and its price as "money".
        assertEquals(sellNo, toPay[0].getStringExtra("id"));
        assertEquals(price, toPay[0].getStringExtra("money"));
        // its pay order is made for the account's price, which the pay string carries
        WjhPayChooseAccountActivity pay = Robolectric.buildActivity(WjhPayChooseAccountActivity.class, toPay[0]).setup().get();
        ((android.widget.RadioButton) pay.findViewById(R.id.rb_wjh_pca_hx)).setChecked(true);
        // biz_content must carry the price as total_amount, for example "total_amount":"300000"
        // for D2001.
        assertTrue(FinanceJobsTest.payByHx(pay, R.id.tv_wjh_pca_sure_pay).get("biz_content").toString().contains("\"total_amount\":\"" + price + "\""));
        // The saved user id must be all digits; it is returned so that callers can compare buyers.
        assertTrue(UserPrefs.getUserId(info).matches("\\d+"));
        return UserPrefs.getUserId(info);
    }

    /**
     * Returns the issued code, or null while StandIn.smsCode throws IOException, so the waiting
     * lambda retries.
     */
    private static String smsCode(String tel) {
        try {
            return StandIn.smsCode(tel);
        } catch (java.io.IOException notYet) {
            return null;
        }
    }
}
