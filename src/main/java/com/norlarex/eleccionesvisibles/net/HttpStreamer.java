/*
 * Uploads one local file as a raw octet-stream POST on a background AsyncTask and reports progress
 * as it goes. doInBackground adds the report id, MIME type and file extension to the URL as query
 * parameters. It then streams the file in 1024-byte chunks and publishes a Progress after each
 * one. onProgressUpdate and onPostExecute pass these events to the Listener on the UI thread. The
 * upload counts as successful only when the server answers with status 200.
 */
package com.norlarex.eleccionesvisibles.net;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class HttpStreamer extends AsyncTask<Void, HttpStreamer.Progress, HttpStreamer.Result> {
	private int respondCode = -1;
	private String url;
	private String filePath;
	private int reportId;
	private Listener listener;
	private String mimeType;

	public HttpStreamer(Listener listener, String url, int reportId, String filePath, String mimeType) {
		this.url = url;
		this.filePath = filePath;
		this.reportId = reportId;
		this.listener = listener;
		this.mimeType = mimeType;
	}

	public int respondCode() {
		return this.respondCode;
	}

	protected void onProgressUpdate(Progress... values) {
		// Each publishProgress call passes exactly one Progress, so only the first element is
		// read.
		if (this.listener != null) this.listener.onStreamingUpdate(values[0]);
	}

	protected void onPostExecute(Result result) {
		// With no listener the outcome is dropped, and the task still runs to the end.
		if (this.listener != null) {
			if (result.ok) this.listener.onStreamingSuccess();
			else		   this.listener.onStreamingFailed(result.message);
		}
	}

	@Override
	protected Result doInBackground(Void... params) {
		try {
			Log.d("NET", "Streaming POST " + url);

			// The extension is everything after the last dot. For example, "/data/clip.mp4" gives
			// "mp4". With no dot, lastIndexOf returns -1 and the whole path is sent.
			String url = Uri.parse(this.url)
					.buildUpon()
					.appendQueryParameter("rid", Integer.toString(this.reportId))
					.appendQueryParameter("mimetype", this.mimeType)
					.appendQueryParameter("extension", filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length()))
					.build()
					.toString();

			File file = new File(filePath);
			InputStream is = new FileInputStream(file);
			long fileSize = file.length();

			HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
			connection.setDoOutput(true);
			connection.setConnectTimeout(15000);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			connection.setRequestProperty("Connection", "Keep-alive");
			connection.setRequestProperty("Content-Length", "" + fileSize);
			// In fixed-length mode the body is not buffered in memory, and the bytes written must
			// add up to exactly fileSize.
			connection.setFixedLengthStreamingMode((int)fileSize);
			connection.connect();

			int bufferSize = 1024;

			byte[] buffer = new byte[bufferSize];

			// how many bytes are sent? by reading and updating this var
			long bytesSent = 0;

			Log.d("STREAM", "filesize = " + fileSize);

			OutputStream os = connection.getOutputStream();
			long timeStart = System.currentTimeMillis();
			while (true) {
				int length = is.read(buffer);
				// The response code is read only after both streams are closed, because reading it
				// waits for the server to finish handling the upload.
				if (length == -1) {
					Log.d("STREAM", "done");
					is.close();
					Log.d("STREAM", "done2");
					os.flush();
					Log.d("STREAM", "done3");
					os.close();
					Log.d("STREAM", "done4");
					this.respondCode = connection.getResponseCode();
					Log.d("STREAM", "done5");
					Log.d("STREAM", "Status: " + this.respondCode);
					connection.disconnect();
					break;
				}

				os.write(buffer, 0, length);
				os.flush();
				bytesSent += length;

				int timeRem = 0;
				if (bytesSent > 0) {
					long timeNow = System.currentTimeMillis();
					// timeDif is in whole seconds, so during the first second the estimate is 0.
					// Example: a 10,000,000-byte file with 2,500,000 bytes sent after 3 s gives (4
					// - 1) * 3 = 9 seconds remaining.
					long timeDif = (timeNow - timeStart) / 1000;
					timeRem = (int)((((double)fileSize / (double)bytesSent) - 1) * timeDif);
				}

				this.publishProgress(new Progress(fileSize, bytesSent, timeRem));
			}

			// Any code other than 200, including other 2xx codes, gives the failure message.
			if (this.respondCode == HttpURLConnection.HTTP_OK) return new Result();
			else						 return new Result("Ocurrió un error enviando el archivo.");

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
	 * AsyncTask calls these on the UI thread. Exactly one of success or failure is called, and
	 * only after all the updates.
	 */
	public static interface Listener {
		public void onStreamingSuccess();
		public void onStreamingFailed(String reason);
		public void onStreamingUpdate(HttpStreamer.Progress progress);
	}


	/**
	 * total and sent are byte counts. timeRemaining is the whole-second estimate from
	 * doInBackground.
	 */
	public static class Progress {
		public long total = 0, sent = 0;
		public int timeRemaining = 0;

		public Progress(long total, long sent, int timeRemaining) {
			this.total = total;
			this.sent  = sent;
			this.timeRemaining = timeRemaining;
		}
	}


	public static class Result {
		public boolean ok = false;
		public String message = null;

		public Result(String error) {
			this.ok = false;
			this.message = error;
		}

		public Result() {
			this.ok = true;
		}
	}
}
