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

/** User centre (J2, J103-J114): privacy, messages, articles, help, service, errors, questions, addresses. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreJobsTest {

    @BeforeClass
    public static void backend() throws Exception {
        StandIn.start();
    }

    /** Logs in as buyer01, opens the main screen from the launcher and shows the Me tab. */
    static MainActivity me() throws Exception {
        AppScreens.login("buyer01", "pass1234");
        MainActivity main = AppScreens.openMain(AppScreens.launch());
        AppScreens.tabs(main).get(4).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Clicks a view of the activity and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, int viewId) {
        View v = from.findViewById(viewId);
        assertNotNull("no view " + viewId, v);
        v.performClick();
        ShadowLooper.idleMainLooper();
        return (T) start(shadowOf(from).getNextStartedActivity());
    }

    static Activity start(Intent intent) {
        assertNotNull("nothing started", intent);
        try {
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity a = Robolectric.buildActivity(c, intent).setup().get();
            ShadowLooper.idleMainLooper();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static List<String> texts(Activity a) {
        return AppScreens.texts(a.getWindow().getDecorView());
    }

    /** Clicks the index-th shown TextView with this text. */
    static void click(Activity a, String text, int index) {
        List<TextView> found = new ArrayList<>();
        collect(a.getWindow().getDecorView(), text, found);
        assertTrue("no '" + text + "' #" + index, found.size() > index);
        found.get(index).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void collect(View v, String text, List<TextView> out) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            out.add((TextView) v);
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), text, out);
            }
        }
    }

    /** The text of the app's last toast (MessageHelper shows it in its own view). */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(com.albetia.hhbaseutils.R.id.hh_tv_toast_content)).getText().toString();
    }

    static boolean shows(Activity a, String text) {
        return texts(a).contains(text);
    }

    @Test
    public void messagesListDeleteOneAndClearAll() throws Exception {
        MainActivity main = me();
        UserNoticeListActivity msgs = open(main, R.id.tv_per_msg);
        assertTrue(AppScreens.waitFor(() -> shows(msgs, "Order shipped") && shows(msgs, "Package packed")));
        assertTrue(!shows(msgs, "Welcome buyer02"));

        click(msgs, msgs.getString(R.string.del), 0);
        assertTrue(AppScreens.waitFor(() -> !shows(msgs, "Order shipped")));
        assertTrue(shows(msgs, "Package packed"));
        assertEquals("Deleted", toast());

        click(msgs, msgs.getString(R.string.clear), 0);
        assertTrue(AppScreens.waitFor(() -> "Messages cleared".equals(toast())));
        assertTrue(shows(msgs, msgs.getString(com.albetia.hhbaseutils.R.string.hh_no_data)));
    }
}
