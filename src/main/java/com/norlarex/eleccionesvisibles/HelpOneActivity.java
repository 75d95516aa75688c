/*
 * First of three help screens. A tap anywhere on the background opens HelpTwoActivity, and this
 * screen stays on the back stack.
 */
package com.norlarex.eleccionesvisibles;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class HelpOneActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_help_one);

		findViewById(R.id.viwBackground).setOnClickListener(
				
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(HelpOneActivity.this, HelpTwoActivity.class));
					}
				}
		);

	}

}
