package com.norlarex.eleccionesvisibles.net;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Submits a quick count of votes for one vote type, authorized by a TAN, through the
 * "sendQuickCount" function on a background AsyncTask. Only success or failure reaches the
 * Listener; the reply content is not used.
 */
public class SendQuickCountLoader extends AsyncTask<Void, Void, SendQuickCountLoader.Result> {
	private String url;
	private Listener listener;
	private int[] votes;
	private String tan;
	private int type;

	/**
	 * These values are sent unchanged as "type". The constructor does not check that type is one
	 * of them.
	 */
	public static final int TYPE_PRESIDENT = 1;
	public static final int TYPE_NATIONAL = 2;
	public static final int TYPE_DISTRICT = 3;

	public SendQuickCountLoader(Listener listener, String url, String tan, int[] votes, int type) {
		this.listener = listener;
		this.url = url;
		this.tan = tan;
		this.votes = votes;
		this.type = type;
	}

	@Override
	protected Result doInBackground(Void... params) {
		JSONObject jParams = new JSONObject();
		try {
			jParams.put("tan", this.tan);

			JSONArray jVotes = new JSONArray();
			// The votes keep their array order in the JSON array, so the positions must match what
			// the server expects.
			for(int id : votes) jVotes.put(id);
			jParams.put("votes", jVotes);
			jParams.put("type", this.type);
		} catch (JSONException e) {
			e.printStackTrace();
			return new Result("Ocurrió un error de codificación.");
		}

		HttpPostLoader.Result result = new HttpPostLoader(this.url, "sendQuickCount", jParams).load();
		return result.ok ? new Result() : new Result(result.message);
	}

	protected void onPostExecute(SendQuickCountLoader.Result result) {
		if (this.listener != null) {
			if (result.ok) this.listener.onQuickCountSendSuccess();
			else		   this.listener.onQuickCountSendFailed(result.message);
		}
	}


	public static interface Listener {
		public void onQuickCountSendSuccess();
		public void onQuickCountSendFailed(String message);
	}


	public static class Result {
		public boolean ok;
		public String message = null;
		public Result(String message) {
			this.ok = false;
			this.message = message;
		}
		public Result() {
			this.ok = true;
		}
	}
}
