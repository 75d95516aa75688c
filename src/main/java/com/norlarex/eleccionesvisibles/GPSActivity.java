/*
 * Shows a waiting screen while GPSListener searches for a location. The listener's bundle goes
 * back to the caller under "result" with code CODE_SUCCESS, whether it holds a fix or an "error"
 * key. Pressing back before a result arrives also cancels the search.
 */
package com.norlarex.eleccionesvisibles;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class GPSActivity extends AppCompatActivity implements GPSListener.GPSResult {
	
	/**
	 * The value 1 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell a
	 * listener result apart from a back press.
	 */
	public final static int CODE_SUCCESS = 1;

	private TextView txtRole;
	
	private GPSListener gpsListener;
	/**
	 * Set before the result is returned, so a later back press neither cancels nor finishes again.
	 */
	private boolean resultReceived = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gps);

		txtRole = ((TextView)findViewById(R.id.txtRole));
		updateRole();

		gpsListener = new GPSListener(this, this);
		gpsListener.start();
	}
	
	public void cancelGPSListener(){
		if(!resultReceived){
			gpsListener.cancel();
			finish();
		}
	}
		
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		cancelGPSListener();
	}
	
	@Override
	protected void onDestroy() {
		// A recreated or finished screen must not stay registered for location updates.
		gpsListener.cancel();
		super.onDestroy();
	}

	@Override
	public void setGPSResult(Bundle gpsResult) {	
		resultReceived = true;
		try {
			Intent intent = new Intent();
			intent.putExtra("result", gpsResult);
			setResult(CODE_SUCCESS, intent);
			finish();
		} catch (Exception e) {
			Log.d("exception", e.getMessage());
			Toast.makeText(getBaseContext(), R.string.error_general, Toast.LENGTH_LONG).show();
		}
	}

	private void updateRole() {
		String role = Settings.i().getRoleName();
		txtRole.setText( role == null ? "" : role );
		txtRole.setVisibility( role == null ? View.GONE : View.VISIBLE );
	}

}
