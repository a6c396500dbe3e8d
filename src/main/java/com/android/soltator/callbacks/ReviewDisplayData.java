/*
 * A read-only set of getters for one review or user vintage row, so rows can be drawn the same way
 * whatever their source. Besides the wine, winery, region and rating text, it gives the review's
 * ids and note, the user's wine state (cellar count, wishlist date, match and upload status) and
 * price details.
 */
package com.android.soltator.callbacks;

import android.net.Uri;

import com.android.soltator.databasemanager.othermodels.MatchStatus;
import com.android.soltator.databasemanager.othermodels.SubscriptionName;
import com.android.soltator.databasemanager.othermodels.UploadStatus;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.Vintage;

import java.util.Currency;
import java.util.Date;
import java.util.List;

/**
 * What a review or user vintage row shows, whether it comes from the database or the server.
 */
public interface ReviewDisplayData {
    String getVintageYear();
    String getWineName();
    String getWineryName();
    String getRegionName();
    String getCountryCode();
    /**
     * This is a boxed Float, like getLikesCount, getCommentsCount and getVCPrice, so an
     * implementation may return null here, which the primitive getters cannot.
     */
    Float getAvgRating();
    Currency getCurrency();
    long getReviewId();
    long getLocalReviewId();
    String getReviewNote();
    Date getReviewDate();
    float getReviewRating();
    Uri getUserImage();
    String getActionType();
    float getMedianAmount();
    UserVintage getUserVintage();
    List<String> getExpertReviewerInitials();
    List<Integer> getExpertReviewPoints();
    String getPersonalNote();
    Date getCreatedAt();
    Date getWishlistedAt();
    int getCellarCount();
    Integer getLikesCount();
    Integer getCommentsCount();
    MatchStatus getMatchStatus();
    UploadStatus getUploadStatus();
    SubscriptionName getSubscriptionName();
    boolean isFeatured();
    Vintage getVintage();
    String getPlaceName();
    Float getVCPrice();
    String getPricePlaceName();
    double getPriceAmount();
    int getPriceBottleQuantity();
    Currency getPriceCurrency();
    Uri getImageUri();
}
