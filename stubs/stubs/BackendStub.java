// Stand-in for the app's HTTPS backend (api/*.php) and, over plain HTTP, its SMS gateway;
// written for running and testing the app here; not the real server. Requests come through an
// HTTP proxy set to 127.0.0.1:<port>: a CONNECT tunnel reaches the HTTPS server, which shows a
// certificate for payapi.example made by keyFile(); any other request the HTTP one, where api/*.php
// is not found. Only the path is looked at, never the host.
package stubs;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendStub {
    public static class User {
        public String name, password;
        public int balance;
        public final List<JsonObject> plays = Collections.synchronizedList(new ArrayList<>()),
                transactions = Collections.synchronizedList(new ArrayList<>());
    }

    static final DateTimeFormatter CLOCK_TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH),
            STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Map<String, String> SECTIONS = Map.of("a", "Single Digit", "b", "Jodi",
            "c", "Single Pana", "d", "Double Pana", "e", "Triple Pana");
    static final Gson GSON = new Gson();
    static final String HOST = "payapi.example";
    public static final char[] STORE_PASSWORD = "stand-in".toCharArray();
    private static Path keyFile;

    public final SmsGatewayStub sms = new SmsGatewayStub();
    public final Map<String, User> users = new ConcurrentHashMap<>();
    private final Clock clock;
    private final JsonObject data;
    private HttpServer server;
    private HttpsServer secure;
    private ServerSocket proxy;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private ExecutorService executor;

    public BackendStub(Clock clock) throws IOException {
        this.clock = clock;
        data = JsonParser.parseString(Files.readString(Path.of("stubs/backend-data.json"))).getAsJsonObject();
    }

    /** Starts the proxy that the app is pointed at on this port (0: any free one) and returns it. */
    public int start(int port) throws IOException, GeneralSecurityException {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore(), STORE_PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        executor = Executors.newCachedThreadPool();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer s : List.of(server, secure)) {
            s.createContext("/", this::handle);
            s.setExecutor(executor);
            s.start();
        }
        proxy = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        executor.execute(() -> {
            try {
                while (true) {
                    Socket client = proxy.accept();
                    executor.execute(() -> relay(client));
                }
            } catch (IOException closed) {
            }
        });
        return proxy.getLocalPort();
    }

    public void stop() throws IOException {
        proxy.close();
        server.stop(0);
        secure.stop(0);
        for (Socket s : open) s.close();
        executor.shutdownNow();
    }

    /**
     * The backend's key and certificate (for payapi.example) in a PKCS12 file, made once with the
     * JDK's keytool; a phone that talks to the stand-in trusts it (password STORE_PASSWORD).
     */
    public static synchronized Path keyFile() throws IOException {
        if (keyFile == null) {
            Path file = Files.createTempDirectory("backend-stub").resolve("backend.p12");
            Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keystore", file.toString(), "-storetype", "PKCS12", "-storepass",
                    new String(STORE_PASSWORD), "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST).inheritIO().start();
            try {
                if (keytool.waitFor() != 0) throw new IOException("keytool failed");
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            keyFile = file;
        }
        return keyFile;
    }

    private static KeyStore keyStore() throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyFile())) {
            keys.load(in, STORE_PASSWORD);
        }
        return keys;
    }

    /** One proxied connection: a CONNECT tunnel to the HTTPS server, or a request to the HTTP one. */
    private void relay(Socket client) {
        Socket target = new Socket();
        open.addAll(List.of(client, target));
        try (client; target) {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) return;
                head.write(b);
            }
            boolean tunnel = head.toString(StandardCharsets.ISO_8859_1).startsWith("CONNECT ");
            target.connect((tunnel ? secure : server).getAddress());
            if (tunnel) client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            else target.getOutputStream().write(head.toByteArray());
            Future<?> back = executor.submit(() -> copy(target, client));
            copy(client, target);
            back.get();
        } catch (IOException | InterruptedException | ExecutionException | RejectedExecutionException ended) {
        } finally {
            open.removeAll(List.of(client, target));
        }
    }

    private static Void copy(Socket from, Socket to) throws IOException {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } finally {
            if (!to.isClosed()) to.shutdownOutput();
        }
        return null;
    }

    public synchronized void addUser(String mobile, String name, String password, int balance) {
        User u = new User();
        u.name = name;
        u.password = password;
        u.balance = balance;
        users.put(mobile, u);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.equals("/app/smsapi/index.php")) {
                sms.handle(ex);
                return;
            }
            Map<String, String> p = SmsGatewayStub.parse(ex.getRequestURI().getRawQuery());
            p.putAll(SmsGatewayStub.parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            Object reply = path.startsWith("/api/") && ex instanceof HttpsExchange ? api(path.substring(5), p) : null;
            if (reply == null) SmsGatewayStub.send(ex, 404, "text/plain", "Not found: " + path);
            else if (reply instanceof String s) SmsGatewayStub.send(ex, 200, "text/plain", s);
            else SmsGatewayStub.send(ex, 200, "application/json", GSON.toJson((JsonElement) reply));
        } catch (RuntimeException e) {
            e.printStackTrace();
            SmsGatewayStub.send(ex, 500, "text/plain", e.toString());
        }
    }

    /** The reply for one api file: a JsonElement (JSON), a String (plain text) or null (404). */
    private Object api(String file, Map<String, String> p) {
        String mobile = p.get("mobile_no");
        User u = mobile == null ? null : users.get(mobile);
        return switch (file) {
            case "login.php" -> u != null && u.password.equals(p.get("password"))
                    ? obj("status", "1", "message", "Login Successful!")
                    : obj("status", "0", "message", "Invalid mobile number or password!");
            case "user-register.php" -> {
                if (mobile == null || mobile.isBlank() || p.get("password") == null) yield obj("message", "Invalid request!");
                if (u != null) yield obj("message", "Mobile number already registered!");
                addUser(mobile, p.get("full_name"), p.get("password"), 0);
                yield obj("message", "Registration Successful!");
            }
            case "forgot-password.php" -> {
                if (u == null) yield obj("message", "Mobile number not registered!");
                sms.deliver(mobile, "Your password is " + u.password);
                yield obj("message", "Password sent to your mobile number!");
            }
            case "get-payments.php" -> u == null ? obj("status", "0", "message", "User not found!")
                    : obj("status", "1", "message", String.valueOf(u.balance));
            case "get-market-time.php" -> {
                JsonObject m = market(p.get("res_market_id"));
                if (m == null) yield null;
                LocalTime now = LocalTime.now(clock);
                yield now.isBefore(time(m, "open")) ? "1" : now.isBefore(time(m, "close")) ? "2" : "3";
            }
            case "save-data-from-user.php" -> placeBids(p.get("jsonarr"));
            case "get_payment_details.php" -> obj("status", 1, "message", data.get("payee"));
            case "add_payment.php" -> {
                int amount = amount(p.get("amount"));
                if (!"credit".equals(p.get("pay_mode")) || u == null || amount <= 0) yield obj("message", "Payment not added!");
                u.balance += amount;
                u.transactions.add(transaction("credit", amount, "Added to wallet by UPI"));
                yield obj("message", "Amount added to wallet!");
            }
            case "withdraw-payment.php" -> {
                User w = users.get(p.getOrDefault("contact_no", ""));
                int amount = amount(p.get("amount"));
                if (amount < 0) yield obj("message", "Invalid request!");
                if (w == null || amount == 0 || amount > w.balance) yield obj("message", "Insufficient wallet balance!");
                w.balance -= amount;
                w.transactions.add(transaction("debit", amount, "Withdraw to " + p.get("bank_name") + " "
                        + p.get("ac_no") + " (" + p.get("ifsc") + ")"));
                yield obj("message", "Withdraw request submitted!");
            }
            case "getContactNo.php" -> obj("status", 0, "message", data.get("contact"));
            case "market-list.php" -> {
                JsonArray list = new JsonArray();
                LocalTime now = LocalTime.now(clock);
                for (JsonElement e : data.getAsJsonArray("markets")) {
                    JsonObject m = e.getAsJsonObject();
                    list.add(obj("id", str(m, "id"), "market_title", str(m, "title"), "open_time", str(m, "open"),
                            "close_time", str(m, "close"), "winner_nnumber", str(m, "result"), "game_status",
                            now.isBefore(time(m, "close")) ? "Market is running for today" : "Market closed for today"));
                }
                yield obj("status", 1, "message", list);
            }
            case "game-history.php" -> obj("status", 0, "message", newestFirst(u == null ? List.of() : u.plays));
            case "transaction_history.php" -> obj("status", 0, "message", newestFirst(u == null ? List.of() : u.transactions));
            case "rate-chart.php" -> obj("message", data.get("rateChart"));
            case "get-my-profile.php" -> u == null ? obj("message", "User not found!")
                    : obj("message", obj("full_name", u.name, "contact_no", mobile));
            default -> null;
        };
    }

    /** save-data-from-user.php: all bids are placed, or none. */
    private JsonObject placeBids(String jsonarr) {
        JsonArray bids;
        Map<String, Integer> totals = new HashMap<>();
        try {
            bids = JsonParser.parseString(jsonarr).getAsJsonArray();
            for (JsonElement e : bids) {
                JsonObject b = e.getAsJsonObject();
                int points = amount(str(b, "playpoints"));
                if (points <= 0 || market(str(b, "marketid")) == null || !SECTIONS.containsKey(str(b, "section")))
                    return obj("success", "Invalid request!");
                totals.merge(str(b, "userid"), points, Integer::sum);
            }
        } catch (RuntimeException e) {
            return obj("success", "Invalid request!");
        }
        if (bids.isEmpty()) return obj("success", "No bids to place!");
        for (Map.Entry<String, Integer> t : totals.entrySet()) {
            User u = users.get(t.getKey());
            if (u == null || t.getValue() > u.balance) return obj("success", "Insufficient wallet balance!");
        }
        String now = LocalDateTime.now(clock).format(STAMP);
        for (JsonElement e : bids) {
            JsonObject b = e.getAsJsonObject();
            User u = users.get(str(b, "userid"));
            String section = SECTIONS.get(str(b, "section")), title = str(market(str(b, "marketid")), "title"),
                    digits = str(b, "playdigit");
            int points = amount(str(b, "playpoints"));
            u.balance -= points;
            u.plays.add(obj("section", section, "market", title, "type", "1".equals(str(b, "open")) ? "Open" : "Close",
                    "date_time", now, "digits", digits, "points", String.valueOf(points)));
            u.transactions.add(transaction("debit", points, "Bid: " + section + " " + digits + " on " + title));
        }
        return obj("success", "Bids placed successfully!");
    }

    private JsonObject transaction(String type, int amount, String description) {
        return obj("pay_type", type, "amount", String.valueOf(amount), "description", description,
                "date_time", LocalDateTime.now(clock).format(STAMP));
    }

    private JsonObject market(String id) {
        for (JsonElement e : data.getAsJsonArray("markets"))
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static LocalTime time(JsonObject market, String key) {
        return LocalTime.parse(str(market, key), CLOCK_TIME);
    }

    /** A whole number of rupees, or -1 if the text is not one. */
    private static int amount(String s) {
        return s != null && s.trim().matches("\\d{1,9}") ? Integer.parseInt(s.trim()) : -1;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonArray newestFirst(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        synchronized (items) {
            for (int i = items.size() - 1; i >= 0; i--) a.add(items.get(i));
        }
        return a;
    }

    /** A JSON object from key, value pairs (values: strings, numbers or JSON elements). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    public static void main(String[] args) throws IOException, GeneralSecurityException {
        int port = new BackendStub(Clock.systemDefaultZone()).start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend and SMS gateway stand-ins on http proxy 127.0.0.1:" + port
                + "; the backend's certificate is in " + keyFile() + " (password " + new String(STORE_PASSWORD) + ")");
    }
}
