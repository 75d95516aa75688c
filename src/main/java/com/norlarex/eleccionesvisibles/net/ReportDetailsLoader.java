/*
 * Fetches the details of one report by its id through the "reportDetails" function on a background
 * AsyncTask. The JSON object or error message goes to the Listener on the UI thread.
 */
package com.norlarex.eleccionesvisibles.net;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportDetailsLoader extends AsyncTask<Object, Void, ReportDetailsLoader.Result> {
	private String url;
	private Listener listener;
	private int reportId;

	public ReportDetailsLoader(Listener listener, String url, int reportId) {
		this.url = url;
		this.listener = listener;
		this.reportId = reportId;
	}

	@Override
	protected Result doInBackground(Object... params) {
		JSONObject jParams = new JSONObject();
		try {
			jParams.put("rid", reportId);
		} catch (JSONException e) {
			e.printStackTrace();
			return new Result("Ocurrió un error obteniendo reporte.");
		}

		HttpPostLoader.Result result = new HttpPostLoader(this.url, "reportDetails", jParams).load();
		// The success value is taken from the object form of the reply, so a reply whose "p" is an
		// array gives a null jObject.
		return result.ok ? new Result(result.json) : new Result(result.message);
	}


	protected void onPostExecute(Result result) {
		if (this.listener != null) {
			if (result.ok) this.listener.onDataObtainedSuccess(result.jObject);
			else		   this.listener.onDataObtainedFailed(result.message);
		}
	}


	public static interface Listener {
		public void onDataObtainedSuccess(JSONObject jObject);
		public void onDataObtainedFailed(String message);
	}


	public static class Result {
		public boolean ok;
		public String message = null;
		public JSONObject jObject;
		public Result(String message) {
			this.ok = false;
			this.message = message;
		}
		public Result(JSONObject jObject) {
			this.ok = true;
			this.jObject = jObject;
		}
	}
}
