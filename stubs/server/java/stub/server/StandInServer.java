/*
 * Stand-in for the app's servers (the hosts under .example can't be had): a small HTTP server on
 * loopback that answers every request the app sends, dispatching on c and a of the query. It
 * keeps users, SMS codes, auth tokens, favourites and feedback in memory; news and quotes come
 * from content.json beside it. Start it with a port argument, or in-process with start(0).
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {
    static class User {
        String userid, nickname, username, password, auth;
        String groupname = "普通会员";
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;
    private final byte[] thumb;
    private final HttpServer http;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, User> usersByName = new HashMap<>();
    private final Map<String, User> usersById = new HashMap<>();
    private final List<Map<String, String>> favorites = new ArrayList<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private int nextUserId = 1, nextFavoriteId = 1, requests;

    private StandInServer(int port) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/content.json");
             InputStream image = StandInServer.class.getResourceAsStream("/thumb.png")) {
            data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            thumb = image.readAllBytes();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(Integer.parseInt(args[0]));
        System.out.println("stand-in server on " + server.address());
    }

    public String address() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** How many app requests (not images) it has answered. */
    public synchronized int requests() {
        return requests;
    }

    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    /** Adds a user as register does, without the SMS step; answers the new userid. */
    public synchronized String register(String nickname, String username, String password) {
        User user = new User();
        user.userid = String.valueOf(nextUserId++);
        user.nickname = nickname;
        user.username = username;
        user.password = password;
        usersByName.put(username, user);
        usersById.put(user.userid, user);
        return user.userid;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (exchange.getRequestURI().getPath().endsWith("/thumb.png")) {
            body = thumb;
            type = "image/png";
        } else {
            requests++;
            Map<String, String> p = parse(exchange.getRequestURI().getRawQuery());
            p.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            body = gson.toJson(answer(p.get("c") + "/" + p.get("a"), p, base)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String action, Map<String, String> p, String base) {
        switch (action) {
            case "content/index":
                return ok(index(base));
            case "content/show":
                for (JsonElement article : data.getAsJsonArray("articles")) {
                    JsonObject a = article.getAsJsonObject();
                    if (a.get("id").getAsString().equals(p.get("id"))) {
                        JsonObject result = new JsonObject();
                        for (String key : new String[]{"catid", "title", "copyfrom", "updatetime", "content"}) {
                            result.add(key, a.get(key));
                        }
                        return ok(result);
                    }
                }
                return fail("no such article");
            case "content/hangqing": {
                JsonObject result = new JsonObject();
                result.add("data", data.get("quotes"));
                return ok(result);
            }
            case "passport/send_sms": {
                String mobile = p.get("mobile");
                if (mobile == null || mobile.length() != 11) {
                    return fail("bad mobile");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                System.out.println("SMS code for " + mobile + ": " + code);
                return ok(new JsonObject());
            }
            case "passport/register": {
                String username = p.get("username");
                if (username == null || !codeMatches(username, p.get("mobile_verify"))) {
                    return fail("wrong SMS code");
                }
                if (p.get("password") == null || !p.get("password").equals(p.get("pwdconfirm"))) {
                    return fail("passwords differ");
                }
                if (usersByName.containsKey(username)) {
                    return fail("username taken");
                }
                smsCodes.remove(username);
                return ok(userid(register(p.get("nickname"), username, p.get("password"))));
            }
            case "passport/login": {
                User user = usersByName.get(p.get("username"));
                if (user == null || !user.password.equals(p.get("password"))) {
                    return fail("wrong username or password");
                }
                return ok(session(user));
            }
            case "passport/public_forget_password_mobile": {
                User user = usersByName.get(p.get("mobile"));
                if (user == null || !codeMatches(user.username, p.get("mobile_verify"))) {
                    return fail(user == null ? "unknown mobile" : "wrong SMS code");
                }
                if (p.get("password") == null || p.get("password").isEmpty()) {
                    return fail("no password");
                }
                smsCodes.remove(user.username);
                user.password = p.get("password");
                return ok(session(user));
            }
            case "suggest/add": {
                Map<String, String> entry = new LinkedHashMap<>();
                entry.put("uid", p.get("app_uid"));
                entry.put("content", p.get("content"));
                entry.put("phone", p.get("phone"));
                feedback.add(entry);
                return ok(new JsonObject());
            }
            case "member/init":
            case "member/add_favorite":
            case "member/favorite":
                User user = signedUser(p);
                return user == null ? fail("not signed in") : member(action, user, p);
            default:
                return fail("unknown action " + action);
        }
    }

    private JsonObject member(String action, User user, Map<String, String> p) {
        if (action.equals("member/init")) {
            JsonObject result = new JsonObject();
            result.addProperty("nickname", user.nickname);
            result.addProperty("groupname", user.groupname);
            return ok(result);
        }
        if (action.equals("member/add_favorite")) {
            for (Map<String, String> favorite : favorites) {
                if (favorite.get("userid").equals(user.userid) && favorite.get("cid").equals(p.get("cid"))) {
                    return ok(new JsonObject());
                }
            }
            Map<String, String> favorite = new LinkedHashMap<>();
            favorite.put("id", String.valueOf(nextFavoriteId++));
            favorite.put("userid", user.userid);
            favorite.put("title", p.get("title"));
            favorite.put("catid", p.get("catid"));
            favorite.put("cid", p.get("cid"));
            favorites.add(favorite);
            return ok(new JsonObject());
        }
        JsonArray lists = new JsonArray();
        for (Iterator<Map<String, String>> it = favorites.iterator(); it.hasNext(); ) {
            Map<String, String> favorite = it.next();
            if (favorite.get("userid").equals(user.userid)) {
                if (favorite.get("id").equals(p.get("id"))) {
                    it.remove();
                } else {
                    lists.add(gson.toJsonTree(favorite));
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("lists", lists);
        return ok(result);
    }

    private JsonObject index(String base) {
        JsonObject result = new JsonObject();
        result.add("categorys", data.get("categorys"));
        JsonArray banner = new JsonArray();
        for (JsonElement b : data.getAsJsonArray("banner")) {
            JsonObject item = b.getAsJsonObject().deepCopy();
            item.addProperty("thumb", base + "/thumb.png");
            banner.add(item);
        }
        result.add("banner", banner);
        JsonArray lists = new JsonArray();
        for (JsonElement article : data.getAsJsonArray("articles")) {
            JsonObject a = article.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "title", "copyfrom", "inputtime"}) {
                row.addProperty(key, a.get(key).getAsString());
            }
            // add_favorite keeps a cid once per user, so each match is one more user holding it.
            long holders = favorites.stream().filter(f -> f.get("cid").equals(a.get("id").getAsString())).count();
            row.addProperty("favorite", String.valueOf(holders));
            row.addProperty("thumb", base + "/thumb.png");
            lists.add(row);
        }
        result.add("lists", lists);
        return result;
    }

    private boolean codeMatches(String mobile, String code) {
        return code != null && code.equals(smsCodes.get(mobile));
    }

    private User signedUser(Map<String, String> p) {
        User user = usersById.get(p.get("app_uid"));
        String auth = p.get("app_auth");
        if (user == null || user.auth == null || !user.auth.equals(auth)) {
            return null;
        }
        return md5(user.userid + auth).equals(p.get("signature")) ? user : null;
    }

    private JsonObject session(User user) {
        user.auth = String.format("%032x", new BigInteger(128, random));
        JsonObject result = userid(user.userid);
        result.addProperty("auth", user.auth);
        return result;
    }

    private static JsonObject userid(String userid) {
        JsonObject result = new JsonObject();
        result.addProperty("userid", userid);
        return result;
    }

    private static JsonObject ok(JsonObject result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.addProperty("reason", "ok");
        answer.add("result", result);
        return answer;
    }

    private static JsonObject fail(String reason) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty("reason", reason);
        answer.add("result", new JsonObject());
        return answer;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }
}
