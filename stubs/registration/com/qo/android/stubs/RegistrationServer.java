package com.qo.android.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's registration and update server (and the pages its about, support,
 * explore and policy links open): a small HTTP server on localhost.
 * <ul>
 * <li>GET /register/&lt;app version&gt;?email=&lt;address&gt; records the address and answers 200;
 * a missing or malformed address answers 400.</li>
 * <li>GET /updates?version=&lt;app version&gt; answers the server's newest version when it is
 * newer than the one asked about, else nothing; a version that isn't a version answers 400.</li>
 * <li>GET /about, /help, /support, /explore, /policy... answer a plain page.</li>
 * </ul>
 * The app's URL strings (res/values/strings_start.xml, strings_editors.xml) point at port 8765.
 */
public final class RegistrationServer implements HttpHandler
{
    public static final int DEFAULT_PORT = 8765;

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern VERSION = Pattern.compile("\\d+(\\.\\d+)*");

    private final HttpServer server;
    private final String newestVersion;
    private final List<String> registered = Collections.synchronizedList(new ArrayList<String>());

    public RegistrationServer(final int port, final String newestVersion) throws IOException {
        this.newestVersion = newestVersion;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The addresses registered so far, in order */
    public List<String> getRegistered() {
        return new ArrayList<String>(registered);
    }

    public void handle(final HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        final String query = exchange.getRequestURI().getRawQuery();
        int status = 200;
        String body;
        if (path.startsWith("/register/")) {
            final String email = parameter(query, "email");
            if (email != null && EMAIL.matcher(email).matches()) {
                registered.add(email);
                body = "registered";
            } else {
                status = 400;
                body = "bad address";
            }
        } else if (path.equals("/updates")) {
            final String version = parameter(query, "version");
            if (version != null && VERSION.matcher(version).matches()) {
                body = compareVersions(newestVersion, version) > 0 ? newestVersion : "";
            } else {
                status = 400;
                body = "bad version";
            }
        } else if (path.startsWith("/about") || path.startsWith("/help") || path.startsWith("/support") || path.startsWith("/explore") || path.startsWith("/policy")) {
            body = "<html><body>Office for Android: " + path.substring(1) + "</body></html>";
        } else {
            status = 404;
            body = "not found";
        }
        final byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        final OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String parameter(final String query, final String name) throws UnsupportedEncodingException {
        if (query != null) {
            for (final String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
                }
            }
        }
        return null;
    }

    /** Compares dotted versions part by part as numbers */
    static int compareVersions(final String a, final String b) {
        final String[] x = a.split("\\.");
        final String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            final long d = (i < x.length ? Long.parseLong(x[i]) : 0) - (i < y.length ? Long.parseLong(y[i]) : 0);
            if (d != 0) {
                return d > 0 ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * Runs the server until the process ends: arguments [port [newest version]].
     */
    public static void main(final String[] args) throws IOException {
        final int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        final String newest = args.length > 1 ? args[1] : "4.0.1";
        new RegistrationServer(port, newest);
        System.out.println("Registration and update stand-in on http://localhost:" + port + "/ (newest version " + newest + ")");
    }
}
