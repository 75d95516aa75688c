/*
 * Sends one JSON POST request and turns the server's reply into a Result. The body wraps a
 * function name under "f" and its parameters under "p". load() first adds the pin held by Settings
 * to the parameters, then writes the body and reads the whole response. It parses a reply
 * envelope: when "r" is false the text in "m" becomes an error Result, otherwise "p" becomes an
 * object or array Result. Encoding, connection and parsing failures come back as error Results
 * with a Spanish message, not as exceptions.
 */
package com.norlarex.eleccionesvisibles.net;

import android.util.Log;

import com.norlarex.eleccionesvisibles.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpPostLoader {
	/**
	 * Stays -1 until a response has been fully read, so after a failed connection it still reads
	 * -1.
	 */
	private int respondCode = -1;
	private String location = "";
	private String url;
	private String function;
	private JSONObject params;

	public HttpPostLoader(String url, String function, JSONObject params) {
		this.url = url;
		this.function = function;
		this.params = params;
	}

	public int respondCode() {
		return this.respondCode;
	}

	public String location() {
		return this.location;
	}

	/**
	 * Runs the network call on the calling thread and blocks until the reply is read, so the
	 * loaders call it from doInBackground. params must not be null, because it is checked for
	 * "pin".
	 */
	public Result load() {
		try {
			Log.d("NET", "Loading POST " + url);

			JSONObject jParams = new JSONObject();
			try {
				jParams.put("f", function);
				jParams.put("p", params);

				String pin = Settings.i().getPin();
				// The pin goes into the same object already stored under "p", so it is still
				// serialized below. A pin the caller already put in, as the "auth" call from
				// LoginLoader does, is kept instead of the stored one.
				if (pin != null && !params.has("pin")) params.put("pin", pin);

			} catch (JSONException e) {
				e.printStackTrace();
				return new Result("Ocurrió un error de codificación.");
			}

			HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setReadTimeout(10000);
			connection.setConnectTimeout(15000);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");

			OutputStream os = connection.getOutputStream();

			Log.d("NET", "params " + jParams.toString().getBytes().length);
			// the parameters carry the pin and other credentials, so only the function is logged
			Log.d("NET", "params for " + function);

			os.write(jParams.toString().getBytes());
			os.flush();

			// For HTTP error statuses, HttpURLConnection throws an IOException here, so those
			// replies end in the "No se pudo conectar al servidor." Result. Line breaks are
			// dropped while joining, which does not affect JSON.
			BufferedReader br = new BufferedReader(new InputStreamReader((connection.getInputStream())));
			String line;
			String output = "";
			while ((line = br.readLine()) != null) {
				output += line;
			}

			Log.d("JSON", output);
			Log.d("NET", "Status: " + connection.getResponseCode());
			this.respondCode = connection.getResponseCode();
			connection.disconnect();

			try {
				JSONObject jo = new JSONObject(output);
				// A missing "r" or "m" throws JSONException and becomes the decoding error below.
				if (!jo.getBoolean("r")) return new Result(jo.getString("m"));
				else {
					Object p = jo.get("p"); // JSONArray or JSONObject
					// Arrays fill jArray; every other value of "p" goes to json.
					if (p instanceof JSONArray) return new Result((JSONArray)p);
					else                        return new Result((JSONObject)p);
				}
			} catch (JSONException e) {
				return new Result("Ocurrió un error de decodificación.");
			}

		} catch (ProtocolException e) {
			e.printStackTrace();
			return new Result("Ocurrió un error de protocolo.");
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return new Result("Ocurrió un error de formato.");
		} catch (IOException e) {
			e.printStackTrace();
			return new Result("No se pudo conectar al servidor.");
		}
	}



	/**
	 * Only one payload is set, depending on the constructor: message when ok is false, otherwise
	 * json or jArray.
	 */
	public static class Result {
		public boolean ok = false;
		public String message = null;
		public JSONObject json = null;
		public JSONArray jArray = null;

		public Result(String error) {
			this.ok = false;
			this.message = error;
		}

		public Result(JSONObject json) {
			this.ok = true;
			this.json = json;
		}

		public Result(JSONArray jArray) {
			this.ok = true;
			this.jArray = jArray;
		}
	}
}
