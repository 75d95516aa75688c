/*
 * Asks the server for map events through the "getEvents" function, filtered by department,
 * municipality and optional category ids. The work runs on a background AsyncTask, and the event
 * array or error message goes to the Listener on the UI thread.
 */
package com.norlarex.eleccionesvisibles.net;

import android.os.AsyncTask;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapDataLoader extends AsyncTask<Object, Void, MapDataLoader.Result> {
	private String url;
	private Listener listener;
	private int deptoId, muniId;
	private List<Integer> categoryIds;

	public MapDataLoader(Listener listener, String url, int deptoId, int muniId, List<Integer> categoryIds) {
		this.url = url;
		this.listener = listener;
		this.deptoId = deptoId;
		this.muniId = muniId;
		this.categoryIds = categoryIds;
	}

	@Override
	protected MapDataLoader.Result doInBackground(Object... params) {
		JSONObject jParams = new JSONObject();
		try {
			// Ids of zero or below mean "no filter" and are sent as JSON null. For example,
			// deptoId 5 and muniId 0 give department 5 and municipality null.
			jParams.put("municipality", this.muniId > 0 ? muniId : JSONObject.NULL);
			jParams.put("department", this.deptoId > 0 ? deptoId : JSONObject.NULL);
			// categoryIds must not be null. An empty list leaves out "cats" altogether instead of
			// sending an empty array.
			if (categoryIds.size() > 0) {
				JSONArray jCategories = new JSONArray();
				for(int category : this.categoryIds) jCategories.put(category);
				jParams.put("cats", jCategories);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return new Result("Ocurrió un error obteniendo reportes.");
		}

		HttpPostLoader.Result result = new HttpPostLoader(this.url, "getEvents", jParams).load();
		// The success value is taken from jArray, so the events are expected to arrive as an array
		// in "p".
		return result.ok ? new Result(result.jArray) : new Result(result.message);
	}


	protected void onPostExecute(MapDataLoader.Result result) {
		if (this.listener != null) {
			if (result.ok) this.listener.onDataObtainedSuccess(result.jArray);
			else		   this.listener.onDataObtainedFailed(result.message);
		}
	}


	public static interface Listener {
		public void onDataObtainedSuccess(JSONArray jArray);
		public void onDataObtainedFailed(String message);
	}


	public static class Result {
		public boolean ok;
		public String message = null;
		public JSONArray jArray;
		public Result(String message) {
			this.ok = false;
			this.message = message;
		}
		public Result(JSONArray jArray) {
			this.ok = true;
			this.jArray = jArray;
		}
	}
}
