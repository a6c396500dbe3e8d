/*
 * Shows a promotional banner band in the market section, fed from a per-country node of the
 * Firebase Realtime Database. load registers a value listener that picks the first currently valid
 * banner, prefetches its images and stores it in bazookaBand, which newViewHolder later reads to
 * fill the layout. The dataLoaded flag separates the first snapshot from later ones. The first is
 * reported to the attached MarketSectionListener through notifySuccess or notifyError. Later
 * snapshots are posted as FlagHolder events on the default EventBus instead.
 */
package com.soltator.android.marketsection.bands;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.jobqueue.events.FlagHolder;
import com.android.soltator.promotions.PromoBanner;
import com.android.soltator.retrofit.RestClient;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.DatabaseReference;
import com.squareup.picasso.Picasso;
import com.soltator.android.analytics.AnalyticsEvents.EventName;
import com.soltator.android.locale.RemoteConfigKey;
import com.soltator.android.locale.FirebaseHelper;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.R;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

public class BazookaSection extends BaseBand {
    private final static String TAG = "b";
    private PromoBanner bazookaBand = null;
    private AtomicBoolean dataLoaded = new AtomicBoolean();
    /**
     * Validity dates are parsed with this pattern in UTC, as set by the constructor; the Z is a
     * quoted literal, so no zone offset is read from the string.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", MainApplication.defaultLocale);

    public BazookaSection(DataBindAdapter adapter) {

        super(adapter);
        // Needed because the pattern's Z is only a literal; without it the timestamps would be
        // read in the device's default zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public synchronized void load(MarketSectionListener listener) throws IOException {
        attach(listener);
        // The band is only requested when the remote config value equals 1 and a country
        // preference is stored; otherwise the listener gets an error at once.
        String country = RestClient.getInstance().getPreferences().getString("pref_key_country", null);

        if (FirebaseHelper.getConfigLong(RemoteConfigKey.market_bazooka) == 1 && country != null) {
            DatabaseReference ref = FirebaseHelper.getDatabaseReference("market_bazooka/" + country);
            // Reset before registering so that the first snapshot after this load call counts as
            // the initial result.
            dataLoaded.set(false);
            // addValueEventListener keeps firing on every later change of the node, not just once,
            // so this callback can run many times for one load.
            ref.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    Log.d(TAG, "onDataChange: " + dataSnapshot.getKey());
                    List<PromoBanner> bazookaBands = dataSnapshot.getValue(FirebaseHelper.listTypeToken);
                    Date now = new Date();
                    PromoBanner promoBanner = null;
                    if (bazookaBands != null) {
                        for (PromoBanner tempBand : bazookaBands) {
                            Log.d(TAG, "id: " + tempBand.promoId);
                            try {
                                Date FromDate = dateFormat.parse(tempBand.validFrom);
                                Date untilDate = dateFormat.parse(tempBand.validUntil);
                                Log.d(TAG, "validUntil: " + untilDate);
                                // A band is valid only when now lies strictly between validFrom
                                // and validUntil and all three content fields are non-empty; a
                                // band with dates that fail to parse throws into the catch below
                                // and is skipped. With validFrom 10:00:00Z and validUntil
                                // 12:00:00Z, a time of 11:30 qualifies, but exactly 12:00:00Z does
                                // not.
                                if (now.after(FromDate) && now.before(untilDate)
                                        && !TextUtils.isEmpty(tempBand.backgroundImageUrl) && !TextUtils.isEmpty(tempBand.imageUrl)
                                        && !TextUtils.isEmpty(tempBand.messageHtml)) {
                                    //only use the first of multiple valid bands
                                    if (promoBanner == null) {
                                        promoBanner = tempBand;
                                    }

                                    // Images of every valid band are fetched into Picasso's cache,
                                    // not only those of the chosen one.
                                    Picasso.get().load(tempBand.backgroundImageUrl).fetch();
                                    Picasso.get().load(tempBand.imageUrl).fetch();
                                }
                            } catch (Exception ex) {
                                Log.e(TAG, "ParseException: " + ex);
                            }
                        }

                        if (promoBanner != null) {
                            Serializable[] bandProperties = {"Band type", "Bazooka", "Message", promoBanner.messageHtml};
                            MainApplication.getInstance().onSerializableEvent(EventName.MARKET_SHOW_BAND.code, bandProperties);
                            bazookaBand = promoBanner;
                            // Static flag that showFallback sets back to false, so it is true only
                            // while a banner has been found.
                            BazookaBandState.initialized.set(true);
                            // getAndSet returns the old value, which is false on the first
                            // snapshot, so the listener is notified once; later snapshots post
                            // FlagHolder(true) instead.
                            if (dataLoaded.getAndSet(true)) {
                                EventBus.getDefault().post(new FlagHolder(true));
                            } else {
                                notifySuccess();
                            }
                            return;
                        }
                    }

                    // Reached when the snapshot is empty, can't be read as a list, or holds no
                    // valid band; later snapshots post FlagHolder(false) rather than reporting an
                    // error again.
                    if (dataLoaded.getAndSet(true)) {
                        EventBus.getDefault().post(new FlagHolder(false));
                    } else {
                        showFallback();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                    // A cancelled listener reports an error even if a banner was already loaded.
                    showFallback();
                }
            });
        } else {
            showFallback();
        }
    }

    /**
     * Clears the static flag before notifying, so it is false whenever this band reports an error.
     */
    private void showFallback() {
        BazookaBandState.initialized.set(false);
        notifyError();
    }

    /**
     * Precondition: a successful snapshot must have set bazookaBand before this runs, or
     * dereferencing it fails. All content is bound here, once per holder, because bindViewHolder
     * does nothing.
     */
    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        RecyclerView.ViewHolder holder = new BazookaIntroHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bazooka_intro, parent, false));
        Picasso.get().load(bazookaBand.backgroundImageUrl).into(((BazookaIntroHolder) holder).headerImage, null);
        Picasso.get().load(bazookaBand.imageUrl).into(((BazookaIntroHolder) holder).overlayImage, null);
        ((BazookaIntroHolder) holder).messageText.setText(Html.fromHtml(bazookaBand.messageHtml));

        return holder;
    }

    /**
     * Left empty since the images and message are set when the holder is created.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Holds the header image, overlay image and message views of the bazooka_intro layout, each
     * looked up once in the constructor.
     */
    final class BazookaIntroHolder extends RecyclerView.ViewHolder {
        final ImageView headerImage;
        final ImageView overlayImage;
        final TextView messageText;

        BazookaIntroHolder(View v) {
            super(v);
            headerImage = v.findViewById(R.id.bazooka_intro_header);
            overlayImage = v.findViewById(R.id.bazooka_overlay);
            messageText = v.findViewById(R.id.message);
        }
    }

}
