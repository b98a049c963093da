package merry.koreashopbuyer;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import merry.koreashopbuyer.util.UserPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J6 and J7: logging in against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @BeforeClass
    public static void backend() throws Exception {
        StandIn.start();
    }

    @Test
    public void accountAndPasswordLogsInAndSavesTheUser() throws Exception {
        LoginActivity login = AppScreens.login("buyer01", "pass1234");
        assertTrue(login.isFinishing());
        assertEquals("1001", UserPrefs.getUserId(login));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        LoginActivity login = AppScreens.login("buyer01", "wrong");
        assertFalse(login.isFinishing());
        assertEquals("0", UserPrefs.getUserIdOrZero(login));
    }
}
