/*
 * Answers cart repricing, checkout, subscription purchase, address checks and prefill requests of
 * the replacement backend from the server's document map, synchronizing on that map for each
 * request and returning null for any other request. A cart update and a checkout both apply the
 * coupon first and then reprice the cart with price, so every checkout check runs against freshly
 * computed totals. Checkout then matches the shipping address, the seen total and a payment card,
 * writes the purchase order, drops the cart and its sub-documents, and saves the prefill. No
 * payment step here charges anything: card only looks up sources/ and customers/ documents and
 * stores the customer card it returns.
 */
package soltator.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Part of the replacement backend (stubs/): the server's checkout rules.
 * <ul>
 * <li>PUT carts/{id} takes the coupon, country, state and express flag and reprices the cart
 * ({@link #price}).</li>
 * <li>POST carts/{id}/_checkout turns a valid cart into a purchase order of the signed-in user: the
 * cart is repriced, the shipping checked against it, seen_total must be the total the user pays
 * (the premium total while the server holds a running premium subscription) and the payment must be
 * a card source the payment network holds (sources/{id}) or the user's saved customer that it holds
 * (customers/{id}). The order is
 * kept under purchase_orders and the user's purchase_orders, the cart is dropped, and the user's
 * prefill (users/{id}/prefill, answered at purchase_orders/_user_prefill) follows the order.</li>
 * <li>POST users/{id}/subscriptions buys the plan of the asked renewal period with such a payment:
 * Premium Trial while the user may still trial and asks for it, else Premium.</li>
 * <li>POST address verifies an address: a house number, and the postal code and city among the
 * postal codes held for the country (postal_codes/{country}/{zip}), where any are held.</li>
 * </ul>
 */
final class CheckoutRules implements BackendServer.Rules {

    @Override
    public BackendServer.Answer answer(BackendServer server, BackendServer.Request request) {
        String[] path = request.path.split("/");
        synchronized (server.documents()) {
            if (request.method.equals("PUT") && request.path.matches("carts/\\d+")) {
                JsonObject cart = server.documents().get(request.path);
                if (cart == null) {
                    return null;
                }
                JsonObject body = request.body.getAsJsonObject();
                for (String field : new String[]{"shipping_country", "shipping_state", "express_shipping"}) {
                    if (body.has(field)) {
                        cart.add(field, body.get(field));
                    }
                }
                applyCoupon(server, cart, text(body, "coupon_code"));
                price(server, cart, running(server.documents().get("users/" + server.bearer(request) + "/subscriptions")));
                return new BackendServer.Answer(200, cart);
            } else if (request.method.equals("POST") && request.path.matches("carts/\\d+/_checkout")) {
                return checkout(server, server.bearer(request), "carts/" + path[1], request.body.getAsJsonObject());
            } else if (request.method.equals("POST") && request.path.matches("users/\\d+/subscriptions")) {
                return subscribe(server, server.bearer(request), Long.parseLong(path[1]), request.body.getAsJsonObject());
            } else if (request.method.equals("POST") && request.path.equals("address")) {
                return verifyAddress(server, request.body.getAsJsonObject());
            } else if (request.method.equals("GET") && request.path.equals("purchase_orders/_user_prefill")) {
                Long user = server.bearer(request);
                JsonObject prefill = user == null ? null : server.documents().get("users/" + user + "/prefill");
                return prefill == null ? new BackendServer.Answer(404, BackendServer.error("no prefill")) : new BackendServer.Answer(200, prefill);
            }
        }
        return null;
    }

    /**
     * Prices a cart: each valid item's subtotal, the standard shipping of the merchant
     * (merchants/{id} shipping_amount) or the country's express price when express is on, the
     * accepted coupon's discount, tax at the rate held for the state (countries/{country}/states/
     * {state}) or else the country (countries/{country}) on the discounted subtotal, and the
     * premium prices, where the standard shipping is free and no coupon applies; a premium member
     * pays the standard shipping free. A cart is valid with items that are all valid and a
     * shipping country, and for the US a state.
     */
    static void price(BackendServer server, JsonObject cart, boolean member) {
        String country = text(cart, "shipping_country");
        String state = text(cart, "shipping_state");
        BigDecimal subtotal = BigDecimal.ZERO;
        int bottles = 0;
        boolean itemsValid = cart.has("items") && cart.getAsJsonArray("items").size() > 0;
        for (JsonElement element : cart.has("items") ? cart.getAsJsonArray("items") : new JsonArray()) {
            JsonObject item = element.getAsJsonObject();
            BigDecimal amount = amount(item.getAsJsonObject("price"), "amount").multiply(BigDecimal.valueOf(item.get("bottle_count").getAsInt()));
            item.add("subtotal_amount", money(amount));
            boolean valid = !item.has("valid") || item.get("valid").getAsBoolean();
            itemsValid &= valid;
            if (valid) {
                subtotal = subtotal.add(amount);
                bottles += item.get("bottle_count").getAsInt();
            }
        }
        JsonObject merchant = server.documents().get("merchants/" + text(cart, "merchant_id"));
        BigDecimal standard = amount(merchant, "shipping_amount");
        JsonObject express = server.documents().get("countries/" + country + "/express_shipping");
        BigDecimal shipping = cart.has("express_shipping") && cart.get("express_shipping").getAsBoolean() && express != null
                ? amount(express, "price") : standard;
        JsonObject taxes = state == null ? null : server.documents().get("countries/" + country + "/states/" + state.toLowerCase(Locale.ROOT));
        BigDecimal rate = amount(taxes != null ? taxes : server.documents().get("countries/" + country), "tax_rate");
        BigDecimal discount = BigDecimal.ZERO;
        JsonObject coupon = cart.has("coupon_discount") && cart.get("coupon_discount").isJsonObject() ? cart.getAsJsonObject("coupon_discount") : null;
        if (coupon != null && text(coupon, "code") != null) {
            JsonObject held = server.documents().get("coupons/" + text(coupon, "code"));
            discount = round(subtotal.multiply(amount(held, "percent_off")).movePointLeft(2).add(amount(held, "amount_off")).min(subtotal));
            coupon.add("subtotal_amount", money(discount));
            coupon.add("shipping_amount", money(BigDecimal.ZERO));
            coupon.add("total_amount", money(discount));
        }
        BigDecimal tax = round(subtotal.subtract(discount).multiply(rate));
        BigDecimal premiumShipping = shipping.subtract(standard).max(BigDecimal.ZERO);
        shipping = member ? premiumShipping : shipping;
        cart.add("subtotal_amount", money(subtotal));
        cart.addProperty("total_bottle_count", bottles);
        cart.add("shipping_amount", money(shipping));
        cart.add("tax_amount", money(tax));
        cart.add("total_amount", money(subtotal.subtract(discount).add(shipping).add(tax)));
        JsonObject premium = new JsonObject();
        BigDecimal premiumTax = round(subtotal.multiply(rate));
        premium.add("subtotal_amount", money(subtotal));
        premium.addProperty("total_bottle_count", bottles);
        premium.add("shipping_amount", money(premiumShipping));
        premium.add("tax_amount", money(premiumTax));
        premium.add("total_amount", money(subtotal.add(premiumShipping).add(premiumTax)));
        cart.add("price_with_premium", premium);
        String invalid = !itemsValid ? "invalid_items" : country == null ? "no_shipping_country"
                : country.equals("us") && state == null ? "no_shipping_state" : null;
        cart.addProperty("valid", invalid == null);
        cart.addProperty("invalid_code", invalid);
        cart.addProperty("invalid_message", invalid == null ? null : invalid.equals("invalid_items")
                ? "Some wines are no longer available" : "Choose where the order ships to");
    }

    /** Accepts a held, unexpired coupon (coupons/{code}), or keeps the refusal's message without a code. */
    private static void applyCoupon(BackendServer server, JsonObject cart, String code) {
        cart.remove("coupon_discount");
        if (code == null) {
            return;
        }
        JsonObject held = server.documents().get("coupons/" + code.toUpperCase(Locale.ROOT));
        JsonObject discount = new JsonObject();
        if (held == null) {
            discount.addProperty("message", "This code is not valid");
        } else if (held.has("valid_until") && date(text(held, "valid_until")).before(new Date())) {
            discount.addProperty("message", "This code has expired");
        } else {
            discount.add("code", held.get("code"));
            discount.add("message", held.get("message"));
        }
        cart.add("coupon_discount", discount);
    }

    private static BackendServer.Answer checkout(BackendServer server, Long user, String cartPath, JsonObject order) {
        JsonObject cart = server.documents().get(cartPath);
        if (user == null) {
            return new BackendServer.Answer(401, BackendServer.error("Sign in to place an order"));
        } else if (cart == null) {
            return new BackendServer.Answer(404, BackendServer.error("not found: " + cartPath));
        }
        // The order names the coupon it uses; a premium purchased in checkout goes without one.
        applyCoupon(server, cart, text(order, "coupon_code"));
        price(server, cart, running(server.documents().get("users/" + user + "/subscriptions")));
        JsonObject shipping = order.has("shipping") ? order.getAsJsonObject("shipping") : new JsonObject();
        JsonObject address = shipping.has("address") ? shipping.getAsJsonObject("address") : new JsonObject();
        JsonObject coupon = cart.getAsJsonObject("coupon_discount");
        if (!cart.get("valid").getAsBoolean()) {
            return new BackendServer.Answer(422, BackendServer.error(text(cart, "invalid_message")));
        } else if (text(shipping, "name") == null || text(shipping, "email") == null || text(address, "street") == null
                || text(address, "city") == null || !text(cart, "shipping_country").equals(text(address, "country"))
                || text(cart, "shipping_state") != null && !text(cart, "shipping_state").equalsIgnoreCase(text(address, "state"))) {
            return new BackendServer.Answer(422, BackendServer.error("The shipping address doesn't match the cart"));
        } else if (!order.has("seen_total") || amount(order, "seen_total").compareTo(amount(cart, "total_amount")) != 0) {
            return new BackendServer.Answer(409, BackendServer.error("The price has changed, please review your order"));
        }
        JsonObject payment = order.has("payment") ? order.getAsJsonObject("payment") : new JsonObject();
        JsonObject card = card(server, user, text(payment, "stripe_token"));
        if (card == null) {
            return new BackendServer.Answer(402, BackendServer.error("Your card could not be charged"));
        }
        JsonObject purchase = new JsonObject();
        purchase.addProperty("id", "PO-" + server.nextId());
        purchase.addProperty("status", "New");
        purchase.add("currency_code", cart.get("currency"));
        JsonElement merchant = server.documents().containsKey("merchants/" + text(cart, "merchant_id"))
                ? server.documents().get("merchants/" + text(cart, "merchant_id")) : cart.get("merchant");
        purchase.add("merchant", merchant);
        JsonArray items = new JsonArray();
        for (JsonElement element : cart.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject price = item.getAsJsonObject("price");
            JsonObject listingPrice = new JsonObject();
            listingPrice.add("amount", price.get("amount"));
            listingPrice.add("currency", price.has("currency") ? price.get("currency") : cart.get("currency"));
            listingPrice.add("bottle_type_id", price.get("bottle_type_id"));
            listingPrice.addProperty("bottle_quantity", 1);
            JsonObject listing = new JsonObject();
            listing.add("id", price.get("id"));
            listing.add("merchant", merchant);
            listing.add("price", listingPrice);
            JsonObject line = new JsonObject();
            line.addProperty("id", server.nextId());
            line.add("unit_count", item.get("bottle_count"));
            line.add("unit_price", price.get("amount"));
            line.add("total_amount", item.get("subtotal_amount"));
            line.add("vintage", item.get("vintage"));
            line.add("price-listing", listing);
            items.add(line);
        }
        purchase.add("items", items);
        purchase.addProperty("items_units_sum", cart.get("total_bottle_count").getAsInt());
        purchase.add("items_total_sum", cart.get("subtotal_amount"));
        purchase.add("items_shipping_sum", cart.get("shipping_amount"));
        purchase.add("items_tax_sum", cart.get("tax_amount"));
        purchase.add("coupon_discount_sum", coupon != null && coupon.has("code") ? coupon.get("subtotal_amount") : money(BigDecimal.ZERO));
        purchase.add("shipping", shipping);
        JsonObject billing = card.deepCopy();
        billing.add("name", payment.has("name") ? payment.get("name") : shipping.get("name"));
        billing.add("address", payment.has("address") ? payment.get("address") : address);
        purchase.add("billing", billing);
        purchase.addProperty("billing_name", text(billing, "name"));
        for (String field : new String[]{"allows_vintage_upgrade", "allows_shipping_upgrade", "note", "shipping_instructions"}) {
            if (order.has(field)) {
                purchase.add(field, order.get(field));
            }
        }
        purchase.addProperty("authorized_at", BackendServer.now());
        server.post("users/" + user + "/purchase_orders", purchase);
        server.documents().keySet().removeIf(key -> key.equals(cartPath) || key.startsWith(cartPath + "/"));
        JsonObject remembered = new JsonObject();
        remembered.add("shipping", shipping);
        remembered.add("billing", billing);
        server.documents().put("users/" + user + "/prefill", remembered);
        return new BackendServer.Answer(201, purchase);
    }

    private static BackendServer.Answer subscribe(BackendServer server, Long user, long userId, JsonObject body) {
        JsonObject current = server.documents().get("users/" + userId + "/subscriptions");
        JsonObject plan = null;
        for (JsonElement element : current != null && current.has("available_plans") ? current.getAsJsonArray("available_plans") : new JsonArray()) {
            if (element.getAsJsonObject().get("renewal_period").getAsString().equals(text(body, "renewal_period"))) {
                plan = element.getAsJsonObject();
            }
        }
        JsonObject card = user == null || user != userId ? null : card(server, user, text(body, "stripe_token"));
        if (user == null || user != userId) {
            return new BackendServer.Answer(403, BackendServer.error("Not your subscription"));
        } else if (running(current)) {
            return new BackendServer.Answer(409, BackendServer.error("You are already a Premium member"));
        } else if (plan == null) {
            return new BackendServer.Answer(422, BackendServer.error("This plan is not offered"));
        } else if (card == null) {
            return new BackendServer.Answer(402, BackendServer.error("Your card could not be charged"));
        }
        boolean trial = body.has("use_trial") && body.get("use_trial").getAsBoolean() && current.has("can_trial") && current.get("can_trial").getAsBoolean();
        Calendar until = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        if (trial) {
            until.add(Calendar.DAY_OF_YEAR, current.get("trial_period").getAsInt());
        } else {
            until.add(text(plan, "renewal_period").equals("month") ? Calendar.MONTH : Calendar.YEAR, 1);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject subscription = current.deepCopy();
        subscription.addProperty("name", trial ? "Premium Trial" : "Premium");
        subscription.add("customer_id", card.get("stripe_customer_id"));
        subscription.addProperty("valid_until", format.format(until.getTime()));
        subscription.addProperty("auto_renewable", true);
        subscription.addProperty("can_trial", false);
        server.documents().put("users/" + userId + "/subscriptions", subscription);
        return new BackendServer.Answer(201, subscription);
    }

    /**
     * The card a payment token pays with, as the user's billing (brand, last4, exp_month,
     * exp_year, stripe_customer_id): a card source held by the payment network (sources/{id}),
     * which becomes the card of the user's customer (customers/{id}), or the card of the user's own
     * customer where the payment network holds it (customers/{id}), also with no token; else null.
     * A saved card that no held customer stands behind pays nothing.
     */
    private static JsonObject card(BackendServer server, long user, String token) {
        JsonObject prefill = server.documents().get("users/" + user + "/prefill");
        JsonObject saved = prefill != null && prefill.has("billing") ? prefill.getAsJsonObject("billing") : null;
        JsonObject subscription = server.documents().get("users/" + user + "/subscriptions");
        String customer = text(saved, "stripe_customer_id") != null ? text(saved, "stripe_customer_id") : text(subscription, "customer_id");
        JsonObject source = token == null ? null : server.documents().get("sources/" + token);
        JsonObject held = source != null && source.has("card") ? source.getAsJsonObject("card")
                : customer == null || token != null && !token.equals(customer) ? null
                : server.documents().get("customers/" + customer);
        if (held == null) {
            return null;
        }
        JsonObject card = new JsonObject();
        for (String field : new String[]{"brand", "last4", "exp_month", "exp_year"}) {
            card.add(field, held.get(field));
        }
        card.addProperty("stripe_customer_id", customer != null ? customer : "cus_" + user);
        server.documents().put("customers/" + text(card, "stripe_customer_id"), card);
        return card;
    }

    private static BackendServer.Answer verifyAddress(BackendServer server, JsonObject address) {
        String code = null;
        for (String country : Locale.getISOCountries()) {
            if (new Locale("", country).getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(text(address, "country"))
                    || country.equalsIgnoreCase(text(address, "country"))) {
                code = country.toLowerCase(Locale.ROOT);
            }
        }
        boolean held = false;
        for (String key : server.documents().keySet()) {
            held |= key.startsWith("postal_codes/" + code + "/");
        }
        JsonObject place = server.documents().get("postal_codes/" + code + "/" + text(address, "zip"));
        boolean found = text(address, "street1") != null && text(address, "street1").matches(".*\\d.*") && text(address, "zip") != null
                && (!held || place != null && text(place, "city").equalsIgnoreCase(text(address, "city")));
        return found ? new BackendServer.Answer(204, null)
                : new BackendServer.Answer(422, BackendServer.error("We couldn't find this address"));
    }

    /** A subscription that is Premium or a Premium trial and runs until a later date. */
    static boolean running(JsonObject subscription) {
        return subscription != null && ("Premium".equals(text(subscription, "name")) || "Premium Trial".equals(text(subscription, "name")))
                && text(subscription, "valid_until") != null && date(text(subscription, "valid_until")).after(new Date());
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object == null ? null : object.get(field);
        return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? null : value.getAsString();
    }

    private static BigDecimal amount(JsonObject object, String field) {
        return text(object, field) == null ? BigDecimal.ZERO : new BigDecimal(text(object, field));
    }

    private static JsonPrimitive money(BigDecimal amount) {
        return new JsonPrimitive(round(amount));
    }

    private static BigDecimal round(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP);
    }

    private static Date date(String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(text.length() > 10 ? "yyyy-MM-dd'T'HH:mm:ss" : "yyyy-MM-dd", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
