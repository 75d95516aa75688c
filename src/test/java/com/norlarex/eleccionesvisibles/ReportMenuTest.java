/*
 * Checks that the report menu's entries 6 and 7 and its role line follow the login kept in
 * Settings, and that every entry and the login menu item start their own screen. Settings.reset
 * runs before each test, so both tests start logged out.
 */
package com.norlarex.eleccionesvisibles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** J2: the report menu's entries follow the login state. */
@RunWith(RobolectricTestRunner.class)
public class ReportMenuTest {

    @Before
    public void clearLogin() {
        Settings.reset();
    }

    @Test
    public void entriesSixAndSevenAndRoleFollowPinAndTan() {
        ReportActivity menu = Robolectric.buildActivity(ReportActivity.class).setup().get();
        assertEquals(View.GONE, menu.findViewById(R.id.txtCat_6).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.txtCat_7).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.txtRole).getVisibility());

        Settings.i().setPin("A1B2C3D4", "Observador", false);
        // A new menu is built after each login change, and the entries are checked on that freshly
        // set-up screen. A PIN without a TAN shows entry 6 and the role, but not entry 7.
        menu = Robolectric.buildActivity(ReportActivity.class).setup().get();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.txtCat_6).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.txtCat_7).getVisibility());
        assertEquals("Observador", Ui.text(menu, R.id.txtRole));

        Settings.i().setPin("A1B2C3D4", "Observador", true);
        menu = Robolectric.buildActivity(ReportActivity.class).setup().get();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.txtCat_7).getVisibility());
    }

    @Test
    public void entriesOpenTheirScreens() {
        Settings.i().setPin("A1B2C3D4", "Observador", true);
        ReportActivity menu = Robolectric.buildActivity(ReportActivity.class).setup().get();
        int[] entries = {R.id.txtCat_1, R.id.txtCat_2, R.id.txtCat_3, R.id.txtCat_4, R.id.txtCat_5, R.id.txtCat_6,
                R.id.txtCat_7, R.id.txtMap};
        Class<?>[] screens = {CategoryOneActivity.class, CategoryTwoActivity.class, CategoryThreeActivity.class,
                CategoryFourActivity.class, CategoryFiveActivity.class, CategorySixActivity.class,
                SelectQuickCountActivity.class, MapActivity.class};
        // entries and screens pair by index, so the two arrays must keep the same length and
        // order.
        for (int i = 0; i < entries.length; i++) {
            assertEquals(screens[i].getName(), Ui.tap(menu, entries[i]).getComponent().getClassName());
        }
        // Login is an options-menu item, not a view, so it is selected directly with a
        // RoboMenuItem instead of Ui.tap.
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.action_login));
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
