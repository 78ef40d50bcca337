/*
 * Stand-in for the shop back-end, which is not part of this project and can't be had: a small HTTP
 * server on 127.0.0.1 that answers the app's form-encoded POSTs from a JSON data file it loads at
 * start (stubs/shop-data.json) and changes in memory as requests come. Every answer is
 * {"commandResult":{"success":1,"data":...}} or {"commandResult":{"success":0,"message":...}},
 * computed from the data and the request. Image paths get a plain placeholder image.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes each request by its path. handle sends the placeholder image for paths under images/.
 * Otherwise it decodes the form body and calls answer while holding this server's lock, so changes
 * to the shared JSON tree and the one-time-code map happen one request at a time. answer handles
 * the filter tree, shop listing, likes, search, one-time codes, registration and login, and passes
 * any other path to customerAnswer, which looks up the customer first. A path that neither method
 * knows gets a 404 with no body, and a JSONException or runtime error becomes a failure answer
 * carrying its message. start must run before stop.
 */
public class ShopServer implements HttpHandler {

    /** The last one-time code sent, as the phone's message inbox would show it. */
    public static volatile String lastSms = "";

    private final JSONObject data;
    private final Map<String, String> otps = new HashMap<>();
    private final Random random = new Random();
    private HttpServer server;

    public ShopServer(String dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws Exception {
        new ShopServer(args.length > 1 ? args[1] : "stubs/shop-data.json").start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
    }

    public ShopServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        String type = "application/json";
        if (path.startsWith("images/")) {
            BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 256; i++) {
                image.setRGB(i % 16, i / 16, 0x78909C);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            body = png.toByteArray();
            type = "image/png";
        } else {
            Map<String, String> params = parse(read(exchange.getRequestBody()));
            String answer;
            try {
                synchronized (this) {
                    answer = answer(path, params);
                }
            } catch (JSONException | RuntimeException e) {
                answer = fail("Bad request: " + e.getMessage());
            }
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = answer.getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("UTF-8");
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String ok(Object value) throws JSONException {
        return new JSONObject().put("commandResult", new JSONObject().put("success", 1).put("data", value)).toString();
    }

    private static String fail(String message) {
        try {
            return new JSONObject().put("commandResult", new JSONObject().put("success", 0).put("message", message)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private String answer(String path, Map<String, String> p) throws JSONException {
        switch (path) {
            case "mobileshopfiltertree":
                int minimum = data.getInt("minVersionCode");
                if (Integer.parseInt(p.get("versioncode")) < minimum) {
                    return fail("Please update the app: versioncode " + p.get("versioncode") + " is below " + minimum);
                }
                return ok(new JSONObject().put("categoryFilterTree", data.getJSONArray("categories")).put("brands", data.getJSONArray("brands"))
                        .put("sliders", data.getJSONArray("sliders")).put("AreaFilterTree", data.getJSONArray("states")));
            case "mafiavendorsfilter":
                return vendorsFilter(p);
            case "vendorlike": {
                JSONObject customer = customer(p.get("customerid"));
                JSONObject shop = shopByMerchant(p.get("vendorid"));
                if (customer == null || shop == null) {
                    return fail("Unknown customer or shop");
                }
                if (!contains(customer.getJSONArray("favourites"), shop.getString("id"))) {
                    customer.getJSONArray("favourites").put(shop.getString("id"));
                }
                return ok(new JSONObject().put("likecount", likes(shop)));
            }
            case "mobile_search_suggestions":
                return suggestions(p);
            case "mobile_search_by_products":
                return searchByProducts(p);
            case "customerOtp": {
                String code = String.format("%04d", random.nextInt(10000));
                otps.put(p.get("phone"), code);
                lastSms = code;
                System.out.println("stand-in SMS to " + p.get("phone") + ": your one-time code is " + code);
                return ok(new JSONObject().put("phone", p.get("phone")));
            }
            case "register_customer":
                return register(p);
            case "login": {
                JSONArray customers = data.getJSONArray("customers");
                for (int i = 0; i < customers.length(); i++) {
                    JSONObject c = customers.getJSONObject(i);
                    if (c.getString("phone").equals(p.get("phone")) && c.getString("password").equals(p.get("password"))) {
                        return ok(new JSONObject().put("user", new JSONObject().put("Id", c.getString("Id")).put("name", c.getString("name")))
                                .put("token", UUID.randomUUID().toString()).put("cartcount", cartCount(c)));
                    }
                }
                return fail("Invalid phone or password");
            }
            default:
                return customerAnswer(path, p);
        }
    }

    /** The answers about one customer's own data. */
    private String customerAnswer(String path, Map<String, String> p) throws JSONException {
        JSONObject customer = customer(p.get("customerid"));
        if (customer == null) {
            return path.matches("myearnings|orderscount|mobilewishlist|mobilecartlist|addtocart|removecart|placeorder|myorders|myaccount|notifications")
                    ? fail("Unknown customer") : null;
        }
        JSONObject shop = shopByMerchant(p.get("merchantid"));
        switch (path) {
            case "myearnings":
                return earnings(customer);
            case "orderscount": {
                JSONArray result = new JSONArray();
                for (JSONObject s : list(data.getJSONArray("shops"))) {
                    int count = 0;
                    for (JSONObject order : list(customer.getJSONArray("orders"))) {
                        count += order.getString("shopid").equals(s.getString("id")) ? 1 : 0;
                    }
                    if (count > 0) {
                        result.put(shopSummary(s).put("ordercount", count).put("shoplogo", s.getString("shoplogo")));
                    }
                }
                return ok(result);
            }
            case "mobilewishlist":
            case "mobilecartlist": {
                boolean cart = path.equals("mobilecartlist");
                JSONArray items = customer.getJSONArray(cart ? "cart" : "wishlist");
                JSONArray result = new JSONArray();
                if ("1".equals(p.get("hover"))) {
                    for (JSONObject s : list(data.getJSONArray("shops"))) {
                        int count = 0;
                        for (JSONObject item : list(items)) {
                            count += shopOfProduct(item.getString("productid")) == s ? item.optInt("qty", 1) : 0;
                        }
                        if (count > 0 && (cart || shop == null || shop == s)) {
                            result.put(shopSummary(s).put(cart ? "cartcount" : "wishlistcount", count).put("shop_logo", s.getString("shoplogo")));
                        }
                    }
                } else {
                    for (JSONObject item : list(items)) {
                        if (shopOfProduct(item.getString("productid")) == shop) {
                            JSONObject product = product(item.getString("productid"));
                            result.put(new JSONObject().put("id", product.getString("id")).put("name", product.getString("name"))
                                    .put("price", product.getString("price")).put("qty", item.optInt("qty", 1)));
                        }
                    }
                }
                return ok(result);
            }
            case "addtocart":
            case "removecart": {
                JSONArray cart = customer.getJSONArray("cart");
                JSONObject product = product(p.get("productid"));
                if (product == null || shopOfProduct(product.getString("id")) != shop) {
                    return fail("Unknown product");
                }
                int index = -1;
                for (int i = 0; i < cart.length(); i++) {
                    index = cart.getJSONObject(i).getString("productid").equals(product.getString("id")) ? i : index;
                }
                if (path.equals("removecart")) {
                    if (index < 0) {
                        return fail("The product is not in your cart");
                    }
                    cart.remove(index);
                } else if (index < 0) {
                    cart.put(new JSONObject().put("productid", product.getString("id")).put("qty", 1));
                } else {
                    cart.getJSONObject(index).put("qty", cart.getJSONObject(index).getInt("qty") + 1);
                }
                return ok(new JSONObject().put("cartcount", cartCount(customer)));
            }
            case "placeorder":
                return placeOrder(customer, shop);
            case "myorders": {
                JSONArray result = new JSONArray();
                for (JSONObject order : list(customer.getJSONArray("orders"))) {
                    if (shop != null && order.getString("shopid").equals(shop.getString("id"))) {
                        result.put(new JSONObject().put("orderid", order.getString("orderid")).put("items", order.getInt("items"))
                                .put("amount", order.getString("amount")).put("created_on", order.getString("created_on")));
                    }
                }
                return ok(result);
            }
            case "myaccount":
                return ok(new JSONObject().put("name", customer.getString("name")).put("phone", customer.getString("phone"))
                        .put("email", customer.getString("email")).put("refercode", customer.getString("refercode")));
            case "notifications": {
                JSONArray all = customer.getJSONArray("notifications");
                JSONArray result = new JSONArray();
                for (int i = all.length() - 1; i >= 0; i--) {
                    JSONObject n = all.getJSONObject(i);
                    String vendor = p.get("vendorid");
                    if (vendor == null || vendor.equals("") || vendor.equals("0") || vendor.equals(n.getString("vendorid"))) {
                        result.put(new JSONObject().put("message", n.getString("message")).put("created_on", n.getString("created_on")));
                    }
                }
                return ok(result);
            }
            default:
                return null;
        }
    }

    private String vendorsFilter(Map<String, String> p) throws JSONException {
        JSONObject customer = customer(p.get("customerid"));
        List<JSONObject> shops = new ArrayList<>();
        for (JSONObject shop : list(data.getJSONArray("shops"))) {
            if (inArea(shop, p.get("stateid"), p.get("cityid"), p.get("localityid"), p.get("marketid"))
                    && matches(p.get("categoryid"), shop.getString("categoryid")) && matches(p.get("subcategoryid"), shop.getString("subcategoryid"))
                    && (!"1".equals(p.get("favouritevendor")) || customer != null && contains(customer.getJSONArray("favourites"), shop.getString("id")))) {
                shops.add(shop);
            }
        }
        if ("1".equals(p.get("isCurrentLocation"))) {
            shops = near(shops, p.get("nearlat"), p.get("nearlong"));
        }
        JSONArray merchants = new JSONArray();
        for (JSONObject shop : shops) {
            merchants.put(shopAnswer(shop));
        }
        return ok(new JSONObject().put("merchants", merchants));
    }

    private String suggestions(Map<String, String> p) throws JSONException {
        String query = p.get("query").toLowerCase();
        List<String> names = new ArrayList<>();
        for (JSONObject shop : list(data.getJSONArray("shops"))) {
            if ("vendors".equals(p.get("type"))) {
                names.add(shop.getString("shopname"));
            } else {
                for (JSONObject product : list(shop.getJSONArray("products"))) {
                    names.add(product.getString("name"));
                }
            }
        }
        JSONArray result = new JSONArray();
        List<String> seen = new ArrayList<>();
        for (String name : names) {
            if (name.toLowerCase().contains(query) && !seen.contains(name)) {
                seen.add(name);
                result.put(new JSONObject().put("value", name));
            }
        }
        return ok(result);
    }

    private String searchByProducts(Map<String, String> p) throws JSONException {
        String search = p.get("search") == null ? "" : p.get("search").toLowerCase();
        JSONArray result = new JSONArray();
        if ("vendors".equals(p.get("type"))) {
            List<JSONObject> shops = new ArrayList<>();
            for (JSONObject shop : list(data.getJSONArray("shops"))) {
                if (shop.getString("shopname").toLowerCase().contains(search)
                        && inArea(shop, p.get("stateid"), p.get("city"), p.get("locality"), p.get("market"))) {
                    shops.add(shop);
                }
            }
            if ("1".equals(p.get("iscurrentlocation"))) {
                shops = near(shops, p.get("checknearlat"), p.get("checknearlong"));
            }
            for (JSONObject shop : shops) {
                result.put(shopAnswer(shop));
            }
        } else {
            JSONObject only = shopByMerchant(p.get("merchantid"));
            for (JSONObject shop : list(data.getJSONArray("shops"))) {
                for (JSONObject product : list(shop.getJSONArray("products"))) {
                    if ((only == null || only == shop) && product.getString("name").toLowerCase().contains(search)) {
                        result.put(new JSONObject(product.toString()).put("shop_name", shop.getString("shopname")));
                    }
                }
            }
        }
        return ok(result);
    }

    private String register(Map<String, String> p) throws JSONException {
        String phone = p.get("phone");
        if (!p.get("otp").equals(otps.get(phone))) {
            return fail("Invalid OTP");
        }
        JSONArray customers = data.getJSONArray("customers");
        String referredBy = "";
        for (JSONObject c : list(customers)) {
            if (c.getString("phone").equals(phone)) {
                return fail("This phone is already registered");
            }
            if (c.getString("refercode").equals(p.get("referalcode"))) {
                referredBy = c.getString("Id");
            }
        }
        if (!p.get("referalcode").equals("") && referredBy.equals("")) {
            return fail("Invalid referral code");
        }
        otps.remove(phone);
        String id = "" + (customers.length() + 1);
        JSONObject customer = new JSONObject().put("Id", id).put("name", phone).put("phone", phone).put("password", p.get("password"))
                .put("email", "").put("refercode", "TN" + id).put("referredby", referredBy).put("created_on", now())
                .put("favourites", new JSONArray()).put("cart", new JSONArray()).put("wishlist", new JSONArray())
                .put("orders", new JSONArray()).put("notifications", new JSONArray());
        notify(customer, "Welcome! You are registered, your refer code is TN" + id, "0");
        customers.put(customer);
        return ok(new JSONObject().put("user", new JSONObject().put("Id", id)));
    }

    private String placeOrder(JSONObject customer, JSONObject shop) throws JSONException {
        JSONArray cart = customer.getJSONArray("cart");
        int items = 0;
        double amount = 0;
        for (int i = cart.length() - 1; i >= 0; i--) {
            JSONObject item = cart.getJSONObject(i);
            if (shop != null && shopOfProduct(item.getString("productid")) == shop) {
                items += item.getInt("qty");
                amount += item.getInt("qty") * Double.parseDouble(product(item.getString("productid")).getString("price"));
                cart.remove(i);
            }
        }
        if (items == 0) {
            return fail("Your cart is empty");
        }
        JSONArray orders = customer.getJSONArray("orders");
        String orderId = "" + (1000 + orders.length() + 1);
        String total = String.format("%.2f", amount);
        orders.put(new JSONObject().put("orderid", orderId).put("shopid", shop.getString("id")).put("items", items)
                .put("amount", total).put("created_on", now()));
        notify(customer, "Your order #" + orderId + " of Rs. " + total + " at " + shop.getString("shopname") + " is placed", shop.getString("userid"));
        return ok(new JSONObject().put("orderid", orderId).put("amount", total).put("cartcount", cartCount(customer)));
    }

    /** Each customer this one referred earns this one 2 % of that customer's order amounts. */
    private String earnings(JSONObject customer) throws JSONException {
        JSONArray referEarnings = new JSONArray();
        double total = 0;
        for (JSONObject referred : list(data.getJSONArray("customers"))) {
            if (referred.getString("referredby").equals(customer.getString("Id"))) {
                double earning = 0;
                for (JSONObject order : list(referred.getJSONArray("orders"))) {
                    earning += Double.parseDouble(order.getString("amount")) * 0.02;
                }
                total += earning;
                referEarnings.put(new JSONObject().put("name", referred.getString("name"))
                        .put("earning_amount", String.format("%.2f", earning)).put("created_on", referred.getString("created_on")));
            }
        }
        String code = customer.getString("refercode");
        return ok(new JSONObject().put("walletamount", String.format("%.2f", total)).put("totalearnings", String.format("%.2f", total))
                .put("refercode", code).put("referEarnings", referEarnings)
                .put("referMessage", "Shop local and earn: sign up with my refer code " + code));
    }

    private void notify(JSONObject customer, String message, String vendorId) throws JSONException {
        customer.getJSONArray("notifications").put(new JSONObject().put("message", message).put("created_on", now()).put("vendorid", vendorId));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static boolean contains(JSONArray array, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** An empty or "0" id means any. */
    private static boolean matches(String wanted, String actual) {
        return wanted == null || wanted.equals("") || wanted.equals("0") || wanted.equals(actual);
    }

    private JSONObject customer(String id) throws JSONException {
        for (JSONObject c : list(data.getJSONArray("customers"))) {
            if (c.getString("Id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    private JSONObject shopByMerchant(String merchantId) throws JSONException {
        for (JSONObject shop : list(data.getJSONArray("shops"))) {
            if (shop.getString("userid").equals(merchantId)) {
                return shop;
            }
        }
        return null;
    }

    private JSONObject shopOfProduct(String productId) throws JSONException {
        for (JSONObject shop : list(data.getJSONArray("shops"))) {
            for (JSONObject product : list(shop.getJSONArray("products"))) {
                if (product.getString("id").equals(productId)) {
                    return shop;
                }
            }
        }
        return null;
    }

    private JSONObject product(String productId) throws JSONException {
        JSONObject shop = shopOfProduct(productId);
        if (shop != null) {
            for (JSONObject product : list(shop.getJSONArray("products"))) {
                if (product.getString("id").equals(productId)) {
                    return product;
                }
            }
        }
        return null;
    }

    private static int cartCount(JSONObject customer) throws JSONException {
        int count = 0;
        for (JSONObject item : list(customer.getJSONArray("cart"))) {
            count += item.getInt("qty");
        }
        return count;
    }

    private int likes(JSONObject shop) throws JSONException {
        int likes = 0;
        for (JSONObject c : list(data.getJSONArray("customers"))) {
            likes += contains(c.getJSONArray("favourites"), shop.getString("id")) ? 1 : 0;
        }
        return likes;
    }

    /** Whether the shop's market lies in the given state, city, locality and market. */
    private boolean inArea(JSONObject shop, String stateId, String cityId, String localityId, String marketId) throws JSONException {
        for (JSONObject state : list(data.getJSONArray("states"))) {
            for (JSONObject city : list(state.getJSONArray("cities"))) {
                for (JSONObject locality : list(city.getJSONArray("locality"))) {
                    for (JSONObject market : list(locality.getJSONArray("market"))) {
                        if (market.getString("Id").equals(shop.getString("marketid"))) {
                            return matches(stateId, state.getString("Id")) && matches(cityId, city.getString("Id"))
                                    && matches(localityId, locality.getString("Id")) && matches(marketId, market.getString("Id"));
                        }
                    }
                }
            }
        }
        return false;
    }

    /** The shops within the data's radius of the point, nearest first. */
    private List<JSONObject> near(List<JSONObject> shops, String lat, String lon) throws JSONException {
        final Map<JSONObject, Double> distance = new HashMap<>();
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject shop : shops) {
            double km = kilometres(Double.parseDouble(lat), Double.parseDouble(lon), shop.getDouble("latitude"), shop.getDouble("loongitude"));
            if (km <= data.getDouble("radiusKm")) {
                distance.put(shop, km);
                result.add(shop);
            }
        }
        result.sort((a, b) -> Double.compare(distance.get(a), distance.get(b)));
        return result;
    }

    private static double kilometres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JSONObject shopSummary(JSONObject shop) throws JSONException {
        return new JSONObject().put("merchant_id", shop.getString("id")).put("mid", shop.getString("userid")).put("shop_name", shop.getString("shopname"));
    }

    private JSONObject shopAnswer(JSONObject shop) throws JSONException {
        return new JSONObject().put("id", shop.getString("id")).put("imagebgpath", shop.getString("imagebgpath"))
                .put("locationname", shop.getString("locationname")).put("shoplogo", shop.getString("shoplogo"))
                .put("shopname", shop.getString("shopname")).put("shopsize", shop.getString("shopsize"))
                .put("merchantid", new JSONObject().put("userid", shop.getString("userid")).put("phone", shop.getString("phone"))
                        .put("latitude", shop.getString("latitude")).put("loongitude", shop.getString("loongitude")))
                .put("likecount", likes(shop)).put("commentcount", shop.getString("commentcount"));
    }
}
