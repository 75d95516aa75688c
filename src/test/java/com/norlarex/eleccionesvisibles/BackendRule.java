package com.norlarex.eleccionesvisibles;

import com.norlarex.backend.Backend;
import com.norlarex.eleccionesvisibles.net.HttpPostLoader;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/** Starts each test logged out with the backend stand-in running, and stops the stand-in after it. */
final class BackendRule extends ExternalResource {
    Backend backend;

    @Override
    protected void before() throws Exception {
        Settings.reset();
        backend = Backend.start();
    }

    @Override
    protected void after() {
        backend.stop();
    }

    static String url(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Stores a report as the app sends it, with a point or none; returns its rid. */
    int report(int subcategory, String location) throws Exception {
        JSONObject params = new JSONObject().put("subcategory", subcategory).put("address", "Escuela " + subcategory)
                .put("message", "Incidente " + subcategory).put("responsible", -1)
                .put("location", location == null ? JSONObject.NULL : location);
        return new HttpPostLoader(url(R.string.urlWSGI), "sendReport", params).load().json.getInt("rid");
    }

    /** Uploads a file for a report as the app does. */
    void upload(int rid, String mimetype, String extension, byte[] bytes) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url(R.string.urlUploadFile) + "?rid=" + rid
                + "&mimetype=" + mimetype + "&extension=" + extension).openConnection();
        connection.setDoOutput(true);
        try (OutputStream os = connection.getOutputStream()) {
            os.write(bytes);
        }
        if (connection.getResponseCode() != 200) throw new AssertionError("upload refused");
    }
}
