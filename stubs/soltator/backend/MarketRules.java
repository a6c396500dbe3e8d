package soltator.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement backend (see BackendServer): the real server's rules for the market.
 * A cart is built from a price (POST carts adds the bottles to the user's cart of the price's
 * merchant, or starts one); a cart item's count changes or it is removed inside its cart, which is
 * priced again as checkout prices it and dropped once empty; the carts are the signed-in user's.
 * A purchase order not yet confirmed by the merchant is cancelled on request; a user's orders are
 * a list, empty when there are none. A user's top lists are those of the asked type (filter) in
 * the user's country and state; vintages/_prices gives each vintage's lowest checkout price at a
 * merchant of the country (and state), and its average price; a merchant's vintages/_explore
 * searches the vintages the merchant has checkout prices for by style, type, id, discount, price
 * and rating; a price's purchase_orders/_calculate gives the count bought and its sum.
 */
final class MarketRules implements BackendServer.Rules {
    private static final List<String> CANCELLABLE = Arrays.asList("New", "Reviewing", "Approved");

    @Override
    public BackendServer.Answer answer(BackendServer server, BackendServer.Request request) {
        String path = request.path;
        synchronized (server.documents()) {
            Map<String, JsonObject> documents = server.documents();
            if (request.method.equals("POST") && path.equals("carts")) {
                return addToCart(server, request);
            } else if (path.matches("carts/\\d+/items/\\d+") && (request.method.equals("PUT") || request.method.equals("DELETE"))) {
                return changeItem(server, request);
            } else if (request.method.equals("PUT") && path.matches("purchase_orders/[^/]+") && request.body.isJsonObject()
                    && String.valueOf(text(request.body.getAsJsonObject(), "status")).matches("Request[ _]Cancellation")) {
                return cancelOrder(documents, path);
            } else if (request.method.equals("GET") && path.equals("carts")) {
                JsonArray carts = new JsonArray();
                for (JsonElement cart : children(documents, path)) {
                    if (user(server, request).equals(text(cart.getAsJsonObject(), "user_id"))) {
                        carts.add(cart);
                    }
                }
                return new BackendServer.Answer(200, carts);
            } else if (request.method.equals("GET") && path.matches("users/\\d+/purchase_orders")) {
                return new BackendServer.Answer(200, page(children(documents, path), request));
            } else if (request.method.equals("GET") && path.matches("users/\\d+/top_lists")) {
                return new BackendServer.Answer(200, topLists(documents, request));
            } else if (request.method.equals("GET") && path.matches("prices/\\d+/purchase_orders/_calculate")) {
                return calculate(documents, path.split("/")[1], request);
            } else if (request.method.equals("GET") && path.equals("vintages/_prices")) {
                return new BackendServer.Answer(200, prices(documents, request));
            } else if (request.method.equals("GET") && path.matches("merchants/\\d+/vintages/_explore")) {
                return new BackendServer.Answer(200, storefront(documents, path.split("/")[1], request));
            }
        }
        return null;
    }

    private static BackendServer.Answer addToCart(BackendServer server, BackendServer.Request request) {
        JsonObject body = request.body.getAsJsonObject();
        Object[] found = findPrice(server.documents(), body.get("price_id").getAsLong());
        if (found == null) {
            return new BackendServer.Answer(404, BackendServer.error("price not found"));
        }
        JsonObject merchant = (JsonObject) found[1];
        JsonObject price = (JsonObject) found[2];
        JsonObject cart = null;
        for (Map.Entry<String, JsonObject> entry : server.documents().entrySet()) {
            if (entry.getKey().matches("carts/\\d+") && entry.getValue().get("merchant_id").getAsLong() == merchant.get("id").getAsLong()
                    && matches(entry.getValue(), "user_id", user(server, request))) {
                cart = entry.getValue();
            }
        }
        if (cart == null) {
            cart = new JsonObject();
            cart.addProperty("id", server.nextId());
            cart.addProperty("user_id", server.bearer(request));
            cart.add("merchant_id", merchant.get("id"));
            cart.add("merchant", merchant);
            cart.add("currency", price.get("currency"));
            cart.addProperty("shipping_country", request.first("country"));
            cart.addProperty("shipping_state", request.first("state"));
            cart.add("items", new JsonArray());
            BackendServer.stamp(cart);
            server.documents().put("carts/" + cart.get("id").getAsString(), cart);
        }
        int count = body.get("bottle_count").getAsInt();
        JsonObject item = null;
        for (JsonElement held : cart.getAsJsonArray("items")) {
            if (held.getAsJsonObject().get("price_id").getAsLong() == price.get("id").getAsLong()) {
                item = held.getAsJsonObject();
                count += item.get("bottle_count").getAsInt();
            }
        }
        if (item == null) {
            item = new JsonObject();
            item.addProperty("id", server.nextId());
            item.add("price_id", price.get("id"));
            item.add("bottle_type_id", body.has("bottle_type_id") ? body.get("bottle_type_id") : price.get("bottle_type_id"));
            item.add("seen_vintage_id", body.get("seen_vintage_id"));
            JsonObject vintage = server.documents().get("vintages/" + found[0]);
            item.add("vintage", vintage != null ? vintage : idOnly((String) found[0]));
            item.add("price", price);
            item.addProperty("valid", true);
            item.addProperty("minimum_bottle_count", 1);
            item.addProperty("increment", 1);
            cart.getAsJsonArray("items").add(item);
        }
        item.addProperty("bottle_count", count);
        total(server, cart);
        return new BackendServer.Answer(201, cart);
    }

    private static BackendServer.Answer changeItem(BackendServer server, BackendServer.Request request) {
        Map<String, JsonObject> documents = server.documents();
        String[] segments = request.path.split("/");
        JsonObject cart = documents.get("carts/" + segments[1]);
        JsonArray items = cart == null ? new JsonArray() : cart.getAsJsonArray("items");
        for (int i = 0; i < items.size(); i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            if (item.get("id").getAsString().equals(segments[3])) {
                if (request.method.equals("DELETE")) {
                    items.remove(i);
                } else {
                    JsonObject body = request.body.getAsJsonObject();
                    item.add("bottle_count", body.get("bottle_count"));
                    if (body.has("bottle_type_id")) {
                        item.add("bottle_type_id", body.get("bottle_type_id"));
                    }
                }
                total(server, cart);
                if (items.size() == 0) {
                    documents.remove("carts/" + segments[1]);
                }
                return new BackendServer.Answer(200, cart);
            }
        }
        return new BackendServer.Answer(404, BackendServer.error("not found: " + request.path));
    }

    /** Prices the cart as checkout does, free standard shipping for the user's running premium. */
    private static void total(BackendServer server, JsonObject cart) {
        CheckoutRules.price(server, cart, CheckoutRules.running(server.documents().get("users/" + cart.get("user_id") + "/subscriptions")));
        cart.addProperty("updated_at", BackendServer.now());
    }

    /** What the bottles cost at the price: the count bought (one bottle at least) and its sum. */
    private static BackendServer.Answer calculate(Map<String, JsonObject> documents, String priceId, BackendServer.Request request) {
        Object[] found = findPrice(documents, Long.parseLong(priceId));
        if (found == null) {
            return new BackendServer.Answer(404, BackendServer.error("price not found"));
        }
        JsonObject price = (JsonObject) found[2];
        int quantity = Math.max(1, request.first("bottle_count") == null ? 1 : Integer.parseInt(request.first("bottle_count")));
        JsonObject calculation = new JsonObject();
        calculation.addProperty("quantity", quantity);
        calculation.add("currency", price.get("currency"));
        calculation.addProperty("subtotal_amount", price.get("amount").getAsBigDecimal().multiply(java.math.BigDecimal.valueOf(quantity)));
        return new BackendServer.Answer(200, calculation);
    }

    /** Cancels the order (and its copy under its user) while the merchant has not confirmed it. */
    private static BackendServer.Answer cancelOrder(Map<String, JsonObject> documents, String path) {
        JsonObject answer = null;
        for (Map.Entry<String, JsonObject> entry : documents.entrySet()) {
            if (entry.getKey().equals(path) || entry.getKey().matches("users/\\d+/" + path)) {
                JsonObject order = entry.getValue();
                if (!CANCELLABLE.contains(text(order, "status"))) {
                    return new BackendServer.Answer(409, BackendServer.error("The order can no longer be cancelled"));
                }
                order.addProperty("status", "Cancelled");
                order.addProperty("updated_at", BackendServer.now());
                answer = order;
            }
        }
        return answer == null ? new BackendServer.Answer(404, BackendServer.error("not found: " + path))
                : new BackendServer.Answer(200, answer);
    }

    private static JsonArray topLists(Map<String, JsonObject> documents, BackendServer.Request request) {
        JsonArray lists = new JsonArray();
        for (Map.Entry<String, JsonObject> entry : documents.entrySet()) {
            JsonObject list = entry.getValue();
            if (entry.getKey().matches("top_lists/\\d+") && matches(list, "type", request.first("filter"))
                    && matches(list, "country", request.first("country")) && matches(list, "state", request.first("state"))) {
                JsonObject copy = list.deepCopy();
                if (!"true".equals(request.first("include_items"))) {
                    copy.remove("items");
                }
                lists.add(copy);
            }
        }
        return lists;
    }

    private static JsonObject prices(Map<String, JsonObject> documents, BackendServer.Request request) {
        JsonObject vintages = new JsonObject();
        String currency = "USD";
        for (String id : request.first("vintage_ids").split(",")) {
            JsonObject entry = new JsonObject();
            JsonObject lowest = null;
            for (Object[] offer : offers(documents, id, request.first("country"), request.first("state"))) {
                JsonObject price = (JsonObject) offer[1];
                if (lowest == null || price.get("amount").getAsDouble() < lowest.get("amount").getAsDouble()) {
                    lowest = price;
                }
            }
            JsonObject vintage = documents.get("vintages/" + id);
            if (lowest != null) {
                JsonObject price = new JsonObject();
                price.addProperty("type", "vc");
                price.add("id", lowest.get("id"));
                price.add("amount", lowest.get("amount"));
                price.add("discounted_from", lowest.get("discount_from_price"));
                entry.add("price", price);
                currency = lowest.has("currency") ? lowest.get("currency").getAsString() : currency;
            } else if (vintage != null && vintage.has("price")) {
                entry.add("price", vintage.get("price"));
            }
            if (vintage != null && vintage.has("prices_average")) {
                JsonObject median = new JsonObject();
                median.addProperty("type", "market");
                median.add("amount", vintage.getAsJsonObject("prices_average").get("amount"));
                entry.add("median", median);
            }
            if (entry.size() > 0) {
                entry.add("vintage", idOnly(id));
                vintages.add(id, entry);
            }
        }
        JsonObject market = new JsonObject();
        market.addProperty("country", request.first("country"));
        market.addProperty("currency", currency);
        JsonObject answer = new JsonObject();
        answer.add("market", market);
        answer.add("vintages", vintages);
        return answer;
    }

    private static JsonObject storefront(Map<String, JsonObject> documents, String merchantId, BackendServer.Request request) {
        JsonArray records = new JsonArray();
        for (Map.Entry<String, JsonObject> entry : new ArrayList<>(documents.entrySet())) {
            String[] segments = entry.getKey().split("/");
            JsonObject vintage = documents.get("vintages/" + (segments.length > 1 ? segments[1] : ""));
            if (!entry.getKey().matches("vintages/\\d+/checkout_prices") || vintage == null) {
                continue;
            }
            JsonObject wine = vintage.has("wine") ? vintage.getAsJsonObject("wine") : new JsonObject();
            JsonObject statistics = vintage.has("statistics") ? vintage.getAsJsonObject("statistics") : new JsonObject();
            for (JsonElement element : entry.getValue().getAsJsonArray("merchants_with_prices")) {
                JsonObject offer = element.getAsJsonObject();
                JsonArray prices = offer.getAsJsonArray("prices");
                if (!offer.getAsJsonObject("merchant").get("id").getAsString().equals(merchantId) || prices == null || prices.size() == 0) {
                    continue;
                }
                JsonObject price = prices.get(0).getAsJsonObject();
                double amount = price.get("amount").getAsDouble();
                JsonElement style = wine.has("style") && wine.get("style").isJsonObject() ? wine.getAsJsonObject("style").get("id") : wine.get("style_id");
                if (among(request.query.get("wine_style_ids[]"), style)
                        && among(request.query.get("wine_type_ids[]"), wine.get("type_id"))
                        && among(request.query.get("vintage_ids[]"), vintage.get("id"))
                        && (!"true".equals(request.first("discount_prices"))
                                || price.has("discount_from_price") && price.get("discount_from_price").getAsDouble() > amount)
                        && within(amount, request.first("price_range_min"), request.first("price_range_max"))
                        && within(number(statistics, "ratings_average"), request.first("min_rating"), null)
                        && within(number(statistics, "ratings_count"), request.first("min_ratings_count"), null)) {
                    JsonObject record = new JsonObject();
                    record.add("vintage", vintage);
                    record.add("prices", prices);
                    records.add(record);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("records_matched", records.size());
        answer.add("records", page(records, request));
        return answer;
    }

    /** The vintage's prices at merchants of the country (and state, where a merchant has one): {merchant, price}. */
    private static List<Object[]> offers(Map<String, JsonObject> documents, String vintageId, String country, String state) {
        List<Object[]> offers = new ArrayList<>();
        JsonObject held = documents.get("vintages/" + vintageId + "/checkout_prices");
        for (JsonElement element : held == null ? new JsonArray() : held.getAsJsonArray("merchants_with_prices")) {
            JsonObject merchant = element.getAsJsonObject().getAsJsonObject("merchant");
            JsonArray prices = element.getAsJsonObject().getAsJsonArray("prices");
            if ((country == null || matches(merchant, "country", country)) && (state == null || matches(merchant, "state", state))
                    && prices != null) {
                for (JsonElement price : prices) {
                    offers.add(new Object[]{merchant, price.getAsJsonObject()});
                }
            }
        }
        return offers;
    }

    /** The price with this id among the vintages' checkout prices: {vintage id, merchant, price}. */
    private static Object[] findPrice(Map<String, JsonObject> documents, long priceId) {
        for (Map.Entry<String, JsonObject> entry : documents.entrySet()) {
            if (entry.getKey().matches("vintages/\\d+/checkout_prices")) {
                for (Object[] offer : offers(documents, entry.getKey().split("/")[1], null, null)) {
                    if (((JsonObject) offer[1]).get("id").getAsLong() == priceId) {
                        return new Object[]{entry.getKey().split("/")[1], offer[0], offer[1]};
                    }
                }
            }
        }
        return null;
    }

    /** The signed-in user's id, when the request carries a valid token. */
    private static String user(BackendServer server, BackendServer.Request request) {
        Long user = server.bearer(request);
        return user == null ? null : user.toString();
    }

    private static JsonArray children(Map<String, JsonObject> documents, String path) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonObject> entry : documents.entrySet()) {
            if (entry.getKey().matches(path + "/[^/]+")) {
                list.add(entry.getValue());
            }
        }
        return list;
    }

    private static JsonArray page(JsonArray list, BackendServer.Request request) {
        int from = request.first("start_from") == null ? 0 : Integer.parseInt(request.first("start_from"));
        int limit = request.first("limit") == null ? Integer.MAX_VALUE : Integer.parseInt(request.first("limit"));
        JsonArray page = new JsonArray();
        for (int i = from; i < list.size() && page.size() < limit; i++) {
            page.add(list.get(i));
        }
        return page;
    }

    /** Whether the document's field is absent or equals the asked value (any value when none is asked). */
    private static boolean matches(JsonObject document, String field, String value) {
        JsonElement held = document.get(field);
        return value == null || held == null || held.isJsonNull() || held.getAsString().equalsIgnoreCase(value);
    }

    private static String text(JsonObject document, String field) {
        JsonElement value = document.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static boolean among(List<String> wanted, JsonElement value) {
        return wanted == null || value != null && !value.isJsonNull() && wanted.contains(value.getAsString());
    }

    private static double number(JsonObject document, String field) {
        return document.has(field) && !document.get(field).isJsonNull() ? document.get(field).getAsDouble() : 0;
    }

    private static boolean within(double value, String minimum, String maximum) {
        return (minimum == null || value >= Double.parseDouble(minimum) - 1e-6)
                && (maximum == null || value <= Double.parseDouble(maximum) + 1e-6);
    }

    private static JsonObject idOnly(String id) {
        JsonObject object = new JsonObject();
        object.add("id", BackendServer.id(id));
        return object;
    }
}
