/*
 * Drives the account screens end to end under Robolectric. Each test builds an activity with
 * Robolectric.buildActivity, clicks its views, takes the intent it started from the shadow
 * activity and builds the next screen from that intent, handing results back by hand with
 * receiveResult. The backend is started once for the class. Anything that goes over the network is
 * awaited with AppScreens.waitFor, while checks a screen refuses by itself are asserted right
 * after the click. loginWithHx plays the HX app's side of the login hand-off, hxRoute returns the
 * screen that such a login routes to, and meTab and profileOf log in first and wait until the
 * user's data is shown.
 */
package merry.koreashopbuyer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import merry.koreashopbuyer.util.UserPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account, login paths and profile against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Runs once before any test in the class; being static, it serves every test here.
     */
    @BeforeClass
    public static void backend() throws Exception {
        StandIn.start();
    }

    /**
     * Up to the hand-off: the HX button asks the HX app (com.albetia.business.im) to authorise; the stand-in of
     * that app answers as it would in onActivityResult (the auth code and the user's HX code), and the app's own
     * code runs on: connect/token, usr/user, then huaxinlogin. Returns the login screen once the answer is in.
     */
    private static LoginActivity loginWithHx(String authCode, String hxCode) throws Exception {
        PackageInfo hxApp = new PackageInfo();
        hxApp.packageName = "com.albetia.business.im";
        hxApp.versionCode = 120;
        // The HX package is registered as installed with versionCode 120, so the button starts the
        // hand-off; without it, a download dialog appears instead, as
        // huaxinButtonWithoutTheHxAppOffersTheDownloadPage shows.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(hxApp);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.img_wjh_login_hx).performClick();
        // getNextStartedActivity takes the intent the click started, so the same intent can be
        // answered below.
        Intent toHx = shadowOf(login).getNextStartedActivity();
        assertEquals("com.albetia.business.im.tools.common.AgentActivity", toHx.getComponent().getClassName());
        // The request travels as a serializable Map under "param", and its scope names the
        // information asked for.
        Map<?, ?> param = (Map<?, ?>) toHx.getSerializableExtra("param");
        assertEquals("hxapi.sign_user_info", param.get("scope"));

        // The answer carries the auth code in the response's code query parameter, with a state
        // value that matches the state extra.
        Intent answer = new Intent()
                .putExtra("key_action", "action_login").putExtra("result", "success")
                .putExtra("response", "ddmmallbuy://signin?code=" + authCode + "&state=s1").putExtra("state", "s1")
                .putExtra("hxcode", hxCode);
        // Delivers the answer to the login screen's onActivityResult as the reply to toHx, so the
        // app's own code continues from there.
        shadowOf(login).receiveResult(toHx, Activity.RESULT_OK, answer);
        return login;
    }

    @Test
    public void huaxinLoginOfARegisteredUserSavesTheUser() throws Exception {
        // The pair AC-1004/HX1004 belongs to a registered user: the screen finishes and the user
        // id and HX code are stored.
        LoginActivity login = loginWithHx("AC-1004", "HX1004");
        assertTrue(AppScreens.waitFor(login::isFinishing));
        assertEquals("1004", UserPrefs.getUserId(login));
        assertEquals("HX1004", UserPrefs.getValue(login, "msg_no"));
    }

    @Test
    public void huaxinLoginRoutesNewAndUnpaidAccountsAndRefusesUnknownCodes() throws Exception {
        // Each row holds an auth code, an HX code and the class of the screen that login must open
        // next.
        String[][] routes = {
                {"AC-1009", "HX1009", WjhUserTypeChooseActivity.class.getName()},
                {"AC-1006", "HX1006", WjhPayChooseAccountActivity.class.getName()}};
        for (String[] r : routes) {
            LoginActivity login = loginWithHx(r[0], r[1]);
            // A one-element array lets the lambda keep the intent it polled for, because a lambda
            // cannot assign a local variable.
            Intent[] next = new Intent[1];
            assertTrue(r[1], AppScreens.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null));
            assertEquals(r[2], next[0].getComponent().getClassName());
        }
        // the unpaid user's pay choice (its id the user's) hands the user's own fee to the HX app
        WjhPayChooseAccountActivity pay = Robolectric.buildActivity(WjhPayChooseAccountActivity.class, hxRoute("AC-1006", "HX1006")).setup().get();
        ((android.widget.RadioButton) pay.findViewById(R.id.rb_wjh_pca_hx)).setChecked(true);
        Map<?, ?> hx = FinanceJobsTest.payByHx(pay, R.id.tv_wjh_pca_sure_pay);
        // The fee sits inside the biz_content JSON handed to the HX app, so it is matched as a
        // substring of that text.
        assertTrue(hx.toString(), hx.get("biz_content").toString().contains("\"total_amount\":\"300000\""));
        // A code the HX server does not know gets no token: the user is told and stays.
        LoginActivity login = loginWithHx("AC-0000", "HX1004");
        assertTrue(AppScreens.waitFor(() -> login.getString(R.string.get_hx_info_failed).equals(AppScreens.toast())));
        assertFalse(login.isFinishing());
    }

    @Test
    public void huaxinButtonWithoutTheHxAppOffersTheDownloadPage() throws Exception {
        Intent page = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://download.hxapp.example/down/huaxin.html"));
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "a.browser";
        browser.activityInfo.name = "a.browser.Main";
        // A browser activity is registered for the download page, so the VIEW intent resolves; no
        // HX package is installed in this test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(page, browser);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.img_wjh_login_hx).performClick();
        // The click opens a dialog instead of starting the HX app, and its confirm button opens
        // the page.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View sure = dialog.findViewById(R.id.tv_dialog_sure);
        sure.performClick();
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://download.hxapp.example/down/huaxin.html", web.getDataString());
    }

    /** The screen the login screen opened after an HX login answered with a route code. */
    private static Intent hxRoute(String authCode, String hxCode) throws Exception {
        // Replays the whole HX login each time it is called, then waits for the screen that login
        // opens.
        LoginActivity login = loginWithHx(authCode, hxCode);
        Intent[] next = new Intent[1];
        assertTrue(hxCode, AppScreens.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null));
        return next[0];
    }

    @Test
    public void newHxUserChoosesOldOrNewAccount() throws Exception {
        Intent toChoose = hxRoute("AC-1009", "HX1009");
        WjhUserTypeChooseActivity choose = Robolectric.buildActivity(WjhUserTypeChooseActivity.class, toChoose).setup().get();
        // A new user goes to the account centre, which receives the HX login info under
        // hx_info_model.
        choose.findViewById(R.id.tv_utc_new_user).performClick();
        Intent toCentre = shadowOf(choose).getNextStartedActivity();
        assertEquals(merry.koreashopbuyer.activity.basic.BasicAccountCenterListActivity.class.getName(), toCentre.getComponent().getClassName());
        assertEquals("HX1009", ((merry.koreashopbuyer.model.HxLoginInfoModel) toCentre.getSerializableExtra("hx_info_model")).getHxCode());
        // The old-user choice goes straight to the main screen.
        choose.findViewById(R.id.tv_utc_old_user).performClick();
        assertEquals(com.zenvirix.ddm.base.MainActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hxUserWithoutPhoneBindsOneWithAnSmsCode() throws Exception {
        Intent toBind = hxRoute("AC-1005", "HX1005");
        // A user with no phone is sent to the bind screen, which receives the user id under "id".
        assertEquals(WjhBindUserTelActivity.class.getName(), toBind.getComponent().getClassName());
        assertEquals("1005", toBind.getStringExtra("id"));
        WjhBindUserTelActivity bind = Robolectric.buildActivity(WjhBindUserTelActivity.class, toBind).setup().get();
        ((android.widget.EditText) bind.findViewById(R.id.et_login_tel)).setText("1055550005");
        bind.findViewById(R.id.tv_buy_sure).performClick();
        // With no verify code, the confirm click is refused on the screen itself, so the toast is
        // checked at once without waiting.
        assertEquals(bind.getString(R.string.input_verify_code), AppScreens.toast());
        bind.findViewById(R.id.tv_login_code).performClick();
        String[] code = new String[1];
        // Polls until the server has issued a code for that number; smsCode returns null until
        // then.
        assertTrue(AppScreens.waitFor(() -> (code[0] = smsCode("1055550005")) != null));
        ((android.widget.EditText) bind.findViewById(R.id.et_login_code)).setText(code[0]);
        bind.findViewById(R.id.tv_buy_sure).performClick();
        assertTrue(AppScreens.waitFor(bind::isFinishing));
        assertEquals(com.zenvirix.ddm.base.MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1005", UserPrefs.getUserId(bind));
        // The number is bound now: the next HX login goes straight in.
        LoginActivity again = loginWithHx("AC-1005", "HX1005");
        assertTrue(AppScreens.waitFor(again::isFinishing));
    }

    @Test
    public void hxUserWithoutAccountNameSetsOneAndLogsInWithIt() throws Exception {
        LoginActivity hx = loginWithHx("AC-1004", "HX1004");
        assertTrue(AppScreens.waitFor(hx::isFinishing));
        UserDataActivity profile = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        // Waits until the profile has loaded the user's data, shown by the phone field matching
        // the account.
        assertTrue(AppScreens.waitFor(() -> profile.findViewById(R.id.tv_ud_account_name) != null
                && "1055550004".equals(((android.widget.TextView) profile.findViewById(R.id.tv_user_data_tel)).getText().toString())));
        profile.findViewById(R.id.tv_ud_account_name).performClick();
        Intent toSet = shadowOf(profile).getNextStartedActivity();
        WjhSettingAccountNameActivity set = Robolectric.buildActivity(WjhSettingAccountNameActivity.class, toSet).setup().get();
        ((android.widget.EditText) set.findViewById(R.id.et_san_name)).setText("hxfour");
        ((android.widget.EditText) set.findViewById(R.id.et_san_pwd)).setText("four4444");
        ((android.widget.EditText) set.findViewById(R.id.et_san_pwd_again)).setText("four4445");
        // Passwords that do not match are refused on the screen itself, before any request.
        set.findViewById(R.id.tv_san_sure).performClick();
        assertEquals(set.getString(R.string.input_pwd_differ), AppScreens.toast());
        ((android.widget.EditText) set.findViewById(R.id.et_san_pwd_again)).setText("four4444");
        set.findViewById(R.id.tv_san_sure).performClick();
        assertTrue(AppScreens.waitFor(set::isFinishing));
        // The name screen's result is handed back to the profile by hand, which then shows the new
        // name.
        shadowOf(profile).receiveResult(toSet, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        assertEquals("hxfour", ((android.widget.TextView) profile.findViewById(R.id.tv_ud_account_name)).getText().toString());
        UserPrefs.putValue(profile, "user_id", "0");
        // Logging in with the new name and password returns the same user id, so the name was
        // saved to that account.
        assertEquals("1004", UserPrefs.getUserId(AppScreens.login("hxfour", "four4444")));
    }

    @Test
    public void phoneNumberIsChangedFromTheProfile() throws Exception {
        AppScreens.login("buyer07", "pass0707");
        UserDataActivity profile = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        assertTrue(AppScreens.waitFor(() -> profile.findViewById(R.id.tv_user_data_tel) != null
                && "1055550007".equals(((android.widget.TextView) profile.findViewById(R.id.tv_user_data_tel)).getText().toString())));
        profile.findViewById(R.id.tv_user_data_tel).performClick();
        Intent toTel = shadowOf(profile).getNextStartedActivity();
        WjhUpdateTelActivity tel = Robolectric.buildActivity(WjhUpdateTelActivity.class, toTel).setup().get();
        ((android.widget.EditText) tel.findViewById(R.id.et_wjh_ut_tel_number)).setText("1055550077");
        // hh_tv_top_more is the save button of the phone screen.
        tel.findViewById(R.id.hh_tv_top_more).performClick();
        assertTrue(AppScreens.waitFor(tel::isFinishing));
        shadowOf(profile).receiveResult(toTel, shadowOf(tel).getResultCode(), shadowOf(tel).getResultIntent());
        assertEquals("1055550077", ((android.widget.TextView) profile.findViewById(R.id.tv_user_data_tel)).getText().toString());
        // A freshly opened profile shows the new number, so it was saved on the server, not only
        // on the screen.
        UserDataActivity again = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        assertTrue(AppScreens.waitFor(() -> again.findViewById(R.id.tv_user_data_tel) != null
                && "1055550077".equals(((android.widget.TextView) again.findViewById(R.id.tv_user_data_tel)).getText().toString())));
    }

    @Test
    public void accountCentreListsAccountsOpensAFreeOneAndBooksAnAppointment() throws Exception {
        // Builds the intent the choose screen would send, with the HX info under the same
        // hx_info_model key.
        Intent fromChoose = new Intent(RuntimeEnvironment.getApplication(), merry.koreashopbuyer.activity.basic.BasicAccountCenterListActivity.class)
                .putExtra("hx_info_model", new merry.koreashopbuyer.model.HxLoginInfoModel("Hx Nine", "HX1009", "", "1", "1055550009", "Korea", "82"));
        merry.koreashopbuyer.activity.basic.BasicAccountCenterListActivity centre =
                Robolectric.buildActivity(merry.koreashopbuyer.activity.basic.BasicAccountCenterListActivity.class, fromChoose).setup().get();
        assertTrue(AppScreens.waitFor(() -> centre.findViewById(R.id.rlv_bacl) != null
                && ((android.widget.ListView) centre.findViewById(R.id.rlv_bacl)).getAdapter() != null
                && ((android.widget.ListView) centre.findViewById(R.id.rlv_bacl)).getAdapter().getCount() >= 3));
        android.widget.ListView list = centre.findViewById(R.id.rlv_bacl);
        // Item positions include the list's header views, so the first account sits at the header
        // count.
        int first = list.getHeaderViewsCount();
        // The second account is reserved: clicking it only shows a hint.
        list.performItemClick(null, first + 1, 0);
        assertEquals(centre.getString(R.string.hint_account_reserve), AppScreens.toast());
        list.performItemClick(null, first, 0);
        Intent toInfo = shadowOf(centre).getNextStartedActivity();
        merry.koreashopbuyer.activity.basic.BasicAccountCenterInfoActivity info =
                Robolectric.buildActivity(merry.koreashopbuyer.activity.basic.BasicAccountCenterInfoActivity.class, toInfo).setup().get();
        assertTrue(AppScreens.texts(info.getWindow().getDecorView()).toString(),
                ((android.widget.TextView) info.findViewById(R.id.tv_account_num)).getText().toString().contains("D2001"));
        info.findViewById(R.id.tv_account_sure).performClick();
        // Confirming without ticking the user contract is refused with a hint.
        assertEquals(info.getString(R.string.baci_user_contract_hint), AppScreens.toast());
        ((android.widget.CheckBox) info.findViewById(R.id.cb_nc_account_user_contract)).setChecked(true);
        info.findViewById(R.id.tv_account_sure).performClick();
        Intent toBuy = shadowOf(info).getNextStartedActivity();
        assertEquals(merry.koreashopbuyer.activity.basic.BasicUserAccountBuyActivity.class.getName(), toBuy.getComponent().getClassName());
        // The buy screen receives the account number under sell_no.
        assertEquals("D2001", toBuy.getStringExtra("sell_no"));

        centre.findViewById(R.id.tv_bacl_appoint).performClick();
        // Booking an appointment answers with the server's message as a toast.
        assertTrue(AppScreens.waitFor(() -> "Your appointment is booked, we will contact you".equals(AppScreens.toast())));
    }

    @Test
    public void dailySignInFromTheHomeTab() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        com.zenvirix.ddm.base.MainActivity main = AppScreens.openMain(new Intent());
        assertTrue(AppScreens.waitFor(() -> main.findViewById(R.id.tv_imblt2_sign) != null));
        main.findViewById(R.id.tv_imblt2_sign).performClick();
        assertTrue(AppScreens.waitFor(() -> "Signed in, 5 points".equals(AppScreens.toast())));
        // a second sign-in the same day is refused with the server's message
        main.findViewById(R.id.tv_imblt2_sign).performClick();
        // The server refuses a second sign-in on the same day, and its message is shown as is.
        assertTrue(AppScreens.waitFor(() -> "You have already signed in today".equals(AppScreens.toast())));
    }

    @Test
    public void missingInfoAndAddressAreCompletedAndSaved() throws Exception {
        AppScreens.login("buyer07", "pass0707");
        WjhCompleteInfoActivity info = Robolectric.buildActivity(WjhCompleteInfoActivity.class).setup().get();
        assertTrue(AppScreens.waitFor(() -> info.findViewById(R.id.tv_wjh_ci_choose_address) != null));
        info.findViewById(R.id.tv_wjh_ci_choose_address).performClick();
        Intent toAddress = shadowOf(info).getNextStartedActivity();
        WjhUpdateAddressActivity address = Robolectric.buildActivity(WjhUpdateAddressActivity.class, toAddress).setup().get();
        address.findViewById(R.id.hh_tv_top_more).performClick();
        // Saving with no detailed address is refused at once.
        assertEquals(address.getString(R.string.hint_address_details), AppScreens.toast());
        // Korea, then its region: Jung-gu has no lower regions, so the pick ends there
        address.findViewById(R.id.tv_wjh_ua_country).performClick();
        UserCentreJobsTest.pickRegions(address, "Korea");
        address.findViewById(R.id.ll_wjh_ua_pcd).performClick();
        UserCentreJobsTest.pickRegions(address, "Korea", "Seoul", "Jung-gu");
        // the country picked again asks for its region again
        address.findViewById(R.id.tv_wjh_ua_country).performClick();
        UserCentreJobsTest.pickRegions(address, "Korea");
        // Picking the country again clears the region already chosen, so the region must be picked
        // again.
        assertEquals("", ((android.widget.TextView) address.findViewById(R.id.tv_wjh_ua_pcd)).getText().toString());
        address.findViewById(R.id.ll_wjh_ua_pcd).performClick();
        UserCentreJobsTest.pickRegions(address, "Korea", "Seoul", "Jung-gu");
        ((android.widget.EditText) address.findViewById(R.id.et_wjh_ua_details_address)).setText("Shanghai Road 8");
        address.findViewById(R.id.hh_tv_top_more).performClick();
        assertTrue(AppScreens.waitFor(address::isFinishing));
        shadowOf(info).receiveResult(toAddress, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        // The address shown is country, region, district and detailed address joined with no
        // separator.
        assertEquals("KoreaSeoulJung-guShanghai Road 8", ((android.widget.TextView) info.findViewById(R.id.tv_wjh_ci_choose_address)).getText().toString());
        // hh_ll_top_more submits the completed info; the screen closes and reports success.
        info.findViewById(R.id.hh_ll_top_more).performClick();
        assertTrue(AppScreens.waitFor(info::isFinishing));
        assertEquals("Your information is complete", AppScreens.toast());
        // A freshly opened screen shows the saved address, so it was stored on the server.
        WjhCompleteInfoActivity again = Robolectric.buildActivity(WjhCompleteInfoActivity.class).setup().get();
        assertTrue(AppScreens.waitFor(() -> again.findViewById(R.id.tv_wjh_ci_choose_address) != null && "KoreaSeoulJung-guShanghai Road 8"
                .equals(((android.widget.TextView) again.findViewById(R.id.tv_wjh_ci_choose_address)).getText().toString())));
    }

    @Test
    public void accountMarketRegistersThenListsThePhonesPurchaseRecords() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.hh_ll_top_more).performClick();
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        NCRegisterActivity register = Robolectric.buildActivity(NCRegisterActivity.class, toRegister).setup().get();
        register.findViewById(R.id.tv_register_sure).performClick();
        // Confirming registration opens the account market, built here from the intent that
        // registration started.
        NCMainActivity market = Robolectric.buildActivity(NCMainActivity.class, shadowOf(register).getNextStartedActivity()).setup().get();
        AppScreens.tabs(market).get(2).performClick();
        Intent toNcLogin = shadowOf(market).getNextStartedActivity();
        // The third tab needs a login to this market, so it opens the market's own login screen.
        assertEquals(NCLoginActivity.class.getName(), toNcLogin.getComponent().getClassName());

        NCLoginActivity ncLogin = Robolectric.buildActivity(NCLoginActivity.class, toNcLogin).setup().get();
        ((android.widget.EditText) ncLogin.findViewById(R.id.et_login_tel)).setText("13800000002");
        ncLogin.findViewById(R.id.tv_login_code).performClick();
        String[] code = new String[1];
        assertTrue(AppScreens.waitFor(() -> (code[0] = smsCode("13800000002")) != null));
        ((android.widget.EditText) ncLogin.findViewById(R.id.et_login_code)).setText(code[0]);
        // This login uses the phone number and an SMS code instead of a password.
        ncLogin.findViewById(R.id.tv_login_sure).performClick();
        assertTrue(AppScreens.waitFor(ncLogin::isFinishing));

        // After login the same tab shows the list, which must hold at least two purchase records
        // for that phone.
        AppScreens.tabs(market).get(2).performClick();
        assertTrue(AppScreens.waitFor(() -> market.findViewById(R.id.listView) != null
                && ((android.widget.ListView) market.findViewById(R.id.listView)).getAdapter() != null
                && ((android.widget.ListView) market.findViewById(R.id.listView)).getAdapter().getCount() >= 2));
    }

    @Test
    public void hxCodeIsBoundThroughTheHxAppAndTheRebatePageFollows() throws Exception {
        AppScreens.login("buyer07", "pass0707");
        PackageInfo hxApp = new PackageInfo();
        hxApp.packageName = "com.albetia.business.im";
        hxApp.versionCode = 120;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(hxApp);
        WjhBindHxCodeActivity bind = Robolectric.buildActivity(WjhBindHxCodeActivity.class).setup().get();
        // Waits until the screen has loaded and shows the not-bound text for this user.
        assertTrue(AppScreens.waitFor(() -> bind.findViewById(R.id.tv_bhxc_hx_code) != null
                && bind.getString(R.string.not_bind).equals(((android.widget.TextView) bind.findViewById(R.id.tv_bhxc_hx_code)).getText().toString())));
        bind.findViewById(R.id.tv_bhxc_hx_code).performClick();
        Intent toHx = shadowOf(bind).getNextStartedActivity();
        assertEquals("com.albetia.business.im.tools.common.AgentActivity", toHx.getComponent().getClassName());
        // The HX app's answer follows the same shape as in loginWithHx, here with state s2.
        shadowOf(bind).receiveResult(toHx, Activity.RESULT_OK, new Intent()
                .putExtra("key_action", "action_login").putExtra("result", "success")
                .putExtra("response", "ddmmallbuy://signin?code=AC-1010&state=s2").putExtra("state", "s2").putExtra("hxcode", "HX1010"));
        // The bound HX code is stored as msg_no and then shown on the screen.
        assertTrue(AppScreens.waitFor(() -> "HX1010".equals(UserPrefs.getValue(bind, "msg_no"))));
        assertTrue(AppScreens.waitFor(() -> "HX1010".equals(((android.widget.TextView) bind.findViewById(R.id.tv_bhxc_hx_code)).getText().toString())));
    }

    @Test
    public void boundHxUserAppliesForTheUpgradeWhichEndsUnpaidAtWeChat() throws Exception {
        AppScreens.login("buyer21", "pass2121");
        WjhBindHxCodeActivity rebate = Robolectric.buildActivity(WjhBindHxCodeActivity.class).setup().get();
        assertTrue(AppScreens.waitFor(() -> rebate.findViewById(R.id.tv_bhxc_apply_upgrade) != null
                && rebate.findViewById(R.id.tv_bhxc_apply_upgrade).isShown()));
        // buyer21 is already bound, so the screen shows the HX code and offers the upgrade.
        assertEquals("HX1021", ((android.widget.TextView) rebate.findViewById(R.id.tv_bhxc_hx_code)).getText().toString());
        rebate.findViewById(R.id.tv_bhxc_apply_upgrade).performClick();
        Intent toPay = shadowOf(rebate).getNextStartedActivity();
        // The upgrade fee is passed to the pay screen as a string under "money".
        assertEquals("50000", toPay.getStringExtra("money"));
        WjhPayChooseAccountActivity pay = Robolectric.buildActivity(WjhPayChooseAccountActivity.class, toPay).setup().get();
        ((android.widget.RadioButton) pay.findViewById(R.id.rb_wjh_pca_wx)).setChecked(true);
        pay.findViewById(R.id.tv_wjh_pca_sure_pay).performClick();
        // Paying with the wx option is refused with a toast, and the pay screen stays open.
        assertTrue(AppScreens.waitFor(() -> pay.getString(R.string.wx_pay_not_support).equals(AppScreens.toast())));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void goldMemberAppliesForTheUpgradeCashBackFromTheMeTabAndRevokesIt() throws Exception {
        AppScreens.login("buyer03", "vip2024");
        com.zenvirix.ddm.base.MainActivity main = AppScreens.openMain(new Intent());
        // Tab index 4 is the Me tab, whose list has an entry that opens the rebate screen.
        AppScreens.tabs(main).get(4).performClick();
        View me = main.getWindow().getDecorView();
        assertTrue(AppScreens.waitFor(() -> AppScreens.texts(me).contains(main.getString(R.string.huaxin_interconnect))));
        AppScreens.clickItem(me, main.getString(R.string.huaxin_interconnect));
        WjhBindHxCodeActivity rebate = AppScreens.next(main);
        View apply = rebate.findViewById(R.id.hh_ll_top_more);
        assertTrue(AppScreens.waitFor(() -> apply.getVisibility() == View.VISIBLE && rebate.findViewById(R.id.tv_bhxc_hx_code) != null));
        // the bound HX code is not bound again, and a cancelled dialog sends nothing
        rebate.findViewById(R.id.tv_bhxc_hx_code).performClick();
        apply.performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel).performClick();
        // Neither the click on the bound code nor the cancelled dialog started any screen.
        assertEquals(null, shadowOf(rebate).getNextStartedActivity());
        apply.performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        // Applying shows the revoke button and hides the apply button.
        assertTrue(AppScreens.waitFor(() -> "Cash-back of the upgrade fee applied for".equals(AppScreens.toast())
                && rebate.findViewById(R.id.tv_bhxc_revoke_refund).isShown() && apply.getVisibility() != View.VISIBLE));
        // reopened, the page reads the application back; revoking it offers the cash-back again
        WjhBindHxCodeActivity again = Robolectric.buildActivity(WjhBindHxCodeActivity.class).setup().get();
        // A freshly opened screen reads the pending application back and shows the revoke button.
        assertTrue(AppScreens.waitFor(() -> again.findViewById(R.id.tv_bhxc_revoke_refund) != null && again.findViewById(R.id.tv_bhxc_revoke_refund).isShown()));
        again.findViewById(R.id.tv_bhxc_revoke_refund).performClick();
        // Revoking shows the apply button again and hides the revoke button.
        assertTrue(AppScreens.waitFor(() -> "Cash-back application revoked".equals(AppScreens.toast())
                && again.findViewById(R.id.hh_ll_top_more).getVisibility() == View.VISIBLE && !again.findViewById(R.id.tv_bhxc_revoke_refund).isShown()));
    }

    /** Logs in as buyer01 and opens the Me tab of the main screen once the user's data is shown. */
    private static com.zenvirix.ddm.base.MainActivity meTab() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        com.zenvirix.ddm.base.MainActivity main = AppScreens.openMain(new Intent());
        AppScreens.tabs(main).get(4).performClick();
        View page = main.getWindow().getDecorView();
        // Waits until the page shows buyer01, which means the user's data has loaded.
        assertTrue(AppScreens.waitFor(() -> AppScreens.texts(page).contains("buyer01")));
        return main;
    }

    @Test
    public void meTabCopiesTheIdAndSwitchesTheLanguage() throws Exception {
        Activity main = meTab();
        View page = main.getWindow().getDecorView();
        page.findViewById(R.id.tv_per_copy).performClick();
        android.content.ClipboardManager clip = (android.content.ClipboardManager) main.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The copy button puts the user's ID text on the system clipboard; it is read back from
        // the first item of the primary clip.
        assertEquals("다온AB1001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        page.findViewById(R.id.tv_per_clear_cache).performClick();

        page.findViewById(R.id.tv_lange).performClick();
        Intent toLanguages = shadowOf(main).getNextStartedActivity();
        assertEquals(ChooseLanguageActivity.class.getName(), toLanguages.getComponent().getClassName());
        // Keeps the current language of the shared RequestParams instance, so it can be restored
        // at the end.
        java.util.Locale before = java.util.Locale.forLanguageTag(merry.koreashopbuyer.network.RequestParams.getInstance().getAcceptLanguage());
        ChooseLanguageActivity languages = Robolectric.buildActivity(ChooseLanguageActivity.class, toLanguages).setup().get();
        languages.findViewById(R.id.tv_cl_english).performClick();
        Intent restart = shadowOf(languages).getNextStartedActivity();
        assertEquals(com.zenvirix.ddm.base.MainActivity.class.getName(), restart.getComponent().getClassName());
        // Choosing English restarts the main screen with FLAG_ACTIVITY_CLEAR_TASK, and requests
        // from then on ask for "en".
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("en", merry.koreashopbuyer.network.RequestParams.getInstance().getAcceptLanguage());
        // The app language and the RequestParams locale are reset, so later tests do not run in
        // English.
        com.hjq.language.MultiLanguages.clearAppLanguage(languages);
        merry.koreashopbuyer.network.RequestParams.getInstance().setLocale(before);
    }

    @Test
    public void profileShowsTheUsersDataAndSavesAnEditedName() throws Exception {
        Activity main = meTab();
        main.findViewById(R.id.ll_per_head).performClick();
        Intent toProfile = shadowOf(main).getNextStartedActivity();
        UserDataActivity profile = Robolectric.buildActivity(UserDataActivity.class, toProfile).setup().get();
        assertTrue(AppScreens.waitFor(() -> profile.findViewById(R.id.tv_user_data_tel) != null
                && "1012345678".equals(((android.widget.TextView) profile.findViewById(R.id.tv_user_data_tel)).getText().toString())));

        profile.findViewById(R.id.tv_user_data_real_name).performClick();
        Intent toEditor = shadowOf(profile).getNextStartedActivity();
        AlterUserDataActivity editor = Robolectric.buildActivity(AlterUserDataActivity.class, toEditor).setup().get();
        editor.findViewById(R.id.tv_aud_sure).performClick();
        // Saving empty content is refused at once.
        assertEquals(editor.getString(R.string.input_content), AppScreens.toast());
        ((android.widget.EditText) editor.findViewById(R.id.et_aud_content)).setText("Kim Min");
        editor.findViewById(R.id.tv_aud_sure).performClick();
        assertTrue(AppScreens.waitFor(editor::isFinishing));
        shadowOf(profile).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("Kim Min", ((android.widget.TextView) profile.findViewById(R.id.tv_user_data_real_name)).getText().toString());

        // Reopened with the same intent, the profile reads the new name back from the server.
        UserDataActivity again = Robolectric.buildActivity(UserDataActivity.class, toProfile).setup().get();
        assertTrue(AppScreens.waitFor(() -> again.findViewById(R.id.tv_user_data_real_name) != null
                && "Kim Min".equals(((android.widget.TextView) again.findViewById(R.id.tv_user_data_real_name)).getText().toString())));

        // the avatar: a picked photo is uploaded, then its address is saved as the user's photo
        org.robolectric.shadows.ShadowToast.reset();
        // Clears earlier toasts, so the wait below can only be met by the avatar save.
        again.findViewById(R.id.img_user_data_header).performClick();
        java.util.ArrayList<String> photos = new java.util.ArrayList<>(java.util.List.of(UserCentreJobsTest.photo("face.jpg").getPath()));
        // Answers the photo picker with one file path under flag_result, as the picker would.
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("flag_result", photos));
        assertTrue(AppScreens.waitFor(() -> "Saved".equals(AppScreens.toast())));
        String[] stored = new String[1];
        // Asks the server for the user centre data directly; only the second callback, which gets
        // the response text, stores user_photo, and the other two do nothing.
        com.zenvirix.ddm.api.UserApi2.getUserCenterData("1001", call -> { }, (call, s) -> stored[0] = merry.koreashopbuyer.data.ResponseParser.getValue(s, "user_photo"), (call, t) -> { });
        // The stored photo address is the upload's thumbnail address built from the file name.
        assertTrue(AppScreens.waitFor(() -> "https://uploadimg.image-host.example/thumb/face.jpg".equals(stored[0])));
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_find_psw).performClick();
        Intent toFind = shadowOf(login).getNextStartedActivity();
        FindPswActivity find = Robolectric.buildActivity(FindPswActivity.class, toFind).setup().get();
        find.findViewById(R.id.ll_fp_choose_country_code).performClick();
        Intent toCountries = shadowOf(find).getNextStartedActivity();
        // The country code picked on the country screen comes back as areaNo and areaName.
        shadowOf(find).receiveResult(toCountries, Activity.RESULT_OK, new Intent().putExtra("areaNo", "82").putExtra("areaName", "Korea"));
        ((android.widget.EditText) find.findViewById(R.id.tv_fp_name)).setText("buyer02");
        ((android.widget.EditText) find.findViewById(R.id.tv_fp_tel)).setText("1012345678");
        find.findViewById(R.id.tv_fp_get_verfy_code).performClick();
        // The code is only sent when the login name and phone belong to the same user; a mismatch
        // gets the server's message.
        assertTrue(AppScreens.waitFor(() -> "The login name and phone number do not match".equals(AppScreens.toast())));

        ((android.widget.EditText) find.findViewById(R.id.tv_fp_name)).setText("buyer01");
        find.findViewById(R.id.tv_fp_get_verfy_code).performClick();
        String[] code = new String[1];
        assertTrue(AppScreens.waitFor(() -> (code[0] = smsCode("1012345678")) != null));
        ((android.widget.EditText) find.findViewById(R.id.tv_fp_verfy_code)).setText(code[0]);
        find.findViewById(R.id.tv_fp_sure).performClick();
        assertTrue(AppScreens.waitFor(find::isFinishing));
        // Once reset, the screen closes and reports that the new password was sent by SMS.
        assertEquals("A new password has been sent to your phone", AppScreens.toast());
    }

    /** Logs in and opens the profile (as the Me tab's head does) once the user's data (this phone number) is shown. */
    private static UserDataActivity profileOf(String user, String password, String tel) throws Exception {
        AppScreens.login(user, password);
        UserDataActivity profile = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        // Waits for the given phone number, which shows the logged-in user's data has loaded.
        assertTrue(AppScreens.waitFor(() -> profile.findViewById(R.id.tv_user_data_tel) != null
                && tel.equals(((android.widget.TextView) profile.findViewById(R.id.tv_user_data_tel)).getText().toString())));
        return profile;
    }

    @Test
    public void sexIsChangedFromTheProfile() throws Exception {
        UserDataActivity profile = profileOf("buyer03", "vip2024", "1055550003");
        profile.findViewById(R.id.tv_user_data_sex).performClick();
        Intent toSex = shadowOf(profile).getNextStartedActivity();
        AlterSexActivity sex = Robolectric.buildActivity(AlterSexActivity.class, toSex).setup().get();
        sex.findViewById(R.id.tv_as_man).performClick();
        assertTrue(AppScreens.waitFor(sex::isFinishing));
        shadowOf(profile).receiveResult(toSex, shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
        // The profile shows the new sex at once from the returned result, and a new login and
        // profile still show it.
        assertEquals(profile.getString(R.string.man), ((android.widget.TextView) profile.findViewById(R.id.tv_user_data_sex)).getText().toString());
        UserDataActivity again = profileOf("buyer03", "vip2024", "1055550003");
        assertEquals(profile.getString(R.string.man), ((android.widget.TextView) again.findViewById(R.id.tv_user_data_sex)).getText().toString());
    }

    @Test
    public void passwordIsChangedWithTheOldOneAndTheUserLogsInAgain() throws Exception {
        UserDataActivity profile = profileOf("buyer08", "pass0808", "13800000008");
        profile.findViewById(R.id.tv_user_data_pwd).performClick();
        AlterPwdActivity pwd = Robolectric.buildActivity(AlterPwdActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        ((android.widget.EditText) pwd.findViewById(R.id.et_ap_old_pwd)).setText("pass0809");
        ((android.widget.EditText) pwd.findViewById(R.id.et_ap_new_pwd)).setText("newpass22");
        ((android.widget.EditText) pwd.findViewById(R.id.et_ap_new_pwd_again)).setText("newpass23");
        pwd.findViewById(R.id.tv_ap_sure).performClick();
        // New passwords that do not match are refused at once, before the old password is checked.
        assertEquals(pwd.getString(R.string.input_pwd_differ), AppScreens.toast());
        ((android.widget.EditText) pwd.findViewById(R.id.et_ap_new_pwd_again)).setText("newpass22");
        pwd.findViewById(R.id.tv_ap_sure).performClick();
        // A wrong old password is refused by the server, so this check needs waitFor.
        assertTrue(AppScreens.waitFor(() -> "The old password is wrong".equals(AppScreens.toast())));
        ((android.widget.EditText) pwd.findViewById(R.id.et_ap_old_pwd)).setText("pass0808");
        pwd.findViewById(R.id.tv_ap_sure).performClick();
        assertTrue(AppScreens.waitFor(pwd::isFinishing));
        Intent toLogin = shadowOf(pwd).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // A password change logs the user out and returns to the login screen, leaving user id
        // "0".
        assertEquals("0", UserPrefs.getUserId(pwd));
        // The new password logs the same user in, so it was saved on the server.
        assertEquals("1008", UserPrefs.getUserId(AppScreens.login("buyer08", "newpass22")));
    }

    private static String smsCode(String tel) {
        try {
            // An IOException is read as "no code yet" and turned into null, so the waitFor polls
            // keep trying.
            return StandIn.smsCode(tel);
        } catch (java.io.IOException notYet) {
            return null;
        }
    }
}
