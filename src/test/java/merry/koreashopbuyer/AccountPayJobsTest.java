package merry.koreashopbuyer;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import merry.koreashopbuyer.activity.basic.BasicUserAccountBuyActivity;
import merry.koreashopbuyer.model.HxLoginInfoModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Account payments of the account area (J13, J14, J16) against the backend stand-in; every pay hand-off ends unpaid. */
@RunWith(RobolectricTestRunner.class)
public class AccountPayJobsTest {

    @BeforeClass
    public static void backend() throws Exception {
        StandIn.start();
    }

    /** The texts of the newest shown dialog. */
    private static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : AppScreens.texts(dialog.getWindow().getDecorView()).toString();
    }

    @Test
    public void accountPackageIsOrderedAndHandedToHxPayWhichIsNotInstalled() throws Exception {
        Intent fromInfo = new Intent(RuntimeEnvironment.getApplication(), BasicUserAccountBuyActivity.class)
                .putExtra("hx_info_model", new HxLoginInfoModel("Hx Nine", "HX1009", "", "1", "1055550009", "Korea", "82"))
                .putExtra("sell_no", "D2001");
        BasicUserAccountBuyActivity buy = Robolectric.buildActivity(BasicUserAccountBuyActivity.class, fromInfo).setup().get();
        GridView packages = buy.findViewById(R.id.gv_buapi_package);
        assertTrue(AppScreens.waitFor(() -> packages.getAdapter() != null && packages.getAdapter().getCount() == 3));
        buy.findViewById(R.id.tv_buapi_sure).performClick();
        assertEquals(buy.getString(R.string.common_choose_package_hint), AppScreens.toast());
        packages.performItemClick(null, 1, 0);
        assertTrue(((TextView) buy.findViewById(R.id.tv_buapi_sure)).getText().toString().contains("179000"));
        buy.findViewById(R.id.tv_buapi_sure).performClick();
        assertTrue(AppScreens.waitFor(() -> "Order made, please pay".equals(AppScreens.toast())));
        assertTrue(dialogTexts(), dialogTexts().contains(buy.getString(R.string.not_installed_hx)));
    }
}
