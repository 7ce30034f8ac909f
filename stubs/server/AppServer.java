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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
    private final Map<String, String> smsCodes = new HashMap<>();
    private JSONObject usersData;
    private JSONObject catalog;
    private JSONObject ads;
    private JSONObject upsell;
    private boolean configurationAvailable = true;
    private final Map<String, JSONObject> groups = new HashMap<>();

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
        catalog = read("catalog.json");
        ads = read("ads.json").getJSONObject("units");
        upsell = read("upsell.json");
        podcastEpisodes();
        artistAlbums();
        users.clear();
        sessions.clear();
        jwts.clear();
        smsCodes.clear();
        groups.clear();
        configurationAvailable = true;
        JSONObject family = read("family.json");
        JSONArray list = usersData.getJSONArray("users");
        for (int i = 0; i < family.getJSONArray("users").length(); i++) list.put(family.getJSONArray("users").get(i));
        for (int i = 0; i < family.getJSONArray("groups").length(); i++) {
            groups.put(family.getJSONArray("groups").getJSONObject(i).getString("id"), family.getJSONArray("groups").getJSONObject(i));
        }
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

    /** A user's state as the server keeps it (the SMS code sent, payment methods, family group); tests read it. */
    public synchronized JSONObject user(String userId) {
        return users.get(userId);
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
        if (path.startsWith("/cdn/media/dash-")) {
            byte[] segment = path.endsWith("-init.mp4") ? dashInitSegment() : dashMediaSegment();
            exchange.sendResponseHeaders(200, segment.length == 0 ? -1 : segment.length);
            exchange.getResponseBody().write(segment);
            exchange.close();
            return;
        }
        if (path.startsWith("/cdn/media/")) {
            sendMedia(exchange, path);
            return;
        }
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
        if (path.equals("/cdn/dash/manifest")) return dashManifest(exchange.getRequestURI().getQuery());
        if (path.startsWith("/cdn/tops/app/")) return tops();
        if (path.equals("/ads/vast")) return vast(exchange.getRequestURI().getQuery());
        if (path.startsWith("/cdn/podcasts/")) return podcasts();
        if (path.startsWith("/cdn/podcast/id/")) return podcast(segment(path, "id"));
        if (path.equals("/api/drm/license")) return error(403, "NO_LICENSE");
        if (path.startsWith("/api/user/deepLogin/")) return loginBy("deeplogin_token", segment(path, "tk"), "INVALID_DEEPLOGIN_TOKEN");
        if (path.startsWith("/api/user/loginRecovery/")) return loginBy("recovery_token", segment(path, "token"), "INVALID_PARAMETER");
        if (path.startsWith("/api/user/validateRegister/")) return loginBy("validation_token", segment(path, "token"), "INVALID_PARAMETER");
        if (path.startsWith("/api/user/loginHE/")) return loginHE(exchange.getRequestHeaders().getFirst("x-msisdn"));
        if (path.startsWith("/api/upsell/mapping/")) return upsellMapping(sessions.get(token));
        if (path.startsWith("/api/account/")) return accountRequest(exchange, path.substring("/api/account/".length()), token);
        if (path.matches("/(cdn/(artist|dj|radio/listGenreRadioArtist)|api/(search|favorites))/.*")) return artistArea(exchange, path, token);
        JSONObject user = token == null ? null : users.get(sessions.get(token));
        if (path.startsWith("/api/")) {
            if (user == null) return error(401, "INVALID_TOKEN");
            if (path.startsWith("/api/user/profile/")) return ok(new JSONObject().put("profile", profile(user)));
            if (path.equals("/api/auth/jwt")) return jwt(user);
            if (path.startsWith("/api/user/subscription/")) return subscription(user, exchange.getRequestHeaders().getFirst("Authorization"));
            if (path.startsWith("/api/user/recentlyPlayed/")) return ok(new JSONObject().put("items", user.getJSONArray("recently_played")));
            if (path.startsWith("/api/stream/url/phonogram/")) return streamingUrl(segment(path, "phonogram"), token);
            if (path.startsWith("/api/singlePlayController/")) return singlePlay(user, path.contains("setupPlay"), new JSONObject(body(exchange)).getString("device"));
            if (path.startsWith("/api/radio/stream/")) return radioStream(path.split("/")[4]);
            if (path.startsWith("/api/user/favorites/radio/")) return ok(new JSONObject().put("favorite",
                    user.optJSONArray("favorite_radios") != null && user.getJSONArray("favorite_radios").toString().contains("\"" + path.split("/")[5] + "\"")));
            if (path.equals("/api/metrics/plays")) return metrics(user, new JSONObject(body(exchange)).getJSONArray("plays"));
            if (path.startsWith("/api/upsell/") || path.startsWith("/api/addon/")) return upsell(user, path, exchange);
            if (path.startsWith("/api/family/") || path.startsWith("/api/user/me/") || path.startsWith("/api/user/edit/")) return family(user, path, "POST".equals(exchange.getRequestMethod()) ? new JSONObject(body(exchange)) : new JSONObject());
            if (path.equals("/api/linkfire/attribution")) return ok(new JSONObject().put("credited", new JSONObject(body(exchange)).getString("id")));
            if (path.startsWith("/api/playlists/") || path.startsWith("/api/album/")) return playlists(user, path, exchange);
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
        for (String key : new String[]{"id", "name", "email", "sex", "born_date", "onboarding", "group_id", "manager_group"}) profile.put(key, user.opt(key));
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

    // ------------------------------------------------------------------ the account: sign-in and sign-up, its artists and data

    /** The account with that e-mail, or null. */
    public synchronized JSONObject userByEmail(String email) throws Exception {
        for (JSONObject user : users.values()) {
            if (email.equalsIgnoreCase(user.optString("email"))) return user;
        }
        return null;
    }

    /** The SMS code last sent to a number and not yet used, or null (what the phone would show). */
    public synchronized String smsCode(String msisdn) {
        return smsCodes.get(msisdn);
    }

    /** Sends the phone an SMS with a new code (printed here), kept until the next one. */
    private void sendSmsCode(String phone) {
        String code = String.format("%04d", new java.util.Random().nextInt(10000));
        smsCodes.put(phone, code);
        System.out.println("[server] SMS to +" + phone + ": your code is " + code);
    }

    private boolean smsCodeMatches(String phone, String code) {
        return code.equals(smsCodes.get(phone));
    }

    /** A new account of the store of the request's country. */
    private JSONObject newUser(JSONObject body) throws Exception {
        String country = body.optString("country");
        String id = String.valueOf(1001 + users.size());
        JSONObject user = new JSONObject().put("id", id).put("name", "").put("onboarding", false).put("recently_played", new JSONArray())
                .put("country", stores.getJSONObject("stores").has(country) ? country : stores.getString("default_country"));
        users.put(id, user);
        return user;
    }

    /** The steps of an account: those before a session (e-mail, password, SMS code, recovery), then those of the logged user. */
    private Answer accountRequest(HttpExchange exchange, String action, String token) throws Exception {
        if (action.startsWith("artists/")) return artists(exchange.getRequestURI().getQuery());
        JSONObject body = new JSONObject(body(exchange));
        String email = body.optString("email");
        JSONObject owner = email.isEmpty() ? null : userByEmail(email);
        switch (action) {
            case "validateEmail":
                return ok(new JSONObject().put("available", owner == null));
            case "login":
                if (owner == null || !owner.optString("password").equals(body.getString("password"))) return error(401, "INVALID_CREDENTIALS");
                return ok(login(owner));
            case "register":
                if (owner != null) return error(409, "EMAIL_IN_USE");
                return ok(login(newUser(body).put("email", email).put("password", body.getString("password"))).put("is_login", false));
            case "sms/send":
                sendSmsCode(body.getString("msisdn"));
                return ok(new JSONObject().put("sent", true));
            case "loginMsisdn":
                String msisdn = body.getString("msisdn");
                if (!smsCodeMatches(msisdn, body.getString("code"))) return error(401, "INVALID_SMS_CODE");
                smsCodes.remove(msisdn);
                for (JSONObject user : users.values()) {
                    if (msisdn.equals(user.optString("msisdn"))) return ok(login(user));
                }
                return ok(login(newUser(body).put("msisdn", msisdn)).put("is_login", false));
            case "recover":
                if (owner == null) return error(404, "UNKNOWN_EMAIL");
                owner.put("recovery_token", UUID.randomUUID().toString());
                System.out.println("[server] mail to " + email + ": cm://deeplink/recoveryLogin/token/" + owner.getString("recovery_token"));
                return ok(new JSONObject().put("sent", true));
        }
        JSONObject user = token == null ? null : users.get(sessions.get(token));
        if (user == null) return error(401, "INVALID_TOKEN");
        switch (action) {
            case "artists":
                user.put("favorite_artists", body.getJSONArray("ids")).put("onboarding", true);
                return ok(new JSONObject().put("saved", body.getJSONArray("ids").length()));
            case "email":
                if (owner != null && owner != user) return error(409, "EMAIL_IN_USE");
                user.put("email", email);
                return ok(profile(user));
            case "demographics":
                user.put("name", body.getString("name")).put("born_date", body.getString("born_date"));
                return ok(profile(user));
        }
        return error(404, "NOT_FOUND");
    }

    /** A page of six of the catalog's artists, those whose name holds q when it is given. */
    private Answer artists(String query) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? java.net.URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        int page = Integer.parseInt(params.getOrDefault("page", "0"));
        String q = params.getOrDefault("q", "").toLowerCase();
        JSONArray all = catalog.getJSONArray("artists");
        JSONArray matches = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("name").toLowerCase().contains(q)) matches.put(all.getJSONObject(i));
        }
        JSONArray items = new JSONArray();
        for (int i = page * 6; i < Math.min(matches.length(), page * 6 + 6); i++) items.put(matches.get(i));
        return ok(new JSONObject().put("artists", items));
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

    // ------------------------------------------------------------------ upsell: plans, add-ons and the billing service

    /**
     * The billing service: it lists the products and records payment methods, but every purchase,
     * code check and upgrade answers unpaid unless a test made the user paid (setPaid).
     */
    private Answer upsell(JSONObject user, String path, HttpExchange exchange) throws Exception {
        JSONObject store = stores.getJSONObject("stores").getJSONObject(user.getString("country"));
        JSONObject body = "POST".equals(exchange.getRequestMethod()) ? new JSONObject(body(exchange)) : null;
        boolean paid = user.optBoolean("paid");
        if (path.startsWith("/api/upsell/products/")) return ok(products(user, store));
        if (path.startsWith("/api/upsell/paymentGroup/")) {
            return ok(new JSONObject().put("payment_group", upsell.getJSONArray("payment_group").toString().contains("\"" + user.getString("country") + "\"")));
        }
        if (path.startsWith("/api/upsell/paymentOptions/")) {
            String phone = account(user, "MOBILE");
            return ok(new JSONObject().put("payment_method", phone != null).put("phone", phone).put("min_digits", 12).put("max_digits", 13));
        }
        if (path.startsWith("/api/upsell/sms/")) {
            String phone = body.getString("phone");
            if (!phone.startsWith(String.valueOf(apa.getJSONObject("phone_prefix").getInt(user.getString("country"))))) return error(400, "INVALID_PHONE");
            sendSmsCode(phone);
            return ok(new JSONObject().put("sent", true));
        }
        if (path.startsWith("/api/upsell/code/")) {
            if (!smsCodeMatches(body.getString("phone"), body.getString("code"))) return error(400, "INVALID_CODE");
            // the phone line is registered to pay; the purchase is made only for a paid user
            paymentMethods(user).put(new JSONObject().put("name", "MOBILE").put("account", body.getString("phone")));
            if (paid) owned(user).put(body.getInt("product"));
            return ok(new JSONObject().put("purchased", paid));
        }
        if (path.startsWith("/api/upsell/payment/mobile/")) {
            if (!smsCodeMatches(body.getString("phone"), body.getString("code"))) return error(400, "INVALID_CODE");
            JSONObject method = new JSONObject().put("name", "MOBILE").put("account", body.getString("phone"));
            paymentMethods(user).put(method);
            return ok(new JSONObject().put("id", "MOBILE").put("account", method.getString("account"))
                    .put("id_user_payment", user.getString("id") + "-" + paymentMethods(user).length()).put("status", "ACTIVE"));
        }
        // the landline carrier's page: the user confirms the line and the page hands the app a token
        if (path.startsWith("/api/upsell/landline/")) {
            user.put("landline_token", UUID.randomUUID().toString());
            return ok("<html><body><a href=\"landline://app?token=" + user.getString("landline_token") + "\">Confirmar</a> "
                    + "<a href=\"landline://app?error=cancelled\">Cancelar</a></body></html>");
        }
        if (path.startsWith("/api/upsell/payment/landline/")) {
            if (!body.getString("token").equals(user.optString("landline_token"))) return error(400, "INVALID_TOKEN");
            String sign = "L-" + body.getString("token").substring(0, 8);
            paymentMethods(user).put(new JSONObject().put("name", "TELMEX").put("account", sign));
            return ok(new JSONObject().put("sign", sign));
        }
        // pin codes and prepaid cards: redeemed only for a paid user, and only once
        if (path.startsWith("/api/upsell/pincode/")) {
            String pin = body.getString("pin");
            JSONObject card = upsell.getJSONObject("pincodes").optJSONObject(pin);
            if (pin.length() != 8) return error(400, "INVALID_PINCODE_LENGTH");
            if (card == null) return error(404, "CARD_NOT_FOUND");
            if (card.optBoolean("expired")) return error(400, "PROMOTION_LOT_EXPIRED");
            if (card.optBoolean("redeemed")) return error(400, "CARD_IS_NOT_AVAILABLE");
            if (account(user, "MOBILE") == null) return error(400, "MOBILE_PAYMENT_DOES_NOT_EXISTS");
            card.put("redeemed", paid);
            return ok(new JSONObject().put("redeemed", paid));
        }
        if (path.startsWith("/api/upsell/buy/")) {
            if (!paid) return error(402, "PURCHASE_NOT_MADE");
            owned(user).put(body.getInt("product"));
            return ok(new JSONObject().put("purchased", true));
        }
        if (path.startsWith("/api/upsell/cancel/")) {
            JSONArray owned = owned(user);
            for (int i = 0; i < owned.length(); i++) {
                if (owned.getInt(i) == body.getInt("product")) {
                    owned.remove(i);
                    return ok(new JSONObject().put("cancelled", true));
                }
            }
            return error(400, "NOT_SUBSCRIBED");
        }
        if (path.startsWith("/api/addon/page/")) return ok(upsell.getJSONObject("addons").getJSONObject(segment(path, "page")));
        if (path.startsWith("/api/addon/content/")) return ok(new JSONObject().put("groups", upsell.getJSONObject("contents").getJSONArray(segment(path, "content"))));
        return error(404, "NOT_FOUND");
    }

    /** The user's plans and add-ons; a paid user starts on the monthly plan. */
    private static JSONArray owned(JSONObject user) throws Exception {
        if (!user.has("products")) user.put("products", user.optBoolean("paid") ? new JSONArray().put(39) : new JSONArray());
        return user.getJSONArray("products");
    }

    private static JSONArray paymentMethods(JSONObject user) throws Exception {
        if (!user.has("payment_methods")) user.put("payment_methods", new JSONArray());
        return user.getJSONArray("payment_methods");
    }

    /** The account of the user's payment method of that name, or null. */
    private static String account(JSONObject user, String name) throws Exception {
        JSONArray methods = paymentMethods(user);
        for (int i = 0; i < methods.length(); i++) {
            if (methods.getJSONObject(i).getString("name").equals(name)) return methods.getJSONObject(i).getString("account");
        }
        return null;
    }

    /** The products in the store's currency, each with the user's state: owned or not, the plan the user has, the registered payments. */
    private JSONObject products(JSONObject user, JSONObject store) throws Exception {
        JSONArray products = new JSONArray(upsell.getJSONArray("products").toString());
        String owned = "," + owned(user).join(",") + ",";
        int plan = 0;
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            if (!product.optBoolean("service") && owned.contains("," + product.getInt("id") + ",")) plan = product.getInt("id");
        }
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            product.put("symbol", store.getString("currency_symbol"));
            product.put("user_info", new JSONObject().put("plan", plan).put("subscription", new JSONObject().put("preview", !user.optBoolean("paid"))));
            if (owned.contains("," + product.getInt("id") + ",")) {
                product.put("subscribed", true).put("expiration", java.time.LocalDate.now().plusMonths(1).format(java.time.format.DateTimeFormatter.ofPattern("d/M/yyyy")));
            }
            boolean chosen = false;
            JSONArray payments = product.getJSONArray("payments");
            for (int j = 0; j < payments.length(); j++) {
                String account = account(user, payments.getJSONObject(j).getString("name"));
                if (account != null) payments.getJSONObject(j).put("account", account).put("default", !chosen);
                chosen |= account != null;
            }
        }
        return new JSONObject().put("products", products).put("promotion_see_more_info", upsell.getString("see_more"))
                .put("bullets", upsell.getJSONObject("bullets").getJSONArray(store.getString("country_language")));
    }

    // ------------------------------------------------------------------ artists, radio stations and search

    /** Each artist's albums, made from its album count: two songs an album, kept beside the catalog's albums and songs. */
    private void artistAlbums() throws Exception {
        JSONArray albums = catalog.getJSONArray("albums");
        JSONArray songs = new JSONArray();
        JSONArray artists = catalog.getJSONArray("artists");
        for (int i = 0; i < artists.length(); i++) {
            JSONObject artist = artists.getJSONObject(i);
            String name = artist.getString("name");
            for (int a = 1; a <= artist.optInt("albums"); a++) {
                String id = artist.getString("id") + String.format("%02d", a);
                JSONArray tracks = new JSONArray();
                for (int t = 1; t <= 2; t++) {
                    songs.put(new JSONObject().put("id", id + t).put("phonogram_id", Integer.parseInt(id + t)).put("title", "Song " + (2 * a + t - 2))
                            .put("subtitle", name).put("album", name + " Vol. " + a).put("url", "track-" + id + t).put("seconds", 30));
                    tracks.put(id + t);
                }
                albums.put(new JSONObject().put("id", id).put("title", name + " Vol. " + a).put("artist", name).put("artist_id", artist.getString("id")).put("tracks", tracks));
            }
        }
        catalog.put("album_tracks", songs);
    }

    /** The items of the catalog's kinds whose field (any of fields) holds text, ignoring case. */
    private List<JSONObject> matching(String text, String[] fields, String... kinds) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (String kind : kinds) {
            JSONArray items = catalog.getJSONArray(kind);
            for (int i = 0; i < items.length(); i++) {
                for (String field : fields) {
                    if (items.getJSONObject(i).optString(field).toLowerCase().contains(text.toLowerCase())) {
                        found.add(items.getJSONObject(i));
                        break;
                    }
                }
            }
        }
        return found;
    }

    /** Copies of albums with their tracks. */
    private JSONArray withTracks(List<JSONObject> albums) throws Exception {
        JSONArray copies = new JSONArray();
        for (JSONObject album : albums) copies.put(new JSONObject(album.toString()).put("tracks", tracks(album)));
        return copies;
    }

    /** An artist, the pages of its albums and songs, the stations and DJs' mixes; the search; the user's favourite artists. */
    private Answer artistArea(HttpExchange exchange, String path, String token) throws Exception {
        JSONObject user = token == null ? null : users.get(sessions.get(token));
        if (path.startsWith("/api/") && user == null) return error(401, "INVALID_TOKEN");
        boolean albums = path.startsWith("/cdn/artist/releases/");
        if (path.startsWith("/cdn/artist/")) {
            JSONObject artist = find(catalog.getJSONArray("artists"), segment(path, path.startsWith("/cdn/artist/tracks/") ? "query" : "artistId"));
            if (artist == null) return error(404, "UNKNOWN_ARTIST");
            if (path.startsWith("/cdn/artist/detail/")) return ok(new JSONObject().put("artist", artist));
            String name = artist.getString("name");
            List<JSONObject> items = albums ? matching(name, new String[]{"artist"}, "albums") : matching(name, new String[]{"subtitle"}, "tracks", "album_tracks");
            int start = Math.min(items.size(), Integer.parseInt(segment(path, "start")));
            List<JSONObject> page = items.subList(start, Math.min(items.size(), start + Integer.parseInt(segment(path, "size"))));
            return ok(new JSONObject().put(albums ? "albums" : "tracks", albums ? withTracks(page) : new JSONArray(page)));
        }
        if (path.startsWith("/cdn/radio/")) return ok(new JSONObject().put("stations", catalog.getJSONArray("radios")));
        if (path.startsWith("/cdn/dj/")) return ok(new JSONObject().put("djs", catalog.getJSONArray("dj_mixes")));
        if (path.startsWith("/api/search/")) {
            String q = java.net.URLDecoder.decode(exchange.getRequestURI().getRawQuery().replaceFirst("^(.*&)?q=([^&]*).*$", "$2"), "UTF-8").trim();
            JSONArray playlists = new JSONArray();
            for (JSONObject playlist : matching(q, new String[]{"title"}, "playlists")) {
                playlists.put(new JSONObject(playlist.toString()).put("tracks", tracks(playlist)));
            }
            String[] names = {"name", "title", "subtitle", "artist"};
            return ok(new JSONObject().put("artists", new JSONArray(matching(q, names, "artists"))).put("albums", withTracks(matching(q, names, "albums")))
                    .put("tracks", new JSONArray(matching(q, names, "tracks", "album_tracks"))).put("radios", new JSONArray(matching(q, new String[]{"title"}, "radios")))
                    .put("playlists", playlists));
        }
        String artistId = new JSONObject(body(exchange)).getString("artist_id");
        if (!user.has("favorite_artists")) user.put("favorite_artists", new JSONArray());
        JSONArray favorites = user.getJSONArray("favorite_artists");
        int at = favorites.length() - 1;
        while (at >= 0 && !favorites.getString(at).equals(artistId)) at--;
        if (!path.startsWith("/api/favorites/toggle_artist_favorite/")) return ok(new JSONObject().put("favorite", at >= 0));
        if (at >= 0) favorites.remove(at);
        else favorites.put(artistId);
        return ok(new JSONObject().put("favorite", at < 0));
    }

    // ------------------------------------------------------------------ podcasts and metrics

    /** Each podcast's episodes, made from its count, length and first date: one a day. */
    private void podcastEpisodes() throws Exception {
        JSONArray podcasts = catalog.getJSONArray("podcasts");
        for (int i = 0; i < podcasts.length(); i++) {
            JSONObject podcast = podcasts.getJSONObject(i);
            JSONArray episodes = new JSONArray();
            int seconds = podcast.getInt("seconds");
            for (int n = 1; n <= podcast.getInt("episode_count"); n++) {
                String id = podcast.getString("id") + String.format("%03d", n);
                episodes.put(new JSONObject().put("id", id).put("podcast_id", podcast.getString("id")).put("title", "Episode " + n)
                        .put("subtitle", podcast.getString("title")).put("podcast_author", podcast.getString("author"))
                        .put("url", "media/episode-" + id + ".mp3").put("seconds", seconds)
                        .put("duration", String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60))
                        .put("duration_detail", (seconds + 59) / 60 + " min")
                        .put("pub_date", java.time.LocalDate.parse(podcast.getString("first_date")).plusDays(n - 1).toString())
                        .put("description", "<p>Episode <b>" + n + "</b> of " + podcast.getString("title") + ".</p>"));
            }
            podcast.put("episodes", episodes);
        }
    }

    /** The podcasts, without their episodes. */
    private Answer podcasts() throws Exception {
        JSONArray list = new JSONArray();
        JSONArray podcasts = catalog.getJSONArray("podcasts");
        for (int i = 0; i < podcasts.length(); i++) {
            JSONObject podcast = new JSONObject(podcasts.getJSONObject(i).toString());
            podcast.remove("episodes");
            list.put(podcast);
        }
        return ok(new JSONObject().put("podcasts", list));
    }

    private Answer podcast(String id) throws Exception {
        JSONArray podcasts = catalog.getJSONArray("podcasts");
        for (int i = 0; i < podcasts.length(); i++) {
            if (podcasts.getJSONObject(i).getString("id").equals(id)) return ok(new JSONObject().put("podcast", podcasts.getJSONObject(i)));
        }
        return error(404, "UNKNOWN_PODCAST");
    }

    /** The user's reported plays are kept; the answer tells how many came. */
    private Answer metrics(JSONObject user, JSONArray plays) throws Exception {
        if (!user.has("reported_plays")) user.put("reported_plays", new JSONArray());
        for (int i = 0; i < plays.length(); i++) user.getJSONArray("reported_plays").put(plays.getJSONObject(i));
        return ok(new JSONObject().put("received", plays.length()));
    }

    /** The plays the user's app reported. */
    public synchronized JSONArray reportedPlays(String userId) {
        JSONArray plays = users.get(userId).optJSONArray("reported_plays");
        return plays == null ? new JSONArray() : plays;
    }

    // ------------------------------------------------------------------ family plan: groups with an owner, members and invites

    private Answer family(JSONObject user, String path, JSONObject body) throws Exception {
        String id = user.getString("id");
        if (path.startsWith("/api/user/me/")) return ok(me(user));
        if (path.startsWith("/api/user/edit/")) {
            user.put("name", body.getString("name"));
            return ok(new JSONObject().put("edited", true));
        }
        if (path.startsWith("/api/family/group/create/")) {
            if (user.has("group_id")) return error(409, "GROUP_EXISTS");
            for (String field : new String[]{"name", "street", "neighborhood", "zip"}) {
                if (body.getString(field).isEmpty()) return error(400, "INCOMPLETE_ADDRESS");
            }
            groups.put("g" + id, new JSONObject().put("id", "g" + id).put("owner", id).put("address", body).put("invites", new JSONArray()));
            user.put("group_id", "g" + id).put("manager_group", true);
            return ok(new JSONObject().put("group_id", "g" + id));
        }
        // the user's own group only, named in the path or the body; its members are the users whose group it is
        JSONObject group = groups.get(path.startsWith("/api/family/group/") ? segment(path, "group") : body.optString("group"));
        if (group == null || !group.getString("id").equals(user.optString("group_id"))) return error(404, "GROUP_NOT_FOUND");
        boolean owner = group.getString("owner").equals(id);
        JSONArray invites = group.getJSONArray("invites");
        if (path.startsWith("/api/family/group/")) {
            JSONArray members = new JSONArray();
            for (JSONObject member : users.values()) {
                if (!group.getString("id").equals(member.optString("group_id"))) continue;
                members.put(new JSONObject().put("user", member.getString("id")).put("name", member.getString("name")).put("email", member.getString("email"))
                        .put("role", group.getString("owner").equals(member.getString("id")) ? "ADMIN" : "DEPENDENT"));
            }
            return ok(new JSONObject().put("members", members).put("invites", invites));
        }
        if (path.startsWith("/api/family/leave/")) {
            if (owner) return error(400, "OWNER_CANNOT_LEAVE");
            user.remove("group_id");
            return ok(new JSONObject().put("left", true));
        }
        if (!owner) return error(403, "NOT_OWNER");
        if (path.startsWith("/api/family/invite/delete/")) {
            for (int i = 0; i < invites.length(); i++) {
                if (invites.getJSONObject(i).getString("id").equals(body.getString("invite"))) invites.remove(i--);
            }
            return ok(new JSONObject().put("deleted", true));
        }
        if (path.startsWith("/api/family/invite/")) {
            String mail = body.getString("mail");
            JSONObject invited = null;
            for (JSONObject other : users.values()) {
                if (mail.equalsIgnoreCase(other.optString("email"))) invited = other;
            }
            if (invites.toString().contains("\"" + mail + "\"") || invited != null && group.getString("id").equals(invited.optString("group_id"))) {
                return error(409, "ALREADY_INVITED");
            }
            invites.put(new JSONObject().put("id", invited != null ? invited.getString("id") : "i" + UUID.randomUUID()).put("email", mail)
                    .put("registered", invited != null).put("role", "PENDING"));
            return ok(new JSONObject().put("invited", true));
        }
        if (path.startsWith("/api/family/remove/")) {
            JSONObject member = users.get(body.getString("user"));
            if (member == null || member == user || !group.getString("id").equals(member.optString("group_id"))) return error(400, "NOT_A_DEPENDENT");
            member.remove("group_id");
            return ok(new JSONObject().put("removed", true));
        }
        return error(404, "NOT_FOUND");
    }

    // ------------------------------------------------------------------ playlists and albums

    /** The catalog's entry of that id in a list (tracks, albums, playlists), or null. */
    private static JSONObject find(JSONArray list, String id) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).optString("id").equals(id)) return list.getJSONObject(i);
        }
        return null;
    }

    /** Copies of the catalog's tracks (or the artists' album songs) of a playlist or an album. */
    private JSONArray tracks(JSONObject list) throws Exception {
        JSONArray tracks = new JSONArray();
        for (int i = 0; i < list.getJSONArray("tracks").length(); i++) {
            String id = list.getJSONArray("tracks").getString(i);
            JSONObject track = find(catalog.getJSONArray("tracks"), id);
            tracks.put(new JSONObject((track != null ? track : find(catalog.getJSONArray("album_tracks"), id)).toString()));
        }
        return tracks;
    }

    /** A playlist as rows: each of its tracks with the playlist's fields ("Id", "Title", its type, owner and size), or those alone. */
    private JSONArray rows(JSONObject playlist, boolean withTracks) throws Exception {
        JSONObject fields = new JSONObject().put("Id", playlist.get("id")).put("Title", playlist.get("title"))
                .put("playlistType", playlist.has("owner") ? "user" : "system").put("userId", playlist.opt("owner"))
                .put("numTracks", playlist.getJSONArray("tracks").length());
        JSONArray rows = new JSONArray();
        JSONArray tracks = withTracks ? tracks(playlist) : new JSONArray();
        for (int i = 0; i < tracks.length(); i++) {
            for (java.util.Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                String key = keys.next();
                tracks.getJSONObject(i).put(key, fields.get(key));
            }
            rows.put(tracks.getJSONObject(i));
        }
        return rows.length() > 0 ? rows : rows.put(fields);
    }

    /**
     * An album with its tracks; a playlist's rows; pages of the user's playlists and of those the
     * user follows; and the user's changes to their own playlists: create, add a track or an album,
     * delete.
     */
    private Answer playlists(JSONObject user, String path, HttpExchange exchange) throws Exception {
        String userId = user.getString("id");
        JSONArray all = catalog.getJSONArray("playlists");
        if (path.startsWith("/api/album/id/")) {
            JSONObject album = find(catalog.getJSONArray("albums"), segment(path, "id"));
            return album == null ? error(404, "UNKNOWN_ALBUM") : ok(new JSONObject().put("album", new JSONObject(album.toString()).put("tracks", tracks(album))));
        }
        if (path.startsWith("/api/playlists/id/")) {
            JSONObject playlist = find(all, segment(path, "id"));
            return playlist == null ? error(404, "UNKNOWN_PLAYLIST") : ok(new JSONObject().put("rows", rows(playlist, true)));
        }
        if (path.startsWith("/api/playlists/user/") || path.startsWith("/api/playlists/following/")) {
            String followed = user.optJSONArray("followed_playlists") == null ? "" : "," + user.getJSONArray("followed_playlists").join(",") + ",";
            java.util.List<JSONObject> list = new java.util.ArrayList<>();
            for (int i = 0; i < all.length(); i++) {
                JSONObject playlist = all.getJSONObject(i);
                if (path.startsWith("/api/playlists/user/") ? userId.equals(playlist.optString("owner")) : followed.contains("," + playlist.get("id") + ",")) list.add(playlist);
            }
            if (list.isEmpty() && path.startsWith("/api/playlists/following/")) return error(404, "USER_DOESNT_HAVE_PLAYLIST");
            int offset = Integer.parseInt(segment(path, "offset"));
            int end = Math.min(list.size(), offset + Integer.parseInt(segment(path, "limit")));
            JSONArray page = new JSONArray();
            for (int i = offset; i < end; i++) page.put(rows(list.get(i), false).get(0));
            return ok(new JSONObject().put("hasMoreItems", end < list.size()).put("playlists", page));
        }
        JSONObject body = new JSONObject(body(exchange));
        if (path.startsWith("/api/playlists/create/")) {
            int id = 7100;
            for (int i = 0; i < all.length(); i++) id = Math.max(id, all.getJSONObject(i).getInt("id") + 1);
            all.put(new JSONObject().put("id", id).put("title", body.getString("title")).put("owner", userId).put("tracks", new JSONArray()));
            return ok(new JSONObject().put("id", id));
        }
        JSONObject playlist = find(all, body.optString("playlist"));
        if (playlist == null || !userId.equals(playlist.optString("owner"))) return error(403, "NOT_OWNER");
        if (path.startsWith("/api/playlists/add/")) {
            JSONObject album = find(catalog.getJSONArray("albums"), body.optString("album"));
            JSONArray added = album == null ? new JSONArray().put(body.getString("phonogram")) : album.getJSONArray("tracks");
            if (find(catalog.getJSONArray("tracks"), added.getString(0)) == null) return error(404, "UNKNOWN_PHONOGRAM");
            for (int i = 0; i < added.length(); i++) playlist.getJSONArray("tracks").put(added.get(i));
            return ok(new JSONObject().put("tracks", playlist.getJSONArray("tracks").length()));
        }
        if (path.startsWith("/api/playlists/delete/")) {
            for (int i = 0; i < all.length(); i++) {
                if (all.get(i) == playlist) all.remove(i);
            }
            return ok(new JSONObject().put("deleted", playlist.get("id")));
        }
        return error(404, "NOT_FOUND");
    }

    /** The user's plan: the family plan while in a group whose owner is paid (the billing answers unpaid unless a test set it), else the user's own. */
    private JSONObject me(JSONObject user) throws Exception {
        JSONObject group = groups.get(user.optString("group_id"));
        boolean family = group != null && users.get(group.getString("owner")).optBoolean("paid");
        boolean paid = family || user.optBoolean("paid");
        JSONArray subscriptions = new JSONArray();
        if (paid) {
            JSONObject subscription = new JSONObject().put("id", "s" + user.getString("id")).put("preview", false)
                    .put("product", new JSONObject().put("id", family ? 64 : 39));
            if (family) subscription.put("group", new JSONObject().put("id", group.getString("id")).put("manager", group.getString("owner").equals(user.getString("id"))));
            subscriptions.put(subscription);
        }
        return new JSONObject().put("subscriptions", subscriptions)
                .put("subscription", new JSONObject().put("preview", !paid).put("plan", paid ? "full" : "free").put("family_plan", family));
    }

    /** A playlist kept here, or null: what a test checks after the app's changes. */
    public synchronized JSONObject playlist(int id) throws Exception {
        return find(catalog.getJSONArray("playlists"), String.valueOf(id));
    }

    /** The user follows count new playlists of the service, "Followed 1" on (only code among the tests calls it). */
    public synchronized void followNewPlaylists(String userId, int count) throws Exception {
        JSONObject user = users.get(userId);
        if (!user.has("followed_playlists")) user.put("followed_playlists", new JSONArray());
        for (int n = 1; n <= count; n++) {
            catalog.getJSONArray("playlists").put(new JSONObject().put("id", 8000 + n).put("title", "Followed " + n).put("tracks", new JSONArray()));
            user.getJSONArray("followed_playlists").put(8000 + n);
        }
    }

    // ------------------------------------------------------------------ media

    /** The ad of an ad unit as VAST: one linear audio ad of the unit's length, or none where the unit has no ad. */
    private Answer vast(String query) throws Exception {
        String unit = query == null ? null : query.replaceFirst("^(.*&)?iu=([^&]*).*$", "$2");
        JSONObject ad = unit == null ? null : ads.optJSONObject(unit);
        if (ad == null) return ok("<VAST version=\"3.0\"/>");
        int seconds = ad.getInt("seconds");
        return ok(String.format(java.util.Locale.ROOT, "<VAST version=\"3.0\"><Ad id=\"%1$s\"><InLine><Creatives><Creative><Linear>"
                + "<Duration>%2$02d:%3$02d:%4$02d</Duration><MediaFiles><MediaFile delivery=\"progressive\" type=\"audio/mpeg\">"
                + "http://127.0.0.1:%5$d/cdn/media/%1$s.mp3</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>",
                ad.getString("id"), seconds / 3600, seconds / 60 % 60, seconds % 60, http.getAddress().getPort()));
    }

    /** The catalog entry whose stream is named name (tracks, radios, DJ mixes, episodes, ads whose media is kept), or null. */
    private JSONObject media(String name) throws Exception {
        for (java.util.Iterator<String> units = ads.keys(); units.hasNext(); ) {
            JSONObject ad = ads.getJSONObject(units.next());
            if (ad.getString("id").equals(name) && !ad.optBoolean("media_removed")) return ad;
        }
        for (String kind : new String[]{"tracks", "album_tracks", "radios", "dj_mixes"}) {
            JSONArray items = catalog.getJSONArray(kind);
            for (int i = 0; i < items.length(); i++) {
                String url = items.getJSONObject(i).getString("url");
                if (url.endsWith(name) || url.endsWith(name + ".mp3")) return items.getJSONObject(i);
            }
        }
        JSONArray podcasts = catalog.getJSONArray("podcasts");
        for (int i = 0; i < podcasts.length(); i++) {
            JSONArray episodes = podcasts.getJSONObject(i).getJSONArray("episodes");
            for (int j = 0; j < episodes.length(); j++) {
                if (episodes.getJSONObject(j).getString("url").endsWith(name + ".mp3")) return episodes.getJSONObject(j);
            }
        }
        return null;
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The device that holds the account's playback: setup takes it, check tells whether the asking device holds it. */
    private Answer singlePlay(JSONObject user, boolean setup, String device) throws Exception {
        if (setup) user.put("playing_device", device);
        boolean here = device.equals(user.optString("playing_device", device));
        return ok(new JSONObject().put("playing_here", here)
                .put("message", here ? "" : apa.getJSONObject("texts").getJSONObject(stores.getJSONObject("stores")
                        .getJSONObject(user.getString("country")).getString("country_language")).optString("single_play_other_device")));
    }

    /** The store's tops: the catalog's songs that stream without DRM. */
    private Answer tops() throws Exception {
        JSONArray tracks = new JSONArray();
        JSONArray catalogTracks = catalog.getJSONArray("tracks");
        for (int i = 0; i < catalogTracks.length(); i++) {
            if (!catalogTracks.getJSONObject(i).optBoolean("drm")) tracks.put(catalogTracks.getJSONObject(i));
        }
        return ok(new JSONObject().put("tracks", tracks));
    }

    /** The stream of a catalog radio station. */
    private Answer radioStream(String radioId) throws Exception {
        JSONArray radios = catalog.getJSONArray("radios");
        for (int i = 0; i < radios.length(); i++) {
            JSONObject radio = radios.getJSONObject(i);
            if (radio.getString("id").equals(radioId)) {
                return ok(new JSONObject().put("url", "http://127.0.0.1:" + http.getAddress().getPort() + "/cdn/" + radio.getString("url")));
            }
        }
        return error(404, "UNKNOWN_RADIO");
    }

    /** A song streams from a URL signed for the session. */
    private Answer streamingUrl(String phonogramId, String token) throws Exception {
        JSONObject track = media("track-" + phonogramId);
        if (track == null) return error(404, "UNKNOWN_PHONOGRAM");
        return ok(new JSONObject().put("url", "http://127.0.0.1:" + http.getAddress().getPort()
                + "/cdn/media/track-" + phonogramId + ".mp3?session=" + token.hashCode()));
    }

    /**
     * The audio of an item, made here: silence as MPEG-1 layer III frames (32 kbit/s, 32 kHz, mono,
     * 144 bytes each, 36 ms) for the item's length, with byte ranges for seeking.
     */
    private void sendMedia(HttpExchange exchange, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".mp3", "");
        int seconds;
        synchronized (this) {
            try {
                JSONObject item = media(name);
                seconds = item == null ? -1 : item.getInt("seconds");
            } catch (Exception e) {
                seconds = -1;
            }
        }
        if (seconds < 0) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        final int frame = 144;
        long length = (long) Math.ceil(seconds / 0.036) * frame;
        long from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            from = Math.min(length, Long.parseLong(range.substring(6).split("-")[0]));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
        }
        exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.sendResponseHeaders(range == null ? 200 : 206, length - from);
        byte[] silence = new byte[frame];
        silence[0] = (byte) 0xFF;
        silence[1] = (byte) 0xFB;
        silence[2] = (byte) 0x18;
        silence[3] = (byte) 0xC0;
        try (OutputStream out = exchange.getResponseBody()) {
            for (long at = from; at < length; ) {
                int offset = (int) (at % frame);
                out.write(silence, offset, frame - offset);
                at += frame - offset;
            }
        } catch (IOException e) {
            // the player stopped reading
        }
    }

    /** A protected song's manifest: Widevine-protected audio, whose licence the licence server refuses. */
    private Answer dashManifest(String query) throws Exception {
        String content = query == null ? null : query.replaceFirst("^.*content=([^&]*).*$", "$1");
        JSONObject track = content == null ? null : media(content);
        if (track == null || !track.optBoolean("drm")) return error(404, "UNKNOWN_CONTENT");
        String mpd = "<?xml version=\"1.0\"?>\n"
                + "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" xmlns:cenc=\"urn:mpeg:cenc:2013\" type=\"static\" "
                + "mediaPresentationDuration=\"PT" + track.getInt("seconds") + "S\" minBufferTime=\"PT2S\" profiles=\"urn:mpeg:dash:profile:isoff-on-demand:2011\">"
                + "<Period><AdaptationSet mimeType=\"audio/mp4\" contentType=\"audio\">"
                + "<ContentProtection schemeIdUri=\"urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed\">"
                + "<cenc:pssh>AAAAMnBzc2gAAAAA7e+LqXnWSs6jyCfc1R0h7QAAABIiEGNvbnRlbnQtOTAwMy1rZXk=</cenc:pssh></ContentProtection>"
                + "<Representation id=\"audio\" codecs=\"mp4a.40.2\" bandwidth=\"64000\" audioSamplingRate=\"44100\">"
                + "<SegmentTemplate timescale=\"1\" duration=\"" + track.getInt("seconds") + "\" startNumber=\"1\" "
                + "initialization=\"../media/dash-" + content + "-init.mp4\" media=\"../media/dash-" + content + "-$Number$.m4s\"/></Representation>"
                + "</AdaptationSet></Period></MPD>";
        return new Answer(200, mpd);
    }

    private static byte[] box(String type, byte[]... parts) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        byte[] body = out.toByteArray();
        return java.nio.ByteBuffer.allocate(8 + body.length).putInt(8 + body.length).put(type.getBytes(StandardCharsets.US_ASCII)).put(body).array();
    }

    private static byte[] ints(int... values) {
        java.nio.ByteBuffer buffer = java.nio.ByteBuffer.allocate(4 * values.length);
        for (int value : values) buffer.putInt(value);
        return buffer.array();
    }

    private static byte[] descriptor(int tag, byte[] body) {
        byte[] out = new byte[2 + body.length];
        out[0] = (byte) tag;
        out[1] = (byte) body.length;
        System.arraycopy(body, 0, out, 2, body.length);
        return out;
    }

    /** The initialisation segment of the protected songs: one AAC track (44.1 kHz, stereo), fragmented MP4. */
    private static byte[] dashInitSegment() {
        byte[] identity = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        byte[] mvhd = box("mvhd", ints(0, 0, 0, 1000, 0, 0x10000), new byte[]{1, 0, 0, 0}, new byte[8], identity, new byte[24], ints(2));
        byte[] tkhd = box("tkhd", ints(7, 0, 0, 1, 0, 0, 0, 0, 0), new byte[]{1, 0, 0, 0}, identity, ints(0, 0));
        byte[] mdhd = box("mdhd", ints(0, 0, 0, 44100, 0), new byte[]{0x55, (byte) 0xC4, 0, 0});
        byte[] hdlr = box("hdlr", ints(0, 0), "soun".getBytes(StandardCharsets.US_ASCII), new byte[13]);
        byte[] config = descriptor(0x04, concat(new byte[]{0x40, 0x15, 0, 0, 0}, ints(128000, 128000), descriptor(0x05, new byte[]{0x12, 0x10})));
        byte[] esds = box("esds", ints(0), descriptor(0x03, concat(new byte[]{0, 1, 0}, config, descriptor(0x06, new byte[]{2}))));
        byte[] mp4a = box("mp4a", new byte[]{0, 0, 0, 0, 0, 0, 0, 1}, new byte[8], new byte[]{0, 2, 0, 16, 0, 0, 0, 0}, ints(44100 << 16), esds);
        byte[] stbl = box("stbl", box("stsd", ints(0, 1), mp4a), box("stts", ints(0, 0)), box("stsc", ints(0, 0)),
                box("stsz", ints(0, 0, 0)), box("stco", ints(0, 0)));
        byte[] minf = box("minf", box("smhd", ints(0, 0)), box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))), stbl);
        byte[] moov = box("moov", mvhd, box("trak", tkhd, box("mdia", mdhd, hdlr, minf)), box("mvex", box("trex", ints(0, 1, 1, 0, 0, 0))));
        return concat(box("ftyp", "iso6".getBytes(StandardCharsets.US_ASCII), ints(0), "iso6dash".getBytes(StandardCharsets.US_ASCII)), moov);
    }

    /** A media segment of the protected songs: one AAC frame. */
    private static byte[] dashMediaSegment() {
        byte[] sample = new byte[64];
        byte[] traf = box("traf", box("tfhd", ints(0x020000, 1)), box("tfdt", ints(0, 0)), box("trun", ints(0x000301, 1, 0, 1024, sample.length)));
        byte[] moof = box("moof", box("mfhd", ints(0, 1)), traf);
        // the trun's data offset: from the start of moof to the sample, past mdat's header
        java.nio.ByteBuffer.wrap(moof).putInt(8 + 16 + 8 + 16 + 16 + 8 + 8, moof.length + 8);
        return concat(moof, box("mdat", sample));
    }

    private static byte[] concat(byte[]... parts) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        return out.toByteArray();
    }
}
