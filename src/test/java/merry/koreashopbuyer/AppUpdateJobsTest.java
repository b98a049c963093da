/*
 * Tests the update path under Robolectric. The installed version code is rewritten in the package
 * manager before each check, so one backend answer either offers an update (521) or reports the
 * latest version (522). One test follows the main screen's automatic check into the update screen,
 * the download service and the installer Intent. Another uses the about screen's manual check, and
 * a third calls VersionUtils directly and finds its dialog among the window manager's views. All
 * waits go through AppScreens.waitFor, because answers arrive on the main looper.
 */
package merry.koreashopbuyer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.appupdate.model.VersionInfo;
import com.zenvirix.ddm.base.MainActivity;
import com.zenvirix.module.update.DownloadIntentService;
import com.zenvirix.module.update.UpdateActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import merry.koreashopbuyer.activity.user.UserAboutUsActivity;
import merry.koreashopbuyer.constants.AppConstants;
import merry.koreashopbuyer.utils.version.VersionUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check of the main screen, the update screen, the download and the hand-off to the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateJobsTest {

    /**
     * Runs once, before any test in the class, so StandIn.start() is shared by all three tests.
     */
    @BeforeClass
    public static void backend() throws Exception {
        StandIn.start();
    }

    /** The installed version code (the stand-in's latest is 522, as in the manifest). */
    private static void installedVersion(int code) {
        // getInternalMutablePackageInfo gives the package manager's own record, so the new
        // versionCode is what later package-info lookups in the same test see.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.versionCode = code;
    }

    /**
     * Each poll drains the started-activity queue until an Intent for the wanted screen appears.
     * Intents for other screens are consumed and dropped on the way. Null comes back after
     * waitFor's 10 s, and the one-element array lets the lambda hand its find out.
     */
    private static Intent nextStarted(Activity activity, Class<?> screen) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        Intent[] found = new Intent[1];
        AppScreens.waitFor(() -> {
            // The loop stops as soon as a match is found, which leaves any later Intents queued.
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
        installedVersion(521);
        MainActivity main = AppScreens.openMain(AppScreens.launch());
        // The main screen may start other screens first, and nextStarted skips past those.
        Intent offer = nextStarted(main, UpdateActivity.class);
        assertNotNull("no update screen for an older version", offer);

        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, offer).setup().get();
        assertEquals("1. Faster goods search\n2. Package list fixes",
                ((TextView) update.findViewById(R.id.tv_update_info)).getText().toString());
        assertEquals("an optional update can be closed", View.VISIBLE, update.findViewById(R.id.ll_close).getVisibility());
        // a forced update (is_must_update "1" becomes updateTime) shows no close control
        VersionInfo must = (VersionInfo) offer.getSerializableExtra("model");
        must.setUpdateTime("1");
        UpdateActivity forced = Robolectric.buildActivity(UpdateActivity.class, new Intent(offer).putExtra("model", must)).setup().get();
        assertFalse(forced.findViewById(R.id.iv_close).isShown());

        // Removes any APK left by an earlier run, so the content check below reads only this
        // download's output.
        new File(AppConstants.apkFilePath).delete();
        update.findViewById(R.id.tv_update).performClick();
        // The tap starts DownloadIntentService instead of downloading in the screen; its Intent
        // carries the URL under "downloadUrl".
        Intent download = shadowOf(update).getNextStartedService();
        assertEquals(DownloadIntentService.class.getName(), download.getComponent().getClassName());
        assertEquals("https://download.example/app/koreashopbuyer.apk", download.getStringExtra("downloadUrl"));

        // Robolectric does not run started services by itself, so the service is created and
        // started here with the captured Intent and start id 1.
        Robolectric.buildService(DownloadIntentService.class, download).create().startCommand(0, 1);
        // The update screen finishes once the download is done, so finishing is the signal that
        // the file is written.
        assertTrue("download did not finish", AppScreens.waitFor(update::isFinishing));
        assertTrue(new String(Files.readAllBytes(new File(AppConstants.apkFilePath).toPath()), StandardCharsets.UTF_8)
                .startsWith("stand-in update package 5.2.2"));
        // The installer Intent is started from the update screen with a content URI under the
        // app's FileProvider authority.
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("merry.koreashopbuyer.FileProvider", install.getData().getAuthority());
    }

    @Test
    public void aManualCheckOnTheCurrentVersionSaysItIsTheLatest() throws Exception {
        // Equal to the version the backend reports, so the manual check must not offer an update.
        installedVersion(522);
        UserAboutUsActivity about = Robolectric.buildActivity(UserAboutUsActivity.class).setup().get();
        about.findViewById(R.id.tv_uau_check_new_version).performClick();
        String latest = about.getString(R.string.new_last_version);
        // The toast's text is read from the app's own toast view by id hh_tv_toast_content. The
        // wait lasts until that text equals the "latest version" string.
        assertTrue(AppScreens.waitFor(() -> ShadowToast.getLatestToast() != null && latest.equals(((TextView) ShadowToast
                .getLatestToast().getView().findViewById(R.id.hh_tv_toast_content)).getText().toString())));
        // No screen was started, so no update screen was offered.
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    /** The older version's check (its main screen is not built; it is called as that screen did). */
    @Test
    public void olderCheckShowsTheUpdateDialogAndDownloadsToTheInstaller() throws Exception {
        installedVersion(521);
        // A bare Activity is enough to host the dialog that the check shows.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        VersionUtils.getInstence().updateNewVersion(page, false);
        // The shadow of the page's window manager lists the views added through it, and the update
        // dialog's root shows up there.
        ShadowWindowManagerImpl windows = Shadow.extract(page.getSystemService(Context.WINDOW_SERVICE));
        View[] dialog = new View[1];
        // The assignment inside the lambda keeps the found dialog root for the steps after the
        // wait.
        assertTrue(AppScreens.waitFor(() -> (dialog[0] = updateDialog(windows)) != null));
        assertEquals("1. Faster goods search\n2. Package list fixes",
                ((TextView) dialog[0].findViewById(R.id.tv_update_content)).getText().toString());

        dialog[0].findViewById(R.id.tv_update_sure).performClick();
        Intent[] install = new Intent[1];
        assertTrue(AppScreens.waitFor(() -> (install[0] = shadowOf(page).getNextStartedActivity()) != null));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("file://" + AppConstants.apkFilePath, install[0].getData().toString());
    }

    /**
     * Returns the first added view that holds the update text view, or null while the dialog is
     * not shown yet.
     */
    private static View updateDialog(ShadowWindowManagerImpl windows) {
        for (View v : windows.getViews()) {
            if (v.findViewById(R.id.tv_update_content) != null) {
                return v;
            }
        }
        return null;
    }
}
