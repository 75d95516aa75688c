/*
 * Covers the map of reports, its filter screen and the report details screen against Backend,
 * seeded through BackendRule.report and upload. Each screen hides lltProgress when loading ends,
 * so tests wait for that before reading markers or text. The filter's choices travel back as
 * intent extras, and the map's following request is read from the backend's recorded requests.
 */
package com.norlarex.eleccionesvisibles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J8, J9, J10: the map of reports, its filter, and a report's details, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
    @Rule
    public final BackendRule server = new BackendRule();

    private static GoogleMap loaded(MapActivity map) throws InterruptedException {
        // The progress view disappearing marks the end of loading; the map is then taken from the
        // fragment so its markers can be inspected.
        Ui.waitUntil(() -> map.findViewById(R.id.lltProgress).getVisibility() == View.GONE);
        return ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    /**
     * Collects the tag of every CheckBox directly inside lnlContent; the tags are subcategory ids,
     * and other child views are skipped.
     */
    private static List<Integer> subcategoryBoxes(MapFilterActivity filter) {
        List<Integer> ids = new ArrayList<>();
        ViewGroup content = filter.findViewById(R.id.lnlContent);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof CheckBox) ids.add((Integer) child.getTag());
        }
        return ids;
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Idling the main looper runs the selection callbacks that setSelection posts, before the
        // test reads their effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mapShowsReportsWithAPointAndAMarkerTapOpensTheReport() throws Exception {
        // Reports get rids 1, 2 and 3 in the order sent; the second has no point, so only two
        // markers are expected.
        server.report(101, "POINT(-90.51 14.63)");
        server.report(203, null);
        server.report(601, "POINT(-90.73 14.56)");
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        List<Marker> markers = loaded(map).getMarkers();

        assertEquals(2, markers.size());
        // The point lists longitude first, so POINT(-90.51 14.63) puts the marker at latitude
        // 14.63.
        assertEquals(14.63, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(-90.51, markers.get(0).getPosition().longitude, 1e-9);
        assertEquals("Acarreo de votantes.", markers.get(0).getSnippet());
        assertEquals(R.drawable.marker_bus, markers.get(0).getIcon().getResourceId());
        // Each subcategory has its own icon: the bus for 101 and an hourglass for 601.
        assertEquals(R.drawable.marker_hourglass_open_on_time, markers.get(1).getIcon().getResourceId());

        // Tapping the second marker opens the details screen with its report's rid, 3, the third
        // report sent.
        loaded(map).tapMarker(markers.get(1));
        Intent details = shadowOf(map).getNextStartedActivity();
        assertEquals(ReportDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(3, details.getIntExtra(MapActivity.P_REPORT_ID, 0));
    }

    @Test
    public void aFailedLoadShowsItsToast() throws Exception {
        // Stopping the backend before the map loads makes the request fail; loading still ends and
        // leaves the error toast.
        server.backend.stop();
        loaded(Robolectric.buildActivity(MapActivity.class).setup().get());
        assertEquals("No se pudieron obtener los reportes.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filterHandsBackDepartmentMunicipalityAndCheckedSubcategories() {
        MapFilterActivity filter = Robolectric.buildActivity(MapFilterActivity.class).setup().get();
        Spinner departments = filter.findViewById(R.id.spnDepto);
        Spinner municipalities = filter.findViewById(R.id.spnMuni);
        // One spinner entry per department, and the municipality spinner stays hidden until a
        // department is chosen.
        assertEquals(Department.getAll().length, departments.getAdapter().getCount());
        assertEquals(View.GONE, municipalities.getVisibility());
        // Logged out, the filter lists subcategory 505 but not 601; the 600 ids appear only once a
        // PIN is stored, as the last step checks.
        assertTrue(subcategoryBoxes(filter).contains(505));
        assertFalse(subcategoryBoxes(filter).contains(601));

        // Department 5 is found by id because spinner positions are not ids.
        int sacatepequez = Department.findIndex(5);
        select(departments, sacatepequez);
        assertEquals(View.VISIBLE, municipalities.getVisibility());
        assertEquals(View.VISIBLE, filter.findViewById(R.id.txtMuni).getVisibility());
        assertEquals(Department.getAll()[sacatepequez].municipalities().length, municipalities.getAdapter().getCount());
        select(municipalities, 2);

        // Only the ticked boxes, 101 and 305, come back in the category list.
        filter.findViewById(R.id.lnlContent).findViewWithTag(101).performClick();
        filter.findViewById(R.id.lnlContent).findViewWithTag(305).performClick();
        filter.findViewById(R.id.txvUpdate).performClick();
        Intent result = shadowOf(filter).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        assertEquals(5, result.getIntExtra(MapFilterActivity.P_DEPARTMENT_ID, 0));
        assertEquals(Department.getAll()[sacatepequez].municipalities()[2].id(),
                result.getIntExtra(MapFilterActivity.P_MUNICIPALITY_ID, 0));
        assertEquals(Arrays.asList(101, 305), result.getIntegerArrayListExtra(MapFilterActivity.P_CATEGORY_IDS));

        // Feeding the result back as the new intent must restore both spinners; the looper is
        // idled so the municipality list is filled before its position is read.
        filter = Robolectric.buildActivity(MapFilterActivity.class, new Intent().putExtras(result)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sacatepequez, ((Spinner) filter.findViewById(R.id.spnDepto)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) filter.findViewById(R.id.spnMuni)).getSelectedItemPosition());
        filter.findViewById(R.id.txvUpdate).performClick();
        assertEquals(5, shadowOf(filter).getResultIntent().getIntExtra(MapFilterActivity.P_DEPARTMENT_ID, 0));
        assertEquals(result.getIntExtra(MapFilterActivity.P_MUNICIPALITY_ID, 0),
                shadowOf(filter).getResultIntent().getIntExtra(MapFilterActivity.P_MUNICIPALITY_ID, 0));

        // With a PIN stored, the filter also lists subcategories 601 to 605.
        Settings.i().setPin("OBS12345", "Observador", true);
        filter = Robolectric.buildActivity(MapFilterActivity.class).setup().get();
        assertTrue(subcategoryBoxes(filter).containsAll(Arrays.asList(601, 602, 603, 604, 605)));
    }

    @Test
    public void mapReloadsWithTheFilterAndCentresOnTheDepartment() throws Exception {
        server.report(101, "POINT(-90.51 14.63)");
        server.report(305, "POINT(-90.73 14.56)");
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        assertEquals(2, loaded(map).getMarkers().size());

        // The filter's result is delivered to the map as the answer to this intent, which triggers
        // the reload.
        Intent filterIntent = Ui.tap(map, R.id.btnFilter);
        MapFilterActivity filter = Robolectric.buildActivity(MapFilterActivity.class, filterIntent).setup().get();
        select(filter.findViewById(R.id.spnDepto), Department.findIndex(5));
        filter.findViewById(R.id.lnlContent).findViewWithTag(305).performClick();
        filter.findViewById(R.id.txvUpdate).performClick();
        shadowOf(map).receiveResult(filterIntent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());

        GoogleMap googleMap = loaded(map);
        // The newest recorded request is the reload: department 5, no municipality sent as JSON
        // null, and only subcategory 305.
        JSONObject request = server.backend.requests.get(server.backend.requests.size() - 1).getJSONObject("p");
        assertEquals(5, request.getInt("department"));
        assertTrue(request.isNull("municipality"));
        assertEquals("[305]", request.getJSONArray("cats").toString());
        assertEquals(1, googleMap.getMarkers().size());
        assertEquals("Duplicación de voto.", googleMap.getMarkers().get(0).getSnippet());
        LatLng centre = Department.find(Department.findIndex(5)).getCentre();
        // With a department chosen, the camera moves to its centre at zoom 12.
        assertEquals(centre, googleMap.getCameraPosition().target);
        assertEquals(12, googleMap.getCameraPosition().zoom, 0);

        filterIntent = Ui.tap(map, R.id.btnFilter);
        filter = Robolectric.buildActivity(MapFilterActivity.class, filterIntent).setup().get();
        // The map passes its current filter to the next filter screen, so department 5 is already
        // selected.
        assertEquals(5, ((Department) ((Spinner) filter.findViewById(R.id.spnDepto)).getSelectedItem()).id());
    }

    /**
     * Opens the details screen for a rid and waits until its progress view is hidden.
     */
    private ReportDetailsActivity details(int rid) throws InterruptedException {
        Intent intent = new Intent().putExtra(MapActivity.P_REPORT_ID, rid);
        ReportDetailsActivity details = Robolectric.buildActivity(ReportDetailsActivity.class, intent).setup().get();
        Ui.waitUntil(() -> details.findViewById(R.id.lltProgress).getVisibility() == View.GONE);
        return details;
    }

    @Test
    public void detailsShowTheReportAndALinkToItsFileByMimeType() throws Exception {
        // Each row holds a mime type, its extension and the expected link text; a type outside
        // image, audio and video, such as PDF, gets the generic file text.
        String[][] files = {{"image/jpeg", "jpg", "Descargar imagen"}, {"audio/mpeg", "mp3", "Descargar audio"},
                {"video/mp4", "mp4", "Descargar video"}, {"application/pdf", "pdf", "Descargar archivo"}};
        for (String[] file : files) {
            int rid = server.report(102, "POINT(-90.51 14.63)");
            // The content includes the rid, so each download differs from the one before it.
            byte[] bytes = (file[0] + " " + rid).getBytes("UTF-8");
            server.upload(rid, file[0], file[1], bytes);

            ReportDetailsActivity details = details(rid);
            assertEquals("Compra de votos de parte de un partido o afiliado.", Ui.text(details, R.id.txvCategory));
            assertEquals(R.drawable.marker_money, shadowOf(((TextView) details.findViewById(R.id.txvCategory))
                    .getCompoundDrawables()[0]).getCreatedFromResId());
            assertEquals("Escuela 102", Ui.text(details, R.id.txvWhere));
            assertEquals("Incidente 102", Ui.text(details, R.id.txvWhat));
            // The date is shown as year-month-day and hours:minutes.
            assertTrue(Ui.text(details, R.id.txvDate).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
            TextView link = details.findViewById(R.id.txvLink);
            assertEquals(View.VISIBLE, link.getVisibility());
            assertEquals(file[2], link.getText().toString());

            URLSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class);
            // The link's span points at the file endpoint with the rid as query, and downloading
            // it must return the uploaded bytes under the uploaded mime type.
            assertEquals(BackendRule.url(R.string.urlGetFile) + "?rid=" + rid, spans[0].getURL());
            HttpURLConnection download = (HttpURLConnection) new URL(spans[0].getURL()).openConnection();
            assertEquals(file[0], download.getContentType());
            assertArrayEquals(bytes, download.getInputStream().readAllBytes());
        }
    }

    @Test
    public void detailsWithoutAFileShowNoLinkAndAnUnknownReportShowsTheErrorToast() throws Exception {
        // Report 401 was sent with no file, so the link stays hidden and no error toast appears.
        int rid = server.report(401, null);
        assertEquals(View.GONE, details(rid).findViewById(R.id.txvLink).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());

        // rid + 1 was never created, so the lookup fails and shows the error toast.
        details(rid + 1);
        assertEquals("No se pudo obtener el reporte.", ShadowToast.getTextOfLatestToast());
    }
}
