/*
 * Background queue job that, for each purchase item with a vintage, asks the server which
 * merchants offer it in the user's country and state, then prices the given merchant's first offer
 * for the item's unit count. Its only output is a posted event. A CheckoutPricesResult carries the
 * priced items and the vintage ids left unpriced. A CheckoutFallback carries the title and whether
 * a status-3 merchant was seen. An IOException or unsuccessful response skips that item instead of
 * ending the job.
 */
package com.soltator.android.checkout;

import android.content.SharedPreferences;
import android.net.Uri;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.othermodels.Address;
import com.android.soltator.jobqueue.BaseQueueJob;
import com.android.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.android.soltator.jsonModels.MerchantWithCheckoutPrices;
import com.android.soltator.jsonModels.PurchaseItem;
import com.android.soltator.jsonModels.VCPriceCalculation;
import com.android.soltator.retrofit.RestClient;
import com.soltator.android.checkout.result.CheckoutFallback;
import com.soltator.android.checkout.result.CheckoutPricesResult;
import com.soltator.android.marketsection.orderhistory.OrderHistoryHelper;

import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CheckoutPriceJob extends BaseQueueJob {
    private final List<PurchaseItem> purchaseItems;
    private final Long merchantId;
    private final String title;

    public CheckoutPriceJob(String title, List<PurchaseItem> purchaseItems, Long merchantId) {
        super(CheckoutPriceJob.class.getSimpleName());

        this.title = title;
        this.purchaseItems = purchaseItems;
        this.merchantId = merchantId;
    }

    @Override
    public final void onRun() throws Throwable {
        final SharedPreferences sharedPreferences = MainApplication.getWineListPreferences();
        // The availability query uses the raw state short name, while the price calculation below
        // gets the code that Address.getStateCode derives from it.
        String country = sharedPreferences.getString("pref_key_country", "");
        String stateShortName = RestClient.getInstance().getPreferences().getString("pref_key_state", null);
        String state = Address.getStateCode(stateShortName, MainApplication.getAppContext());
        // With nothing to price or no merchant, the job posts a fallback with the flag false and
        // makes no network calls.
        if (purchaseItems == null || purchaseItems.isEmpty() || merchantId == null) {
            postEvent(new CheckoutFallback(title, false));
            return;
        }

        ArrayList<CheckoutPricesResult.CheckoutItem> items = new ArrayList<>();
        // Every queried vintage id goes in here; priced ones are removed at the end, so the event
        // lists only the unpriced ones.
        ArrayList<Long> vintageIds = new ArrayList<>();
        boolean disabled = false;
        for (int i = 0; i < purchaseItems.size(); i++) {
            PurchaseItem item = purchaseItems.get(i);
            // Items without a vintage are neither queried nor reported in either list.
            if (item.vintage == null) {
                continue;
            }
            vintageIds.add(item.vintage.getId());
            try {
                Response response = RestClient.getInstance().restGoApi.getMerchantCheckoutPricesAndAvailability(item.vintage.getId(), country, stateShortName).execute();
                if (!response.isSuccessful()) {
                    continue;
                }
                MerchantCheckoutPricesAndAvailability availability = (MerchantCheckoutPricesAndAvailability) response.body();
                if (availability.merchants_with_prices == null || availability.merchants_with_prices.isEmpty()) {
                    continue;
                }

                for (final MerchantWithCheckoutPrices checkoutPrice : availability.merchants_with_prices) {
                    if (checkoutPrice.merchant == null) {
                        continue;
                    }
                    if (checkoutPrice.merchant.getId() == merchantId.longValue()) {
                        if (checkoutPrice.prices != null && !checkoutPrice.prices.isEmpty()) {
                            // Only the first price of the matching merchant is calculated, and the
                            // assume_premium preference is passed through.
                            Response calculationResponse = RestClient.getInstance().restGoApi.calculatePrice(checkoutPrice.prices.get(0).id, item.unit_count, null, country, state, RestClient.getInstance().getPreferences().getBoolean("assume_premium", false)).execute();
                            if (calculationResponse.isSuccessful()) {
                                VCPriceCalculation priceCalculation = (VCPriceCalculation) calculationResponse.body();
                                Uri imageUri = OrderHistoryHelper.getItemImageUri(item);
                                // The quantity stored comes from the server's calculation, not
                                // from the requested unit_count.
                                items.add(new CheckoutPricesResult.CheckoutItem(item.vintage.getId(), checkoutPrice.prices.get(0).id, priceCalculation.quantity, imageUri != null ? imageUri.toString() : null));
                            }
                            // Leaves the merchant loop once the matching merchant has prices, even
                            // if the calculation failed. The status check below is then skipped
                            // for that merchant and for any later ones.
                            break;
                        }
                    }
                    // Any merchant examined before the break with status 3 marks the result
                    // disabled, whether or not it is the requested merchant.
                    if (checkoutPrice.merchant.getStatus().intValue() == 3) {
                        disabled = true;
                    }
                }
            } catch (IOException e) {
                continue;
            }
        }

        if (!items.isEmpty()) {
            for (CheckoutPricesResult.CheckoutItem item : items) {
                // Because vintageId is a Long, List.remove(Object) is used, removing by value, not
                // by index: with [10, 20, 30] and items for 10 and 30, [20] remains. A duplicated
                // id loses only one copy per priced item.
                vintageIds.remove(item.vintageId);
            }
            postEvent(new CheckoutPricesResult(items, vintageIds));
        } else {
            // The disabled flag travels in CheckoutFallback's premium field.
            postEvent(new CheckoutFallback(title, disabled));
        }
    }
}
