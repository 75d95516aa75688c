package com.norlarex.eleccionesvisibles;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

/**
 * Requests updates from the network and/or GPS providers and reports the first outcome to
 * GPSResult. The bundle holds either "lon" and "lat" or an "error" code from the ERROR_ constants.
 */
public class GPSListener implements LocationListener {

	public final static int ERROR_NO_LOCATION = 1;
	public final static int ERROR_GPS_OR_NETWORK_DISABLED = 2;
	public final static int ERROR_EXCEPTION = 3;
	
	public static int RESULT_LOCATION_OBTAINED = -1593;

	// The minimum distance to change Updates in meters
	private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 0;

	// The minimum time between updates in milliseconds
	private static final long MIN_TIME_BW_UPDATES = 0;

	// flag for GPS status
	private boolean isGPSEnabled = false;

	// flag for network status
	private boolean isNetworkEnabled = false;

	// flag for whether location updates were requested from any provider
	private boolean executedSearch = false;

	private Location location;
	protected LocationManager locationManager;
	
	private GPSResult gpsResult;
	
	private AppCompatActivity activity;
	
	public GPSListener(AppCompatActivity activity, GPSResult gpsResult) {
		super();
		this.activity = activity;
		this.gpsResult = gpsResult;
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
		// The first fix ends the search, because sendResultToAsyncTask removes the updates from
		// every provider.
		sendResultToAsyncTask();
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// A provider going out of service also ends the search. With no fix yet, this reports
		// ERROR_NO_LOCATION. A temporary unavailability keeps waiting for a fix.
		if (status == LocationProvider.OUT_OF_SERVICE) {
			sendResultToAsyncTask();
		}
	}

	/**
	 * Stop using GPS listener Calling this function will stop using GPS in your
	 * app
	 */
	private void stopUsingGPS() {
		if (locationManager != null) {
			locationManager.removeUpdates(GPSListener.this);
		}
	}

	private void requestCurrentLocation(String locationProvider) {
		// Records that some provider was asked. Without it, the result would be reported as both
		// providers being disabled.
		executedSearch = true;
		locationManager.requestLocationUpdates(locationProvider, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
	}

	private void sendResultToAsyncTask() {
		// Updates are removed before the callback, so later fixes cannot deliver a second result.
		stopUsingGPS();
		
		Bundle bundle = new Bundle();
		try {
			// False only when start() found both providers disabled.
			if (executedSearch) {
				if (location != null) {
					bundle.putDouble("lon", location.getLongitude());
					bundle.putDouble("lat", location.getLatitude());
				} else {
					bundle.putInt("error", ERROR_NO_LOCATION);
				}
			} else {
				bundle.putInt("error", ERROR_GPS_OR_NETWORK_DISABLED);
			}
		} catch (Exception ex) {
			bundle.putInt("error", ERROR_EXCEPTION);
		}
		gpsResult.setGPSResult(bundle);
	}
	
	public void start(){
		// Reset so that a repeated start does not reuse a previous fix or search state.
		location = null;
		executedSearch = false;
		locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

		// getting GPS status
		isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

		// getting network status
		isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		if (!isGPSEnabled && !isNetworkEnabled) {
			sendResultToAsyncTask();
		} else {
			if (isNetworkEnabled) {
                Log.d("Network Enabled", "Network Enabled");
                requestCurrentLocation(LocationManager.NETWORK_PROVIDER);				
			}
			
			if (isGPSEnabled) {
				// Updates arrive later through the calling thread's looper, so location is
				// normally still null here. When both providers are enabled, both are registered
				// and the first to answer wins.
				if (location == null) {
					Log.d("GPS Enabled", "GPS Enabled");
					requestCurrentLocation(LocationManager.GPS_PROVIDER);
				}
			}
		}
	}
	
	public void cancel(){
		stopUsingGPS();
	}
	
	/**
	 * Receives the single result bundle described on the class.
	 */
	interface GPSResult{	
		public void setGPSResult(Bundle gpsResult);
	}
}
