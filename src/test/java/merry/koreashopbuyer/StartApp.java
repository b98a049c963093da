package merry.koreashopbuyer;

import android.content.Intent;
import android.widget.RadioButton;

import com.zenvirix.ddm.base.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: launches the app from its launcher under Robolectric, against the backend
 * stand-in, lets the splash pass and prints what the main screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandIn.start();
        Intent next = AppScreens.launch();
        System.out.println("launcher opened: " + next.getComponent().getClassName());
        MainActivity main = AppScreens.openMain(next);
        System.out.println("screen: " + main.getClass().getName());
        StringBuilder tabs = new StringBuilder();
        for (RadioButton b : AppScreens.tabs(main)) {
            // Each tab prints as " [label]", and the checked one gets a star inside the brackets,
            // so a checked tab reads " [label*]".
            tabs.append(" [").append(b.getText()).append(b.isChecked() ? "*" : "").append(']');
        }
        System.out.println("tabs:" + tabs);
        System.out.println("shows: " + AppScreens.texts(main.getWindow().getDecorView()));
    }
}
