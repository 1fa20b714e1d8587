package stubserver;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The stub server that stands in for every server the app names (no real one can be had here). It listens
 * on 127.0.0.1 ports 80 and 443 (the hosts file maps each named host there) and hands each request to the
 * handler registered for its host and the longest matching path prefix. The areas' modules register their
 * handlers and keep their data; a path nobody answers gets 404.
 */
public final class StubServer {
    /** The modules installed at start, each an area's answers; a module not yet written is skipped. */
    private static final String[] MODULES = {
            "HttpModule", "BiModule", "PushModule", "AccountModule", "WelcomeModule", "NewsModule", "NewsScreensModule",
            "OldModule", "PromotionModule", "FeedbackModule"};

    public interface Handler {
        void handle(Exchange exchange) throws Exception;
    }

    private static final class Route {
        final String host;
        final String prefix;
        final Handler handler;

        Route(String host, String prefix, Handler handler) {
            this.host = host;
            this.prefix = prefix;
            this.handler = handler;
        }
    }

    private static StubServer instance;

    private final List<Route> routes = new ArrayList<>();
    private final List<StubModule> modules = new ArrayList<>();
    private HttpServer http;
    private HttpsServer https;

    /** Starts the server once per class loader, with a fresh set of modules, and returns it. */
    public static synchronized StubServer start() {
        if (instance == null) {
            instance = new StubServer();
            instance.installModules();
        }
        if (instance.http == null) instance.listen();
        return instance;
    }

    /**
     * Forgets what the modules hold: each module is installed anew from its seed data. A request that comes
     * meanwhile waits for the new modules rather than finding none.
     */
    public static synchronized StubServer reset() {
        StubServer s = start();
        synchronized (s.routes) {
            s.routes.clear();
            s.modules.clear();
            s.installModules();
        }
        return s;
    }

    /** Stops listening (the server is down) until the next start(); what the modules hold stays. */
    public static synchronized void stop() {
        if (instance != null && instance.http != null) {
            instance.http.stop(0);
            instance.https.stop(0);
            instance.http = null;
            instance.https = null;
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends StubModule> T module(Class<T> type) {
        for (StubModule m : modules) if (type.isInstance(m)) return (T) m;
        return null;
    }

    /** Registers a handler for a host ("*" for any) and a path prefix. */
    public void on(String host, String pathPrefix, Handler handler) {
        synchronized (routes) {
            routes.add(new Route(host.toLowerCase(), pathPrefix, handler));
        }
    }

    /** A seed file of stubs/stubserver/data, by its path below that folder. */
    public static byte[] data(String relativePath) {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubdata/" + relativePath)) {
            if (in == null) throw new IllegalArgumentException("no stub data " + relativePath);
            return Exchange.readAll(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String dataText(String relativePath) {
        return new String(data(relativePath), StandardCharsets.UTF_8);
    }

    private void installModules() {
        for (String name : MODULES) {
            Class<?> type;
            try {
                type = Class.forName("stubserver." + name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                StubModule module = (StubModule) type.getDeclaredConstructor().newInstance();
                modules.add(module);
                module.install(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void listen() {
        try {
            String ip = address();
            http = HttpServer.create(new InetSocketAddress(ip, 80), 64);
            https = HttpsServer.create(new InetSocketAddress(ip, 443), 64);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer server : new HttpServer[] {http, https}) {
                server.createContext("/", ex -> {
                    try {
                        dispatch(new Exchange(ex));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ex.sendResponseHeaders(500, -1);
                        ex.close();
                    }
                });
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
            }
        } catch (Exception e) {
            throw new IllegalStateException("stub server could not listen on ports 80/443", e);
        }
    }

    /** The loopback address that the hosts file maps the named hosts to (127.0.0.1 unless STUB_IP was set). */
    private static String address() throws IOException {
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts != null) {
            for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(hosts))) {
                String[] f = line.trim().split("\\s+");
                if (f.length == 2 && !f[1].equals("localhost")) return f[0];
            }
        }
        return "127.0.0.1";
    }

    /**
     * Hands the request to the routes that match it, the most specific first (longest prefix, then a named
     * host before "*", then the first registered): a handler that leaves it unanswered passes it on, so that
     * modules sharing one address (one API path told apart by a parameter) each answer their own part.
     */
    private void dispatch(Exchange ex) throws Exception {
        List<Route> matching = new ArrayList<>();
        synchronized (routes) {
            for (Route r : routes) {
                if ((r.host.equals("*") || r.host.equals(ex.host)) && ex.path.startsWith(r.prefix)) matching.add(r);
            }
        }
        if (matching.isEmpty()) {
            ex.text(404, "no stub for " + ex.host + ex.path);
            return;
        }
        matching.sort((a, b) -> a.prefix.length() != b.prefix.length() ? b.prefix.length() - a.prefix.length()
                : Boolean.compare(a.host.equals("*"), b.host.equals("*")));
        for (Route r : matching) {
            r.handler.handle(ex);
            if (ex.answered()) return;
        }
        ex.text(404, "not found");
    }

    private static SSLContext sslContext() throws Exception {
        String store = System.getProperty("javax.net.ssl.trustStore");
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(store)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }
}
