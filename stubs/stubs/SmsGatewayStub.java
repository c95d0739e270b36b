// Stand-in for the SMS gateway (byebyesms.com /app/smsapi/index.php), written for running and
// testing the app here; not the real gateway. Served by BackendStub's HTTP server.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class SmsGatewayStub {
    public static class Message {
        public final String to, text;
        public Message(String to, String text) { this.to = to; this.text = text; }
    }

    public final List<Message> outbox = Collections.synchronizedList(new ArrayList<>());

    /**
     * Unlike a real SMS gateway, nothing is sent to a phone; the message is only appended to
     * outbox and printed to standard output.
     */
    public void deliver(String to, String text) {
        outbox.add(new Message(to, text));
        System.out.println("SMS to " + to + ": " + text);
    }

    void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
        String to = q.get("contacts"), msg = q.get("msg");
        if (to == null || to.isBlank() || msg == null) {
            send(ex, 400, "text/plain", "{\"status\":\"ERROR\",\"message\":\"contacts and msg are required\"}");
            return;
        }
        deliver(to, msg);
        send(ex, 200, "text/plain", "{\"status\":\"OK\",\"message\":\"SMS sent to " + to + "\"}");
    }

    /** Parses a raw "a=1&b=2" query or form body, URL-decoding each name and value as UTF-8. */
    static Map<String, String> parse(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }
}
