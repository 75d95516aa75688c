/*
 * Checklist screen for subcategories 601 to 605; unlike the other category screens it sets up no
 * tooltip buttons.
 */
package com.norlarex.eleccionesvisibles;

import android.os.Bundle;

public class CategorySixActivity extends CategoryActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutId = R.layout.activity_category_six;
		categoryIds = new int[]{ 601, 602, 603, 604, 605 };
		super.onCreate(savedInstanceState);
	}
}
