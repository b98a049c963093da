package merry.koreashopbuyer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.ddm.base.MainActivity;
import com.zenvirix.module.update.DownloadIntentService;
import com.zenvirix.module.update.UpdateActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import merry.koreashopbuyer.activity.user.UserAboutUsActivity;
import merry.koreashopbuyer.constants.AppConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J142: the update check of the main screen, the update screen, the download and the hand-off to the installer. */
@RunWith(RobolectricTestRunner.class)
public class ScratchMediaTest {

    @BeforeClass
    public static void backend() throws Exception {
        StandIn.start();
    }

    /** The installed version code (the stand-in's latest is 522, as in the manifest). */
    private static void installedVersion(int code) {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.versionCode = code;
    }

    private static Intent nextStarted(Activity activity, Class<?> screen) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        Intent[] found = new Intent[1];
        AppScreens.waitFor(() -> {
            for (Intent i = shadow.getNextStartedActivity(); i != null && found[0] == null; i = shadow.getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void olderVersionIsOfferedTheUpdateWhichDownloadsAndGoesToTheInstaller() throws Exception {
        installedVersion(521); org.robolectric.shadows.ShadowLog.stream = System.out;
        com.zenvirix.ddm.base.SplashAcivity main = Robolectric.buildActivity(com.zenvirix.ddm.base.SplashAcivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(com.albetia.hhbaseutils.constants.PermissionConstants.storagePermissions);
        com.zenvirix.ddm.util.AppUtils.refresh(main, false);
        Intent offer = nextStarted(main, UpdateActivity.class);
        assertNotNull("no update screen for an older version", offer);

        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, offer).setup().get();
        assertEquals("1. Faster goods search\n2. Package list fixes",
                ((TextView) update.findViewById(R.id.tv_update_info)).getText().toString());
        assertEquals("an optional update can be closed", View.VISIBLE, update.findViewById(R.id.ll_close).getVisibility());

        new File(AppConstants.apkFilePath).delete();
        update.findViewById(R.id.tv_update).performClick();
        Intent download = shadowOf(update).getNextStartedService();
        assertEquals(DownloadIntentService.class.getName(), download.getComponent().getClassName());
        assertEquals("https://download.example/app/koreashopbuyer.apk", download.getStringExtra("downloadUrl"));

        Robolectric.buildService(DownloadIntentService.class, download).create().startCommand(0, 1);
        assertTrue("download did not finish", AppScreens.waitFor(update::isFinishing));
        assertTrue(new String(Files.readAllBytes(new File(AppConstants.apkFilePath).toPath()), StandardCharsets.UTF_8)
                .startsWith("stand-in update package 5.2.2"));
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("merry.koreashopbuyer.FileProvider", install.getData().getAuthority());
    }

    @Test
    public void currentVersionIsNotOfferedAnUpdateAndAManualCheckSaysSo() throws Exception {
        installedVersion(522);
        MainActivity main = AppScreens.openMain(AppScreens.launch());
        assertNull(nextStartedWithin(main));

        UserAboutUsActivity about = Robolectric.buildActivity(UserAboutUsActivity.class).setup().get();
        about.findViewById(R.id.tv_uau_check_new_version).performClick();
        assertTrue(AppScreens.waitFor(() -> about.getString(R.string.new_last_version).equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    private static Intent nextStartedWithin(Activity main) throws InterruptedException {
        AppScreens.waitFor(() -> false);
        for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(UpdateActivity.class.getName())) {
                return i;
            }
        }
        return null;
    }
}
