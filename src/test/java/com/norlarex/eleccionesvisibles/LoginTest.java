/*
 * Logs in through LoginActivity against Backend, which BackendRule starts before and stops after
 * each test, and checks what ends up in Settings and on screen. Replies are awaited with
 * Ui.waitUntil on a visible effect, either a toast or the activity finishing. The backend's
 * recorded requests show what was sent, or that nothing was.
 */
package com.norlarex.eleccionesvisibles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** J3: login with a PIN against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void pinMustHaveEightCharactersAndNothingIsSentOtherwise() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Seven characters fail, and so does " OBS123456 ", which trims to nine: the PIN must be
        // exactly eight characters after trimming.
        for (String pin : new String[]{"OBS1234", " OBS123456 "}) {
            Ui.type(login, R.id.edtPIN, pin);
            login.findViewById(R.id.btnLogin).performClick();
            assertEquals("El PIN es de 8 caracteres", ShadowToast.getTextOfLatestToast());
        }
        // The length check rejects the PIN before any request reaches the backend.
        assertEquals(0, server.backend.requests.size());
    }

    @Test
    public void unknownPinShowsTheServersMessageAndTheFormAgain() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Ui.type(login, R.id.edtPIN, "NOBODY00");
        login.findViewById(R.id.btnLogin).performClick();
        Ui.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("PIN no válido.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.edtPIN).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.lytButtons).getVisibility());
        assertFalse(login.isFinishing());
        // A rejected PIN stores nothing, and the PIN field and buttons stay visible for another
        // try.
        assertNull(Settings.i().getPin());
    }

    @Test
    public void knownPinLogsInAndTheMenuShowsRoleChecklistAndQuickCount() throws Exception {
        // Starting from the main menu's login action gives LoginActivity the menu's own intent, so
        // the menu's handling of the result can be checked afterwards.
        ReportActivity menu = Robolectric.buildActivity(ReportActivity.class).setup().get();
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.action_login));
        Intent loginIntent = shadowOf(menu).getNextStartedActivityForResult().intent;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        // Surrounding spaces are trimmed, so the request carries OBS12345.
        Ui.type(login, R.id.edtPIN, " OBS12345 ");
        login.findViewById(R.id.btnLogin).performClick();
        Ui.waitUntil(login::isFinishing);

        // Each recorded request keeps its parameters under p.
        assertEquals("OBS12345", server.backend.requests.get(0).getJSONObject("p").getString("pin"));
        assertEquals("Guatemala", Settings.i().getDistrict());
        assertEquals(Arrays.asList(3, 7, 12, 20), Settings.i().getParties());
        // Even with RESULT_CANCELED, the menu shows the stored role and entries 6 and 7.
        shadowOf(menu).receiveResult(loginIntent, Activity.RESULT_CANCELED, null);
        assertEquals("Observador", Ui.text(menu, R.id.txtRole));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.txtCat_6).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.txtCat_7).getVisibility());
    }

    @Test
    public void aReplyWithoutPartiesStillLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Ui.type(login, R.id.edtPIN, "OBS24680");
        login.findViewById(R.id.btnLogin).performClick();
        Ui.waitUntil(login::isFinishing);
        assertEquals("Observador nacional", Settings.i().getRoleName());
        // A reply without parties leaves an empty list rather than null.
        assertEquals(0, Settings.i().getParties().size());
    }
}
