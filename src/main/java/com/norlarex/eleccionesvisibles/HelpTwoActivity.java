/*
 * Second help screen. Tapping the background opens HelpThreeActivity on top, and this screen stays
 * beneath it.
 */
package com.norlarex.eleccionesvisibles;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class HelpTwoActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_help_two);

		findViewById(R.id.viwBackground).setOnClickListener(

				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(HelpTwoActivity.this, HelpThreeActivity.class));
					}
				}
		);

	}

}
