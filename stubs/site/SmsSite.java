/*
 * Stand-in for the SMS site (bulksms.example, credits.example), its owner's server, which can't be
 * had here. It answers the app's calls from their input: chat messages kept per recipient, free-SMS
 * notices, and credit packs per country. Java's proxy setting (http.proxyHost, http.proxyPort)
 * points the app's fixed hosts at it; its contexts match by path. Run: java site.SmsSite PORT
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmsSite {

    private static final Map<String, String> CREDITS = Map.of("CV", "1.50", "PT", "0.80", "BR", "1.20", "US", "0.50");

    private final HttpServer server;
    private final Map<String, List<String>> messages = new HashMap<>();
    private final List<String> notices = new ArrayList<>();

    public SmsSite(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/admin/chat.php", exchange -> {
            Map<String, String> query = query(exchange);
            String to = query.get("to");
            if (query.get("user") == null || query.get("pass") == null || to == null) {
                answer(exchange, "Error: user, pass and to are required");
            } else {
                synchronized (messages) {
                    messages.computeIfAbsent(to, k -> new ArrayList<>()).add(query.get("msg"));
                }
                answer(exchange, "Message sent to " + to);
            }
        });
        server.createContext("/admin/runtrackerpro.php", exchange -> {
            synchronized (notices) {
                notices.add(query(exchange).get("user"));
            }
            answer(exchange, "OK");
        });
        server.createContext("/admin/jsonpacks.php", exchange -> {
            String credit = CREDITS.get(query(exchange).get("ct"));
            answer(exchange, credit == null ? "Unknown country" : "{\"credit\":\"" + credit + "\"}");
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The messages sent to this recipient, oldest first. */
    public List<String> messagesTo(String to) {
        synchronized (messages) {
            return new ArrayList<>(messages.getOrDefault(to, List.of()));
        }
    }

    /** The user of each free-SMS notice, oldest first. */
    public List<String> notices() {
        synchronized (notices) {
            return new ArrayList<>(notices);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    /** Prints the request and sends its answer. */
    private static void answer(HttpExchange exchange, String body) throws IOException {
        System.out.println("site: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + body);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        SmsSite site = new SmsSite(Integer.parseInt(args[0]));
        System.out.println("SMS site stand-in on 127.0.0.1:" + site.port());
    }
}
