/*
 * Binds a review author's name, circular avatar and badge views, either from a backend review
 * object or from a review stored in the local database. Both paths first reset the views to a
 * placeholder image, empty name and hidden badges, so a reused view does not keep earlier data
 * when the user is missing. The name shows the localized "you" string for the signed-in user and
 * otherwise the alias. The featured mark takes precedence over the premium crown, which only
 * appears in shop markets.
 */
package com.soltator.android.views;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.SubscriptionName;
import com.android.soltator.databasemanager.vivinomodels.PremiumSubscription;
import com.android.soltator.databasemanager.vivinomodels.Review;
import com.android.soltator.databasemanager.vivinomodels.User;
import com.android.soltator.jsonModels.Membership;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.restmanager.vivinomodels.ReviewBackend;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.android.R;

public final class UserAvatarBinder {

    public static void bindUser(final ReviewBackend reviewBackend, TextView ownerNameText,
                                ImageView ownerAvatarImage, View featuredMark, View premiumCrown) {
        ownerAvatarImage.setImageDrawable(ImageTransforms.getPlaceholderDrawable());
        ownerNameText.setText("");
        featuredMark.setVisibility(View.GONE);
        premiumCrown.setVisibility(View.GONE);

        if (reviewBackend.user != null) {
            // Comparing through longValue avoids Long identity comparison; a null id skips this
            // and falls through to the alias.
            if (reviewBackend.user.getId() != null && reviewBackend.user.getId().longValue() == MainApplication.getCurrentUserId()) {
                ownerNameText.setText(R.string.you);
            } else if (!TextUtils.isEmpty(reviewBackend.user.getAlias())) {
                ownerNameText.setText(reviewBackend.user.getAlias());
            }

            // getVariationImage is called once as the guard and again for the URL; when it yields
            // null the placeholder set above stays.
            if (reviewBackend.user.image != null &&
                    VintageHelper.getVariationImage(reviewBackend.user.image.variations) != null) {
                RequestCreator requestCreator = Picasso.get()
                        .load(VintageHelper.getVariationImage(reviewBackend.user.image.variations));
                // fit() sizes the request to the ImageView bounds, which centerCrop needs in order
                // to crop.
                requestCreator.fit();
                requestCreator
                        .centerCrop()
                        .placeholder(ImageTransforms.getPlaceholderDrawable())
                        .transform(ImageTransforms.circle)
                        .error(ImageTransforms.getPlaceholderDrawable())
                        .into(ownerAvatarImage, null);
            }

            Boolean isFeatured = reviewBackend.user.getIs_featured();
            SubscriptionName subscriptionName = reviewBackend.user.premium_subscription != null ? reviewBackend.user.premium_subscription.getName() : null;

            // Example: a premium-trial user in a shop market who is not featured gets the crown;
            // the same user with is_featured true gets only the featured mark. The crown also
            // shows for the signed-in user when the app membership is PREMIUM, whatever the
            // subscription name.
            if (isFeatured != null && isFeatured) {
                featuredMark.setVisibility(View.VISIBLE);
            } else if (MainApplication.isCountryInShopMarkets() && (reviewBackend.user.getId() != null &&
                    reviewBackend.user.getId().longValue() == MainApplication.getCurrentUserId() &&
                    MainApplication.getMembership() == Membership.PREMIUM ||
                    subscriptionName != null && (subscriptionName == SubscriptionName.Premium || subscriptionName == SubscriptionName.Premium_Trial))) {
                premiumCrown.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void bindReviewUser(final Long reviewId, TextView ownerNameText,
                                      ImageView ownerAvatarImage, View featuredMark, View premiumCrown) {
        ownerAvatarImage.setImageDrawable(ImageTransforms.getPlaceholderDrawable());

        // The name view may be null in this path, unlike in bindUser; the image and badge views
        // are still required.
        if (ownerNameText != null) {
            ownerNameText.setText("");
        }

        featuredMark.setVisibility(View.GONE);
        premiumCrown.setVisibility(View.GONE);

        Review review = SoltatorDatabaseHelper.reviewDao.load(reviewId);
        // Leaves the views in their reset state when the review or its user link is missing.
        if (review == null || review.getUserId() == null || review.getReview_user() == null) {
            return;
        }

        // Refresh user object.
        try {
            // Detaching drops the cached user entity from the DAO session so the following load
            // reads fresh database values; a failed detach is ignored and the load still runs.
            SoltatorDatabaseHelper.userDao.detach(review.getReview_user());
        } catch (Exception e) {
            // Detach might fail.
        }
        User reviewUser = SoltatorDatabaseHelper.userDao.load(review.getReview_user().getId());

        if (reviewUser == null) {
            return;
        }

        if (ownerNameText != null) {
            if (reviewUser.getId() != null && reviewUser.getId().longValue() == MainApplication.getCurrentUserId()) {
                ownerNameText.setText(R.string.you);
            } else if (!TextUtils.isEmpty(reviewUser.getAlias())) {
                ownerNameText.setText(reviewUser.getAlias());
            }
        }

        // getVariationImage is given the user's image before the null check, so the guard below
        // needs both the image and the resolved URI to be present.
        Uri imageUri = VintageHelper.getVariationImage(reviewUser.getWineImage());

        if (reviewUser.getWineImage() != null && imageUri != null) {
            RequestCreator requestCreator = Picasso.get()
                    .load(imageUri);
            requestCreator.fit();
            requestCreator
                    .centerCrop()
                    .placeholder(ImageTransforms.getPlaceholderDrawable())
                    .transform(ImageTransforms.circle)
                    .error(ImageTransforms.getPlaceholderDrawable())
                    .into(ownerAvatarImage, null);
        } else {
            ownerAvatarImage.setImageDrawable(ImageTransforms.getPlaceholderDrawable());
        }

        Boolean isFeatured = reviewUser.getIs_featured();
        PremiumSubscription premiumSubscription = reviewUser.getPremiumSubscription();
        SubscriptionName subscriptionName = premiumSubscription != null ? premiumSubscription.getName() : null;

        // Unlike bindUser, the signed-in check for the crown uses the review's user id rather than
        // the loaded user's id.
        if (isFeatured != null && isFeatured) {
            featuredMark.setVisibility(View.VISIBLE);
        } else if (MainApplication.isCountryInShopMarkets() && (review.getUserId() != null &&
                review.getUserId().longValue() == MainApplication.getCurrentUserId() && MainApplication.getMembership() == Membership.PREMIUM ||
                subscriptionName != null && (subscriptionName == SubscriptionName.Premium || subscriptionName == SubscriptionName.Premium_Trial))) {
            premiumCrown.setVisibility(View.VISIBLE);
        }
    }
}
