// STAND-IN, not the product: a plain local stand-in for the management panel behind ServerApi (the real
// panel commands the boxes and is not rebuilt here). It answers every ServerApi call in the envelope the
// app's models read (ok, status, code, message, data, request_id) from a device record JSON file that the
// user edits (re-read on every request), serves the record's release APK and logs each request with its
// fields to stdout. It never grants a licence: a record status of active or trial_active is answered as
// pending. Start (loopback only):
//   mvn -q -B compile exec:java -Dexec.mainClass=panel.PanelStub -Dexec.arguments=--port,8099,--record,stubs/panel/device.json
// and point ApiClientProvider at it with the system property galvara.api.base_url=http://127.0.0.1:8099/api/
// Record: {"device_id": 1, "status": "pending", "message": "...", "config": {"mode", "player", "protocol", "url",
//   "poll": {...}, "commands": {...}, "offline": {...}} (sent as the check's data.config),
//   optional "release": {"release_id": 2, "version_name": "1.0.1", "version_code": 2, "apk_file": "release.apk"
//   (beside the record unless absolute), "sha256": "" (blank: computed from the file), "force": false, "blocked": false}}
package panel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class PanelStub {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final File record;
    private HttpServer server;

    public PanelStub(File record) {
        this.record = record;
    }

    public static void main(String[] args) throws IOException {
        int port = 8099;
        String record = "stubs/panel/device.json";
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
            else if (args[i].equals("--record")) record = args[i + 1];
        }
        int bound = new PanelStub(new File(record)).start(port);
        System.out.println("[panel] stand-in listening on http://127.0.0.1:" + bound + "/api/ record " + record);
    }

    /** Binds to loopback only; port 0 picks a free port. Returns the bound port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+(api/+)?", "");
            Map<String, String> fields = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), fields);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), fields);
            System.out.println("[panel] " + Instant.now() + " " + ex.getRequestMethod() + " " + path + " " + fields);
            System.out.flush();
            JsonObject device = JsonParser.parseString(Files.readString(record.toPath())).getAsJsonObject();
            if (path.equals("index/ping")) {
                JsonObject ping = new JsonObject();
                ping.addProperty("ok", true);
                ping.addProperty("service", "panel-stub");
                ping.addProperty("time", Instant.now().toString());
                send(ex, 200, GSON.toJson(ping));
            } else if (path.equals("tvbox/check")) {
                JsonObject data = new JsonObject();
                data.add("device_id", device.has("device_id") ? device.get("device_id") : GSON.toJsonTree(1));
                data.addProperty("serial", fields.get("device_id"));
                data.add("trial_started_at", null);
                data.add("trial_ends_at", null);
                data.add("config", device.get("config"));
                send(ex, 200, envelope(true, status(device), "OK", text(device, "message", ""), data));
            } else if (path.equals("tvbox/heartbeat") || path.equals("tvbox/events/batch")
                    || path.equals("tvbox/hardware") || path.equals("v2/update/report")) {
                send(ex, 200, envelope(true, "ok", "OK", "Recibido", null));
            } else if (path.equals("v2/update/manifest")) {
                send(ex, 200, manifest(ex, device, fields));
            } else if (path.startsWith("v2/update/file/")) {
                String[] parts = path.split("/");
                JsonObject release = device.has("release") && device.get("release").isJsonObject()
                        ? device.getAsJsonObject("release") : null;
                File apk = release == null ? null : apkFile(release);
                if (parts.length != 5 || apk == null || !apk.isFile()
                        || !parts[3].equals(String.valueOf(release.get("release_id").getAsInt()))) {
                    send(ex, 404, envelope(false, "error", "NOT_FOUND", "Sin APK para " + path, null));
                } else {
                    byte[] bytes = Files.readAllBytes(apk.toPath());
                    ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                    ex.sendResponseHeaders(200, bytes.length);
                    try (OutputStream out = ex.getResponseBody()) {
                        out.write(bytes);
                    }
                }
            } else {
                send(ex, 404, envelope(false, "error", "NOT_FOUND", "Ruta desconocida: " + path, null));
            }
        } catch (Exception e) {
            System.out.println("[panel] error: " + e);
            send(ex, 500, envelope(false, "error", "STUB_ERROR", String.valueOf(e.getMessage()), null));
        }
    }

    /** The record's status, except that a licence is never granted: active and trial_active become pending. */
    private static String status(JsonObject device) {
        String status = text(device, "status", "pending").trim().toLowerCase(Locale.ROOT);
        if (status.isEmpty() || status.equals("active") || status.equals("trial_active")) {
            if (!status.isEmpty()) System.out.println("[panel] record says " + status + ": the stand-in grants no licence, answering pending");
            return "pending";
        }
        return status;
    }

    private String manifest(HttpExchange ex, JsonObject device, Map<String, String> fields) throws Exception {
        JsonObject release = device.has("release") && device.get("release").isJsonObject()
                ? device.getAsJsonObject("release") : null;
        if (release == null) return envelope(true, "ok", "UP_TO_DATE", "Sin cambios", null);
        int releaseId = release.get("release_id").getAsInt();
        int versionCode = release.get("version_code").getAsInt();
        String abi = fields.getOrDefault("abi", "arm64-v8a");
        JsonObject data = new JsonObject();
        data.addProperty("release_id", releaseId);
        data.addProperty("version_name", text(release, "version_name", ""));
        data.addProperty("version_code", versionCode);
        data.addProperty("force_update", release.has("force") && release.get("force").getAsBoolean());
        data.addProperty("abi", abi);
        if (release.has("blocked") && release.get("blocked").getAsBoolean()) {
            return envelope(true, "ok", "BLOCKED", "Release bloqueada", data);
        }
        int current;
        try {
            current = Integer.parseInt(fields.getOrDefault("current_version_code", "0"));
        } catch (NumberFormatException e) {
            current = 0;
        }
        if (versionCode <= current) return envelope(true, "ok", "UP_TO_DATE", "Sin cambios", null);
        File apk = apkFile(release);
        if (!apk.isFile()) System.out.println("[panel] release " + releaseId + " has no APK file at " + apk + ": its download will fail");
        String sha = text(release, "sha256", "");
        if (sha.isBlank() && apk.isFile()) sha = sha256(apk);
        data.addProperty("apk_url", "http://" + ex.getRequestHeaders().getFirst("Host") + "/api/v2/update/file/" + releaseId + "/" + abi);
        data.addProperty("apk_sha256", sha);
        data.addProperty("size_bytes", apk.length());
        return envelope(true, "ok", "UPDATE_AVAILABLE", "Update disponible", data);
    }

    /** The release's apk_file, relative to the record's folder unless absolute. */
    private File apkFile(JsonObject release) {
        File apk = new File(text(release, "apk_file", ""));
        return apk.isAbsolute() ? apk : new File(record.getAbsoluteFile().getParentFile(), apk.getPath());
    }

    private static String envelope(boolean ok, String status, String code, String message, JsonElement data) {
        JsonObject env = new JsonObject();
        env.addProperty("ok", ok);
        env.addProperty("status", status);
        env.addProperty("code", code);
        env.addProperty("message", message);
        env.add("data", data);
        env.addProperty("request_id", UUID.randomUUID().toString());
        return GSON.toJson(env);
    }

    private static String text(JsonObject o, String key, String fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : fallback;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String sha256(File file) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file.toPath()))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
