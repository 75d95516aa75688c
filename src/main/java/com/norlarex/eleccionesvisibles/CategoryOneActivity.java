/*
 * Report screen for subcategories 101 to 108, which fills all eight text slots CategoryActivity
 * supports; fields go before super.onCreate and tooltips after the layout exists.
 */
package com.norlarex.eleccionesvisibles;

import android.os.Bundle;

public class CategoryOneActivity extends CategoryActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutId = R.layout.activity_category_one;
		categoryIds = new int[]{101, 102, 103, 104, 105, 106, 107, 108};
		super.onCreate(savedInstanceState);
		loadTooltips(new int[]{R.id.ibtTooltip1,R.id.ibtTooltip2,R.id.ibtTooltip3,R.id.ibtTooltip4,R.id.ibtTooltip5,R.id.ibtTooltip6,R.id.ibtTooltip7,R.id.ibtTooltip8});
	}
}
