/*
 * Shows one report fetched from the server. onCreate reads the report id from the Intent and
 * starts ReportDetailsLoader, which calls back this activity as its Listener. On success the JSON
 * fields fill the labels, and if a media id is present a link to the attached file is shown; on
 * failure a toast is shown. The progress layout stays visible until either callback hides it.
 */
package com.norlarex.eleccionesvisibles;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlarex.eleccionesvisibles.net.ReportDetailsLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportDetailsActivity extends AppCompatActivity implements ReportDetailsLoader.Listener {

	private LinearLayout lltProgress;
	private TextView txtRole;
	private TextView txvLink;
	private int reportId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_details);

		lltProgress = (LinearLayout)findViewById(R.id.lltProgress);
		lltProgress.setVisibility(View.VISIBLE);


		txtRole = (TextView)findViewById(R.id.txtRole);
		txvLink = (TextView)findViewById(R.id.txvLink);
		updateRole();

		// Without the extra the id is 0, and it is still passed to the loader.
		reportId = getIntent().getIntExtra(MapActivity.P_REPORT_ID, 0);

		new ReportDetailsLoader(this, getString(R.string.urlWSGI), reportId).execute();

	}

	@Override
	public void onDataObtainedSuccess(JSONObject jObject){

		try {
			Log.d("ZZZ", jObject.toString());
			// The subcategory id picks the marker icon drawn left of the category text.
			int drawable =  Category.SubCategory.getMarkerDrawable(jObject.getInt("subcategoryId"));
			((TextView)findViewById(R.id.txvCategory)).setText(jObject.getString("subcategory"));
			((TextView)findViewById(R.id.txvCategory)).setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
			((TextView)findViewById(R.id.txvWhere)).setText(jObject.getString("address"));
			((TextView)findViewById(R.id.txvWhat)).setText(jObject.getString("message"));
			((TextView)findViewById(R.id.txvDate)).setText(jObject.getString("received"));
			// A present, non-null "mid" means the report has a file; the link uses reportId, not
			// mid, in its rid query.
			if (!jObject.isNull("mid")){
				String message = getDownloadButtonText(jObject.getString("mimetype"));
				// Html.fromHtml turns the anchor into a clickable span, and LinkMovementMethod
				// makes taps on it open the link.
				txvLink.setText(Html.fromHtml("<a href=\"" + getString(R.string.urlGetFile) + "?rid=" + reportId + "\">" + message + "</a>"));
				txvLink.setMovementMethod(LinkMovementMethod.getInstance());
				txvLink.setVisibility(View.VISIBLE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Placed after the catch, so a missing or mistyped field still hides the progress, keeping
		// any labels set before the failing field.
		lltProgress.setVisibility(View.GONE);

	}

	/**
	 * The first substring match wins: "image/png" gives download_image, "audio/mpeg" gives
	 * download_audio, and anything else, such as "application/pdf", gives download_file.
	 */
	private String getDownloadButtonText(String mimetype){
		int msgCode = R.string.download_file;

		if (mimetype.contains("image")){
			msgCode = R.string.download_image;
		}
		else if (mimetype.contains("audio")){
			msgCode = R.string.download_audio;
		}
		else if (mimetype.contains("video")){
			msgCode = R.string.download_video;
		}

		return(getString(msgCode));
	}

	@Override
	public void onDataObtainedFailed(String message) {
		// The loader's message is not shown; the user sees one generic error text.
		lltProgress.setVisibility(View.GONE);
		Toast.makeText(getBaseContext(), getResources().getString(R.string.error_retrieving_report), Toast.LENGTH_LONG).show();
	}

	private void updateRole() {
		String roleName = Settings.i().getRoleName();
		txtRole.setText(roleName == null ? "" : roleName);
		txtRole.setVisibility(roleName == null ? View.GONE : View.VISIBLE);
	}


}
