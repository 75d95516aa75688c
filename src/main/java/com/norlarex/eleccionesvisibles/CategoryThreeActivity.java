/*
 * Report screen for subcategories 301 to 308, using all eight text slots; layout and ids precede
 * super.onCreate, and the eight tooltip buttons are wired afterwards.
 */
package com.norlarex.eleccionesvisibles;

import android.os.Bundle;

public class CategoryThreeActivity extends CategoryActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutId = R.layout.activity_category_three;
		categoryIds = new int[]{ 301, 302, 303, 304, 305, 306, 307, 308 };
		super.onCreate(savedInstanceState);
		loadTooltips(new int[]{R.id.ibtTooltip1,R.id.ibtTooltip2,R.id.ibtTooltip3,R.id.ibtTooltip4,R.id.ibtTooltip5,R.id.ibtTooltip6,R.id.ibtTooltip7,R.id.ibtTooltip8});
	}
}
