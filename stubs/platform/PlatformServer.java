// Stand-in for the platform's user, pay and data servers (a game's server and a sign-in service,
// not rebuilt): a small HTTP server on loopback that answers each path that the SDK's actions post
// to. Its answers are computed from the request and from what earlier requests stored in it; the
// server lists, pay channels and orders come from platform-data.json beside it.
// On its own, on port 8090: mvn -q compile exec:java -Dexec.mainClass=platform.PlatformServer
// then run the SDK with the system property gd.server=http://127.0.0.1:8090.
package platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class PlatformServer {
    public static final int OK = 1000;
    public static final int MESSAGE = 1001;
    public static final int BAD_SESSION = 1002;
    public static final int BAD_LOGIN = 1003;
    public static final int BAD_REQUEST = 1004;
    public static final int ALREADY_BOUND = 2009;

    private final HttpServer http;
    private final JSONObject data;
    private final Random random = new Random();
    private final Map<String, Account> guests = new HashMap<>();
    private final Map<String, Account> thirdParty = new HashMap<>();
    private final Map<String, Account> members = new HashMap<>();
    private final Map<String, Account> byShowid = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private int lastUser = 100000;

    private static class Account {
        String userid;
        String showname;
        String showid;
        String randomPwd;
        String password;
        String email;
        String mobile;
        LinkedList<String> nearest = new LinkedList<>();
    }

    private static class Session {
        Account account;
        String token;
        int type;
    }

    public static void main(String[] args) throws IOException {
        PlatformServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("platform server stand-in on " + server.getBase());
    }

    public static PlatformServer start(int port) throws IOException {
        return new PlatformServer(port);
    }

    private PlatformServer(int port) throws IOException {
        try (InputStream in = PlatformServer.class.getResourceAsStream("platform-data.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String getBase() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JSONObject answer;
        synchronized (this) {
            answer = answer(exchange.getRequestURI().getPath(), p);
        }
        byte[] bytes = (answer == null ? "not found" : answer.toJSONString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String path, Map<String, String> p) {
        switch (path) {
        case "/user/tourLogin":
            return guestLogin(p);
        case "/user/tpLogin":
            return thirdLogin(p);
        case "/user/phEmailLogin":
            return memberLogin(p);
        case "/user/forgotNEmailBind":
        case "/user/forgotNMobileBind":
            return guestBind(p);
        }
        if (!path.startsWith("/user/") && !path.startsWith("/payChannel/") && !path.startsWith("/data/")
                && !path.startsWith("/server/")) {
            return null;
        }
        Session session = sessions.get(p.get("sessionid"));
        // A login-free request carries the session alone; every other one its token too.
        if (session == null || !(path.equals("/user/freeLogin") || session.token.equals(p.get("token")))) {
            return code(BAD_SESSION, "session expired");
        }
        Account account = session.account;
        switch (path) {
        case "/user/freeLogin":
            return login(account, session.type);
        case "/user/emailBind":
        case "/user/mobileBind":
            return bind(account, session.type, p);
        case "/user/changePwd":
            if (account.password == null || !account.password.equals(p.get("oldPwd")) || empty(p.get("newPwd"))) {
                return code(BAD_LOGIN, "wrong password");
            }
            account.password = p.get("newPwd");
            return code(OK, "ok");
        case "/payChannel/getGamePayChannel":
            return payChannels(p);
        case "/data/getStoreList":
            return orders(p);
        case "/server/get/server/list":
            return serverList(account, p);
        case "/server/setNearestServer":
            if (!servers(p).contains(p.get("servercode"))) {
                return code(BAD_REQUEST, "no such server");
            }
            account.nearest.remove(p.get("servercode"));
            account.nearest.addFirst(p.get("servercode"));
            return code(OK, "ok");
        default:
            return null;
        }
    }

    private JSONObject guestLogin(Map<String, String> p) {
        String machineid = p.get("machineid");
        if (empty(machineid)) {
            return code(BAD_REQUEST, "no machine id");
        }
        Account account = guests.get(machineid);
        if (account == null) {
            account = newAccount("Guest");
            account.showid = "G" + account.userid;
            account.randomPwd = String.format("%06d", random.nextInt(1000000));
            guests.put(machineid, account);
            byShowid.put(account.showid, account);
        }
        JSONObject answer = login(account, 2);
        answer.put("showid", account.showid);
        answer.put("randomPwd", account.randomPwd);
        return answer;
    }

    private JSONObject thirdLogin(Map<String, String> p) {
        String sitecode = p.get("sitecode");
        int type = "fb".equals(sitecode) ? 1 : "g+".equals(sitecode) ? 5 : 0;
        if (type == 0 || empty(p.get("thirdid"))) {
            return code(BAD_REQUEST, "unknown third-party account");
        }
        Account account = thirdParty.computeIfAbsent(sitecode + ":" + p.get("thirdid"), k -> newAccount(sitecode));
        return login(account, type);
    }

    private JSONObject memberLogin(Map<String, String> p) {
        Account account = members.get(p.get("username"));
        if (account == null || account.password == null || !account.password.equals(p.get("password"))) {
            return code(BAD_LOGIN, "wrong account or password");
        }
        return login(account, p.get("username").equals(account.email) ? 3 : 4);
    }

    private JSONObject guestBind(Map<String, String> p) {
        Account account = byShowid.get(p.get("showid"));
        if (account == null || !account.randomPwd.equals(p.get("randPwd"))) {
            return code(BAD_LOGIN, "wrong guest id or random password");
        }
        if (account.email != null || account.mobile != null) {
            return code(ALREADY_BOUND, "this guest is already bound");
        }
        return bind(account, 2, p);
    }

    /**
     * Binds the email, or the mobile with its SMS code, and sets the password when one is given.
     */
    private JSONObject bind(Account account, int type, Map<String, String> p) {
        boolean phone = p.containsKey("mobile");
        String username = phone ? p.get("mobile") : p.containsKey("email") ? p.get("email") : p.get("username");
        if (empty(username) || (phone && empty(p.get("smscode")))) {
            return code(BAD_REQUEST, "missing account or code");
        }
        Account owner = members.get(username);
        if (owner != null && owner != account) {
            return code(ALREADY_BOUND, "this account is bound to another user");
        }
        if (phone) {
            account.mobile = username;
        } else {
            account.email = username;
        }
        members.put(username, account);
        if (!empty(p.get("password"))) {
            account.password = p.get("password");
        }
        JSONObject answer = code(OK, "ok");
        answer.put("userid", account.userid);
        answer.put("currentType", type);
        answer.put("data", bound(account));
        return answer;
    }

    private JSONObject payChannels(Map<String, String> p) {
        int level = empty(p.get("level")) ? 0 : Integer.parseInt(p.get("level"));
        JSONArray channels = new JSONArray();
        for (Object o : data.getJSONArray("payChannels")) {
            JSONObject channel = (JSONObject) o;
            if (channel.getIntValue("minLevel") <= level) {
                channels.add(channel);
            }
        }
        JSONObject answer = code(OK, "ok");
        answer.put("data", channels);
        return answer;
    }

    /**
     * The orders with the status asked for, if any, made within startTime and endTime (yyyy-MM-dd,
     * either may be empty).
     */
    private JSONObject orders(Map<String, String> p) {
        String status = p.get("status");
        String start = p.get("startTime");
        String end = p.get("endTime");
        JSONArray orders = new JSONArray();
        for (Object o : data.getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            String time = order.getString("time");
            if ((empty(status) || status.equals(order.getString("status")))
                    && (empty(start) || time.compareTo(start) >= 0) && (empty(end) || time.compareTo(end) <= 0)) {
                orders.add(order);
            }
        }
        JSONObject answer = code(OK, "ok");
        answer.put("data", orders);
        return answer;
    }

    private JSONObject serverList(Account account, Map<String, String> p) {
        String maintenance = data.getJSONObject("maintenance").getString(p.get("gamecode"));
        if (maintenance != null) {
            return code(MESSAGE, maintenance);
        }
        JSONObject list = new JSONObject();
        list.put("serverList", toServers(servers(p)));
        list.put("nearestServerList", toServers(account.nearest));
        JSONObject answer = code(OK, "ok");
        answer.put("data", list);
        return answer;
    }

    private JSONArray servers(Map<String, String> p) {
        JSONArray servers = data.getJSONObject("servers").getJSONArray(p.get("gamecode"));
        return servers == null ? new JSONArray() : servers;
    }

    private JSONArray toServers(Iterable<?> codes) {
        JSONArray servers = new JSONArray();
        for (Object servercode : codes) {
            JSONObject server = new JSONObject();
            server.put("servercode", servercode);
            servers.add(server);
        }
        return servers;
    }

    private Account newAccount(String prefix) {
        Account account = new Account();
        account.userid = String.valueOf(++lastUser);
        account.showname = prefix + account.userid;
        return account;
    }

    private JSONObject login(Account account, int type) {
        Session session = new Session();
        session.account = account;
        session.token = UUID.randomUUID().toString();
        session.type = type;
        String sessionid = UUID.randomUUID().toString();
        sessions.put(sessionid, session);
        JSONObject answer = code(OK, "ok");
        answer.put("userid", account.userid);
        answer.put("showname", type == 3 ? account.email : type == 4 ? account.mobile : account.showname);
        answer.put("currentType", type);
        answer.put("sessionid", sessionid);
        answer.put("token", session.token);
        answer.put("data", bound(account));
        return answer;
    }

    private JSONArray bound(Account account) {
        JSONArray list = new JSONArray();
        if (account.email != null) {
            list.add(new JSONObject().fluentPut("type", 3).fluentPut("username", account.email));
        }
        if (account.mobile != null) {
            list.add(new JSONObject().fluentPut("type", 4).fluentPut("username", account.mobile));
        }
        return list;
    }

    private static JSONObject code(int code, String message) {
        return new JSONObject().fluentPut("code", code).fluentPut("message", message);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
