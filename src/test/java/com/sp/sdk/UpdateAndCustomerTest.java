/*
 * Checks the dialogs the SDK shows. After init, the server's notes open an update dialog whose OK
 * button queues a download of the offered APK. A current game gets no dialog. showCustomerService
 * shows the server's customer text. Both dialogs close on OK.
 */
package com.sp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.widget.TextView;

import com.alvolio.space.resources.R;
import com.sp.sdk.activity.MainDialog;
import com.sp.sdk.core.MasterAPI;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class UpdateAndCustomerTest extends SdkTest {
    @Test
    public void newerVersionShowsUpdateDialogThatDownloads() throws Exception {
        server.stop();
        // latestVersion 101 is above the game's version code, so the init answer carries
        // downloadUrl and notes. Together with upToDateShowsNoDialog, the tests expect that
        // version code to be 100.
        startServer(101);
        init();
        Dialog dialog = mainDialog();
        // The two notes are expected to be joined by a newline.
        assertEquals("新版本 101\n修复已知问题", text(dialog));
        dialog.findViewById(R.id.sp_dialog_ok).performClick();
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The path is the one the server built from latestVersion, game_101.apk.
        assertEquals("/download/game_101.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().getPath());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void upToDateShowsNoDialog() throws Exception {
        init();
        // Nothing is awaited here, so the looper runs for about 1 s to give a dialog time to
        // appear before checking that none did.
        for (int i = 0; i < 50; i++) {
            idle();
            Thread.sleep(20);
        }
        assertFalse(ShadowDialog.getLatestDialog() instanceof MainDialog);
    }

    @Test
    public void customerDialogShowsServerTextAndCloses() throws Exception {
        init();
        MasterAPI.getInstance().showCustomerService();
        Dialog dialog = mainDialog();
        assertEquals("客服QQ: 800001, 工作时间 9:00-18:00", text(dialog));
        dialog.findViewById(R.id.sp_dialog_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    private static Dialog mainDialog() throws InterruptedException {
        // The test waits for a MainDialog specifically, since the latest dialog could be of
        // another kind.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MainDialog);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.sp_dialog_message)).getText().toString();
    }
}
