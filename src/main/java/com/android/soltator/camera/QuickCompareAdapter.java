/*
 * Binds a list of QuickCompare entries to thumbnail cells, each showing a rating bubble, a
 * progress spinner or a failure overlay with a retry button. An entry whose id is 0 acts as a
 * placeholder: it is drawn with a fixed image, does nothing on click and is never deleted from the
 * database. Entries added through addItem fade their rating in on the first bind that shows a
 * rating. Thumbnails load through Picasso, with a cached bitmap looked up by "quickcompare" plus
 * the entry id serving as the placeholder, or as the image itself when no wine image exists yet.
 */
package com.android.soltator.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.soltator.cache.BitmapCache;
import com.android.soltator.databasemanager.othermodels.MatchStatus;
import com.android.soltator.databasemanager.othermodels.UploadStatus;
import com.android.soltator.databasemanager.vivinomodels.QuickCompare;
import com.android.soltator.databasemanager.vivinomodels.WineImage;
import com.android.soltator.jobqueue.events.QuickCompareJob;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.views.helpers.BitmapFromFile;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.soltator.android.camera.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickCompareAdapter extends RecyclerView.Adapter<QuickCompareAdapter.ViewHolder> {
    /**
     * Public and mutable; anyone changing it directly must also send the matching notify call
     * themselves.
     */
    public final List<QuickCompare> items;
    public AdapterView.OnItemClickListener itemClickListener;
    /**
     * Decoded once in the constructor, and sampled along its first row by colorForRating to pick
     * bubble colours.
     */
    private final Bitmap gradientBitmap;
    private Context context;

    /**
     * Rounded corners of 4dp with a 1dp white border, applied to every Picasso-loaded thumbnail.
     */
    private Transformation transformation;
    //Items whose rating should fade in on their first bind
    private Map<Long, Boolean> pendingFades = new HashMap<Long, Boolean>();

    private static final String TAG = "d";


    public final class ViewHolder extends RecyclerView.ViewHolder{
        protected RelativeLayout container;
        protected ImageView image;
        protected ImageView ratingBubble;
        protected TextView rating;
        protected ProgressBar progressBar;
        protected ImageView darkOverlay;
        protected ImageView retryButton;
        public ViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout)itemView.findViewById(R.id.container);
            image = (ImageView)itemView.findViewById(R.id.image);
            ratingBubble = (ImageView)itemView.findViewById(R.id.rating_bubble);
            rating = (TextView)itemView.findViewById(R.id.rating);
            progressBar = (ProgressBar)itemView.findViewById(R.id.progress_bar);
            darkOverlay = (ImageView)itemView.findViewById(R.id.dark_overlay);
            retryButton = (ImageView)itemView.findViewById(R.id.retry);

            container.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Layout position is used so that a click always resolves against the list as
                    // it is currently laid out.
                    int pos = getLayoutPosition();
                    QuickCompare compare = items.get(pos);
                    // Placeholders, and any entry whose id is not yet positive, are ignored; the
                    // parent argument passed to the listener is always null.
                    if(itemClickListener != null && compare.getId() > 0){
                        itemClickListener.onItemClick(null, v, pos, compare.getId());
                    }
                }
            });

            retryButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getLayoutPosition();
                    QuickCompare compare = items.get(position);
                    // Posts a job to redo the compare, then switches the cell to its in-progress
                    // look at once, without waiting for a rebind.
                    EventBus.getDefault().post(new QuickCompareJob(compare));

                    darkOverlay.setVisibility(View.GONE);
                    retryButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final QuickCompare compare = items.get(position);

        // Placeholder cells return early, so nothing below runs for them, including the image
        // loading.
        if(compare.getId() == 0){
            //The placeholder
            holder.rating.setVisibility(View.GONE);
            holder.darkOverlay.setVisibility(View.GONE);
            holder.retryButton.setVisibility(View.GONE);
            holder.ratingBubble.setVisibility(View.INVISIBLE);

            holder.progressBar.setVisibility(View.GONE);
            holder.image.setImageResource(R.drawable.quickcompare_item_placeholder);
            return;
        }

        // A null match status means matching is still pending, so a spinner is shown in place of
        // the rating.
        if (compare.getLabelScan().getMatch_status() == null) {
            holder.rating.setVisibility(View.GONE);
            holder.ratingBubble.setVisibility(View.INVISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.rating.setVisibility(View.VISIBLE);
            holder.ratingBubble.setVisibility(View.VISIBLE);

            // The fade flag is consumed on first use, so the rating animates in only once per
            // added entry.
            Boolean fade = pendingFades.get(compare.getId());
            if (fade != null && fade) {
                holder.rating.setAlpha(0.f);
                holder.rating.animate().alpha(1.f).start();
                pendingFades.remove(compare.getId());
            }

            if (compare.getLabelScan().getVintage() != null && compare.getLabelScan().getVintage().getLocal_statistics() != null) {
                String rating;
                // Shows "-" when the average is null or not greater than 0; for example, 0.0 shows
                // "-" while 3.8 shows "3.8".
                if(compare.getLabelScan().getVintage().getLocal_statistics().getRatings_average() == null || !(compare.getLabelScan().getVintage().getLocal_statistics().getRatings_average() > 0)){
                    rating = "-";
                } else {
                    rating = String.valueOf(compare.getLabelScan().getVintage().getLocal_statistics().getRatings_average());
                }
                holder.rating.setText(rating);
                if(compare.getLabelScan().getVintage().getLocal_statistics().getRatings_average() != null)
                    holder.ratingBubble.getBackground().setColorFilter(colorForRating(compare.getLabelScan().getVintage().getLocal_statistics().getRatings_average()), PorterDuff.Mode.SRC_ATOP);
                else {
                    // A null average is coloured as a rating of 0, which is the first pixel of the
                    // gradient.
                    holder.ratingBubble.getBackground().setColorFilter(colorForRating(0), PorterDuff.Mode.SRC_ATOP);
                }
            } else {
                //No vintage statistics available
                holder.rating.setText("?");
                holder.ratingBubble.getBackground().setColorFilter(Color.parseColor("#1E1E1E"), PorterDuff.Mode.SRC_ATOP);
            }
        }

        // Either a failed match or a failed upload shows the retry overlay, independently of the
        // rating state set above.
        if(compare.getLabelScan().getMatch_status() == MatchStatus.Failed || UploadStatus.Failed == compare.getLabelScan().getUpload_status()){
            //Failed
            holder.darkOverlay.setVisibility(View.VISIBLE);
            holder.retryButton.setVisibility(View.VISIBLE);
        } else{
            holder.darkOverlay.setVisibility(View.GONE);
            holder.retryButton.setVisibility(View.GONE);
        }

        // Clear any earlier load and image left on a recycled holder.
        Picasso.get().cancelRequest(holder.image);
        holder.image.setImageDrawable(null);

        WineImage wineImage = compare.getLabelScan().getWineImage();

        if(wineImage != null) {
            // When this URI is null, the image stays cleared.
            final Uri variationImage = VintageHelper.getVariationImage(wineImage);
            if (variationImage != null) {
                BitmapDrawable placeHolder = new BitmapDrawable(context.getResources(),
                        BitmapCache.getInstance().getBitmap("quickcompare" + compare.getId()));

                Picasso.get()
                    .load(variationImage)
                    .placeholder(placeHolder)
                    .resizeDimen(R.dimen.quick_compare_thumb_width, R.dimen.quick_compare_thumb_height)
                    .transform(transformation)
                    .into(holder.image, new Callback() {
                        @Override
                        public void onSuccess() {}
                        @Override
                        public void onError(Exception e) {
                            //Fall back to decoding the file directly
                            Bitmap bitmapFromUri = BitmapFromFile.getBitmapFromUri(variationImage);
                            if (bitmapFromUri != null) {
                                holder.image.setImageBitmap(bitmapFromUri);
                            }
                        }

                    });

            }
        } else {
            //No wine image yet - use the cached bitmap
            Bitmap bitmap = BitmapCache.getInstance().getBitmap("quickcompare" + compare.getId());
            if(bitmap != null && !bitmap.isRecycled()) {
                holder.image.setImageBitmap(BitmapCache.getInstance().getBitmap("quickcompare" + compare.getId()));
            }
        }
    }

    /**
     * Maps a rating onto an x position in the gradient bitmap at 51.2 pixels per point, clamped to
     * 0..255. For example, 3.5 becomes 179, 5.0 becomes 256 and is clamped to 255, and a negative
     * rating becomes 0. The gradient therefore has to be at least 256 pixels wide. A recycled
     * gradient yields 0, which is a fully transparent colour.
     */
    private int colorForRating(float rating){
        int color = (int)(rating * (256 / 5f));
        if(color < 0){
            color = 0;
        } else if(color > 255){
            color = 255;
        }
        if(gradientBitmap.isRecycled()){
            return 0;
        } else {
            return gradientBitmap.getPixel(color, 0);
        }
    }


    /**
     * Stores the bitmap in the cache's memoryCache under the decimal hashCode of "quickcompare"
     * plus the id.
     */
    public static void cacheBitmap(long quickCompareId, Bitmap bitmap){
        //An uninitialized cache is silently ignored
        try {
            BitmapCache bitmapCache = BitmapCache.getInstance();
            String key = "quickcompare" + quickCompareId;
            // A NullPointerException from the put, such as when memoryCache is null, is rethrown
            // as IllegalStateException so that the outer catch discards it along with any
            // IllegalStateException from getInstance.
            try {
                bitmapCache.memoryCache.put(String.valueOf(key.hashCode()), bitmap);
            } catch (NullPointerException e) {
                throw new IllegalStateException("Cache Not initialized");
            }
        } catch (IllegalStateException ignored) {
        }
    }

    /**
     * Private, so the public constructor always starts from an empty ArrayList that this adapter
     * then owns.
     */
    private QuickCompareAdapter(Context context, List<QuickCompare> items) {
        this.items = items;
        this.context = context;

        this.gradientBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ranks_color_gradient_compressed);

        RoundedTransformationBuilder builder = new RoundedTransformationBuilder()
                .borderColor(Color.WHITE)
                .borderWidthDp(1.0F)
                .cornerRadiusDp(4.0F);
        builder.oval(false);
        this.transformation = builder.build();

    }

    public final void addItem(QuickCompare item) {
        this.items.add(item);
        // Notifies at the last index, since the item is always appended at the end.
        notifyItemInserted(getItemCount() - 1);
        // Marks the new entry so that its rating fades in on a later bind.
        pendingFades.put(item.getId(), true);
    }

    public QuickCompareAdapter(Context context) {
        this(context, new ArrayList<QuickCompare>());
    }

    /**
     * Deletes the entry from the database unless it is the placeholder (id 0), then removes it
     * from the list and tells the RecyclerView.
     */
    public final void removeItem(int position) {
        QuickCompare compare = items.get(position);
        if(compare.getId() != 0){
            //Don't delete the placeholder
            compare.delete();
        }
        this.items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Linear scan for the first entry with the given label id. That entry is refreshed from the
     * database before its index is returned, so the next bind shows current data. Returns -1 when
     * no entry matches, including entries whose label id is null.
     */
    public final int findPositionByLabelId(long labelId) {
        int index = 0;
        for(QuickCompare item : items){
            if(item.getLabel_id() != null && item.getLabel_id() == labelId){
                item.refresh();
                return index;
            }
            index++;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quick_compare_item, parent, false);
        return new ViewHolder(itemView);
    }

}
