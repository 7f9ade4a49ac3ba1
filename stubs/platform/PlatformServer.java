/*
 * Stand-in for the SDK's platform server (not available here): a small HTTP server on 127.0.0.1
 * that answers the SDK's form POSTs (init, login, pay order, customer service, pay message) from
 * the request's fields, for the one game id it serves.
 */
package platform;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public class PlatformServer {
    /** Price of each product that the server sells. */
    private static final Map<String, Double> PRICES = new HashMap<>();

    static {
        PRICES.put("gem_60", 6.0);
        PRICES.put("gem_300", 30.0);
        PRICES.put("month_card", 25.0);
    }

    private final HttpServer server;
    private final String gameId;
    private final int latestVersion;
    private final Set<String> knownSids = new HashSet<>();
    private final List<Map<String, String>> payMessages = new CopyOnWriteArrayList<>();
    private final AtomicInteger orderCount = new AtomicInteger();

    /** Serves gameId on the port; a game older than latestVersion is offered an update. */
    public PlatformServer(int port, String gameId, int latestVersion) throws IOException {
        this.gameId = gameId;
        this.latestVersion = latestVersion;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        handle("/sdk/init", this::init);
        handle("/sdk/login", this::login);
        handle("/sdk/pay", this::pay);
        handle("/sdk/customer", form -> answer(0, "content", "客服QQ: 800001, 工作时间 9:00-18:00"));
        handle("/sdk/paymsg", form -> {
            payMessages.add(form);
            return answer(0);
        });
        server.start();
    }

    /** Serves the game id of the game's config file, on the port of its server_url. */
    public static PlatformServer forConfig(InputStream config, int latestVersion) throws IOException {
        Properties properties = new Properties();
        properties.load(new InputStreamReader(config, StandardCharsets.UTF_8));
        int port = URI.create(properties.getProperty("server_url")).getPort();
        return new PlatformServer(port, properties.getProperty("game_id"), latestVersion);
    }

    public void stop() {
        server.stop(0);
    }

    /** The pay messages received, oldest first. */
    public List<Map<String, String>> getPayMessages() {
        return payMessages;
    }

    private Map<String, Object> init(Map<String, String> form) {
        if (Integer.parseInt(form.get("version_code")) >= latestVersion) {
            return answer(0);
        }
        Map<String, Object> answer = answer(0, "downloadUrl", "http://127.0.0.1:" + server.getAddress().getPort()
                + "/download/game_" + latestVersion + ".apk", "update_switch", 0);
        answer.put("notes", new String[]{"新版本 " + latestVersion, "修复已知问题"});
        return answer;
    }

    private Map<String, Object> login(Map<String, String> form) {
        String sid = form.get("sid");
        if (sid == null || sid.isEmpty()) {
            return answer(3, "msg", "缺少sid");
        }
        boolean register;
        synchronized (knownSids) {
            register = knownSids.add(sid);
        }
        Gson gson = new Gson();
        String ext = gson.toJson(Collections.singletonMap("accountId", "acc_" + md5(sid).substring(0, 16)));
        return answer(0, "username", "sp_" + md5(form.get("channel") + sid).substring(0, 10),
                "token", UUID.randomUUID().toString(), "timestamp", System.currentTimeMillis() / 1000,
                "session_id", "sess_" + UUID.randomUUID(), "is_register", register,
                "user", gson.toJson(Collections.singletonMap("ext", ext)));
    }

    private Map<String, Object> pay(Map<String, String> form) {
        Double amount = PRICES.get(form.get("product_id"));
        if (amount == null) {
            return answer(5, "msg", "商品不存在: " + form.get("product_id"));
        }
        String orderId = "SP" + System.currentTimeMillis() + orderCount.incrementAndGet();
        return answer(0, "order_id", orderId, "amount", amount,
                "sign", md5("amount=" + amount + "&order_id=" + orderId + "&username=" + form.get("username")));
    }

    private void handle(String path, Function<Map<String, String>, Map<String, Object>> answer) {
        server.createContext(path, exchange -> {
            Map<String, String> form = form(exchange);
            Map<String, Object> body = gameId.equals(form.get("game_id")) ? answer.apply(form)
                    : answer(2, "msg", "游戏不存在: " + form.get("game_id"));
            byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** status, then name and value pairs. */
    private static Map<String, Object> answer(int status, Object... pairs) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        for (int i = 0; i < pairs.length; i += 2) {
            answer.put((String) pairs[i], pairs[i + 1]);
        }
        return answer;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
