/*
 * Builds SendReportActivity straight from an intent carrying the extras FinishReportActivity would
 * pass, lets its background send run, and checks what the backend stored. The tests cover a report
 * with a file, reuse of the device id the backend hands back, a send that fails with the server
 * down and survives a rotation, and a file upload that fails and is resent alone. successAfter
 * waits for each success dialog.
 */
package com.norlarex.eleccionesvisibles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.norlarex.backend.Backend;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** J7: a report and its file go to the backend stand-in; failures offer a resend. */
@RunWith(RobolectricTestRunner.class)
public class SendReportTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * Category 101 has to be a subcategory id the app's Category list knows, since the backend
     * refuses others. With a null path, no file and no mime type are sent. The backend reads the
     * location as lon -90.51, lat 14.63, in that order.
     */
    private static Intent report(String filePath) {
        return new Intent(RuntimeEnvironment.getApplication(), SendReportActivity.class)
                .putExtra(FinishReportActivity.P_CATEGORY, 101)
                .putExtra(FinishReportActivity.P_WHERE, "Escuela Central, zona 1")
                .putExtra(FinishReportActivity.P_WHAT, "Llegan buses con votantes")
                .putExtra(FinishReportActivity.P_LOCATION, "POINT(-90.51 14.63)")
                .putExtra(FinishReportActivity.P_FILE_PATH, filePath)
                .putExtra(FinishReportActivity.P_MIME_TYPE, filePath == null ? null : "image/jpeg")
                .putExtra(FinishReportActivity.P_RESPONSIBLE, 4);
    }

    private static AlertDialog successAfter(AlertDialog previous) throws InterruptedException {
        // Waits for a dialog other than previous, so a second report doesn't return at once while
        // the first report's dialog is still the latest.
        Ui.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != previous);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("El reporte se ha enviado con éxito.", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void reportAndFileArriveAndTheDeviceIdIsSentWithTheNextReport() throws Exception {
        File photo = folder.newFile("foto.jpg");
        byte[] bytes = new byte[5000];
        // 5000 bytes that cycle through every byte value, so a truncated or reordered upload fails
        // the array comparison. This report is the first stored, so its rid is 1, hence file(1).
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        Files.write(photo.toPath(), bytes);

        SendReportActivity send = Robolectric.buildActivity(SendReportActivity.class, report(photo.getPath())).setup().get();
        AlertDialog success = successAfter(null);
        JSONObject stored = server.backend.reports.get(0);
        assertEquals(101, stored.getInt("subcategoryId"));
        assertEquals("Escuela Central, zona 1", stored.getString("address"));
        assertEquals("Llegan buses con votantes", stored.getString("message"));
        assertEquals(4, stored.getInt("responsible"));
        assertEquals(-90.51, stored.getDouble("lon"), 1e-9);
        assertEquals(14.63, stored.getDouble("lat"), 1e-9);
        assertEquals("image/jpeg", stored.getString("mimetype"));
        assertEquals("jpg", stored.getString("extension"));
        assertArrayEquals(bytes, server.backend.file(1));
        assertEquals("Finalizando...", Ui.text(send, R.id.txvProgress));
        // The first request carries no did, so the backend assigns a new device id and returns it.
        assertFalse(server.backend.requests.get(0).getJSONObject("p").has("did"));

        success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's handling on the main looper before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent menu = shadowOf(send).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Robolectric.buildActivity(SendReportActivity.class, report(null)).setup();
        successAfter(success);
        // The second report sends back the did the first one received, and the backend keeps it
        // because it is an id it gave out.
        assertEquals(stored.getInt("did"), server.backend.requests.get(1).getJSONObject("p").getInt("did"));
        assertEquals(stored.getInt("did"), server.backend.reports.get(1).getInt("did"));
    }

    @Test
    public void serverDownShowsTheErrorAndResendAfterARotationSendsTheReportOnceItIsUp() throws Exception {
        server.backend.stop();
        ActivityController<SendReportActivity> controller = Robolectric.buildActivity(SendReportActivity.class, report(null)).setup();
        SendReportActivity failed = controller.get();
        Ui.waitUntil(() -> failed.findViewById(R.id.lnlButtons).getVisibility() == View.VISIBLE);
        assertEquals("No se pudo enviar el reporte.", Ui.text(failed, R.id.txvMsg));

        server.backend = Backend.start();
        // recreate acts as a rotation. The new instance must keep the error message and still
        // resend, and a single stored report shows the report was sent once.
        SendReportActivity send = controller.recreate().get();
        assertNotSame(failed, send);
        assertEquals("No se pudo enviar el reporte.", Ui.text(send, R.id.txvMsg));
        send.findViewById(R.id.btnResend).performClick();
        successAfter(null);
        assertEquals(1, server.backend.reports.size());
    }

    @Test
    public void aFailedUploadResendsOnlyTheFile() throws Exception {
        // The file doesn't exist yet, so the report is stored but its upload fails. Once the file
        // is written, the resend stores no second report, and the file lands on rid 1 with its
        // extension taken from the name.
        File video = new File(folder.getRoot(), "clip.mp4");
        SendReportActivity send = Robolectric.buildActivity(SendReportActivity.class, report(video.getPath())).setup().get();
        Ui.waitUntil(() -> send.findViewById(R.id.lnlButtons).getVisibility() == View.VISIBLE);
        assertEquals("No se pudo enviar el archivo.", Ui.text(send, R.id.txvMsg));

        Files.write(video.toPath(), new byte[]{1, 2, 3});
        send.findViewById(R.id.btnResend).performClick();
        successAfter(null);
        assertEquals(1, server.backend.reports.size());
        assertArrayEquals(new byte[]{1, 2, 3}, server.backend.file(1));
        assertEquals("mp4", server.backend.reports.get(0).getString("extension"));
    }
}
