/*
 * Shows the label scans of a quick comparison as a horizontal, swipeable thumbnail strip under the
 * camera, behind a one-time guide. onAttach takes the parent fragment as the CameraListener,
 * onCreateView builds the strip, and onResume purges rows older than a day, reloads the adapter
 * and appends an empty trailing slot. Between onStart and onStop the fragment listens on the
 * EventBus. A captured file is loaded into a full-size image, animateLabelIntoList shrinks it
 * toward the strip, and QuickCompareThumbListener inserts the row, while match results redraw a
 * row and log analytics. recyclerView, adapter, callback, hasPendingScan and animationDuration are
 * shared with the swipe callback and the thumb listener.
 */
package com.android.soltator.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.android.soltator.CameraEventTracker;
import com.android.soltator.MainApplication;
import com.android.soltator.callbacks.ToggleCallback;
import com.android.soltator.camera.CameraFragment;
import com.android.soltator.camera.CameraListener;
import com.android.soltator.camera.HorizontalCenteredLayoutManager;
import com.android.soltator.camera.QuickCompareAdapter;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.MatchStatus;
import com.android.soltator.databasemanager.vivinomodels.LabelScan;
import com.android.soltator.databasemanager.vivinomodels.QuickCompare;
import com.android.soltator.databasemanager.vivinomodels.QuickCompareDao;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.android.soltator.jobqueue.events.FileHolder;
import com.android.soltator.jobqueue.events.IdFlagJob;
import com.android.soltator.jobqueue.events.ItemIdJob;
import com.android.soltator.jobqueue.events.LabelScanListJob;
import com.android.soltator.jobqueue.events.LabelScanViewJob;
import com.android.soltator.jobqueue.events.VintageViewJob;
import com.android.soltator.views.helpers.BitmapFromFile;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.MemoryPolicy;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.camera.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class QuickCompareFragment extends Fragment implements ToggleCallback {

    /**
     * Log tag used when the purge in onResume fails or the last list child is missing.
     */
    static final String TAG = "QuickCompareFragment";

    /**
     * Package-visible so QuickCompareSwipeCallback and QuickCompareThumbListener can reach the
     * strip, its adapter and the parent camera listener; recyclerView and adapter are set in
     * onCreateView and callback in onAttach.
     */
    RecyclerView recyclerView;
    QuickCompareAdapter adapter;
    CameraListener callback;

    /**
     * Whether or not this fragment is currently visible.
     */
    private boolean userVisible = false;
    /**
     * Child 0 is the guide and child 1 the strip; onReset shows the guide and tapping okView shows
     * the strip.
     */
    private ViewAnimator guideAnimator;
    private View okView;
    /**
     * Full-size image of the latest capture that is animated into the strip; its tag carries the
     * matching QuickCompare for QuickCompareThumbListener.
     */
    private ImageView labelImage;
    /**
     * Set when a capture arrives and cleared only when a swipe empties the strip; while it is set,
     * isSelected reports false.
     */
    boolean hasPendingScan;

    /**
     * Milliseconds for the shrink animation, also used by the swipe callback as the delay before
     * it refreshes the adapter.
     */
    static int animationDuration = 400;

    public static QuickCompareFragment newInstance() {
        QuickCompareFragment fragment = new QuickCompareFragment();
        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor.
     */
    public QuickCompareFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.quick_compare_fragment_layout, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.quick_compare_list);
        guideAnimator = (ViewAnimator) rootView.findViewById(R.id.guide_container);
        okView = rootView.findViewById(R.id.ok);
        labelImage = (ImageView) rootView.findViewById(R.id.label);

        // Dismissing the guide shows the strip, tells the parent the camera is closed, re-runs
        // updateGuide and stores the dismissal so later views start on the strip.
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideAnimator.setDisplayedChild(1);
                callback.onCameraClosed();
                updateGuide();
                recyclerView.setVisibility(View.VISIBLE);

                MainApplication.getWineListPreferences().edit().putBoolean("compare_guide_dismissed", true).apply();
            }
        });

        // A guide dismissed earlier goes straight to the strip.
        if (MainApplication.getWineListPreferences().getBoolean("compare_guide_dismissed", false)) {
            guideAnimator.setDisplayedChild(1);
        }

        // The strip may use the screen width less the margin on both sides; for a 1080 px screen
        // and a 32 px margin that is 1016 px, passed with the thumbnail width to the layout
        // manager.
        long margin = getResources().getDimensionPixelSize(R.dimen.quick_compare_margin);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        float maxWidth = size.x - margin * 2;

        final HorizontalCenteredLayoutManager layoutManager = new HorizontalCenteredLayoutManager(getContext(),
                maxWidth, getResources().getDimensionPixelSize(R.dimen.quick_compare_thumb_width));
        recyclerView.setLayoutManager(layoutManager);

        boolean fixed = recyclerView.hasFixedSize();

        adapter = new QuickCompareAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Rows are removed by swiping up or down; the swipe callback keeps the trailing empty slot
        // from being swiped.
        ItemTouchHelper.SimpleCallback touchHelperCallback = new QuickCompareSwipeCallback(this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchHelperCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // The id passed here is loaded as a QuickCompare id.
        adapter.itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Open the matched vintage, or the label scan once it is no longer just created.
                QuickCompare quickCompare = SoltatorDatabaseHelper.quickCompareDao.load(id);
                // Refresh re-reads the row and its label scan from the database so results written
                // by other jobs are seen; a failing scan refresh is ignored.
                quickCompare.refresh();
                if (quickCompare.getLabelScan() != null) {
                    try {
                        quickCompare.getLabelScan().refresh();
                    } catch (Exception e) {
                    }
                }

                // When the row has no user vintage but its scan names one, it is looked up by that
                // id and saved on the row.
                UserVintage uv = quickCompare.getUserVintage();
                if (uv == null && quickCompare.getLabelScan().getUser_vintage_id() != null) {
                    uv = SoltatorDatabaseHelper.userVintageDao.queryBuilder()
                            .where(UserVintageDao.Properties.Id.eq(quickCompare.getLabelScan().getUser_vintage_id()))
                            .build().unique();
                    if (uv != null) {
                        quickCompare.setUserVintage(uv);
                        quickCompare.update();
                    }
                }

                // Fixup missing links between label scan and user vintage
                if (uv != null && uv.getLabelScan() == null && quickCompare.getLabelScan()  != null) {
                    uv.setLabelScan(quickCompare.getLabelScan());
                    uv.update();
                }

                // A known vintage id opens the vintage view; otherwise the scan view opens only
                // for a status other than Created, so a null or Created status opens nothing.
                if (quickCompare.getLabelScan().getVintage_id() != null) {
                    EventBus.getDefault().post(new VintageViewJob(getActivity(), quickCompare.getUserVintage(),
                            quickCompare.getLabelScan().getVintage_id(), quickCompare.getLabelScan().getId(), view, 1));
                } else if (quickCompare.getLabelScan().getMatch_status() != null &&
                        quickCompare.getLabelScan().getMatch_status() != MatchStatus.Created) {

                    EventBus.getDefault().post(new LabelScanViewJob(getActivity(), quickCompare.getLabelScan(), uv, view, 1));
                }
            }
        };

        return rootView;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // The listener is the parent fragment, not the activity; a parent of another type
            // fails the cast and is rethrown with a message, while a missing parent leaves
            // callback null.
            callback = (CameraListener) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement CameraFragmentCallback");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        updateGuide();

        if (isVisibleToUser) {
            CameraFragment.markGuideSeen();

            // Until the guide is dismissed, showing the page asks the parent to retake and toggle
            // the flash and hides the strip behind the guide.
            if (!MainApplication.getWineListPreferences().getBoolean("compare_guide_dismissed", false) &&
                    callback != null) {
                callback.onRetakeRequested();
                callback.onFlashToggled();
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final FileHolder event) {
        if (!userVisible) return;

        // The camera is readied for the next shot at once, before this capture's row exists in the
        // strip.
        callback.onRetakeRequested();
        hasPendingScan = true;

        QuickCompare compare = null;
        if (SoltatorDatabaseHelper.quickCompareDao != null) {
            compare = SoltatorDatabaseHelper.quickCompareDao.load(event.id);
        }

        // Without a network, the scan's status is saved as Offline.
        if (compare != null && !MainApplication.isNetworkAvailable()) {
            LabelScan scan = compare.getLabelScan();
            if (scan != null) {
                scan.setMatch_status(MatchStatus.Offline);
                scan.update();
            }
        }

        // QuickCompareThumbListener reads this tag when the animation ends to add the row; a null
        // tag adds nothing.
        labelImage.setTag(compare);

        // The count includes the new capture: an empty strip gives 1, while a filled strip already
        // holds an empty trailing slot, so 3 rows plus that slot give 4.
        if (adapter.getItemCount() == 0) {
            callback.onPageSelected2(adapter.getItemCount() + 1);
        } else {
            callback.onPageSelected2(adapter.getItemCount());
        }

        // Posting waits for a layout pass so the image's measured size is known before Picasso
        // resizes to it.
        labelImage.post(new Runnable() {
            @Override
            public void run() {
                int width = labelImage.getMeasuredWidth();
                int height = labelImage.getMeasuredHeight();

                RequestCreator request = Picasso.get().load(event.file);
                request.noFade();

                // NO_CACHE keeps each capture out of Picasso's memory cache; once loaded, the
                // animation is posted and the parent is asked to capture.
                request.resize(width, height).centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE).into(labelImage, new Callback() {

                    @Override
                    public void onSuccess() {
                        labelImage.post(new Runnable() {
                            @Override
                            public void run() {
                                animateLabelIntoList(QuickCompareFragment.this, labelImage);
                            }
                        });
                        callback.onCaptureRequested();
                    }

                    @Override
                    public void onError(Exception e) {
                        // If Picasso fails, the file is decoded directly so the animation still
                        // runs with an image.
                        labelImage.setImageBitmap(BitmapFromFile.getBitmapFromFile(event.file));

                        labelImage.post(new Runnable() {
                            @Override
                            public void run() {
                                animateLabelIntoList(QuickCompareFragment.this, labelImage);
                            }
                        });
                        callback.onCaptureRequested();
                    }
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IdFlagJob event) {
        if (!userVisible) return;

        trackScanResult(event.id);

        int labelPosition = this.adapter.findPositionByLabelId(event.id);
        if (labelPosition != -1) {
            this.adapter.notifyItemChanged(labelPosition);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemIdJob event) {
        if (!userVisible) return;

        trackScanResult(event.id);

        int labelPosition = this.adapter.findPositionByLabelId(event.id);
        if (labelPosition != -1) {
            this.adapter.notifyItemChanged(labelPosition);
        }
    }

    /**
     * Counts statuses across all rows: Matched, Created as processing, anything else, Offline or
     * null included, as unmatchable. Rows Matched, Created and Offline give 1, 1, 1, and the
     * compare-all event is skipped because 3 rows differ from 1 matched.
     */
    private static void trackScanResult(long labelScanId) {
        final LabelScan labelScan = SoltatorDatabaseHelper.labelScanDao.load(labelScanId);

        if (labelScan != null) {
            final List<QuickCompare> quickCompareList = SoltatorDatabaseHelper.quickCompareDao.loadAll();
            int matched = 0;
            int processing = 0;
            int unmatchable = 0;

            for (QuickCompare quickCompare : quickCompareList) {
                if (MatchStatus.Matched.equals(quickCompare.getLabelScan().getMatch_status())) {
                    matched++;
                } else if (MatchStatus.Created.equals(quickCompare.getLabelScan().getMatch_status())) {
                    processing++;
                } else {
                    unmatchable++;
                }
            }
            if (quickCompareList.size() == matched) {
                // "If all scans is matched track: Compare Camera Flow: Compare all"
                CameraEventTracker.trackEvent(AnalyticsEvents.EventName.COMPARE_CAMERA_FLOW_COMPARE_ALL);
            }
            // Stays 0 when the scan has no vintage or the vintage has no local statistics.
            float avgRating = 0f;
            if (labelScan.getVintage() != null && labelScan.getVintage().getLocal_statistics() != null) {
                avgRating = labelScan.getVintage().getLocal_statistics().getRatings_average().floatValue();
            }

            // Track the scan result together with the current counts of matched, processing and unmatchable scans.
            Serializable[] parameters = {"Result", labelScan.getMatch_status(),
                    "Avg rating", avgRating,
                    "Scans matched", matched,
                    "Scans processing", processing,
                    "Scans unmatchable", unmatchable};
            CameraEventTracker.trackEvent(AnalyticsEvents.EventName.COMPARE_CAMERA_FLOW_RESPONSE_SCAN, parameters);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (SoltatorDatabaseHelper.quickCompareDao != null) {

            // Rows created more than 24 * 60 * 60 * 1000 = 86,400,000 ms ago are deleted in one
            // transaction; an exception skips the commit and is logged, and endTransaction runs
            // either way.
            SoltatorDatabaseHelper.beginTransaction();
            try {
                List<QuickCompare> count = SoltatorDatabaseHelper.quickCompareDao.queryBuilder()
                        .where(QuickCompareDao.Properties.CreatedOn.lt(System.currentTimeMillis() - 24 * 60 * 60 * 1000))
                        .build().list();
                for (QuickCompare item : count) {
                    item.delete();
                }

                SoltatorDatabaseHelper.commitTransaction();
            } catch(Exception e) {
                Log.e(TAG, "Exception: " + e);
            } finally {
                SoltatorDatabaseHelper.endTransaction();
            }

            List<QuickCompare> quickvintages = SoltatorDatabaseHelper.quickCompareDao.loadAll();
            List<LabelScan> labels = new ArrayList<>();
            // Rows without a label scan are deleted, and the scans of the rest are posted in a
            // LabelScanListJob.
            for (QuickCompare quickCompare : quickvintages) {
                LabelScan scan = quickCompare.getLabelScan();
                if (scan != null) {
                    labels.add(scan);
                } else {
                    quickCompare.delete();
                }
            }

            // Reloaded so the adapter gets the list after those deletions.
            quickvintages = SoltatorDatabaseHelper.quickCompareDao.loadAll();
            EventBus.getDefault().post(new LabelScanListJob(labels));

            // Cleared and notified before refilling so the previous rows, any empty slot included,
            // are dropped.
            adapter.items.clear();
            adapter.notifyDataSetChanged();

            adapter.items.addAll(quickvintages);
            adapter.notifyDataSetChanged();

            int count = quickvintages.size();
            // This count excludes the empty slot, which is appended last.
            callback.onPageSelected2(count);
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);

            updateGuide();

            // Add an empty item at the end of the list.
            if (quickvintages.size() > 0) {
                // Only a non-empty strip gets the trailing slot, which the swipe callback refuses
                // to swipe and QuickCompareThumbListener replaces with the next capture.
                adapter.addItem(new QuickCompare(0L));
            }
        }
    }

    /**
     * Asks the parent to retake only while the page is visible and the strip holds rows; adapter
     * is null before onCreateView.
     */
    private void updateGuide() {
        if (adapter != null && adapter.getItemCount() > 0 && userVisible) {
            callback.onRetakeRequested();
        }
    }

    @Override
    public void onStart() {
        // Events arrive only between onStart and onStop, and each handler also ignores them while
        // the page is not visible.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Moves and shrinks the label image toward the slot after the last filled thumbnail. Example:
     * a 1000 px wide list centers at 500; a last filled child ending at 650 and 100 px wide gives
     * a spot of 700 and x = -200, so translateX = 200. An empty adapter leaves the spot at 500 and
     * translateX at 0.
     */
    static void animateLabelIntoList(final QuickCompareFragment fragment, final ImageView view) {

        int labelHeight = fragment.recyclerView.getHeight();
        int recyclerWidth = fragment.recyclerView.getWidth();
        int heightOffset = view.getHeight();

        float translateX = recyclerWidth / 2;
        float defaultSpot = translateX;

        if (fragment.adapter.getItemCount() > 0) {
            // Translate the view to the last filled spot in the list.
            int childPos = fragment.recyclerView.getChildCount() - (fragment.adapter.getItemCount() > 0 ? 1 : 0);
            View firstChild = fragment.recyclerView.getChildAt(childPos - 1);
            if (firstChild != null) {
                int paddingLeft = firstChild.getPaddingLeft();
                int paddingRight = firstChild.getPaddingRight();

                int itemWidth = (firstChild.getRight() - firstChild.getLeft());
                int offset = (itemWidth) / 2;
                defaultSpot = firstChild.getRight() + offset;
            } else {
                // Fall back to the full width of the list.
                Log.w(TAG, "last item is null - is it off screen ?");
                // With no such child, as when fewer than two are on screen, the spot is the list's
                // right edge.
                defaultSpot = recyclerWidth;
            }
        }

        float x = translateX - defaultSpot;
        // A spot right of center makes x negative, and it is flipped into the positive distance
        // from the center.
        translateX = x < translateX ? -1 * x : x;

        float minWidth = fragment.getResources().getDimension(R.dimen.quick_compare_thumb_width);
        // Scales the image down to thumbnail width, e.g. 200 / 1000 gives 0.2 on both axes.
        float scaleFactor = minWidth / view.getWidth();
        // Half the difference between the image and list heights, e.g. (1200 - 400) / 2 = 400 px
        // downward.
        float translateY = (heightOffset - labelHeight) / 2f;

        // QuickCompareThumbListener builds the thumbnail when the animation starts and inserts the
        // row when it ends.
        view.animate().scaleX(scaleFactor)
                .scaleY(scaleFactor)
                .setDuration(animationDuration)
                .setInterpolator(new AccelerateInterpolator())
                .translationX(translateX)
                .translationY(translateY)
                .setListener(new QuickCompareThumbListener(fragment, view))
                .start();
    }

    /**
     * Draws an opaque rounded rectangle with radius pixels on a transparent ARGB_8888 bitmap of
     * the source's size, then SRC_IN paints the source only inside that shape, leaving the corners
     * transparent. The source is not changed.
     */
    public static Bitmap roundCorners(Bitmap source, int pixels) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        final int color = 0xff000000;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);

        return result;
    }

    /**
     * Reset view position, scaling and translation.
     */
    static void resetLabelView(View view) {
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0);
        view.setTranslationY(0);
    }

    @Override
    public void onReset() {
        if (guideAnimator != null) {
            guideAnimator.setDisplayedChild(0);
            CameraEventTracker.trackEvent(AnalyticsEvents.EventName.COMPARE_CAMERA_FLOW_BUTTON_HELP);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isSelected() {
        if (guideAnimator == null) {
            return false;
        }

        if (guideAnimator.getDisplayedChild() == 0) {
            return false;
        }

        if (hasPendingScan) {
            return false;
        }

        if (adapter != null) {
            return adapter.getItemCount() == 0;
        }
        return true;
    }
}
