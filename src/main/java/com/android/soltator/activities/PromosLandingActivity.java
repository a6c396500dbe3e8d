/*
 * Shows one promotion passed in the intent and finishes at once when it or its offer is missing.
 * Each part of the screen is filled only when its data is present: the prices, the end date and
 * the image are all optional. The "show offer" button chooses between the in-app vintage screen
 * and an external browser view, depending on which target the promo carries.
 */
package com.android.soltator.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.jsonModels.Promo;
import com.android.soltator.views.TextUtils;
import com.soltator.android.activities.BaseActivity;
import com.soltator.android.marketsection.activities.FetchVintageInfoActivity;
import com.squareup.picasso.Picasso;

import soltator.web.app.R;

/**
 * One promotion, passed as the Promo extra "arg_promo": its title and image, the offer price
 * against the shop's usual price, and when it ends. "Show offer" opens the promo's wine for
 * checkout in the app, or the shop's page for a promo sold elsewhere.
 */
public class PromosLandingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Promo promo = (Promo) getIntent().getSerializableExtra("arg_promo");
        // This check comes before setContentView, so no layout is inflated for a promo without an
        // offer.
        if (promo == null || promo.offer == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_promos_landing);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(promo.offer.title);
        }
        ((TextView) findViewById(R.id.promo_title)).setText(promo.offer.title);
        // Both prices use the same currency code and the app's fallback locale. Without a price
        // object, the two price views keep their layout text.
        if (promo.offer.price != null) {
            ((TextView) findViewById(R.id.promo_price)).setText(TextUtils.avgPriceFormatter(promo.offer.price.price,
                    promo.offer.price.currency_code, MainApplication.fallbackLocale));
            TextView oldPrice = (TextView) findViewById(R.id.promo_old_price);
            oldPrice.setText(TextUtils.avgPriceFormatter(promo.offer.price.retail_price, promo.offer.price.currency_code,
                    MainApplication.fallbackLocale));
            // Sets the strike-through flag on top of the view's existing paint flags, so the usual
            // price shows as crossed out.
            oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        if (promo.offer.ends_at != null) {
            ((TextView) findViewById(R.id.promo_ends)).setText(getString(R.string.promo_ends,
                    TextUtils.formatDate(promo.offer.ends_at)));
        }
        // The image loads only when the whole chain down to the standard URL is present; the
        // placeholder shows until Picasso finishes.
        if (promo.product != null && promo.product.image != null && promo.product.image.standard != null) {
            Picasso.get().load(promo.product.image.standard).placeholder(R.drawable.thumbnail_placeholder)
                    .into((ImageView) findViewById(R.id.promo_image));
        }
        findViewById(R.id.show_offer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The in-app checkout target wins when it carries a vintage id. The vintage id is
                // sent as a long, and the source is recorded as the market screen.
                if (promo.soltator_checkout != null && promo.soltator_checkout.vintage_id != null) {
                    Intent intent = new Intent(PromosLandingActivity.this, FetchVintageInfoActivity.class);
                    intent.putExtra("VINTAGE_ID", promo.soltator_checkout.vintage_id.longValue());
                    intent.putExtra("FROM_SCREEN", ScreenSource.MARKET);
                    startActivity(intent);
                } else if (promo.product != null && promo.product.url != null) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(promo.product.url)));
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
