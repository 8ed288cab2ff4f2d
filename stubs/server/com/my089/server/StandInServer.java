/*
 * Stand-in for the app's server (the real service can't be had here). A small HTTP server on a
 * free loopback port, started by the tests and by the start (com.my089.start.StartApp). The app
 * reaches it through its settings: the "URL_HEAD" preference gives the API base, and the forum
 * base follows it. It answers the paths the app calls (the names that the "urls" stand-in gives,
 * like "/Login", and the literal paths like "/home/beforeFirstInit/") with the JSON fields that the
 * app's result classes read, computed from the in-memory state in Store that the app's own writes
 * change. Wrong input is answered the way the app's code expects it: an HTTP error status with the
 * message as the body (AbstractCallBack turns it into a StatusCodeException whose text the screens
 * show), and 180010 when the session is missing (SessionExpired).
 */
package com.my089.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class StandInServer {

    /** The status that AbstractCallBack maps to a SessionExpired failure. */
    public static final int SESSION_EXPIRED = 180010;

    private static StandInServer shared;

    private final HttpServer http;
    private final Map<String, Function<Call, Object>> routes = new HashMap<>();
    private final List<String> log = new ArrayList<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    public Store store;

    /** The server of this process, started on first use; its state is new after reset(). */
    public static synchronized StandInServer shared() {
        if (shared == null) {
            shared = new StandInServer();
        }
        return shared;
    }

    public StandInServer() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.createContext("/", this::serve);
        http.start();
        reset();
    }

    /** The base URL that the app's "URL_HEAD" setting takes, e.g. http://127.0.0.1:40123 */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Forgets every user, session and list: the state of a new server. */
    public synchronized void reset() {
        routes.clear();
        log.clear();
        store = new Store();
        Api.registerAll(this);
    }

    /** Adds a path; a handler returns the object to send as JSON (or a String sent as text). */
    public void route(String path, Function<Call, Object> handler) {
        routes.put(path, handler);
    }

    /** The paths requested so far, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(log);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=UTF-8";
        try {
            Call call = new Call(exchange);
            Object result;
            synchronized (this) {
                log.add(call.path);
                Function<Call, Object> handler = routes.get(call.path);
                if (handler == null) {
                    throw new Failure(404, "no such path: " + call.path);
                }
                result = handler.apply(call);
            }
            for (String cookie : call.setCookies) {
                exchange.getResponseHeaders().add("Set-Cookie", cookie);
            }
            if (result instanceof byte[]) {
                body = (byte[]) result;
                type = "application/octet-stream";
            } else if (result instanceof String) {
                body = ((String) result).getBytes(StandardCharsets.UTF_8);
                type = ((String) result).startsWith("<") ? "text/html; charset=UTF-8" : "text/plain; charset=UTF-8";
            } else {
                body = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Failure failure) {
            status = failure.status;
            body = failure.getMessage().getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=UTF-8";
        } catch (RuntimeException e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=UTF-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A refused call: the status and the message that the app shows. */
    public static class Failure extends RuntimeException {
        public final int status;

        public Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request: its path, its parameters (query, form or multipart), cookies and files. */
    public class Call {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> cookies = new HashMap<>();
        final List<String> setCookies = new ArrayList<>();

        Call(HttpExchange exchange) throws IOException {
            path = exchange.getRequestURI().getPath();
            parseQuery(exchange.getRequestURI().getRawQuery());
            List<String> cookieHeaders = exchange.getRequestHeaders().get("Cookie");
            if (cookieHeaders != null) {
                for (String header : cookieHeaders) {
                    // The app sends each saved cookie whole: "JSESSIONID=abc;Domain=..;Path=/"
                    String first = header.split(";")[0].trim();
                    int eq = first.indexOf('=');
                    if (eq > 0) {
                        cookies.put(first.substring(0, eq), first.substring(eq + 1));
                    }
                }
            }
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("multipart/")) {
                parseMultipart(body, contentType);
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parseQuery(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(decode(key), decode(value));
            }
        }

        private String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (IllegalArgumentException | IOException e) {
                return s;
            }
        }

        private void parseMultipart(byte[] body, String contentType) {
            String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!name.find()) {
                    continue;
                }
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) {
                    files.put(name.group(1) + "#" + files.size(), bytes);
                } else {
                    params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        /** The parameter, or "" when it was not sent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** The parameter that must be sent non-empty; otherwise the call is refused with message. */
        public String required(String name, String message) {
            String value = param(name).trim();
            if (value.isEmpty()) {
                throw new Failure(400, message);
            }
            return value;
        }

        public int intParam(String name, int defaultValue) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        /** The logged-in user of this call's session (a web page's: of the web login's cookies), or null. */
        public Store.User user() {
            for (String name : new String[] {Store.SESSION_COOKIE, "sso_token", "app_cookies_name"}) {
                Store.User user = store.sessions.get(cookies.get(name));
                if (user != null) {
                    return user;
                }
            }
            return null;
        }

        /** The logged-in user; without one the call ends as an expired session. */
        public Store.User requireUser() {
            Store.User user = user();
            if (user == null) {
                throw new Failure(SESSION_EXPIRED, "登录已过期，请重新登录");
            }
            return user;
        }

        /** Starts a session for user: the app saves the cookie and sends it back. */
        public String login(Store.User user) {
            String token = store.newSession(user);
            setCookies.add(Store.SESSION_COOKIE + "=" + token + "; Path=/");
            // the web pages' login: the app hands these two to its web views (Functions.syncCookie)
            setCookies.add("sso_token=" + token + "; Path=/");
            setCookies.add("app_cookies_name=" + token + "; Path=/");
            return token;
        }

        public void logout() {
            store.sessions.remove(cookies.get(Store.SESSION_COOKIE));
        }

        /** Ends the call with the message that the app shows. */
        public Failure fail(String message) {
            return new Failure(400, message);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server alone: java com.my089.server.StandInServer */
    public static void main(String[] args) {
        System.out.println(shared().url());
    }
}
