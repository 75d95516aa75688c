/*
 * Last help screen. Tapping the background finishes only this activity, which returns to the
 * screen that started it.
 */
package com.norlarex.eleccionesvisibles;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class HelpThreeActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_help_three);

		findViewById(R.id.viwBackground).setOnClickListener(

				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}
		);

	}

}
