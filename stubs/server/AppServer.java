/*
 * Stand-in for the app's own server, which can't be had here: the endpoints that the app's request
 * tasks call, on the JDK's HTTP server. Its state is kept in memory, seeded from the JSON files in
 * stubs/server/data, and every answer is computed from that state and the request. Sign-in is
 * plain (the seeded users and their tokens); every seeded user is unpaid.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class AppServer {

    private static final Path DATA = Paths.get("stubs", "server", "data");
    private static AppServer running;

    private final HttpServer http;
    private JSONObject stores;
    private JSONObject apa;
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> jwts = new HashMap<>();
    private JSONObject usersData;
    private boolean configurationAvailable = true;

    private AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    /** Starts the server on the port of the app's API setting (once per process), with its seed state. */
    public static synchronized AppServer start(String apiEndpoint) throws Exception {
        if (running == null) {
            running = new AppServer(URI.create(apiEndpoint).getPort());
        }
        running.seed();
        return running;
    }

    private synchronized void seed() throws Exception {
        stores = read("stores.json");
        apa = read("apa.json");
        usersData = read("users.json");
        users.clear();
        sessions.clear();
        jwts.clear();
        configurationAvailable = true;
        JSONArray list = usersData.getJSONArray("users");
        for (int i = 0; i < list.length(); i++) {
            JSONObject user = list.getJSONObject(i);
            users.put(user.getString("id"), user);
            sessions.put(user.getString("session_token"), user.getString("id"));
        }
    }

    private static JSONObject read(String name) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(DATA.resolve(name)), StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ state that tests may change

    /** Makes a user paid or unpaid; only code among the tests calls it. */
    public synchronized void setPaid(String userId, boolean paid) throws Exception {
        users.get(userId).put("paid", paid);
    }

    /** While false, the remote configuration answers 503. */
    public synchronized void setConfigurationAvailable(boolean available) {
        configurationAvailable = available;
    }

    // ------------------------------------------------------------------ requests

    private static final class Answer {
        final int code;
        final String body;

        Answer(int code, Object body) {
            this.code = code;
            this.body = body.toString();
        }
    }

    private static Answer ok(Object body) {
        return new Answer(200, body);
    }

    private static Answer error(int code, String reason) throws Exception {
        return new Answer(code, new JSONObject().put("error", reason));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Answer answer;
        try {
            answer = route(exchange, path);
        } catch (Exception e) {
            answer = new Answer(500, "{\"error\":\"GENERAL_SERVICE_ERROR\"}");
        }
        byte[] body = answer.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The value after key in a path of key/value segments, or null. */
    private static String segment(String path, String key) {
        String[] parts = path.split("/");
        for (int i = 0; i < parts.length - 1; i++) {
            if (parts[i].equals(key)) return parts[i + 1];
        }
        return null;
    }

    private synchronized Answer route(HttpExchange exchange, String path) throws Exception {
        String token = exchange.getRequestHeaders().getFirst("token");
        if (path.equals("/api/ping")) return ok(new JSONObject().put("ok", true));
        if (path.startsWith("/api/getStore/")) return getStore(exchange);
        if (path.startsWith("/cdn/apa/metadata/")) return metadata(segment(path, "ct"));
        if (path.startsWith("/cdn/apa/assets/")) return ok(apa.getJSONObject("assets"));
        if (path.startsWith("/api/user/deepLogin/")) return loginBy("deeplogin_token", segment(path, "tk"), "INVALID_DEEPLOGIN_TOKEN");
        if (path.startsWith("/api/user/loginRecovery/")) return loginBy("recovery_token", segment(path, "token"), "INVALID_PARAMETER");
        if (path.startsWith("/api/user/validateRegister/")) return loginBy("validation_token", segment(path, "token"), "INVALID_PARAMETER");
        if (path.startsWith("/api/user/loginHE/")) return loginHE(exchange.getRequestHeaders().getFirst("x-msisdn"));
        if (path.startsWith("/api/upsell/mapping/")) return upsellMapping(sessions.get(token));
        JSONObject user = token == null ? null : users.get(sessions.get(token));
        if (path.startsWith("/api/")) {
            if (user == null) return error(401, "INVALID_TOKEN");
            if (path.startsWith("/api/user/profile/")) return ok(new JSONObject().put("profile", profile(user)));
            if (path.equals("/api/auth/jwt")) return jwt(user);
            if (path.startsWith("/api/user/subscription/")) return subscription(user, exchange.getRequestHeaders().getFirst("Authorization"));
            if (path.startsWith("/api/user/recentlyPlayed/")) return ok(new JSONObject().put("items", user.getJSONArray("recently_played")));
        }
        return error(404, "NOT_FOUND");
    }

    private Answer getStore(HttpExchange exchange) throws Exception {
        String address = exchange.getRemoteAddress().getAddress().getHostAddress();
        String country = stores.getJSONObject("geo").optString(address, stores.getString("default_country"));
        return ok(new JSONObject().put("store", stores.getJSONObject("stores").getJSONObject(country)));
    }

    /** The configuration of a country: the common blocks, its phone prefix and the texts in its language. */
    private Answer metadata(String country) throws Exception {
        JSONObject store = country == null ? null : stores.getJSONObject("stores").optJSONObject(country);
        if (store == null) return error(404, "UNKNOWN_COUNTRY");
        if (!configurationAvailable) return error(503, "GENERAL_SERVICE_ERROR");
        JSONObject metadata = new JSONObject(apa.getJSONObject("metadata").toString());
        metadata.put("country_code", country);
        metadata.getJSONObject("store_config").put("phone_prefix", apa.getJSONObject("phone_prefix").optInt(country, -1));
        metadata.put("texts", apa.getJSONObject("texts").getJSONObject(store.getString("country_language")));
        return ok(metadata);
    }

    private JSONObject profile(JSONObject user) throws Exception {
        JSONObject profile = new JSONObject();
        for (String key : new String[]{"id", "name", "email", "sex", "born_date", "onboarding"}) profile.put(key, user.opt(key));
        return profile;
    }

    /** A new session for the user; the answer a login gives. */
    private JSONObject login(JSONObject user) throws Exception {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.getString("id"));
        return new JSONObject().put("success", true).put("is_login", true).put("token", token)
                .put("store", stores.getJSONObject("stores").getJSONObject(user.getString("country")))
                .put("profile", profile(user));
    }

    /** A login by a one-time token of the user's; the token is spent. */
    private Answer loginBy(String kind, String value, String refusal) throws Exception {
        for (JSONObject user : users.values()) {
            if (value != null && value.equals(user.optString(kind, null))) {
                user.remove(kind);
                return ok(login(user));
            }
        }
        return error(400, refusal);
    }

    /** The mobile network names the phone; without that header the login is not available. */
    private Answer loginHE(String msisdn) throws Exception {
        for (JSONObject user : users.values()) {
            if (msisdn != null && msisdn.equals(user.optString("msisdn", null))) return ok(login(user));
        }
        return error(403, "HE_NOT_AVAILABLE");
    }

    private Answer jwt(JSONObject user) throws Exception {
        String jwt = UUID.randomUUID().toString().replace("-", "");
        jwts.put(jwt, user.getString("id"));
        return ok(new JSONObject().put("jwt", jwt));
    }

    private Answer subscription(JSONObject user, String authorization) throws Exception {
        String jwt = authorization == null ? null : authorization.replaceFirst("^Bearer ", "");
        if (!user.getString("id").equals(jwts.get(jwt))) return error(401, "INVALID_JWT");
        boolean paid = user.optBoolean("paid");
        JSONObject free = new JSONObject().put("preview", true);
        return ok(new JSONObject()
                .put("main", new JSONObject().put("preview", !paid).put("plan", paid ? "full" : "free"))
                .put("download", paid ? new JSONObject().put("preview", false) : free)
                .put("partner_videos", free)
                .put("partner_concerts", free));
    }

    /** Free users' upsell triggers lead to the plans; paid users have nothing to upsell. */
    private Answer upsellMapping(String userId) throws Exception {
        JSONObject user = userId == null ? null : users.get(userId);
        boolean paid = user != null && user.optBoolean("paid");
        JSONObject mapping = paid ? new JSONObject() : usersData.getJSONObject("upsell_mapping");
        return ok(new JSONObject().put("mapping", mapping).put("tickers", paid ? new JSONArray() : usersData.getJSONArray("tickers")));
    }
}
