/*
 * Shows a reminder band to users whose subscription name equals SubscriptionName.Premium and who
 * have not placed an order in the last two weeks. load blocks on a purchase-order request and
 * reports through notifySuccess or notifyError. When a qualifying order exists, it keeps that
 * order in lastOrder. newViewHolder then uses lastOrder to show how many days have passed since
 * that order.
 */
package com.soltator.android.marketsection.bands;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.othermodels.SubscriptionName;
import com.android.soltator.jsonModels.PurchaseOrder;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.views.WhitneyTextView;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.R;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class PremiumPurchaseSection extends BaseBand {

    private static String TAG = "z";

    private final Activity hostActivity;
    /**
     * Set only when load succeeds with a non-empty order list; newViewHolder shows the date line
     * only when it is non-null.
     */
    private PurchaseOrder lastOrder;

    public PremiumPurchaseSection(DataBindAdapter adapter, Activity activity) {
        super(adapter);
        this.hostActivity = activity;
    }

     @Override
    public final synchronized void load(MarketSectionListener al) throws IOException {
        attach(al);
        // Requires an exact match with SubscriptionName.Premium; users without a user record or
        // without a subscription go straight to notifyError.
        if (MainApplication.getCurrentUser() != null && MainApplication.getCurrentUser().getPremiumSubscription() != null && SubscriptionName.Premium.equals(MainApplication.getCurrentUser().getPremiumSubscription().getName())) {
            retrofit2.Response<ArrayList<PurchaseOrder>> response = RestClient.getInstance().restGoApi.getPurchaseOrders(MainApplication.getCurrentUserId(), 0, 1).execute();

            if (response.isSuccessful()) {
                ArrayList<PurchaseOrder> orders = response.body();
                if (orders != null && !orders.isEmpty()) {

                    // Only the first returned order is examined.
                    PurchaseOrder order = orders.get(0);

                    Calendar now = Calendar.getInstance();
                    // The cutoff is now minus two weeks. An order created 10 days ago is not
                    // before the cutoff, so the band fails; an order created 20 days ago passes.
                    now.add(Calendar.WEEK_OF_YEAR, -2);
                    Date twoWeeksAgo = now.getTime();

                    if (!order.created_at.before(twoWeeksAgo)) {
                        notifyError();
                        return;
                    }

                }

                // Reached only when the list is null, empty, or its first order is older than the
                // cutoff. An empty list still succeeds, but without the history flag and without a
                // date.
                if (orders != null && !orders.isEmpty()) {
                    MainApplication.getWineListPreferences().edit().putBoolean("order_history_exists", true).apply();
                    lastOrder = orders.get(0);
                }

                notifySuccess();

            } else {
                notifyError();
            }
        } else {
            notifyError();
        }
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {

        final PremiumPurchaseViewHolder holder = new PremiumPurchaseViewHolder(LayoutInflater.from(this.hostActivity).inflate(R.layout.vc_premium_page_viewholder, parent, false));

        holder.text.setText(R.string.premium_remember_free);

        if (lastOrder != null) {
            // DAYS.convert truncates the elapsed milliseconds, so 20.9 days shows as "20".
            holder.dateText.setText(hostActivity.getString(R.string.premium_remember_date, String.valueOf(TimeUnit.DAYS.convert(new Date().getTime() - lastOrder.created_at.getTime(), TimeUnit.MILLISECONDS))));
            holder.dateText.setVisibility(View.VISIBLE);
        }

        return holder;
    }

    final static class PremiumPurchaseViewHolder extends RecyclerView.ViewHolder {

        WhitneyTextView text;
        WhitneyTextView dateText;

        PremiumPurchaseViewHolder(View itemView) {
            super(itemView);
            text = (WhitneyTextView) itemView.findViewById(R.id.text);
            dateText = (WhitneyTextView) itemView.findViewById(R.id.date_text);
        }
    }
}
