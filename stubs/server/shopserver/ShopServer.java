/*
 * Replacement for the shop's server, which can't be had here. It answers the app's
 * GET /index.php?g=app&m=shopcenter&a=<action>&... with {"status":200,"msg":...} plus data, or with
 * another status and a msg when the request can't be done, and GET /attachs/<file> with the files
 * in attachs/, over HTTPS. Its state is in memory, seeded from shop.json at start; each reply is
 * computed from that state and the request. The app's hosts reach it through the JVM's proxy setting
 * (https.proxyHost=127.0.0.1, https.proxyPort=<its port>): that port answers CONNECT by joining the
 * app's connection to the TLS port. Its certificate, self-signed for the app's hosts, is made once
 * a run with the JDK's keytool; tls() trusts it.
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class ShopServer {
    public static final int PAGE_SIZE = 5;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM");
    /** Seed fields that stay inside the server. */
    private static final String[] INTERNAL = {"days_ago", "time", "created", "code", "password", "token"};
    private static final String HOSTS = "dns:shop.example,dns:shop-one.example,dns:shop-two.example,dns:shopserver.example,dns:shopserver-alt.example";
    private static final char[] PASSWORD = "shopserver".toCharArray();
    private static SSLContext tls;

    private final Path dir;
    private final JSONObject state;
    private final HttpsServer server;
    private final ServerSocket proxy;

    /** Serves dir/shop.json's state and dir/attachs on 127.0.0.1:port (0: any free port). */
    public ShopServer(int port, Path dir) throws IOException {
        this.dir = dir;
        state = JSON.parseObject(new String(Files.readAllBytes(dir.resolve("shop.json")), StandardCharsets.UTF_8));
        LocalDate today = LocalDate.now();
        for (String list : new String[]{"eorders", "gorders", "torders"}) {
            for (Object order : state.getJSONArray(list)) {
                JSONObject o = (JSONObject) order;
                o.put("created", LocalDateTime.of(today.minusDays(o.getIntValue("days_ago")), LocalTime.parse(o.getString("time"))));
            }
        }
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/", this::handle);
        server.start();
        proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::tunnel, "shopserver proxy");
        accept.setDaemon(true);
        accept.start();
    }

    /** The proxy's port. */
    public int port() {
        return proxy.getLocalPort();
    }

    public void stop() {
        try {
            proxy.close();
        } catch (IOException ignored) {
        }
        server.stop(0);
    }

    /** TLS with the server's key, trusting its certificate. */
    public static synchronized SSLContext tls() throws IOException {
        if (tls == null) {
            Path folder = Files.createTempDirectory("shopserver");
            folder.toFile().deleteOnExit();
            Path keys = folder.resolve("keys.p12");
            keys.toFile().deleteOnExit();
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-alias", "shopserver",
                    "-dname", "CN=shopserver.example", "-ext", "SAN=" + HOSTS, "-storetype", "PKCS12",
                    "-keystore", keys.toString(), "-storepass", new String(PASSWORD)).inheritIO().start();
            try {
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                KeyStore store = KeyStore.getInstance("PKCS12");
                try (InputStream in = Files.newInputStream(keys)) {
                    store.load(in, PASSWORD);
                }
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagers.init(store, PASSWORD);
                KeyStore trusted = KeyStore.getInstance("PKCS12");
                trusted.load(null, null);
                trusted.setCertificateEntry("shopserver", store.getCertificate("shopserver"));
                TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagers.init(trusted);
                tls = SSLContext.getInstance("TLS");
                tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            } catch (GeneralSecurityException | InterruptedException e) {
                throw new IOException(e);
            }
        }
        return tls;
    }

    /** Answers each CONNECT on the proxy port, then carries the bytes both ways to the TLS port. */
    private void tunnel() {
        while (!proxy.isClosed()) {
            try {
                Socket app = proxy.accept();
                try {
                    InputStream in = app.getInputStream();
                    for (int last = 0, c; last != 0x0d0a0d0a; last = (last << 8) | c) {
                        if ((c = in.read()) < 0) {
                            throw new IOException("closed before the request's end");
                        }
                    }
                    Socket shop = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
                    app.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    pipe(app, shop);
                    pipe(shop, app);
                } catch (IOException e) {
                    app.close();
                }
            } catch (IOException e) {
                // the proxy closed
            }
        }
    }

    private static void pipe(Socket from, Socket to) {
        Thread thread = new Thread(() -> {
            try {
                from.getInputStream().transferTo(to.getOutputStream());
            } catch (IOException ignored) {
            } finally {
                try {
                    from.close();
                    to.close();
                } catch (IOException ignored) {
                }
            }
        }, "shopserver pipe");
        thread.setDaemon(true);
        thread.start();
    }

    /** The order with this id in "eorders", "gorders" or "torders", as the server holds it. */
    public synchronized JSONObject order(String list, String orderId) {
        return find(list, "order_id", orderId);
    }

    public synchronized JSONObject shop(String shopId) {
        return find("shops", "shop_id", shopId);
    }

    /** The first entry of the list whose key holds this value, or null. */
    private JSONObject find(String list, String key, String value) {
        for (Object entry : state.getJSONArray(list)) {
            if (((JSONObject) entry).getString(key).equals(value)) {
                return (JSONObject) entry;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = new byte[0];
        int code = 404;
        if (path.equals("/index.php")) {
            body = answer(query(exchange.getRequestURI().getRawQuery())).toJSONString().getBytes(StandardCharsets.UTF_8);
            code = 200;
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else if (path.startsWith("/attachs/")) {
            Path file = dir.resolve("attachs").resolve(Paths.get(path).getFileName().toString());
            if (Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
                code = 200;
            }
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    synchronized JSONObject answer(Map<String, String> p) {
        String action = p.getOrDefault("a", "");
        switch (action) {
            case "shop_login":
                return login(p.get("account"), p.get("password"));
            case "shop_logout":
                return reply(200, "退出成功");
            case "open": {
                JSONObject shop = shop(p.get("shop_id"));
                if (shop == null) {
                    return reply(404, "店铺不存在");
                }
                if (!"0".equals(p.get("open")) && !"1".equals(p.get("open"))) {
                    return reply(400, "营业状态不对");
                }
                shop.put("open", Integer.parseInt(p.get("open")));
                return reply(200, "设置成功");
            }
            case "shop_eorder_new":
                return page(p, "eorders", true);
            case "shop_eorder_new_all":
                return page(p, "eorders", false);
            case "shop_gorder":
                return page(p, "gorders", false);
            case "shop_torder": {
                p.put("page", "0");
                return page(p, "torders", false);
            }
            case "workers":
            case "delivers": {
                JSONObject shop = shop(p.get("shop_id"));
                if (shop == null) {
                    return reply(404, "店铺不存在");
                }
                String key = action.equals("workers") ? "workers" : "delevers";
                return reply(200, "获取成功").fluentPut(key, shop.get(key));
            }
            case "shop_ecook":
                return move("eorders", p.get("order_id"), "1", "2", "cooker", p.get("cooker"), "已接单");
            case "shop_edeliver":
                return move("eorders", p.get("order_id"), "2", "3", "delivery_id", p.get("delivery_id"), "已派送");
            case "shop_efinish_news":
                return move("eorders", p.get("order_id"), "3", "8", null, null, "订单已完成");
            case "shop_send":
                return move("gorders", p.get("order_id"), "1", "2", null, null, "发货成功");
            case "tuancard":
                return verify(p.get("order_id"));
            default:
                return reply(404, "没有这个操作");
        }
    }

    private static JSONObject reply(int status, String msg) {
        return new JSONObject(true).fluentPut("status", status).fluentPut("msg", msg);
    }

    private JSONObject login(String account, String password) {
        JSONObject shop = find("shops", "account", account);
        if (shop == null) {
            return reply(404, "账号不存在");
        }
        if (!shop.getString("password").equals(password)) {
            return reply(400, "密码错误");
        }
        shop.put("token", UUID.randomUUID().toString());
        return reply(200, "登录成功").fluentPut("uid", shop.get("uid")).fluentPut("token", shop.get("token"))
                .fluentPut("shop_id", shop.get("shop_id")).fluentPut("shop_name", shop.get("shop_name"))
                .fluentPut("logo", shop.get("logo"));
    }

    /**
     * The shop's orders in the list, in the asked status (when given), one page of PAGE_SIZE
     * (page 0: all of them); todayOnly keeps those made today.
     */
    private JSONObject page(Map<String, String> p, String list, boolean todayOnly) {
        if (shop(p.get("shop_id")) == null) {
            return reply(404, "店铺不存在");
        }
        int page = Integer.parseInt(p.getOrDefault("page", "1"));
        JSONArray found = new JSONArray();
        for (Object order : state.getJSONArray(list)) {
            JSONObject o = (JSONObject) order;
            LocalDateTime created = (LocalDateTime) o.get("created");
            if (o.getString("shop_id").equals(p.get("shop_id"))
                    && (!p.containsKey("status") || o.getString("status").equals(p.get("status")))
                    && (!todayOnly || created.toLocalDate().equals(LocalDate.now()))) {
                found.add(view(list, o, created));
            }
        }
        int from = page == 0 ? 0 : Math.min(found.size(), (page - 1) * PAGE_SIZE);
        int to = page == 0 ? found.size() : Math.min(found.size(), from + PAGE_SIZE);
        return reply(200, "获取成功").fluentPut("list", new JSONArray(found.subList(from, to)));
    }

    /** The order as the app reads it: the seed's fields and those computed from them. */
    private static JSONObject view(String list, JSONObject order, LocalDateTime created) {
        JSONObject view = new JSONObject(true);
        view.putAll(order);
        for (String key : INTERNAL) {
            view.remove(key);
        }
        view.put("create_time", created.format(TIME));
        if (list.equals("eorders")) {
            double total = 0;
            for (Object item : order.getJSONArray("product")) {
                total += ((JSONObject) item).getIntValue("num") * ((JSONObject) item).getDoubleValue("price");
            }
            String money = String.format("%.2f", total);
            view.fluentPut("total_price", money).fluentPut("need_pay", money).fluentPut("settlement_price", money)
                    .fluentPut("audit_time", created.format(TIME)).fluentPut("over_time", created.plusMinutes(30).format(TIME))
                    .fluentPut("month", created.format(MONTH));
        } else if (list.equals("gorders")) {
            int total = 0;
            for (Object item : order.getJSONArray("glist")) {
                total += ((JSONObject) item).getIntValue("num") * ((JSONObject) item).getIntValue("price");
            }
            view.put("total_price", total);
        } else {
            int total = order.getIntValue("tuan_price") * order.getIntValue("num");
            view.fluentPut("total_price", String.valueOf(total)).fluentPut("need_pay", String.valueOf(total))
                    .fluentPut("use_integral", "0").fluentPut("is_dianping", "0");
        }
        return view;
    }

    /**
     * Moves an order from one status to the next; with a field, the cook or rider named by value
     * must be one of the order's shop.
     */
    private JSONObject move(String list, String orderId, String from, String to, String field, String value, String msg) {
        JSONObject order = order(list, orderId);
        if (order == null) {
            return reply(404, "订单不存在");
        }
        if (!order.getString("status").equals(from)) {
            return reply(400, "订单状态不对，不能操作");
        }
        if (field != null) {
            JSONObject shop = shop(order.getString("shop_id"));
            String staff = field.equals("cooker") ? "workers" : "delevers";
            String key = field.equals("cooker") ? "name" : "id";
            boolean ofShop = false;
            for (Object person : shop.getJSONArray(staff)) {
                ofShop |= ((JSONObject) person).getString(key).equals(value);
            }
            if (!ofShop) {
                return reply(400, "不是本店的人员");
            }
            order.put(field, value);
        }
        order.put("status", to);
        return reply(200, msg);
    }

    /** A flash-sale order's coupon code is verified once. */
    private JSONObject verify(String code) {
        JSONObject order = find("torders", "code", code);
        if (order == null) {
            return reply(404, "优惠券不存在");
        }
        if (order.getString("is_used").equals("1")) {
            return reply(400, "该优惠券已使用");
        }
        order.put("is_used", "1");
        return reply(200, "核销成功：" + order.getString("title"));
    }
}
