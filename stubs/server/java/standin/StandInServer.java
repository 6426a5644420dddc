/*
 * Stand-in for the app's back-end server (it can't be had here): a small HTTP server on this machine that answers
 * every address the app calls from its own store, seeded from stubs/server/data.json. Sign-in is a plain stand-in:
 * a login form whose answer redirects to cmccsi://login?code=..., and a token for that code.
 * Start: StandInServer <port> [data file]
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    /** What a route answers with: JSON (any object, serialized by Gson), or one of the kinds below. */
    public interface Route {
        Object answer(Exchange exchange) throws Exception;
    }

    public static final class Html {
        final String text;

        public Html(String text) {
            this.text = text;
        }
    }

    public static final class Redirect {
        final String location;

        public Redirect(String location) {
            this.location = location;
        }
    }

    public static final class Bytes {
        final byte[] data;
        final String contentType;

        public Bytes(byte[] data, String contentType) {
            this.data = data;
            this.contentType = contentType;
        }
    }

    /** An answer with another HTTP status. */
    public static final class Status {
        final int code;
        final Object body;

        public Status(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    public final Store store;
    private final List<Object[]> routes = new ArrayList<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    public StandInServer(int port, File data) throws IOException {
        store = new Store(data);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        signIn();
        AccountRoutes.register(this);
        NewsRoutes.register(this);
        StudyRoutes.register(this);
        OrgRoutes.register(this);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        StandInServer server = new StandInServer(port, new File(args.length > 1 ? args[1] : "stubs/server/data.json"));
        server.start();
        System.out.println("Stand-in server on http://127.0.0.1:" + port + "/");
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** A route that needs a valid token; a request without one gets 401. */
    public void route(String method, String pattern, Route route) {
        add(method, pattern, true, route);
    }

    /** A route open to anyone (sign-in, privacy policy, pages, downloads). */
    public void open(String method, String pattern, Route route) {
        add(method, pattern, false, route);
    }

    private void add(String method, String pattern, boolean auth, Route route) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(pattern);
        StringBuilder regex = new StringBuilder();
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(pattern.substring(last, m.start()))).append("(.+?)");
            names.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(pattern.substring(last)));
        String path = pattern.startsWith("/") ? "" : "/";
        routes.add(new Object[]{method, Pattern.compile(path + regex), names, auth, route});
    }

    /** The envelope of the api/ answers. */
    public static JsonObject ok(Object content) {
        JsonObject answer = new JsonObject();
        answer.addProperty("succ", true);
        answer.addProperty("code", "200");
        answer.addProperty("msg", "成功");
        answer.add("content", GSON.toJsonTree(content));
        return answer;
    }

    public static JsonObject fail(String code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("succ", false);
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    /** The base address of this server as the app reaches it, e.g. http://127.0.0.1:8080/ */
    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private void signIn() {
        open("GET", "api/app-service/login", ex -> new Html(page("登录",
                "<form method='post' action='/api/app-service/login'>"
                        + "<p>账号 <input name='account'></p><p>密码 <input name='password' type='password'></p>"
                        + "<p><button type='submit'>登录</button></p></form>")));
        open("POST", "api/app-service/login", ex -> {
            Map<String, String> form = ex.form();
            JsonObject user = store.find("users", "account", form.get("account"));
            if (user == null || !user.get("password").getAsString().equals(form.get("password"))) {
                return new Html(page("登录", "<p>账号或密码错误</p><p><a href='/api/app-service/login'>重新登录</a></p>"));
            }
            String code = UUID.randomUUID().toString();
            codes.put(code, user.get("openId").getAsString());
            return new Redirect("cmccsi://login?code=" + URLEncoder.encode(code, "UTF-8"));
        });
        open("GET", "api/app-service/accesstoken/oauth", ex -> {
            String openId = codes.remove(String.valueOf(ex.query("code")));
            if (openId == null) {
                return fail("400", "授权码无效");
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, openId);
            JsonObject content = new JsonObject();
            content.addProperty("accessToken", token);
            return ok(content);
        });
        open("GET", "api/app-service/logout", ex -> {
            JsonObject content = new JsonObject();
            content.addProperty("url", base() + "api/app-service/exit");
            return ok(content);
        });
        open("GET", "api/app-service/exit", ex -> new Html(page("退出", "<p>已退出登录</p>")));
    }

    /** A plain H5 page. */
    public static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    private void serve(HttpExchange http) throws IOException {
        try {
            Exchange exchange = new Exchange(http);
            Object answer = null;
            boolean found = false;
            for (Object[] route : routes) {
                Matcher m = ((Pattern) route[1]).matcher(exchange.path);
                if (!route[0].equals(exchange.method) || !m.matches()) {
                    continue;
                }
                found = true;
                @SuppressWarnings("unchecked")
                List<String> names = (List<String>) route[2];
                for (int i = 0; i < names.size(); i++) {
                    exchange.pathVars.put(names.get(i), java.net.URLDecoder.decode(m.group(i + 1), "UTF-8"));
                }
                if ((Boolean) route[3]) {
                    String auth = http.getRequestHeaders().getFirst("Authorization");
                    String openId = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""));
                    if (openId == null) {
                        answer = new Status(401, fail("401", "token expired"));
                        break;
                    }
                    exchange.user = store.find("users", "openId", openId);
                }
                answer = ((Route) route[4]).answer(exchange);
                break;
            }
            if (!found) {
                answer = new Status(404, fail("404", "没有这个地址: " + exchange.path));
            }
            send(http, answer);
        } catch (Exception e) {
            e.printStackTrace();
            send(http, new Status(500, fail("500", String.valueOf(e))));
        } finally {
            http.close();
        }
    }

    private static void send(HttpExchange http, Object answer) throws IOException {
        int status = 200;
        if (answer instanceof Status) {
            status = ((Status) answer).code;
            answer = ((Status) answer).body;
        }
        byte[] data;
        String type;
        if (answer instanceof Redirect) {
            http.getResponseHeaders().add("Location", ((Redirect) answer).location);
            http.sendResponseHeaders(302, -1);
            return;
        } else if (answer instanceof Html) {
            data = ((Html) answer).text.getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else if (answer instanceof Bytes) {
            data = ((Bytes) answer).data;
            type = ((Bytes) answer).contentType;
        } else {
            data = (answer instanceof JsonElement ? answer.toString() : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        http.getResponseHeaders().add("Content-Type", type);
        http.sendResponseHeaders(status, data.length);
        try (OutputStream out = http.getResponseBody()) {
            out.write(data);
        }
    }

    /** Pages of a list: the items of page pageNum (from 1) of pageSize, and how many pages there are. */
    public static JsonArray page(JsonArray items, int pageNum, int pageSize) {
        JsonArray page = new JsonArray();
        int from = Math.max(0, (pageNum - 1) * pageSize);
        for (int i = from; i < Math.min(items.size(), from + pageSize); i++) {
            page.add(items.get(i));
        }
        return page;
    }

    public static int pageTotal(JsonArray items, int pageSize) {
        return pageSize <= 0 ? 1 : (items.size() + pageSize - 1) / pageSize;
    }
}
