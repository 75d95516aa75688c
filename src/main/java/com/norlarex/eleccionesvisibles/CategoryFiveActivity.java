/*
 * Report screen for subcategories 501 to 505; layout and ids must be set before super.onCreate
 * reads them, then five tooltip buttons are wired.
 */
package com.norlarex.eleccionesvisibles;

import android.os.Bundle;

public class CategoryFiveActivity extends CategoryActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutId = R.layout.activity_category_five;
		categoryIds = new int[]{ 501, 502, 503, 504, 505 };
		super.onCreate(savedInstanceState);
		loadTooltips(new int[]{R.id.ibtTooltip1,R.id.ibtTooltip2,R.id.ibtTooltip3,R.id.ibtTooltip4,R.id.ibtTooltip5});
	}
}
