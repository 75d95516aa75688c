/*
 * Hosts the report-sending work in a SendReportFragment, added without a view under a fixed tag,
 * and shows the current role.
 */
package com.norlarex.eleccionesvisibles;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

public class SendReportActivity extends AppCompatActivity {

	private static final String TAG_TASK_FRAGMENT = "SendReportFragment_task_fragment";

	private TextView txtRole;

	private SendReportFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_report);

		txtRole = (TextView)findViewById(R.id.txtRole);
		updateRole();

		FragmentManager fm = getFragmentManager();
		// After the activity is recreated, for example on rotation, the fragment already under
		// this tag is found and reused, so a second one is never added.
		fragment = (SendReportFragment)fm.findFragmentByTag(TAG_TASK_FRAGMENT);

		if (fragment == null) {
			fragment = new SendReportFragment();
			fm.beginTransaction().add(fragment, TAG_TASK_FRAGMENT).commit();
		}
	}

	private void updateRole() {
		String roleName = Settings.i().getRoleName();
		txtRole.setText(roleName == null ? "" : roleName);
		txtRole.setVisibility(roleName == null ? View.GONE : View.VISIBLE);
	}

	/**
	 * The empty body consumes the Back key, so it does not close this screen.
	 */
	@Override
	public void onBackPressed() {
	}
}
