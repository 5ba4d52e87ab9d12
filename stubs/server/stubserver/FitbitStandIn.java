/*
 * Stands in for Fitbit's OAuth pages and Web API as the app uses them: the authorize page (a plain
 * stand-in: its one user is signed in and allows what is asked, so it answers with the redirect and a
 * code), the token endpoint (authorization code with PKCE, refresh token), token introspection, revoke,
 * and the weight and body-fat logs. Kept in memory; it listens on 127.0.0.1 only and contacts nothing
 * else. The app names Fitbit's hosts; the test host sends them here.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FitbitStandIn {
    static final long LIFETIME = 28800;
    static final Pattern LOG_PATH = Pattern.compile("/1/user/([^/]+)/body/log/(weight|fat)\\.json");

    static final class Grant {
        String clientId, redirectUri, challenge, scope;
    }

    static final class Token {
        String access, refresh, scope;
        long expires;
    }

    private final SecureRandom random = new SecureRandom();
    /** the id of the one user who signs in on the authorize page */
    public final String userId = secret().substring(0, 6).toUpperCase();
    private final Map<String, Grant> codes = new HashMap<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, Token> refreshTokens = new HashMap<>();
    /** the weight and body-fat log entries as the app sent them, each with its "log" (weight or fat) */
    public final List<Map<String, String>> logs = new ArrayList<>();
    private HttpServer server;

    /** Starts on 127.0.0.1 (port 0 picks a free one) and returns the port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        HttpServer running;
        synchronized (this) {
            running = server;
            server = null;
        }
        if (running != null) running.stop(0);
    }

    /** Whether introspection calls the access token active. */
    public synchronized boolean active(String accessToken) {
        Token token = accessTokens.get(accessToken);
        return token != null && token.expires > System.currentTimeMillis() / 1000;
    }

    /** Ends the access token's lifetime, as time would. */
    public synchronized void expire(String accessToken) {
        accessTokens.get(accessToken).expires = 0;
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> in = form(ex.getRequestURI().getRawQuery());
        in.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String path = ex.getRequestURI().getPath();
        String bearer = ex.getRequestHeaders().getFirst("Authorization");
        bearer = bearer != null && bearer.startsWith("Bearer ") ? bearer.substring(7) : null;
        synchronized (this) {
            Matcher log = LOG_PATH.matcher(path);
            if (path.equals("/oauth2/authorize")) {
                if (!"code".equals(in.get("response_type")) || !"S256".equals(in.get("code_challenge_method"))) {
                    send(ex, 400, error("invalid_request"));
                    return;
                }
                Grant grant = new Grant();
                grant.clientId = in.get("client_id");
                grant.redirectUri = in.get("redirect_uri");
                grant.challenge = in.get("code_challenge");
                grant.scope = in.get("scope");
                String code = secret();
                // Codes here never lapse and are only dropped when a token request uses them;
                // Fitbit's authorization codes are valid for ten minutes.
                codes.put(code, grant);
                String state = in.get("state") == null ? "" : "&state=" + URLEncoder.encode(in.get("state"), StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Location", grant.redirectUri + "?code=" + code + state);
                send(ex, 302, new JSONObject());
            } else if (path.equals("/oauth2/token")) {
                token(ex, in);
            } else if (path.equals("/1.1/oauth2/introspect")) {
                // No Authorization header is needed here and only the active flag comes back;
                // Fitbit's introspection needs a bearer token and, for an active token, also
                // returns fields such as scope, client_id and user_id.
                send(ex, 200, new JSONObject().fluentPut("active", active(in.get("token"))));
            } else if (path.equals("/oauth2/revoke")) {
                // Only access tokens are looked up, so a refresh token sent here revokes nothing,
                // while Fitbit's revoke takes either kind of token.
                Token token = accessTokens.remove(in.get("token"));
                if (token != null) refreshTokens.remove(token.refresh);
                send(ex, 200, new JSONObject());
            } else if (log.matches() && active(bearer) && log.group(1).equals(userId)) {
                in.put("log", log.group(2));
                logs.add(in);
                send(ex, 201, new JSONObject().fluentPut(log.group(2) + "Log", in));
            } else if (log.matches()) {
                send(ex, 401, error("invalid_token"));
            } else {
                send(ex, 404, error("not_found"));
            }
        }
    }

    private void token(HttpExchange ex, Map<String, String> in) throws IOException {
        String scope;
        if ("authorization_code".equals(in.get("grant_type"))) {
            Grant grant = codes.remove(in.get("code"));
            if (grant == null || !grant.redirectUri.equals(in.get("redirect_uri")) || !grant.clientId.equals(in.get("client_id"))
                    || !grant.challenge.equals(challenge(in.get("code_verifier")))) {
                send(ex, 400, error("invalid_grant"));
                return;
            }
            scope = grant.scope;
        } else if ("refresh_token".equals(in.get("grant_type")) && refreshTokens.containsKey(in.get("refresh_token"))) {
            Token old = refreshTokens.remove(in.get("refresh_token"));
            accessTokens.remove(old.access);
            scope = old.scope;
        } else {
            send(ex, 400, error("invalid_grant"));
            return;
        }
        Token token = new Token();
        token.access = secret();
        token.refresh = secret();
        token.scope = scope;
        long lifetime = in.containsKey("expires_in") ? Long.parseLong(in.get("expires_in")) : LIFETIME;
        token.expires = System.currentTimeMillis() / 1000 + lifetime;
        accessTokens.put(token.access, token);
        refreshTokens.put(token.refresh, token);
        send(ex, 200, new JSONObject().fluentPut("access_token", token.access).fluentPut("refresh_token", token.refresh)
                .fluentPut("expires_in", lifetime).fluentPut("scope", scope).fluentPut("token_type", "Bearer").fluentPut("user_id", userId));
    }

    private String secret() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static String challenge(String verifier) {
        if (verifier == null) return null;
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Errors carry a single "error" field here; Fitbit's Web API answers with an "errors" array of
     * errorType and message entries and "success": false.
     */
    private static JSONObject error(String type) {
        return new JSONObject().fluentPut("error", type);
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return fields;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static void send(HttpExchange ex, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
