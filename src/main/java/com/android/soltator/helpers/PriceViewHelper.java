/*
 * Supplies the rounded-corner thumbnail transformation and fills a three-view price display from a
 * stored PriceAvailability. The price text is formatted in the default locale with the symbol
 * stripped out, and the symbol is then put in the left or right view according to where that
 * locale's pattern places it.
 */
package com.android.soltator.helpers;

import android.widget.TextView;

import com.android.soltator.databasemanager.vivinomodels.MarketPrice;
import com.android.soltator.databasemanager.vivinomodels.Median;
import com.android.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.android.views.ImageTransforms;
import com.squareup.picasso.Transformation;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

/** Image transformations and price views shared by the market screens. */
public final class PriceViewHelper {
    private PriceViewHelper() {
    }

    /** The transformations applied to bottle, wine and merchant thumbnails. */
    public static List<Transformation> getTransformations() {
        return Collections.singletonList(ImageTransforms.roundedCorners);
    }

    public static Transformation getRoundedCornerTransformation() {
        return ImageTransforms.roundedCorners;
    }

    /**
     * Shows the market price (or else the median price) of an availability, with the currency
     * symbol on the side where the default locale puts it. Without a price the views are cleared.
     */
    public static void setAvailabilityPriceViews(TextView symbolLeft, TextView price, TextView symbolRight,
                                                 PriceAvailability priceAvailability) {
        // All three views are cleared first so no earlier text survives, including on the early
        // return when neither price exists.
        symbolLeft.setText(null);
        price.setText(null);
        symbolRight.setText(null);
        MarketPrice marketPrice = priceAvailability.getMarketPrice();
        Median median = priceAvailability.getMedian();
        float amount;
        if (marketPrice != null) {
            amount = marketPrice.getAmount();
        } else if (median != null) {
            amount = median.getAmount();
        } else {
            return;
        }
        Currency currency = priceAvailability.getCurrency();
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        if (currency != null) {
            format.setCurrency(currency);
        }
        // With no stored currency, the symbol comes from the locale's default currency.
        String symbol = currency != null ? currency.getSymbol(Locale.getDefault()) : format.getCurrency().getSymbol();
        if (format instanceof DecimalFormat) {
            DecimalFormat decimalFormat = (DecimalFormat) format;
            // The prefix is saved before both affixes are emptied, so the middle view holds only
            // the number. The saved prefix then picks the side: the US locale with dollars has the
            // prefix "$", so 12.5 shows "$" on the left and "12.50" in the middle. A locale that
            // writes the symbol after the number has an empty prefix, so the symbol goes on the
            // right.
            String prefix = decimalFormat.getPositivePrefix();
            decimalFormat.setPositivePrefix("");
            decimalFormat.setPositiveSuffix("");
            price.setText(decimalFormat.format(amount).trim());
            if (prefix != null && !prefix.trim().isEmpty()) {
                symbolLeft.setText(symbol);
            } else {
                symbolRight.setText(symbol);
            }
        } else {
            // Any other NumberFormat keeps the symbol inside the price text, and both symbol views
            // stay empty.
            price.setText(format.format(amount));
        }
    }
}
