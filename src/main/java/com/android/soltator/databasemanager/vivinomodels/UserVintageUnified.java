/*
 * Flattens a user's vintage record together with wine, winery, region, review, price and activity
 * figures into public fields, and exposes them through the ReviewDisplayData getters so callers of
 * that interface read everything from one object. Most getters return a field as is. The personal
 * note, creation and wishlist dates, cellar count and vintage come from the UserVintage superclass
 * instead. A few getters add rules: the match status falls back to Matched, the VC price is
 * reported only for one price type, and the image URI is always null. The nested enums name the
 * column keys and the kinds of user action.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.net.Uri;

import com.android.soltator.callbacks.ReviewDisplayData;
import com.android.soltator.databasemanager.othermodels.MatchStatus;
import com.android.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.android.soltator.databasemanager.othermodels.SubscriptionName;
import com.android.soltator.databasemanager.othermodels.UploadStatus;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.List;

public class UserVintageUnified extends UserVintage implements ReviewDisplayData {
    public long localReviewId;
    public String vintageYear;
    public String wineName;
    public String wineryName;
    public String regionName;
    public String countryCode;
    public Float avgRating;
    public Currency currency;
    public long reviewId;
    public long activityId;
    public String reviewNote;
    public Date reviewDate;
    public float reviewRating;
    public Uri userImage;
    public float medianAmount;
    public PriceAvailabilityType medianType;
    public long marketPriceId;
    public float marketPriceAmount;
    public PriceAvailabilityType priceType;
    public String placeName;
    public String pricePlaceName;
    public float priceAmount;
    public int priceBottleQuantity;
    public Currency priceCurrency;
    public String actionType;
    public MatchStatus matchStatus;
    public UploadStatus uploadStatus;
    public SubscriptionName subscriptionName;
    public boolean featured;
    public int drinkingWindowEndYear;
    public int drinkingWindowStartYear;
    public String section;
    /**
     * Both expert lists start empty rather than null, and their getters hand back these same list
     * objects, so a caller that adds to them changes this record.
     */
    public List<String> expertReviewerInitials = new ArrayList<>();
    public List<Integer> expertReviewPoints = new ArrayList<>();
    /**
     * Boxed so a missing count stays null; getLikesCount and getCommentsCount pass null through
     * unchanged.
     */
    public Integer activityStatisticsCommentsCount;
    public Integer activityStatisticsLikesCount;

    @Override
    public String getVintageYear() {
        return vintageYear;
    }

    @Override
    public String getWineName() {
        return wineName;
    }

    @Override
    public String getWineryName() {
        return wineryName;
    }

    @Override
    public String getRegionName() {
        return regionName;
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public Float getAvgRating() {
        return avgRating;
    }

    @Override
    public Currency getCurrency() {
        return currency;
    }

    @Override
    public long getReviewId() {
        return reviewId;
    }

    @Override
    public long getLocalReviewId() {
        return localReviewId;
    }

    @Override
    public String getReviewNote() {
        return reviewNote;
    }

    @Override
    public Date getReviewDate() {
        return reviewDate;
    }

    @Override
    public float getReviewRating() {
        return reviewRating;
    }

    @Override
    public Uri getUserImage() {
        return userImage;
    }

    @Override
    public String getActionType() {
        return actionType;
    }

    @Override
    public float getMedianAmount() {
        return medianAmount;
    }

    /**
     * Returns this object itself, because the class already is a UserVintage.
     */
    @Override
    public UserVintage getUserVintage() {
        return this;
    }

    public PriceAvailabilityType getMedianType() {
        return medianType;
    }

    @Override
    public List<String> getExpertReviewerInitials() {
        return expertReviewerInitials;
    }

    @Override
    public List<Integer> getExpertReviewPoints() {
        return expertReviewPoints;
    }

    @Override
    public String getPersonalNote() {
        return super.getPersonal_note();
    }

    @Override
    public Date getCreatedAt() {
        return super.getCreated_at();
    }

    @Override
    public Date getWishlistedAt() {
        return super.getWishlisted_at();
    }

    @Override
    public int getCellarCount() {
        return super.getCellar_count();
    }

    @Override
    public Integer getLikesCount() {
        return activityStatisticsLikesCount;
    }

    @Override
    public Integer getCommentsCount() {
        return activityStatisticsCommentsCount;
    }

    @Override
    public MatchStatus getMatchStatus() {
        // A null status, such as one never set, is reported as Matched, so this getter never
        // returns null.
        if (matchStatus != null) {
            return matchStatus;
        } else {
            return MatchStatus.Matched;
        }
    }

    @Override
    public UploadStatus getUploadStatus() {
        return uploadStatus;
    }

    @Override
    public SubscriptionName getSubscriptionName() {
        return subscriptionName;
    }

    @Override
    public boolean isFeatured() {
        return featured;
    }

    @Override
    public Vintage getVintage() {
        return getLocal_vintage();
    }

    @Override
    public String getPlaceName() {
        return placeName;
    }

    @Override
    public Float getVCPrice() {
        // Calling equals on the constant means a null priceType yields null instead of throwing.
        // The amount comes from marketPriceAmount, not priceAmount: priceType vc with
        // marketPriceAmount 12.5 returns 12.5 whatever priceAmount holds.
        if (PriceAvailabilityType.vc.equals(priceType)) {
            return marketPriceAmount;
        } else {
            return null;
        }
    }

    public long getActivityId() {
        return activityId;
    }

    @Override
    public String getPricePlaceName() {
        return pricePlaceName;
    }

    @Override
    public double getPriceAmount() {
        // The float field widens to double here, so a stored 9.99f comes back as the double
        // nearest that float, about 9.9899998, not exactly 9.99.
        return priceAmount;
    }

    @Override
    public int getPriceBottleQuantity() {
        return priceBottleQuantity;
    }

    @Override
    public Currency getPriceCurrency() {
        return priceCurrency;
    }

    @Override
    public Uri getImageUri() {
        // Returns null for every record; the userImage field is read only through getUserImage.
        return null;
    }

    /**
     * Constant names mostly echo the value fields above in upper case, some with a _UNI suffix.
     * Reordering the constants changes their ordinal values, which matters to any code that relies
     * on ordinal().
     */
    public enum CustomColumns {
        _id,
        VINTAGE_YEAR_UNI,
        WINE_NAME_UNI,
        WINERY_NAME_UNI,
        REGION_NAME_UNI,
        COUNTRY_CODE,
        VINTAGE_STATISTICS_AVG_RATING,
        CURRENCY,
        _REVIEW_ID,
        LOCAL_REVIEW_ID,
        REVIEW_NOTE,
        REVIEW_DATE,
        REVIEW_RATING,
        USER_IMAGE,
        MEDIAN_AMOUNT,
        MEDIAN_TYPE,
        MARKET_PRICE_ID,
        MARKET_PRICE_AMOUNT,
        MARKET_PRICE_TYPE,
        ACTION,
        MATCH_STATUS,
        UPLOAD_STATUS,
        SUBSCRIPTION_NAME,
        FEATURED,
        DRINKING_WINDOW_END_YEAR,
        DRINKING_WINDOW_START_YEAR,
        REVIEW_ACTIVITY_ID,
        EXPERT_REVIEW_DATA,
        PRICE_PLACE_NAME,
        PRICE_AMOUNT,
        PRICE_BOTTLE_QUANTITY,
        PRICE_CURRENCY,
        PRICE_AMOUNT_UNI,
        SECTION,
        PLACE_NAME,
        ACTIVITY_STATISTICS_COMMENTS_COUNT,
        ACTIVITY_STATISTICS_LIKES_COUNT
    }

    /**
     * actionType is a plain String, not this enum, so nothing in this class checks that it names
     * one of these constants.
     */
    public enum ActionType {
        WAS_RATED,
        WAS_ADDED,
        WAS_WISHLISTED,
        WAS_SCANNED,
        WAS_ADDED_CELLAR
    }
}
