/*
 * Binds the wine explorer filter layout, a wine type list and a two-thumb price slider:
 * updateFromSearch pushes a search into the views, and getSelectedWineTypes, getMinPrice and
 * getMaxPrice read them back. Slider positions are not prices; sliderToPrice maps the lower half
 * of the track linearly up to the default maximum price and the upper half exponentially up to the
 * range maximum, and priceToSlider inverts that. The price range is read from stored preferences
 * once in the constructor, and every conversion depends on it. When the layout has no slider,
 * prices given to updateFromSearch are kept in fields and returned unchanged.
 */
package com.soltator.android.wineexplorer.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.othermodels.WineType;
import com.android.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.android.soltator.restmanager.vivinomodels.PriceRange;
import com.android.soltator.searchprefs.WineExplorerSearchPrefs;
import com.soltator.android.wineexplorer.R;
import com.soltator.android.wineexplorer.adapters.WineTypeAdapter;
import com.soltator.android.wineexplorer.filter.FilterSelectionAdapter;
import com.soltator.android.wineexplorer.filter2.WineTypeSelection;

import io.apptik.widget.MultiSlider;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

/**
 * Helper class to maintain the layout of the Wine explorer filter.
 */
public class WineExplorerFilterView {
    private static final String TAG = "b";
    public MultiSlider priceSlider;
    public WineTypeAdapter wineTypeAdapter;
    /**
     * Loaded once in the constructor; when null, the slider listener, the conversions and the
     * price part of updateFromSearch do nothing.
     */
    public PriceRange priceRange;
    /**
     * Set from outside; receives each converted thumb price while the slider moves.
     */
    public PriceChangeListener listener;
    /**
     * Package-visible so FilterTouchListener can notify it when a touch ends.
     */
    FilterSelectionAdapter.FilterSelectionListener callback;
    private View root;
    private TextView wineTypeLabel;
    private RecyclerView wineTypeList;
    private TextView minValueView;
    private TextView maxValueView;
    /**
     * Used in place of the slider when the layout has none; set by updateFromSearch.
     */
    private float savedMinPrice;
    private float savedMaxPrice;

    private View wineTypeFilter;

    /**
     * Create a new WineExplorerFilterView.
     * @param root The view holding the filter layout.
     * @param callback Listener notified when the filter selection changes.
     */
    public WineExplorerFilterView(View root, FilterSelectionAdapter.FilterSelectionListener callback) {
        this.root = root;
        this.callback = callback;
        priceRange = WineExplorerSearchPrefs.getPriceRange(false);

        // Creates wineTypeAdapter, which updateFromSearch, setSelectedIds and getSelectedWineTypes
        // rely on.
        bindViews(root);

        minValueView = (TextView) root.findViewById(R.id.price_range_min_value);
        maxValueView = (TextView) root.findViewById(R.id.price_range_max_value);
        priceSlider = (MultiSlider) root.findViewById(R.id.price_range_seek_bar);

        if (priceSlider != null) {
            priceSlider.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
                @Override
                public final void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, final int thumbIndex, final int value) {
                    // Thumb values are converted to prices first; the labels show the price
                    // rounded to whole units, thumb 0 feeds setMinRating and thumb 1 feeds
                    // setMaxRating.
                    if (priceRange != null) {
                        final float price = sliderToPrice(value);
                        if (thumbIndex == 0) {
                            minValueView.setText(formatPrice(Math.round(price), priceRange.currency, MainApplication.fallbackLocale, priceRange));
                            if (listener != null) {
                                listener.setMinRating(price);
                            }
                        }
                        if (thumbIndex == 1) {
                            maxValueView.setText(formatPrice(Math.round(price), priceRange.currency, MainApplication.fallbackLocale, priceRange));
                            if (listener != null) {
                                listener.setMaxRating(price);
                            }

                        }
                    }
                }
            });

        }

    }

    /**
     * Views are looked up by id and may be absent; wineTypeAdapter is created only when the list
     * exists, and it holds every WineType except UNKNOWN in declaration order.
     */
    private void bindViews(View view) {
        wineTypeLabel = (TextView) view.findViewById(R.id.text_view_wine_type);
        wineTypeList = (RecyclerView) view.findViewById(R.id.recycler_view_wine_type);
        wineTypeFilter = view.findViewById(R.id.wine_explorer_filter_wine_type);

        if (wineTypeList != null) {
            // Nested scrolling is off, so the list scrolls with its parent instead of on its own.
            wineTypeList.setNestedScrollingEnabled(false);
            ArrayList<WineTypeSelection> wineTypes = new ArrayList<>();
            for (WineType type : WineType.values()) {
                if (!WineType.UNKNOWN.equals(type)) {
                    wineTypes.add(new WineTypeSelection(type));
                }
            }

            wineTypeAdapter = new WineTypeAdapter(wineTypes);

            wineTypeList.setAdapter(wineTypeAdapter);
        }
    }

    /**
     * Replaces the adapter's selection list outright and redraws; wineTypeAdapter stays null
     * unless the wine type list was bound.
     */
    public final void setSelectedIds(List<Integer> wineTypes) {
        wineTypeAdapter.selectedTypes = wineTypes;
        wineTypeAdapter.notifyDataSetChanged();
    }


    /**
     * At sliderVal equal to mid both branches give defaults.maximum, so the curve has no jump.
     * Example with range maximum 1000 and default maximum 100: precision is 2 and mid is 500, so
     * slider 250 gives round(100*250/500/2)*2 = 50, and slider 1000 gives val 1000, which is
     * rounded to the nearest 100.
     */
    private float sliderToPrice(final float sliderVal) {
        if (priceRange != null) {
            // One price unit per 500 of range maximum, but at least 1; a maximum of 1000 gives 2,
            // and 400 gives 1.
            final int precision = (int) (priceRange.price_range.maximum / 500f) < 1 ? 1 : (int) (priceRange.price_range.maximum / 500f);
            final float mid = priceRange.price_range.maximum * 0.5f;

            if (sliderVal < mid) {
                return Math.round(priceRange.defaults.maximum * sliderVal / mid / precision) * precision;
            } else {
                // base and amplitude make amplitude*base^x equal defaults.maximum at x = mid and
                // price_range.maximum at x = price_range.maximum.
                final float a = priceRange.defaults.maximum / (float) priceRange.price_range.maximum;
                final float b = -0.5f * priceRange.price_range.maximum;
                final double base = Math.pow(a, 1f / b);
                final double amplitude = priceRange.price_range.maximum / Math.pow(base, priceRange.price_range.maximum);
                final float val = (float) (amplitude * Math.pow(base, sliderVal));
                final int precision2 = (int) (val / 1000f);
                final int precision3 = (int) (val / 500f);
                final int precision4 = (int) (val / 100f);
                final int precision5 = (int) (val / 50f);

                // Larger prices snap to coarser steps: 1000 and up to 100, 500 and up to 50, 100
                // and up to 10, 50 and up to 5, anything lower to precision.
                if (precision2 > 0) {
                    return Math.round(val / 100f) * 100;
                } else if (precision3 > 0) {
                    return Math.round(val / 50f) * 50;
                } else if (precision4 > 0) {
                    return Math.round(val / 10f) * 10;
                } else if (precision5 > 0) {
                    return Math.round(val / 5f) * 5;
                }

                return Math.round(val / precision) * precision;
            }
        }

        // Without a price range, the slider value itself is returned as the price.
        return sliderVal;
    }


    /**
     * Returns a thumb position for a price; it reads priceRange without a null check, so callers
     * need a range, as updateFromSearch ensures.
     */
    private int priceToSlider(final float price) {
        final float precision = (int) (priceRange.price_range.maximum / 500f) < 1 ? 1 : (int) (priceRange.price_range.maximum / 500f);

        final float a = priceRange.defaults.maximum / (float) priceRange.price_range.maximum;
        final float b = -0.5f * priceRange.price_range.maximum;
        final double base = Math.pow(a, 1f / b);
        final double amplitude = priceRange.price_range.maximum / Math.pow(base, priceRange.price_range.maximum);

        // Prices below the midpoint map linearly and are not rounded further
        if (price < sliderToPrice(priceRange.price_range.maximum * 0.5f)) {
            // Linear inverse: with range maximum 1000 and default maximum 100, price 50 gives
            // round(50*0.5*1000/100) = 250.
            return Math.round(price * 0.5f * priceRange.price_range.maximum / priceRange.defaults.maximum);
        }
        final double value = price / amplitude;
        // Solves price = amplitude*base^x for x by logarithms, which gives positions in the
        // exponential half.
        final float sliderVal = (float) (Math.log(value) / Math.log(base));

        float r;
        final int precision2 = (int) (1000 / sliderVal);
        final int precision3 = (int) (500 / sliderVal);
        final int precision4 = (int) (100 / sliderVal);
        final int precision5 = (int) (50 / sliderVal);

        if (precision2 > 0) {
            r = Math.round(sliderVal * 100f) / 100;
        } else if (precision3 > 0) {
            r = Math.round(sliderVal * 50f) / 50;
        } else if (precision4 > 0) {
            r = Math.round(sliderVal * 10f) / 10;
        } else if (precision5 > 0) {
            r = Math.round(sliderVal * 5f) / 5;
        } else {
            r = Math.round(sliderVal * precision) / precision;
        }

        return Math.round(r);
    }

    /**
     * Update the filter views to reflect a WineExplorerSearch.
     * @param search The WineExploreSearch to apply.
     * @param showWineTypes Whether to show the WineTypes in this filter view.
     */
    public final void updateFromSearch(final WineExplorerSearch search, boolean showWineTypes) {

        // Wine types are applied only when the adapter exists.
        if (wineTypeAdapter != null) {
            ArrayList<WineType> selectedWineTypes = search.getWine_types();

            for (WineTypeSelection item : wineTypeAdapter.items) {
                // When the search names types, each item's flag mirrors membership; with no types,
                // red and white are switched on and other items keep their current flag.
                if (selectedWineTypes != null) {
                    item.selected = selectedWineTypes.contains(item.wineType);
                } else {
                    // Select Red and White by default
                    if (WineType.RED.equals(item.wineType) || WineType.WHITE.equals(item.wineType)) {
                        item.selected = true;
                    }
                }
            }

            wineTypeAdapter.notifyDataSetChanged();

            if (wineTypeLabel != null) {
                // Both are shown first and hidden again below when wine types are not wanted.
                wineTypeLabel.setVisibility(View.VISIBLE);
            }

            if (wineTypeFilter != null) {
                wineTypeFilter.setVisibility(View.VISIBLE);
            }

            if (wineTypeList != null) {
                // Hiding detaches the adapter; showing again reattaches it only if it was
                // detached, and also makes the root visible.
                if (!showWineTypes) {
                    wineTypeList.setAdapter(null);

                    if (wineTypeLabel != null) {
                        wineTypeLabel.setVisibility(View.GONE);
                    }

                    if (wineTypeFilter != null) {
                        wineTypeFilter.setVisibility(View.GONE);
                    }
                } else if (wineTypeList.getAdapter() == null) {
                    wineTypeList.setAdapter(wineTypeAdapter);
                    root.setVisibility(View.VISIBLE);
                }
            }

        }

        if (priceRange != null) {
            float minPrice = priceRange.defaults.minimum;
            float maxPrice = priceRange.defaults.maximum;

            // Search bounds, when present, override the stored defaults.
            if (search.getPrice_range_minimum() != null) {
                minPrice = search.getPrice_range_minimum();
            }

            if (search.getPrice_range_maximum() != null) {
                maxPrice = search.getPrice_range_maximum();
            }

            if (priceSlider != null) {
                priceSlider.setMin(priceRange.price_range.minimum, true, true);
                priceSlider.setMax(priceRange.price_range.maximum, true, true);


                // Thumbs take slider positions, so the prices are converted with priceToSlider.
                priceSlider.getThumb(0).setValue(priceToSlider(minPrice));
                priceSlider.getThumb(1).setValue(priceToSlider(maxPrice));

                // Labels show prices read back from the thumbs, so they show the snapped value,
                // not the raw search bound.
                minValueView.setText(formatPrice(Math.round(getMinPrice()), priceRange.currency, MainApplication.fallbackLocale, priceRange));
                maxValueView.setText(formatPrice(Math.round(getMaxPrice()), priceRange.currency, MainApplication.fallbackLocale, priceRange));

            } else {
                // No slider: keep the prices for getMinPrice and getMaxPrice.
                this.savedMinPrice = minPrice;
                this.savedMaxPrice = maxPrice;
            }
        }
    }

    /**
     * Get the currently selected WineTypes.
     * @return The list of WineTypes that are currently selected.
     */
    public final ArrayList<WineType> getSelectedWineTypes() {

        // Builds a new list of selected types in adapter order; needs wineTypeAdapter to exist.
        WineTypeAdapter adapter = this.wineTypeAdapter;

        ArrayList<WineType> selectedWineTypes = new ArrayList<>();

        for (WineTypeSelection item : adapter.items) {
            if (item.selected) {
                selectedWineTypes.add(item.wineType);
            }
        }

        return selectedWineTypes;
    }

    /**
     * With a slider, converts thumb 0's position to a price on each call; otherwise returns the
     * price saved by updateFromSearch, or 0 before any update.
     */
    public final float getMinPrice() {
        if (priceSlider != null) {
            return sliderToPrice(priceSlider.getThumb(0).getValue());
        } else {
            return savedMinPrice;
        }
    }

    /**
     * Same as getMinPrice, but for thumb 1.
     */
    public final float getMaxPrice() {
        if (priceSlider != null) {
            return sliderToPrice(priceSlider.getThumb(1).getValue());
        } else {
            return savedMaxPrice;
        }
    }


    /**
     * Format a price.
     * @param value Price
     * @param currency Currency
     * @param locale Locale
     * @param priceRange Min and max values of price range
     * @return The formatted price
     */
    public static String formatPrice(final double value, final Currency currency, final Locale locale, final PriceRange priceRange) {
        // Negative values yield the empty string.
        String price = "";
        if (value >= 0) {

            final NumberFormat numberFormat = NumberFormat.getCurrencyInstance(locale);

            if (currency != null) {
                numberFormat.setCurrency(currency);
            }

            // The zero fraction to strip is the locale's decimal separator plus two zeros, with
            // one more zero for each fraction digit beyond two.
            char decimalSep = ((DecimalFormat) numberFormat).getDecimalFormatSymbols().getDecimalSeparator();
            String zeroDecimals = decimalSep + "00";
            for (int i = 2; i < numberFormat.getMaximumFractionDigits(); i++) {
                zeroDecimals += "0";
            }

            price = numberFormat.format(value);

            // With a period separator and two fraction digits, 1000 formats as 1,000.00 with the
            // currency sign; if 1000 is the range maximum the .00 becomes a plus sign, otherwise
            // it is dropped, and non-zero fractions are left in place.
            if (priceRange != null && value == priceRange.price_range.maximum) {
                price = price.replace(zeroDecimals, "+");
            } else {
                price = price.replace(zeroDecimals, "");
            }
        }
        return price;
    }

    /**
     * Receives prices converted from thumb 0 and thumb 1 while the slider moves, not slider
     * positions.
     */
    public interface PriceChangeListener {
        void setMinRating(float minRating);
        void setMaxRating(float maxRating);
    }
}
