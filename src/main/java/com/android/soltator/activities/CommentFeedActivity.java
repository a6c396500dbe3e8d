package com.android.soltator.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.Activity;
import com.android.soltator.jobqueue.LikeActivityJob;
import com.android.soltator.jobqueue.events.IdJob;
import com.android.soltator.jsonModels.ActivityItem;
import com.android.soltator.restmanager.jsonModels.CommentBasic;
import com.android.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.android.soltator.retrofit.RestClient;
import com.soltator.android.activities.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.IOException;

import soltator.web.app.R;

/**
 * One feed activity, such as a review (extra ACTIVITY_ID): what was said, its likes and its
 * comments. The user can like it.
 */
public class CommentFeedActivity extends BaseActivity {

    private long activityId;
    private ActivityItem activityItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityId = getIntent().getLongExtra("ACTIVITY_ID", 0);
        if (activityId == 0) {
            supportFinishAfterTransition();
            return;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.activity_comment_feed);
        findViewById(R.id.like).setOnClickListener(v -> like());
        EventBus.getDefault().register(this);
        new Thread(this::load).start();
    }

    private void load() {
        try {
            final ActivityItem item = RestClient.getInstance().restGoApi.getActivityDetail(activityId).execute().body();
            final CommentBasic[] comments = RestClient.getInstance().restGoApi.getActivityComments(activityId, 0, 50).execute().body();
            runOnUiThread(() -> show(item, comments));
        } catch (IOException e) {
            // Nothing loaded: show the stored likes, with liking disabled.
            runOnUiThread(() -> show(null, null));
        }
    }

    private void show(ActivityItem item, CommentBasic[] comments) {
        activityItem = item;
        if (item != null && item.getObject() instanceof UserVintageBackend && ((UserVintageBackend) item.getObject()).review != null) {
            UserVintageBackend userVintage = (UserVintageBackend) item.getObject();
            ((TextView) findViewById(R.id.review)).setText(getString(R.string.review_rating_and_note,
                    String.format(MainApplication.fallbackLocale, "%.1f", userVintage.review.getRating()),
                    userVintage.review.getNote() != null ? userVintage.review.getNote() : ""));
        }
        findViewById(R.id.like).setEnabled(item != null && (item.user_context == null || item.user_context.getLike_id() == null));
        showLikes();
        LinearLayout list = (LinearLayout) findViewById(R.id.comments);
        for (CommentBasic comment : comments != null ? comments : new CommentBasic[0]) {
            TextView text = new TextView(this);
            text.setText(comment.text);
            list.addView(text);
        }
    }

    /** The likes as stored once liked here, else as the server counts them. */
    private void showLikes() {
        Activity activity = SoltatorDatabaseHelper.activityDao.load(activityId);
        int likes = activity != null && activity.getActivityStatistics() != null ? activity.getActivityStatistics().getLikes_count()
                : activityItem != null && activityItem.statistics != null ? activityItem.statistics.getLikes_count() : 0;
        ((TextView) findViewById(R.id.likes_count)).setText(getResources().getQuantityString(R.plurals.likes_count, likes, likes));
    }

    private void like() {
        if (activityItem != null) {
            MainApplication.getJobManager().addJobInBackground(new LikeActivityJob(activityItem));
            findViewById(R.id.like).setEnabled(false);
            showLikes();
        }
    }

    @Subscribe
    public void onLiked(IdJob event) {
        if (event.id == activityId) {
            runOnUiThread(this::showLikes);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
