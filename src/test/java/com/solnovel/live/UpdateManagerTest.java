/*
 * Drives the update check from the About screen against the stub server. A check opens an alert
 * dialog; accepting it shows a progress dialog while the package downloads on another thread. When
 * the download finishes, the file is handed to the package installer through an ACTION_VIEW
 * intent. Each test starts from freshStart with AboutUsActivity open. Teardown closes the screens
 * and starts the server again, which undoes any serverDown a test left behind.
 */
package com.solnovel.live;

import static com.solnovel.live.ui.activities.AccountSteps.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.solnovel.live.server.StubServer;
import com.solnovel.live.ui.activities.AboutUsActivity;
import com.solnovel.live.ui.activities.AccountSteps;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    private StubServer server;
    private AboutUsActivity about;

    @Before
    public void setUp() {
        server = Settle.freshStart();
        about = AccountSteps.open(AboutUsActivity.class, null);
    }

    @After
    public void restoreServer() {
        AccountSteps.closeScreens();
        StubServer.start();
    }

    /** Checks for an update from the About page and returns the dialog that answers. */
    private AlertDialog checkForUpdate() throws InterruptedException {
        // Both shadow registries are reset, so the latest dialog found afterwards is the one
        // opened by this click and not one left from an earlier step in the same test.
        ShadowAlertDialog.reset();
        ShadowDialog.reset();
        about.findViewById(R.id.about_get_update_layout).performClick();
        Settle.until("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newVersionIsShownDownloadedAndHandedToTheInstaller() throws Exception {
        assertEquals("v1.0", ((TextView) about.findViewById(R.id.setting_app_version)).getText().toString());
        AlertDialog log = checkForUpdate();
        // The title carries the offered version name and the message the release notes, as the
        // stub server sends them.
        assertEquals("1.1", shadowOf(log).getTitle().toString());
        assertEquals("1. 新增团购筛选\n2. 修复搜索分页", shadowOf(log).getMessage().toString());

        log.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(log.isShowing());
        // After the reset in checkForUpdate, the progress dialog is the latest dialog, because
        // accepting replaced the alert with it.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The download runs off the main thread, so the test waits for the installer intent to be
        // queued rather than for the dialog.
        Settle.until("installer", () -> shadowOf(about).peekNextStartedActivity() != null);
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file must hold the full 65536 bytes, and the progress must reach 100 before the
        // dialog closes.
        assertEquals(65536, new File(install.getData().getPath()).length());
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
    }

    @Test
    public void cancelLaterUpToDateAndFailuresEndTheUpdate() throws Exception {
        // Cancelling mid-download must close the progress dialog. awaitThreads then waits until
        // UpdateManager's own threads have ended, so the checks that no installer started and that
        // no update.apk is left in the cache directory do not race the download.
        checkForUpdate().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(progress.isShowing());
        AccountSteps.awaitThreads(UpdateManager.class);
        assertNull(shadowOf(about).getNextStartedActivity());
        assertFalse(new File(about.getCacheDir(), "update.apk").exists());

        AlertDialog log = checkForUpdate();
        // Declining with the negative button only closes the alert.
        log.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(log.isShowing());

        // The alert opens while the server is up and the server goes down afterwards, so only the
        // download fails and shows the toast 下载失败.
        checkForUpdate();
        AccountSteps.serverDown();
        assertEquals("下载失败", toastAfter(() -> ShadowAlertDialog.getLatestAlertDialog()
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
        assertNull(shadowOf(about).getNextStartedActivity());

        // With the served version code set to 1, the check reports the app as current instead of
        // offering a download.
        StubServer.start().setUpdateVersionCode(1);
        AlertDialog upToDate = checkForUpdate();
        assertEquals("当前已是最新版本", shadowOf(upToDate).getMessage().toString());
        upToDate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(upToDate.isShowing());

        // This time the server is down before the check itself, so the failure shows as a toast
        // instead of a dialog.
        AccountSteps.serverDown();
        assertEquals("检查新版本失败",
                toastAfter(() -> about.findViewById(R.id.about_get_update_layout).performClick()));
    }
}
