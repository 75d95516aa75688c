/*
 * Drives each of the six category screens through Robolectric and checks that tapping every
 * subcategory entry starts FinishReportActivity with that subcategory's id and name as extras. A
 * second test opens one tooltip and closes it with a tap. SCREENS is paired with Category.getAll()
 * by position, and ENTRIES with each category's subcategories by position, so all three must keep
 * the same order as the data.
 */
package com.norlarex.eleccionesvisibles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J4: each category screen's entries open the report form for their subcategory; tooltips show. */
@RunWith(RobolectricTestRunner.class)
public class CategoryScreenTest {

    /**
     * Position c here must be the same category as Category.getAll()[c]; reordering either list
     * silently pairs screens with the wrong subcategories.
     */
    private static final List<Class<? extends CategoryActivity>> SCREENS = Arrays.asList(CategoryOneActivity.class, CategoryTwoActivity.class,
            CategoryThreeActivity.class, CategoryFourActivity.class, CategoryFiveActivity.class, CategorySixActivity.class);
    /**
     * Only eight entry ids, so a category with more than eight subcategories would index past the
     * end of this array and fail.
     */
    private static final int[] ENTRIES = {R.id.txtCat_1, R.id.txtCat_2, R.id.txtCat_3, R.id.txtCat_4, R.id.txtCat_5,
            R.id.txtCat_6, R.id.txtCat_7, R.id.txtCat_8};

    @Test
    public void eachEntryOpensTheFormWithItsSubcategory() {
        for (int c = 0; c < SCREENS.size(); c++) {
            CategoryActivity screen = Robolectric.buildActivity(SCREENS.get(c)).setup().get();
            Category.SubCategory[] subcategories = Category.getAll()[c].subcategories();
            for (int i = 0; i < subcategories.length; i++) {
                Intent form = Ui.tap(screen, ENTRIES[i]);
                assertEquals(FinishReportActivity.class.getName(), form.getComponent().getClassName());
                // The default 0 makes a missing extra fail, since no subcategory id checked here
                // is 0.
                assertEquals(subcategories[i].id(), form.getIntExtra(CategoryActivity.TAG_CATEGORY, 0));
                assertEquals(subcategories[i].name(), form.getCharSequenceExtra(CategoryActivity.TAG_CATEGORY_NAME).toString());
            }
        }
    }

    @Test
    public void tooltipButtonShowsItsExplanation() {
        CategoryTwoActivity screen = Robolectric.buildActivity(CategoryTwoActivity.class).setup().get();
        screen.findViewById(R.id.ibtTooltip3).performClick();
        // The popup is found as the application's latest one, so this relies on the click having
        // created it and nothing else opening a popup afterwards.
        PopupWindow tooltip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tooltip.isShowing());
        assertEquals(screen.findViewById(R.id.ibtTooltip3).getContentDescription(),
                ((TextView) tooltip.getContentView()).getText().toString());

        // A tap on the tooltip's own text view dismisses it through the click listener that
        // TooltipWindow sets.
        tooltip.getContentView().performClick();
        assertFalse(tooltip.isShowing());
    }
}
