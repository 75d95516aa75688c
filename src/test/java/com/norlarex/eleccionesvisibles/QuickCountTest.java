/*
 * Drives each quick-count form the way a user reaches it: from the report menu, through the choice
 * screen and the form, to the TAN screen, and then checks the count the backend recorded. open and
 * send keep every screen and intent they build in the fields, and register reads them back to hand
 * each result up the chain. A test must therefore call open, then send, then register.
 * registerNumbered types ascending numbers into the fields, so one assertion shows the order of
 * the sent votes.
 */
package com.norlarex.eleccionesvisibles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J11 to J14: the quick counts, sent with a TAN to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuickCountTest {
    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * Set by open and send and read by register; they hold only the current test's screens, in the
     * order menu, choice, form, TAN.
     */
    private ReportActivity menu;
    private Intent choiceIntent;
    private SelectQuickCountActivity choice;
    private Intent formIntent;
    private Intent tanIntent;

    @Before
    public void logIn() {
        // Logs in with a TAN. The menu shows its quick-count entry txtCat_7 only when the third
        // argument is true, and the backend accepts a count only for a PIN whose stored TAN
        // matches.
        Settings.i().setPin("OBS12345", "Observador", true);
    }

    /** Opens the quick count from the menu, then the form behind the choice's button. */
    private <T extends Activity> T open(Class<T> formClass, int buttonId) {
        menu = Robolectric.buildActivity(ReportActivity.class).setup().get();
        choiceIntent = Ui.tap(menu, R.id.txtCat_7);
        choice = Robolectric.buildActivity(SelectQuickCountActivity.class, choiceIntent).setup().get();
        formIntent = Ui.tap(choice, buttonId);
        assertEquals(formClass.getName(), formIntent.getComponent().getClassName());
        return Robolectric.buildActivity(formClass, formIntent).setup().get();
    }

    private TanActivity send(Activity form) {
        tanIntent = Ui.tap(form, R.id.btnSend);
        return Robolectric.buildActivity(TanActivity.class, tanIntent).setup().get();
    }

    /** Sends with the right TAN and hands the result back through each screen to the menu. */
    private JSONObject register(Activity form, TanActivity tan) throws Exception {
        Ui.type(tan, R.id.edtTAN, "TAN12345");
        tan.findViewById(R.id.btnSend).performClick();
        // The send runs in the background, so the screen finishes only after the backend's answer
        // is handled on the main looper, which waitUntil keeps running.
        Ui.waitUntil(tan::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(tan).getResultCode());

        // Robolectric does not pass results between screens, so each screen is handed its child's
        // result code in turn: TAN to form, form to choice, choice to menu. Only the menu shows
        // the success toast.
        shadowOf(form).receiveResult(tanIntent, Activity.RESULT_OK, null);
        assertTrue(form.isFinishing());
        shadowOf(choice).receiveResult(formIntent, shadowOf(form).getResultCode(), null);
        assertTrue(choice.isFinishing());
        shadowOf(menu).receiveResult(choiceIntent, shadowOf(choice).getResultCode(), null);
        assertEquals("El conteo se ha registrado con éxito.", ShadowToast.getTextOfLatestToast());
        // Exactly one count, so the earlier short and wrong TANs in the second-round test must not
        // have registered anything.
        assertEquals(1, server.backend.quickCounts.size());
        return server.backend.quickCounts.get(0);
    }

    @Test
    public void presidentSecondRoundIsRegisteredWithTheRightTan() throws Exception {
        QuickCountSecondRoundActivity form = open(QuickCountSecondRoundActivity.class, R.id.btnPresident);
        Ui.type(form, R.id.edtVotesFCN, "120");
        Ui.type(form, R.id.edtVotesUNE, "95");
        Ui.type(form, R.id.edtVotesVoid, "7");
        // A non-number counts as 0: the emitted total 222 is 120 + 95 + 7, and the blank position
        // of the sent votes is 0.
        Ui.type(form, R.id.edtVotesBlank, "x");
        assertEquals("222", Ui.text(form, R.id.edtVotesEmitted));
        TanActivity tan = send(form);

        Ui.type(tan, R.id.edtTAN, "TAN123");
        tan.findViewById(R.id.btnSend).performClick();
        // A TAN shorter than 8 characters is refused on the phone, so no request reaches the
        // backend.
        assertEquals("El TAN es de 8 caracteres", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.backend.requests.size());
        Ui.type(tan, R.id.edtTAN, "WRONG123");
        tan.findViewById(R.id.btnSend).performClick();
        // An 8-character TAN that doesn't match reaches the backend, which answers r false with
        // this message; the screen stays open so the right TAN can be tried next.
        Ui.waitUntil(() -> ShadowToast.getTextOfLatestToast().equals("TAN no válido."));
        assertFalse(tan.isFinishing());

        JSONObject count = register(form, tan);
        assertEquals("[120,95,7,0]", count.getJSONArray("votes").toString());
        // The second round is sent with type 1, the same type as the first round.
        assertEquals(1, count.getInt("type"));
    }

    /** Types 1, 2, 3... into the fields in the order given, sends and returns what the stand-in registered. */
    private JSONObject registerNumbered(Activity form, int... fieldIds) throws Exception {
        // Field i gets i + 1, so a votes array running from 1 to n in order proves the form sends
        // its fields in the argument order.
        for (int i = 0; i < fieldIds.length; i++) Ui.type(form, fieldIds[i], Integer.toString(i + 1));
        return register(form, send(form));
    }

    @Test
    public void nationalListIsRegisteredInItsOrderWithTypeTwo() throws Exception {
        JSONObject count = registerNumbered(open(QuickCountNationalActivity.class, R.id.btnNational),
                R.id.edtVotesCNN, R.id.edtVotesCREOUNIONISTA, R.id.edtVotesEncuentro, R.id.edtVotesFCN,
                R.id.edtVotesFuerza, R.id.edtVotesLider, R.id.edtVotesMNR, R.id.edtVotesMR, R.id.edtVotesPAN,
                R.id.edtVotesPP, R.id.edtVotesTodos, R.id.edtVotesUCN, R.id.edtVotesUNE, R.id.edtVotesVoid,
                R.id.edtVotesBlank);
        assertEquals("[1,2,3,4,5,6,7,8,9,10,11,12,13,14,15]", count.getJSONArray("votes").toString());
        assertEquals(2, count.getInt("type"));
    }

    @Test
    public void departmentalShowsOnlyTheLoginsPartiesInNumberOrderWithTypeThree() throws Exception {
        // The login's party numbers are given out of order. The form shows only these parties and
        // sends them sorted (3, 12, 20, then void and blank), so typing 1 to 5 in that sorted
        // order yields [1,2,3,4,5].
        Settings.i().setDistrict("Guatemala", new int[]{20, 3, 12});
        QuickCountDepartamentalActivity form = open(QuickCountDepartamentalActivity.class, R.id.btnDepartamental);
        assertEquals("Departamental: Guatemala", Ui.text(form, R.id.txtTitle));
        assertEquals(View.VISIBLE, form.findViewById(R.id.lytParty12).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.lytParty7).getVisibility());
        JSONObject count = registerNumbered(form, R.id.edtVotes3, R.id.edtVotes12, R.id.edtVotes20,
                R.id.edtVotesVoid, R.id.edtVotesBlank);
        assertEquals("[1,2,3,4,5]", count.getJSONArray("votes").toString());
        assertEquals(3, count.getInt("type"));
    }

    @Test
    public void presidentFirstRoundIsRegisteredInItsOrderWithTypeOne() throws Exception {
        JSONObject count = registerNumbered(open(QuickCountActivity.class, R.id.btnPresidentFirstRound),
                R.id.edtVotesANN, R.id.edtVotesCNN, R.id.edtVotesCREO, R.id.edtVotesEncuentro, R.id.edtVotesFCN,
                R.id.edtVotesFuerza, R.id.edtVotesLider, R.id.edtVotesMNR, R.id.edtVotesPAN, R.id.edtVotesPP,
                R.id.edtVotesPRI, R.id.edtVotesTodos, R.id.edtVotesUCN, R.id.edtVotesUNE, R.id.edtVotesURNG,
                R.id.edtVotesVIVA, R.id.edtVotesWINAQ, R.id.edtVotesVoid, R.id.edtVotesBlank);
        assertEquals("[1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19]", count.getJSONArray("votes").toString());
        assertEquals(1, count.getInt("type"));
    }
}
