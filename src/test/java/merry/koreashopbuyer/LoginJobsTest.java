/*
 * Checks the login screens end to end under Robolectric, with StandIn started once for the class.
 * Each test drives LoginActivity, or the main screen after a login, and asserts on three things:
 * whether the activity finishes, the user id saved in UserPrefs, and the toast shown. The cases
 * are account login, the user's data on the Me tab, a form check that blocks an empty password, a
 * password the server rejects, and phone login with an SMS code after picking a country. Nothing
 * here clears UserPrefs between tests.
 */
package merry.koreashopbuyer;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import merry.koreashopbuyer.model.SelectCountryListModel;
import android.widget.TextView;

import com.zenvirix.ddm.base.MainActivity;

import java.util.List;

import merry.koreashopbuyer.util.UserPrefs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Logging in against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once before any test in the class; @BeforeClass requires the method to be static.
        StandIn.start();
    }

    @Test
    public void accountAndPasswordLogsInAndSavesTheUser() throws Exception {
        LoginActivity login = AppScreens.login("buyer01", "pass1234");
        // A finishing LoginActivity is the sign of a successful login; the id saved for buyer01
        // must be "1001".
        assertTrue(login.isFinishing());
        assertEquals("1001", UserPrefs.getUserId(login));
    }

    @Test
    public void loggedInUserSeesTheirDataOnTheMeTab() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        MainActivity main = AppScreens.openMain(new Intent());
        // Clicks the fifth tab returned by AppScreens.tabs.
        AppScreens.tabs(main).get(4).performClick();
        View page = main.getWindow().getDecorView();
        // The order count view is filled asynchronously, so the test waits until it exists and
        // reads "2" before it collects the page's texts.
        assertTrue(AppScreens.waitFor(() -> page.findViewById(R.id.tv_per_my_order) != null
                && "2".equals(((TextView) page.findViewById(R.id.tv_per_my_order)).getText().toString())));
        List<String> shown = AppScreens.texts(page);
        assertTrue(shown.toString(), shown.contains("buyer01"));
        // The level line is the R.string.level text followed directly by "VIP", with no separator.
        assertTrue(shown.toString(), shown.contains(main.getString(R.string.level) + "VIP"));
    }

    @Test
    public void emptyPasswordIsCaughtByTheFormAndNothingIsSent() throws Exception {
        // The form is driven by hand rather than through AppScreens.login so that the password
        // field stays empty.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View page = login.getWindow().getDecorView();
        ((EditText) page.findViewById(R.id.tv_login_name)).setText("buyer01");
        page.findViewById(R.id.tv_login).performClick();
        // Staying open and showing the input_psw prompt are the evidence that the form stopped
        // before anything was sent.
        assertFalse(login.isFinishing());
        assertEquals(login.getString(R.string.input_psw), AppScreens.toast());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        LoginActivity login = AppScreens.login("buyer01", "wrong");
        assertFalse(login.isFinishing());
        // getUserIdOrZero returns "0", so no user was saved by the rejected login.
        assertEquals("0", UserPrefs.getUserIdOrZero(login));
        // This toast text is the server's message, not a string resource.
        assertEquals("Wrong login name or password", AppScreens.toast());
    }

    @Test
    public void phoneAndSmsCodeLogsInWithTheChosenCountry() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View page = login.getWindow().getDecorView();
        ((ViewPager) page.findViewById(R.id.vp_wjh_login)).setCurrentItem(1);
        page.findViewById(R.id.ll_flt_choose_code).performClick();
        // The intent LoginActivity started is kept and used both to build the picker and to route
        // the picker's result back.
        Intent toCountries = shadowOf(login).getNextStartedActivity();
        assertEquals(SelectCountryListActivity.class.getName(), toCountries.getComponent().getClassName());

        SelectCountryListActivity countries = Robolectric.buildActivity(SelectCountryListActivity.class, toCountries).setup().get();
        assertTrue(AppScreens.waitFor(() -> countries.findViewById(R.id.listview) != null));
        ListView list = countries.findViewById(R.id.listview);
        assertTrue(AppScreens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        int korea = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Korea".equals(((SelectCountryListModel) list.getAdapter().getItem(i)).getArea_name())) {
                korea = i;
            }
        }
        // Header views shift list positions, so the header count is added to Korea's adapter
        // index; korea stays -1 if no row is named Korea.
        list.performItemClick(null, korea + list.getHeaderViewsCount(), 0);
        // Delivers the picker's result code and intent to LoginActivity, as onActivityResult would
        // receive them.
        shadowOf(login).receiveResult(toCountries, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("Korea", ((TextView) page.findViewById(R.id.tv_flt_country_name)).getText().toString());

        ((EditText) page.findViewById(R.id.et_flt_tel)).setText("1012345678");
        page.findViewById(R.id.tv_flt_get_verfy_code).performClick();
        // A one-element array lets the lambda store the code it fetched.
        String[] code = new String[1];
        assertTrue(AppScreens.waitFor(() -> (code[0] = smsCode("1012345678")) != null));
        // during the countdown a second tap sends nothing
        String countdown = login.getString(R.string.send_latter);
        // While the countdown runs, the button text ends with send_latter.
        assertTrue(AppScreens.waitFor(() -> ((TextView) page.findViewById(R.id.tv_flt_get_verfy_code)).getText().toString().endsWith(countdown)));
        page.findViewById(R.id.tv_flt_get_verfy_code).performClick();
        // The latest dialog not showing is taken as proof that the second tap started no new
        // request.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        ((EditText) page.findViewById(R.id.et_flt_code)).setText(code[0]);
        page.findViewById(R.id.tv_flt_sure).performClick();
        assertTrue(AppScreens.waitFor(login::isFinishing));
        assertEquals("1001", UserPrefs.getUserId(login));
    }

    /**
     * Returns the code issued for tel, or null whenever StandIn.smsCode throws IOException, so
     * waitFor keeps polling.
     */
    private static String smsCode(String tel) {
        try {
            return StandIn.smsCode(tel);
        } catch (java.io.IOException notYet) {
            return null;
        }
    }
}
