/*
 * Stand-in for the shop's server, which can't be had here: a small in-memory server on the JDK's
 * HTTP server, answering the endpoints the app calls under the URLs it names (store.example and
 * shop.example, sent here as a proxy). Users, catalogue, promo codes, offers, the membership plan
 * and earlier orders come from stubs/shop-data.json; carts, addresses, orders and wallet entries
 * live in memory. Image URLs are answered with one placeholder image.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class ShopServer {
    private final JsonObject data;
    private final JsonArray carts = new JsonArray(), addresses = new JsonArray();
    private final Map<String, String> otps = new HashMap<>();
    private final Random random = new Random();
    private final byte[] placeholder;
    private int nextId = 1000;
    private HttpServer server;

    public ShopServer(Path dataFile) throws IOException {
        data = new Gson().fromJson(Files.readString(dataFile), JsonObject.class);
        data.add("addresses", addresses);
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, new Color(255, 204, 128).getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        placeholder = png.toByteArray();
    }

    /** Starts on the given loopback port (0: any free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The code last issued for a mobile number: the SMS that this stand-in does not send. */
    public String otpFor(String mobile) {
        return otps.get(mobile);
    }

    /** A copy of the first record of a data table (users, orders, ...) whose field has the value. */
    public synchronized JsonObject record(String table, String field, String value) {
        JsonObject found = find(data.getAsJsonArray(table), field, value);
        return found == null ? null : found.deepCopy();
    }

    public static void main(String[] args) throws IOException {
        ShopServer shop = new ShopServer(Paths.get(args.length > 1 ? args[1] : "stubs/shop-data.json"));
        System.out.println("Shop server on 127.0.0.1:" + shop.start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    /** Answers one request; public so that a server in front of this one can hand requests on. */
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.contains("/images/")) {
            send(exchange, 200, "image/png", placeholder);
            return;
        }
        Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
        try (InputStream body = exchange.getRequestBody()) {
            form.putAll(parse(new String(body.readAllBytes(), StandardCharsets.UTF_8)));
        }
        JsonObject reply;
        int code = 200;
        synchronized (this) {
            String endpoint = path.substring(path.lastIndexOf('/') + 1);
            if (endpoint.equals("add_user")) {
                reply = addUser(form);
                code = reply.has("errors") ? 409 : 200;
            } else {
                reply = answer(endpoint, form);
            }
        }
        if (reply == null) {
            reply = status(0, "No such endpoint");
            code = 404;
        }
        send(exchange, code, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject answer(String endpoint, Map<String, String> form) {
        switch (endpoint) {
            case "login": return login(form);
            case "gf_login": return googleLogin(form);
            case "check_mobile_no_for_otp": return checkMobile(form.get("mobile_no"));
            case "all_category_with_subcategory": return categories();
            case "products": return products(form);
            case "add_to_cart": return addToCart(form);
            case "cake_cart": return cakeCart(form);
            case "cake_cart_delete": return deleteCartRow(form.get("cart_id"));
            case "show_cart": return showCart(owner(form), form.get("order_type"));
            case "check_membership_user": return checkMembership(form.get("user_id"));
            case "all_membership": return membership();
            case "all_address": return allAddresses(form);
            case "add_address": return saveAddress(form, null);
            case "edit_address": return saveAddress(form, find(addresses, "id", form.get("id")));
            case "delete_address": return deleteAddress(form);
            case "order_place": return placeOrder(form);
            case "user_all_orders": return userOrders(form.get("user_id"));
            case "order_details": return orderDetails(form.get("order_id"));
            case "all_promo_code": return list(data.getAsJsonArray("promo_codes"));
            case "check_promo_code": return checkPromoCode(form);
            case "all_offers": return list(data.getAsJsonArray("offers"));
            case "wallet_passbook": return passbook(form.get("user_id"));
            default: return null;
        }
    }

    // Users

    private JsonObject addUser(Map<String, String> form) {
        String mobile = form.getOrDefault("mobile_no", "");
        if (mobile.isEmpty() || form.getOrDefault("first_name", "").isEmpty()) {
            return error("First name and mobile number are required");
        }
        if (find(data.getAsJsonArray("users"), "mobile_no", mobile) != null) {
            return error("Mobile number is already registered");
        }
        JsonObject user = newUser(form.get("first_name"), form.getOrDefault("last_name", ""), form.getOrDefault("email", ""), "normal");
        user.addProperty("mobile_no", mobile);
        for (String field : new String[]{"city", "state", "pincode", "address", "lat", "lan", "referral_code"}) {
            user.addProperty(field.equals("referral_code") ? "referred_by" : field, form.getOrDefault(field, ""));
        }
        JsonObject reply = status(1, "Registered successfully");
        reply.addProperty("id", user.get("id").getAsString());
        return reply;
    }

    private JsonObject newUser(String firstName, String lastName, String email, String loginType) {
        JsonObject user = new JsonObject();
        String id = String.valueOf(nextId++);
        user.addProperty("id", id);
        user.addProperty("first_name", firstName);
        user.addProperty("last_name", lastName);
        user.addProperty("email", email);
        user.addProperty("mobile_no", "");
        user.addProperty("status_user", "1");
        user.addProperty("coins", "0");
        user.addProperty("membership_id", "");
        user.addProperty("membership_name", "");
        user.addProperty("membership_valid_date", "");
        user.addProperty("referral_code", (firstName.replaceAll("[^A-Za-z]", "") + id).toUpperCase());
        user.addProperty("created_at", LocalDate.now().toString());
        user.addProperty("login_type", loginType);
        data.getAsJsonArray("users").add(user);
        return user;
    }

    /** The user as the app reads it: every field but the password. */
    private JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    private JsonObject login(Map<String, String> form) {
        JsonObject user = find(data.getAsJsonArray("users"), "mobile_no", form.get("mobile_no"));
        if (user == null) {
            return status(0, "Mobile number is not registered");
        }
        if (!user.has("password") || !user.get("password").getAsString().equals(form.get("password"))) {
            return status(0, "Wrong password");
        }
        moveDeviceCart(form.get("device_id"), user);
        JsonObject reply = publicUser(user);
        reply.addProperty("status", 1);
        reply.addProperty("message", "Login successful");
        return reply;
    }

    private JsonObject googleLogin(Map<String, String> form) {
        JsonObject reply = new JsonObject();
        String email = form.getOrDefault("email", "");
        if (email.isEmpty()) {
            reply.addProperty("res", "error");
            reply.addProperty("msg", "No email given");
            return reply;
        }
        JsonObject user = find(data.getAsJsonArray("users"), "email", email);
        if (user == null) {
            user = newUser(form.getOrDefault("first_name", ""), form.getOrDefault("last_name", ""), email, "google");
        }
        moveDeviceCart(form.get("device_id"), user);
        reply.addProperty("res", "success");
        reply.add("msg", publicUser(user));
        return reply;
    }

    private JsonObject checkMobile(String mobile) {
        String otp = String.format("%04d", random.nextInt(10000));
        otps.put(mobile, otp);
        System.out.println("OTP for " + mobile + ": " + otp);
        JsonObject user = find(data.getAsJsonArray("users"), "mobile_no", mobile);
        JsonObject reply = status(user == null ? 0 : 1, "OTP sent to " + mobile);
        reply.addProperty("otp", otp);
        if (user != null) {
            reply.add("user", publicUser(user));
        }
        return reply;
    }

    private JsonObject checkMembership(String userId) {
        JsonObject user = find(data.getAsJsonArray("users"), "id", userId);
        boolean member = user != null && !user.get("membership_id").getAsString().isEmpty()
                && LocalDate.parse(user.get("membership_valid_date").getAsString()).isAfter(LocalDate.now());
        JsonObject reply = new JsonObject();
        reply.addProperty("status", member ? "1" : "0");
        return reply;
    }

    private JsonObject membership() {
        JsonObject reply = data.getAsJsonObject("membership").deepCopy();
        reply.addProperty("status", 1);
        return reply;
    }

    // Catalogue

    private JsonObject categories() {
        JsonArray result = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject().deepCopy();
            for (JsonElement sub : category.getAsJsonArray("subcategory")) {
                sub.getAsJsonObject().addProperty("main_category_id", category.get("id").getAsString());
                sub.getAsJsonObject().addProperty("main_category_name", category.get("category_name").getAsString());
            }
            result.add(category);
        }
        JsonObject reply = list(result);
        reply.addProperty("message", "Success.");
        return reply;
    }

    /** A subcategory's products, each with its quantity in the asker's cart of the order type. */
    private JsonObject products(Map<String, String> form) {
        JsonArray result = new JsonArray(), cart = rows(owner(form), form.getOrDefault("order_type", ""));
        for (JsonElement element : data.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (product.get("main_category_id").getAsString().equals(form.get("main_category_id"))
                    && product.get("sub_category_id").getAsString().equals(form.get("sub_category_id"))) {
                int qty = 0;
                for (JsonElement row : cart) {
                    if (row.getAsJsonObject().get("product_id").equals(product.get("id"))) {
                        qty += row.getAsJsonObject().get("qty").getAsInt();
                    }
                }
                product = product.deepCopy();
                product.addProperty("product_sell_qty", String.valueOf(qty));
                result.add(product);
            }
        }
        return result.size() == 0 ? status(0, "No products found") : list(result);
    }

    private JsonObject product(String id) {
        return find(data.getAsJsonArray("products"), "id", id);
    }

    /** The first of a product's comma-separated variants. */
    private static String first(JsonObject product, String field) {
        return product.get(field).getAsString().split(",")[0].trim();
    }

    // Carts: one per user once logged in, else per device, and per order type

    private static String owner(Map<String, String> form) {
        String userId = form.getOrDefault("user_id", "");
        return userId.isEmpty() ? "device:" + form.getOrDefault("device_id", "") : "user:" + userId;
    }

    private void moveDeviceCart(String deviceId, JsonObject user) {
        for (JsonElement row : carts) {
            if (row.getAsJsonObject().get("owner").getAsString().equals("device:" + deviceId)) {
                row.getAsJsonObject().addProperty("owner", "user:" + user.get("id").getAsString());
            }
        }
    }

    private JsonObject cartRow(String owner, String orderType, String productId, String weight, String message) {
        for (JsonElement element : carts) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("owner").getAsString().equals(owner) && row.get("order_type").getAsString().equals(orderType)
                    && row.get("product_id").getAsString().equals(productId)
                    && (weight == null || row.get("weight").getAsString().equals(weight) && row.get("message").getAsString().equals(message))) {
                return row;
            }
        }
        return null;
    }

    private JsonObject newCartRow(String owner, String orderType, JsonObject product, String price, String weight, String message) {
        JsonObject row = new JsonObject();
        row.addProperty("cart_id", String.valueOf(nextId++));
        row.addProperty("owner", owner);
        row.addProperty("order_type", orderType);
        row.addProperty("product_id", product.get("id").getAsString());
        row.addProperty("price", price);
        String[] prices = product.get("product_price").getAsString().split(",");
        String[] mrps = product.get("product_mrp").getAsString().split(",");
        String mrp = mrps[0].trim();
        for (int i = 0; i < prices.length && i < mrps.length; i++) {
            if (prices[i].trim().equals(price)) {
                mrp = mrps[i].trim();
            }
        }
        row.addProperty("mrp", mrp);
        row.addProperty("weight", weight);
        row.addProperty("message", message);
        carts.add(row);
        return row;
    }

    /** Sets a grocery product's quantity in the cart; 0 takes it out. */
    private JsonObject addToCart(Map<String, String> form) {
        String owner = owner(form), orderType = form.getOrDefault("order_type", "");
        JsonObject product = product(form.get("product_id"));
        if (product == null) {
            return status(0, "No such product");
        }
        int qty = Integer.parseInt(form.getOrDefault("qty", "0"));
        JsonObject row = cartRow(owner, orderType, product.get("id").getAsString(), null, null);
        if (qty <= 0) {
            if (row != null) {
                carts.remove(row);
            }
        } else {
            if (row == null) {
                row = newCartRow(owner, orderType, product, first(product, "product_price"), first(product, "cack_wait"), "");
            }
            row.addProperty("qty", qty);
        }
        return cartSummary(owner, orderType);
    }

    /** Puts one cake of the chosen weight, at that weight's price, with its message in the cart; the same weight and message again adds one to that line. */
    private JsonObject cakeCart(Map<String, String> form) {
        String owner = owner(form), orderType = form.getOrDefault("order_type", "");
        JsonObject product = product(form.get("product_id"));
        if (product == null) {
            return status(0, "No such product");
        }
        String weight = form.getOrDefault("weight", "").trim(), message = form.getOrDefault("message", "").trim();
        if (weight.isEmpty()) {
            weight = first(product, "cack_wait");
        }
        JsonObject row = cartRow(owner, orderType, product.get("id").getAsString(), weight, message);
        if (row == null) {
            row = newCartRow(owner, orderType, product, form.getOrDefault("price", "").trim(), weight, message);
        }
        row.addProperty("qty", row.has("qty") ? row.get("qty").getAsInt() + 1 : 1);
        return cartSummary(owner, orderType);
    }

    private JsonObject deleteCartRow(String cartId) {
        JsonObject row = find(carts, "cart_id", cartId);
        if (row == null) {
            return status(0, "No such cart item");
        }
        carts.remove(row);
        return status(1, "Removed from cart");
    }

    private JsonArray rows(String owner, String orderType) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : carts) {
            if (row.getAsJsonObject().get("owner").getAsString().equals(owner)
                    && row.getAsJsonObject().get("order_type").getAsString().equals(orderType)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static double number(JsonObject object, String field) {
        return Double.parseDouble(object.get(field).getAsString());
    }

    /** The cart's amount and item count, as the cart bar shows them. */
    private JsonObject cartSummary(String owner, String orderType) {
        double amount = 0;
        int count = 0;
        for (JsonElement element : rows(owner, orderType)) {
            JsonObject row = element.getAsJsonObject();
            amount += number(row, "price") * row.get("qty").getAsInt();
            count += row.get("qty").getAsInt();
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", count > 0 ? "1" : "0");
        reply.addProperty("amount", money(amount));
        reply.addProperty("count", String.valueOf(count));
        return reply;
    }

    private JsonObject showCart(String owner, String orderType) {
        JsonArray result = new JsonArray();
        double total = 0, discount = 0;
        for (JsonElement element : rows(owner, orderType)) {
            JsonObject row = element.getAsJsonObject();
            JsonObject product = product(row.get("product_id").getAsString());
            int qty = row.get("qty").getAsInt();
            JsonObject item = new JsonObject();
            item.addProperty("CartId", row.get("cart_id").getAsString());
            item.addProperty("ProductId", row.get("product_id").getAsString());
            item.addProperty("ProductName", product.get("product_name").getAsString());
            item.addProperty("ProductDescription", product.get("product_description").getAsString());
            item.addProperty("CutPrice", row.get("mrp").getAsString());
            item.addProperty("ShowPrice", row.get("price").getAsString());
            item.addProperty("Image", product.get("category_image").getAsString());
            item.addProperty("Quantity", String.valueOf(qty));
            item.addProperty("Weight", row.get("weight").getAsString());
            item.addProperty("Messages", row.get("message").getAsString());
            result.add(item);
            total += number(row, "price") * qty;
            discount += (number(row, "mrp") - number(row, "price")) * qty;
        }
        if (result.size() == 0) {
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "0");
            reply.addProperty("message", "Your cart is empty");
            return reply;
        }
        JsonObject reply = list(result);
        reply.addProperty("status", "1");
        reply.addProperty("TotalAmount", money(total));
        reply.addProperty("Discount", money(discount));
        return reply;
    }

    // Addresses: an address saved with no order type serves both

    private JsonObject allAddresses(Map<String, String> form) {
        String orderType = form.getOrDefault("order_type", "");
        JsonArray result = new JsonArray();
        for (JsonElement element : addresses) {
            JsonObject address = element.getAsJsonObject();
            String type = address.get("order_type").getAsString();
            if (address.get("user_id").getAsString().equals(form.get("user_id"))
                    && (orderType.isEmpty() || type.isEmpty() || type.equals(orderType))) {
                result.add(address);
            }
        }
        return result.size() == 0 ? status(0, "No address found, add a new address") : list(result);
    }

    private JsonObject saveAddress(Map<String, String> form, JsonObject address) {
        if (form.getOrDefault("user_id", "").isEmpty()) {
            return status(0, "Login first");
        }
        if (address == null) {
            if (form.containsKey("id")) {
                return status(0, "Address not found");
            }
            address = new JsonObject();
            address.addProperty("id", String.valueOf(nextId++));
            address.addProperty("order_type", form.getOrDefault("order_type", ""));
            addresses.add(address);
        } else if (!address.get("user_id").getAsString().equals(form.get("user_id"))) {
            return status(0, "Address not found");
        }
        for (String field : new String[]{"user_id", "first_name", "email", "mobile_no", "address1", "address2", "area_id"}) {
            address.addProperty(field, form.getOrDefault(field, ""));
        }
        return status(1, form.containsKey("id") ? "Address updated" : "Address added");
    }

    private JsonObject deleteAddress(Map<String, String> form) {
        JsonObject address = find(addresses, "id", form.get("id"));
        if (address == null || !address.get("user_id").getAsString().equals(form.get("user_id"))) {
            return status(0, "Address not found");
        }
        addresses.remove(address);
        return status(1, "Address deleted");
    }

    // Orders, promo codes and the wallet

    private JsonObject placeOrder(Map<String, String> form) {
        String owner = owner(form), orderType = form.getOrDefault("order_type", "");
        JsonArray rows = rows(owner, orderType);
        if (rows.size() == 0) {
            return status(0, "Your cart is empty");
        }
        JsonObject address = find(addresses, "id", form.get("address_id"));
        if (address == null) {
            return status(0, "Select a delivery address");
        }
        JsonObject order = new JsonObject();
        String id = String.valueOf(nextId++);
        order.addProperty("order_id", id);
        order.addProperty("order_no", "GKD" + id);
        order.addProperty("user_id", form.getOrDefault("user_id", ""));
        order.addProperty("user_name", address.get("first_name").getAsString());
        order.addProperty("order_date", LocalDate.now().toString());
        order.addProperty("grand_total", money(Double.parseDouble(form.get("grand_total"))));
        order.addProperty("order_status", "Pending");
        order.addProperty("status", "0");
        order.addProperty("order_type", orderType);
        order.addProperty("address", form.getOrDefault("address", ""));
        order.addProperty("promo_code_id", form.getOrDefault("promo_code_id", ""));
        order.addProperty("membership_id", form.getOrDefault("membership_id", ""));
        JsonArray items = new JsonArray();
        for (JsonElement element : rows) {
            JsonObject row = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("product_id", row.get("product_id").getAsString());
            item.addProperty("qty", row.get("qty").getAsString());
            item.addProperty("amount", money(number(row, "price") * row.get("qty").getAsInt()));
            items.add(item);
            carts.remove(row);
        }
        order.add("items", items);
        data.getAsJsonArray("orders").add(order);

        JsonObject user = find(data.getAsJsonArray("users"), "id", form.get("user_id"));
        if (user != null) {
            String plan = form.getOrDefault("membership_id", "");
            if (!plan.isEmpty() && !plan.equals("0")) {
                user.addProperty("membership_id", plan);
                user.addProperty("membership_name", data.getAsJsonObject("membership").get("name").getAsString());
                user.addProperty("membership_valid_date", LocalDate.now().plusYears(1).toString());
            }
            double earned = Double.parseDouble(form.getOrDefault("coins", "0"));
            double used = Double.parseDouble(form.getOrDefault("coin_amount", "0"));
            walletEntry(user, "credit", earned, "Coins earned on order " + order.get("order_no").getAsString());
            walletEntry(user, "debit", used, "Coins used on order " + order.get("order_no").getAsString());
            user.addProperty("coins", money(number(user, "coins") + earned - used));
        }
        JsonObject reply = status(1, "Order placed successfully");
        reply.addProperty("order_id", id);
        return reply;
    }

    private void walletEntry(JsonObject user, String type, double amount, String message) {
        if (amount <= 0) {
            return;
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("user_id", user.get("id").getAsString());
        entry.addProperty("wallet_type", type);
        entry.addProperty("wallet_amount", money(amount));
        entry.addProperty("date", LocalDate.now().toString());
        entry.addProperty("message", message);
        data.getAsJsonArray("wallet").add(entry);
    }

    private JsonObject userOrders(String userId) {
        JsonArray result = new JsonArray();
        JsonArray orders = data.getAsJsonArray("orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).getAsJsonObject().get("user_id").getAsString().equals(userId)) {
                result.add(orders.get(i));
            }
        }
        return list(result);
    }

    private JsonObject orderDetails(String orderId) {
        JsonObject order = find(data.getAsJsonArray("orders"), "order_id", orderId);
        if (order == null) {
            return status(0, "Order not found");
        }
        JsonArray result = new JsonArray();
        for (JsonElement element : order.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject product = product(item.get("product_id").getAsString());
            JsonObject subCategory = null;
            for (JsonElement category : data.getAsJsonArray("categories")) {
                JsonObject found = find(category.getAsJsonObject().getAsJsonArray("subcategory"), "id", product.get("sub_category_id").getAsString());
                subCategory = found == null ? subCategory : found;
            }
            JsonObject line = new JsonObject();
            line.addProperty("product_sub_category_name", subCategory.get("sub_category_name").getAsString());
            line.addProperty("product_name", product.get("product_name").getAsString());
            line.addProperty("amount", item.get("amount").getAsString());
            line.addProperty("qty", item.get("qty").getAsString());
            line.addProperty("product_iamge", product.get("category_image").getAsString());
            result.add(line);
        }
        return list(result);
    }

    private JsonObject checkPromoCode(Map<String, String> form) {
        JsonObject promo = find(data.getAsJsonArray("promo_codes"), "code", form.get("code"));
        if (promo == null) {
            return status(0, "Invalid promo code");
        }
        if (!promo.get("category").getAsString().equals(form.get("order_type"))) {
            return status(0, "This promo code is for " + promo.get("category").getAsString() + " orders");
        }
        if (Double.parseDouble(form.getOrDefault("amount", "0")) < number(promo, "up_amount")) {
            return status(0, "This promo code needs an order of ₹" + promo.get("up_amount").getAsString() + " or more");
        }
        return status(1, "Promo code applied");
    }

    private JsonObject passbook(String userId) {
        JsonArray result = new JsonArray();
        JsonArray wallet = data.getAsJsonArray("wallet");
        for (int i = wallet.size() - 1; i >= 0; i--) {
            if (wallet.get(i).getAsJsonObject().get("user_id").getAsString().equals(userId)) {
                result.add(wallet.get(i));
            }
        }
        return list(result);
    }

    // Helpers

    private static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().has(field) && element.getAsJsonObject().get(field).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject status(int status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return reply;
    }

    private static JsonObject list(JsonArray result) {
        JsonObject reply = status(1, "Success");
        reply.add("result", result);
        return reply;
    }

    /** The error body that RegisterActivity reads. */
    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject reply = new JsonObject();
        reply.add("errors", errors);
        return reply;
    }

    /** An amount as the app parses it: whole rupees without a fraction, else up to two decimals. */
    private static String money(double amount) {
        double rounded = Math.round(amount * 100) / 100.0;
        return rounded == Math.rint(rounded) ? String.valueOf((long) rounded) : String.valueOf(rounded);
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return form;
        }
        for (String pair : encoded.split("&")) {
            String[] parts = pair.split("=", 2);
            form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
