/*
 * Collects a report's subcategory, place, description, optional media file and optional GPS point,
 * checks the text fields, and passes everything as extras to SendReportActivity. Buttons start the
 * camera, a gallery picker, an audio chooser, GPSActivity or LoginActivity for a result.
 * onActivityResult turns each reply into the filePath, mimeType or lastPoint fields that the send
 * button later reads. Media URIs are resolved to a path through FileUtil. Typing in the place
 * field drops any GPS point, so a point is sent only while the text set from a fix is unchanged.
 */
package com.norlarex.eleccionesvisibles;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class FinishReportActivity extends AppCompatActivity {

	public static final int GPS_POSITION = 2;
	private static final int REQ_LOGIN = 42;

	/**
	 * Request codes 0, 1, 2, 3 and 42 must stay distinct, because onActivityResult switches on
	 * them to pick which reply it is handling.
	 */
	private final int PHOTO_CAPTURE = 0;
	private final int PHOTO_VIDEO_PICK = 1;
	private final int AUDIO_PICK = 3;

	public static final String P_CATEGORY = "P_CATEGORY";
	public static final String P_WHERE = "P_WHERE";
	public static final String P_WHAT = "P_WHAT";	
	public static final String P_LOCATION = "P_LOCATION";
	public static final String P_FILE_PATH = "P_FILE_PATH";
	public static final String P_MIME_TYPE = "P_MIME_TYPE";
	public static final String P_RESPONSIBLE = "P_RESPONSIBLE";	
	
	/**
	 * Set once in onCreate, and used twice: it decides whether the responsible picker is shown and
	 * whether its position is sent.
	 */
	private TextView txtRole; private boolean needResponsible;
	/**
	 * Subcategory code from the launching intent, or -1 when that extra is missing.
	 */
	private int subcategory = 0;
	/**
	 * Location text in the form "POINT(lon lat)", or null when no fix is held or the place text
	 * has been edited since the fix.
	 */
	private String lastPoint = null;
	/**
	 * The path and the MIME type of the chosen media. Both stay null until a lookup succeeds, are
	 * always replaced together, and are sent as they stand.
	 */
	private String filePath = null;
	private String mimeType = null; 
	private FileUtil fileUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_finish_report);

		txtRole = ((TextView)findViewById(R.id.txtRole));
		// txtRole must be found before updateRole writes to it.
		updateRole();

		subcategory = getIntent().getIntExtra(CategoryActivity.TAG_CATEGORY, -1);
		String category = getIntent().getStringExtra(CategoryActivity.TAG_CATEGORY_NAME);
		((TextView)findViewById(R.id.txvCategory)).setText(category);
		
		// Only these six subcategory codes ask who is responsible. Any other code, including -1,
		// hides the picker and sends -1.
		needResponsible = (subcategory == 101 || subcategory == 102 || subcategory == 103 || subcategory == 104 || subcategory == 107 || subcategory == 203);
		Log.d("CAT", "subcat " + subcategory);
		Log.d("CAT", "need respo " + needResponsible);
		findViewById(R.id.txtResponsible).setVisibility(needResponsible ? View.VISIBLE : View.GONE);
		findViewById(R.id.spnResponsible).setVisibility(needResponsible ? View.VISIBLE : View.GONE);
		
		fileUtil = new FileUtil(this);

		// No output location is passed, so onActivityResult finds the file from the returned URI
		// or else from the newest image in the store.
		findViewById(R.id.ibtTakePicture).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(takePictureIntent, PHOTO_CAPTURE);
			}
		});

		findViewById(R.id.ibtSelectFromGallery).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				Intent getIntent = new Intent(Intent.ACTION_PICK);
				// The combined type asks the picker for either images or videos.
				getIntent.setType("image/*,video/*");
				startActivityForResult(getIntent, PHOTO_VIDEO_PICK);
			}
		});


		findViewById(R.id.ibtSelectAudio).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setType("audio/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				// Wrapped in a chooser so the user picks which app supplies the audio.
				startActivityForResult(Intent.createChooser(intent, getString(R.string.select_audio)), AUDIO_PICK);

			}
		});
		
		findViewById(R.id.ibtHere).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentGPS = new Intent(FinishReportActivity.this, GPSActivity.class);
				startActivityForResult(intentGPS, GPS_POSITION);

			}
		});


		((EditText) findViewById(R.id.etxWhere)).addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit clears the point, including the setText done after a GPS fix. This is
				// why the fix handler sets the text before it stores lastPoint.
				lastPoint = null;
				findViewById(R.id.lnlGPSPoint).setVisibility(View.GONE);
			}
		});

        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Nothing is sent unless both text fields pass. validateFields shows the errors
                // itself.
                if (validateFields()) {
		            Intent sendReportIntent = new Intent(FinishReportActivity.this, SendReportActivity.class);
		            sendReportIntent.putExtra( P_CATEGORY, subcategory );
		            sendReportIntent.putExtra( P_WHERE, ((EditText) findViewById(R.id.etxWhere)).getText().toString() );
		            sendReportIntent.putExtra( P_WHAT, ((EditText) findViewById(R.id.etxWhatHappen)).getText().toString() );
		            // This may be null when no point was kept, and the file path and MIME type may
		            // be null when no file was chosen.
		            sendReportIntent.putExtra( P_LOCATION, lastPoint );
		            sendReportIntent.putExtra( P_FILE_PATH, filePath ); 
		            sendReportIntent.putExtra( P_MIME_TYPE, mimeType );
		            // Sends the spinner's position rather than its text, or -1 when this
		            // subcategory has no picker.
		            sendReportIntent.putExtra( P_RESPONSIBLE, (needResponsible ? (((Spinner)findViewById(R.id.spnResponsible)).getSelectedItemPosition()) : (-1)) );		            
		            
		            startActivity(sendReportIntent);
                }
            }
        });
		
	}		

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for every returning request, so a role gained in LoginActivity shows as soon as
		// that screen finishes.
		updateRole();
		switch (requestCode) {
		case PHOTO_CAPTURE: {
			if (resultCode == Activity.RESULT_OK) {
				// When the capture result carries no URI, the most recently added image in the
				// store is used instead. With no file path found, the file row stays as it was.
				if(data.getData() != null){
					Bundle bundle = fileUtil.getPathAndMimeTypeFromUri(data.getData());
					if (bundle == null) break;
					filePath = bundle.getString("path");
					mimeType = bundle.getString("mimeType");
				} else {
					Bundle bundle = fileUtil.getPathLastPictureTaken();
					if (bundle == null) break;
					filePath = bundle.getString("path");
					mimeType = bundle.getString("mimeType");
				}
				
				((TextView) findViewById(R.id.txvFilePath)).setText(FileUtil.getAbsolutePath(filePath));
				findViewById(R.id.lnlFileSelected).setVisibility(View.VISIBLE);
			}
			break;
		}
		case PHOTO_VIDEO_PICK: {
			if (resultCode == Activity.RESULT_OK) {				
				Bundle bundle = fileUtil.getPathAndMimeTypeFromUri(data.getData());
				// A null bundle means the rows had no path column. Any earlier file choice and its
				// label are kept.
				if (bundle == null) break;
				// The label below shows only the part of this path after the last separator, so
				// "/storage/DCIM/a.jpg" shows as "a.jpg".
				filePath = bundle.getString("path");
				mimeType = bundle.getString("mimeType");
				
				((TextView) findViewById(R.id.txvFilePath)).setText(FileUtil.getAbsolutePath(filePath));
				findViewById(R.id.lnlFileSelected).setVisibility(View.VISIBLE);		
			}
			break;
		}
		case AUDIO_PICK: {
			if (resultCode == Activity.RESULT_OK) {
				// Audio goes through the same lookup as images, so a chooser that returns a URI
				// without a path column leaves the file choice unchanged.
				Bundle bundle = fileUtil.getPathAndMimeTypeFromUri(data.getData());
				if (bundle == null) break;
				filePath = bundle.getString("path");
				mimeType = bundle.getString("mimeType");
	
				((TextView) findViewById(R.id.txvFilePath)).setText(FileUtil.getAbsolutePath(filePath));
				findViewById(R.id.lnlFileSelected).setVisibility(View.VISIBLE);
			}
			break;
		}
		case GPS_POSITION: {
			// GPSActivity returns CODE_SUCCESS for both fixes and errors, and the "error" key tells them
			// apart. Any other code, such as RESULT_CANCELED after a back press, only shows the
			// failure toast.
			if (resultCode==GPSActivity.CODE_SUCCESS) {
				Bundle bundle = data.getBundleExtra("result");
				if (!bundle.containsKey("error")) {
					((EditText) findViewById(R.id.etxWhere)).setText(getResources().getString(R.string.location_obtained_successfully));
					// Longitude comes first, so lon -99.1 and lat 19.4 give "POINT(-99.1 19.4)".
					// This is assigned after the setText above because that setText fires the
					// watcher, which clears lastPoint.
					lastPoint = "POINT(" + bundle.getDouble("lon") + " " + bundle.getDouble("lat") + ")";
					((TextView) findViewById(R.id.txvGPSPoint)).setText(bundle.getDouble("lon") + " " + bundle.getDouble("lat"));
					findViewById(R.id.lnlGPSPoint).setVisibility(View.VISIBLE);
				} else {

					int error = bundle.getInt("error");

					switch (error) {
					// The search stopped without any fix.
					case GPSListener.ERROR_NO_LOCATION:
						Toast.makeText(this, R.string.location_couldnt_be_retrieved, Toast.LENGTH_LONG).show();
						break;
					// Neither GPS nor network location was enabled. The dialog offers to open the
					// system location settings.
					case GPSListener.ERROR_GPS_OR_NETWORK_DISABLED:
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
						alertDialog.setTitle(getString(R.string.alert_gps_title));
						alertDialog.setMessage(getString(R.string.alert_gps_msg));
						alertDialog.setPositiveButton(getString(R.string.settings), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivity(intent);
							}
						});
						alertDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});

						alertDialog.show();
						break;
					// Building the result bundle threw.
					case GPSListener.ERROR_EXCEPTION:
						Toast.makeText(this, R.string.error_general, Toast.LENGTH_LONG).show();
						break;
					}
				}
			} else {
				Toast.makeText(this, R.string.location_couldnt_be_retrieved, Toast.LENGTH_LONG).show();
			}
			
			break;
		}
		}
	}
	
	public boolean validateFields(){
		// Gathers every problem into one message, so the user sees the errors for both fields at
		// once.
		String msg = "";
		
		String where = ((EditText) findViewById(R.id.etxWhere)).getText().toString().trim();
		// Both fields are trimmed first. For example, "  Plaza " counts as 5 characters and fails
		// the six-character minimum.
		if (where.length() == 0) {
			msg += getString(R.string.error_where_field_is_required);
		} else if (where.length() < 6) {
			msg = getString(R.string.error_where_field_must_have_more_than_5_characters);
		}
		
		
		String whatHappened = ((EditText) findViewById(R.id.etxWhatHappen)).getText().toString().trim();
		if (whatHappened.length() == 0) {
			// A newline separates this error from the place error when both apply.
			if (msg.length() > 0) { msg += "\n"; }
			msg += getString(R.string.error_what_happened_field_is_required);
		} else if (whatHappened.length() < 6) {
			if (msg.length() > 0) { msg += "\n"; }
			msg += getString(R.string.error_what_happened_field_must_have_more_than_5_characters);
		}
		
		
		// The OK handler is empty because the dialog closes by itself when a button is pressed.
		if (msg.length() > 0) {			
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle(getString(R.string.error));
			alertDialog.setMessage(msg);
			alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {		
				}
			});
			alertDialog.show();
			
			return false;
		}
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		switch ( item.getItemId() ) {
		case R.id.action_login:
			Intent i = new Intent( this, LoginActivity.class );
			// Started for a result so that onActivityResult runs updateRole when the login screen
			// ends, whatever the outcome.
			startActivityForResult( i, REQ_LOGIN );
			return true;
		}
		return super.onOptionsItemSelected( item );
	}

	/**
	 * Hides the role label while Settings holds no role name, and otherwise shows the name.
	 */
	private void updateRole() {
		String role = Settings.i().getRoleName();
		txtRole.setText( role == null ? "" : role );
		txtRole.setVisibility( role == null ? View.GONE : View.VISIBLE );
	}

}
