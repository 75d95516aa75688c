/*
 * Report screen for subcategories 201 to 205; layout and ids must precede super.onCreate, and
 * tooltips need the inflated layout, so they come after.
 */
package com.norlarex.eleccionesvisibles;

import android.os.Bundle;

public class CategoryTwoActivity extends CategoryActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutId = R.layout.activity_category_two;
		categoryIds = new int[]{ 201, 202, 203, 204, 205 };
		super.onCreate(savedInstanceState);
		
		loadTooltips(new int[]{R.id.ibtTooltip1,R.id.ibtTooltip2,R.id.ibtTooltip3,R.id.ibtTooltip4,R.id.ibtTooltip5});
	}
}
