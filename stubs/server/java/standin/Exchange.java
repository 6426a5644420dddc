/*
 * Part of the stand-in server (see StandInServer): one request as the routes read it.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Exchange {

    public final String method;
    public final String path;
    public final Map<String, String> pathVars = new HashMap<>();
    public final Map<String, String> query;
    public final byte[] body;
    public final HttpExchange http;
    /** The signed-in user of a route that needs a token. */
    public JsonObject user;

    Exchange(HttpExchange http) throws IOException {
        this.http = http;
        method = http.getRequestMethod();
        path = http.getRequestURI().getRawPath();
        query = parse(http.getRequestURI().getRawQuery());
        try (InputStream in = http.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            body = out.toByteArray();
        }
    }

    public String var(String name) {
        return pathVars.get(name);
    }

    public String query(String name) {
        return query.get(name);
    }

    public int queryInt(String name, int otherwise) {
        String value = query.get(name);
        return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
    }

    public String header(String name) {
        return http.getRequestHeaders().getFirst(name);
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** A form body (application/x-www-form-urlencoded). */
    public Map<String, String> form() {
        return parse(text());
    }

    /** A JSON body. */
    public JsonElement json() {
        return JsonParser.parseString(text());
    }

    private static Map<String, String> parse(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return values;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                values.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return values;
    }
}
