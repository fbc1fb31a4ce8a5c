// A stand-in for the news site the app scrapes (arunachaltimes.in), which no machine here reaches.
// It serves small hand-made pages from the class path (newssite/...) on a loopback HttpServer, and
// routes the app's http(s) requests for that host to it through a JVM-wide URLStreamHandlerFactory,
// so the URLs written in the app's code stay as they are. For tests only.
package newssite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.net.UnknownHostException;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class NewsSite {

    /** System properties: the handler may belong to another class loader, so it keeps no static state. */
    static final String PORT = "newssite.port";
    static final String FAIL = "newssite.fail";
    static final String INSTALLED = "newssite.installed";

    private static final AtomicInteger REQUESTS = new AtomicInteger();
    private static HttpServer server;

    private NewsSite() {
    }

    /** Starts the site on a free loopback port (if not already running) and returns the port. */
    public static synchronized int start() throws IOException {
        installRouting();
        if (server == null) {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            s.createContext("/", NewsSite::serve);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "newssite");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
        }
        int port = server.getAddress().getPort();
        System.setProperty(PORT, Integer.toString(port));
        return port;
    }

    /** Stops the site: requests for it then fail with an IOException (connection refused). */
    public static synchronized void stop() {
        System.clearProperty(PORT);
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** While set, every request answers 500. */
    public static void fail(boolean on) {
        if (on) System.setProperty(FAIL, "true");
        else System.clearProperty(FAIL);
    }

    /** Number of requests the site has received since the class was loaded. */
    public static int requests() {
        return REQUESTS.get();
    }

    private static void serve(HttpExchange ex) throws IOException {
        REQUESTS.incrementAndGet();
        try {
            if (Boolean.getBoolean(FAIL)) {
                send(ex, 500, "text/plain; charset=utf-8", "Server error".getBytes("UTF-8"));
                return;
            }
            String path = ex.getRequestURI().getPath();
            if (path == null || path.isEmpty()) path = "/";
            if (path.endsWith("/")) path += "index.html";
            byte[] body = path.contains("..") ? null : read("newssite" + path);
            if (body == null) {
                send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes("UTF-8"));
                return;
            }
            send(ex, 200, contentType(path), body);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".html") || p.endsWith(".htm")) return "text/html; charset=utf-8";
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }

    /** The class-path resource's bytes, or null if there is none or it is a folder. */
    private static byte[] read(String name) throws IOException {
        ClassLoader cl = NewsSite.class.getClassLoader();
        URL url = cl == null ? ClassLoader.getSystemResource(name) : cl.getResource(name);
        if (url == null) return null;
        try {
            if (new File(url.toURI()).isDirectory()) return null;
        } catch (Exception e) {
            return null;
        }
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        }
    }

    // ---- Routing -------------------------------------------------------------------------------

    private static void installRouting() throws IOException {
        if (System.getProperty(INSTALLED) != null) return;
        // Made before the factory is installed, so it keeps the JDK's own http handler; URLs built
        // from it with the same protocol keep that handler too.
        URL loopback = new URL("http://127.0.0.1/");
        try {
            URL.setURLStreamHandlerFactory(new Factory(loopback));
            System.setProperty(INSTALLED, "true");
        } catch (Error e) {
            System.err.println("newssite: a URLStreamHandlerFactory was already installed; "
                    + "requests for the news site may not reach the stand-in");
        }
    }

    private static final class Factory implements URLStreamHandlerFactory {
        private final URL loopback;

        Factory(URL loopback) {
            this.loopback = loopback;
        }

        @Override
        public URLStreamHandler createURLStreamHandler(String protocol) {
            if ("http".equals(protocol) || "https".equals(protocol)) {
                return new Handler(loopback, "https".equals(protocol) ? 443 : 80);
            }
            return null;
        }
    }

    private static final class Handler extends URLStreamHandler {
        private final URL loopback;
        private final int defaultPort;

        Handler(URL loopback, int defaultPort) {
            this.loopback = loopback;
            this.defaultPort = defaultPort;
        }

        @Override
        protected int getDefaultPort() {
            return defaultPort;
        }

        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            return target(u).openConnection();
        }

        @Override
        protected URLConnection openConnection(URL u, Proxy p) throws IOException {
            return target(u).openConnection(Proxy.NO_PROXY);
        }

        private URL target(URL u) throws IOException {
            String host = u.getHost() == null ? "" : u.getHost().toLowerCase();
            if (host.equals("arunachaltimes.in") || host.equals("www.arunachaltimes.in")) {
                String port = System.getProperty(PORT);
                if (port == null) {
                    throw new ConnectException("Connection refused (news site stand-in is stopped): " + u);
                }
                String file = u.getFile() == null || u.getFile().isEmpty() ? "/" : u.getFile();
                return new URL(loopback, "http://127.0.0.1:" + port + file);
            }
            throw new UnknownHostException(host);
        }
    }
}
