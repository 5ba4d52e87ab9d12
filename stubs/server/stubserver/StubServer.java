/*
 * Stands in for the app's HTTP server (the account, device-data, feedback, config and upload API
 * under /api/..., plus the static pages /app/agreement and /app/faq and the translation pack).
 * Everything is kept in memory; answers are computed from what the server was sent. It listens on
 * 127.0.0.1 only and contacts nothing else. Every medal's picture is one placeholder it serves
 * (/files/badge.png, the file stubs/server/badge.png: a plain gold disc; the project has no badge artwork).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {

    // the app's error codes (see NetworkingCenter.errorMessage)
    static final int TOKEN_INVALID = 10000, WRONG_PASSWORD = 11000, EMAIL_EXISTS = 11004, USER_ADD_FAILED = 11002,
            USER_DELETE_FAILED = 11003, USER_UPDATE_FAILED = 11005, USER_SWITCH_FAILED = 11007, NO_ACCOUNT = 11010,
            PASSWORD_RESET_FAILED = 11012, FEEDBACK_FAILED = 11013, DEVICE_RENAME_FAILED = 11014,
            DEVICE_DELETE_FAILED = 11015, DELETE_PASSWORD_WRONG = 11022, WRONG_CODE = 11023;
    static final int CODE_LENGTH = 4; // the app's code input has four boxes
    /** record kinds of /api/device/{insert,update,delete}_KIND_datas and their list in data_sync */
    static final Map<String, String> SYNC_LISTS = Map.of("weight", "weights", "height", "heights", "ruler", "rulers",
            "report", "reports", "skip", "skips");
    static final Pattern RECORD_PATH = Pattern.compile("/api/device/(insert|update|delete)_(weight|height|ruler|report|skip)_datas?");

    static final class Account {
        long id;
        String email, password;
        long auid, muid;
        final List<JSONObject> thirds = new ArrayList<>();
        final Map<Long, JSONObject> users = new LinkedHashMap<>();
        final Map<String, JSONObject> settings = new LinkedHashMap<>();
        final Map<String, JSONObject> devices = new LinkedHashMap<>();
        final Map<String, JSONObject> binds = new LinkedHashMap<>();
        final Map<String, Map<String, JSONObject>> records = new HashMap<>();
        final Map<String, List<String>> deleted = new HashMap<>();
        final Map<String, JSONObject> feedback = new LinkedHashMap<>();
    }

    static final class Failure extends Exception {
        final int code;

        Failure(int code) {
            super(null, null, false, false);
            this.code = code;
        }
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    /** account -> last verification code sent (also printed in the log) */
    public final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>(Map.of("badge.png", disc()));
    /** language -> key -> text, served as the translation pack */
    private final Map<String, Map<String, String>> translations = new TreeMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1;
    private HttpServer server;

    public StubServer() {
    }

    /** Also serves the texts of an Android res folder (values[-lang]/strings.xml) as translations. */
    public StubServer(File resDir) throws IOException {
        File[] dirs = resDir == null ? null : resDir.listFiles();
        if (dirs == null) return;
        Pattern string = Pattern.compile("<string name=\"([^\"]+)\"[^>]*>(.*?)</string>", Pattern.DOTALL);
        for (File dir : dirs) {
            File xml = new File(dir, "strings.xml");
            if (!dir.getName().startsWith("values") || !xml.isFile()) continue;
            String qualifier = dir.getName().substring("values".length());
            if (!qualifier.isEmpty() && !qualifier.matches("-[a-z]{2,3}(-r[A-Z]{2})?")) continue;
            String lang = qualifier.isEmpty() ? "en" : qualifier.substring(1).replace("-r", "_").toLowerCase();
            Matcher m = string.matcher(new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8));
            while (m.find()) {
                String text = m.group(2).replace("\\n", " ").replace("\n", " ").replace("\\'", "'").replace("\\\"", "\"").trim();
                if (!text.isEmpty()) translations.computeIfAbsent(lang, k -> new TreeMap<>()).put(m.group(1), text);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File res = new File(args.length > 1 ? args[1] : "src/main/res");
        StubServer stub = new StubServer(res.isDirectory() ? res : null);
        System.out.println("[stub-server] listening on http://127.0.0.1:" + stub.start(port));
    }

    /** Starts on 127.0.0.1 (port 0 picks a free one) and returns the port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    /** Not under this object's lock: stopping waits for the dispatcher, whose request may be waiting for it. */
    public void stop() {
        HttpServer running;
        synchronized (this) {
            running = server;
            server = null;
        }
        if (running != null) running.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        String base = "http://" + (ex.getRequestHeaders().getFirst("Host") != null ? ex.getRequestHeaders().getFirst("Host")
                : "127.0.0.1:" + server.getAddress().getPort());
        try {
            if (path.equals("/app/agreement") || path.equals("/app/faq")) {
                String title = path.endsWith("faq") ? "FAQ" : "User agreement";
                // Both pages are one fixed HTML page that differs only in its title, so the app
                // shows no real agreement or FAQ text here, unlike the real server's pages.
                send(ex, 200, "text/html; charset=utf-8", ("<html><head><title>" + title + "</title></head><body><h1>" + title
                        + "</h1><p>Served by the local stand-in server.</p></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.equals("/app/lang.zip")) {
                send(ex, 200, "application/zip", languagePack());
                return;
            }
            if (path.startsWith("/files/")) {
                byte[] file;
                synchronized (this) {
                    file = files.get(path.substring("/files/".length()));
                }
                send(ex, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
                return;
            }
            Object data;
            synchronized (this) {
                data = api(path, ex.getRequestHeaders().getFirst("token"), ex.getRequestHeaders().getFirst("Content-Type"), body, base);
            }
            if (data == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            answer(ex, "0", data);
        } catch (Failure f) {
            answer(ex, String.valueOf(f.code), new JSONObject());
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Runs one API call; returns the "data" part, or null for an unknown path. */
    private Object api(String path, String token, String contentType, byte[] body, String base) throws Failure {
        if (path.startsWith("/api/upload/")) {
            Account account = account(token);
            byte[][] file = multipartFile(contentType, body);
            String name = account.id + "-" + (nextId++) + "-" + new String(file[0], StandardCharsets.UTF_8).replaceAll("[^A-Za-z0-9._-]", "_");
            files.put(name, file[1]);
            // the app puts its server address in front of the path it gets
            return new JSONObject().fluentPut("path", "/files/" + name);
        }
        JSONObject in = body.length == 0 ? new JSONObject() : JSON.parseObject(new String(body, StandardCharsets.UTF_8));
        Matcher record = RECORD_PATH.matcher(path);
        if (record.matches()) return records(account(token), record.group(1), record.group(2), in.getJSONArray("datas"));
        switch (path) {
            case "/api/account/send_code": {
                Account known = accounts.get(in.getString("account"));
                if (in.getIntValue("is_reg") == 1 && known != null) throw new Failure(EMAIL_EXISTS);
                if (in.getIntValue("is_reg") != 1 && known == null) throw new Failure(NO_ACCOUNT);
                StringBuilder code = new StringBuilder();
                for (int i = 0; i < CODE_LENGTH; i++) code.append(random.nextInt(10));
                codes.put(in.getString("account"), code.toString());
                System.out.println("[stub-server] verification code for " + in.getString("account") + ": " + code);
                return new JSONObject();
            }
            case "/api/account/verify_code":
                checkCode(in);
                return new JSONObject();
            case "/api/account/register": {
                if (accounts.containsKey(in.getString("account"))) throw new Failure(EMAIL_EXISTS);
                checkCode(in);
                Account account = new Account();
                account.id = nextId++;
                account.email = in.getString("account");
                account.password = in.getString("access_code");
                // the e-mail signed up with is the account's first binding (the app reads it from the third list)
                account.thirds.add(new JSONObject().fluentPut("type", in.getIntValue("type")).fluentPut("key_content", account.email));
                accounts.put(account.email, account);
                return new JSONObject().fluentPut("account", session(account));
            }
            case "/api/account/login": {
                Account account = accounts.get(in.getString("account"));
                if (account == null) throw new Failure(NO_ACCOUNT);
                if (!isEmpty(in.getString("vcode"))) checkCode(in);
                else if (!account.password.equals(in.getString("access_code"))) throw new Failure(WRONG_PASSWORD);
                return login(account);
            }
            case "/api/account/third_login": {
                for (Account account : accounts.values())
                    if (third(account, in.getIntValue("type")) != null
                            && third(account, in.getIntValue("type")).getString("key_content").equals(in.getString("account")))
                        return login(account);
                throw new Failure(NO_ACCOUNT);
            }
            case "/api/account/check_account": {
                Account account = accounts.get(in.getString("account"));
                if (account == null) throw new Failure(NO_ACCOUNT);
                if (!isEmpty(in.getString("access_code")) && !account.password.equals(in.getString("access_code")))
                    throw new Failure(WRONG_PASSWORD);
                return new JSONObject();
            }
            case "/api/account/bind_account": {
                Account account = null;
                for (Account a : accounts.values())
                    if (String.valueOf(a.id).equals(in.getString("account_id_bind")) || a.email.equals(in.getString("account_bind"))) account = a;
                if (account == null && isEmpty(in.getString("account_id_bind")) && isEmpty(in.getString("account_bind"))
                        && in.getIntValue("type_bind") == 1) {
                    // a third-party sign-in that third_login did not know (11010): the bind makes its account
                    account = new Account();
                    account.id = nextId++;
                    account.email = account.password = "";
                    accounts.put(in.getIntValue("type") + ":" + in.getString("account"), account);
                }
                if (account == null) throw new Failure(NO_ACCOUNT);
                if (isEmpty(account.email) && !isEmpty(in.getString("account_bind"))) {
                    // an e-mail bound to a third-party account: checked by its code, it and the password become its log-in
                    checkCode(new JSONObject().fluentPut("account", in.getString("account_bind")).fluentPut("vcode", in.getString("vcode")));
                    account.email = in.getString("account_bind");
                    account.password = in.getString("password");
                    account.thirds.add(new JSONObject().fluentPut("type", 1).fluentPut("key_content", account.email));
                    accounts.put(account.email, account);
                    return new JSONObject().fluentPut("account", session(account));
                }
                if (!isEmpty(in.getString("password")) && !account.password.equals(in.getString("password"))) throw new Failure(WRONG_PASSWORD);
                if (!isEmpty(in.getString("vcode"))) checkCode(new JSONObject().fluentPut("account", account.email).fluentPut("vcode", in.getString("vcode")));
                account.thirds.remove(third(account, in.getIntValue("type")));
                account.thirds.add(new JSONObject().fluentPut("type", in.getIntValue("type")).fluentPut("key_content", in.getString("account")));
                return new JSONObject().fluentPut("account", session(account));
            }
            case "/api/account/reset_password": {
                Account account = accounts.get(in.getString("account"));
                if (account == null) throw new Failure(NO_ACCOUNT);
                if (!isEmpty(in.getString("vcode"))) checkCode(in);
                else if (!account.password.equals(in.getString("old_password"))) throw new Failure(PASSWORD_RESET_FAILED);
                account.password = in.getString("password");
                return new JSONObject();
            }
            case "/api/common/get_config": {
                JSONArray langs = new JSONArray();
                for (String lang : translations.keySet()) langs.add(new JSONObject().fluentPut("code", lang));
                JSONObject lang = new JSONObject().fluentPut("lang_ver", translations.isEmpty() ? 0 : 1)
                        .fluentPut("url", base + "/app/lang.zip").fluentPut("lang_list", langs);
                return new JSONObject().fluentPut("lang", lang).fluentPut("name_maps", new JSONObject()).fluentPut("icons", new JSONArray());
            }
        }
        Account account = account(token);
        switch (path) {
            case "/api/account/logout":
                tokens.values().removeIf(a -> a == account);
                return new JSONObject();
            case "/api/account/delete":
                if (!account.password.equals(in.getString("password"))) throw new Failure(DELETE_PASSWORD_WRONG);
                accounts.remove(account.email);
                tokens.values().removeIf(a -> a == account);
                return new JSONObject();
            case "/api/account/update_account":
                if (accounts.containsKey(in.getString("account"))) throw new Failure(EMAIL_EXISTS);
                checkCode(in);
                accounts.remove(account.email);
                account.email = in.getString("account");
                if (third(account, 1) != null) third(account, 1).put("key_content", account.email);
                accounts.put(account.email, account);
                return new JSONObject();
            case "/api/account/third_list":
                return new JSONObject().fluentPut("third_list", new ArrayList<>(account.thirds));
            case "/api/account/unbind_account":
                account.thirds.removeIf(t -> t.getIntValue("type") == in.getIntValue("type_bind")
                        && (isEmpty(in.getString("account")) || in.getString("account").equals(t.getString("key_content"))));
                return new JSONObject();
            case "/api/account/create_user": {
                if (isEmpty(in.getString("nickname"))) throw new Failure(USER_ADD_FAILED);
                JSONObject user = userFields(in, new JSONObject());
                long uid = nextId++;
                user.fluentPut("uid", uid).fluentPut("account_id", String.valueOf(account.id)).fluentPut("created_at", now());
                account.users.put(uid, user);
                if (account.muid == 0) account.muid = uid;
                account.auid = uid;
                return new JSONObject().fluentPut("account", session(account)).fluentPut("user", user).fluentPut("auid", uid);
            }
            case "/api/account/update_user": {
                JSONObject user = account.users.get(in.getLongValue("uid"));
                if (user == null) throw new Failure(USER_UPDATE_FAILED);
                return new JSONObject().fluentPut("user", userFields(in, user));
            }
            case "/api/account/delete_user": {
                long uid = in.getLongValue("uid");
                if (uid == account.muid || account.users.remove(uid) == null) throw new Failure(USER_DELETE_FAILED);
                if (account.auid == uid) account.auid = account.muid;
                return new JSONObject().fluentPut("auid", account.auid);
            }
            case "/api/account/active_user":
                if (!account.users.containsKey(in.getLongValue("uid"))) throw new Failure(USER_SWITCH_FAILED);
                account.auid = in.getLongValue("uid");
                return new JSONObject().fluentPut("auid", account.auid);
            case "/api/account/set_setting":
                return new JSONObject().fluentPut("setting", setting(account, in.getString("cls_name"), in.getString("cls_content"), in.getLongValue("uid")));
            case "/api/account/get_setting":
                return new JSONObject().fluentPut("setting", new ArrayList<>(account.settings.values()));
            case "/api/account/data_sync": {
                long from = in.getLongValue("start_time"), to = in.getLongValue("end_time");
                JSONObject out = new JSONObject().fluentPut("devices", new ArrayList<>(account.devices.values()))
                        .fluentPut("bind_device", new ArrayList<>(account.binds.values()));
                for (Map.Entry<String, String> kind : SYNC_LISTS.entrySet()) {
                    JSONArray list = new JSONArray(), gone = new JSONArray();
                    for (JSONObject r : account.records.getOrDefault(kind.getKey(), Map.of()).values()) {
                        long t = r.getLongValue("measure_time");
                        if (t >= from && (to <= 0 || t <= to)) list.add(r);
                    }
                    for (String id : account.deleted.getOrDefault(kind.getKey(), List.of())) gone.add(new JSONObject().fluentPut("data_id", id));
                    out.fluentPut(kind.getValue(), list).fluentPut(kind.getKey() + "_delete_list", gone);
                }
                return out;
            }
            case "/api/common/get_badge":
                return new JSONObject().fluentPut("skip_medals", badges(Long.MAX_VALUE, Long.MAX_VALUE));
            case "/api/device/bind": {
                JSONObject device = null;
                for (JSONObject d : account.devices.values()) if (d.getString("mac") != null && d.getString("mac").equals(in.getString("mac"))) device = d;
                if (device == null) {
                    device = new JSONObject(new LinkedHashMap<>(in)).fluentPut("device_id", "dev" + (nextId++))
                            .fluentPut("account_id", account.id).fluentPut("created_at", now());
                    account.devices.put(device.getString("device_id"), device);
                }
                JSONObject bind = new JSONObject().fluentPut("id", nextId++).fluentPut("account_id", account.id)
                        .fluentPut("uid", in.getLongValue("uid")).fluentPut("device_id", device.getString("device_id"))
                        .fluentPut("remark", in.getString("name")).fluentPut("created_at", now());
                account.binds.put(device.getString("device_id"), bind);
                return new JSONObject().fluentPut("devices", device).fluentPut("bind_device", bind);
            }
            case "/api/device/modify": {
                JSONObject device = account.devices.get(in.getString("device_id"));
                if (device == null) throw new Failure(DEVICE_RENAME_FAILED);
                device.put("name", in.getString("name"));
                if (account.binds.containsKey(in.getString("device_id"))) account.binds.get(in.getString("device_id")).put("remark", in.getString("name"));
                return new JSONObject();
            }
            case "/api/device/unbind":
                if (account.binds.remove(in.getString("device_id")) == null) throw new Failure(DEVICE_DELETE_FAILED);
                account.devices.remove(in.getString("device_id"));
                return new JSONObject();
            case "/api/device/food_category":
                return new JSONObject().fluentPut("food_category", new JSONArray());
            case "/api/feedback/create": {
                if (isEmpty(in.getString("content"))) throw new Failure(FEEDBACK_FAILED);
                String no = "FB" + (nextId++);
                account.feedback.put(no, new JSONObject(new LinkedHashMap<>(in)).fluentPut("feedback_no", no)
                        .fluentPut("account_id", account.id).fluentPut("reply_list", "[]"));
                return new JSONObject().fluentPut("feedback_no", no);
            }
            case "/api/feedback/list":
                return new JSONObject().fluentPut("feedback_list", new ArrayList<>(account.feedback.values()));
            case "/api/feedback/delete":
                if (in.getJSONArray("datas") != null) for (Object no : in.getJSONArray("datas")) account.feedback.remove(String.valueOf(no));
                return new JSONObject();
            case "/api/feedback/update":
            case "/api/feedback/replay": {
                JSONObject feedback = account.feedback.get(in.getString("feedback_no"));
                if (feedback == null) throw new Failure(FEEDBACK_FAILED);
                feedback.put("is_checked", 1);
                if (path.endsWith("replay")) {
                    JSONArray replies = JSON.parseArray(feedback.getString("reply_list"));
                    replies.add(new JSONObject().fluentPut("content", in.getString("content")).fluentPut("reply_time", System.currentTimeMillis() / 1000));
                    feedback.put("reply_list", replies.toJSONString());
                }
                return new JSONObject();
            }
        }
        return null;
    }

    /** Inserts, updates or deletes records of one kind, keyed by data_id. */
    private Object records(Account account, String action, String kind, JSONArray datas) {
        Map<String, JSONObject> stored = account.records.computeIfAbsent(kind, k -> new LinkedHashMap<>());
        JSONArray ids = new JSONArray();
        String flag = String.valueOf(nextId++);
        for (Object item : datas == null ? new JSONArray() : datas) {
            JSONObject r = (JSONObject) item;
            String id = r.getString("data_id");
            if (action.equals("delete")) {
                stored.remove(id);
                account.deleted.computeIfAbsent(kind, k -> new ArrayList<>()).add(id);
            } else {
                stored.put(id, r.fluentPut("data_flag", flag).fluentPut("account_id", account.id));
            }
            ids.add(id);
        }
        if (kind.equals("skip") && !action.equals("delete")) earnBadges(account);
        return new JSONObject().fluentPut("data_id", ids).fluentPut("data_flag", flag);
    }

    /** Creates or replaces one of the account's settings. */
    private JSONObject setting(Account account, String name, String content, long uid) {
        JSONObject setting = account.settings.get(name);
        if (setting == null) {
            long id = nextId++;
            setting = new JSONObject().fluentPut("setting_id", id).fluentPut("id", id).fluentPut("account_id", account.id)
                    .fluentPut("created_at", now());
            account.settings.put(name, setting);
        }
        return setting.fluentPut("cls_name", name).fluentPut("cls_content", content).fluentPut("uid", uid).fluentPut("updated_at", now());
    }

    /**
     * The medals whose marks the account's skipping records reach (total jumps, best single session) are added to
     * its "SkipBadgeGot" setting (an ICAFBadgeSettingResult), where the app reads the badges earned.
     */
    private void earnBadges(Account account) {
        long total = 0, best = 0;
        for (JSONObject skip : account.records.get("skip").values()) {
            total += skip.getLongValue("skip_count");
            best = Math.max(best, skip.getLongValue("skip_count"));
        }
        JSONObject setting = account.settings.get("SkipBadgeGot");
        JSONArray got = setting == null ? new JSONArray() : JSON.parseObject(setting.getString("cls_content")).getJSONArray("listBadgeGotShow");
        for (Object item : badges(total, best))
            for (Object medal : ((JSONObject) item).getJSONArray("medals")) if (!got.contains(medal)) got.add(medal);
        setting(account, "SkipBadgeGot", new JSONObject().fluentPut("listBadgeGotShow", got).toJSONString(), account.muid);
    }

    /** Skip medals, by type, whose marks the total jumps and the best single session reach (the catalogue: all). */
    private static JSONArray badges(long total, long best) {
        JSONArray items = new JSONArray();
        long[][] steps = {{1000, 10000, 100000}, {100, 500, 1000}};
        String[] types = {"total", "single"};
        for (int t = 0; t < types.length; t++) {
            JSONArray medals = new JSONArray();
            for (long step : steps[t])
                if ((t == 0 ? total : best) >= step)
                    medals.add(new JSONObject().fluentPut("id", types[t] + "_" + step).fluentPut("code_key", "skip_badge_" + types[t] + "_" + step)
                            .fluentPut("highlighturl", "/files/badge.png"));
            if (!medals.isEmpty()) items.add(new JSONObject().fluentPut("type", types[t]).fluentPut("medals", medals));
        }
        return items;
    }

    /** The medals' placeholder picture, a gold disc on a clear ground: stubs/server/badge.png (run from the project's root). */
    private static byte[] disc() {
        try {
            return Files.readAllBytes(new File("stubs/server/badge.png").toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private JSONObject login(Account account) {
        return new JSONObject().fluentPut("account", session(account)).fluentPut("users", new ArrayList<>(account.users.values()))
                .fluentPut("is_del", false);
    }

    /** Issues a new token and returns the account part of an answer. */
    private JSONObject session(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return new JSONObject().fluentPut("account_id", account.id).fluentPut("auid", account.auid).fluentPut("muid", account.muid)
                .fluentPut("server_id", 1).fluentPut("token", token);
    }

    private Account account(String token) throws Failure {
        Account account = token == null ? null : tokens.get(token);
        if (account == null) throw new Failure(TOKEN_INVALID);
        return account;
    }

    private void checkCode(JSONObject in) throws Failure {
        String code = codes.get(in.getString("account"));
        if (code == null || !code.equals(in.getString("vcode"))) throw new Failure(WRONG_CODE);
    }

    private static JSONObject third(Account account, int type) {
        for (JSONObject t : account.thirds) if (t.getIntValue("type") == type) return t;
        return null;
    }

    private static JSONObject userFields(JSONObject in, JSONObject user) {
        for (String key : new String[]{"nickname", "sex", "birthday", "height", "weight", "target_weight", "target_pbf", "people_type", "avatar", "ext"})
            if (in.containsKey(key)) user.put(key, in.get(key));
        return user.fluentPut("updated_at", now());
    }

    private synchronized byte[] languagePack() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, Map<String, String>> lang : translations.entrySet()) {
                zip.putNextEntry(new ZipEntry(lang.getKey() + ".lang"));
                StringBuilder text = new StringBuilder();
                for (Map.Entry<String, String> e : lang.getValue().entrySet()) text.append(e.getKey()).append('=').append(e.getValue()).append('\n');
                zip.write(text.toString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** The first file part of a multipart/form-data body: {file name, content}. */
    private static byte[][] multipartFile(String contentType, byte[] body) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf(boundary);
        int headersEnd = text.indexOf("\r\n\r\n", part);
        String headers = text.substring(part, headersEnd);
        Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
        int end = text.indexOf("\r\n" + boundary, headersEnd + 4);
        return new byte[][]{(name.find() ? name.group(1) : "file").getBytes(StandardCharsets.ISO_8859_1),
                text.substring(headersEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1)};
    }

    private static void answer(HttpExchange ex, String code, Object data) throws IOException {
        JSONObject out = new JSONObject(new LinkedHashMap<>()).fluentPut("code", code).fluentPut("msg", "").fluentPut("data", data);
        send(ex, 200, "application/json; charset=utf-8", out.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
