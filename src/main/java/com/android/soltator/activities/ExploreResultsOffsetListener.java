/*
 * Cross-fades white text as the app bar scrolls and records whether the bar is fully expanded. The
 * toolbar title and subtitle become opaque as the bar collapses, while the header views fade by
 * the complementary amount.
 */
package com.android.soltator.activities;

import android.graphics.Color;
import android.support.design.widget.AppBarLayout;

final class ExploreResultsOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    private final ExploreResultsActivity activity;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Toolbar titles fade in as the app bar collapses, the header texts fade out
        int alphaTitles = Math.round(65025.0F / appBarLayout.getTotalScrollRange() / 255.0F * -verticalOffset);
        if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            alphaTitles = 255;
        }
        if (alphaTitles >= 255) {
            alphaTitles = 255;
        }
        // Titles stay hidden below half opacity. From 128 to 249 a log curve maps 128 to 0 and 249
        // to about 244, so the titles appear late and then quickly.
        if (alphaTitles < 128) {
            alphaTitles = 0;
        } else if (alphaTitles < 250) {
            alphaTitles -= 53;
            alphaTitles = (int) (Math.log(alphaTitles / 75.0F) * 255.0);
        }

        int colorTitles = alphaTitles, colorSubtitle = 255 - alphaTitles;

        activity.toolbar.setTitleTextColor(Color.argb(colorTitles, 255, 255, 255));
        activity.toolbar.setSubtitleTextColor(Color.argb(colorTitles, 255, 255, 255));

        activity.titleView.setTextColor(Color.argb(colorSubtitle, 255, 255, 255));
        activity.subtitleView.setTextColor(Color.argb(colorSubtitle, 255, 255, 255));

        activity.appBarExpanded = verticalOffset == 0;
    }

    ExploreResultsOffsetListener(ExploreResultsActivity activity) {
        this.activity = activity;
    }
}
