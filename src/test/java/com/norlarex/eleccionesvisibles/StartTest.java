/*
 * Follows the launcher. The first tap on MainActivity opens three help pages in turn, and the last
 * page finishes; when MainActivity gets that result, it starts the report menu. A later
 * MainActivity goes straight to the menu, and when the menu returns, the login is cleared and
 * MainActivity finishes.
 */
package com.norlarex.eleccionesvisibles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J1: the launcher screen, the help pages on the first tap, the menu after them. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void clearLogin() {
        Settings.reset();
    }

    @Test
    public void firstTapShowsHelpThenMenuLaterTapsOpenMenuAndLeavingMenuCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent help = Ui.tap(main, R.id.viwBackground);
        assertEquals(HelpOneActivity.class.getName(), help.getComponent().getClassName());

        Intent two = Ui.tap(Robolectric.buildActivity(HelpOneActivity.class, help).setup().get(), R.id.viwBackground);
        assertEquals(HelpTwoActivity.class.getName(), two.getComponent().getClassName());
        Intent three = Ui.tap(Robolectric.buildActivity(HelpTwoActivity.class, two).setup().get(), R.id.viwBackground);
        assertEquals(HelpThreeActivity.class.getName(), three.getComponent().getClassName());
        HelpThreeActivity last = Robolectric.buildActivity(HelpThreeActivity.class, three).setup().get();
        last.findViewById(R.id.viwBackground).performClick();
        assertTrue(last.isFinishing());

        // Robolectric delivers no result when the help pages finish, so the result is handed to
        // MainActivity here; RESULT_CANCELED is enough to start the menu.
        shadowOf(main).receiveResult(help, Activity.RESULT_CANCELED, null);
        assertEquals(ReportActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the flag is kept: a later start goes straight to the menu
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent menu = Ui.tap(again, R.id.viwBackground);
        assertEquals(ReportActivity.class.getName(), menu.getComponent().getClassName());

        // A PIN and TAN are set just before the menu returns, to show that returning clears both.
        Settings.i().setPin("A1B2C3D4", "Observador", true);
        shadowOf(again).receiveResult(menu, Activity.RESULT_CANCELED, null);
        assertNull(Settings.i().getPin());
        assertFalse(Settings.i().hasTan());
        assertTrue(again.isFinishing());
    }
}
