/*
 * Exercises the report form opened the way a category screen opens it. It checks validation
 * messages gathered in one dialog, the responsible spinner shown only for certain subcategories,
 * and attachment through the camera, the gallery and the audio chooser with FakeMediaStore
 * answering the lookups. It also checks the extras of the intent that starts SendReportActivity.
 * open and send are static so GpsTest can reuse them, and each test starts logged out.
 */
package com.norlarex.eleccionesvisibles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J5: the report form checks its fields, offers the responsible picker, attaches media and sends. */
@RunWith(RobolectricTestRunner.class)
public class FinishReportTest {

    @Before
    public void logOut() {
        Settings.reset();
    }

    /** The form as a category screen opens it. */
    static FinishReportActivity open(int subcategory, String name) {
        Intent intent = new Intent().putExtra(CategoryActivity.TAG_CATEGORY, subcategory)
                .putExtra(CategoryActivity.TAG_CATEGORY_NAME, (CharSequence) name);
        return Robolectric.buildActivity(FinishReportActivity.class, intent).setup().get();
    }

    /** Fills place and description and sends; returns what the form starts, or null. */
    static Intent send(Activity form, String where, String what) {
        Ui.type(form, R.id.etxWhere, where);
        Ui.type(form, R.id.etxWhatHappen, what);
        return Ui.tap(form, R.id.btnSend);
    }

    private static String dialogAfterSend(Activity form, String where, String what) {
        // A failed check must start nothing, so send returns null; the dialog message then lists
        // each failing field on its own line.
        assertNull(send(form, where, what));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void placeAndDescriptionAreCheckedInOneDialog() {
        FinishReportActivity form = open(105, "Violencia hacia votante.");
        assertEquals("Violencia hacia votante.", Ui.text(form, R.id.txvCategory));
        // A single space counts as empty, so the place is trimmed before the required check.
        assertEquals("El campo ¿Dónde? es obligatorio.\nEl campo ¿Qué pasó? es obligatorio.", dialogAfterSend(form, " ", ""));
        // "Zona1" has exactly five characters and "  Nada  " trims to four, so both fail: the rule
        // is more than five characters after trimming.
        assertEquals("El campo ¿Dónde? debe tener más de 5 caracteres.\nEl campo ¿Qué pasó? debe tener más de 5 caracteres.",
                dialogAfterSend(form, "Zona1", "  Nada  "));
        // With a valid place, only the description's line is left in the message.
        assertEquals("El campo ¿Qué pasó? es obligatorio.", dialogAfterSend(form, "Escuela Central", ""));
    }

    @Test
    public void responsiblePickerShowsOnlyForItsSubcategoriesAndItsPositionIsSent() {
        // Subcategory ids whose form shows the responsible picker; every other subcategory must
        // hide both the spinner and its label.
        List<Integer> withResponsible = Arrays.asList(101, 102, 103, 104, 107, 203);
        for (Category category : Category.getAll()) {
            for (Category.SubCategory sub : category.subcategories()) {
                FinishReportActivity form = open(sub.id(), sub.name());
                int shown = withResponsible.contains(sub.id()) ? View.VISIBLE : View.GONE;
                // The subcategory name is the assertion message, so a failure names the offending
                // entry.
                assertEquals(sub.name(), shown, form.findViewById(R.id.spnResponsible).getVisibility());
                assertEquals(shown, form.findViewById(R.id.txtResponsible).getVisibility());
            }
        }
        FinishReportActivity form = open(203, "Presencia de partidos políticos.");
        Spinner responsible = form.findViewById(R.id.spnResponsible);
        assertEquals(17, responsible.getAdapter().getCount());
        responsible.setSelection(13);
        // The spinner position itself, 13, is sent as P_RESPONSIBLE, and a form without a picker
        // sends -1; the default 0 keeps a missing extra from passing either check.
        assertEquals(13, send(form, "Escuela Central", "Activistas de un partido").getIntExtra(FinishReportActivity.P_RESPONSIBLE, 0));
        assertEquals(-1, send(open(105, "Violencia hacia votante."), "Escuela Central", "Golpes a un votante")
                .getIntExtra(FinishReportActivity.P_RESPONSIBLE, 0));
    }

    /**
     * Hands a picker's result to the form as if the started activity returned OK, then requires
     * the selected-file row to show and returns the file name it displays.
     */
    private static String fileRow(FinishReportActivity form, Intent request, Intent result) {
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals(View.VISIBLE, form.findViewById(R.id.lnlFileSelected).getVisibility());
        return Ui.text(form, R.id.txvFilePath);
    }

    /** A document provider's answer: a type and no file path column. */
    public static class Documents extends FakeMediaStore {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"mime_type"});
            cursor.addRow(new Object[]{"audio/mpeg"});
            return cursor;
        }
    }

    @Test
    public void aPictureOrFileWithoutAPathLeavesTheFileRowEmpty() {
        // An empty media store means a camera result without data finds no image row.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(Documents.class, "com.android.providers.downloads.documents");
        FinishReportActivity form = open(101, "Acarreo de votantes.");
        // The camera result carries no data, and the audio document has a type but no path; both
        // leave the file row hidden and the sent intent without a file path.
        shadowOf(form).receiveResult(Ui.tap(form, R.id.ibtTakePicture), Activity.RESULT_OK, new Intent());
        Uri document = Uri.parse("content://com.android.providers.downloads.documents/document/7");
        shadowOf(form).receiveResult(Ui.tap(form, R.id.ibtSelectAudio), Activity.RESULT_OK, new Intent().setData(document));
        assertEquals(View.GONE, form.findViewById(R.id.lnlFileSelected).getVisibility());
        assertNull(send(form, "Escuela Central", "Llegan buses con votantes").getStringExtra(FinishReportActivity.P_FILE_PATH));
    }

    @Test
    public void photoImageVideoOrAudioFillTheFileRowAndTheFormSendsEveryField() {
        FakeMediaStore store = Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        // The date_added values order the images: IMG_2.png at 200 is the newer one, old.jpg at
        // 100 the older.
        Uri old = store.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/old.jpg", "image/jpeg", 100);
        store.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/IMG_2.png", "image/png", 200);
        Uri video = store.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/sdcard/Movies/clip.mp4", "video/mp4", 300);
        Uri audio = store.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "/sdcard/Music/nota.m4a", "audio/mp4", 50);
        FinishReportActivity form = open(101, "Acarreo de votantes.");

        Intent camera = Ui.tap(form, R.id.ibtTakePicture);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A camera result carrying a URI shows that row's file even though it is not the newest
        // image.
        assertEquals("old.jpg", fileRow(form, camera, new Intent().setData(old)));
        // A camera result without data is expected to show IMG_2.png, the image with the largest
        // date_added, 200.
        assertEquals("IMG_2.png", fileRow(form, Ui.tap(form, R.id.ibtTakePicture), new Intent()));
        Intent gallery = Ui.tap(form, R.id.ibtSelectFromGallery);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals("image/*,video/*", gallery.getType());
        assertEquals("clip.mp4", fileRow(form, gallery, new Intent().setData(video)));
        Intent chooser = Ui.tap(form, R.id.ibtSelectAudio);
        assertEquals("audio/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // Each attachment replaces the one before, so only this last one, the audio file, is sent.
        assertEquals("nota.m4a", fileRow(form, chooser, new Intent().setData(audio)));

        Intent sent = send(form, "Escuela Central, zona 1", "Llegan buses con votantes");
        assertEquals(SendReportActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals(101, sent.getIntExtra(FinishReportActivity.P_CATEGORY, 0));
        assertEquals("Escuela Central, zona 1", sent.getStringExtra(FinishReportActivity.P_WHERE));
        assertEquals("Llegan buses con votantes", sent.getStringExtra(FinishReportActivity.P_WHAT));
        // The full _data path and the row's mime type travel as extras, while the file row shows
        // only the name.
        assertEquals("/sdcard/Music/nota.m4a", sent.getStringExtra(FinishReportActivity.P_FILE_PATH));
        assertEquals("audio/mp4", sent.getStringExtra(FinishReportActivity.P_MIME_TYPE));
        // Subcategory 101 shows the picker, so its untouched position 0 is sent; the default -2
        // tells that apart from a missing extra.
        assertEquals(0, sent.getIntExtra(FinishReportActivity.P_RESPONSIBLE, -2));
        assertNull(sent.getStringExtra(FinishReportActivity.P_LOCATION));
    }
}
