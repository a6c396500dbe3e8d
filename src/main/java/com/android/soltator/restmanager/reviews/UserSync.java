/*
 * Merges a user profile from the backend into the local database and builds a stored User from
 * saved preferences. syncUser opens one transaction, stores the user's profile and background
 * images, premium subscription, relationship and last activity, then copies chosen fields onto the
 * stored User when one exists or inserts the backend object as a new user otherwise. After the
 * transaction it deletes any stored subscription when the backend sent none, detaches the backend
 * object and reloads the user by id, so callers get the database's entity.
 * createUserFromPreferences reads the current user's cached profile values from SharedPreferences
 * and writes a new User row with them.
 */
package com.android.soltator.restmanager.reviews;

import android.content.SharedPreferences;
import android.net.Uri;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.Address;
import com.android.soltator.databasemanager.othermodels.UserRanking;
import com.android.soltator.databasemanager.othermodels.UserVisibility;
import com.android.soltator.databasemanager.vivinomodels.LastActivity;
import com.android.soltator.databasemanager.vivinomodels.User;
import com.android.soltator.databasemanager.vivinomodels.WineImage;
import com.android.soltator.restmanager.vivinomodels.UserBackend;
import com.android.soltator.restmanager.vivinomodels.WineImageBackend;

/**
 * Syncs the stored users with the user data loaded from the backend.
 */
public final class UserSync {

    public static User syncUser(final UserBackend _userBackend) {
        SoltatorDatabaseHelper.beginTransaction();
        // Loaded before any writes; whether this is null decides between updating the stored user
        // field by field and inserting the backend object at the end.
        User _user = SoltatorDatabaseHelper.userDao.load(_userBackend.getId());
        try {
            // Images are stored only when they carry variations; the nested variation URLs are
            // copied into the image's own variation fields before it is saved.
            if (_userBackend.image != null && _userBackend.image.variations != null) {
                WineImageBackend _image = _userBackend.image;
                _image.setVariation_small(_image.variations.small);
                _image.setVariation_large(_image.variations.large);
                _image.setVariation_medium(_image.variations.medium);
                _image.setVariation_medium_square(_image.variations.medium_square);
                _image.setVariation_small_square(_image.variations.small_square);

                // After saving, the image is detached from the DAO, and its location string is
                // what both user objects reference as image id.
                SoltatorDatabaseHelper.wineImageDao.insertOrReplace(_image);
                SoltatorDatabaseHelper.wineImageDao.detach(_image);
                _userBackend.setImage_id(_image.getLocation());
                if (_user != null) {
                    _user.setImage_id(_image.getLocation());
                    // Each section updates the stored user as it goes, so an existing user can be
                    // updated several times inside this one transaction.
                    _user.update();
                }
            }
            if (_userBackend.background_image != null && _userBackend.background_image.variations != null) {
                WineImageBackend _backgroundImage = _userBackend.background_image;
                _backgroundImage.setVariation_small(_backgroundImage.variations.small);
                _backgroundImage.setVariation_large(_backgroundImage.variations.large);
                _backgroundImage.setVariation_medium(_backgroundImage.variations.medium);
                _backgroundImage.setVariation_medium_square(_backgroundImage.variations.medium_square);
                _backgroundImage.setVariation_small_square(_backgroundImage.variations.small_square);

                SoltatorDatabaseHelper.wineImageDao.insertOrReplace(_backgroundImage);
                SoltatorDatabaseHelper.wineImageDao.detach(_backgroundImage);
                _userBackend.setBackground_image_id(_backgroundImage.getLocation());
                if (_user != null) {
                    _user.setBackground_image_id(_backgroundImage.getLocation());
                    _user.update();
                }
            }

            if (_userBackend.premium_subscription != null) {
                // The subscription takes the user's id as its key, so insertOrReplace keeps at
                // most one subscription row per user.
                _userBackend.premium_subscription.setId(_userBackend.getId());
                SoltatorDatabaseHelper.premiumSubscriptionDao.insertOrReplace(_userBackend.premium_subscription);
                _userBackend.setPremiumSubscription(_userBackend.premium_subscription);
                if (_user != null) {
                    _user.setPremiumSubscription(_userBackend.premium_subscription);
                    _user.update();
                }
            }

            if (_userBackend.relationship != null) {
                // Same keying as the subscription: the relationship row uses the user's id and is
                // replaced on each sync.
                _userBackend.relationship.setId(_userBackend.getId());
                SoltatorDatabaseHelper.userRelationshipDao.insertOrReplace(_userBackend.relationship);
                _userBackend.setUserRelationship(_userBackend.relationship);
                if (_user != null) {
                    _user.setUserRelationship(_userBackend.relationship);
                    _user.update();
                }
            }

            if (_userBackend.last_activity != null) {
                // A new LastActivity is built from the verb and time on every sync, and only the
                // stored user is linked to it, not the backend object.
                LastActivity _lastActivity = new LastActivity();
                _lastActivity.setVerb(_userBackend.last_activity.verb);
                _lastActivity.setOccurredAt(_userBackend.last_activity.occurred_at);
                SoltatorDatabaseHelper.lastActivityDao.insertOrReplaceInTx(_lastActivity);
                if (_user != null) {
                    _user.setLastActivity(_lastActivity);
                    _user.update();
                }
            }
            // Nullable fields are copied only when present, so a response lacking them keeps the
            // stored values; the following, followers, wishlist and purchase order counts are
            // copied without a check.
            if (_user != null) {
                if (_userBackend.getAlias() != null) {
                    _user.setAlias(_userBackend.getAlias());
                }
                if (_userBackend.getWebsite() != null) {
                    _user.setWebsite(_userBackend.getWebsite());
                }
                if (_userBackend.getVisibility() != null) {
                    _user.setVisibility(_userBackend.getVisibility());
                }
                if (_userBackend.getAddress() != null) {
                    _user.setAddress(_userBackend.getAddress());
                }
                if (_userBackend.getBadges_count() != null) {
                    _user.setBadges_count(_userBackend.getBadges_count());
                }
                if (_userBackend.getRanking() != null) {
                    _user.setRanking(_userBackend.getRanking());
                }

                _user.setFollowing_count(_userBackend.getFollowing_count());
                _user.setFollowers_count(_userBackend.getFollowers_count());
                if (_userBackend.getRatings_count() != null) {
                    _user.setRatings_count(_userBackend.getRatings_count());
                }
                _user.setWishlist_count(_userBackend.getWishlist_count());
                _user.setPurchase_order_count(_userBackend.getPurchase_order_count());
                _user.update();
            }
            // A user not yet stored is inserted from the backend object, which already holds the
            // image ids, subscription and relationship set above.
            if (_user == null) {
                SoltatorDatabaseHelper.userDao.insertOrReplace(_userBackend);
            }
            // If any step above throws, commitTransaction is skipped while endTransaction still
            // runs in the finally block.
            SoltatorDatabaseHelper.commitTransaction();
        } finally {
            SoltatorDatabaseHelper.endTransaction();
        }


        // Runs after the transaction: a response without a subscription removes any subscription
        // row stored under this user id.
        if (_userBackend.premium_subscription == null) {
            SoltatorDatabaseHelper.premiumSubscriptionDao.deleteByKey(_userBackend.getId());
        }

        // Detaching drops the backend instance from the DAO's cache, so the load below reads the
        // row again and the returned User is the stored entity, never _userBackend itself.
        SoltatorDatabaseHelper.userDao.detach(_userBackend);
        _user = SoltatorDatabaseHelper.userDao.load(_userBackend.getId());
        return _user;
    }

    /****
     * Copies the data from the preferences
     * to a User model and stores it
     */
    public static User createUserFromPreferences() {
        final SharedPreferences _prefs = MainApplication.getWineListPreferences();
        User _user = new User();
        // The id is the current user's, so insertOrReplace at the end overwrites any existing row
        // for that user.
        _user.setId(MainApplication.getCurrentUserId());
        _user.setIs_featured(_prefs.getBoolean("pref_key_featured", false));
        final String _alias = _prefs.getString("pref_key_alias", null);
        _user.setAlias(_alias);
        final String _image_id = _prefs.getString("pref_key_logo", null);
        final User _currentUser = MainApplication.getCurrentUser();
        // The image is set only when both a saved logo and a current user exist; the current
        // user's image object is reused, so its location and large variation are changed in place.
        if (_image_id != null && _currentUser != null) {
            WineImage _image = _currentUser.getWineImage();
            if (_image == null) {
                _image = new WineImage();
            }
            _image.setLocation(_image_id);
            _image.setVariation_large(Uri.parse(_image_id));
            SoltatorDatabaseHelper.wineImageDao.insertOrReplace(_image);
            _user.setWineImage(_image);
        }

        Address _address = new Address();
        // Country falls back to "us" when unset, while state may stay null.
        _address.country = _prefs.getString("pref_key_country", "us");
        _address.state = _prefs.getString("pref_key_state", null);
        _user.setAddress(_address);

        _user.setRatings_count(_prefs.getInt("pref_key_ratings_count", 0));
        _user.setBadges_count(_prefs.getInt("pref_key_badges_count", 0));
        // Bio and website fall back to empty strings, unlike alias, which may be null.
        _user.setBio(_prefs.getString("pref_key_bio", ""));
        _user.setWebsite(_prefs.getString("pref_key_website", ""));
        UserRanking _ranking = new UserRanking();
        _ranking.rank = _prefs.getInt("pref_key_badges_rank", 0);
        _ranking.previous_rank = _prefs.getInt("pref_key_badges_previous_rank", 0);
        _user.setRanking(_ranking);

        _user.setFollowers_count(_prefs.getInt("pref_key_followers_count", 0));
        _user.setFollowing_count(_prefs.getInt("pref_key_following_count", 0));
        // The preference holds an enum ordinal, defaulting to none's; for example a stored 0 maps
        // to the first constant, so reordering UserVisibility changes what saved values mean, and
        // a value outside the constant range throws ArrayIndexOutOfBoundsException.
        _user.setVisibility(UserVisibility.values()[_prefs.getInt("pref_key_activity_visibility", UserVisibility.none.ordinal())]);
        // The whole row is replaced, so any column not set above is written with the new User's
        // default value.
        SoltatorDatabaseHelper.userDao.insertOrReplace(_user);
        return _user;
    }
}
