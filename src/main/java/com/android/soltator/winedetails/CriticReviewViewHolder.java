/*
 * Shows the critic reviews of a vintage. Reviews come from either a stored review list or a
 * checkout deal, and both are wrapped as CriticReviewData. Each review is matched to its
 * WineCritic row by id and the list is sorted by critic rank. The reviews are laid out in a
 * two-span grid, where each cell is planned as full or half width before the adapter is attached.
 * Reviews that carry a tasting note also go into a snapping list of notes, with a dot indicator
 * when there are at least two notes. The criticsById map is filled once in the constructor and is
 * read by the comparator, the row planning and both adapters. A review whose critic is not in the
 * map is still shown, but without a name, score display or image.
 */
package com.android.soltator.winedetails;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.WineCritic;
import com.android.soltator.databasemanager.vivinomodels.WineCriticDao;
import com.android.soltator.databasemanager.vivinomodels.WineCriticReview;
import com.android.soltator.jsonModels.CheckoutPrice;
import com.android.soltator.jsonModels.CriticReview;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.views.IndicatorRatingBar;
import com.android.soltator.views.SpannableTextView;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ru.noties.markwon.Markwon;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import soltator.web.app.R;

public final class CriticReviewViewHolder extends RecyclerView.ViewHolder {
    /**
     * Used as the context for inflating and for adapters, and for resources and the score string.
     */
    final VintageDetailsActivity activity;
    /**
     * Filled by one database query in the constructor, before sorting. Every later lookup checks
     * containsKey first, so a review whose critic id has no row is drawn without critic details.
     */
    final Map<Long, WineCritic> criticsById;
    /**
     * Dot indicator for the tasting notes. It gets an adapter only when there are at least two
     * notes, so the scroll listener checks the adapter type before using it.
     */
    final RecyclerView indicatorRecycler;
    final RecyclerView reviewsRecycler;
    /**
     * Also read by ScrollHeightUpdater, which casts its layout manager to LinearLayoutManager.
     */
    final RecyclerView tastingNotesRecycler;

    /**
     * Planned width of one review cell in the two-span grid. FULL takes both spans. HALF takes one
     * span, or both when it ends up alone in its row.
     */
    private enum ReviewSpanSize {
        HALF,
        FULL
    }

    // Orders reviews by critic rank; reviews without a known critic compare as equal
    final class CriticReviewComparator implements Comparator<CriticReviewData> {
        @Override
        public final int compare(CriticReviewData o1, CriticReviewData o2) {
            // A real comparison needs both critics in the map. Returning 0 otherwise keeps that
            // pair in its input order, because Collections.sort is stable.
            WineCritic secondCritic = null;
            // Lower rank values sort first.
            WineCritic firstCritic = CriticReviewViewHolder.this.criticsById.containsKey(o1.getWineCriticId()) ? CriticReviewViewHolder.this.criticsById.get(o1.getWineCriticId()) : null;
            if (CriticReviewViewHolder.this.criticsById.containsKey(o2.getWineCriticId())) {
                secondCritic = CriticReviewViewHolder.this.criticsById.get(o2.getWineCriticId());
            }
            if (firstCritic == null || secondCritic == null) {
                return 0;
            }
            return Integer.compare(firstCritic.getRank(), secondCritic.getRank());
        }
    }

    /**
     * Draws count dots and marks the dot at selectedIndex. The tasting note scroll listener writes
     * selectedIndex directly and then refreshes this adapter.
     */
    public final class CircleIndicatorAdapter extends RecyclerView.Adapter {
        /**
         * Number of tasting notes, fixed at construction.
         */
        int count;
        /**
         * Starts at 0, so the first dot is selected before any scroll. Every position other than
         * selectedIndex gets the default shape, so an out-of-range value leaves no dot selected
         * when the items rebind.
         */
        int selectedIndex;

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CircleIndicatorViewHolder viewHolder = (CircleIndicatorViewHolder) holder;
            if (position == this.selectedIndex) {
                viewHolder.itemView.setBackgroundResource(R.drawable.selected_circle_indicator_shape);
            } else {
                viewHolder.itemView.setBackgroundResource(R.drawable.default_circle_indicator_shape);
            }
        }

        CircleIndicatorAdapter(int count) {
            this.count = count;
        }

        @Override
        public final int getItemCount() {
            return this.count;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each dot is a plain inflated view, and its look comes entirely from the background
            // chosen in onBindViewHolder.
            return new CircleIndicatorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.circle_indicator_item, parent, false));
        }

        public final class CircleIndicatorViewHolder extends RecyclerView.ViewHolder {
            public CircleIndicatorViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Binds the sorted reviews into the grid. Positions must match the order the span rows were
     * planned in, so the list must not be reordered after construction.
     */
    private final class CriticReviewAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<CriticReviewData> reviews;

        public final class CriticReviewItemViewHolder extends RecyclerView.ViewHolder {
            final SpannableTextView score;
            final TextView name;
            final TextView quote;
            final IndicatorRatingBar starRating;
            final IndicatorRatingBar glassRating;

            public CriticReviewItemViewHolder(View view) {
                super(view);
                this.score = (SpannableTextView) view.findViewById(R.id.score);
                this.quote = (TextView) view.findViewById(R.id.quote);
                this.name = (TextView) view.findViewById(R.id.name);
                this.starRating = (IndicatorRatingBar) view.findViewById(R.id.star_rating);
                this.glassRating = (IndicatorRatingBar) view.findViewById(R.id.glass_rating);
            }
        }

        @Override
        public final int getItemCount() {
            return this.reviews.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            CriticReviewItemViewHolder criticReviewItemViewHolder = (CriticReviewItemViewHolder) viewHolder;
            // Every optional view is reset on each bind because holders are recycled. The score
            // uses INVISIBLE rather than GONE, so it keeps its space.
            criticReviewItemViewHolder.score.setVisibility(View.INVISIBLE);
            criticReviewItemViewHolder.quote.setVisibility(View.GONE);
            criticReviewItemViewHolder.starRating.setVisibility(View.GONE);
            criticReviewItemViewHolder.glassRating.setVisibility(View.GONE);
            criticReviewItemViewHolder.name.setText(null);
            CriticReviewData criticReview = this.reviews.get(position);
            // The pull quote is rendered as Markdown through Markwon.
            if (!TextUtils.isEmpty(criticReview.getPullQuote())) {
                criticReviewItemViewHolder.quote.setVisibility(View.VISIBLE);
                Markwon.setMarkdown(criticReviewItemViewHolder.quote, criticReview.getPullQuote());
                // A review with a pull quote gets a 27sp score, and one without gets 20sp.
                criticReviewItemViewHolder.score.setTextSize(27.0f);
            } else {
                criticReviewItemViewHolder.score.setTextSize(20.0f);
            }
            if (CriticReviewViewHolder.this.criticsById.containsKey(criticReview.getWineCriticId())) {
                WineCritic critic = CriticReviewViewHolder.this.criticsById.get(criticReview.getWineCriticId());
                // score_type picks the display. 0 shows a text score built from the normalized
                // score and score_max through a string resource, 1 shows a star bar and 2 a glass
                // bar, each with score_max symbols. For example, score_max 5 and a score of 4 fill
                // 4 of 5 symbols. Any other value leaves all three hidden but still sets the name.
                switch (critic.getScore_type()) {
                    case 0:
                        criticReviewItemViewHolder.score.setVisibility(View.VISIBLE);
                        criticReviewItemViewHolder.score.setText(CriticReviewViewHolder.this.activity.getString(R.string.critic_score_max_score, criticReview.getScoreNormalized(), critic.getScore_max()));
                        break;
                    case 1:
                        criticReviewItemViewHolder.starRating.setVisibility(View.VISIBLE);
                        criticReviewItemViewHolder.starRating.setNumStars(critic.getScore_max());
                        criticReviewItemViewHolder.starRating.setRating(criticReview.getScoreNormalized());
                        break;
                    case 2:
                        criticReviewItemViewHolder.glassRating.setVisibility(View.VISIBLE);
                        criticReviewItemViewHolder.glassRating.setNumStars(critic.getScore_max());
                        criticReviewItemViewHolder.glassRating.setRating(criticReview.getScoreNormalized());
                        break;
                }
                // The name is set only for a known critic; otherwise it stays cleared by the reset
                // above.
                criticReviewItemViewHolder.name.setText(critic.getName());
            }
        }

        public CriticReviewAdapter(Context context, List<CriticReviewData> reviews) {
            this.context = context;
            this.reviews = reviews;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CriticReviewItemViewHolder(LayoutInflater.from(this.context).inflate(R.layout.critic_review_item_view, parent, false));
        }
    }

    /**
     * Binds the reviews that have a tasting note, one item per note in the snapping list.
     */
    final class TastingNoteAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<CriticReviewData> reviews;

        public final class TastingNoteViewHolder extends RecyclerView.ViewHolder {
            final ImageView image;
            final TextView name;
            final TextView tastingNote;

            public TastingNoteViewHolder(View view) {
                super(view);
                this.image = (ImageView) view.findViewById(R.id.critic_image);
                this.name = (TextView) view.findViewById(R.id.critic_name);
                this.tastingNote = (TextView) view.findViewById(R.id.tasting_note);
            }
        }

        @Override
        public final int getItemCount() {
            return this.reviews.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            TastingNoteViewHolder tastingNoteViewHolder = (TastingNoteViewHolder) viewHolder;
            CriticReviewData criticReview = this.reviews.get(position);
            // Image and name start hidden on each bind. A known critic shows exactly one of them:
            // the image when VintageHelper returns a URI, the name otherwise. An unknown critic
            // shows neither.
            tastingNoteViewHolder.image.setVisibility(View.GONE);
            tastingNoteViewHolder.name.setVisibility(View.GONE);
            if (CriticReviewViewHolder.this.criticsById.containsKey(criticReview.getWineCriticId())) {
                WineCritic critic = CriticReviewViewHolder.this.criticsById.get(criticReview.getWineCriticId());
                Uri image = VintageHelper.getVariationImage(critic.getCriticImage());
                if (image != null) {
                    // Picasso scales the image to the view's bounds and crops its center to fill
                    // it.
                    RequestCreator requestCreator = Picasso.get().load(image);
                    requestCreator.fit();
                    requestCreator.centerCrop().into(tastingNoteViewHolder.image, null);
                    tastingNoteViewHolder.image.setVisibility(View.VISIBLE);
                } else {
                    tastingNoteViewHolder.name.setText(critic.getName());
                    tastingNoteViewHolder.name.setVisibility(View.VISIBLE);
                }
            }
            // The note is rendered as Markdown on every bind, whether or not the critic is known.
            Markwon.setMarkdown(tastingNoteViewHolder.tastingNote, criticReview.getTastingNote());
        }

        public TastingNoteAdapter(Context context, List<CriticReviewData> reviews) {
            this.context = context;
            this.reviews = reviews;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TastingNoteViewHolder(LayoutInflater.from(this.context).inflate(R.layout.critic_review_tasting_note_item_view, parent, false));
        }
    }

    /**
     * Common view of a review from either source: critic id, a whole-number score, and an optional
     * pull quote and tasting note. Empty or null text means that part is not shown.
     */
    public interface CriticReviewData {
        Long getWineCriticId();

        int getScoreNormalized();

        String getPullQuote();

        String getTastingNote();
    }

    /**
     * Stored reviews go through fromCriticReviews, which gives no quotes or notes. This form
     * therefore shows only the score grid, and the tasting note list and indicator stay empty.
     */
    public CriticReviewViewHolder(VintageDetailsActivity activity, ViewGroup parent, List<WineCriticReview> reviews) {
        this(parent, activity, fromCriticReviews(reviews));
    }

    /**
     * Reviews from a checkout deal, which can carry pull quotes and tasting notes.
     */
    public CriticReviewViewHolder(ViewGroup parent, VintageDetailsActivity activity, CheckoutPrice checkoutPrice) {
        this(parent, activity, fromCheckoutPrice(checkoutPrice));
    }

    private CriticReviewViewHolder(ViewGroup parent, final VintageDetailsActivity activity, List<CriticReviewData> criticReviews) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.critic_review, parent, false));
        // A Firebase Performance trace times the whole setup, including the critic query, and is
        // stopped at the end of this constructor.
        Trace trace = FirebasePerformance.startTrace("critic_review_view_holder");
        this.criticsById = new HashMap();
        this.activity = activity;
        this.reviewsRecycler = (RecyclerView) this.itemView.findViewById(R.id.recycler_view_review);
        // Nested scrolling is off so scroll gestures go to the enclosing page rather than this
        // list.
        this.reviewsRecycler.setNestedScrollingEnabled(false);
        // Each review's critic id is collected for a single IN query.
        List<Long> ids = new ArrayList<>();
        for (CriticReviewData data : criticReviews) {
            ids.add(data.getWineCriticId());
        }
        // One DAO query loads all the needed critics. A critic missing from the database simply
        // gets no map entry.
        List<WineCritic> wineCritics = SoltatorDatabaseHelper.wineCriticDao.queryBuilder().where(WineCriticDao.Properties.Id.in(ids)).build().list();
        if (wineCritics != null) {
            for (WineCritic critic : wineCritics) {
                this.criticsById.put(critic.getId(), critic);
            }
        }
        // Sorts in place the one list that the row plan, the grid adapter and the tasting notes
        // all use, so this must come before the row planning.
        Collections.sort(criticReviews, new CriticReviewComparator());
        // Rows hold either one full-width review or up to two half-width ones
        final List<List<ReviewSpanSize>> rows = new ArrayList<>();
        // Any failure while planning rows is logged to Crashlytics, not thrown. Reviews left
        // without a planned cell fall through to full width in getSpanSize.
        try {
            int width;
            try {
                // The available width comes from the scrollview_width dimension when it exists, or
                // else from the screen width in pixels.
                width = (int) activity.getResources().getDimension(R.dimen.scrollview_width);
            } catch (Resources.NotFoundException e) {
                width = activity.getResources().getDisplayMetrics().widthPixels;
            }
            // Width in pixels of one rating symbol, used to judge whether a bar fits in half the
            // width.
            int starWidth = activity.getResources().getDimensionPixelSize(R.dimen.critic_review_star_width);
            // Index of the row being filled. At the top of each pass that row is either new and
            // empty or holds exactly one HALF, because every other branch moves index past a
            // finished row.
            int index = 0;
            for (CriticReviewData data : criticReviews) {
                // Creates the current row on first use, by probing it and catching
                // IndexOutOfBoundsException.
                try {
                    rows.get(index);
                } catch (IndexOutOfBoundsException e) {
                    rows.add(new ArrayList());
                }
                List<ReviewSpanSize> row = rows.get(index);
                int spanSize = row.size();
                // A review can go half width unless its critic shows a star or glass bar that is
                // too wide. Text scores (type 0) and unknown critics never force full width.
                boolean isDynamicWidth = true;
                if (this.criticsById.containsKey(data.getWineCriticId())) {
                    WineCritic wineCritic = this.criticsById.get(data.getWineCriticId());
                    Integer maxScore = null;
                    switch (wineCritic.getScore_type()) {
                        case 1:
                        case 2:
                            maxScore = wineCritic.getScore_max();
                            break;
                    }
                    // Wide rating bars do not fit in half the width
                    if (maxScore != null && !(((float) ((maxScore.intValue() - 1) * starWidth)) < ((float) width) / 2.0f)) {
                        isDynamicWidth = false;
                    }
                }
                // Packing rule: a review with no pull quote and a narrow enough score becomes a
                // HALF; anything else gets a FULL row of its own.
                if (spanSize != 0) {
                    if (spanSize != 1) {
                        continue;
                    } else if (TextUtils.isEmpty(data.getPullQuote()) && isDynamicWidth) {
                        row.add(ReviewSpanSize.HALF);
                        index++;
                    } else {
                        // A FULL cannot share the row. The lone HALF stays alone, the FULL takes
                        // the next row, and index skips past both. For reviews A (half), B
                        // (quoted), C (half) and D (half), the rows become [HALF], [FULL], [HALF,
                        // HALF], so A is drawn full width.
                        index++;
                        rows.add(new ArrayList());
                        rows.get(index).add(ReviewSpanSize.FULL);
                        index++;
                    }
                } else if (TextUtils.isEmpty(data.getPullQuote()) && isDynamicWidth) {
                    // A first HALF waits for a partner, so index stays on this row.
                    row.add(ReviewSpanSize.HALF);
                } else {
                    // A FULL closes its row at once.
                    row.add(ReviewSpanSize.FULL);
                    index++;
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        // Two spans per grid row. The lookup maps each adapter position to its planned cell by
        // walking the rows in order.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(int position) {
                // Counts cells row by row until it reaches position. A HALF returns 1 only when
                // its row holds two cells; a lone HALF and any FULL return 2. With rows [HALF],
                // [FULL], [HALF, HALF], positions 0 and 1 get 2 and positions 2 and 3 get 1.
                int counter = 0;
                for (int i = 0; i < rows.size(); i++) {
                    for (int j = 0; j < rows.get(i).size(); j++) {
                        if (counter == position) {
                            if (rows.get(i).get(j).equals(ReviewSpanSize.HALF)) {
                                if (rows.get(i).size() == 1) {
                                    return 2;
                                }
                                return 1;
                            }
                            return 2;
                        }
                        counter++;
                    }
                }
                // Positions beyond the plan, as after a planning failure, take the full width.
                return 2;
            }
        });
        this.reviewsRecycler.setLayoutManager(layoutManager);
        this.reviewsRecycler.setAdapter(new CriticReviewAdapter(activity, criticReviews));
        this.tastingNotesRecycler = (RecyclerView) this.itemView.findViewById(R.id.recycler_view_tasting_note);
        // PagerSnapHelper settles the list on one note after each drag or fling.
        new PagerSnapHelper().attachToRecyclerView(this.tastingNotesRecycler);
        this.tastingNotesRecycler.setNestedScrollingEnabled(false);
        // A zero change duration stops the notifyDataSetChanged rebind on each idle state from
        // running a visible change animation.
        this.tastingNotesRecycler.getItemAnimator().setChangeDuration(0);
        // The listener reads indicatorRecycler, which is assigned further down. Scroll callbacks
        // only arrive after this constructor has finished, so the field is set by then.
        this.tastingNotesRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // On idle: reset the height to wrap content, rebind, then post the height
                // update so it runs after that layout pass.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    CriticReviewViewHolder.this.tastingNotesRecycler.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    recyclerView.getAdapter().notifyDataSetChanged();
                    recyclerView.post(new ScrollHeightUpdater(CriticReviewViewHolder.this, recyclerView));
                    // Once the list is idle, the last visible position is taken as the current
                    // note for the indicator.
                    int pos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    if (CriticReviewViewHolder.this.indicatorRecycler.getAdapter() instanceof CircleIndicatorAdapter) {
                        CircleIndicatorAdapter circleIndicatorAdapter = (CircleIndicatorAdapter) CriticReviewViewHolder.this.indicatorRecycler.getAdapter();
                        circleIndicatorAdapter.selectedIndex = pos;
                        // NO_POSITION (-1), or a value past the last dot, skips the refresh, so
                        // the dots keep their previous look.
                        if (circleIndicatorAdapter.selectedIndex >= 0 && circleIndicatorAdapter.selectedIndex < circleIndicatorAdapter.count) {
                            circleIndicatorAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        // Only reviews with a non-empty tasting note become items, in rank order.
        List<CriticReviewData> tastingNotes = new ArrayList<>();
        Iterator<CriticReviewData> it = criticReviews.iterator();
        while (it.hasNext()) {
            CriticReviewData data = it.next();
            if (!TextUtils.isEmpty(data.getTastingNote())) {
                tastingNotes.add(data);
            }
        }
        this.tastingNotesRecycler.setAdapter(new TastingNoteAdapter(activity, tastingNotes));
        this.indicatorRecycler = (RecyclerView) this.itemView.findViewById(R.id.recycler_view_circle_indicator);
        this.indicatorRecycler.setNestedScrollingEnabled(false);
        // With zero or one note the indicator gets no adapter and shows nothing.
        if (tastingNotes.size() > 1) {
            this.indicatorRecycler.setAdapter(new CircleIndicatorAdapter(tastingNotes.size()));
        }
        trace.stop();
    }

    /**
     * Wraps each deal review in an anonymous CriticReviewData whose getters read the review's
     * fields on every call.
     */
    private static List<CriticReviewData> fromCheckoutPrice(CheckoutPrice checkoutPrice) {
        List<CriticReviewData> data = new ArrayList<>();
        for (final CriticReview review : checkoutPrice.deal.critic_reviews) {
            data.add(new CriticReviewData() {
                @Override
                public final int getScoreNormalized() {
                    // The normalized score is narrowed to int with a cast.
                    return (int) review.score_normalized;
                }

                @Override
                public final Long getWineCriticId() {
                    return review.wine_critic_id;
                }

                @Override
                public final String getPullQuote() {
                    return review.pull_quote;
                }

                @Override
                public final String getTastingNote() {
                    return review.tasting_note;
                }
            });
        }
        return data;
    }

    /**
     * Wraps stored reviews, which expose only the critic id and score. Pull quote and tasting note
     * are always null, so every review takes the half-width path unless its rating bar is too
     * wide.
     */
    private static List<CriticReviewData> fromCriticReviews(List<WineCriticReview> reviews) {
        List<CriticReviewData> data = new ArrayList<>();
        for (final WineCriticReview review : reviews) {
            data.add(new CriticReviewData() {
                @Override
                public final int getScoreNormalized() {
                    return review.getScore_normalized();
                }

                @Override
                public final Long getWineCriticId() {
                    return review.getWine_critic_id();
                }

                @Override
                public final String getPullQuote() {
                    return null;
                }

                @Override
                public final String getTastingNote() {
                    return null;
                }
            });
        }
        return data;
    }
}
