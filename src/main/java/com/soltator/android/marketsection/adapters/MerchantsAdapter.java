/*
 * Shows up to five merchants from the local database as a band of tappable cards with image, name
 * and location. The list is loaded once, on the calling thread, in the constructor, and this class
 * never reloads it. Binding fills each card and sets a click listener. That listener posts an
 * analytics event, then opens the storefront activity for that merchant with a shared-element
 * transition on its image.
 */
package com.soltator.android.marketsection.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.Merchant;
import com.android.soltator.databasemanager.vivinomodels.MerchantDao;
import com.android.soltator.helpers.UsStateNames;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.marketsection.MarketSectionEvents;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.holders.MerchantViewHolder;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class MerchantsAdapter extends RecyclerView.Adapter {
	/**
	 * Merchant ids left out of the constructor's query by a notIn clause.
	 */
	private static final List<Long> RECOMMENDED_MERCHANT_IDS = Arrays.asList(new Long[] {
			18171L, 18554L, 18800L, 19136L, 19137L, 19138L, 19139L, 19151L, 19152L, 19153L, 19154L
	});

	Activity activity;
	int bandPosition;
	/**
	 * Result of the constructor's query; getItemCount treats null as empty.
	 */
	private List<Merchant> merchants;

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
		final MerchantViewHolder holder = (MerchantViewHolder) viewHolder;
		final Merchant merchant = this.merchants.get(i);

		if (merchant.getWineImage() != null && merchant.getWineImage().getVariation_medium_square() != null) {
			RequestCreator requestCreator = Picasso.get().load(merchant.getWineImage().getVariation_medium_square());
			requestCreator.fit();
			requestCreator.centerCrop().into(holder.image, null);
		}
		else {
			// Cancelling first stops a load started for a previously bound merchant from replacing
			// the placeholder after the view is recycled.
			Picasso.get().cancelRequest(holder.image);
			holder.image.setImageResource(R.drawable.thumbnail_placeholder_square);
		}
		holder.merchantName.setText(merchant.getName());
		// Cleared first so a merchant with no usable location does not show the previous card's
		// text.
		holder.locationText.setText(null);
		// Merchants with country "us" and a state show the state name looked up by the lower-cased
		// state code; the comparison is case-sensitive, so only exactly "us" takes this branch.
		if ("us".equals(merchant.getCountry()) && !TextUtils.isEmpty(merchant.getState())) {
			holder.locationText.setText(UsStateNames.getStateName(merchant.getState().toLowerCase()));
		}
		else if (!TextUtils.isEmpty(merchant.getCountry())) {
			// Otherwise the country code goes into a Locale whose getDisplayCountry gives a
			// readable country name; if that comes back empty, the location stays blank.
			Locale place = new Locale(MainApplication.fallbackLocale.getLanguage(), merchant.getCountry());
			String countryName = place.getDisplayCountry();
			if (!TextUtils.isEmpty(countryName)) {
				holder.locationText.setText(countryName);
			}
		}

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				MarketSectionEvents.postEventOfType(AnalyticsEvents.EventName.MARKET_ACTION_BAND, new Serializable[] {
						"Band type", "Recommended merchants", "Action", "Open retailer", "Position in band",
						holder.getAdapterPosition(), "Position of the band", bandPosition });
				// The activity is addressed by its class name with the app's package, and receives
				// the merchant's id under "merchant_id".
				Intent mIntent = new Intent();
				mIntent.setClassName(MainApplication.getAppContext().getPackageName(),
						"com.android.soltator.activities.StorefrontActivity");
				mIntent.putExtra("merchant_id", merchant.getId());
				// The image's transition name identifies the shared element, so the opened screen
				// can animate from this view.
				ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
						holder.image,
						ViewCompat.getTransitionName(holder.image));

				activity.startActivity(mIntent, options.toBundle());
			}
		});
	}

	public MerchantsAdapter(Activity activity, int bandPosition) {
		this.activity = activity;
		this.bandPosition = bandPosition;
		// Oldest-created merchants first, excluding the listed ids, at most 5 rows.
		this.merchants = SoltatorDatabaseHelper.merchantDao
				.queryBuilder()
				.orderAsc(MerchantDao.Properties.Created)
				.where(MerchantDao.Properties.Id.notIn(RECOMMENDED_MERCHANT_IDS.toArray()))
				.limit(5)
				.build()
				.list();
	}

	@Override
	public final int getItemCount() {
		if (this.merchants != null) {
			return this.merchants.size();
		}
		else {
			return 0;
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
		// Inflates with the stored activity as the context rather than the parent's.
		return new MerchantViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.market_merchant_item,
				parent, false));
	}

}
