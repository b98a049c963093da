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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstants.storagePermissions);
        SplashAcivity splash = Robolectric.buildActivity(SplashAcivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }

    public static MainActivity openMain(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Runs the main looper until the condition holds (network answers arrive on it), at most 10 s. */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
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
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View page = login.getWindow().getDecorView();
        ((EditText) page.findViewById(R.id.tv_login_name)).setText(account);
        ((EditText) page.findViewById(R.id.et_login_psw)).setText(password);
        page.findViewById(R.id.tv_login).performClick();
        waitFor(login::isFinishing);
        return login;
    }

    public static List<RadioButton> tabs(Activity activity) {
        List<RadioButton> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), RadioButton.class, out);
        return out;
    }

    /** The texts of the shown TextViews, in layout order. */
    public static List<String> texts(View root) {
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

    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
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
