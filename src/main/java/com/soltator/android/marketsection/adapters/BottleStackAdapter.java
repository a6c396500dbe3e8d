/*
 * Shows at most four bottle thumbnails for a list supplied by subclasses through the abstract
 * per-position getters. getItemCount caps the row count, and bindViewHolder turns the fourth slot
 * into a "+N" tile when more items exist. Other slots load the item's image with Picasso and show
 * either its bottle count or an unavailable marker. Each bind first resets every view of the
 * reused holder, so the result never depends on what the holder showed before.
 */
package com.soltator.android.marketsection.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.soltator.helpers.PriceViewHelper;
import com.android.soltator.restmanager.vivinomodels.VintageBackend;
import com.android.soltator.views.WhitneyTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.android.marketsection.R;

public abstract class BottleStackAdapter extends RecyclerView.Adapter {
    private static final String TAG = "l";
    protected final Context context;

    public BottleStackAdapter(Context context) {
        this.context = context;
    }

    /**
     * Full number of items, which may be more than the four slots shown.
     */
    protected abstract int getCount();

    protected abstract VintageBackend getVintage(int position);

    protected abstract boolean showBottleCount(int position);

    protected abstract int getBottleCount(int position);

    protected abstract Uri getImageUri(int position);

    @Override
    public int getItemCount() {
        // Caps the list at four slots: with 2 items it returns 2, with 9 it returns 4.
        if (getCount() > 4) {
            return 4;
        } else {
            return getCount();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BottleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.overview_bottle_item, parent, false);
        return new BottleViewHolder(view);
    }

    public void bindViewHolder(BottleViewHolder holder, int position) {
        holder.bottleCountText.setVisibility(View.GONE);
        holder.vintageUnavailableImage.setVisibility(View.GONE);
        holder.extraBottlesText.setVisibility(View.GONE);
        // Cancels any pending image load for this reused view first, so a slow request started for
        // an earlier position cannot overwrite the new one.
        Picasso.get().cancelRequest(holder.bottleImage);
        holder.bottleImage.setImageResource(R.drawable.thumbnail_placeholder_square);
        // When there are more items than fit, the last slot shows how many are left out
        if ((position) == 3 && getCount() > 4) {
            // Slots 0 to 2 show real items, so the tile stands for the rest: with 6 items it reads
            // "+3" for items 3, 4 and 5. With exactly 4 items the condition is false and slot 3
            // shows the fourth bottle.
            int extraBottleCount = getCount() - 4 + 1;
            holder.extraBottlesText.setText("+" + String.valueOf(extraBottleCount));
            holder.extraBottlesText.setVisibility(View.VISIBLE);
            holder.bottleImage.setImageResource(R.drawable.rounded_gray_background);
        } else {
            VintageBackend vintage = getVintage(position);
            // Without a vintage or an image URI the placeholder set above stays, yet the count or
            // unavailable marker below is still shown.
            if (vintage != null) {
                Uri imageUri = getImageUri(position);
                if (imageUri != null) {
                    RequestCreator creator = Picasso.get().load(imageUri).placeholder(R.drawable.thumbnail_placeholder_square).error(R.drawable.thumbnail_placeholder_square);
                    creator.noFade();
                    creator.fit();
                    creator.centerCrop().transform(PriceViewHelper.getTransformations()).into(holder.bottleImage, null);
                }
            }

            // Exactly one of the two markers becomes visible; both were hidden at the top so a
            // reused holder keeps neither from before.
            if (showBottleCount(position)) {
                holder.bottleCountText.setText(String.valueOf(getBottleCount(position)));
                holder.bottleCountText.setVisibility(View.VISIBLE);
            } else {
                holder.vintageUnavailableImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Looks up the four views once per inflated item so binds only set content and visibility; the
     * fields are protected so subclasses can attach listeners.
     */
    public final class BottleViewHolder extends RecyclerView.ViewHolder {
        protected ImageView bottleImage;
        protected WhitneyTextView bottleCountText;
        protected ImageView vintageUnavailableImage;
        protected WhitneyTextView extraBottlesText;

        public BottleViewHolder(View view) {
            super(view);
            bottleImage = (ImageView) view.findViewById(R.id.bottle_image_view);
            bottleCountText = (WhitneyTextView) view.findViewById(R.id.bottle_count_text_view);
            vintageUnavailableImage = (ImageView) view.findViewById(R.id.vintage_unavailable_image_view);
            extraBottlesText = (WhitneyTextView) view.findViewById(R.id.extra_bottles_text_view);
        }
    }
}
