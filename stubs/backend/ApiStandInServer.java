package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the app's backend: the app API (api / gateway base URLs, ApiUrls paths) and the
 * CDN files (config.json, policies, product plans, data). Plain JDK HTTP server on 127.0.0.1.
 *
 * It keeps accounts (register, login with password check, freemium, map-account), the tokens it
 * issues (access and refresh, each with its expiry), devices, consents, tickets, feedback, password
 * resets, payments, monitoring events and TVs signed in by QR code in memory; inventory, products,
 * policies and the other content come
 * from the data directory (stubs/backend-data by default). Answers carry the API's
 * {"header":{"code","message"},"body":...} form, code 0 meaning success; login-like answers send
 * the tokens in the ivc-at / ivc-ate / ivc-rt / ivc-rte / ivc-type headers.
 *
 * The app encrypts its request bodies and parameters with keys it hides (ConfigKeys): the stand-in
 * cannot read those and answers them with HTTP 400. It cannot issue the guest token either (that
 * answer is encrypted with the hidden key). Payments cannot be verified here, so they are refused.
 *
 * The CDN URLs the code holds as constants (https://cdn.example/...) reach the same handler over
 * TLS on 127.0.0.1:443 (startCdn) once the JVM maps cdn.example here and trusts the stand-in's
 * certificate: -Djdk.net.hosts.file=stubs/backend-data/hosts and
 * -Djavax.net.ssl.trustStore=stubs/backend-data/cdn.p12 (the test JVM gets both from pom.xml).
 *
 * Start: java -cp target/classes:$(cat target/cp.txt) backend.ApiStandInServer [port] [dataDir] [--cdn]
 * (see README); it prints the base URL to put in ApiUrls / config.json.
 */
public final class ApiStandInServer {

    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private HttpsServer cdn;
    private final File dataDir;
    private final long accessTokenSeconds;
    private final long refreshTokenSeconds;
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger nextClientId = new AtomicInteger(1000);

    /** Accounts by client id. */
    private final Map<String, Map<String, Object>> accounts = new ConcurrentHashMap<>();
    private final Map<String, Token> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Token> refreshTokens = new ConcurrentHashMap<>();
    private final List<Map<String, String>> tickets = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<>());
    private final List<String> passwordResets = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, String>> payments = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, String>> monitoringEvents = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> devices = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> consents = new ConcurrentHashMap<>();
    /** The codes TVs showed for sign-in, each with the account a scan signed it in for. */
    private final Map<String, String> tvSignIns = new ConcurrentHashMap<>();

    private static final class Token {
        final String clientId;
        final long expiresAt;

        Token(String clientId, long expiresAt) {
            this.clientId = clientId;
            this.expiresAt = expiresAt;
        }

        boolean valid() {
            return System.currentTimeMillis() < expiresAt;
        }
    }

    /** Thrown by a handler to answer with an HTTP status. */
    private static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final class Reply {
        final int code;
        final String message;
        final Object body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int code, String message, Object body) {
            this.code = code;
            this.message = message;
            this.body = body;
        }
    }

    public ApiStandInServer(int port, File dataDir, long accessTokenSeconds, long refreshTokenSeconds) throws IOException {
        this.dataDir = dataDir;
        this.accessTokenSeconds = accessTokenSeconds;
        this.refreshTokenSeconds = refreshTokenSeconds;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public ApiStandInServer start() {
        server.start();
        return this;
    }

    /** Serves the same paths over TLS on 127.0.0.1:443 with the certificate in keystore (PKCS12). */
    public ApiStandInServer startCdn(File keystore, String password) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            keys.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        cdn = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        cdn.setHttpsConfigurator(new HttpsConfigurator(tls));
        cdn.createContext("/", this::handle);
        cdn.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        if (cdn != null) {
            cdn.stop(0);
        }
    }

    /** The payments the app sent (all refused: they can't be verified here). */
    public List<Map<String, String>> payments() {
        return payments;
    }

    /** The account a TV showing this code was signed in for by a scan ("" while it waits), or null. */
    public String tvSignedIn(String code) {
        return tvSignIns.get(code);
    }

    /** The push token registered for an account's device, or null. */
    public String deviceOf(String clientId) {
        return devices.get(clientId);
    }

    /** The GDPR consent an account gave, or null. */
    public Map<String, String> consentOf(String clientId) {
        return consents.get(clientId);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Base URL of the app API, ending in "/" like ApiUrls.base_url. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File data = new File(args.length > 1 ? args[1] : "stubs/backend-data");
        ApiStandInServer s = new ApiStandInServer(port, data, 3600, 30 * 24 * 3600).start();
        System.out.println("API stand-in listening on " + s.baseUrl() + " (data: " + data.getAbsolutePath() + ")");
        if (args.length > 2 && args[2].equals("--cdn")) {
            s.startCdn(new File(data, "cdn.p12"), "changeit");
            System.out.println("CDN stand-in listening on https://127.0.0.1:443/ (cdn.example)");
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        byte[] raw = ex.getRequestBody().readAllBytes();
        if (path.startsWith("v1/")) {
            proxyApi(ex, path, query, new String(raw, StandardCharsets.UTF_8));
            return;
        }
        try {
            File file = new File(new File(dataDir, "cdn"), path);
            if ("GET".equals(ex.getRequestMethod()) && path.endsWith(".json") && file.isFile()
                    && file.getCanonicalPath().startsWith(new File(dataDir, "cdn").getCanonicalPath())) {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                send(ex, 200, text.replace("${base_url}", baseUrl()), Collections.emptyMap());
                return;
            }
            if (path.matches("(auth|speedtestbeta|inventory|ca|vam|vap|ipmanagement)/v\\d/.*")) {
                sdk(ex, path, query, new String(raw, StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = "POST".equals(ex.getRequestMethod())
                    ? readBody(new String(raw, StandardCharsets.UTF_8)) : query;
            Reply reply = route(ex.getRequestMethod(), path, params, ex.getRequestHeaders().getFirst("authorization"),
                    ex.getRequestHeaders().getFirst("Obsavex-UserAgent"), ex.getRemoteAddress().getAddress().getHostAddress());
            JsonObject header = new JsonObject();
            header.addProperty("code", reply.code);
            header.addProperty("message", reply.message);
            JsonObject out = new JsonObject();
            out.add("header", header);
            if (reply.body != null) {
                out.add("body", reply.body instanceof JsonElement ? (JsonElement) reply.body : GSON.toJsonTree(reply.body));
            }
            send(ex, 200, out.toString(), reply.headers);
        } catch (HttpError e) {
            JsonObject header = new JsonObject();
            header.addProperty("code", e.status);
            header.addProperty("message", e.getMessage());
            JsonObject out = new JsonObject();
            out.add("header", header);
            send(ex, e.status, out.toString(), Collections.emptyMap());
        }
    }

    private static void send(HttpExchange ex, int status, String text, Map<String, String> headers) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        for (Map.Entry<String, String> h : headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.put(k, v);
        }
        return map;
    }

    /** A readable body is a JSON object; anything else (the app's encrypted bodies) is refused. */
    private static Map<String, String> readBody(String text) {
        try {
            JsonElement json = JsonParser.parseString(text.trim());
            if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) {
                json = JsonParser.parseString(json.getAsString());
            }
            Map<String, String> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                map.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
            }
            return map;
        } catch (RuntimeException e) {
            throw new HttpError(400, "The request body could not be read");
        }
    }

    private Reply route(String method, String path, Map<String, String> p, String authorization, String userAgent,
                        String remoteIp) {
        String[] seg = path.split("/");
        boolean post = "POST".equals(method);
        if (post && path.equals("token/authorize")) {
            return new Reply(1, "Unknown client", null);
        }
        if (post && path.equals("auth/refresh")) {
            return refresh(p.get("refresh_token"));
        }
        // CDN files built from the data files (the others are served as they are)
        if (!post && path.endsWith("android/7.1.10/data.json")) {
            return new Reply(0, "Success", dataFile("data.json"));
        }
        if (!post && path.endsWith("android/premium/products/product-plans.json")) {
            return new Reply(0, "Success", dataFile("products-list.json"));
        }
        if (authorization == null || authorization.trim().isEmpty()) {
            throw new HttpError(401, "Unauthenticated");
        }
        if (post && path.equals("users/register")) {
            return register(p.get("sEmail"), p.get("sPassword"), null);
        }
        if (post && path.equals("users/login")) {
            return login(p.get("sEmail"), p.get("sPassword"));
        }
        if (post && path.equals("freemium/users/register")) {
            return registerFreemium(require(p, "sUserUDID"), p.get("iClientId"), authorization);
        }
        if (post && path.equals("password/email")) {
            String email = require(p, "sEmail");
            if (findByEmail(email) == null) {
                return new Reply(1, "We can't find a user with that email address.", null);
            }
            passwordResets.add(email);
            return new Reply(0, "We have emailed your password reset link.", null);
        }
        if (!post && path.equals("applications/updates")) {
            return checkUpdate(p.get("sVersion") != null ? p.get("sVersion") : versionOf(userAgent));
        }
        if (!post && path.equals("ip2location")) {
            JsonElement location = dataFile("ip2location.json").getAsJsonObject().get(remoteIp);
            return location == null ? new Reply(1, "No location for " + remoteIp, null) : new Reply(0, "Success", location);
        }
        if (!post && path.equals("applications/data")) {
            return new Reply(0, "Success", dataFile("data.json"));
        }
        if (!post && (path.equals("products/list") || path.equals("products/promotional/list"))) {
            return new Reply(0, "Success", dataFile(path.replace('/', '-') + ".json"));
        }
        if (!post && path.equals("referal-content")) {
            // the account's own link: the data file's link ends in its client id
            JsonObject content = dataFile("referal-content.json").getAsJsonObject();
            content.addProperty("referral_url", content.get("referral_url").getAsString() + require(p, "iClientId"));
            return new Reply(0, "Success", content);
        }
        if (!post && (path.equals("applications/help-content/list") || path.equals("blogs/posts")
                || path.equals("applications/notifications"))) {
            return new Reply(0, "Success", dataFile(path.replace('/', '-') + ".json"));
        }
        // A freemium user has no login: the app registers its device under the guest token, naming the account.
        if (post && path.equals("devices/register") && accounts.containsKey(p.get("iClientId"))) {
            devices.put(p.get("iClientId"), require(p, "sDeviceToken"));
            return new Reply(0, "Device registered", null);
        }
        // So is its GDPR consent asked and stored, for the account the path names.
        if (seg.length == 3 && seg[0].equals("applications") && seg[2].equals("gdpr-consent") && accounts.containsKey(seg[1])) {
            if (!post) {
                return new Reply(0, "Success", dataFile("gdpr-policy.json"));
            }
            consents.put(seg[1], p);
            accounts.get(seg[1]).put("iGDPRStatus", 1);
            return new Reply(0, "Consent stored", null);
        }
        // Everything below acts on an account: the caller needs a live access token. Feedback and tickets
        // also come under the guest token (one this server never issued), kept with the client id the
        // request names, none if it names none.
        boolean guestMay = path.equals("applications/feedback") || path.equals("tickets/ticket");
        String clientId = guestMay && !accessTokens.containsKey(bearer(authorization)) ? p.get("iClientId") : clientOf(authorization);
        if (post && path.equals("users/map-account")) {
            return register(p.get("sEmail"), p.get("sPassword"), clientId);
        }
        if (!post && seg.length == 3 && seg[0].equals("users") && seg[2].equals("profile")) {
            requireOwner(clientId, seg[1]);
            return new Reply(0, "Success", publicView(accounts.get(clientId)));
        }
        if (!post && seg.length == 4 && seg[0].equals("users") && seg[2].equals("verify-guid")) {
            requireOwner(clientId, seg[1]);
            JsonObject body = new JsonObject();
            body.addProperty("verified", seg[3].equals(accounts.get(clientId).get("sGUID")));
            return new Reply(0, "Success", body);
        }
        if (post && path.equals("devices/register")) {
            devices.put(clientId, require(p, "sDeviceToken"));
            return new Reply(0, "Device registered", null);
        }
        if (post && path.equals("applications/feedback")) {
            require(p, "sMessage");
            p.put("iClientId", clientId);
            feedback.add(p);
            return new Reply(0, "Thank you for your feedback", null);
        }
        if (post && path.equals("tickets/ticket")) {
            require(p, "sBody");
            p.put("iClientId", clientId);
            tickets.add(p);
            return new Reply(0, "Ticket " + tickets.size() + " created", null);
        }
        if (post && path.equals("network-monitoring")) {
            p.put("iClientId", clientId);
            monitoringEvents.add(p);
            return new Reply(0, "Success", null);
        }
        if (post && path.equals("applications/generate-psk")) {
            Map<String, Object> account = accounts.get(clientId);
            Map<String, String> psk = new LinkedHashMap<>();
            psk.put("psk", newSecret());
            psk.put("vpnUsername", String.valueOf(account.get("sVPNUserName")));
            psk.put("vpnPassword", String.valueOf(account.get("sVPNPassword")));
            psks.put(psk.get("psk"), p);
            return new Reply(0, "Success", psk);
        }
        if (post && path.equals("subscriptions/subscribe")) {
            p.put("iClientId", clientId);
            payments.add(p);
            return new Reply(1, "The purchase could not be verified", null);
        }
        if (!post && path.equals("applications/verify-qr-code")) {
            // the scanned text is the app's prefix and then the code a TV showed (qr-codes.json): it signs
            // that TV in for the scanning account, once
            synchronized (tvSignIns) {
                if (tvSignIns.isEmpty()) {
                    for (JsonElement code : dataFile("qr-codes.json").getAsJsonArray()) {
                        tvSignIns.put(code.getAsString(), "");
                    }
                }
                String scanned = require(p, "sQRCode");
                String code = tvSignIns.keySet().stream().filter(scanned::endsWith).findFirst().orElse(null);
                if (code == null || !"".equals(tvSignIns.get(code))) {
                    return new Reply(1, "Unknown QR code", null);
                }
                tvSignIns.put(code, clientId);
            }
            return new Reply(0, "TV signed in", null);
        }
        throw new HttpError(404, "Not found: " + method + " " + path);
    }

    private static String require(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.trim().isEmpty()) {
            throw new HttpError(422, "The " + key + " field is required.");
        }
        return value;
    }

    private void requireOwner(String clientId, String pathId) {
        if (!clientId.equals(pathId)) {
            throw new HttpError(403, "Forbidden");
        }
    }

    private static String bearer(String authorization) {
        String[] parts = authorization.trim().split(" ");
        return parts[parts.length - 1];
    }

    /** The client id of a live access token, or HTTP 401. */
    private String clientOf(String authorization) {
        Token token = accessTokens.get(bearer(authorization));
        if (token == null || !token.valid()) {
            throw new HttpError(401, "Unauthenticated");
        }
        return token.clientId;
    }

    private Map<String, Object> findByEmail(String email) {
        for (Map<String, Object> account : accounts.values()) {
            if (email.equalsIgnoreCase(String.valueOf(account.get("email")))) {
                return account;
            }
        }
        return null;
    }

    /** A refused sign-up still carries an (empty) account body, which the app reads before the code. */
    private synchronized Reply register(String email, String password, String mapTo) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return new Reply(1, "The email must be a valid email address.", new JsonObject());
        }
        if (password == null || password.length() < 6) {
            return new Reply(1, "The password must be at least 6 characters.", new JsonObject());
        }
        if (findByEmail(email) != null) {
            return new Reply(1, "The email has already been taken.", new JsonObject());
        }
        Map<String, Object> account = mapTo != null ? accounts.get(mapTo) : newAccount();
        if (mapTo == null) {
            // a signed-up account gets its VPN account with its first plan (a freemium one has it from the start)
            account.put("sVPNUserName", "");
            account.put("sVPNPassword", "");
        }
        account.put("email", email);
        account.put("username", email);
        account.put("password", password);
        account.put("iIsUserMapped", mapTo != null ? 1 : 0);
        return withTokens(new Reply(0, "Success", publicView(account)), (String) account.get("clientId"));
    }

    private Reply login(String email, String password) {
        Map<String, Object> account = email == null ? null : findByEmail(email);
        if (account == null || password == null || !password.equals(account.get("password"))) {
            return new Reply(1, "These credentials do not match our records.", null);
        }
        return withTokens(new Reply(0, "Success", publicView(account)), (String) account.get("clientId"));
    }

    private synchronized Reply registerFreemium(String udid, String clientId, String authorization) {
        // a signed-in user names the account: it gets its freemium VPN account
        Map<String, Object> named = clientId == null ? null : accounts.get(clientId);
        if (named != null) {
            requireOwner(clientOf(authorization), clientId);
            if ("".equals(named.get("sVPNUserName"))) {
                named.put("sVPNUserName", "vpn" + clientId);
                named.put("sVPNPassword", newSecret());
                named.put("plan", "freemium");
            }
            return withTokens(new Reply(0, "Success", publicView(named)), clientId);
        }
        for (Map<String, Object> account : accounts.values()) {
            if (udid.equals(account.get("uuid"))) {
                return withTokens(new Reply(0, "Success", publicView(account)), (String) account.get("clientId"));
            }
        }
        Map<String, Object> account = newAccount();
        account.put("uuid", udid);
        account.put("plan", "freemium");
        return withTokens(new Reply(0, "Success", publicView(account)), (String) account.get("clientId"));
    }

    private Map<String, Object> newAccount() {
        String clientId = String.valueOf(nextClientId.incrementAndGet());
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("clientId", clientId);
        account.put("uuid", newSecret());
        account.put("plan", "free");
        account.put("expiry", "");
        account.put("iIsPremium", 0);
        account.put("sVPNUserName", "vpn" + clientId);
        account.put("sVPNPassword", newSecret());
        account.put("sSKU", "");
        account.put("sGUID", newSecret());
        account.put("iIsTrialAvailable", 1);
        account.put("iIsUserMapped", 0);
        account.put("iIsLifetimeUser", 0);
        accounts.put(clientId, account);
        return account;
    }

    /** The account as the API returns it: everything but the password. */
    private static Map<String, Object> publicView(Map<String, Object> account) {
        Map<String, Object> view = new LinkedHashMap<>(account);
        view.remove("password");
        return view;
    }

    private Reply withTokens(Reply reply, String clientId) {
        String at = newSecret();
        String rt = newSecret();
        long now = System.currentTimeMillis();
        accessTokens.put(at, new Token(clientId, now + accessTokenSeconds * 1000));
        refreshTokens.put(rt, new Token(clientId, now + refreshTokenSeconds * 1000));
        reply.headers.put("ivc-at", at);
        reply.headers.put("ivc-ate", String.valueOf(accessTokenSeconds));
        reply.headers.put("ivc-rt", rt);
        reply.headers.put("ivc-rte", String.valueOf(refreshTokenSeconds));
        reply.headers.put("ivc-type", "Bearer");
        return reply;
    }

    private Reply refresh(String refreshToken) {
        Token token = refreshToken == null ? null : refreshTokens.remove(refreshToken);
        if (token == null || !token.valid()) {
            return new Reply(401, "The refresh token is invalid or expired", null);
        }
        return withTokens(new Reply(0, "Success", null), token.clientId);
    }

    // The VPN SDK's API: its own envelope (header code 1 is success), form or JSON bodies, and the
    // x-AccessToken header. Its access-token endpoint refuses every licence key; the tokens it
    // accepts are the ones a test's own call has been issued (issueSdkAccessToken).
    private final Set<String> sdkTokens = ConcurrentHashMap.newKeySet();
    private final List<Map<String, String>> vpnErrors = Collections.synchronizedList(new ArrayList<>());
    /** WireGuard peers (client public key to tunnel address) per server host. */
    private final Map<String, Map<String, String>> wireGuardPeers = new ConcurrentHashMap<>();
    private final Map<String, String> wireGuardServerKeys = new ConcurrentHashMap<>();
    /** The location and protocols each pre-shared key the app API issued was asked for. */
    private final Map<String, Map<String, String>> psks = new ConcurrentHashMap<>();
    /** The server each SDK access token was last given to dial (speed test or validated dedicated host). */
    private final Map<String, String> dialedHosts = new ConcurrentHashMap<>();

    /** The state the SDK's auth call would leave: an access token this stand-in accepts. */
    public String issueSdkAccessToken() {
        String token = newSecret();
        sdkTokens.add(token);
        return token;
    }

    public List<Map<String, String>> vpnErrors() {
        return new ArrayList<>(vpnErrors);
    }

    private void sdk(HttpExchange ex, String path, Map<String, String> query, String raw) throws IOException {
        String method = ex.getRequestMethod();
        Map<String, String> p = new HashMap<>(query);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (!raw.isEmpty()) {
            p.putAll(type != null && type.startsWith("application/json") ? readBody(raw) : parseQuery(raw));
        }
        JsonObject header = new JsonObject();
        JsonElement body = null;
        if (path.equals("auth/v1/accessToken")) {
            header.addProperty("code", 5002);
            header.addProperty("message", "The secret key is not valid");
        } else if (!sdkTokens.contains(String.valueOf(ex.getRequestHeaders().getFirst("x-AccessToken")))) {
            send(ex, 401, "{\"header\":{\"code\":401,\"message\":\"Unauthenticated\"}}", Collections.emptyMap());
            return;
        } else {
            header.addProperty("code", 1);
            header.addProperty("message", "Success");
            JsonObject inventory = dataFile("sdk-inventory.json").getAsJsonObject().getAsJsonObject("body");
            if ("GET".equals(method) && path.startsWith("inventory/")) {
                body = inventory;
            } else if (path.equals("ca/v1/postVpnError")) {
                vpnErrors.add(p);
            } else if ("GET".equals(method) && path.equals("ipmanagement/v1/getIPLocation")) {
                body = connectedLocation(inventory, dialedHosts.get(ex.getRequestHeaders().getFirst("x-AccessToken")),
                        ex.getRemoteAddress().getAddress().getHostAddress());
                if (body == null) {
                    header.addProperty("code", 0);
                    header.addProperty("message", "No connection through a server of this inventory");
                }
            } else if (vpnAccount(p.get("sUsername")) == null) {
                header.addProperty("code", 5030);
                header.addProperty("message", "This user is not permitted to connect to this server");
            } else if ("POST".equals(method) && path.equals("speedtestbeta/v1/getServersWithoutPsk")) {
                String countrySlug = p.get("sCountrySlug");
                // a channel is served by the data centers of its country
                for (JsonElement e : inventory.has("channels") ? inventory.getAsJsonArray("channels") : new JsonArray()) {
                    if (countrySlug == null && e.getAsJsonObject().get("id").getAsString().equals(p.get("iChannelId"))) {
                        countrySlug = e.getAsJsonObject().get("country").getAsString();
                    }
                }
                // a city by its own data centers, in its country
                Set<String> cityHosts = null;
                for (JsonElement e : inventory.has("cities") ? inventory.getAsJsonArray("cities") : new JsonArray()) {
                    JsonObject city = e.getAsJsonObject();
                    if (city.get("id").getAsString().equals(p.get("iCityId"))) {
                        countrySlug = city.get("country").getAsString();
                        cityHosts = new HashSet<>();
                        for (JsonElement cityDc : city.getAsJsonArray("data_centers")) {
                            for (JsonElement dc : inventory.getAsJsonArray("data_centers")) {
                                if (dc.getAsJsonObject().get("id").equals(cityDc.getAsJsonObject().get("id"))) {
                                    cityHosts.add(dc.getAsJsonObject().get("host_name").getAsString());
                                }
                            }
                        }
                    }
                }
                JsonArray found = speedTestServers(inventory, countrySlug, p.get("sProtocolSlug"), p.get("sKey"));
                for (Iterator<JsonElement> i = found.iterator(); cityHosts != null && i.hasNext(); ) {
                    if (!cityHosts.contains(i.next().getAsJsonObject().get("host").getAsString())) {
                        i.remove();
                    }
                }
                JsonObject servers = new JsonObject();
                servers.add("servers", found);
                dialed(ex, servers);
                body = servers;
            } else if ("POST".equals(method) && path.equals("speedtestbeta/v1/getServers")) {
                Map<String, String> asked = psks.get(String.valueOf(p.get("sPsk")));
                if (asked == null) {
                    header.addProperty("code", 5071);
                    header.addProperty("message", "Invalid PSK");
                } else {
                    JsonObject servers = new JsonObject();
                    servers.add("servers", speedTestServers(inventory, asked.get("sCountrySlug"), asked.get("sProtocolSlug1"), p.get("sKey")));
                    dialed(ex, servers);
                    body = servers;
                }
            } else if ("POST".equals(method) && path.equals("inventory/v1/validateDedicatedIp")) {
                if (!inventory.toString().contains("\"host_name\":\"" + p.get("sHost") + "\"")) {
                    header.addProperty("code", 5085);
                    header.addProperty("message", "Unable to validate dedicated host");
                } else {
                    JsonObject host = new JsonObject();
                    host.addProperty("protocol", p.get("sProtocolSlug"));
                    host.addProperty("username", p.get("sUsername"));
                    JsonArray configurations = new JsonArray();
                    for (JsonElement e : inventory.getAsJsonArray("protocols")) {
                        String slug = e.getAsJsonObject().get("protocol").getAsString();
                        // an OpenVPN host is dialed with its client configuration; the other engines read none
                        if (slug.equalsIgnoreCase(String.valueOf(p.get("sProtocolSlug")))) {
                            JsonObject configuration = new JsonObject();
                            configuration.addProperty("configuration", !slug.equals("UDP") && !slug.equals("TCP") ? "" : "client\ndev tun\nproto " + (slug.equals("UDP") ? "udp" : "tcp-client")
                                    + "\nremote " + p.get("sHost") + " " + e.getAsJsonObject().get("port_number").getAsInt() + "\nauth-user-pass\n");
                            configuration.addProperty("configuration_version", "");
                            configurations.add(configuration);
                        }
                    }
                    host.add("configurations", configurations);
                    dialedHosts.put(String.valueOf(ex.getRequestHeaders().getFirst("x-AccessToken")), p.get("sHost"));
                    body = host;
                }
            } else if ("DELETE".equals(method) && path.equals("speedtestbeta/v1/deleteWireguardConfiguration")) {
                Map<String, String> peers = wireGuardPeers.get(String.valueOf(p.get("sHost")));
                if (peers == null || peers.remove(String.valueOf(p.get("sKey"))) == null) {
                    header.addProperty("code", 5014);
                    header.addProperty("message", "No configuration for this key");
                }
            } else {
                send(ex, 404, "{\"header\":{\"code\":404,\"message\":\"Not found\"}}", Collections.emptyMap());
                return;
            }
        }
        JsonObject out = new JsonObject();
        out.add("header", header);
        if (body != null) {
            out.add("body", body);
        }
        send(ex, 200, out.toString(), Collections.emptyMap());
    }

    /** The SDK dials the first speed-test server it is given. */
    private void dialed(HttpExchange ex, JsonObject servers) {
        if (servers.getAsJsonArray("servers").size() > 0) {
            dialedHosts.put(String.valueOf(ex.getRequestHeaders().getFirst("x-AccessToken")),
                    servers.getAsJsonArray("servers").get(0).getAsJsonObject().get("host").getAsString());
        }
    }

    /** The country, city, server (its NAS identifier, the host name) and client IP (the caller's) of a data center host; null for no host of the inventory. */
    private static JsonObject connectedLocation(JsonObject inventory, String host, String clientIp) {
        for (JsonElement e : inventory.getAsJsonArray("countries")) {
            for (JsonElement dc : e.getAsJsonObject().getAsJsonArray("data_centers")) {
                if (!dc.getAsJsonObject().get("host_name").getAsString().equals(host)) {
                    continue;
                }
                JsonObject location = new JsonObject();
                location.add("country", e);
                for (JsonElement city : inventory.has("cities") ? inventory.getAsJsonArray("cities") : new JsonArray()) {
                    JsonElement cityDcs = city.getAsJsonObject().get("data_centers");
                    for (JsonElement cityDc : cityDcs != null && cityDcs.isJsonArray() ? cityDcs.getAsJsonArray() : new JsonArray()) {
                        if (cityDc.getAsJsonObject().get("id").equals(dc.getAsJsonObject().get("id"))) {
                            location.add("city", city);
                        }
                    }
                }
                JsonObject server = new JsonObject();
                server.addProperty("nasidentifier", host);
                location.add("server", server);
                JsonObject ip = new JsonObject();
                ip.addProperty("client_ip", clientIp);
                location.add("ip", ip);
                return location;
            }
        }
        return null;
    }

    private Map<String, Object> vpnAccount(String vpnUsername) {
        for (Map<String, Object> account : accounts.values()) {
            if (vpnUsername != null && vpnUsername.equals(account.get("sVPNUserName"))) {
                return account;
            }
        }
        return null;
    }

    /**
     * The servers of the country's data centers for the protocol, each with the protocol's port; for
     * WireGuard each gets a configuration that makes the client's key a peer of that server.
     */
    private JsonArray speedTestServers(JsonObject inventory, String countrySlug, String protocolSlug, String clientKey) {
        JsonArray servers = new JsonArray();
        JsonObject protocol = null;
        for (JsonElement e : inventory.getAsJsonArray("protocols")) {
            if (e.getAsJsonObject().get("protocol").getAsString().equalsIgnoreCase(String.valueOf(protocolSlug))) {
                protocol = e.getAsJsonObject();
            }
        }
        for (JsonElement e : inventory.getAsJsonArray("countries")) {
            JsonObject country = e.getAsJsonObject();
            if (protocol == null || !country.get("iso_code").getAsString().equalsIgnoreCase(String.valueOf(countrySlug))
                    || !country.get("protocols").toString().contains("\"" + protocol.get("protocol").getAsString() + "\"")) {
                continue;
            }
            for (JsonElement dc : country.getAsJsonArray("data_centers")) {
                String host = dc.getAsJsonObject().get("host_name").getAsString();
                JsonObject server = new JsonObject();
                server.addProperty("protocol", protocol.get("protocol").getAsString());
                server.addProperty("host", host);
                server.addProperty("port_number", String.valueOf(protocol.get("port_number").getAsInt()));
                server.addProperty("speed_test_method", "DC");
                server.addProperty("server_type", "linux");
                server.addProperty("configuration_version", "");
                server.addProperty("is_multiport", protocol.get("is_multiport").getAsInt());
                if (protocol.get("protocol").getAsString().equals("WireGuard")) {
                    if (clientKey == null || clientKey.isEmpty()) {
                        continue;
                    }
                    Map<String, String> peers = wireGuardPeers.computeIfAbsent(host, h -> new ConcurrentHashMap<>());
                    String address = peers.computeIfAbsent(clientKey, k -> "10.8.0." + (peers.size() + 2) + "/32");
                    String serverKey = wireGuardServerKeys.computeIfAbsent(host, h -> {
                        byte[] key = new byte[32];
                        random.nextBytes(key);
                        return Base64.getEncoder().encodeToString(key);
                    });
                    server.addProperty("wireguard_configuration", "[Interface]\nPrivateKey = {clientPrivateKey}\nAddress = "
                            + address + "\nDNS = 10.8.0.1\n\n[Peer]\nPublicKey = " + serverKey
                            + "\nAllowedIPs = 0.0.0.0/0\nEndpoint = " + host + ":" + protocol.get("port_number").getAsInt() + "\n");
                }
                servers.add(server);
            }
        }
        return servers;
    }

    private Reply checkUpdate(String clientVersion) {
        JsonObject latest = dataFile("updates.json").getAsJsonObject();
        JsonObject body = latest.deepCopy();
        body.remove("minimum_version");
        boolean below = clientVersion != null
                && compareVersions(clientVersion, latest.get("minimum_version").getAsString()) < 0;
        body.addProperty("force_update", below);
        return new Reply(0, "Success", body);
    }

    /** The version at the end of the app's user agent ("...-android-6.3.0"). */
    private static String versionOf(String userAgent) {
        if (userAgent == null) {
            return null;
        }
        Matcher m = Pattern.compile("(\\d+(\\.\\d+)*)$").matcher(userAgent);
        return m.find() ? m.group(1) : null;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int v = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (u != v) {
                return Integer.compare(u, v);
            }
        }
        return 0;
    }

    // The proxy API (com.lorrovia.proxy, https://api.service.example): answers in its own
    // {"code","message","body"} form. A user signs in with the VPN user name and password of an
    // account; the token it gets opens the proxy server of a country (proxy-servers.json). A refresh
    // hands in the token with the refresh token issued beside it.
    private final Map<String, String> proxyTokens = new ConcurrentHashMap<>();
    private final Map<String, String> proxyRefreshTokens = new ConcurrentHashMap<>();

    private void proxyApi(HttpExchange ex, String path, Map<String, String> query, String form) throws IOException {
        JsonObject out = new JsonObject();
        int status = 200;
        if (path.equals("v1/auth/verify") && "POST".equals(ex.getRequestMethod())) {
            Map<String, String> fields = parseQuery(form);
            String user = fields.get("user_name");
            Map<String, Object> account = null;
            for (Map<String, Object> a : accounts.values()) {
                if (String.valueOf(a.get("sVPNUserName")).equals(user)) {
                    account = a;
                }
            }
            if (account == null || !String.valueOf(account.get("sVPNPassword")).equals(fields.get("password"))) {
                status = 401;
            } else {
                String token = newSecret();
                proxyTokens.put(token, user);
                String refresh = newSecret();
                proxyRefreshTokens.put(refresh, token);
                JsonObject body = new JsonObject();
                body.addProperty("access_token", token);
                body.addProperty("refresh_token", refresh);
                out.add("body", body);
            }
        } else if (path.equals("v1/auth/refresh") && "POST".equals(ex.getRequestMethod())) {
            String old = String.valueOf(ex.getRequestHeaders().getFirst("x-auth-token"));
            String user = old.equals(proxyRefreshTokens.remove(String.valueOf(ex.getRequestHeaders().getFirst("x-refresh-token"))))
                    ? proxyTokens.remove(old) : null;
            if (user == null) {
                status = 401;
            } else {
                String token = newSecret();
                proxyTokens.put(token, user);
                String refresh = newSecret();
                proxyRefreshTokens.put(refresh, token);
                JsonObject body = new JsonObject();
                body.addProperty("access_token", token);
                body.addProperty("refresh_token", refresh);
                out.add("body", body);
            }
        } else if (path.equals("v1/proxy/server") && "POST".equals(ex.getRequestMethod())) {
            String token = ex.getRequestHeaders().getFirst("x-auth-token");
            JsonElement server = dataFile("proxy-servers.json").getAsJsonObject().get(String.valueOf(query.get("country_code")));
            if (token == null || !proxyTokens.containsKey(token)) {
                status = 401;
            } else if (server == null) {
                status = 404;
            } else {
                out.add("body", server);
            }
        } else {
            status = 404;
        }
        out.addProperty("code", status == 200 ? 0 : status);
        out.addProperty("message", status == 200 ? "Success" : status == 401 ? "Unauthenticated" : "Not found");
        send(ex, status, out.toString(), Collections.emptyMap());
    }

    private JsonElement dataFile(String name) {
        File file = new File(dataDir, name);
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new HttpError(404, "No data file " + name);
        }
    }

    private String newSecret() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
