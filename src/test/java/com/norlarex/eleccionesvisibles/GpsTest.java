/*
 * Runs the location round trip between the report form and GPSActivity. The form's here button
 * yields one intent, and each test builds GPSActivity from it with chosen providers enabled in the
 * shadow LocationManager. back() then hands that activity's result to the form. The cases are a
 * received location, both providers disabled, a GPS outage and the back key, and they check that
 * listeners are removed once GPSActivity ends.
 */
package com.norlarex.eleccionesvisibles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** J6: "here" asks GPSActivity for the point and the form shows what comes back. */
@RunWith(RobolectricTestRunner.class)
public class GpsTest {
    private FinishReportActivity form;
    private Intent gpsIntent;
    private ShadowLocationManager location;

    @Before
    public void openForm() {
        Settings.reset();
        location = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        form = FinishReportTest.open(101, "Acarreo de votantes.");
        // The intent is kept so every GPSActivity in a test is built from it and its result is
        // delivered against it.
        gpsIntent = Ui.tap(form, R.id.ibtHere);
        assertEquals(GPSActivity.class.getName(), gpsIntent.getComponent().getClassName());
    }

    /**
     * Provider states are set before the activity is built, so its setup sees them.
     */
    private GPSActivity gps(boolean gpsOn, boolean networkOn) {
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, networkOn);
        return Robolectric.buildActivity(GPSActivity.class, gpsIntent).setup().get();
    }

    private void back(GPSActivity gps) {
        // GPSActivity must already have finished itself before its result code and intent are
        // handed to the form.
        assertTrue(gps.isFinishing());
        shadowOf(form).receiveResult(gpsIntent, shadowOf(gps).getResultCode(), shadowOf(gps).getResultIntent());
    }

    @Test
    public void aFixGivesThePointAndTypingThePlaceDropsIt() {
        GPSActivity gps = gps(true, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(14.6349);
        fix.setLongitude(-90.5069);
        location.simulateLocation(fix);
        // Idling the main looper delivers the simulated location to the registered listeners.
        shadowOf(Looper.getMainLooper()).idle();
        // After a location arrives, no update listener stays registered.
        assertEquals(0, location.getLocationUpdateListeners().size());
        back(gps);

        assertEquals("Ubicación obtenida por GPS", Ui.text(form, R.id.etxWhere));
        // The point is shown as longitude then latitude, separated by a space.
        assertEquals("-90.5069 14.6349", Ui.text(form, R.id.txvGPSPoint));
        assertEquals(View.VISIBLE, form.findViewById(R.id.lnlGPSPoint).getVisibility());
        Ui.type(form, R.id.etxWhatHappen, "Llegan buses con votantes");
        // With the GPS place text kept, the point is sent as POINT(longitude latitude); the
        // description is filled first so validation passes.
        assertEquals("POINT(-90.5069 14.6349)", Ui.tap(form, R.id.btnSend).getStringExtra(FinishReportActivity.P_LOCATION));

        // Typing a place of one's own replaces the GPS text, so the form hides the point and sends
        // no location.
        Intent sent = FinishReportTest.send(form, "Escuela Central", "Llegan buses con votantes");
        assertEquals(View.GONE, form.findViewById(R.id.lnlGPSPoint).getVisibility());
        assertNull(sent.getStringExtra(FinishReportActivity.P_LOCATION));
    }

    @Test
    public void bothProvidersOffGiveTheDialogToTheLocationSettings() {
        // With both providers off, GPSActivity finishes at once and the form shows a dialog whose
        // positive button opens the system location settings.
        back(gps(false, false));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ubicación desactivada", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(form).getNextStartedActivity().getAction());
    }

    @Test
    public void noFixGivesTheToastAndBackCancelsTheUpdates() {
        GPSActivity gps = gps(true, false);
        // Each listener first sees a temporary outage, which must not end the activity, then
        // OUT_OF_SERVICE, after which back() requires it to have finished.
        for (LocationListener listener : location.getLocationUpdateListeners()) {
            listener.onStatusChanged(LocationManager.GPS_PROVIDER, LocationProvider.TEMPORARILY_UNAVAILABLE, null);
            assertFalse(gps.isFinishing());
            listener.onStatusChanged(LocationManager.GPS_PROVIDER, LocationProvider.OUT_OF_SERVICE, null);
        }
        back(gps);
        assertEquals("No se pudo obtener la ubicación.", ShadowToast.getTextOfLatestToast());
        // Clears the toast so the back-key case below is judged on its own toast.
        ShadowToast.reset();

        gps = gps(true, true);
        // With both providers on, one listener is registered per provider.
        assertEquals(1, location.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        assertEquals(1, location.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
        // The back key removes both listeners and finishes with RESULT_CANCELED, which the form
        // reports with the same toast as a failed lookup.
        gps.onBackPressed();
        assertEquals(0, location.getLocationUpdateListeners().size());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gps).getResultCode());
        back(gps);
        assertEquals("No se pudo obtener la ubicación.", ShadowToast.getTextOfLatestToast());
    }
}
