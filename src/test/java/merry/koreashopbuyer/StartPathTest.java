package merry.koreashopbuyer;

import android.content.Intent;
import android.widget.RadioButton;

import com.zenvirix.ddm.base.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @BeforeClass
    public static void backend() throws Exception {
        StandIn.start();
    }

    @Test
    public void launcherOpensMainScreenWithFiveTabs() throws Exception {
        Intent next = AppScreens.launch();
        // launch returns the intent the splash started; null means it started nothing.
        assertNotNull("the splash opened nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = AppScreens.openMain(next);
        List<RadioButton> tabs = AppScreens.tabs(main);
        assertEquals(5, tabs.size());
        assertEquals(main.getString(R.string.main_bottom_home), tabs.get(0).getText().toString());
        // The middle tab of the five has no label text.
        assertEquals("", tabs.get(2).getText().toString());
        assertEquals(main.getString(R.string.main_bottom_user), tabs.get(4).getText().toString());
        assertTrue(tabs.get(0).isChecked());
    }
}
