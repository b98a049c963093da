/*
 * Drives the app's screens under Robolectric the way a user would: it grants storage permission,
 * runs the launcher until it starts its next screen, builds activities from the Intents other
 * screens sent, and taps views, list rows and popup controls. Network answers and posted work land
 * on the main looper, so every wait alternates ShadowLooper.idleMainLooper() with real sleeps and
 * rechecks a condition, stopping after a fixed number of rounds. Lookups walk the view tree
 * through collect. windows reads the framework's list of window roots, so dialogs and popups above
 * an activity can be searched as well.
 */
package merry.koreashopbuyer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.albetia.hhbaseutils.constants.PermissionConstants;
import com.zenvirix.ddm.base.MainActivity;
import com.zenvirix.ddm.base.SplashAcivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a person starts it: launcher (splash, storage permission granted), then the main screen. */
public final class AppScreens {
    private AppScreens() {
    }

    /** Starts the launcher and returns the Intent it opens once its pause is over. */
    public static Intent launch() throws InterruptedException {
        // Permission is granted before the splash screen is built, so the splash's permission
        // check already passes when setup() runs it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstants.storagePermissions);
        SplashAcivity splash = Robolectric.buildActivity(SplashAcivity.class).setup().get();
        Intent next = null;
        // Polls at most 100 times with 100 ms sleeps, about 10 s, and stops at the first started
        // Intent; null is returned when the launcher started nothing in that time.
        for (int i = 0; i < 100 && next == null; i++) {
            // The real sleep gives work on other threads time to post to the main looper, and the
            // idle call then runs what was posted.
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            // getNextStartedActivity removes the Intent from the shadow's queue, so a later call
            // on the same splash no longer sees it.
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }

    /**
     * setup() takes the main screen through create, start and resume with the launcher's Intent;
     * draining the looper afterwards runs tasks posted during startup before the caller inspects
     * the screen.
     */
    public static MainActivity openMain(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Runs the main looper until the condition holds (network answers arrive on it), at most 10 s. */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s ceiling. The condition is checked right after each
        // idle, so one that already holds returns on the first round without sleeping. A timeout
        // returns false instead of throwing, so callers wrap the call in assertTrue when the wait
        // must succeed.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Logs in as a seeded user the way a person does: the login screen's account tab, the two fields and the
     * login button. Returns the login screen, finished when the login succeeded.
     */
    public static LoginActivity login(String account, String password) throws InterruptedException {
        // A fresh login screen is built each call, and its fields are found by id in its own
        // window.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View page = login.getWindow().getDecorView();
        ((EditText) page.findViewById(R.id.tv_login_name)).setText(account);
        ((EditText) page.findViewById(R.id.et_login_psw)).setText(password);
        // The click starts the login; waitFor's result is ignored here, so after a failed or slow
        // login the returned screen is simply not finishing.
        page.findViewById(R.id.tv_login).performClick();
        waitFor(login::isFinishing);
        return login;
    }

    /** The text of the last toast shown (the app's MessageHelper shows its text in a custom view). */
    public static String toast() {
        // ShadowToast keeps only the most recent toast, so this reads that one and returns null
        // when none was recorded.
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        // Joins the text of every TextView in the toast's view in tree order with single spaces,
        // empty ones included: texts "Saved" and "" give "Saved ". A toast without a view makes
        // collect find nothing, so "" comes back, unlike lastToast, which falls back to the plain
        // text.
        List<String> shown = new ArrayList<>();
        List<TextView> views = new ArrayList<>();
        collect(t.getView(), TextView.class, views);
        for (TextView v : views) {
            shown.add(v.getText().toString());
        }
        return String.join(" ", shown);
    }

    /**
     * Gathers every RadioButton in the window in layout order, shown or not, so a caller picks a
     * tab by index, e.g. get(1) for the second.
     */
    public static List<RadioButton> tabs(Activity activity) {
        List<RadioButton> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), RadioButton.class, out);
        return out;
    }

    /** The texts of the shown TextViews, in layout order. */
    public static List<String> texts(View root) {
        // collect returns hidden TextViews too. The filter keeps only shown, non-empty ones, and
        // Buttons and EditTexts count because they extend TextView.
        List<TextView> views = new ArrayList<>();
        collect(root, TextView.class, views);
        List<String> out = new ArrayList<>();
        for (TextView v : views) {
            if (v.isShown() && v.getText().length() > 0) {
                out.add(v.getText().toString());
            }
        }
        return out;
    }

    /** Opens the screen that this one just started, with the Intent it sent (null when it started none). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        // Consumes the next started Intent, so a second call gets the one after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        // The class comes from the component's name, so the cast to T is unchecked; a caller that
        // expects another screen type fails with ClassCastException where it assigns the result.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // Building with the sent Intent is what hands its extras to the new screen.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** Taps the list row (an AdapterView item) that shows this text, as a finger on the row does. */
    public static void clickItem(View root, String text) {
        // Takes the first shown TextView whose whole text equals the given one; a partial match is
        // not enough.
        List<TextView> views = new ArrayList<>();
        collect(root, TextView.class, views);
        for (TextView v : views) {
            if (v.isShown() && text.contentEquals(v.getText())) {
                View row = v;
                // Climbs from the text to the view whose parent is the AdapterView, because
                // getPositionForView and performItemClick need that row itself. A RecyclerView
                // parent ends the climb early: its rows are clicked with performClick, which runs
                // the row's own click listener.
                while (row.getParent() instanceof View && !(row.getParent() instanceof android.widget.AdapterView)) {
                    if (row.getParent() instanceof androidx.recyclerview.widget.RecyclerView) {
                        row.performClick();
                        return;
                    }
                    row = (View) row.getParent();
                }
                // The climb also ends at the window root. There the parent is no AdapterView, so
                // this match is skipped and the search goes on with the next TextView.
                if (row.getParent() instanceof android.widget.AdapterView) {
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
                    int position = list.getPositionForView(row);
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                    return;
                }
            }
        }
        // Reached when no shown TextView matches, or when none of the matches sits in a list.
        throw new AssertionError("no list row shows " + text);
    }

    /** The text of the latest toast, also of the app's own toast with a custom view (MessageHelper); null when none. */
    public static String lastToast() {
        // getTextOfLatestToast covers toasts made from plain text. For a toast with its own view,
        // only the first TextView's text is returned, where toast() joins them all.
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
        List<TextView> views = new ArrayList<>();
        collect(toast.getView(), TextView.class, views);
        return views.isEmpty() ? null : views.get(0).getText().toString();
    }

    /** The root views of every shown window, the newest last (activities, dialogs, popup windows). */
    @SuppressWarnings("unchecked")
    public static List<View> windows() {
        // Reads WindowManagerGlobal's private mViews list by reflection and copies it, so windows
        // added or removed later don't change the caller's list. Any reflection failure is
        // rethrown as IllegalStateException.
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(instance));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The view with this id in the newest shown window that has one (a popup or dialog over its activity). */
    public static <T extends View> T inWindows(int id) {
        List<View> roots = windows();
        // Searches from the newest root to the oldest, so a dialog's view wins over a view with
        // the same id in the activity beneath it. Roots that are not shown are skipped, and the
        // cast to T is unchecked.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).isShown() ? roots.get(i).findViewById(id) : null;
            if (v != null) {
                return (T) v;
            }
        }
        return null;
    }

    /**
     * Depth-first and pre-order, a view before its children and children by index, so results come
     * in layout order. Hidden views are added too, and callers filter with isShown; a null view
     * adds nothing.
     */
    static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), type, out);
            }
        }
    }
}
