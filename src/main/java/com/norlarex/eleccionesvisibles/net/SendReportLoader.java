/*
 * Sends a new report through the "sendReport" function on a background AsyncTask. On success it
 * reads back the "did" and "rid" ids the server assigned and passes them to the Listener on the UI
 * thread.
 */
package com.norlarex.eleccionesvisibles.net;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SendReportLoader extends AsyncTask<Void, Void, SendReportLoader.Result> {
	private String url;
	private Listener listener;

	private int subcategory, responsible;
	private String where, what, location;
	private int did;

	public SendReportLoader(Listener listener, String url, int subcategory, String where, String what, String location, int responsible, int did) {
		this.url = url;
		this.listener = listener;
		this.subcategory = subcategory;
		this.where = where;
		this.what = what;
		this.location = location;
		this.did = did;
		this.responsible = responsible;
	}

	@Override
	protected Result doInBackground(Void... params) {
		JSONObject jParams = new JSONObject();
		try {
			jParams.put("subcategory", subcategory);
			jParams.put("address", where);
			jParams.put("message", what);
			jParams.put("responsible", responsible);
			// A did of 0 is treated as "none" and the key is left out, so the request carries no
			// did.
			if (did != 0) jParams.put("did", did);
			// A missing location is sent explicitly as JSON null, so the "location" key is always
			// present.
			jParams.put("location", location != null ? location : JSONObject.NULL);
		} catch (JSONException e) {
			e.printStackTrace();
			return new Result("Ocurrió un error de codificación.");
		}

		HttpPostLoader.Result result = new HttpPostLoader(this.url, "sendReport", jParams).load();

		if      (!result.ok) return new Result(result.message);
		else {
			try {
				// The reply must contain both "did" and "rid". If either is missing, the report
				// counts as failed even though the server accepted it.
				return new Result(result.json.getInt("did"), result.json.getInt("rid"));
			} catch (JSONException e) {
				return new Result("Ocurrió un error al leer parámetros.");
			}
		}
	}


	protected void onPostExecute(SendReportLoader.Result result) {
		if (this.listener != null) {
			if (result.ok) this.listener.onReportSendSuccess(result.did, result.rid);
			else		   this.listener.onReportSendFailed(result.message);
		}
	}


	public static interface Listener {
		public void onReportSendSuccess(int did, int rid);
		public void onReportSendFailed(String message);
	}


	/**
	 * rid and did keep their value 0 unless ok is true.
	 */
	public static class Result {
		public boolean ok;
		public String message = null;
		public int rid = 0;
		public int did = 0;
		public Result(String message) {
			this.ok = false;
			this.message = message;
		}
		public Result(int did, int rid) {
			this.ok = true;
			this.did = did;
			this.rid = rid;
		}
	}
}
