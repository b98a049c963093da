/*
 * Robolectric tests that drive the account-purchase screens through their views against the local
 * backend that StandIn serves. Each test builds an activity from an Intent carrying the extras its
 * caller passes. It clicks controls, then polls with AppScreens.waitFor for the asynchronous
 * toast, dialog or finish. The first two tests follow a pay hand-off: without the HX app a
 * not-installed dialog appears, and FinanceJobsTest.payByHx then returns the parameters the screen
 * hands to HX. The third puts one picture into the DevicePictures provider, picks it in the photo
 * picker and passes the picker's result back into the upload screen.
 */
package merry.koreashopbuyer;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.albetia.hhbaseutils.ui.HHSelectPhotoActivity;

import merry.koreashopbuyer.activity.basic.BasicUserAccountBuyActivity;
import merry.koreashopbuyer.model.HxLoginInfoModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account payments of the account area against the backend stand-in; every pay hand-off ends unpaid. */
@RunWith(RobolectricTestRunner.class)
public class AccountPayJobsTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once before any test in the class, since every screen here loads its data from the
        // server.
        StandIn.start();
    }

    /** The texts of the newest shown dialog. */
    private static String dialogTexts() {
        // Returns the empty string when no dialog exists or the latest one is dismissed, so
        // callers' contains checks fail plainly instead of throwing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : AppScreens.texts(dialog.getWindow().getDecorView()).toString();
    }

    @Test
    public void accountPackageIsOrderedAndHandedToHxPayWhichIsNotInstalled() throws Exception {
        // The extras match what the account-info screen sends; sell_no D2001 reappears later as
        // the prefix of out_trade_no.
        Intent fromInfo = new Intent(RuntimeEnvironment.getApplication(), BasicUserAccountBuyActivity.class)
                .putExtra("hx_info_model", new HxLoginInfoModel("Hx Nine", "HX1009", "", "1", "1055550009", "Korea", "82"))
                .putExtra("sell_no", "D2001");
        // The controller is kept, not just the activity, so the page can be paused, stopped and
        // destroyed at the end.
        org.robolectric.android.controller.ActivityController<BasicUserAccountBuyActivity> buyPage =
                Robolectric.buildActivity(BasicUserAccountBuyActivity.class, fromInfo).setup();
        BasicUserAccountBuyActivity buy = buyPage.get();
        // The package grid fills asynchronously; the test waits for exactly three packages because
        // it later taps positions 1 and 2.
        assertTrue(AppScreens.waitFor(() -> buy.findViewById(R.id.gv_buapi_package) != null
                && ((GridView) buy.findViewById(R.id.gv_buapi_package)).getAdapter() != null
                && ((GridView) buy.findViewById(R.id.gv_buapi_package)).getAdapter().getCount() == 3));
        GridView packages = buy.findViewById(R.id.gv_buapi_package);
        assertEquals(View.VISIBLE, buy.findViewById(R.id.fl_buapi_account).getVisibility());
        // With no package chosen, the sure button only toasts a hint.
        buy.findViewById(R.id.tv_buapi_sure).performClick();
        assertEquals(buy.getString(R.string.common_choose_package_hint), AppScreens.toast());
        // Selects the second package by position with a null view; the sure button's text then
        // carries that package's price, 179000.
        packages.performItemClick(null, 1, 0);
        assertTrue(((TextView) buy.findViewById(R.id.tv_buapi_sure)).getText().toString().contains("179000"));
        buy.findViewById(R.id.tv_buapi_sure).performClick();
        // Creating the order is a server round trip, so its toast is polled rather than read at
        // once.
        assertTrue(AppScreens.waitFor(() -> "Order made, please pay".equals(AppScreens.toast())));
        // The dialog's texts are the failure message, so a mismatch shows what was shown.
        assertTrue(dialogTexts(), dialogTexts().contains(buy.getString(R.string.not_installed_hx)));
        // with the HX app present, package 3's order goes to it with the order's number and the package's price
        packages.performItemClick(null, 2, 0);
        // The map's biz_content is a JSON string; the regex requires the sell number, a dash and
        // digits as out_trade_no, followed by the third package's price.
        java.util.Map<?, ?> hx = FinanceJobsTest.payByHx(buy, R.id.tv_buapi_sure);
        assertTrue(hx.toString(), hx.get("biz_content").toString().matches(".*\"out_trade_no\":\"D2001-\\d+\",\"total_amount\":\"249000\".*"));
        // leaving the page lets go of its pay-result receiver
        buyPage.pause().stop().destroy();
        // Once destroyed, no receiver may remain for the pay-success broadcast; a left-over
        // registration would still catch it.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("ddm_pay_state_success")).isEmpty());
    }

    @Test
    public void accountFeeIsPaidByHxNotInstalledThenInstalledAndAnUpgradeByWeChatWhichIsNotSupported() throws Exception {
        // The purchase record with deal status 2 opens the pay choice with its sale number and price.
        Intent fromRecord = new Intent(RuntimeEnvironment.getApplication(), WjhPayChooseAccountActivity.class)
                .putExtra("id", "D2003").putExtra("money", "200000");
        // The pay page shows the money extra, 200000, in its account text.
        WjhPayChooseAccountActivity pay = Robolectric.buildActivity(WjhPayChooseAccountActivity.class, fromRecord).setup().get();
        assertTrue(((TextView) pay.findViewById(R.id.tv_wjh_pca_account)).getText().toString().contains("200000"));
        ((android.widget.RadioGroup) pay.findViewById(R.id.rg_pca)).clearCheck();
        pay.findViewById(R.id.tv_wjh_pca_sure_pay).performClick();
        assertEquals(pay.getString(R.string.please_choose_pay_way), AppScreens.toast());
        ((android.widget.RadioButton) pay.findViewById(R.id.rb_wjh_pca_hx)).setChecked(true);
        pay.findViewById(R.id.tv_wjh_pca_sure_pay).performClick();
        // The missing-app dialog appears asynchronously, and the page is not closed by it.
        assertTrue(AppScreens.waitFor(() -> dialogTexts().contains(pay.getString(R.string.not_installed_hx))));
        assertFalse(pay.isFinishing());
        // with the HX app present the pay string built from the order goes to it
        java.util.Map<?, ?> hx = FinanceJobsTest.payByHx(pay, R.id.tv_wjh_pca_sure_pay);
        assertTrue(hx.toString(), hx.get("biz_content").toString().contains("\"total_amount\":\"200000\""));

        // The HX rebate page's "apply upgrade" opens it with the upgrade fee only: balance (checked first) or WeChat.
        AppScreens.login("buyer01", "pass1234");
        // Only money is passed, no id; with that intent the HX option is hidden.
        Intent fromRebate = new Intent(RuntimeEnvironment.getApplication(), WjhPayChooseAccountActivity.class).putExtra("money", "50000");
        WjhPayChooseAccountActivity upgrade = Robolectric.buildActivity(WjhPayChooseAccountActivity.class, fromRebate).setup().get();
        assertEquals(View.GONE, upgrade.findViewById(R.id.rb_wjh_pca_hx).getVisibility());
        // The balance way is checked by default; the logged-in user's balance is below 50000, so
        // the server refuses.
        upgrade.findViewById(R.id.tv_wjh_pca_sure_pay).performClick();
        assertTrue(AppScreens.waitFor(() -> "Your balance is not enough".equals(AppScreens.toast())));
        ((android.widget.RadioButton) upgrade.findViewById(R.id.rb_wjh_pca_wx)).setChecked(true);
        upgrade.findViewById(R.id.tv_wjh_pca_sure_pay).performClick();
        // WeChat is refused on the client side, and again the page stays open.
        assertTrue(AppScreens.waitFor(() -> upgrade.getString(R.string.wx_pay_not_support).equals(AppScreens.toast())));
        assertFalse(upgrade.isFinishing());
    }

    @Test
    public void paymentProofIsPickedAndUploaded() throws Exception {
        // FILES is static and shared with MediaJobsTest, so it is emptied first so that this photo
        // is the only picture listed.
        MediaJobsTest.DevicePictures.FILES.clear();
        java.io.File photo = java.nio.file.Files.createTempFile("proof", ".jpg").toFile();
        // Three bytes make the file non-empty.
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        MediaJobsTest.DevicePictures.FILES.add(photo);
        // Registers DevicePictures under the MediaStore authority so the picker's gallery query
        // reads FILES.
        Robolectric.setupContentProvider(MediaJobsTest.DevicePictures.class, android.provider.MediaStore.AUTHORITY);
        // Granted up front so the picker lists pictures without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);

        // The purchase record with deal status 3 opens the upload with its sale number and mark 0.
        Intent fromRecord = new Intent(RuntimeEnvironment.getApplication(), NCUploadImgActivity.class)
                .putExtra("user_id", "D2004").putExtra("mark", 0);
        NCUploadImgActivity upload = Robolectric.buildActivity(NCUploadImgActivity.class, fromRecord).setup().get();
        upload.findViewById(R.id.tv_img_sure).performClick();
        // Submitting before a picture is chosen only toasts the idcard hint.
        assertEquals(upload.getString(R.string.input_buy_idcard), AppScreens.toast());
        upload.findViewById(R.id.iv_img).performClick();
        // The request is taken, not peeked; its intent both builds the picker and routes the
        // result back.
        ShadowActivity.IntentForResult request = shadowOf(upload).getNextStartedActivityForResult();
        HHSelectPhotoActivity picker = Robolectric.buildActivity(HHSelectPhotoActivity.class, request.intent).setup().get();
        // Waits for more than one grid cell because the photo is tapped at adapter position 1.
        assertTrue(AppScreens.waitFor(() -> picker.findViewById(R.id.hh_rv_select_photo) != null
                && ((androidx.recyclerview.widget.RecyclerView) picker.findViewById(R.id.hh_rv_select_photo)).getChildCount() > 1));
        androidx.recyclerview.widget.RecyclerView grid = picker.findViewById(R.id.hh_rv_select_photo);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The tap alone may close the picker; if not, the top-right confirm returns the choice.
        if (!picker.isFinishing()) {
            picker.findViewById(R.id.hh_tv_top_more).performClick();
        }
        // Activities built separately are not linked, so the picker's code and intent are handed
        // to the upload page by hand.
        shadowOf(upload).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        upload.findViewById(R.id.tv_img_sure).performClick();
        // Upload success closes the page and sets is_su true in its result intent.
        assertTrue(AppScreens.waitFor(upload::isFinishing));
        assertEquals(upload.getString(R.string.upload_su), AppScreens.toast());
        assertTrue(shadowOf(upload).getResultIntent().getBooleanExtra("is_su", false));
    }
}
