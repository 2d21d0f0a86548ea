/*
 * Tests for windows outside the login and pay flows: the notice after login, the exit dialog on
 * back, the splash, the update offer and download, and the application's own start. Each test sets
 * `backend.config` before starting the game, because those values are read during start or login.
 * `startGame` replaces `game`, and dialogs are found through the base class helpers or
 * Robolectric's `ShadowDialog`.
 */
package com.belnedor.sdk.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.belnedor.sdk.LoginActivity;
import com.belnedor.sdk.SdkTestBase;
import com.belnedor.sdk.center.GMcenter;
import com.elrivo.you.h5game.R;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Notice, exit, splash, update and the application's own start. */
public class GameWindowsTest extends SdkTestBase {

    @Test
    public void noticeOpensAfterLoginAndClosesOnItsSignal() {
        // The notice flags must be in place before login, because the notice appears once login
        // succeeds.
        backend.config.put("gonggaostatus", 1);
        backend.config.put("gonggaourl", backend.baseUrl() + "/notice");
        backend.addAccount("player01", "secret1");
        LoginDialog login = openLogin();
        LoginActivity activity = (LoginActivity) login.getActivity();
        login(login, "player01", "secret1");
        waitFor("notice", () -> dialog(activity, NoticeDialog.class) != null);
        NoticeDialog notice = dialog(activity, NoticeDialog.class);
        assertEquals(backend.baseUrl() + "/notice", shadowOf(page(notice)).getLastLoadedUrl());
        // The dismiss link closes the notice and also finishes the `LoginActivity` that hosts it.
        pageOpens(page(notice), backend.baseUrl() + "/notice?ac=dismiss");
        assertNull(dialog(activity, NoticeDialog.class));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitDialogCancelAndConfirm() {
        game = startGame();
        // The first back press opens the exit dialog; its negative button reports `onCancel` and
        // leaves the game running.
        game.onBackPressed();
        ExitDialog exit = dialog(game, ExitDialog.class);
        click(exit, R.id.game_sdk_dialog_negativeButton);
        assertTrue(hasEvent("exit onCancel"));
        assertFalse(game.isFinishing());
        game.onBackPressed();
        // A second back press opens a fresh dialog; its positive button reports `onSuccess`,
        // finishes the game and leaves no service bound to the application.
        click(dialog(game, ExitDialog.class), R.id.game_sdk_dialog_positiveButton);
        assertTrue(hasEvent("exit onSuccess"));
        assertTrue(game.isFinishing());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void splashShowsAndClosesASecondLater() {
        game = startGame();
        GMcenter.getInstance(game).showSplash();
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        // Walks content view, then first child, then its first child, and expects that view's
        // background to come from the `belnedor_splash` drawable, found by name.
        assertEquals(app.getResources().getIdentifier("belnedor_splash", "drawable", app.getPackageName()),
                shadowOf(((ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0))
                        .getChildAt(0).getBackground()).getCreatedFromResId());
        GMcenter.getInstance(game).closeSplash();
        // Closing is not immediate, so the test polls until the dialog stops showing.
        waitFor("splash closed", () -> !splash.isShowing());
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() {
        // The backend reports 1.1 instead of its default, which must make start-up offer an
        // update; the same-version test shows the default offers none.
        backend.config.put("latestVersion", "1.1");
        game = startGame();
        waitFor("update offer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", shadowOf(offer).getTitle().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Tapping the positive button replaces the offer with a download dialog that holds the
        // progress bar.
        waitFor("download window", () -> ShadowDialog.getLatestDialog() != offer);
        AlertDialog download = (AlertDialog) ShadowDialog.getLatestDialog();
        ProgressBar progress = download.findViewById(R.id.game_sdk_update_progress);
        // The install intent marks the end of the download; by then progress must read 100 and
        // `update.apk` must be 64 × 1024 = 65536 bytes.
        waitFor("installer", () -> {
            Intent next = shadowOf(game).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        assertEquals(100, progress.getProgress());
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed to the installer through a `FileProvider` URI with the app's
        // fileprovider authority.
        assertEquals("com.elrivo.you.h5game.fileprovider", install.getData().getAuthority());
        assertEquals(64 * 1024, new File(game.getExternalFilesDir(null), "update.apk").length());
    }

    @Test
    public void sameVersionOffersNothing() {
        game = startGame();
        // Start-up requests are allowed to finish first, so a late offer would still be caught.
        waitForRequests();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void applicationStartsTheCrashAndOaidSdksOnce() {
        // The application starts before any test body runs; the crash SDK must hold the configured
        // app id, and a single `JLibrary` log entry shows the other SDK started once.
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        assertEquals(1, ShadowLog.getLogsForTag("JLibrary").size());
    }
}
