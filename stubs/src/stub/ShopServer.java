/*
 * Stand-in for the shop platform's server, which can't be had here; used by the tests and at the
 * start of the app. A small in-memory HTTP server on 127.0.0.1 (free port): the app reaches it
 * through the JVM proxy setting, so each request carries a whole URL; routing goes by the end of
 * the path and ignores the host. Data is read once from a JSON file (managers, shops, products,
 * orders, couriers); pass/refuse change the in-memory data only. Pictures come from a folder.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class ShopServer {
    private static final Gson GSON = new Gson();
    private static final Pattern PICTURE =
            Pattern.compile(".*/think2/home/(shopImage|shopIdentity|productSomeImage)/([^/]+)$");
    private static final String[] SHOP_FIELDS = {"shopid", "shopname", "score", "starttime", "closetime",
            "detailaddress", "shopphone", "rebate", "shopimage", "opentime", "license"};

    private final HttpServer server;
    private final Path picturesDir;
    private final JsonArray managers, shops, products, orders, couriers;

    private ShopServer(Path dataFile, Path picturesDir) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(dataFile, UTF_8)).getAsJsonObject();
        managers = data.getAsJsonArray("managers");
        shops = data.getAsJsonArray("shops");
        products = data.getAsJsonArray("products");
        orders = data.getAsJsonArray("orders");
        couriers = data.getAsJsonArray("couriers");
        this.picturesDir = picturesDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Reads the data file, binds 127.0.0.1 on a free port and starts serving. */
    public static ShopServer start(Path dataFile, Path picturesDir) throws IOException {
        ShopServer s = new ShopServer(dataFile, picturesDir);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Matcher m = PICTURE.matcher(path);
            if (m.matches()) {
                Path file = picturesDir.resolve(m.group(1)).resolve(m.group(2));
                if (Files.isRegularFile(file)) send(ex, "image/png", Files.readAllBytes(file));
                else ex.sendResponseHeaders(404, -1);
                return;
            }
            String[] seg = path.split("/");
            String route = seg.length < 2 ? "" : seg[seg.length - 2] + "/" + seg[seg.length - 1];
            Map<String, String> p = params(ex.getRequestURI().getRawQuery());
            p.putAll(params(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
            Object answer;
            try {
                answer = route(route, p);
            } catch (RuntimeException e) { // missing or malformed parameter
                answer = Map.of("code", 500);
            }
            if (answer == null) ex.sendResponseHeaders(404, -1);
            else send(ex, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> p = new HashMap<>();
        if (raw == null || raw.isEmpty()) return p;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        return p;
    }

    private Object route(String route, Map<String, String> p) {
        return switch (route) {
            case "Manager/login" -> rows("data", managers(p.get("telephone")));
            case "Manager/requestshop" -> rows("data", shopsOf(p.get("shopSortID")));
            case "Manager/countByMonth" -> rows("result", count(p, 1, "Y", "M"));
            case "Manager/countByQuarter" -> rows("result", count(p, 3, "year", "quarter"));
            case "Manager/countByYear" -> rows("result", count(p, 12, "year"));
            case "Manager/getProductByMonth" -> rows("result", productSales(p, 1, num(p.get("month"))));
            case "Manager/getProductByQuarter" -> rows("result", productSales(p, 3, num(p.get("quarter"))));
            case "Manager/getProductByYear" -> rows("result", productSales(p, 12, 1));
            case "Manager/getNowDay" -> rows("result", day(p.get("shopsortid"), LocalDate.now()));
            case "Manager/getHisDay" -> rows("result", day(p.get("shopsortid"),
                    LocalDate.of(num(p.get("year")), num(p.get("month")), num(p.get("day")))));
            case "send/allproduct2" -> rows("data", productsOf(p.get("shopid"), 2));
            case "send/allproduct3" -> rows("data", productsOf(p.get("shopid"), 3));
            case "shopIdentity/searchIdentityByShopID" -> rows("data", identity(p.get("shopID")));
            case "shop/passShop" -> license(p.get("shopID"), "1");
            case "shop/RefuseShop" -> license(p.get("shopID"), "2");
            case "GetOrder/searchUserinfo" -> rows("result", courier(p.get("robid")));
            default -> null;
        };
    }

    private static Map<String, Object> rows(String key, List<Map<String, Object>> rows) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", rows.isEmpty() ? 500 : 200);
        if (!rows.isEmpty()) answer.put(key, rows);
        return answer;
    }

    // ---- endpoints ----

    private List<Map<String, Object>> managers(String telephone) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject m : each(managers))
            if (s(m, "telephone").equals(telephone))
                rows.add(pick(m, "telephone", "password", "shopsortid", "sortname"));
        return rows;
    }

    private List<Map<String, Object>> shopsOf(String sortId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject shop : each(shops)) {
            if (!s(shop, "shopsortid").equals(sortId)) continue;
            Map<String, Object> row = pick(shop, SHOP_FIELDS);
            int sold = 0;
            for (JsonObject line : linesOf(s(shop, "shopid"))) sold += num(s(line, "count"));
            row.put("salesnum", sold);
            rows.add(row);
        }
        return rows;
    }

    /** Units sold per period on or after openTime; a period is monthsPer months long (1, 3 or 12). */
    private List<Map<String, Object>> count(Map<String, String> p, int monthsPer, String yearKey, String... periodKey) {
        String openTime = p.getOrDefault("openTime", "");
        LocalDate open = openTime.isEmpty() ? LocalDate.MIN : date(openTime);
        TreeMap<Integer, Integer> sums = new TreeMap<>();
        for (JsonObject line : linesOf(p.get("shopID"))) {
            LocalDate d = date(s(line, "time"));
            if (d.isBefore(open)) continue;
            sums.merge(d.getYear() * 100 + period(d, monthsPer), num(s(line, "count")), Integer::sum);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        sums.forEach((key, sum) -> {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put(yearKey, String.valueOf(key / 100));
            if (periodKey.length > 0) row.put(periodKey[0], String.valueOf(key % 100));
            row.put("sum", sum);
            rows.add(row);
        });
        return rows;
    }

    /** Units sold per product of a shop in the given period (see count) of the given year. */
    private List<Map<String, Object>> productSales(Map<String, String> p, int monthsPer, int period) {
        String shopId = p.get("shopID");
        int year = num(p.get("year"));
        Map<String, Integer> sold = new HashMap<>();
        for (JsonObject line : linesOf(shopId)) {
            LocalDate d = date(s(line, "time"));
            if (d.getYear() == year && period(d, monthsPer) == period)
                sold.merge(s(line, "productid"), num(s(line, "count")), Integer::sum);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject product : each(products)) {
            Integer num = sold.get(s(product, "productid"));
            if (!s(product, "shopid").equals(shopId) || num == null) continue;
            Map<String, Object> row = pick(product, "productid", "productname", "productprice");
            row.put("num", num);
            rows.add(row);
        }
        return rows;
    }

    /** The order lines of a category's shops dated on the given day. */
    private List<Map<String, Object>> day(String sortId, LocalDate day) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject line : each(orders)) {
            JsonObject shop = find(shops, "shopid", s(line, "shopid"));
            if (shop == null || !s(shop, "shopsortid").equals(sortId) || !date(s(line, "time")).equals(day)) continue;
            JsonObject product = find(products, "productid", s(line, "productid"));
            Map<String, Object> row = pick(line, "orderid");
            row.put("price", total(s(line, "orderid")));
            row.putAll(pick(line, "address", "phone"));
            row.put("fareprice", s(line, "freight"));
            row.put("state", s(line, "state"));
            row.put("shopname", s(shop, "shopname"));
            row.put("productname", product == null ? "" : s(product, "productname"));
            row.put("count", s(line, "count"));
            row.put("productprice", s(line, "price"));
            rows.add(row);
        }
        return rows;
    }

    /** An order's total: count × unit price over all its lines, plus its freight once. */
    private String total(String orderId) {
        double sum = 0;
        String freight = "";
        for (JsonObject line : each(orders)) {
            if (!s(line, "orderid").equals(orderId)) continue;
            sum += num(s(line, "count")) * Double.parseDouble(s(line, "price"));
            freight = s(line, "freight");
        }
        return String.format(Locale.ROOT, "%.2f", sum + (freight.isEmpty() ? 0 : Double.parseDouble(freight)));
    }

    private List<Map<String, Object>> productsOf(String shopId, int kind) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject product : each(products))
            if (s(product, "shopid").equals(shopId) && product.get("kind").getAsInt() == kind)
                rows.add(pick(product, "productid", "productname", "productprice"));
        return rows;
    }

    private List<Map<String, Object>> identity(String shopId) {
        JsonObject shop = find(shops, "shopid", shopId);
        List<Map<String, Object>> rows = new ArrayList<>();
        if (shop != null && shop.has("identity"))
            rows.add(pick(shop.getAsJsonObject("identity"), "userdefault", "userback", "shoplicense"));
        return rows;
    }

    private Map<String, Object> license(String shopId, String license) {
        JsonObject shop = find(shops, "shopid", shopId);
        if (shop == null) return Map.of("code", 500);
        shop.addProperty("license", license);
        return Map.of("code", 200);
    }

    private List<Map<String, Object>> courier(String orderId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject c : each(couriers))
            if (s(c, "orderid").equals(orderId)) rows.add(pick(c, "userid", "tel"));
        return rows;
    }

    // ---- data helpers ----

    private List<JsonObject> linesOf(String shopId) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject line : each(orders)) if (s(line, "shopid").equals(shopId)) lines.add(line);
        return lines;
    }

    private static List<JsonObject> each(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) for (JsonElement e : array) list.add(e.getAsJsonObject());
        return list;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonObject o : each(array)) if (s(o, key).equals(value)) return o;
        return null;
    }

    private static Map<String, Object> pick(JsonObject o, String... keys) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String k : keys) row.put(k, s(o, k));
        return row;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(String s) {
        return Integer.parseInt(s.trim());
    }

    /** The date part of "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss". */
    private static LocalDate date(String s) {
        return LocalDate.parse(s.trim().substring(0, 10));
    }

    /** 1-based period of the year: month (1), quarter (3) or the whole year (12). */
    private static int period(LocalDate d, int monthsPer) {
        return (d.getMonthValue() - 1) / monthsPer + 1;
    }
}
