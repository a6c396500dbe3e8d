/*
 * Turns a backend cart into Google Wallet requests paid through Stripe. buildLineItems makes one
 * line each for the positive total, shipping and tax amounts, formatted as currency strings, and
 * sumLineItems parses those strings back into numbers to get a two-decimal total.
 * buildMaskedWalletRequest pairs that total and the lines with Stripe tokenization settings and
 * the merchant's name and shipping country; buildFullWalletRequest rebuilds the same lines for a
 * transaction id and may append a coupon line. Each call rebuilds the lines from the cart, so no
 * state is kept between calls.
 */
package com.soltator.checkout;

import android.text.TextUtils;
import android.util.Log;

import com.android.soltator.MainApplication;
import com.android.soltator.jsonModels.Coupon;
import com.android.soltator.restmanager.vivinomodels.CartBackend;
import com.google.android.gms.identity.intents.model.CountrySpecification;
import com.google.android.gms.wallet.Cart;
import com.google.android.gms.wallet.FullWalletRequest;
import com.google.android.gms.wallet.LineItem;
import com.google.android.gms.wallet.MaskedWalletRequest;
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;
import com.google.android.gms.wallet.WalletConstants;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class WalletRequestBuilder {

    private static final String TAG = WalletRequestBuilder.class.getSimpleName();

    /**
     * Only static builders are offered; no instances are made.
     */
    private WalletRequestBuilder() {
    }

    public static MaskedWalletRequest buildMaskedWalletRequest(CartBackend shoppingCart,
                                                               String stripePublishableKey,
                                                               String stripeVersion) {
        // Requests gateway tokenization with Stripe as the gateway, using the publishable key and
        // API version passed in.
        PaymentMethodTokenizationParameters params =
                PaymentMethodTokenizationParameters.newBuilder().setPaymentMethodTokenizationType(
                        WalletConstants.PAYMENT_METHOD_TOKENIZATION_TYPE_PAYMENT_GATEWAY)
                        .addParameter("gateway", "stripe")
                        .addParameter("stripe:publishableKey", stripePublishableKey)
                        .addParameter("stripe:version", stripeVersion)
                        .build();


        List<LineItem> lines = buildLineItems(shoppingCart);
        // The total comes from the formatted line strings rather than the cart's numbers, so it
        // matches what the lines show, less any line that fails to parse.
        String totalPrice = sumLineItems(lines);

        // Phone number and shipping address are required; a missing merchant name or country
        // becomes an empty string, and the country is upper-cased in the English locale so a code
        // such as "dk" becomes "DK" regardless of the device language.
        MaskedWalletRequest request = MaskedWalletRequest.newBuilder()
                .setMerchantName(shoppingCart.merchant != null && !TextUtils.isEmpty(shoppingCart.merchant.getName()) ?
                        shoppingCart.merchant.getName() : "")
                .setPhoneNumberRequired(true)
                .setShippingAddressRequired(true)
                .setCurrencyCode(shoppingCart.currency.getCurrencyCode())
                .setEstimatedTotalPrice(totalPrice)
                .addAllowedCountrySpecificationForShipping(new CountrySpecification(shoppingCart.merchant != null && !TextUtils.isEmpty(shoppingCart.merchant.getCountry()) ?
                        shoppingCart.merchant.getCountry().toUpperCase(Locale.ENGLISH) : ""))
                .setCart(Cart.newBuilder()
                        .setCurrencyCode(shoppingCart.currency.getCurrencyCode())
                        .setTotalPrice(totalPrice)
                        .setLineItems(lines)
                        .build())
                .setPaymentMethodTokenizationParameters(params)
                .build();
        return request;
    }

    /**
     * Null amounts count as zero and only amounts above zero get a line, so a cart with all three
     * empty or zero yields an empty list and a total of "0.00".
     */
    private static List<LineItem> buildLineItems(CartBackend shoppingCart) {
        List<LineItem> lines = new ArrayList<>();

        BigDecimal totalAmount = shoppingCart.total_amount != null ? shoppingCart.total_amount : new BigDecimal(0);
        BigDecimal shippingAmount = shoppingCart.shipping_amount != null ? shoppingCart.shipping_amount : new BigDecimal(0);
        BigDecimal taxAmount = shoppingCart.tax_amount != null ? shoppingCart.tax_amount : new BigDecimal(0);

        if (totalAmount.doubleValue() > 0) {
            // The fallback locale here must match the one sumLineItems parses with, or the
            // formatted strings will not parse back.
            String totalStrWithZeroDecimals = com.android.soltator.views.TextUtils.avgPriceFormatterWithZeroes(totalAmount.doubleValue(),
                    shoppingCart.currency,
                    MainApplication.fallbackLocale);

            // The goods line carries quantity 1, equal unit and total price, and no role.
            LineItem totalLine = LineItem.newBuilder()
                    .setCurrencyCode(shoppingCart.currency.getCurrencyCode())
                    .setDescription("Grapevale purchase")
                    .setQuantity("1")
                    .setUnitPrice(totalStrWithZeroDecimals)
                    .setTotalPrice(totalStrWithZeroDecimals)
                    .build();

            lines.add(totalLine);
        }

        if (shippingAmount.doubleValue() > 0) {
            String shippingStrWithZeroDecimals = com.android.soltator.views.TextUtils.avgPriceFormatterWithZeroes(shippingAmount.doubleValue(),
                    shoppingCart.currency,
                    MainApplication.fallbackLocale);

            // Shipping and tax lines carry only a total price and a role; their descriptions come
            // from string resources.
            LineItem shippingLine = LineItem.newBuilder()
                    .setCurrencyCode(shoppingCart.currency.getCurrencyCode())
                    .setDescription(MainApplication.getAppContext().getString(R.string.shipping))
                    .setRole(LineItem.Role.SHIPPING)
                    .setTotalPrice(shippingStrWithZeroDecimals)
                    .build();

            lines.add(shippingLine);
        }

        if (taxAmount.doubleValue() > 0) {
            String taxStrWithZeroDecimals = com.android.soltator.views.TextUtils.avgPriceFormatterWithZeroes(taxAmount.doubleValue(),
                    shoppingCart.currency,
                    MainApplication.fallbackLocale);

            LineItem taxLine = LineItem.newBuilder()
                    .setCurrencyCode(shoppingCart.currency.getCurrencyCode())
                    .setDescription(MainApplication.getAppContext().getString(R.string.tax))
                    .setRole(LineItem.Role.TAX)
                    .setTotalPrice(taxStrWithZeroDecimals)
                    .build();

            lines.add(taxLine);
        }
        return lines;
    }

    /**
     * Adds up lines by parsing their price strings with a currency formatter in the fallback
     * locale.
     */
    private static String sumLineItems(List<LineItem> lines) {
        BigDecimal sum = BigDecimal.ZERO;

        final NumberFormat formatter = NumberFormat.getCurrencyInstance(MainApplication.fallbackLocale);

        for (LineItem item : lines) {
            // Switching to each line's currency lets the formatter accept that currency's symbol.
            formatter.setCurrency(Currency.getInstance(item.getCurrencyCode()));
            BigDecimal priceOrTotal;

            try {
                // buildLineItems sets a total price on every line it makes, so for those lines the
                // else branch runs.
                if (item.getTotalPrice() == null) {
                    // NumberFormat.parse returns a Long or Double, turned into text so BigDecimal
                    // is built from its decimal string.
                    priceOrTotal = new BigDecimal("" + formatter.parse(item.getUnitPrice())).multiply(new BigDecimal(item.getQuantity()));
                } else {
                    priceOrTotal = new BigDecimal("" + formatter.parse(item.getTotalPrice()));
                }

                sum = sum.add(priceOrTotal);
            } catch (ParseException e) {
                // A line that fails to parse is logged and left out, so the total drops it rather
                // than the request failing.
                Log.e(TAG, "ParseException", e);
            }
        }
        // Half-even rounding to two places: a sum of 12.5 becomes "12.50" and 12.345 becomes
        // "12.34".
        return sum.setScale(2, RoundingMode.HALF_EVEN).toString();
    }

    /**
     * The coupon line is added after totalPrice is taken, so the cart total is the sum of the
     * goods, shipping and tax lines alone. completeCoupon.total_amount must be set whenever a
     * coupon is passed.
     */
    public static FullWalletRequest buildFullWalletRequest(CartBackend shoppingCart, String googleTransactionId, Coupon completeCoupon) {
        List<LineItem> lines = buildLineItems(shoppingCart);
        String totalPrice = sumLineItems(lines);

        if (completeCoupon != null) {
            LineItem couponLine = LineItem.newBuilder()
                    .setCurrencyCode(shoppingCart.currency.getCurrencyCode())
                    .setDescription(MainApplication.getAppContext().getString(R.string.order_discount))
                    .setTotalPrice(com.android.soltator.views.TextUtils.avgPriceFormatterWithZeroes(completeCoupon.total_amount.doubleValue(),
                            shoppingCart.currency,
                            MainApplication.fallbackLocale))
                    .build();

            lines.add(couponLine);
        }

        FullWalletRequest fullWalletRequest = FullWalletRequest.newBuilder()
                .setGoogleTransactionId(googleTransactionId)
                .setCart(Cart.newBuilder()
                        .setCurrencyCode(shoppingCart.currency.getCurrencyCode())
                        .setTotalPrice(totalPrice)
                        .setLineItems(lines)
                        .build())
                .build();
        return fullWalletRequest;
    }
}
