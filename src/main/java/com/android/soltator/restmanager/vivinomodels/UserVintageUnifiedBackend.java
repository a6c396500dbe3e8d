/*
 * Adapts a server-side user vintage record to the ReviewDisplayData interface, so a display layer
 * can read wine, review, scan, user and price fields without checking for nulls itself. Most
 * getters walk a chain of nested objects, such as the inherited vintage, review and label_scan,
 * and return null, zero or a fixed default as soon as a link is missing. User-related getters look
 * at userBackend first and fall back to the stored user entity. getWishlistedAt also queries the
 * local greenDAO database through SoltatorDatabaseHelper.userVintageDao, so that DAO must be set
 * up before it is called.
 */
package com.android.soltator.restmanager.vivinomodels;

import android.net.Uri;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.MatchStatus;
import com.android.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.android.soltator.databasemanager.othermodels.SubscriptionName;
import com.android.soltator.databasemanager.othermodels.UploadStatus;
import com.android.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.android.soltator.databasemanager.vivinomodels.LabelScan;
import com.android.soltator.databasemanager.vivinomodels.User;
import com.android.soltator.databasemanager.vivinomodels.UserContext;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.android.soltator.databasemanager.vivinomodels.UserVintageUnified;
import com.android.soltator.callbacks.ReviewDisplayData;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.restmanager.jsonModels.PriceAvailabilityBackend;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class UserVintageUnifiedBackend extends UserVintageBackend implements ReviewDisplayData {

    /**
     * Preferred source for the user image, subscription and featured flag; the user entity below
     * is consulted only when this, or the field read from it, is null.
     */
    public UserBackend userBackend;
    public UserContext userContext;
    public User user;
    public long activityId;
    public UserVintageUnified.ActionType actionType;
    /**
     * Social counters for the activity; getLikesCount and getCommentsCount fall back to 0 when
     * this is null.
     */
    public ActivityStatistics statistics;
    public Currency currency;
    /**
     * Source of both the median price (getMedianAmount, getMedianType) and the price that
     * getVCPrice reads.
     */
    public PriceAvailabilityBackend priceAvailabilityBackend;

    public long getActivityId() {
        return activityId;
    }

    @Override
    public UserVintage getUserVintage() {
        return null;
    }

    @Override
    public String getActionType() {
        return null;
    }

    @Override
    public String getVintageYear() {
        if (vintage != null) {
            return vintage.getYear();
        }
        return null;
    }

    @Override
    public int getCellarCount() {
        return 0;
    }

    @Override
    public Date getCreatedAt() {
        return getCreated_at();
    }

    @Override
    public double getPriceAmount() {
        return 0;
    }

    @Override
    public String getPlaceName() {
        if (scan_location != null) {
            return scan_location.getName();
        }
        return null;
    }

    @Override
    public int getPriceBottleQuantity() {
        return 0;
    }

    @Override
    public Currency getPriceCurrency() {
        return null;
    }

    @Override
    public String getPersonalNote() {
        return null;
    }

    @Override
    public String getPricePlaceName() {
        return null;
    }

    @Override
    public long getLocalReviewId() {
        return 0;
    }

    @Override
    public String getWineName() {
        if (vintage != null && vintage.wine != null) {
            return vintage.wine.getName();
        }
        return null;
    }

    @Override
    public String getWineryName() {
        if (vintage != null && vintage.wine != null && vintage.wine.winery != null) {
            return vintage.wine.winery.getName();
        }
        return null;
    }

    @Override
    public String getRegionName() {
        if (vintage != null && vintage.wine != null && vintage.wine.region != null) {
            return vintage.wine.region.getName();
        }
        return null;
    }

    @Override
    public String getCountryCode() {
        // The country code is taken from the wine's region, so it is null whenever the region is
        // missing.
        if (vintage != null && vintage.wine != null && vintage.wine.region != null) {
            return vintage.wine.region.getCountry();
        }
        return null;
    }

    @Override
    public Float getAvgRating() {
        if (vintage != null && vintage.statistics != null) {
            // Returns null rather than 0 when statistics are absent, so a caller can tell "no
            // rating" apart from a zero average.
            return vintage.statistics.getRatings_average();
        }
        return null;
    }

    @Override
    public Currency getCurrency() {
        // TODO: Validate if we're okay with this being null.
        return this.currency;
    }

    @Override
    public long getReviewId() {
        // 0 stands for "no review" here; a caller cannot tell it apart from an id that is really
        // 0.
        if (review != null) {
            return review.getId();
        } else {
            return 0;
        }
    }

    @Override
    public String getReviewNote() {
        if (review != null && review.getNote() != null) {
            return review.getNote();
        } else {
            return null;
        }
    }

    @Override
    public Date getReviewDate() {
        if (review != null && review.getCreated_at() != null) {
            return review.getCreated_at();
        } else {
            return null;
        }
    }

    @Override
    public float getReviewRating() {
        if (review != null) {
            return review.getRating();
        } else {
            return 0f;
        }
    }

    @Override
    public Uri getUserImage() {
        // Only image and variations are null-checked, so a backend user whose small_square is null
        // still returns null here and does not fall back to the stored user's image.
        if (userBackend != null && userBackend.image != null && userBackend.image.variations != null) {
            return userBackend.image.variations.small_square;
        } else if (user != null && user.getWineImage() != null) {
            return user.getWineImage().getVariation_small_square();
        } else {
            return null;
        }
    }

    @Override
    public float getMedianAmount() {
        // Missing price data reads as 0, the same as a real median of 0.
        if (priceAvailabilityBackend != null && priceAvailabilityBackend.median != null) {
            return priceAvailabilityBackend.median.amount;
        } else {
            return 0;
        }
    }

    public PriceAvailabilityType getMedianType() {
        if (priceAvailabilityBackend != null && priceAvailabilityBackend.median != null) {
            return priceAvailabilityBackend.median.type;
        } else {
            return null;
        }
    }

    @Override
    public List<String> getExpertReviewerInitials() {
        // Returns null rather than an empty list when there are no expert reviews. Reviews without
        // a reviewer are skipped, so with three reviews where the middle one has no reviewer this
        // list holds 2 entries while getExpertReviewPoints holds 3, and the two lists' indices
        // need not line up.
        List<String> reviewerInitialsList = null;

        //EXPERT REVIEWS:
        if (vintage != null && vintage.expert_reviews != null && !vintage.expert_reviews.isEmpty()) {
            int expertReviewsCount = vintage.expert_reviews.size();
            reviewerInitialsList = new ArrayList<String>(expertReviewsCount);
            for (int i = 0; i < expertReviewsCount; i++) {
                ExpertReviewBackend expertReview = vintage.expert_reviews.get(i);
                if (expertReview.expert_reviewer != null) {
                    reviewerInitialsList.add(expertReview.expert_reviewer.getInitials());
                }
            }
        }

        return reviewerInitialsList;
    }

    @Override
    public List<Integer> getExpertReviewPoints() {
        List<Integer> pointsValuesList = null;

        //EXPERT REVIEWS:
        if (vintage != null && vintage.expert_reviews != null && !vintage.expert_reviews.isEmpty()) {
            int expertReviewsCount = vintage.expert_reviews.size();
            pointsValuesList = new ArrayList<Integer>(expertReviewsCount);
            for (int i = 0; i < expertReviewsCount; i++) {
                // One entry per review, including reviews with no reviewer.
                pointsValuesList.add(vintage.expert_reviews.get(i).getPoints());
            }
        }

        return pointsValuesList;
    }

    @Override
    public Uri getImageUri() {
        return VintageHelper.getImageUrl(vintage);
    }

    @Override
    public Integer getLikesCount() {
        return statistics != null ? statistics.getLikes_count() : 0;
    }

    @Override
    public Integer getCommentsCount() {
        return statistics != null ? statistics.getComments_count() : 0;
    }

    @Override
    public MatchStatus getMatchStatus() {
        // A record without a scan, or whose scan has no match status, counts as Matched.
        if (label_scan != null && label_scan.getMatch_status() != null) {
            return label_scan.getMatch_status();
        }
        return MatchStatus.Matched;
    }

    @Override
    public UploadStatus getUploadStatus() {
        // When a scan exists, its upload status is returned as is, even if it is null; only a
        // missing scan defaults to Completed.
        if (label_scan != null) {
            return label_scan.getUpload_status();
        }
        return UploadStatus.Completed;
    }

    @Override
    public SubscriptionName getSubscriptionName() {
        // Same order as the image: backend user first, then the stored user entity, otherwise
        // null.
        if (userBackend != null && userBackend.premium_subscription != null) {
            return userBackend.premium_subscription.getName();
        } else if (user != null && user.getPremiumSubscription() != null) {
            return user.getPremiumSubscription().getName();
        } else {
            return null;
        }
    }

    @Override
    public Date getWishlistedAt() {
        if (vintage != null) {
            // Looks for any locally stored user vintage with the same vintage id and a wishlist
            // date; if one exists, its date wins over this object's own wishlisted_at.
            QueryBuilder<UserVintage> query = SoltatorDatabaseHelper.userVintageDao.queryBuilder()
                    .where(UserVintageDao.Properties.Vintage_id.eq(vintage.getId()), UserVintageDao.Properties.Wishlisted_at.isNotNull());
            // count() guarantees a row exists before unique() is called, and limit(1) keeps
            // unique() to a single result even when several local rows match.
            if (query.count() > 0) {
                return query.limit(1).build().unique().getWishlisted_at();
            }
        }
        return getWishlisted_at();
    }

    @Override
    public LabelScan getLabelScan() {
        return label_scan;
    }

    @Override
    public boolean isFeatured() {
        // A Boolean that is null on the backend user falls through to the stored user, and then to
        // false.
        if (userBackend != null && userBackend.getIs_featured() != null) {
            return userBackend.getIs_featured();
        } else if (user != null && user.getIs_featured() != null) {
            return user.getIs_featured();
        }
        return false;
    }

    @Override
    public VintageBackend getVintage() {
        return vintage;
    }

    @Override
    public Float getVCPrice() {
        if (priceAvailabilityBackend == null || priceAvailabilityBackend.price == null) {
            return null;
        }

        // The amount is returned only when the price type is vc; any other type, or a missing
        // type, gives null.
        return (PriceAvailabilityType.vc.equals(priceAvailabilityBackend.price.type)) ? priceAvailabilityBackend.price.amount : null;
    }
}
