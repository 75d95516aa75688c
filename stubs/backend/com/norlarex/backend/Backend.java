/*
 * Stand-in for the app's backend, a server that can't be had: the JDK's HTTP server on 127.0.0.1 at
 * the port the app's URL strings name (R.string.urlWSGI, urlUploadFile, urlGetFile). It answers from
 * what it was sent and what it stored while it runs; the observers it knows (PIN, role, TAN,
 * district, parties) come from observers.json beside it. The README gives the command that starts it.
 */
package com.norlarex.backend;

import com.norlarex.eleccionesvisibles.Category;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {
    public static final int PORT = 8765;
    private static final String OBSERVERS = "stubs/backend/observers.json";
    private static final Pattern POINT = Pattern.compile("POINT\\((\\S+) (\\S+)\\)");

    /** Every call to the JSON endpoint, as sent: {"f": function, "p": params}. */
    public final List<JSONObject> requests = new CopyOnWriteArrayList<>();
    /** Stored reports, rid i + 1 at index i. */
    public final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    /** Registered quick counts: {pin, type, votes}. */
    public final List<JSONObject> quickCounts = new CopyOnWriteArrayList<>();
    private final Map<Integer, byte[]> files = new ConcurrentHashMap<>();
    private final JSONArray observers;
    private final HttpServer server;
    private int devices = 0;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Backend stand-in on http://127.0.0.1:" + PORT + " (Ctrl-C stops it)");
    }

    public static Backend start() throws Exception {
        return new Backend();
    }

    private Backend() throws Exception {
        observers = new JSONArray(new String(Files.readAllBytes(Paths.get(OBSERVERS)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/wsgi", this::call);
        server.createContext("/upload", this::upload);
        server.createContext("/file", this::download);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The file uploaded for a report, or null. */
    public byte[] file(int rid) {
        return files.get(rid);
    }

    private void call(HttpExchange exchange) throws IOException {
        String reply;
        try {
            JSONObject call = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            requests.add(call);
            reply = new JSONObject().put("r", true).put("p", answer(call.getString("f"), call.getJSONObject("p"))).toString();
        } catch (Exception e) {
            reply = "{\"r\": false, \"m\": " + JSONObject.quote(e.getMessage()) + "}";
        }
        respond(exchange, 200, "application/json", reply.getBytes(StandardCharsets.UTF_8));
    }

    private Object answer(String function, JSONObject p) throws Exception {
        switch (function) {
            case "auth": {
                JSONObject observer = observer(p.getString("pin"));
                if (observer == null) throw new Exception("PIN no válido.");
                return new JSONObject().put("role", observer.getString("role"))
                        .put("hasTan", !observer.isNull("tan"))
                        .put("district", observer.getString("district"))
                        .put("parties", observer.opt("parties"));
            }
            case "sendReport":
                return sendReport(p);
            case "getEvents": {
                JSONArray cats = p.optJSONArray("cats");
                JSONArray events = new JSONArray();
                for (JSONObject report : reports) {
                    boolean chosen = cats == null;
                    for (int i = 0; cats != null && i < cats.length(); i++) {
                        chosen |= cats.getInt(i) == report.getInt("subcategoryId");
                    }
                    if (report.has("lat") && chosen) events.put(pick(report, "rid", "lat", "lon", "subcategoryId", "subcategory"));
                }
                return events;
            }
            case "reportDetails":
                return pick(report(p.getInt("rid")), "subcategoryId", "subcategory", "address", "message", "received", "mid", "mimetype");
            case "sendQuickCount": {
                JSONObject observer = observer(p.optString("pin"));
                if (observer == null || !p.getString("tan").equals(observer.optString("tan"))) throw new Exception("TAN no válido.");
                quickCounts.add(new JSONObject().put("pin", p.getString("pin")).put("type", p.getInt("type")).put("votes", p.getJSONArray("votes")));
                return new JSONObject();
            }
            default:
                throw new Exception("Función desconocida: " + function);
        }
    }

    private JSONObject sendReport(JSONObject p) throws Exception {
        int subcategory = p.getInt("subcategory");
        String name = null;
        for (Category category : Category.getAll()) {
            for (Category.SubCategory sub : category.subcategories()) {
                if (sub.id() == subcategory) name = sub.name();
            }
        }
        if (name == null) throw new Exception("Subcategoría desconocida.");
        int did = p.optInt("did", 0);
        if (did <= 0 || did > devices) did = ++devices;
        int rid = reports.size() + 1;
        JSONObject report = new JSONObject().put("rid", rid).put("did", did).put("subcategoryId", subcategory)
                .put("subcategory", name).put("address", p.getString("address")).put("message", p.getString("message"))
                .put("responsible", p.getInt("responsible")).put("location", p.get("location"))
                .put("received", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")))
                .put("mid", JSONObject.NULL).put("mimetype", JSONObject.NULL);
        Matcher point = POINT.matcher(p.optString("location"));
        if (point.matches()) {
            report.put("lon", Double.parseDouble(point.group(1))).put("lat", Double.parseDouble(point.group(2)));
        }
        reports.add(report);
        return new JSONObject().put("did", did).put("rid", rid);
    }

    private void upload(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        JSONObject report;
        try {
            report = report(Integer.parseInt(query.get("rid")));
            files.put(report.getInt("rid"), exchange.getRequestBody().readAllBytes());
            report.put("mid", report.getInt("rid")).put("mimetype", query.get("mimetype")).put("extension", query.get("extension"));
        } catch (Exception e) {
            respond(exchange, 404, "text/plain", e.getMessage().getBytes(StandardCharsets.UTF_8));
            return;
        }
        respond(exchange, 200, "text/plain", new byte[0]);
    }

    private void download(HttpExchange exchange) throws IOException {
        try {
            JSONObject report = report(Integer.parseInt(query(exchange).get("rid")));
            byte[] file = files.get(report.getInt("rid"));
            if (file == null) throw new Exception("Sin archivo.");
            respond(exchange, 200, report.getString("mimetype"), file);
        } catch (Exception e) {
            respond(exchange, 404, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject observer(String pin) throws Exception {
        for (int i = 0; i < observers.length(); i++) {
            if (observers.getJSONObject(i).getString("pin").equals(pin)) return observers.getJSONObject(i);
        }
        return null;
    }

    private JSONObject report(int rid) throws Exception {
        if (rid < 1 || rid > reports.size()) throw new Exception("Reporte desconocido.");
        return reports.get(rid - 1);
    }

    private static JSONObject pick(JSONObject from, String... keys) throws Exception {
        JSONObject picked = new JSONObject();
        for (String key : keys) picked.put(key, from.opt(key));
        return picked;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static void respond(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
