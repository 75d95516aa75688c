/*
 * Authenticates a pin through the "auth" function of HttpPostLoader on a background AsyncTask. On
 * a successful reply it saves the role, pin and district data in Settings, then tells the Listener
 * on the UI thread.
 */
package com.norlarex.eleccionesvisibles.net;

import android.os.AsyncTask;
import android.util.Log;

import com.norlarex.eleccionesvisibles.Settings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginLoader extends AsyncTask<Void, Void, LoginLoader.Result> {
	private String url;
	private String pin;
	private Listener listener;

	public LoginLoader(Listener listener, String url, String pin) {
		this.url = url;
		this.pin = pin;
		this.listener = listener;
	}

	@Override
	protected Result doInBackground(Void... params) {
		JSONObject jParams = new JSONObject();
		try {
			jParams.put("pin", this.pin);
		} catch (JSONException e) {
			e.printStackTrace();
			return new Result("Ocurrió un error de codificación.");
		}

		// The pin is placed in the parameters here, so HttpPostLoader does not overwrite it with a
		// previously stored pin.
		HttpPostLoader.Result result = new HttpPostLoader(this.url, "auth", jParams).load();

		if (!result.ok) return new Result(result.message);
		else {
			// "norole" stands for a missing role. The pin is stored only when a real role came
			// back, together with hasTan, which defaults to false.
			String roleString = result.json.optString("role", "norole");
			Log.d("NET", "X" + roleString + "X");
			if (!roleString.equals("norole")) Settings.i().setPin(this.pin, roleString, result.json.optBoolean("hasTan", false));
			Log.d("NET", "setting pin " + (Settings.i().getPin() != null ? "set" : "null"));

			// District and party ids are stored even when no role came back. Party entries that
			// are not numbers become 0, and a reply without "parties" stores none.
			String district = result.json.optString("district", "No district");
			JSONArray jParties = result.json.optJSONArray("parties");
			if (jParties == null) jParties = new JSONArray();
			int[] parties = new int[jParties.length()];

			for (int i = 0; i < jParties.length(); i++) 
				parties[i] = jParties.optInt(i, 0);

			Log.d("NET", "District " + district);
			Settings.i().setDistrict(district, parties);
		}

		// A successful reply still reports success when no role came back, so the caller should
		// check Settings for a stored pin.
		return new Result();
	}


	protected void onPostExecute(Result result) {
		if (this.listener != null) {
			if (result.ok) this.listener.onLoginSuccess();
			else		   this.listener.onLoginFailed(result.message);
		}
	}


	public static interface Listener {
		public void onLoginSuccess();
		public void onLoginFailed(String message);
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
