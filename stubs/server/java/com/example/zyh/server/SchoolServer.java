// Stand-in for the school's server: the core (HTTP on loopback, routing by the last path segment, parameters, JSON answers, paging, the data file and the files it serves).
package com.example.zyh.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The school's server in one object: start() it, point the app at url(), stop() it. Endpoints are
 * registered by name (the last segment of the URL, case-insensitive) by the area classes.
 */
public class SchoolServer {
    /** The message the app treats as an expired login. */
    public static final String EXPIRED = "token无效或已过期";
    /** Items per page when the app pages by "start". */
    public static final int PAGE_SIZE = 10;

    /** One endpoint: reads the request, answers the JSON. */
    public interface Handler {
        JSONObject handle(Request request) throws Exception;
    }

    /** A request: its path, its parameters (query and form merged) and headers (lower-case names). */
    public static class Request {
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers;

        public Request(String path, Map<String, String> params, Map<String, String> headers) {
            this.path = path;
            this.params = params;
            this.headers = headers;
        }

        /** The parameter trimmed, "" when absent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        /** The parameter as a number, or the default when absent or not a number. */
        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public String token() {
            String token = headers.get("miao-token");
            return token == null ? "" : token.trim();
        }
    }

    /** Thrown by a handler to answer at once with the given JSON, e.g. on an unknown token. */
    public static class Refusal extends RuntimeException {
        public final JSONObject answer;

        public Refusal(JSONObject answer) {
            super(answer.getString("message"));
            this.answer = answer;
        }
    }

    private final Map<String, Handler> handlers = new HashMap<String, Handler>();
    private final JSONObject data;
    private final long startHour;
    /** Accounts, tokens and SMS codes. */
    public final AccountApi accounts;
    private HttpServer http;
    private ExecutorService executor;

    public SchoolServer() {
        Calendar hour = Calendar.getInstance();
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        hour.set(Calendar.MILLISECOND, 0);
        startHour = hour.getTimeInMillis();
        data = loadData();
        accounts = AccountApi.register(this);
        AppApi.register(this);
        HomeApi.register(this);
        CourseApi.register(this);
        LiveApi.register(this);
        ArticleApi.register(this);
        SearchApi.register(this);
        TeacherApi.register(this);
        ProfileApi.register(this);
        PayApi.register(this);
        MyListsApi.register(this);
    }

    /** Reads school.json from the classpath and turns the live offsets into times. */
    private JSONObject loadData() {
        InputStream in = SchoolServer.class.getResourceAsStream("/school.json");
        if (in == null) {
            throw new IllegalStateException("school.json is not on the classpath");
        }
        JSONObject json = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        for (JSONObject live : objects(json.getJSONArray("lives"))) {
            live.put("liveBeginTime", time(startHour + live.getIntValue("beginHours") * 3600000L));
            live.put("liveEndTime", time(startHour + live.getIntValue("endHours") * 3600000L));
        }
        return json;
    }

    public synchronized void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
        System.out.println("School server at " + url());
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /** The address to give the app, e.g. "http://127.0.0.1:40123". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Adds or replaces the endpoint known by this name (any case). */
    public void register(String name, Handler handler) {
        handlers.put(name.toLowerCase(Locale.ROOT), handler);
    }

    /** The school's data (a per-server copy; handlers may change it). */
    public JSONObject data() {
        return data;
    }

    /** The last SMS code sent to the phone, or null. */
    public synchronized String lastCode(String phone) {
        return accounts.lastCode(phone);
    }

    /** The user of the request's token; otherwise the request is answered "token无效或已过期". */
    public AccountApi.User requireUser(Request request) {
        AccountApi.User user = accounts.byToken(request.token());
        if (user == null) {
            throw new Refusal(fail(EXPIRED));
        }
        return user;
    }

    // ---- answers

    public static JSONObject ok(Object data) {
        return ok("操作成功", data);
    }

    public static JSONObject ok(String message, Object data) {
        JSONObject answer = new JSONObject(true);
        answer.put("result", "true");
        answer.put("message", message);
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }

    public static JSONObject fail(String message) {
        JSONObject answer = new JSONObject(true);
        answer.put("result", "false");
        answer.put("message", message);
        return answer;
    }

    /** {"page": [...]} with the page of items that the request's "start" (1 = first) asks for. */
    public static JSONObject page(List<?> items, Request request) {
        return page(items, request.intParam("start", 1), PAGE_SIZE);
    }

    public static JSONObject page(List<?> items, int pageNo, int size) {
        int from = Math.max(pageNo - 1, 0) * size;
        JSONArray slice = new JSONArray();
        for (int i = from; i < items.size() && i < from + size; i++) {
            slice.add(items.get(i));
        }
        return new JSONObject().fluentPut("page", slice);
    }

    /** {"page": [the items]}, the app's one-item pages. */
    public static JSONObject onePage(Object... items) {
        JSONArray list = new JSONArray();
        for (Object item : items) {
            list.add(item);
        }
        return new JSONObject().fluentPut("page", list);
    }

    // ---- data helpers

    /** The objects of a data list, e.g. objects(data().getJSONArray("courses")). */
    public static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                list.add(array.getJSONObject(i));
            }
        }
        return list;
    }

    /** The objects of the data list under this key. */
    public List<JSONObject> list(String key) {
        return objects(data.getJSONArray(key));
    }

    /** The item of the data list whose field equals the value, or null. */
    public JSONObject find(String key, String field, Object value) {
        for (JSONObject item : list(key)) {
            if (String.valueOf(item.get(field)).equals(String.valueOf(value))) {
                return item;
            }
        }
        return null;
    }

    /** A new object with just these fields of the item (those it has). */
    public static JSONObject pick(JSONObject item, String... fields) {
        JSONObject out = new JSONObject(true);
        for (String field : fields) {
            if (item.containsKey(field)) {
                out.put(field, item.get(field));
            }
        }
        return out;
    }

    /** A path on this server ("/files/...") made absolute; other text is returned as it is. */
    public String link(String path) {
        return path != null && path.startsWith("/") ? url() + path : path;
    }

    public static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    public static String now() {
        return time(System.currentTimeMillis());
    }

    // ---- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            serveFile(exchange, path.substring("/files/".length()));
            return;
        }
        String name = path.replaceAll("/+$", "");
        name = name.substring(name.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
        Handler handler = handlers.get(name);
        if (handler == null) {
            send(exchange, 404, "text/plain; charset=UTF-8", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && (type == null || type.contains("urlencoded"))) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Map<String, String> headers = new HashMap<String, String>();
        for (String header : exchange.getRequestHeaders().keySet()) {
            headers.put(header.toLowerCase(Locale.ROOT), exchange.getRequestHeaders().getFirst(header));
        }
        JSONObject answer;
        try {
            synchronized (this) {
                answer = handler.handle(new Request(path, params, headers));
            }
        } catch (Refusal refusal) {
            answer = refusal.answer;
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] json = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
        send(exchange, 200, "application/json; charset=UTF-8", json);
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Serves a file, honouring "Range: bytes=N-" as the downloads send it. */
    private void serveFile(HttpExchange exchange, String name) throws IOException {
        byte[] bytes = fileBytes(name);
        if (bytes == null) {
            send(exchange, 404, "text/plain; charset=UTF-8", ("no file " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".html") ? "text/html; charset=UTF-8"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-").matcher(range);
        if (m != null && m.find()) {
            int from = (int) Math.min(Long.parseLong(m.group(1)), bytes.length);
            byte[] rest = new byte[bytes.length - from];
            System.arraycopy(bytes, from, rest, 0, rest.length);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
            send(exchange, 206, type, rest);
        } else {
            send(exchange, 200, type, bytes);
        }
    }

    /**
     * The bytes of a served file: data/files/NAME when it exists; otherwise made here: app.apk,
     * article-N.html (the article's page) and NAME-N.EXT (N KB of fixed bytes, e.g. video-2.mp4).
     */
    public byte[] fileBytes(String name) {
        if (name.isEmpty() || name.contains("/") || name.contains("..")) {
            return null;
        }
        InputStream in = SchoolServer.class.getResourceAsStream("/files/" + name);
        if (in != null) {
            return readAll(in);
        }
        Matcher article = Pattern.compile("article-(\\d+)\\.html").matcher(name);
        if (article.matches()) {
            JSONObject item = find("articles", "aid", Integer.valueOf(article.group(1)));
            if (item == null) {
                return null;
            }
            String html = "<html><head><meta charset=\"utf-8\"><title>" + item.getString("title") + "</title></head><body><h3>"
                    + item.getString("title") + "</h3><p>" + item.getString("content") + "</p></body></html>";
            return html.getBytes(StandardCharsets.UTF_8);
        }
        Matcher sized = Pattern.compile("[a-z]+-(\\d+)\\.\\w+").matcher(name);
        int size = "app.apk".equals(name) ? 8 : sized.matches() ? Integer.parseInt(sized.group(1)) : 0;
        if (size <= 0 || size > 1024) {
            return null;
        }
        byte[] bytes = new byte[size * 1024];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31 + size);
        }
        return bytes;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        // -1: no body (a length of 0 would mean chunked)
        exchange.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    static byte[] readAll(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
