/*
 * Report screen for subcategories 401 to 404, filling four of the eight text slots; fields are set
 * before super.onCreate, tooltips after.
 */
package com.norlarex.eleccionesvisibles;

import android.os.Bundle;

public class CategoryFourActivity extends CategoryActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutId = R.layout.activity_category_four;
		categoryIds = new int[]{ 401, 402, 403, 404 };
		super.onCreate(savedInstanceState);
		loadTooltips(new int[]{R.id.ibtTooltip1,R.id.ibtTooltip2,R.id.ibtTooltip3,R.id.ibtTooltip4});
	}
}
