/*
 * View holder for a related wine style row. The constructor caches its views, and bind fills the
 * level text from a UserWineStyle's level id. bind touches only the level view; the rating texts,
 * star, progress indicator and container stay public and non-final and are left untouched by it.
 */
package com.android.soltator.buyingoptions;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.android.soltator.views.ExplorerProgress;

import soltator.web.app.R;

public final class WineStyleHolder extends RecyclerView.ViewHolder {
    public TextView averageRating;
    public View averageRatingStar;
    public TextView level;
    public TextView name;
    public ExplorerProgress progressIndicator;
    public LinearLayout relatedStyleContainer;
    public TextView yourAverageRating;

    public WineStyleHolder(View view) {
        super(view);
        this.relatedStyleContainer = (LinearLayout) view.findViewById(R.id.llForRelatedStyle);
        this.level = (TextView) view.findViewById(R.id.level);
        this.name = (TextView) view.findViewById(R.id.name);
        this.averageRatingStar = view.findViewById(R.id.average_rating_star);
        this.averageRating = (TextView) view.findViewById(R.id.average_rating);
        this.yourAverageRating = (TextView) view.findViewById(R.id.txtYourAverageRatingForRelatedStyle);
        this.progressIndicator = (ExplorerProgress) view.findViewById(R.id.progressIndicatorForRelatedStyle);
    }

    public final void bind(UserWineStyle userWineStyle) {
        // Reset first because holders are recycled: a row rebound with no known level must not
        // keep the previous row's text or visibility.
        this.level.setVisibility(View.GONE);
        this.level.setText("");
        // Level ids 1 to 4 map to the explorer, enthusiast, expert and ambassador descriptions; a
        // null id or any other value, such as 5, leaves the text empty.
        if (userWineStyle.getLevel_id() != null) {
            if (userWineStyle.getLevel_id().longValue() == 1) {
                this.level.setText(R.string.wine_style_level_explorer_description);
            } else if (userWineStyle.getLevel_id().longValue() == 2) {
                this.level.setText(R.string.wine_style_level_enthusiast_description);
            } else if (userWineStyle.getLevel_id().longValue() == 3) {
                this.level.setText(R.string.wine_style_level_expert_description);
            } else if (userWineStyle.getLevel_id().longValue() == 4) {
                this.level.setText(R.string.wine_style_level_ambassador_description);
            }
        }
        // Visibility follows the text, so only a matched level id shows the view; for example, id
        // 3 shows the expert description while id 5 stays GONE.
        if (!TextUtils.isEmpty(this.level.getText())) {
            this.level.setVisibility(View.VISIBLE);
        }
    }
}
