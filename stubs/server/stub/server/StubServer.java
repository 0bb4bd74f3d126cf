// Stand-in for the app's REST server (not part of the app): serves every call of ApiWebservices,
// plus one admin call, from in-memory state seeded by stubs/server/data.json.
package stub.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {
    private static final String NO_DATA = "No data found";
    private static final List<String> STATUSES = List.of(
            "Placed", "approved", "processorders", "ongoingorders", "completedorders", "cancelledorders");
    private static final String[] STORE_FIELDS = {"storeid", "storename", "address", "contactno", "status", "storetime",
            "orderMinAmount", "packagingCharges", "promocode", "discount", "storeBannerPhoto", "latitude", "longitude"};
    private static final String[] PRODUCT_FIELDS = {"id", "name", "amount", "discountamount", "foodtype", "description", "img", "status"};
    private static final String[] ORDER_STATUS_FIELDS = {"id", "placedate", "storeid", "storename", "customerid", "orderstatus",
            "deliveryboyid", "deliveryboyname"};

    /** An answer other than 200: its status and the text sent as {"message": ...}. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Function<Map<String, String>, JsonElement>> routes = new HashMap<>();
    private final JsonObject data;
    private final JsonArray stores, cuisines, products, deliveryBoys;
    private final JsonArray customers = new JsonArray(), orders = new JsonArray(), feedback = new JsonArray();
    private final Map<String, String> otps = new HashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final HttpServer server;
    private boolean stopped;

    private StubServer(JsonObject data, int port) throws IOException {
        this.data = data;
        stores = data.getAsJsonArray("stores");
        cuisines = data.getAsJsonArray("cuisines");
        products = data.getAsJsonArray("products");
        deliveryBoys = data.getAsJsonArray("deliveryBoys");
        registerRoutes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::dispatch);
        server.setExecutor(pool);
        server.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port), seeded from the data file. */
    public static StubServer start(int port) {
        try {
            String file = System.getProperty("stub.data", "stubs/server/data.json");
            return new StubServer(new JsonParser().parse(Files.readString(Paths.get(file))).getAsJsonObject(), port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The SMS last sent to the number, as the phone network would deliver it; null when none. */
    public synchronized String smsTo(String mobileno) {
        return otps.containsKey(mobileno) ? "Your OTP: " + otps.get(mobileno) : null;
    }

    /** What the calls stored, as JSON text: "customers", "orders" or "feedback", for a run to look at. */
    public synchronized String stored(String what) {
        return gson.toJson(what.equals("customers") ? customers : what.equals("orders") ? orders : feedback);
    }

    public synchronized void stop() {
        if (!stopped) {
            stopped = true;
            server.stop(0);
            pool.shutdownNow();
        }
    }

    public static void main(String[] args) {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8089));
        Runtime.getRuntime().addShutdownHook(new Thread(stub::stop));
        System.out.println("Stand-in server at " + stub.baseUrl() + " (Ctrl-C stops it)");
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            stub.stop();
        }
    }

    private void registerRoutes() {
        routes.put("GET hotel/hotelselectall", p -> list(pickAll(all(stores, s -> true), STORE_FIELDS)));
        routes.put("GET hotel/hotelselectallbyLocation", p -> list(nearby(point(p, "Latitude", "Longitude"), s -> true)));
        routes.put("GET hotel/hotelselectallbyLocationPaging", this::nearbyPage);
        routes.put("GET hotel/getCuisineSelectall", p -> list(pickAll(all(cuisines, c -> true), "id", "name", "img")));
        routes.put("GET hotel/getCuisinebyHotelId", p -> {
            JsonObject store = find(stores, "storeid", String.valueOf(integer(p, "hotelid")));
            return list(pickAll(all(cuisines, c -> store != null && serves(store, c.get("id").getAsInt())), "id", "name"));
        });
        routes.put("GET hotel/getProductbyHotelIdandCuisineId", p -> {
            String storeId = String.valueOf(integer(p, "hotelid"));
            int cuisineId = integer(p, "Cuisineid");
            return list(pickAll(all(products, x -> storeId.equals(str(x, "storeid"))
                    && x.get("cuisineid").getAsInt() == cuisineId), PRODUCT_FIELDS));
        });
        routes.put("GET hotel/getHotelCuisineid", p -> {
            int cuisineId = integer(p, "Cuisineid");
            return list(pickAll(all(stores, s -> serves(s, cuisineId)), STORE_FIELDS));
        });
        routes.put("GET hotel/getNearestHotelbyCusineidandlocation", p -> {
            int cuisineId = integer(p, "cusineid");
            return list(nearby(point(p, "Latitude", "Longitude"), s -> serves(s, cuisineId)));
        });
        routes.put("GET customer/sliderselectall", p -> list(pickAll(all(data.getAsJsonArray("sliders"), s -> true), "name")));
        routes.put("GET customer/customerdeliveryCharges", this::deliveryCharges);
        routes.put("GET customer/getOTPNo", this::otp);
        routes.put("POST customer/CustomerInsert", this::register);
        for (String prefix : new String[] {"", "customer/"}) {
            routes.put("PUT " + prefix + "updateLocation", this::updateLocation);
            routes.put("PUT " + prefix + "updateCustomerDeviceId", this::updateDeviceId);
        }
        routes.put("POST hotel/OrderInsertandOrderProduct", this::placeOrder);
        routes.put("GET customer/getOrderStatus", p -> array(pick(order(p), ORDER_STATUS_FIELDS)));
        routes.put("GET deliveryboy/getProductdetailsbyOrderid",
                p -> list(pickAll(all(order(p).getAsJsonArray("products"), x -> true), "productname", "qty")));
        routes.put("GET customer/orderhistorybyCustomerId", this::history);
        routes.put("POST customer/insertfeedbacktoStore", p -> feedback(p, "storeid", stores, "storeid", "store"));
        routes.put("POST customer/insertfeedbacktodeliveryboy", p -> feedback(p, "deliveryboyid", deliveryBoys, "id", "delivery boy"));
        routes.put("GET stores/getversion", p -> message("version", str(data, "version")));
        routes.put("POST admin/orderstatus", this::setOrderStatus);
    }

    // ---- HTTP plumbing

    private void dispatch(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement body;
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            Function<Map<String, String>, JsonElement> handler = routes.get(exchange.getRequestMethod() + " " + path);
            if (handler == null) {
                throw new Fail(404, "Unknown path " + exchange.getRequestMethod() + " /" + path);
            }
            Map<String, String> params = new HashMap<>();
            decodeInto(exchange.getRequestURI().getRawQuery(), params);
            decodeInto(new String(exchange.getRequestBody().readAllBytes(), UTF_8), params);
            synchronized (this) {
                body = handler.apply(params);
            }
        } catch (Fail f) {
            status = f.status;
            body = message("message", f.getMessage());
        } catch (IllegalArgumentException e) {
            status = 400;
            body = message("message", "Malformed request: " + e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            body = message("message", "Stand-in server error: " + e);
        }
        byte[] bytes = gson.toJson(body).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Adds the pairs of a query string or x-www-form-urlencoded body. */
    private static void decodeInto(String raw, Map<String, String> params) {
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    private static String text(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.isBlank()) {
            throw new Fail(400, "Missing parameter " + key);
        }
        return value.trim();
    }

    private static int integer(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(text(p, key));
        } catch (NumberFormatException e) {
            throw new Fail(400, "Parameter " + key + " is not a whole number");
        }
    }

    private static double number(Map<String, String> p, String key) {
        Double value = parseOrNull(text(p, key));
        if (value == null) {
            throw new Fail(400, "Parameter " + key + " is not a number");
        }
        return value;
    }

    private static Double parseOrNull(String text) {
        try {
            double value = Double.parseDouble(text.trim());
            return Double.isFinite(value) ? value : null;
        } catch (NullPointerException | NumberFormatException e) {
            return null;
        }
    }

    private static double[] point(Map<String, String> p, String latKey, String lngKey) {
        double lat = number(p, latKey), lng = number(p, lngKey);
        if (Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            throw new Fail(400, "Invalid location " + lat + ", " + lng);
        }
        return new double[] {lat, lng};
    }

    private static String mobile(Map<String, String> p) {
        String mobileno = text(p, "mobileno");
        if (!mobileno.matches("\\+?\\d{6,15}")) {
            throw new Fail(400, "Invalid mobile number " + mobileno);
        }
        return mobileno;
    }

    // ---- JSON helpers

    private static JsonArray list(JsonArray items) {
        if (items.size() == 0) {
            throw new Fail(404, NO_DATA);
        }
        return items;
    }

    private static JsonArray array(JsonElement item) {
        JsonArray array = new JsonArray();
        array.add(item);
        return array;
    }

    private static JsonObject message(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    /** A number or text field as text; null when absent, null or not a plain value. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static List<JsonObject> all(JsonArray items, Predicate<JsonObject> filter) {
        List<JsonObject> hits = new ArrayList<>();
        items.forEach(e -> {
            if (e.isJsonObject() && filter.test(e.getAsJsonObject())) {
                hits.add(e.getAsJsonObject());
            }
        });
        return hits;
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        List<JsonObject> hits = all(items, o -> value != null && value.trim().equals(str(o, key)));
        return hits.isEmpty() ? null : hits.get(0);
    }

    /** A copy holding just these keys, in this order; a missing key becomes null. */
    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject copy = new JsonObject();
        for (String key : keys) {
            copy.add(key, o.has(key) ? o.get(key).deepCopy() : JsonNull.INSTANCE);
        }
        return copy;
    }

    private static JsonArray pickAll(List<JsonObject> items, String... keys) {
        JsonArray copies = new JsonArray();
        items.forEach(o -> copies.add(pick(o, keys)));
        return copies;
    }

    // ---- Stores and locations

    private static boolean serves(JsonObject store, int cuisineId) {
        return store.getAsJsonArray("cuisineIds").contains(new JsonPrimitive(cuisineId));
    }

    /** Great-circle (haversine) distance in km from a store to a point. */
    private static double km(JsonObject store, double[] point) {
        double lat1 = Math.toRadians(store.get("latitude").getAsDouble()), lat2 = Math.toRadians(point[0]);
        double dLng = Math.toRadians(point[1] - store.get("longitude").getAsDouble());
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** The stores within the delivery radius of the point that pass the filter, nearest first. */
    private JsonArray nearby(double[] point, Predicate<JsonObject> filter) {
        double radius = data.get("deliveryRadiusKm").getAsDouble();
        List<JsonObject> hits = all(stores, s -> filter.test(s) && km(s, point) <= radius);
        hits.sort(Comparator.comparingDouble(s -> km(s, point)));
        return pickAll(hits, STORE_FIELDS);
    }

    private JsonElement nearbyPage(Map<String, String> p) {
        JsonArray nearby = nearby(point(p, "Latitude", "Longitude"), s -> true), page = new JsonArray();
        int number = integer(p, "page"), size = data.get("pageSize").getAsInt();
        if (number < 0) {
            throw new Fail(400, "Parameter page must not be negative");
        }
        for (int i = number * size; i < Math.min(nearby.size(), (number + 1) * size); i++) {
            page.add(nearby.get(i));
        }
        return list(page);
    }

    private JsonElement deliveryCharges(Map<String, String> p) {
        double[] point = point(p, "latitude", "lognitude");
        JsonObject store = find(stores, "storeid", text(p, "storedid"));
        if (store == null) {
            throw new Fail(404, "Unknown store " + p.get("storedid"));
        }
        JsonObject rate = data.getAsJsonObject("deliveryCharges");
        double fee = Math.round(rate.get("baseRupees").getAsDouble() + rate.get("rupeesPerKm").getAsDouble() * km(store, point));
        return array(message("deliverycharges", String.valueOf(fee)));
    }

    // ---- Customers

    private JsonElement otp(Map<String, String> p) {
        String mobileno = mobile(p), otp = String.valueOf(1000 + random.nextInt(9000));
        otps.put(mobileno, otp);
        System.out.println("SMS to " + mobileno + ": " + smsTo(mobileno));
        return message("otp", otp);
    }

    private JsonElement register(Map<String, String> p) {
        String mobileno = mobile(p);
        JsonObject customer = find(customers, "mobileno", mobileno);
        if (customer == null) {
            customer = new JsonObject();
            customer.addProperty("id", customers.size() + 1);
            for (String key : new String[] {"name", "email", "password"}) {
                customer.addProperty(key, p.getOrDefault(key, "").trim());
            }
            customer.addProperty("mobileno", mobileno);
            customers.add(customer);
            System.out.println("Customer " + customer.get("id") + " registered: " + str(customer, "name") + " (" + mobileno + ")");
        }
        return pick(customer, "id", "name", "email", "mobileno");
    }

    private JsonObject customer(Map<String, String> p) {
        JsonObject customer = find(customers, "id", String.valueOf(integer(p, "id")));
        if (customer == null) {
            throw new Fail(404, "Unknown customer " + p.get("id"));
        }
        return customer;
    }

    private JsonElement updateLocation(Map<String, String> p) {
        JsonObject customer = customer(p);
        double[] point = point(p, "latitude", "longitude");
        customer.addProperty("address", p.getOrDefault("address", ""));
        customer.addProperty("latitude", point[0]);
        customer.addProperty("longitude", point[1]);
        System.out.println("updateLocation customer " + customer.get("id") + ": " + str(customer, "address")
                + " (" + point[0] + ", " + point[1] + ")");
        return message("message", "Location Updated Successfully");
    }

    private JsonElement updateDeviceId(Map<String, String> p) {
        JsonObject customer = customer(p);
        customer.addProperty("deviceId", text(p, "deviceId"));
        System.out.println("Device id of customer " + customer.get("id") + ": " + str(customer, "deviceId"));
        return message("message", "Device Id Updated Successfully");
    }

    // ---- Orders

    private JsonElement placeOrder(Map<String, String> p) {
        int customerId = integer(p, "customerid");
        double total = number(p, "totalamount");
        JsonObject store = find(stores, "storeid", p.get("storedid"));
        if (store == null || !"available".equals(str(store, "status"))) {
            return rejected(store == null ? "Unknown store " + p.get("storedid") : str(store, "storename") + " is closed");
        }
        JsonArray lines;
        try {
            lines = orderLines(str(store, "storeid"), p.getOrDefault("OrderProducts_JSONString", ""));
        } catch (IllegalArgumentException e) {
            return rejected(e.getMessage());
        }
        JsonObject order = gson.toJsonTree(p).getAsJsonObject(); // keeps address, payment, instruction, lat/lng...
        order.remove("OrderProducts_JSONString");
        order.addProperty("id", orders.size() + 1);
        order.addProperty("placedate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        order.addProperty("storeid", str(store, "storeid"));
        order.addProperty("storename", str(store, "storename"));
        order.addProperty("storeaddress", str(store, "address"));
        order.addProperty("customerid", customerId);
        order.addProperty("orderstatus", p.getOrDefault("orderstatus", "").isBlank() ? "Placed" : p.get("orderstatus").trim());
        order.add("deliveryboyid", JsonNull.INSTANCE);
        order.add("deliveryboyname", JsonNull.INSTANCE);
        order.addProperty("totalamount", total);
        order.add("products", lines);
        orders.add(order);
        System.out.println("Order " + order.get("id") + " placed: customer " + customerId + ", " + str(store, "storename")
                + ", " + lines.size() + " item(s), total " + total);
        JsonObject answer = pick(order, "id", "placedate", "storeid", "storename", "customerid", "orderstatus");
        answer.addProperty("message", "Order Placed Successfully");
        return answer;
    }

    private static JsonObject rejected(String reason) {
        JsonObject answer = new JsonObject();
        answer.addProperty("id", 0);
        answer.addProperty("message", reason);
        return answer;
    }

    /** The order's lines from the app's JSON product list; an IllegalArgumentException says what is wrong. */
    private JsonArray orderLines(String storeId, String json) {
        JsonElement parsed;
        try {
            parsed = new JsonParser().parse(json);
        } catch (JsonParseException e) {
            throw new IllegalArgumentException("Product list is not valid JSON");
        }
        if (!parsed.isJsonArray() || parsed.getAsJsonArray().size() == 0) {
            throw new IllegalArgumentException("Product list is empty");
        }
        JsonArray lines = new JsonArray();
        for (JsonElement e : parsed.getAsJsonArray()) {
            JsonObject item = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            JsonObject product = find(products, "id", str(item, "productid"));
            if (product == null || !storeId.equals(str(product, "storeid"))) {
                throw new IllegalArgumentException("Unknown product " + str(item, "productid") + " for store " + storeId);
            }
            if (!"available".equals(str(product, "status"))) {
                throw new IllegalArgumentException(str(product, "name") + " is unavailable");
            }
            Double price = parseOrNull(str(item, "productprice")), qty = parseOrNull(str(item, "quantites"));
            if (price == null || price < 0 || qty == null || qty <= 0) {
                throw new IllegalArgumentException("Invalid price or quantity for product " + str(product, "id"));
            }
            JsonObject line = new JsonObject();
            line.addProperty("productid", str(product, "id"));
            line.addProperty("productname", str(product, "name"));
            line.addProperty("price", price);
            line.addProperty("qty", qty);
            lines.add(line);
        }
        return lines;
    }

    private JsonObject order(Map<String, String> p) {
        JsonObject order = find(orders, "id", String.valueOf(integer(p, "orderid")));
        if (order == null) {
            throw new Fail(404, NO_DATA);
        }
        return order;
    }

    private JsonElement history(Map<String, String> p) {
        String customerId = String.valueOf(integer(p, "customerid"));
        JsonObject customer = find(customers, "id", customerId);
        List<JsonObject> mine = all(orders, o -> customerId.equals(str(o, "customerid")));
        Collections.reverse(mine); // newest first
        JsonArray rows = new JsonArray();
        for (JsonObject order : mine) {
            JsonObject row = pick(order, "placedate", "storename", "storeaddress", "deliveryaddress");
            row.addProperty("customerName", customer == null ? null : str(customer, "name"));
            row.add("amount", order.get("totalamount"));
            rows.add(row);
        }
        return list(rows);
    }

    private JsonElement setOrderStatus(Map<String, String> p) {
        JsonObject order = order(p);
        String status = text(p, "status"), boyId = p.getOrDefault("deliveryboyid", "");
        if (!STATUSES.contains(status)) {
            throw new Fail(400, "Unknown status " + status + "; use one of " + STATUSES);
        }
        if (!boyId.isBlank()) {
            JsonObject boy = find(deliveryBoys, "id", boyId);
            if (boy == null) {
                throw new Fail(400, "Unknown delivery boy " + boyId);
            }
            order.addProperty("deliveryboyid", str(boy, "id"));
            order.addProperty("deliveryboyname", str(boy, "name"));
        }
        order.addProperty("orderstatus", status);
        String boy = str(order, "deliveryboyname");
        System.out.println("Order " + order.get("id") + " is now " + status + (boy == null ? "" : ", delivery boy " + boy));
        return pick(order, ORDER_STATUS_FIELDS);
    }

    // ---- Feedback

    private JsonElement feedback(Map<String, String> p, String targetKey, JsonArray targets, String idKey, String what) {
        String comment = p.getOrDefault("comment", "").trim();
        Double rating = parseOrNull(p.get("rating"));
        if (comment.isEmpty() || rating == null || rating < 0 || rating > 5 || find(targets, idKey, p.get(targetKey)) == null) {
            return message("message", "Invalid feedback");
        }
        JsonObject entry = gson.toJsonTree(p).getAsJsonObject();
        entry.addProperty("to", what);
        feedback.add(entry);
        System.out.println("Feedback to " + what + " " + p.get(targetKey).trim() + " from customer "
                + p.get("customerid") + ": " + rating + " stars, \"" + comment + "\"");
        return message("message", "Feedback Insert Successfully");
    }
}
