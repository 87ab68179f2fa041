// Stand-in for the app's server, for local runs and tests: HTTP on 127.0.0.1, the route registry, the envelope and the token check.
package stubserver;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Roots: /service/ (app/..., report/...), / (student/login, logout, refresh), /tw/ (the sign-in service) and /media/.
 * A route is keyed by its path below the root, as the app writes it ("//" counts as "/").
 * Areas are classes stubserver.XxxRoutes with {@code public static void register(StubServer)}, called by the constructor.
 */
public class StubServer {
    public interface Handler {
        /** Returns the envelope's data (a JsonElement, or anything Gson serialises; null for data:null). */
        Object handle(Req r) throws Exception;
    }

    private static class Route {
        final Handler handler;
        final boolean auth, raw;

        Route(Handler handler, boolean auth, boolean raw) {
            this.handler = handler;
            this.auth = auth;
            this.raw = raw;
        }
    }

    public final Seed seed;
    public final State state;
    public final Media media;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;

    public StubServer() {
        seed = new Seed(State.now());
        state = new State(seed);
        media = new Media(seed.root);
        AccountRoutes.register(this);
        CourseRoutes.register(this);
        PracticeRoutes.register(this);
        HomeworkRoutes.register(this);
        ExamRoutes.register(this);
        HistoryRoutes.register(this);
        WrongTopicRoutes.register(this);
        AnalysisRoutes.register(this);
        MeRoutes.register(this);
    }

    /** A route that needs a live session (else code 9003). */
    public void get(String path, Handler h) {
        route("GET", path, new Route(h, true, false));
    }

    public void post(String path, Handler h) {
        route("POST", path, new Route(h, true, false));
    }

    public void delete(String path, Handler h) {
        route("DELETE", path, new Route(h, true, false));
    }

    /** A route that runs without a session (Req.userId is still set if the token is live). */
    public void open(String method, String path, Handler h) {
        route(method, path, new Route(h, false, false));
    }

    /** A sign-in service route: POST, no session, the answer without envelope; a Fail becomes {retCode, msg}. */
    public void raw(String path, Handler h) {
        route("POST", path, new Route(h, false, true));
    }

    private void route(String method, String path, Route r) {
        routes.put(method + " " + path.replaceAll("/{2,}", "/"), r);
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        media.clear();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT/ */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /**
     * Points the app's NetConfig fields (and the sign-in NetConfig) at this server and drops the Api and NetManager
     * singletons, so the next call builds them anew. Call it once the application exists, before the app's first call.
     */
    public void pointApp() {
        String n = "com.qualatec.ellearn.net.NetConfig", r = url() + "service/report/student/taskExamByStudentService/";
        set(n, "BASE_URI", url() + "service/");
        set(n, "LOGIN_BASE_URI", url());
        set(n, "RESULT_BASE_URI", url() + "service/");
        set(n, "RESULT_STATISTICAL_CHART_URI", r + "lastScore");
        set(n, "RESULT_STATISTICAL_HISTORY_URI", r + "taskExamPage");
        set(n, "RESULT_STATISTICAL_DETAIL_URI", r + "taskExamBQuestion");
        set("com.qualatec.twlogin.net.NetConfig", "BASE_URI", url() + "tw/");
        set("com.qualatec.ellearn.api.Api", "instance", null);
        set("com.qualatec.ellearn.net.NetManager", "mInstance", null);
    }

    private static void set(String cls, String field, Object v) {
        try {
            Field f = Class.forName(cls).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, v);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(cls + "." + field, e);
        }
    }

    /** The last SMS code sent to a mobile (app or sign-in service), or null. */
    public String lastSmsCode(String mobile) {
        return state.lastSmsCode(mobile);
    }

    /** Whether the student with this account or mobile has this password now. */
    public boolean checkPassword(String account, String password) {
        com.google.gson.JsonObject u = state.studentByLogin(account);
        return u != null && state.checkPassword(J.s(u, "userId"), password);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String p = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            if (p.startsWith("/media/")) {
                byte[] b = media.bytes(p);
                send(ex, b == null ? 404 : 200, b == null ? "text/plain" : Media.type(p), b == null ? new byte[0] : b);
                return;
            }
            String key = p.startsWith("/service/") ? p.substring(9) : p.substring(1);
            Route r = routes.get(ex.getRequestMethod() + " " + key);
            if (r == null) {
                send(ex, 404, "text/plain", ("no route: " + ex.getRequestMethod() + " " + key).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req req = new Req(this, ex);
            JsonElement out;
            synchronized (this) {
                out = call(r, req);
            }
            send(ex, 200, "application/json;charset=UTF-8", J.GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonElement call(Route r, Req req) throws Exception {
        State.Session s = state.session(req.header("token"));
        req.userId = s == null ? null : s.userId;
        try {
            if (r.auth && s == null) {
                throw new Fail(9003, "登录已失效，请重新登录");
            }
            Object data = r.handler.handle(req);
            return r.raw ? J.el(data) : J.obj("code", 0, "msg", "ok", "data", data);
        } catch (Fail f) {
            return r.raw ? J.obj("retCode", f.code, "msg", f.getMessage())
                    : J.obj("code", f.code, "msg", f.getMessage(), "data", null);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server at " + s.url() + " (app: " + s.url() + "service/, login: " + s.url()
                + ", sign-in: " + s.url() + "tw/, media: " + s.url() + "media/)");
    }
}
