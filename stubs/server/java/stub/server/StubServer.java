// Part of the stand-in server that replaces the app's backend for runs and tests.
package stub.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The stand-in HTTP server that answers the app's backend calls on 127.0.0.1.
 *
 * <p>How it works: the app POSTs form bodies "k=v&...&session=<token>" to
 * "<url()>rzgt/api/<endpoint>" and reads a JSON object {"result":true|false,"message":...,
 * ...payload}. Every endpoint except the public ones (login) needs a known session, else it
 * answers {"result":false,"errorCode":"101","message":"登录已失效"}, which sends the app to login.
 *
 * <p>Adding an area: write a class in package stub.server that implements {@link Area} and add
 * an instance of it to the list in {@link #start}. Its register(server) is called once per server
 * start and typically:
 * <pre>
 *   JsonObject seed = StubServer.loadSeed("mail.json");   // stubs/server/resources/stub/mail.json
 *   server.on("oaMailSize", req -&gt; {
 *       JsonObject r = StubServer.ok();
 *       r.addProperty("size", "3");                        // payload keys the client parses
 *       return r;
 *   });
 *   server.page("/contacts/index.html", req -&gt; Page.html("&lt;html&gt;...&lt;/html&gt;"));
 * </pre>
 * Each area keeps its own state in its own fields (one Area object per server, so every start
 * begins from the seed files again) and loads its own seed file under
 * stubs/server/resources/stub/. Users, departments and sessions are shared: server.users() and,
 * inside a handler, req.user() (the caller) and req.param(name) ("" when absent). A handler may
 * throw: the reply is then result false with the exception's message.
 *
 * <p>Run: mvn -q test-compile exec:java -Dexec.classpathScope=test
 * -Dexec.mainClass=stub.server.StubServer -Dexec.args=8081
 */
public class StubServer {
    public static final String API = "/rzgt/api/";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static class Route {
        final Endpoint handler;
        final boolean needsSession;

        Route(Endpoint handler, boolean needsSession) {
            this.handler = handler;
            this.needsSession = needsSession;
        }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final Users users;
    private final Map<Class<?>, Area> areas = new java.util.LinkedHashMap<Class<?>, Area>();
    private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
    private final Map<String, PageHandler> pages = new ConcurrentHashMap<String, PageHandler>();
    private volatile boolean verbose;

    private StubServer(int port) throws IOException {
        users = Users.load();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // One worker thread: handlers never run at the same time, so areas need no locking.
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(executor);
        http.createContext("/", exchange -> {
            try {
                dispatch(exchange);
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                exchange.close();
            }
        });
    }

    /** Binds 127.0.0.1:port (0 = a free port), loads the seeds, registers every area, starts. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        for (Area area : new Area[] {new UserApi(), new AppApi(), new ContactsApi(), new MailApi(),
                new ProjectApi(), new BidApi(), new ErpApi(), new OaApi()}) {
            server.areas.put(area.getClass(), area);
            area.register(server);
        }
        server.http.start();
        return server;
    }

    /** This server's instance of an area class, for an area that reads another's state. */
    public <T extends Area> T area(Class<T> type) {
        return type.cast(areas.get(type));
    }

    /** "http://127.0.0.1:<port>/"; the app appends "rzgt/api/<endpoint>". */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Users, departments and sessions of this server. */
    public Users users() {
        return users;
    }

    /** Prints one line per request to stdout (main() turns it on). */
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    /** A JSON endpoint under /rzgt/api/ that needs a valid session. */
    public void on(String endpoint, Endpoint handler) {
        routes.put(endpoint, new Route(handler, true));
    }

    /** A JSON endpoint under /rzgt/api/ that needs no session (login). */
    public void onPublic(String endpoint, Endpoint handler) {
        routes.put(endpoint, new Route(handler, false));
    }

    /** A plain GET page or file at an exact path, e.g. "/contacts/index.html". */
    public void page(String path, PageHandler handler) {
        pages.put(path, handler);
    }

    // ---- reply helpers ----

    /** {"result":true,"message":"success"} */
    public static JsonObject ok() {
        return ok("success");
    }

    public static JsonObject ok(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("result", true);
        r.addProperty("message", message);
        return r;
    }

    /** {"result":true,"message":"success",key:payload}, the usual reply with one payload. */
    static JsonObject okWith(String key, JsonElement payload) {
        JsonObject r = ok();
        r.add(key, payload);
        return r;
    }

    /** {"result":false,"message":message} */
    public static JsonObject fail(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("result", false);
        r.addProperty("message", message);
        return r;
    }

    /** Gson without HTML escaping, for turning beans or lists into reply payloads. */
    public static Gson gson() {
        return GSON;
    }

    public static JsonElement toJson(Object value) {
        return GSON.toJsonTree(value);
    }

    // ---- values ----

    /** The string at key, or "" when o is null or has no value there. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** s as an int, or fallback when it is none. */
    public static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The time now as "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** "yyyy-MM-dd HH:mm[:ss]" or "yyyy-MM-dd" to epoch milliseconds; 0 when unreadable. */
    public static long millis(String time) {
        String[] formats = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String f : formats) {
            try {
                return new SimpleDateFormat(f).parse(time.trim()).getTime();
            } catch (ParseException e) {
                // try the next form
            }
        }
        return 0;
    }

    // ---- seed files ----

    /** Reads the JSON object in class-path resource stub/<fileName> (stubs/server/resources/stub/). */
    public static JsonObject loadSeed(String fileName) {
        try {
            byte[] bytes = readResourceBytes("stub/" + fileName);
            if (bytes == null) {
                throw new IllegalStateException("seed file not found: stub/" + fileName);
            }
            return new JsonParser().parse(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed file stub/" + fileName, e);
        }
    }

    /** The bytes of a class-path resource, or null when absent. */
    public static byte[] readResourceBytes(String path) throws IOException {
        InputStream in = StubServer.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            return null;
        }
        try {
            return Page.readAll(in);
        } finally {
            in.close();
        }
    }

    // ---- dispatch ----

    private void dispatch(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, List<String>> params = Request.newParamMap();
        Request.parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = Page.readAll(ex.getRequestBody());
        if (body.length > 0 && (type == null || !type.toLowerCase().startsWith("multipart/"))) {
            Request.parseForm(new String(body, StandardCharsets.UTF_8).trim(), params);
        }

        if (path.startsWith(API)) {
            String endpoint = path.substring(API.length()).trim();
            JsonObject reply = api(endpoint, new Request(this, params), params.isEmpty() && body.length == 0);
            send(ex, 200, "application/json; charset=UTF-8",
                    GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            log(method, path, reply.has("message") ? reply.get("result") + " " + reply.get("message") : "");
            return;
        }

        PageHandler page = pages.get(path);
        Page result = null;
        if (page != null) {
            try {
                result = page.handle(new Request(this, params));
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain; charset=UTF-8",
                        String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                log(method, path, "500");
                return;
            }
        }
        if (result == null) {
            send(ex, 404, "text/plain; charset=UTF-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            log(method, path, "404");
        } else {
            send(ex, 200, result.contentType, result.body);
            log(method, path, "200 " + result.contentType);
        }
    }

    private JsonObject api(String endpoint, Request req, boolean empty) {
        Route route = routes.get(endpoint);
        if (route == null) {
            return fail("接口未实现: " + endpoint);
        }
        if (empty) {
            // The client sends an empty body when any parameter value was null.
            return fail("参数错误");
        }
        if (route.needsSession && req.user() == null) {
            JsonObject r = fail("登录已失效");
            r.addProperty("errorCode", "101");
            return r;
        }
        try {
            JsonObject reply = route.handler.handle(req);
            return reply == null ? ok() : reply;
        } catch (Exception e) {
            e.printStackTrace();
            return fail(e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body)
            throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private void log(String method, String path, String outcome) {
        if (verbose) {
            System.out.println(method + " " + path + " -> " + outcome);
        }
    }

    /** Runs the server on args[0] (default 8081) until the process is stopped. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8081;
        StubServer server = start(port);
        server.setVerbose(true);
        System.out.println("Stub server running at " + server.url()
                + " (API: " + server.url() + "rzgt/api/<endpoint>)");
        for (User u : server.users().all()) {
            System.out.println("  user " + u.loginNo + " / " + u.password + "  " + u.userName);
        }
        new CountDownLatch(1).await();
    }
}
